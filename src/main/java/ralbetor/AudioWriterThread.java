package ralbetor;

import android.media.AudioTrack;

import com.rentatix.aurasmasdk.jni.AudioPlayer;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/** Manages the writing of audio buffers to the audio device. */
public final class AudioWriterThread extends Thread
{
    /** Reference to the audio player used by this writer thread. */
    final AudioPlayer player;

    /** This queue manages audio buffers passed to be played. */
    private final Queue<short[]> audioQueue = new LinkedBlockingQueue<short[]>();

    /** True if the thread should be paused. */
    private boolean paused = true;

    /** True if the thread should pause. */
    private volatile boolean pauseRequested;

    /** True if the thread should resume. */
    private volatile boolean resumeRequested;

    /** True if the thread should stop. */
    private volatile boolean stopRequested;

    /** True if the thread has finished (has terminated). */
    private boolean finished;

    /**
     * Constructor used by the audio player.
     * 
     * @param player
     *            The audio player that will use this writer thread.
     */
    public AudioWriterThread(final AudioPlayer player)
    {
        this.player = player;
    }

    /**
     * Enqueues the given audio buffer on the given writer thread.
     * 
     * @param thread
     *            The writer thread.
     * @param audio
     *            The audio.
     */
    public static void enqueueAudio(final AudioWriterThread thread, final short[] audio)
    {
        thread.enqueue(audio);
    }

    @Override
    public final void run()
    {
        // The request flags are written from other threads and are volatile, so this loop sees
        // their updates.
        while (!this.finished)
        {
            if (this.stopRequested)
            {
                // releaseAudio sets finished, so the loop ends after this pass; any audio still
                // queued is thrown away.
                releaseAudio(); // next iteration will stop thread
            }
            else
            {
                // A pause and a resume pending together cancel each other, leaving the current
                // state unchanged.
                if (this.pauseRequested && this.resumeRequested)
                {
                    this.pauseRequested = false;
                    this.resumeRequested = false;
                }
                else
                {
                    if (this.pauseRequested)
                    {
                        // The thread starts paused, so nothing is written until the first resume
                        // calls play().
                        this.player.audioTrack.pause();
                        this.pauseRequested = false;
                        this.paused = true;
                    }
                    else if (this.resumeRequested)
                    {
                        this.player.audioTrack.play();
                        this.resumeRequested = false;
                        this.paused = false;
                    }
                }

                // If the audio thread isn't paused and there is something to be played then play
                // it.
                if (!this.paused && !this.audioQueue.isEmpty())
                {
                    // Get the audio data as a short array and get the buffer so that it
                    // can be written to the audio device (speaker).
                    final short[] audio = this.audioQueue.remove();
                    // Writes the whole buffer in one call. A short write is only logged; the rest
                    // of that buffer is dropped.
                    final int written = this.player.audioTrack.write(audio, 0, audio.length);
                    
                    if (written == AudioTrack.ERROR_INVALID_OPERATION)
                    {
                        AudioPlayer.LOG.error(
                            "Invalid operation, audioTrack not properly initialised");
                    }
                    else if (written == AudioTrack.ERROR_BAD_VALUE)
                    {
                        AudioPlayer.LOG.error(
                            "Bad value, audioTrack parameters don't resolve to valid data and indexes");
                    }
                    else if (written < audio.length)
                    {
                        AudioPlayer.LOG.warn("Short audio write of %1$d samples out of %2$d", written, audio.length);
                    }
                    
                }
                else
                {
                    // No audio may be present due to pause, so avoid continuously cycling (i.e.
                    // checking for inputs).
                    try
                    {
                        // Polls every 20 ms while paused or idle, so a new buffer or request can
                        // wait up to about 20 ms.
                        Thread.sleep(20);
                    }
                    catch (final InterruptedException e)
                    {
                        // Ignore.
                    }
                }
            }
        }
    }

    /**
     * Enqueues the given audio buffer.
     * 
     * @param audio
     *            The audio.
     */
    private void enqueue(final short[] audio)
    {
        // The queue is unbounded, so buffers pile up while the thread is paused.
        this.audioQueue.offer(audio);
    }

    /** Requests that the thread stop. */
    public final void requestStop()
    {
        this.stopRequested = true;
    }

    /** Clean up the audio resources and queue after it is stopped. */
    private void releaseAudio()
    {
        this.player.audioTrack.stop();
        this.player.audioTrack.flush();
        this.player.audioTrack.release();
        // Clears the player's track, so no one may use audioTrack after the stop.
        this.player.audioTrack = null;
        this.audioQueue.clear();
        this.stopRequested = false; // Will stop thread on next iteration.
        this.finished = true;
    }

    /** Requests that the thread pause. */
    public final void requestPause()
    {
        this.pauseRequested = true;
    }

    /** Requests that the thread resume. */
    public final void requestResume()
    {
        this.resumeRequested = true;
    }
}
