/*
 * Container for ProgressListener, which reports start, stop, play-state and completion events.
 */
package app.util2;

public class PlayerCallbacks {

    public  interface ProgressListener {
        void onStart();
        void onStop();
        void onPlayChanged(boolean isPlaying);
        void onComplete();
    }
}
