// Stand-in for the Hyphenate IM SDK (com.hyphenate), written from the app's callers only.
package com.hyphenate.util;

/** Time helpers used by the chat list. */
public class DateUtils {
    /** Two messages closer than this share one timestamp row in the chat list. */
    private static final long CLOSE_ENOUGH_MS = 60 * 1000L;

    /** True when the two times (ms) lie less than a minute apart. */
    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < CLOSE_ENOUGH_MS;
    }
}
