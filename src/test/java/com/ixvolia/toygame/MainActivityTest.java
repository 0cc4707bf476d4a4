/*
 * Robolectric tests run the app from its launcher intent: launch builds MainActivity and idles the
 * main looper until the splash starts ToyGame, keeping that intent in game, from which tests build
 * ToyGame or read its extras. They check the splash icon and its release, the unpacked files,
 * finishing through back and through a later splash, a single hand-on of a crash, and speech with
 * its analytics log order.
 */
package com.ixvolia.toygame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

import shjw.goodgo.com.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each launch resets this to null first, so an intent left from an earlier launch never passes
     * for a new one.
     */
    private Intent game;

    // Starts the splash as the launcher does, and waits until its unpacking starts ToyGame with game.
    private ActivityController<MainActivity> launch() throws InterruptedException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("shjw.goodgo.com");
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        game = null;
        // Up to 500 rounds of 10 ms, about five seconds; if ToyGame never starts, game stays null
        // and the test fails where it first uses it.
        for (int i = 0; i < 500 && game == null; i++) {
            Thread.sleep(10);
            // The main looper runs posted messages only when idled, so without this the handler
            // that starts ToyGame would never run.
            shadowOf(Looper.getMainLooper()).idle();
            game = shadowOf(splash.get()).getNextStartedActivity();
        }
        return splash;
    }

    @Test
    public void splashShowsIconUnpacksAssetsStartsGameAndFreesIcon() throws Exception {
        ActivityController<MainActivity> splash = launch();
        MainActivity activity = splash.get();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The expected tree is content, then a layout, then the ImageView as its first child; any
        // other layout makes these casts throw.
        ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        Bitmap icon = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(R.drawable.toeyicon, shadowOf(icon).getCreatedFromResId());

        // The trailing slash matters, since the ResDir extra is compared to this exact string.
        String resDir = activity.getFilesDir().getParent() + "/toygojw/";
        // One file at the top of res and one in its sub folder show that the copy recursed.
        assertEquals("a\n", new String(Files.readAllBytes(new File(resDir, "a.txt").toPath())));
        assertEquals("b\n", new String(Files.readAllBytes(new File(resDir, "sub/b.txt").toPath())));
        assertEquals(ToyGame.class.getName(), game.getComponent().getClassName());
        assertEquals("toygojw", game.getStringExtra("ProjName"));
        assertEquals(resDir, game.getStringExtra("ResDir"));
        assertEquals("res", game.getStringExtra("AssetDir"));
        assertTrue(game.getBooleanExtra("ExtractFile", false));

        splash.destroy();
        assertTrue(icon.isRecycled());
        assertNull(image.getParent());
    }

    @Test
    public void backFinishesEveryActivityAndNewSplashFinishesOldOne() throws Exception {
        MainActivity splash = launch().get();
        ToyGame toyGame = Robolectric.buildActivity(ToyGame.class, game).setup().get();
        // Back on the splash must finish every registered activity, including the ToyGame built
        // from game, which registered itself in onCreate.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.isFinishing());
        assertTrue(toyGame.isFinishing());

        // The first splash is not finished by its own launch, only once a second launch runs.
        MainActivity first = launch().get();
        assertFalse(first.isFinishing());
        launch();
        assertTrue(first.isFinishing());
    }

    @Test
    public void crashIsLoggedAndHandedOnOnce() throws Exception {
        List<Throwable> handed = new ArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handed.add(ex));
        launch();
        // A second launch runs init again; a list with exactly one entry shows the lambda received
        // the crash once, so init did not wrap itself.
        launch();
        RuntimeException crash = new RuntimeException("crash");
        // Calling the installed default directly, rather than throwing, lets the test thread go on
        // to the checks.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(Arrays.asList(crash), handed);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.throwable == crash));
    }

    @Test
    public void gameSpeaksAndItsSpeechFollowsTheScreen() throws Exception {
        launch();
        ActivityController<ToyGame> toyGame = Robolectric.buildActivity(ToyGame.class, game).setup();
        assertEquals(1, toyGame.get().m_cTts.beginspeak("你好", 80));
        assertEquals("你好", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        Bundle params = ShadowTextToSpeech.getLastParams();
        // The synthesizer puts the volume parameter divided by 100 into this Bundle, so 0.5 comes
        // from a volume of 50.
        assertEquals(0.5f, params.getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0);
        assertEquals(3, params.getInt(TextToSpeech.Engine.KEY_PARAM_STREAM));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "msc/tts.wav").exists());

        toyGame.pause();
        assertEquals(Arrays.asList("onResume", "onPageStart tts", "onPageEnd tts", "onPause"),
                ShadowLog.getLogsForTag("FlowerCollector").stream().map(log -> log.msg).collect(Collectors.toList()));
        toyGame.stop().destroy();
        assertEquals(0, toyGame.get().m_cTts.beginspeak("你好", 50));
    }
}
