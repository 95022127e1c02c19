// Stand-in for the EasyPermission library (com.zyq.easypermission), written from the app's callers:
// the explanation shown while permissions are asked for.
package com.zyq.easypermission.bean;

public class PermissionAlertInfo {
    public final String title;
    public final String content;

    public PermissionAlertInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
