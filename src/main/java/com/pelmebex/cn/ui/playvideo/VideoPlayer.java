/*
 * Customises the JzvdStd player with its own layout, a pause/resume toggle on taps of the video
 * surface or start button, an EventBus post when buffering ends, start button visibility by state
 * and a one-time mobile-data tip toast. Taps go through toggleStartPlay, which asks
 * updateStartLayout whether playback is running. It then pauses or resumes through Jzvd's static
 * goOnPlayOnPause and goOnPlayOnResume. startVideo runs the same layout update, then starts
 * playback only while allowStart is true.
 */
package com.pelmebex.cn.ui.playvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.net.WifiState;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.pelmebex.cn.R;
import com.pelmebex.cn.application.App;

import app.main.core.log.Logger;
import app.util.ActionInfo;
import app.util.ActivityHolder;
import app.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The static flags are shared by every player instance. allowStart gates super.startVideo() for all of
 * them, and wifiTipShown keeps the mobile-data tip to a single showing while it stays true.
 */
@SuppressLint("WrongConstant")
public class VideoPlayer extends JzvdStd {


    private FrameLayout surfaceContainer;
    public LinearLayout startLayout;
    public int retryCount = 0;
    public static boolean allowStart = true;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void init(Context context) {
        super.init(context);
        // A static Jzvd call, so the fill-and-crop display type is set class-wide each time any
        // VideoPlayer initializes.
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
        // If a view is missing, the exception is only logged, the click listeners after it are not
        // attached, and init still returns normally.
        try {
            surfaceContainer = findViewById(R.id.surface_container);
            startLayout = findViewById(R.id.start_layout);
            surfaceContainer.setOnClickListener(view -> {
                onSurfaceClick(view);
            });
            findViewById(R.id.start).setOnClickListener(view -> {
                onStartClick(view);
            });
        } catch (Exception e) {
            Logger.logTag("JZVD", "init error:" + e.getMessage());
            Logger.log("");
        }

    }

    private double computeRatio(int widthPixels) {

        double ratio = 0;
        return ratio;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_play_video_layout;
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        Logger.logTag("JZVD", "SmallVideoPlayer Error:" + what + " extra:" + extra);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        Logger.logTag("MEDIAPLAYER_ONCOMPLETION", "onCompletion");
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        // Only MEDIA_INFO_BUFFERING_END posts ActionInfo(TYPE_VIDEO) carrying extra as text; every
        // other code only reaches super.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            Logger.logTag("MEDIAPLAYER_ONCOMPLETION", "onInfo what - " + what + " extra - " + extra);
            // extra is sent as text; for example, 0 becomes "0".
            EventBus.getDefault().post(new ActionInfo(ActionInfo.TYPE_VIDEO, "" + extra));
        }
    }

    // 根据播放状态更新开始按钮
    @Override
    public void updateStartImage() {
        // INVISIBLE for STATE_ERROR keeps the view's layout space, while STATE_PLAYING and
        // STATE_AUTO_COMPLETE remove it with GONE. replayTextView is hidden in every state.
        if (state != STATE_PLAYING) {
            if (state == STATE_ERROR) {
                startButton.setVisibility(View.INVISIBLE);
            } else if (state != STATE_AUTO_COMPLETE) {
                startButton.setImageResource(R.drawable.jz_click_play_selector);
            } else {
                startButton.setVisibility(View.GONE);
            }
        } else {
            startButton.setVisibility(View.GONE);
        }
        replayTextView.setVisibility(View.GONE);
    }

    @Override
    public void onStatePause() {
        Logger.log("JZVD onStatePause");
        super.onStatePause();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        // These three are forced after super runs: bottom progress bar visible, loading spinner
        // gone, start button visible. The matching arguments therefore have no lasting effect on
        // them.
        bottomProgressBar.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
    }

    /**
     * The surface and the start button share this same toggle.
     */
    private void onStartClick(View view) {
        toggleStartPlay();
    }

    private void onSurfaceClick(View view) {
        toggleStartPlay();
    }


    /**
     * Returns true only for STATE_PLAYING, and then shows startLayout. STATE_NORMAL hides it;
     * other states leave it unchanged.
     */
    @SuppressLint("WrongConstant")
    private boolean updateStartLayout() {
        Logger.logTag("bobge", "currentState:" + this.state);
        if (state == STATE_PLAYING) {
            startLayout.setVisibility(View.VISIBLE);
            return true;
        } else if (state == STATE_NORMAL) {
            startLayout.setVisibility(View.GONE);
        }
        return false;
    }

    private void toggleStartPlay() {
        // Without a network connection the tap does nothing.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            // Besides reporting playback, this call shows or hides startLayout before the decision
            // is made.
            boolean isPlay = updateStartLayout();
            if (isPlay) {
                // While playing, pause and show the start button. Any other state calls resume and
                // hides the button.
                Jzvd.goOnPlayOnPause();
                findViewById(R.id.start).setVisibility(View.VISIBLE);
            } else {
                Jzvd.goOnPlayOnResume();
                findViewById(R.id.start).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void startVideo() {
        try {
            // Called for its effect on startLayout; the returned flag is only logged.
            boolean isPlay = updateStartLayout();
            Logger.logTag("bobge", "startVideo isPlay() " + isPlay);
            Logger.logTag("PreLoadVideo", "");
            // With allowStart false nothing starts, though startLayout was still updated above.
            if (allowStart) {
                super.startVideo();
            }
        } catch (Exception e) {
            Logger.logTag("JZVD", "startVideo error:" + e.getMessage());
        }
    }

    /**
     * Nothing in this class sets it back to false, so within one process the tip appears at most
     * once across all players.
     */
    public static boolean wifiTipShown = false;

    @Override
    public void showWifiDialog() {
        try {
            // Shown only off Wi-Fi, only while Jzvd.WIFI_TIP_DIALOG_SHOWED is false, and only once.
            if (!WifiState.isWifiConnected(getContext()) && !Jzvd.WIFI_TIP_DIALOG_SHOWED && !wifiTipShown) {
                // Set before the toast is built, so if inflation throws, the tip still counts as
                // shown and is not retried.
                wifiTipShown = true;
                // The toast uses the application context, while its view is inflated from the
                // activity held by ActivityHolder.
                Toast toast = new Toast(App.getContext());
                View tipView = LayoutInflater.from(ActivityHolder.getInstance().getActivity()).inflate(R.layout.video_net_tips, null);
                TextView descTextView = tipView.findViewById(R.id.tv_desc);
                descTextView.setText("当前非wifi环境，请注意流量消耗");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(tipView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (Exception e) {
            Logger.logTag("JZVD", "showWifiDialog error:" + e.getMessage());
        }
    }
}
