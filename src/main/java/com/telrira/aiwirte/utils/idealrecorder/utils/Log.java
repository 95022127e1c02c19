/*
 * Declares an empty class in the recorder utilities package.
 */
package com.telrira.aiwirte.utils.idealrecorder.utils;

public class Log {
}
