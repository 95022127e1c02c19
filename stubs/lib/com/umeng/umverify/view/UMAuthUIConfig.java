// Stand-in for the Umeng one-key login library (com.umeng.umverify), written from the app's
// callers: the look of the sign-in page, kept as named settings.
package com.umeng.umverify.view;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UMAuthUIConfig {
    public final Map<String, Object> settings;

    private UMAuthUIConfig(Map<String, Object> settings) {
        this.settings = Collections.unmodifiableMap(settings);
    }

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<>();

        /**
         * Each setter only records its values in a map under its own name. A two-value call such
         * as setAppPrivacyOne is stored as one Object array, and the built config exposes only
         * that map. Umeng's builder instead sets typed fields, which its config returns through
         * getters.
         */
        private Builder put(String name, Object... values) {
            settings.put(name, values.length == 1 ? values[0] : values);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) { return put("appPrivacyOne", name, url); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("appPrivacyTwo", name, url); }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return put("appPrivacyColor", baseColor, linkColor); }
        public Builder setPrivacyConectTexts(String[] texts) { return put("privacyConectTexts", (Object) texts); }
        public Builder setPrivacyOperatorIndex(int index) { return put("privacyOperatorIndex", index); }
        public Builder setPrivacyState(boolean checked) { return put("privacyState", checked); }
        public Builder setCheckboxHidden(boolean hidden) { return put("checkboxHidden", hidden); }
        public Builder setNavHidden(boolean hidden) { return put("navHidden", hidden); }
        public Builder setSwitchAccHidden(boolean hidden) { return put("switchAccHidden", hidden); }
        public Builder setNavReturnHidden(boolean hidden) { return put("navReturnHidden", hidden); }
        public Builder setDialogBottom(boolean bottom) { return put("dialogBottom", bottom); }
        public Builder setPackageName(String packageName) { return put("packageName", packageName); }
        public Builder setNavColor(int color) { return put("navColor", color); }
        public Builder setWebNavColor(int color) { return put("webNavColor", color); }
        public Builder setLogoOffsetY(int dp) { return put("logoOffsetY", dp); }
        public Builder setLogoWidth(int dp) { return put("logoWidth", dp); }
        public Builder setLogoHeight(int dp) { return put("logoHeight", dp); }
        public Builder setLogoImgPath(String name) { return put("logoImgPath", name); }
        public Builder setNumberSizeDp(int dp) { return put("numberSizeDp", dp); }
        public Builder setNumFieldOffsetY(int dp) { return put("numFieldOffsetY", dp); }
        public Builder setLogBtnOffsetY(int dp) { return put("logBtnOffsetY", dp); }
        public Builder setLogBtnMarginLeftAndRight(int dp) { return put("logBtnMarginLeftAndRight", dp); }
        public Builder setLogBtnWidth(int dp) { return put("logBtnWidth", dp); }
        public Builder setLogBtnHeight(int dp) { return put("logBtnHeight", dp); }
        public Builder setLogBtnBackgroundPath(String name) { return put("logBtnBackgroundPath", name); }
        public Builder setLogBtnTextSizeDp(int dp) { return put("logBtnTextSizeDp", dp); }
        public Builder setSloganOffsetY(int dp) { return put("sloganOffsetY", dp); }
        public Builder setSloganText(String text) { return put("sloganText", text); }
        public Builder setSloganTextSizeDp(int dp) { return put("sloganTextSizeDp", dp); }
        public Builder setPageBackgroundPath(String name) { return put("pageBackgroundPath", name); }
        public Builder setAuthPageActIn(String enter, String exit) { return put("authPageActIn", enter, exit); }
        public Builder setAuthPageActOut(String enter, String exit) { return put("authPageActOut", enter, exit); }
        public Builder setVendorPrivacyPrefix(String prefix) { return put("vendorPrivacyPrefix", prefix); }
        public Builder setVendorPrivacySuffix(String suffix) { return put("vendorPrivacySuffix", suffix); }
        public Builder setDialogWidth(int dp) { return put("dialogWidth", dp); }
        public Builder setDialogHeight(int dp) { return put("dialogHeight", dp); }
        public Builder setDialogOffsetX(int dp) { return put("dialogOffsetX", dp); }
        public Builder setDialogOffsetY(int dp) { return put("dialogOffsetY", dp); }
        public Builder setStatusBarColor(int color) { return put("statusBarColor", color); }
        public Builder setLightColor(boolean light) { return put("lightColor", light); }
        public Builder setScreenOrientation(int orientation) { return put("screenOrientation", orientation); }

        public UMAuthUIConfig create() {
            return new UMAuthUIConfig(new HashMap<>(settings));
        }
    }
}
