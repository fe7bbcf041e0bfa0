/*
 * Runnable that RecordingCallback posts to the UI thread after a successful recording. It hides
 * the progress bar and opens VideoPlayback, passing the recording's location under "VideoLocation"
 * and the ScreenshotInfo returned when recording started under "usageInfo".
 */
package ralbetor;

import android.content.Intent;
import android.view.View;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmaplugin.VideoPlayback;

final class PlaybackLauncher implements Runnable {
    final RecordingCallback callback;
    final String location;

    PlaybackLauncher(RecordingCallback callback, String location) {
        this.callback = callback;
        this.location = location;
    }
    @Override
    public final void run() {
        AurViewActivity.getProgressBar(callback.starter.activity).setVisibility(View.INVISIBLE);
        Intent streamVideo = new Intent(callback.starter.activity, VideoPlayback.class);
        streamVideo.putExtra("VideoLocation", this.location);
        streamVideo.putExtra("usageInfo", callback.info);
        callback.starter.activity.startActivity(streamVideo);
    }
}
