/*
 * Shows a full-screen splash image on a white background, then unpacks the "res" assets on a
 * background thread into a folder under the app's data directory. It closes other activities and
 * registers itself with SysApplication, which also handles the back key. A Handler created with
 * the activity launches ToyGame when it receives message 2, passing the project name, both
 * directories and the extract flag as extras. onDestroy recycles the splash bitmap.
 */
package com.ixvolia.toygame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import java.util.Locale;

import shjw.goodgo.com.R;

public class MainActivity extends Activity {

    /**
     * Created in onCreate before ExtractFile starts the worker thread that uses it.
     */
    private Utils m_cMyUtils			= null;
    /**
     * Sent to ToyGame as the "ExtractFile" extra. It stays false unless something outside this
     * class sets it.
     */
    public boolean m_bExtractFile		= false;
    public boolean m_bExtractIniFile	= false;
    public boolean m_bResetFile			= false;

    public String m_strProjName			= "toygojw";
    public String m_strAssetDir			= "res";
	public String m_strResDir			= "";

    private PowerManager.WakeLock m_cWakeLock = null;

    private ImageView m_cImgView			= null;
    private LinearLayout m_cLLy			= null;
    private Bitmap  m_cBitmap				= null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	Log.e("ToyGame","MainAcivity::onCreate()...");

        // Installed first, so a failure in the rest of onCreate reaches the crash handler.
        ExceptionCrashHandler.getInstance().init(this);

        SysApplication.getInstance().exitOthers();
        SysApplication.getInstance().addActivity(this);

	    // A window feature must be requested before any content is added, or Android throws. The
	    // addContentView call below comes after it.
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                       WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    // decodeResource returns null if the image can't be decoded. In that case no layout is
	    // added, and the failure is only logged.
	    m_cBitmap			= BitmapFactory.decodeResource(getResources(), R.drawable.toeyicon);
		if ( m_cBitmap!= null){

			m_cImgView= new ImageView(this);
			m_cImgView.setImageBitmap(m_cBitmap);
			m_cLLy	= new LinearLayout(this);
			m_cLLy.setOrientation(LinearLayout.VERTICAL);
			m_cLLy.setBackgroundColor(Color.parseColor("#ffffff"));

			m_cLLy.addView(m_cImgView);
			addContentView(m_cLLy, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
		else{
			Log.e("加载资源","载入图片(toeyicon)失败...");
		}

	    m_cMyUtils	= new Utils(this);
	    ExtractFile();
    }

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	 @Override
	public void onDestroy() {
		Log.i("java", "MainAcivity::onDestroy()...");
		super.onDestroy();

		if(m_cImgView!= null){
			// The cast holds because the drawable was set through setImageBitmap. The isRecycled
			// check stops the bitmap from being recycled twice.
			BitmapDrawable bd	= (BitmapDrawable)m_cImgView.getDrawable();
			if(!bd.getBitmap().isRecycled()){
				Log.e("java","回收图片...");
				bd.getBitmap().recycle();
				System.gc();
			}

			if(m_cLLy!= null)	m_cLLy.removeView(m_cImgView);
		}
	}

	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
        boolean ret = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
            	// Returning true consumes the back key, so Activity's default finish does not run.
            	// Exiting is left to SysApplication.
            	SysApplication.getInstance().exit();
                ret = true;
            }
            break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
            }

            return ret;
    }

	 public void ExtractFile()
	 {
		 // The path is built before the name is lowercased, so it keeps the original case. For
		 // example, a files dir of /data/data/pkg/files gives /data/data/pkg/toygojw/.
		 m_strResDir	= this.getFilesDir().getParent() + "/" + m_strProjName + "/";

		 m_strProjName	= m_strProjName.toLowerCase(Locale.US);
		 m_strAssetDir	= m_strAssetDir.toLowerCase(Locale.US);

		 // Unpacking runs off the UI thread, so ExtractFile returns at once without waiting for it
		 // to finish.
		 Thread thread = new Thread(new Runnable(){
			 @Override
			 public void run() {
				 m_cMyUtils.unpackAssets(m_strAssetDir, m_strResDir);
			 }

		 });
		 thread.start();
	 }

     /**
      * The Handler is created on the main thread, so handleMessage runs there. It reads the fields
      * as they are when the message arrives, after they have been lowercased. Message values other
      * than 2 go only to super.
      */
     public Handler m_cHandler= new Handler() {
         public void handleMessage(Message msg) {
             switch (msg.what) {
             case 2:
             {
            	 Intent cStartIntent = new Intent();
            	 cStartIntent.setClass(MainActivity.this, ToyGame.class);
            	 cStartIntent.putExtra("ProjName", m_strProjName);
            	 cStartIntent.putExtra("ResDir", m_strResDir);
            	 cStartIntent.putExtra("AssetDir", m_strAssetDir);
            	 cStartIntent.putExtra("ExtractFile", m_bExtractFile);
            	 startActivity(cStartIntent);
             }
             break;
            }
             super.handleMessage(msg);
         }
     };
}
