/*
 * Holds static helpers that each make one platform call. They read EXIF data from a stream, get
 * the system hand pointer icon, clear generated replies and remote input history on notification
 * builders, and build or read a LocaleList.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.media.ExifInterface;
import android.os.LocaleList;
import android.view.PointerIcon;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public abstract class PlatformCompat
{
    public static ExifInterface readExif(InputStream in) throws IOException
    {
        // An IOException from reading the stream passes on to the caller.
        return new ExifInterface(in);
    }

    public static PointerIcon getSystemPointerIcon(Context context)
    {
        return PointerIcon.getSystemIcon(context, PointerIcon.TYPE_HAND);
    }

    public static void disableGeneratedReplies(Notification.Action.Builder builder)
    {
        builder.setAllowGeneratedReplies(false);
    }

    public static void clearRemoteInputHistory(Notification.Builder builder)
    {
        builder.setRemoteInputHistory((CharSequence[]) null);
    }

    public static LocaleList createLocaleList(Locale[] locales)
    {
        return new LocaleList(locales);
    }

    public static Locale getFirstLocale(LocaleList localeList)
    {
        // Returns the entry at index 0, which is the list's highest-priority locale.
        return localeList.get(0);
    }
}
