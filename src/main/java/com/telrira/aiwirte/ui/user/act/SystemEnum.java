package com.telrira.aiwirte.ui.user.act;

import com.telrira.aiwirte.utils.Utils;

/**
 * Permission groups the screens ask for.
 */
public final class SystemEnum {
    public static String[] getImageStoragePermissions() {
        return Utils.storagePermissions;
    }
}
