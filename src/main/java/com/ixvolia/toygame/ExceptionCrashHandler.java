/*
 * One instance, made when the class loads, serves every caller: init makes it the thread default
 * and keeps the default it replaced, and uncaughtException logs under tag ToyGame, then calls that
 * kept handler when there is one.
 */
package com.ixvolia.toygame;

import android.content.Context;
import android.util.Log;

/**
 * Logs an exception that nothing catches, then hands it on to the handler that was there before.
 */
public class ExceptionCrashHandler implements Thread.UncaughtExceptionHandler {

    private static ExceptionCrashHandler m_cInstance		= new ExceptionCrashHandler();
    private Thread.UncaughtExceptionHandler m_cDefaultHandler;

    public static ExceptionCrashHandler getInstance() {
        return m_cInstance;
    }

    public void init(Context context) {
        // Each new splash calls this: only the first keeps the handler it finds.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            // Were this instance kept here, uncaughtException would call itself without end.
            m_cDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("ToyGame", "uncaught exception in " + thread.getName(), ex);
        if (m_cDefaultHandler != null) {
            m_cDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
