/*
 * Static logging entry points plus an uncaught-exception handler that asks MyApplication to finish
 * all activities and then exits the process.
 */
package com.valtatia.ylxl.enterprise.customer.util;

import com.valtatia.ylxl.enterprise.customer.application.MyApplication;

import java.text.SimpleDateFormat;

// All logging methods are no-ops.
public class Logger {
    
    public static class UncaughtHandler implements Thread.UncaughtExceptionHandler {
        
        private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd(HH_mm_ss)");
        
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // This goes through the no-op methods below, so the exception is not recorded
            // anywhere.
            logErrorWithTag("global_error", ex);
            try {
                MyApplication.getInstance().finishAllActivities();
                // Exits with status 0; if finishing the activities throws, that exception goes to
                // logError and no exit happens here.
                System.exit(0);

            } catch (Exception e) {
                logError(e);
            } 
        }
    }
    
    public static void logError(Throwable t) {
    }

    public static void logInfo(String message) {
    }

    public static void logWarn(String message) {
    }

    public static void logErrorWithTag(String tag, Throwable ex) {
    }

    public static void logWarnTagged(String tag, String message) {
    }

    public static void logWarnWithThrowable(String tag, Throwable ex) {
    }

    public static void logTagged(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logVerbose(String tag, String message) {
    }
    
}
