package unnamed;

import android.util.Log;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.umeng.commonsdk.debug.UMLogUtils;

import java.util.HashMap;

/**
 * A null first String throws NullPointerException where it seeds a StringBuilder. Nulls appended
 * later become the text "null".
 */
public abstract class StringUtils
{
    public static String newBuilderTriple(String str1, String str2, String str3)
    {
        return new StringBuilder(str1).append(str2).append(str3).toString();
    }

    public static String concatLong(String str, long y)
    {
        return new StringBuilder(str).append(y).toString();
    }

    /**
     * Appends to x in place, so the caller's builder keeps the added text.
     */
    public static String appendUrl(String s, StringBuilder x)
    {
        x.append(UMLogUtils.makeUrl(s));
        return x.toString();
    }

    public static float mapValue(float value, float oldMin, float oldMax, float newFactor)
    {
        // Computes (value - oldMin) * oldMax + newFactor; for example, 5, 2, 3, 1 gives 10.
        return (value - oldMin) * oldMax + newFactor;
    }

    public static String getTrimmedText(EditText editText)
    {
        return editText.getText().toString().trim();
    }

    public static void logThrowable(String msg, Throwable x, String tag)
    {
        // Message and the throwable's toString are joined with no separator: "failed" and an
        // IOException give "failedjava.io.IOException".
        Log.e(tag, new StringBuilder(msg).append(x).toString());
    }

    /**
     * Always throws NullPointerException and never returns; the same holds for failArray,
     * failObject and failFloat.
     */
    public static void fail()
    {
        throw null;
    }

    public static String appendTwo(StringBuilder b, String a, String b2)
    {
        b.append(a);
        b.append(b2);
        return b.toString();
    }

    public static String concatFragment(String str, Fragment y, String z)
    {
        return new StringBuilder(str).append(y).append(z).toString();
    }

    public static String concatInt(String s, int x)
    {
        return new StringBuilder(s).append(x).toString();
    }

    public static StringBuilder newBuilderPair(String a, String b)
    {
        return new StringBuilder().append(a).append(b);
    }

    public static void failArray(String left, String[] right)
    {
        throw null;
    }

    public static String concatStrings(String y, String z)
    {
        return new StringBuilder(y).append(z).toString();
    }

    public static void logException(String msg, Exception x, String tag)
    {
        Log.e(tag, new StringBuilder(msg).append(x).toString());
    }

    public static StringBuilder newBuilder(String s)
    {
        return new StringBuilder().append(s);
    }

    public static void failObject(Object y)
    {
        throw null;
    }

    public static void failFloat(Object target, float value)
    {
        throw null;
    }

    public static String concatIntAndString(String s, int x, String y)
    {
        return new StringBuilder(s).append(x).append(y).toString();
    }

    public static String concatPlain(String left, String right)
    {
        // Unlike the StringBuilder helpers, a null on either side becomes "null" here instead of
        // throwing.
        return left + right;
    }

    public static void putTrimmedText(EditText editText, HashMap hashMap, String key)
    {
        hashMap.put(key, editText.getText().toString().trim());
    }

    public static StringBuilder newBuilderWithInt(String s, int x, String y)
    {
        return new StringBuilder(s).append(x).append(y);
    }

    public static StringBuilder newBuilderOf(String first, String second, String third)
    {
        return new StringBuilder(first).append(second).append(third);
    }
}
