/*
 * Callback for playback progress, completion and play-state changes with the current position.
 */
package app.callback;

public interface PlaybackCallback {



    void onProgress(int progress, boolean isPlaying);

    void onFinish();

    void onStateChanged(boolean isPlaying, int currentPosition);

}
