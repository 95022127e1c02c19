/*
 * Declares a public class that has no fields, constructors or methods of its own.
 */
package com.telrira.aiwirte.utils;

public class ToastUtil {
}
