/*
 * Stores the given array in the EditorInfo's contentMimeTypes field by reference, without copying
 * it.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;

public abstract class EditorInfoUtils
{
    public static void setContentMimeTypes(EditorInfo editorInfo, String[] contentMimeTypes)
    {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
