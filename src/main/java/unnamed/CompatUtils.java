/*
 * Holds static one-call wrappers over platform APIs. Two of them pass styleable attribute data to
 * a CoordinatorLayout, and the rest set single flags on notification builders, popup windows and
 * an SSL socket. The class is abstract and keeps no state, so callers use only its static methods.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.ssl.SSLSockets;
import android.util.AttributeSet;
import android.widget.PopupWindow;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import javax.net.ssl.SSLSocket;

public abstract class CompatUtils
{
    /**
     * The start argument is passed as the default style attribute, with 0 as the default style
     * resource.
     */
    public static void saveStyleableAttributesAt(
            CoordinatorLayout viewGroup, Context context, int[] attrs, AttributeSet attrSet, TypedArray parsedAttrs, int start)
    {
        viewGroup.saveAttributeDataForStyleable(context, attrs, attrSet, parsedAttrs, start, 0);
    }

    /**
     * This is the reverse of the method above: the default style attribute is 0, and a fixed style
     * resource id is passed instead.
     */
    public static void saveStyleableAttributes(
            CoordinatorLayout viewGroup, Context context, int[] attrs, AttributeSet attrSet, TypedArray parsedAttrs)
    {
        viewGroup.saveAttributeDataForStyleable(context, attrs, attrSet, parsedAttrs, 0, 2131690206);
    }

    public static void setSystemContextualActions(Notification.Builder notificationBuilder, boolean isSystemGeneratedContextualActionsAllowed)
    {
        notificationBuilder.setAllowSystemGeneratedContextualActions(isSystemGeneratedContextualActionsAllowed);
    }

    public static void clearBubbleMetadata(Notification.Builder notificationBuilder)
    {
        // Passing null removes any bubble metadata set earlier on this builder.
        notificationBuilder.setBubbleMetadata(null);
    }

    public static void setClippedToScreen(PopupWindow window)
    {
        window.setIsClippedToScreen(true);
    }

    public static void disableContextualActions(Notification.Action.Builder builder)
    {
        builder.setContextual(false);
    }

    public static void enableSessionTickets(SSLSocket socket)
    {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    public static void disableTouchModal(PopupWindow popupWindow)
    {
        popupWindow.setTouchModal(false);
    }
}
