/*
 * Abstract class holding one private DecimalFormat built from "####".
 */
package com.telrira.aiwirte.utils.aes;

import java.text.DecimalFormat;

public abstract class ConvertUtils {
    private static final DecimalFormat FORMAT = new DecimalFormat("####");
}
