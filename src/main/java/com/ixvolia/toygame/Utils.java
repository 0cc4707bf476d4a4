/*
 * The asset tree under assetDir is walked depth first and mirrored under resDir; only a copy that
 * ends without IOException sets m_bExtractFile, while message 2 goes to MainActivity's handler
 * either way, so the game starts even after a failed copy, with the flag as MainActivity left it.
 */
package com.ixvolia.toygame;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app's assets into its data folder, then sends message 2 so MainActivity starts the game.
 */
public class Utils {

    private MainActivity m_cActivity;

    public Utils(MainActivity activity) {
        m_cActivity = activity;
    }

    public void unpackAssets(String assetDir, String resDir) {
        try {
            copyAssets(assetDir, new File(resDir));
            m_cActivity.m_bExtractFile = true;
        } catch (IOException e) {
            Log.e("ToyGame", "unpacking " + assetDir + " failed", e);
        }
        m_cActivity.m_cHandler.sendEmptyMessage(2);
    }

    // A device lists a sub-folder by name, Robolectric its files by path: an empty list is a file.
    private void copyAssets(String assetPath, File outFile) throws IOException {
        AssetManager assets	= m_cActivity.getAssets();
        String[] names		= assets.list(assetPath);
        if (names.length > 0) {
            for (String name : names) {
                copyAssets(assetPath + "/" + name, new File(outFile, name));
            }
            return;
        }
        // No step of the walk makes folders, so each file creates its own missing parents before
        // it is written.
        outFile.getParentFile().mkdirs();
        try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(outFile)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
