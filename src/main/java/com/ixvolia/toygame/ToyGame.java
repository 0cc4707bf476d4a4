/*
 * Registers itself with SysApplication so that exit can finish it, builds its Tts in onCreate, and
 * forwards resume, pause and destroy to it, calling Tts after the superclass on resume but before
 * it on pause and destroy.
 */
package com.ixvolia.toygame;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game screen. Its game engine is not in these files: it holds the engine's speech.
 */
public class ToyGame extends Activity {

    public Tts m_cTts	= null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        m_cTts = new Tts(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        m_cTts.onResume();
    }

    @Override
    protected void onPause() {
        m_cTts.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        m_cTts.onDestroy();
        super.onDestroy();
    }
}
