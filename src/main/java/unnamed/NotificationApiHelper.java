/*
 * Static wrappers over Person, notification action, window layout and media-session APIs. The
 * Person.Builder helpers each set one field to null or false and return the builder, so calls can
 * be chained off createPersonBuilder and the built Person handed to addPersonToNotification.
 */
package unnamed;

import android.app.Notification;
import android.app.Person;
import android.media.session.MediaSessionManager;
import android.view.WindowManager;

public abstract class NotificationApiHelper {
    public static Person.Builder clearPersonUri(Person.Builder builder) {
        return builder.setUri(null);
    }

    public static Person.Builder clearPersonKey(Person.Builder builder) {
        return builder.setKey(null);
    }

    public static void setShortEdgesCutoutMode(WindowManager.LayoutParams layoutParams) {
        // Lets the window's content extend into the display cutout along the short screen edges.
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    public static Person.Builder clearPersonName(Person.Builder builder) {
        return builder.setName(null);
    }

    public static void resetActionSemanticAction(Notification.Action.Builder builder) {
        builder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
    }

    public static Person.Builder clearPersonBot(Person.Builder builder) {
        return builder.setBot(false);
    }

    public static MediaSessionManager.RemoteUserInfo createRemoteUserInfo(String packageName, int uid) {
        // The middle argument is the process id slot, filled with -1; only the package name and
        // uid come from the caller.
        return new MediaSessionManager.RemoteUserInfo(packageName, -1, uid);
    }

    public static Person.Builder clearPersonImportant(Person.Builder builder) {
        return builder.setImportant(false);
    }

    public static void addPersonToNotification(Notification.Builder builder, Person person) {
        builder.addPerson(person);
    }

    public static Person.Builder clearPersonIcon(Person.Builder builder) {
        return builder.setIcon(null);
    }

    public static Person.Builder createPersonBuilder() {
        return new Person.Builder();
    }
}
