/*
 * A single lazily created handler, installed by init as the default uncaught exception handler,
 * writes each crash's stack trace to jjyx_error.log in the app's files directory and then passes
 * the crash to the handler it replaced. init also runs ExcepHelp.upToServer, whose failure is only
 * printed.
 */
package com.dalrato.sdk.exception;

import android.content.Context;

import com.dalrato.sdk.utils.ExcepHelp;
import com.dalrato.sdk.utils.Logs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Writes an uncaught crash to jjyx_error.log in the app's files, where the next start finds it and
 * sends it to the server.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler mCrashHandler;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (mCrashHandler == null) {
            mCrashHandler = new CrashHandler();
        }
        return mCrashHandler;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // Skips a second install, so mDefaultHandler never points back to this handler and a crash
        // cannot loop into itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        try {
            ExcepHelp.upToServer(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // FileOutputStream opens without append, so each crash overwrites the file and only the
        // latest trace is kept.
        try (PrintStream out = new PrintStream(new FileOutputStream(new File(mContext.getFilesDir(), "jjyx_error.log")))) {
            ex.printStackTrace(out);
        } catch (Exception e) {
            Logs.e("crash log not written", e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
