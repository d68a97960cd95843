/*
 * Static logging helpers that route through one compile-time switch, IsDebug. The printStackTrace,
 * d, i and e methods write to standard error or android.util.Log only while that switch is true,
 * so with it false they do nothing, except d(String), which always logs. The onEvent methods skip
 * the switch and always forward to the MobclickAgent analytics library, so events are sent even in
 * non-debug builds. Callers can leave logging calls in place and silence them by changing this
 * single constant.
 */
package com.tordevia.core.log;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpException;
import org.apache.http.client.ClientProtocolException;

public class Logger {

    /**
     * A compile-time constant, so while it stays false every branch guarded by it does nothing at
     * run time.
     */
    public static final boolean IsDebug = false;

    /**
     * The printStackTrace overloads differ only in the parameter type; Java picks the most
     * specific one at compile time, but all of them behave the same and ignore aTag.
     */
    public static void printStackTrace(String aTag, Exception e) {
        if (IsDebug) {
            e.printStackTrace();
        }
    }

    public static void printStackTrace(String aTag, IOException e) {
        if (IsDebug) {
            e.printStackTrace();
        }
    }

    public static void printStackTrace(String aTag, ClientProtocolException e) {
        if (IsDebug) {
            e.printStackTrace();
        }
    }

    public static void printStackTrace(String aTag, MalformedURLException e) {
        if (IsDebug) {
            e.printStackTrace();
        }
    }

    public static void printStackTrace(String aTag, IllegalArgumentException e) {
        if (IsDebug) {
            e.printStackTrace();
        }
    }

    public static void printStackTrace(String aTag, HttpException e) {
        if (IsDebug) {
            e.printStackTrace();
        }
    }

    public static void printStackTrace(String aTag,
            ActivityNotFoundException e) {
        if (IsDebug) {
            e.printStackTrace();
        }
    }

    public static void printStackTrace(String aTag,
            IndexOutOfBoundsException e) {
        if (IsDebug) {
            e.printStackTrace();
        }
    }

    public static void printStackTrace(String aTag, FileNotFoundException e) {
        if (IsDebug) {
            e.printStackTrace();
        }
    }

    public static void printStackTrace(String aTag, SQLiteException e) {
        if (IsDebug) {
            e.printStackTrace();
        }
    }

    public static void printStackTrace(String aTag, SQLiteFullException e) {
        if (IsDebug) {
            e.printStackTrace();
        }
    }

    /**
     * The catch-all overload used for any throwable that matches none of the narrower types above.
     */
    public static void printStackTrace(String aTag, Throwable e) {
        if (IsDebug) {
            e.printStackTrace();
        }
    }

    public static void d(String aTag, String aMessage) {
        if (IsDebug) {
            Log.d(aTag, aMessage);
        }
    }

    /**
     * Unlike the other logging methods, this has no IsDebug check and always writes under the tag
     * "[NbCore]".
     */
    public static void d(String aMessage) {
        Log.d("[NbCore]", aMessage);
    }

    public static void d(String aTag, String aMessage, Throwable aThrowable) {
        if (IsDebug) {
            Log.d(aTag, aMessage, aThrowable);
        }
    }

    /**
     * Prints the trace to standard error rather than through Log, so it appears without a tag;
     * this is the method that CrashUncaughtException calls when reporting fails.
     */
    public static void e(Throwable e) {
        if (IsDebug) {
            e.printStackTrace();
        }
    }

    public static void i(String aMessage) {
        if (IsDebug) {
            Log.i("Info", aMessage);
        }
    }

    public static void i(String aTag, String aMessage) {
        if (IsDebug) {
            Log.i(aTag, aMessage);
        }
    }

    public static void i(String aTag, String aMessage, Throwable aThrowable) {
        if (IsDebug) {
            Log.i(aTag, aMessage, aThrowable);
        }
    }

    public static void e(String aTag, String aMessage) {
        if (IsDebug) {
            Log.e(aTag, aMessage);
        }
    }

    public static void e(String aMessage) {
        if (IsDebug) {
            Log.e("Error", aMessage);
        }
    }

    public static void e(String aTag, String aMessage,
            Throwable aThrowable) {
        if (IsDebug) {
            Log.e(aTag, aMessage, aThrowable);
        }
    }

    /**
     * Uses the fixed message "Throwable Error" so that only the tag and the trace vary.
     */
    public static void e(String aTag, Throwable aThrowable) {
        if (IsDebug) {
            Log.e(aTag, "Throwable Error", aThrowable);
        }
    }

    /**
     * Always sends, whatever IsDebug is set to.
     */
    public static void onEvent(Context aContext, String event) {
        MobclickAgent.onEvent(aContext, event);
    }
    
    public static void onEvent(Context aContext, String eventId,
            String label) {
        MobclickAgent.onEvent(aContext, eventId, label);
    }


}
