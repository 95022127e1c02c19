/*
 * Static wrappers, each making exactly one framework call on a MenuItem, Notification.Builder,
 * NotificationChannel or Context, plus factories for java.nio paths and exceptions. The helpers
 * share no state and need no call order. Helpers that return a Notification.Builder hand back
 * whatever the platform setter returns, so calls can be chained.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.MenuItem;

import androidx.core.app.NotificationCompat;

import java.nio.file.FileSystemLoopException;
import java.nio.file.Path;
import java.nio.file.Paths;

public abstract class ApiCompatHelper {

    public static void setAlphabeticShortcut(MenuItem item, char value, int modifierKeys) {
        item.setAlphabeticShortcut(value, modifierKeys);
    }

    public static void setTooltipText(MenuItem item, CharSequence value) {
        item.setTooltipText(value);
    }


    /**
     * Passing null clears any shortcut id set earlier on this builder.
     */
    public static Notification.Builder clearShortcutId(Notification.Builder builder) {
        return builder.setShortcutId(null);
    }

    public static Notification.Builder setTimeoutAfterZero(Notification.Builder builder) {
        return builder.setTimeoutAfter(0);
    }

    public static Notification.Builder setBadgeIconTypeNone(Notification.Builder builder) {
        // The AndroidX constant is passed straight through as the int badge type of the framework
        // builder.
        return builder.setBadgeIconType(NotificationCompat.BADGE_ICON_NONE);
    }

    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static NotificationChannel createNotificationChannel(String id, String name) {
        // The channel always gets default importance; a caller that wants another level must
        // change it on the returned channel before the channel is registered.
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static FileSystemLoopException createFileSystemLoopException(String msg) {
        return new FileSystemLoopException(msg);
    }

    /**
     * An empty first element means only the given names are joined, so {"a", "b"} gives the
     * relative path a/b and an empty array gives the empty path.
     */
    public static Path pathOf(String[] values) {
        return Paths.get("", values);
    }


    public static void setGroupAlertBehaviorAll(Notification.Builder builder) {
        builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_ALL);
    }

    public static void startForegroundServiceCompat(Context context, Intent intent) {
        // The started service must call startForeground soon after it starts, or the system stops
        // it with an error; this helper only starts it.
        context.startForegroundService(intent);
    }

    public static void setNumericShortcut(MenuItem item, char value, int modifierKeys) {
        item.setNumericShortcut(value, modifierKeys);
    }


    public static void setIconTint(MenuItem item, ColorStateList colorStateList) {
        item.setIconTintList(colorStateList);
    }

    public static void setIconTintMode(MenuItem item, PorterDuff.Mode mode) {
        item.setIconTintMode(mode);
    }

    public static void setContentDescription(MenuItem item, CharSequence value) {
        item.setContentDescription(value);
    }


    public static Notification.Builder clearSettingsText(Notification.Builder builder) {
        return builder.setSettingsText(null);
    }

    /**
     * The ".." prefix means {"x"} yields ../x, a path one level above whatever directory it is
     * later resolved against.
     */
    public static Path parentPathOf(String[] values) {
        return Paths.get("..", values);
    }
}
