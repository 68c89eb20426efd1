/*
 * Mutable playback snapshot of one video at a list index. The static DEFAULT_VOLUME and flags are
 * shared by all instances and are not serialized.
 */
package app.model;

import java.io.Serializable;

public class PlayState implements Serializable {
    public VideoEntity2 video;
    public int position;
    public boolean paused;
    public int index;
    public long startTime;
    public long endTime;
    public static int DEFAULT_VOLUME=1;
    public static int flags=0;
    /**
     * Only video and index are set; position, paused and both times start at 0 or false.
     */
    public PlayState(VideoEntity2 videoEntity,int index){
        this.video=videoEntity;
        this.index=index;
    }

}
