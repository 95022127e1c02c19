/*
 * Holds the shared counter, starting at 4, that animation repeats decrement; nothing here resets
 * it.
 */
package com.telrira.aiwirte.utils;

public class CountTimerUtil {

    public static int count = 4;

    public interface AnimationState {
    }


}
