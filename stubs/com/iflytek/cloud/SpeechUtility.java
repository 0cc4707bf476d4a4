// Stand-in for the speech SDK's SpeechUtility, its app-id sign-in: the replacement needs none.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static void createUtility(Context context, String params) {
    }
}
