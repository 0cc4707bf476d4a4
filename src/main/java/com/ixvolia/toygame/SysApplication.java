/*
 * A single instance, made when the class loads, holds added activities in a list; exit calls
 * finish on each in the order added and then empties it, and exitOthers does exactly the same.
 */
package com.ixvolia.toygame;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers the app's activities so that they can be finished together.
 */
public class SysApplication {

    private static SysApplication m_cInstance	= new SysApplication();
    private List<Activity> m_cActivityList		= new ArrayList<Activity>();

    public static SysApplication getInstance() {
        return m_cInstance;
    }

    public void addActivity(Activity activity) {
        m_cActivityList.add(activity);
    }

    // A new splash calls this before it adds itself, so all that is held are the others.
    public void exitOthers() {
        exit();
    }

    public void exit() {
        for (Activity activity : m_cActivityList) {
            activity.finish();
        }
        // Without clearing, a later exit would call finish again on activities already finished.
        m_cActivityList.clear();
    }
}
