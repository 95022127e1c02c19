/*
 * Guards arguments by throwing IllegalArgumentException, with the field name in the message, when
 * a value is null, blank text, or an empty array, collection or map.
 */
package com.telrira.aiwirte.utils.aes;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class CheckUtils {

    /**
     * 检查对象不为null以及字符串不为"" null 并且长度不为0
     *
     * @param value     the value
     * @param fieldName the field name
     */
    public static void requireNotEmpty(Object value, String fieldName) {
        if (value == null)
            throw new IllegalArgumentException(fieldName.concat(" must be specified"));
        // trim makes whitespace-only text count as empty, so "  " fails.
        if (value instanceof String && value.toString().trim().length() == 0)
            throw new IllegalArgumentException(fieldName.concat(" must be specified"));
        // Array.getLength also handles primitive arrays, so an empty byte[] fails here.
        if (value.getClass().isArray()
            && Array.getLength(value) == 0)
            throw new IllegalArgumentException(fieldName.concat(" must be specified"));
        if (value instanceof Collection && ((Collection<?>) value).isEmpty())
            throw new IllegalArgumentException(fieldName.concat(" must be specified"));
        if (value instanceof Map && ((Map<?, ?>) value).isEmpty())
            throw new IllegalArgumentException(fieldName.concat(" must be specified"));
    }
}
