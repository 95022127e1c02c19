package unnamed;

import com.telrira.aiwirte.utils.InvalidCharFilter;

/**
 * The input filter of the app's text fields: drops what XML text cannot hold (emoji and other
 * surrogate pairs among it). Every kind behaves the same.
 */
public final class CharWidthLimitFilter extends InvalidCharFilter
{
    public final int kind;

    public CharWidthLimitFilter(int kind)
    {
        this.kind = kind;
    }
}
