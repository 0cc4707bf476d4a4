/*
 * Wraps the iFlytek speech synthesizer for ToyGame. The constructor registers SpeechUtility and
 * then creates the synthesizer, whose init listener only logs the result. beginspeak sets the
 * speed, reapplies all parameters and starts speaking, returning 1 if the start was accepted and 0
 * otherwise. onResume and onPause forward page tracking to FlowerCollector, and onDestroy stops
 * and releases the synthesizer.
 */
package com.ixvolia.toygame;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.sunflower.FlowerCollector;

public class Tts {

	/**
	 * Used both as the log tag and as the page name given to FlowerCollector.
	 */
	private static String TAG			= "tts";
    private SpeechSynthesizer 	mTts;
    private String voicer 			= "xiaoyan";
    /**
     * Kept as strings because setParameter takes string values. Only speed_preference changes,
     * once per beginspeak call.
     */
    private String stream_preference= "3";
    private String speed_preference	= "50";
    private String pitch_preference	= "50";
    private String volume_preference= "50";
    private String mEngineType 		= "cloud";
    private ToyGame m_cToyGame;

    public Tts(ToyGame activity){
    	Log.d(TAG,"Tts init() ");
    	m_cToyGame = activity;

    	SpeechUtility.createUtility(activity, "appid=YOUR_APP_ID");
    	mTts = SpeechSynthesizer.createSynthesizer(activity, mTtsInitListener);

    }

    /**
     * For example, beginspeak("hi", 70) sets the speed to "70" while pitch and volume stay "50".
     * It returns 1 only if startSpeaking reports ErrorCode.SUCCESS.
     */
    public int beginspeak(String text , int speeds){
    	speed_preference = Integer.toString(speeds);
    	setParam();
    	int code  = mTts.startSpeaking(text, mTtsListener);
    	if (code != ErrorCode.SUCCESS) {
    		return 0;
    	}
    	else {
			return 1;
		}
    }

    /**
     * The init code is only logged, and beginspeak does not wait for it.
     */
    private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(TAG, "InitListener init() code = " + code);
		}
	};
    /**
     * Every callback is empty, so completion and speech errors are ignored. The return value of
     * beginspeak reflects only whether the start request was accepted.
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
    	@Override
    	public void onSpeakBegin() {
    	}
    	@Override
    	public void onSpeakPaused() {
    	}
    	@Override
    	public void onSpeakResumed() {
    	}
    	@Override
    	public void onBufferProgress(int percent, int beginPos, int endPos,
    			String info) {
    	}
    	@Override
    	public void onSpeakProgress(int percent, int beginPos, int endPos) {
    	}
    	@Override
    	public void onCompleted(SpeechError error) {
    	}
    	@Override
    	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    	}
    };

	/**
	 * 参数设置
	 */
	private void setParam(){

		// All parameters are reapplied on each call so that a new speed takes effect. Only the
		// cloud branch sets voice, speed, pitch and volume.
		mTts.setParameter(SpeechConstant.PARAMS, "YOUR_APP_ID");

		// 根据合成引擎设置相应参数
		if(mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {
			mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
			// 设置在线合成发音人
			mTts.setParameter(SpeechConstant.VOICE_NAME,voicer);
			//设置合成语速
			mTts.setParameter(SpeechConstant.SPEED, speed_preference);
			//设置合成音调
			mTts.setParameter(SpeechConstant.PITCH, pitch_preference);
			//设置合成音量
			mTts.setParameter(SpeechConstant.VOLUME, volume_preference);
		}else {
			mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
			// 设置本地合成发音人为空
			mTts.setParameter(SpeechConstant.VOICE_NAME,"");
		}

		//设置播放器音频流类型
		mTts.setParameter(SpeechConstant.STREAM_TYPE, stream_preference);
		// 设置播放合成音频打断音乐播放
		mTts.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");

		// 设置音频保存格式和路径
		mTts.setParameter(SpeechConstant.AUDIO_FORMAT,"wav");
		// The saved audio path is the same for every call.
		mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH, Environment.getExternalStorageDirectory()+"/msc/tts.wav");
	}

	public void	onDestroy(){
		// Speaking is stopped before destroy, so playback halts before the synthesizer is
		// released.
		if( null!=mTts ){
			mTts.stopSpeaking();
			// 退出时释放连接
			mTts.destroy();
		}
	}
	public void	onResume(){
		// Resume comes before page start here, and onPause reverses the order: page end, then
		// pause.
		FlowerCollector.onResume(m_cToyGame);
		FlowerCollector.onPageStart(TAG);
	}
	public void	onPause(){
		FlowerCollector.onPageEnd(TAG);
		FlowerCollector.onPause(m_cToyGame);
	}

}
