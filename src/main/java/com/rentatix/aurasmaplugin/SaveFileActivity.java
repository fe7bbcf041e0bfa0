/*
 * Runs without user interaction: onCreate moves the file named by the "VideoLocation" extra into a
 * timestamped file in the Movies directory. On success it passes the new path to
 * MediaScanConnector, then sets the result and finishes at once.
 */
package com.rentatix.aurasmaplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import ralbetor.MediaScanConnector;

import com.rentatix.skinned.templateapp4.R;

import java.io.File;

/*
 SaveFileActivity moves the recorded video given in the intent into the public Movies directory and returns
 a result flagging whether the file was saved.
 */
public class SaveFileActivity extends Activity{

    /**
     * Resolved once, when the class is loaded.
     */
    private static final File moviesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rentatix_savefile);

        // A missing extra makes new File(null) throw NullPointerException.
        File videoFile = new File(getIntent().getStringExtra("VideoLocation"));
        if (!moviesDirectory.exists()) {
            moviesDirectory.mkdir();
        }
        // Produces names such as rentatixVideo_<current millis>.mp4.
        File newFile = new File(moviesDirectory, "rentatixVideo_" + System.currentTimeMillis() + ".mp4");
        // renameTo reports failure by returning false rather than throwing.
        boolean saved = videoFile.renameTo(newFile);
        if (saved) {
            new MediaScanConnector(getApplicationContext(), newFile.getAbsolutePath());
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("savingIntent", saved);
        // RESULT_OK is set even when saving failed, so callers must read the "savingIntent"
        // boolean.
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
}
