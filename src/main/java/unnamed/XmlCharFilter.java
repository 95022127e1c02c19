package unnamed;

import com.telrira.aiwirte.utils.InvalidCharFilter;

/**
 * The input filter of the app's text fields: drops what XML text cannot hold (control characters
 * other than tab and line breaks, unpaired surrogates); emoji stay. Every kind behaves the same.
 */
public final class XmlCharFilter extends InvalidCharFilter
{
    public final int kind;

    public XmlCharFilter(int kind)
    {
        this.kind = kind;
    }
}
