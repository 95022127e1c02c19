/*
 * Gathers app-wide helpers: permission name arrays for storage and audio, a VIP check read from
 * shared preferences, writing a history entry's result text to a cache file for sharing, emoji
 * removal and a mainland-style phone number check. isVip and writeResultToShareFile read MyApp's
 * static state, so MyApp.instance must be set before they run.
 */
package com.telrira.aiwirte.utils;

import android.Manifest;
import android.text.TextUtils;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.bean.AiWriteHistoryBean;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    public static final String[]    storagePermissions       = new String[]{//存储
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[]    audioPermissions         = new String[]{
            Manifest.permission.RECORD_AUDIO};

    /**
     * When MyApp.switchOn is false, every user counts as VIP. Otherwise a missing or empty vipState reads
     * as "0", which means non-VIP, and any other stored value means VIP.
     */
    public static boolean isVip() {
        if (MyApp.switchOn) {
            SPUtils.getInstance();
            // getInstance is called first only because it fills the static preferences field that
            // this line reads.
            String vipState = SPUtils.preferences.getString("vipState", "");
            // For example, a stored "0" or "" gives false, while "1" or any other text gives true.
            return !"0".equals(TextUtils.isEmpty(vipState) ? "0" : vipState);
        }
        return true;
    }


    public static String writeResultToShareFile(AiWriteHistoryBean bean) {
        // The file is written to <external cache>/shares/<current millis>.txt.
        String fileName = System.currentTimeMillis() + ".txt";
        File path = MyApp.instance.getExternalCacheDir();
        File localPath = new File(path, "shares");
        if (!localPath.exists()) {
            localPath.mkdirs();
        }
        File outFile = new File(localPath, fileName);
        try {
            FileWriter fw = new FileWriter(outFile);
            // Try-with-resources closes the BufferedWriter, which also closes fw, before the
            // absolute path is returned; an IOException returns an empty string instead.
            try (BufferedWriter bw = new BufferedWriter(fw)) {
                bw.write(bean.getResultcontent());
                return outFile.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 去除表情符号
     */
    public static String stripEmoji(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        // The ranges are the Unicode emoticon, miscellaneous symbol, dingbat, pictograph,
        // supplemental pictograph, transport and regional indicator blocks, and each run of them
        // is matched as a whole.
        String emojiRegex = "([\\x{1F600}-\\x{1F64F}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F300}-\\x{1F5FF}\\x{1F900}-\\x{1F9FF}\\x{1F680}-\\x{1F6FF}\\x{1F1E0}-\\x{1F1FF}]+)";
        Pattern emoji = Pattern.compile(emojiRegex, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emoji.matcher(source);
        // replaceAll resets the matcher, so the earlier find does not make it skip the first
        // match; text without emoji is returned as is.
        if (emojiMatcher.find()) {
            source = emojiMatcher.replaceAll("");
        }
        return source;
    }

    /**
     * Accepts exactly 11 digits with a first digit of 1 and a second digit of 3 to 9, so
     * 13812345678 passes and 12812345678 fails; a null number throws from matcher.
     */
    public static boolean isValidPhoneNumber( String number){
        String regex = "^1[3-9][0-9]{9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(number);
        return m.matches();
    }

}
