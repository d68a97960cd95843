/*
 * Reports a thread's uncaught throwable and then hands it on. The throwable's stack trace is
 * turned into text, passed to a new ErrorReportThread that is started at once, and the same thread
 * and throwable are then forwarded to whichever default handler was installed when this instance
 * was built. Any exception raised along the way goes to Logger.e.
 */
package com.tordevia.core.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import unnamed.ErrorReportThread;

public class CrashUncaughtException implements Thread.UncaughtExceptionHandler {

    /**
     * Read once at construction, so this must be created before it is installed as the default, or
     * it would forward to itself.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread
            .getDefaultUncaughtExceptionHandler();

    public static String getStackTrace(Throwable t) {
        final StringWriter result = new StringWriter();
        // The StringWriter collects everything printed, so the returned text is the full trace,
        // including causes.
        final PrintWriter printWriter = new PrintWriter(result, true);
        t.printStackTrace(printWriter);

        return result.getBuffer().toString();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            String stacktrace = getStackTrace(ex);
            new ErrorReportThread(stacktrace).start();
            defaultHandler.uncaughtException(thread, ex);

        } catch (Exception e) {
            Logger.e(e);
        }

    }
}
