/*
 * Returns the ICU TimeZone for the UTC ID through one static call.
 */
package unnamed;

import android.icu.util.TimeZone;

public abstract class TimeZoneHelper {
    public static TimeZone getUtcTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }
}
