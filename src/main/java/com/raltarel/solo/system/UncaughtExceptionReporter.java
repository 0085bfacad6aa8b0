package com.raltarel.solo.system;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Reports an uncaught exception of any thread to the log and to the crash report file, then hands
 * it to the handler that was installed before.
 */
public class UncaughtExceptionReporter implements Thread.UncaughtExceptionHandler {

    public static final String REPORT_FILE = "crash_report.txt";

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public UncaughtExceptionReporter(Context context) {
        this.context = context;
        // The handler in place when this object is built is the one called after the report.
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("UncaughtException", "Uncaught exception on " + thread.getName(), throwable);
        try {
            // true appends, so several crash reports pile up in the same file.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), REPORT_FILE), true));
            writer.println("Thread: " + thread.getName());
            throwable.printStackTrace(writer);
            writer.close();
        } catch (IOException e) {
            Log.e("UncaughtException", "Could not write the report", e);
        }
        // Handing on keeps the earlier behaviour, which normally ends the process.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
