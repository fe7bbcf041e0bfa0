/*
 * Shows the video dialog when the MediaPlayer has finished preparing, so the dialog appears only
 * once playback can start.
 */
package ralbetor;

import android.media.MediaPlayer;

import com.rentatix.aurasmaplugin.VideoPlayback;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    final VideoPlayback playback;
    final VideoDialog dialog;
    
    public VideoPreparedListener(final VideoPlayback playback, final VideoDialog dialog) {
        this.playback = playback;
        this.dialog = dialog;
    }
    
    @Override
    public final void onPrepared(final MediaPlayer mediaPlayer) {
        this.dialog.show();
    }
}
