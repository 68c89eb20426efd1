/*
 * Plays audio through two Android MediaPlayer objects, playerA and playerB, which share one
 * looping flag and one int state. playUrl sends a network URL to both players, while
 * playRawResource and playRawResourceB send a raw resource to A or B alone. Each path prepares
 * asynchronously, and onPrepared starts the player. onCompletion restarts a finished player while
 * looping is on and the state is not paused. Instances from getDefault and getSecondary build
 * their players up front; the other constructor runs setup on a background HandlerThread driven by
 * message codes.
 */
package app.util2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelmebex.cn.application.App;

import app.util.AppLog;
import app.util.NetworkUtil;

import java.io.IOException;
import java.util.Timer;

public class MusicPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener{

    private static MusicPlayer instance = null;
    private static MusicPlayer defaultInstance = null;
    private static MusicPlayer secondaryInstance = null;
    /**
     * Set to 1 by construction, 3 by onPrepared, 5 by pause and 0 by stopAll; onCompletion reads
     * it to decide whether to restart.
     */
    public int state = 0;

    /**
     * The last URL accepted by playUrl, read later by playSourceUrl on the handler thread and by
     * the restart in onCompletion.
     */
    private String sourceUrl;
    public MediaPlayer playerA;
    public MediaPlayer playerB;
    /**
     * Closed and nulled by stopAll; playFileInternal returns early while this is null.
     */
    private AssetFileDescriptor fileDescriptor;
    /**
     * The handler and its thread exist only for instances built with false, and whether the
     * handler is null decides which path playUrl takes.
     */
    private Handler playerHandler;
    private HandlerThread playerThread;
    private Handler mainHandler;
    private Timer timer = new Timer(true);
    /**
     * One flag shared by both players, so the latest playUrl, playDescriptorA or playDescriptorB
     * call decides restarts for A and B alike. For example, calling playRawResource (which passes
     * false) after playUrl stops A's completion restart.
     */
    private boolean looping = true;
    /**
     * Zero-length array used only as the monitor for both lazy singleton getters.
     */
    private static final byte[] lock = new byte[0];
    /**
     * context and resId are saved by playRawResourceB so that onCompletion can reopen the same raw
     * resource.
     */
    private Context context;
    private int resId;

    /**
     * With true, both players are built and wired to this listener on the calling thread. With
     * false, players stay null until initPlayers runs on the handler thread. Both paths end with
     * state 1.
     */
    public MusicPlayer(boolean isAsyncDef){
        if (isAsyncDef){
            try {
                playerA = new MediaPlayer();
                playerA.setAudioStreamType(AudioManager.STREAM_MUSIC);
                playerA.setOnBufferingUpdateListener(this);
                playerA.setOnPreparedListener(this);
                playerA.setOnCompletionListener(this);
                playerB = new MediaPlayer();
                playerB.setAudioStreamType(AudioManager.STREAM_MUSIC);
                playerB.setOnBufferingUpdateListener(this);
                playerB.setOnPreparedListener(this);
                playerB.setOnCompletionListener(this);
                state= 1;
            }catch (Exception e){
                try{
                    e.printStackTrace();
                }catch (Exception e2){
                    e2.printStackTrace();
                    return;
                }

            }
        }else {
            // Main-looper handler; in this class it is only used by stopAll to drop pending
            // callbacks.
            mainHandler = new Handler(Looper.getMainLooper());
            // Must run before initHandler, since the handler is built on this thread's looper.
            initThread();
            initHandler();
        }
        this.state= 1;
    }

    /**
     * Double-checked creation: the second null check inside the lock stops two threads that both
     * saw null from building two instances.
     */
    public static MusicPlayer getDefault(){
        if (defaultInstance==null){
            synchronized (lock){
                if (defaultInstance==null) {
                    defaultInstance = new MusicPlayer(true);
                }
            }
        }
        return defaultInstance;
    }

    /**
     * A separate instance under the same lock, so the default and secondary players never share
     * MediaPlayer objects.
     */
    public static MusicPlayer getSecondary(){
        if (secondaryInstance==null) {
            synchronized (lock) {
                if (secondaryInstance == null) {
                    secondaryInstance = new MusicPlayer(true);
                }
            }
        }
        return secondaryInstance;
    }
    /**
     * These static helpers forward to the private instance methods of the same name on the given
     * player.
     */
    public static void playSourceUrl(MusicPlayer player) {
        player.playSourceUrl();
    }
    public static void releasePlayers(MusicPlayer player) {
        player.releasePlayers();
    }
    public static void playSourceFile(MusicPlayer player) {
        player.playSourceFile();
    }
    /**
     * stop then reset returns each player to idle so setDataSource is accepted. Both players get
     * the same URL, and separate try blocks let B still be prepared when A throws.
     */
    private void playUrlInternal(String url) {
        try{
            playerA.stop();
            playerA.reset();
            playerA.setDataSource(url);
            playerA.setAudioStreamType(AudioManager.STREAM_MUSIC);
            playerA.prepareAsync();
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            playerB.stop();
            playerB.reset();
            playerB.setDataSource(url);
            playerB.setAudioStreamType(AudioManager.STREAM_MUSIC);
            playerB.prepareAsync();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Runs player setup and release on playerThread rather than the caller's thread. Code 101 is
     * posted by playUrl; 102, 103 and 105 release the players, stop everything or play the stored
     * descriptor.
     */
    private void initHandler() {
        if (playerHandler==null){
            playerHandler =new Handler(playerThread.getLooper()){
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 101:
                            MusicPlayer.playSourceUrl(MusicPlayer.this);
                            break;
                        case 102:
                            MusicPlayer.releasePlayers(MusicPlayer.this);
                            break;
                        case 103:
                            stopAll();
                            break;
                        case 105:
                            MusicPlayer.playSourceFile(MusicPlayer.this);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * initPlayers runs first so that both players exist before playFileInternal touches them.
     */
    private void playSourceFile() {
        initPlayers();
        playFileInternal();
    }

    /**
     * Listeners are cleared before stop so that stopping or releasing cannot fire onPrepared or
     * onCompletion and restart playback. An IllegalStateException from stop, thrown for a player
     * that is not started or prepared, is ignored so release still runs.
     */
    private void releasePlayers() {
        if (playerA !=null){
            playerA.setOnPreparedListener(null);
            playerA.setOnCompletionListener(null);
            try {
                playerA.stop();
            }catch (IllegalStateException illegalStateException){

            }
            playerA.release();
        }
        // Released and cleared; the next initPlayers builds fresh players.
        playerA =null;
        if (playerB !=null){
            playerB.setOnPreparedListener(null);
            playerB.setOnCompletionListener(null);
            try {
                playerB.stop();
            }catch (IllegalStateException illegalStateException){

            }
            playerB.release();
        }
        playerB=null;
    }
    /**
     * Reads sourceUrl when the message runs, not when it was posted: if playUrl is called twice
     * before the handler runs, both messages play the second URL.
     */
    private void playSourceUrl() {
        initPlayers();
        playUrlInternal(sourceUrl);
    }
    /**
     * B is pointed at the same descriptor region as A. B's own catch means an exception there is
     * reported separately and does not undo A's preparation.
     */
    private void playFileInternal() {
        try {
            AppLog.logToFileDebug("mediaPlayer","playFileMusic:"+(fileDescriptor==null));
            if (fileDescriptor ==null) return;
            playerA.stop();
            playerA.reset();
            playerA.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            playerA.prepareAsync();
            try {
                AppLog.logToFileDebug("mediaPlayer","playFileMusic:"+(fileDescriptor ==null));
                if (fileDescriptor ==null) return;
                playerB.stop();
                playerB.reset();
                playerB.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                playerB.prepareAsync();
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds only the players that are null, so an existing player keeps its state. The stream
     * type is not set here; playUrlInternal sets it before preparing.
     */
    private void initPlayers() {
        if (playerA == null) {
            playerA = new MediaPlayer();
            playerA.setOnBufferingUpdateListener(this);
            playerA.setOnPreparedListener(this);
            playerA.setOnCompletionListener(this);
        }
        if (playerB == null) {
            playerB = new MediaPlayer();
            playerB.setOnBufferingUpdateListener(this);
            playerB.setOnPreparedListener(this);
            playerB.setOnCompletionListener(this);
        }
    }
    /**
     * Creates and starts the thread once; later calls do nothing.
     */
    private void initThread() {
        if (playerThread == null) {
            playerThread = new HandlerThread("playHandlerThread");
            playerThread.start();
        }
    }


    /**
     * Plays once on A, since looping is passed as false. The descriptor is closed after
     * setDataSource and prepareAsync have returned, and an IOException from close is ignored.
     */
    public void playRawResource(Context context, int rawId) {
        try {
            AssetFileDescriptor fileDescriptor = context.getResources().openRawResourceFd(rawId);
            try {
                playDescriptorA(fileDescriptor,false);
                fileDescriptor.close();
            } catch (IOException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * context and resId are stored before the resource is opened so that onCompletion can reopen
     * it. Looping is passed as true, so B replays the resource each time it finishes.
     */
    public void playRawResourceB(Context context, int rawId) {
        this.context=context;
        this.resId=rawId;
        try {
            AssetFileDescriptor fileDescriptor = context.getResources().openRawResourceFd(rawId);
            try {
                playDescriptorB(fileDescriptor,true);
                fileDescriptor.close();
            } catch (IOException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reset works from any player state, so no stop is needed first. A null descriptor returns
     * before looping is changed. The caller keeps ownership of the descriptor and closes it.
     */
    public void playDescriptorA(AssetFileDescriptor fileDescriptor, boolean isLooper) {
        try {
            AppLog.logToFileDebug("mediaPlayer","playUrl file isLooper " + isLooper);
            if (fileDescriptor == null) {
                return;
            }
            looping=isLooper;
            playerA.reset();
            playerA.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            playerA.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as playDescriptorA but drives playerB; it also overwrites the looping flag that A's
     * restart reads.
     */
    public void playDescriptorB(AssetFileDescriptor fileDescriptor, boolean isLooper) {
        try {
            AppLog.logToFileDebug("mediaPlayer","playUrl file isLooper " + isLooper);
            if (fileDescriptor == null) {
                return;
            }
            looping=isLooper;
            playerB.reset();
            playerB.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            playerB.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered on both players, but buffering percentages are ignored.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Called for either player. Each branch restarts only the player that completed.
        // Exceptions are dropped.
        try {
            // state 5 is set by pause()
            if (state== 5)return;
            if (state ==6) return;
            // This restarts through playUrl, which re-prepares both players from sourceUrl rather
            // than A alone and sets looping back to true.
            if (mp == playerA && looping){
                playUrl(sourceUrl);
            }
            // Reopens the raw resource saved by playRawResourceB, again with looping on.
            if (mp == playerB && looping){
                playRawResourceB(context,resId);
            }
        }catch (Exception e){ }
    }

    /**
     * Starts whichever player finished preparing. state becomes 3 as soon as either one is ready,
     * even if the other is still preparing.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.start();
            state= 3;
        }catch (Exception e){
        }
    }
    //play Url
    public void playUrl(String url) {
        try {
            AppLog.logToFileDebug("mediaPlayer","playUrl");
            // Set before the checks below, so looping turns on even when the call then returns on
            // an empty URL or no network.
            looping=true;
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // With no network the call returns silently, leaving sourceUrl and the players
            // unchanged.
            if (!NetworkUtil.isNetworkAvailable(App.getContext())) {
                return;
            }
            // Stored before dispatch because message 101 carries no URL; the handler reads this
            // field instead.
            sourceUrl=url;
            // The zero-delay post moves player setup onto the handler thread. An instance built
            // with true has no handler thread and sets up its players here.
            if (playerHandler == null) {
                playSourceUrl();
            } else {
                playerHandler.sendEmptyMessageDelayed(101, 0);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each field is nulled outside its try, so the reference is dropped even when stop or release
     * throws. The next playUrl then builds fresh players through initPlayers.
     */
    public void stopAll() {
        if (playerA !=null){
            try {
                playerA.stop();
                playerA.release();
                state= 0;
                if (fileDescriptor!=null){
                    fileDescriptor.close();
                    fileDescriptor=null;
                }
            }catch (Exception e){

            }

        }
        playerA =null;
        if (playerB!=null){
            try {
                playerB.stop();
                playerB.release();
                state= 0;
                if (fileDescriptor!=null){
                    fileDescriptor.close();
                    fileDescriptor=null;
                }
            }catch (Exception e){

            }

        }
        playerB=null;
        // only created by the handler-thread constructor
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only playerB is paused, and A keeps playing. state becomes 5 only when playerB exists, which
     * is what keeps onCompletion from restarting.
     */
    public void pause() {
        AppLog.logToFileDebug("mediaPlayer","playUrl pause");
        try {
            if (playerB!=null){
                state= 5;
                playerB.pause();
            }
        }catch (Exception e){

        }
    }
}
