/*
 * Holds static string helpers: concatenations through StringBuilder, trimmed EditText reads, error
 * logging, a linear mapping, and methods that end by throwing. No state is kept, so callers use
 * only the static methods.
 */
package unnamed;

import android.util.Log;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.umeng.commonsdk.debug.UMLogUtils;

import java.util.HashMap;

public abstract class StringUtils
{
    public static String newBuilderTriple(String first, String second, String third)
    {
        // StringBuilder appends "null" for a null second or third string. A null first string
        // throws, because the constructor needs a non-null value.
        return new StringBuilder(first).append(second).append(third).toString();
    }

    public static String concatLong(String text, long value)
    {
        return new StringBuilder(text).append(value).toString();
    }

    /**
     * Appends to builder in place, so the caller's builder keeps the added text.
     */
    public static String appendUrl(String text, StringBuilder builder)
    {
        builder.append(UMLogUtils.makeUrl(text));
        return builder.toString();
    }

    public static float mapValue(float value, float start, float factor, float offset)
    {
        // Computes (value - start) * factor + offset; for example, 5, 2, 3, 1 gives 10.
        return (value - start) * factor + offset;
    }

    public static String getTrimmedText(EditText editText)
    {
        // trim() drops leading and trailing whitespace and control characters, so "  hi \n" gives
        // "hi". Text made only of spaces becomes empty, which callers such as NavClickListener
        // treat as no input.
        return editText.getText().toString().trim();
    }

    public static void logThrowable(String msg, Throwable throwable, String tag)
    {
        // The message and the throwable's toString() are joined with no separator and logged at
        // error level under the tag.
        Log.e(tag, new StringBuilder(msg).append(throwable).toString());
    }

    public static void fail()
    {
        // Throwing null raises a NullPointerException, so this method never returns normally.
        throw null;
    }

    public static String appendTwo(StringBuilder builder, String first, String second)
    {
        // Appends to the caller's builder in place and returns its whole content, not just the two
        // parts.
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix)
    {
        // The fragment is appended through its toString(), and a null fragment appears as "null".
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String concatInt(String text, int value)
    {
        return new StringBuilder(text).append(value).toString();
    }

    public static StringBuilder newBuilderPair(String first, String second)
    {
        // Returns the builder itself rather than a String, so callers can keep appending.
        return new StringBuilder().append(first).append(second);
    }

    public static void failArray(String left, String[] right)
    {
        throw null;
    }

    public static String concatStrings(String first, String second)
    {
        return new StringBuilder(first).append(second).toString();
    }

    public static void logException(String msg, Exception exception, String tag)
    {
        Log.e(tag, new StringBuilder(msg).append(exception).toString());
    }

    public static StringBuilder newBuilder(String text)
    {
        return new StringBuilder().append(text);
    }

    public static void failObject(Object value)
    {
        throw null;
    }

    public static void failFloat(Object target, float value)
    {
        throw null;
    }

    public static String concatIntAndString(String prefix, int value, String suffix)
    {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String concatPlain(String left, String right)
    {
        // Uses + concatenation, so a null on either side becomes "null": null and "x" give
        // "nullx".
        return left + right;
    }

    public static void putTrimmedText(EditText editText, HashMap hashMap, String key)
    {
        // The trimmed text goes into the raw HashMap under the key, replacing any earlier value
        // for that key.
        hashMap.put(key, editText.getText().toString().trim());
    }

    public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix)
    {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilderOf(String first, String second, String third)
    {
        return new StringBuilder(first).append(second).append(third);
    }
}
