// Stand-in for the speech SDK's FlowerCollector, an analytics service: it logs what reaches it.
package com.iflytek.sunflower;

import android.content.Context;
import android.util.Log;

public class FlowerCollector {
    public static void onResume(Context context) {
        Log.d("FlowerCollector", "onResume");
    }

    public static void onPageStart(String page) {
        Log.d("FlowerCollector", "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.d("FlowerCollector", "onPageEnd " + page);
    }

    public static void onPause(Context context) {
        Log.d("FlowerCollector", "onPause");
    }
}
