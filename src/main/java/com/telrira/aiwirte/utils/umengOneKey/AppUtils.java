/*
 * Declares an empty class with no fields or methods.
 */
package com.telrira.aiwirte.utils.umengOneKey;

public class AppUtils {
}
