package com.pelmebex.cn.ui.playvideo;

import android.annotation.SuppressLint;
import android.content.Context;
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

import lib.event.core.EventHub;

import java.util.HashMap;

/**
 * The static flags are shared by every player instance. allowStart gates super.b0() for all of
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
    public void s(Context context) {
        super.s(context);
        Jzvd.setVideoImageDisplayType(2);
        // A missing view, or one of another type, throws below. The catch logs it, so setup
        // continues without the click handlers.
        try {
            surfaceContainer = (FrameLayout) findViewById(R.id.surface_container);
            startLayout = (LinearLayout) findViewById(R.id.start_layout);
            // Surface taps and the start button go through the same toggle.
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
    public void u(int what, int extra) {
        super.u(what, extra);
        Logger.logTag("JZVD", "SmallVideoPlayer Error:" + what + " extra:" + extra);
    }

    @Override
    public void t() {
        super.t();
        Logger.logTag("MEDIAPLAYER_ONCOMPLETION", "onCompletion");
    }

    @Override
    public void v(int what, int extra) {
        super.v(what, extra);
        // Only what == 702 posts ActionInfo(6) carrying extra as text; every other code only
        // reaches super.
        if (what == 702) {
            Logger.logTag("MEDIAPLAYER_ONCOMPLETION", "onInfo what - " + what + " extra - " + extra);
            EventHub.getDefault().post(new ActionInfo(6, "" + extra));
        }
    }

    // 根据播放状态更新开始按钮
    @Override
    public void Q0() {
        // INVISIBLE for 8 keeps the view's layout space, while 5 and 7 remove it with GONE. i1 is
        // hidden in every state.
        int state = this.a;
        if (state != 5) {
            if (state == 8) {
                l.setVisibility(View.INVISIBLE);
            } else if (state != 7) {
                l.setImageResource(R.drawable.jz_click_play_selector);
            } else {
                l.setVisibility(View.GONE);
            }
        } else {
            l.setVisibility(View.GONE);
        }
        i1.setVisibility(View.GONE);
    }

    @Override
    public void C() {
        Logger.log("JZVD onStatePause");
        super.C();
    }

    @Override
    public void E() {
        super.E();
    }

    @Override
    public void A() {
        super.A();
    }

    @Override
    public void D() {
        super.D();
    }

    @Override
    public void z() {
        super.z();
    }

    @Override
    public void L0(int positionLooped, int duration, int timeElpased, int totaltimeElapsed, int from, int to, int duration1) {
        super.L0(positionLooped, duration, timeElpased, totaltimeElapsed, from, to, duration1);
        a1.setVisibility(View.VISIBLE);
        b1.setVisibility(View.GONE);
        l.setVisibility(View.VISIBLE);
    }

    private void onStartClick(View view) {
        toggleStartPlay();
    }

    private void onSurfaceClick(View view) {
        toggleStartPlay();
    }


    /**
     * Returns true only for 5, and then shows startLayout. 0 hides it; other values leave it
     * unchanged.
     */
    @SuppressLint("WrongConstant")
    private boolean updateStartLayout() {
        Logger.logTag("bobge", "currentState:" + this.a);
        int state = this.a;
        if (state == 5) {
            startLayout.setVisibility(View.VISIBLE);
            return true;
        } else if (state == 0) {
            startLayout.setVisibility(View.GONE);
        }
        return false;
    }

    private void toggleStartPlay() {
        // Without a network the tap does nothing.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            boolean isPlay = updateStartLayout();
            if (isPlay) {
                Jzvd.n();
                findViewById(R.id.start).setVisibility(View.VISIBLE);
            } else {
                Jzvd.o();
                findViewById(R.id.start).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void b0() {
        // updateStartLayout runs even when allowStart is false. Exceptions from the start path are
        // logged and swallowed.
        try {
            boolean isPlay = updateStartLayout();
            Logger.logTag("bobge", "startVideo isPlay() " + isPlay);
            Logger.logTag("PreLoadVideo", "");
            if (allowStart) {
                super.b0();
            }
        } catch (Exception e) {
            Logger.logTag("JZVD", "startVideo error:" + e.getMessage());
            HashMap<String, String> params = new HashMap<>();
            params.put("what", "startVideo");
            params.put("extra", e.getMessage());
        }
    }

    public static boolean wifiTipShown = false;

    @Override
    public void W() {
        try {
            // Shown only off Wi-Fi, only while Jzvd.S0 is false, and only once.
            if (!WifiState.isWifiConnected(getContext()) && !Jzvd.S0 && !wifiTipShown) {
                // Set before the toast is built, so if inflation fails the tip is not tried again.
                wifiTipShown = true;
                Toast toast = new Toast(App.getContext());
                View inflate = LayoutInflater.from(ActivityHolder.getInstance().getActivity()).inflate(R.layout.video_net_tips, null);
                TextView descTextView = (TextView) inflate.findViewById(R.id.tv_desc);
                descTextView.setText("当前非wifi环境，请注意流量消耗");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(inflate);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (Exception e) {
            Logger.logTag("JZVD", "showWifiDialog error:" + e.getMessage());
        }
    }
}
