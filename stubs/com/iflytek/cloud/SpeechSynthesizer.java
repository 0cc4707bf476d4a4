// Replacement for the speech SDK's SpeechSynthesizer, which speaks through a cloud service: this one
// hands the work on to Android's own TextToSpeech.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.util.HashMap;

public class SpeechSynthesizer {
    private TextToSpeech mTts;
    private HashMap<String, String> mParams = new HashMap<String, String>();

    private SpeechSynthesizer(Context context, InitListener listener) {
        mTts = new TextToSpeech(context, listener::onInit);
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    public void setParameter(String key, String value) {
        mParams.put(key, value);
    }

    /** Speaks the text and saves it as a wav file at TTS_AUDIO_PATH; speed and pitch 50 are normal. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        mTts.setSpeechRate(number(SpeechConstant.SPEED) / 50);
        mTts.setPitch(number(SpeechConstant.PITCH) / 50);
        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, number(SpeechConstant.VOLUME) / 100);
        params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, (int) number(SpeechConstant.STREAM_TYPE));
        int code = mTts.speak(text, TextToSpeech.QUEUE_FLUSH, params, text);
        if (code == TextToSpeech.SUCCESS) {
            File file = new File(mParams.get(SpeechConstant.TTS_AUDIO_PATH));
            file.getParentFile().mkdirs();
            code = mTts.synthesizeToFile(text, params, file, text);
        }
        return code == TextToSpeech.SUCCESS ? ErrorCode.SUCCESS : code;
    }

    private float number(String key) {
        return Float.parseFloat(mParams.get(key));
    }

    public void stopSpeaking() {
        mTts.stop();
    }

    public void destroy() {
        mTts.shutdown();
    }
}
