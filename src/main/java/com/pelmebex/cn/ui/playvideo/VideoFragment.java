/*
 * Shows a vertically paged feed of question videos read from a bundled JSON asset, with guide
 * hints, a scrolling barrage, and reward and progress overlays. onCreateView inflates the layout,
 * and initData wires views and listeners before refreshData runs the load. onLoadSuccess takes six
 * consecutive entries from a random start, loadData sets up the barrage, guides and no-network
 * view, and handleDataList replaces or appends videoList. Paging callbacks switch which
 * VideoPlayer runs, and reaching the last page appends another batch. Lifecycle and visibility
 * callbacks play or release the player at child 0, while EventBus events reload, rewind an
 * animation or count swipes.
 */
package com.pelmebex.cn.ui.playvideo;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.Jzvd;

import com.airbnb.lottie.LottieAnimationView;
import com.pelmebex.cn.R;
import com.pelmebex.cn.application.App;
import com.pelmebex.cn.ui.playvideo.custom.NoNetFrameLayout;
import com.pelmebex.cn.ui.playvideo.custom.TitleView;
import com.pelmebex.cn.ui.playvideo.custom.VSwipeRefreshLayout;
import com.pelmebex.cn.ui.playvideo.itemholder.VideoItemHolder;
import com.pelmebex.cn.ui.playvideo.widget.PagerLayoutManager;

import app.util.ActionInfo;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.IntHolder;
import app.util.ItemHolder;
import app.util.NetworkUtil;
import app.util.ReportBoxTracker;
import app.util.SharedPrefs;
import app.util.VideoPreloader;
import app.callback.PlaybackCallback;
import app.model.CourseInfo;
import app.model.PlayState;
import app.model.VideoEntity;
import app.util2.ItemClickListener;
import app.util2.MusicPlayer;
import app.util.LogUtil;

import lib.async.request.core.RequestTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("WrongConstant")
public class VideoFragment extends BaseFragment {


    /**
     * Pull-to-refresh container whose spinner is driven by refreshData and setRefreshing.
     */
    private VSwipeRefreshLayout refreshLayout;
    /**
     * Child index 0 of this recycler is what playVideo, pausePlayer and the ActionInfo handler
     * treat as the current page.
     */
    private RecyclerView answerRecycler;  //视频集合

    private BarrageView barrageView;  //弹幕
    private ImageView barrageItemIcon;

    private RelativeLayout barrageLayout;
    private ImageView barrageIcon;
    private TextView infoText;

    private NoNetFrameLayout noNetLayout;
    private RelativeLayout containerLayout;

    private TitleView titleView;
    private LinearLayout netEmptyLayout;
    private TextView endText;

    /**
     * Adapter position whose player switchPlayer last started. It starts at -1, so the first
     * switch to position 0 is not skipped as a repeat.
     */
    private int playingPosition=-1;

    /**
     * Lets onResume skip playVideo on the very first resume and act on every later one.
     */
    private boolean isFirstResume = true;


    private Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * The list handed to AnswerVideoAdapter in initViews. handleDataList clears or extends it and
     * then notifies the adapter.
     */
    private List<ItemHolder.Item> videoList;
    /**
     * Holds only the latest parsed batch, because onLoadSuccess clears it before every read.
     */
    private List<ItemHolder.Item> mTempList;

    public AtomicBoolean requestFlag = new AtomicBoolean(false);
    private AnswerVideoAdapter answerAdapter;

    /**
     * Reset to 1, together with loadOffset, on every refreshData call.
     */
    private int pageNumber = 1;
    private Handler delayHandler = new Handler(Looper.getMainLooper());
    private boolean isLoading = false; //是否加载中。
    private long playStartTime = 0;

    private int selectedIndex = 0;
    /**
     * Set once an answer is chosen. After that, TYPE_VIDEO events flash the swipe hint instead of
     * moving the guide highlight.
     */
    private boolean isSubmitted;

    /**
     * The layout manager attached to answerRecycler. Its page callbacks drive switchPlayer and the
     * batch append.
     */
    private PagerLayoutManager pagerLayoutManager;
    private PagerLayoutManager viewPagerLayoutManager;


    private long lastClickTime = 0;


    private int guideCount;

    // 是否开启引导层的提示
    private boolean isShowGuideDialog = true;
    private int clickIndex = 0;


    /**
     * Stays -1 until onItemChanged accepts a position inside videoList.
     */
    private int mCurrentSelectedPosition = -1; //记录手动滑动手动的

    private int mLastPosition = 0;

    private PlaybackCallback selectionListener;

    private RequestTask requestHandle = null;


    public static boolean autoPlayOff = false;
    public int loadOffset = 0;

    //是否是自动化播放
    private boolean isAutoPlay = false;

    private View dayRewardView;

    private RelativeLayout redView;
    private RelativeLayout progressLeft;
    private RelativeLayout guideRedLayout;
    private TextView progressAllText;
    private ProgressBar progressBar;
    private TextView levelText;
    private TextView progressText;
    private int redCount = 0;
    private ImageView redIcon;
    private LottieAnimationView redAnim;

    private boolean isRedShown = false;

    private int answeredPosition = -1;

    private LottieAnimationView coinAnim;

    private boolean isPaused = false;
    private ImageView lianduiImage;
    private LinearLayout lianduiNum;
    private RelativeLayout rewardView;
    private TextView incomeText;
    private TextView cashText;
    private RelativeLayout cashView;
    private RelativeLayout lianduiView;
    private LottieAnimationView boomAnim;
    private LottieAnimationView dayRewardAnim;
    private TextView lotteryText;
    private int bonusCount = 0;
    private int streakCount = 0;
    private TextView tipsText, guessTipsText;

    private int tempCount = 0;

    private RelativeLayout scrollGuideView;

    /**
     * Read by progressLeft's click handler. When it is null, a click just closes the panel.
     */
    private CourseInfo rewardInfo;

    private CourseInfo courseInfo;

    private long rewardTime;

    private long lastAnimTime = 0;

    private View guideItemView;

    /**
     * View holder of the first attached child. loadData and the TYPE_VIDEO handler refresh it, and
     * it is passed to the adapter's guide methods.
     */
    private VideoItemHolder currentItemHolder;

    /**
     * Set by refreshData and cleared by setRefreshing(false) inside onLoadSuccess. While true, the
     * recycler's touch listener consumes every touch.
     */
    private boolean isRefreshing;

    private List<PlayState> playStates;

    private ViewGroup videoContainer;

    private ObjectAnimator scaleAnimator;

    @Override
    public String getPageName() {
        return "p_answer";
    }

    /**
     * The call order matters. findViews and initViews fill the view fields, initListeners needs
     * noNetLayout, pagerLayoutManager and refreshLayout from initViews, and refreshData needs
     * answerAdapter. So the first load runs only after all of them exist.
     */
    public void initData(Bundle bundle) {
        LogUtil.debug("initData");
        findViews();
        initViews();
        initListeners();
        refreshData(false);
        setExtra();
        EventBus.getDefault().register(this);
        AppLog.logToFileDebug("setUserVisibleHint", ">>onCreateView ");
    }

    /**
     * Loading is started from initData instead, so this hook stays empty.
     */
    @Override
    public void loadData() {

    }

    private void findViews() {
        scrollGuideView = rootView.findViewById(R.id.scroll_guide_view);
        coinAnim = rootView.findViewById(R.id.lottie_coin);

        coinAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        netEmptyLayout = rootView.findViewById(R.id.layout_net_empty);

        endText = rootView.findViewById(R.id.tv_end_text);

        cashView = rootView.findViewById(R.id.cash_view);

        containerLayout = rootView.findViewById(R.id.layout_container);

        titleView = rootView.findViewById(R.id.title_view_top);

        barrageView = rootView.findViewById(R.id.barrage_view);


        guessTipsText = rootView.findViewById(R.id.tv_guess_tips);
        lianduiImage = rootView.findViewById(R.id.liandui_img);
        lianduiView = rootView.findViewById(R.id.liandui_view);
        lianduiNum = rootView.findViewById(R.id.liandui_num);

        incomeText = rootView.findViewById(R.id.income_tv);
        rewardView = rootView.findViewById(R.id.reward_view);
        cashText = rootView.findViewById(R.id.cash_tv);


        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Runs after lianduiView and rewardView are looked up above, because it changes their
        // visibility when versionCode is 1.
        applyStyle();

        guideItemView = rootView.findViewById(R.id.img_guide_item);
        // 每日福利
        dayRewardView = rootView.findViewById(R.id.day_reward_view);
        lotteryText = rootView.findViewById(R.id.tv_lottery);
        dayRewardAnim = rootView.findViewById(R.id.day_reward_img_anim);
        barrageIcon = rootView.findViewById(R.id.checkbox_icon);

        redView = rootView.findViewById(R.id.red_view);
        progressLeft = rootView.findViewById(R.id.progress_left);

        // 引导层的红包
        guideRedLayout = rootView.findViewById(R.id.layout_guide_red);


        redAnim = rootView.findViewById(R.id.red_cg_anim);

        progressBar = rootView.findViewById(R.id.progress_bar_cg);
        progressText = rootView.findViewById(R.id.tv_progress);

        progressAllText = rootView.findViewById(R.id.tv_progress_all);
        levelText = rootView.findViewById(R.id.game_level);
        redIcon = rootView.findViewById(R.id.red_cg_icon);

        boomAnim = rootView.findViewById(R.id.img_boom);

        barrageLayout = rootView.findViewById(R.id.lay_barrage);

        barrageItemIcon = rootView.findViewById(R.id.img_icon);
        infoText = rootView.findViewById(R.id.tv_info);
        progressRed = rootView.findViewById(R.id.progress_red);
        progressBottomLayout = rootView.findViewById(R.id.progress_bottom);

        dayRewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击事件
            }
        });


        // Closes the progress panel five seconds after the views are built. toggleProgress ignores
        // this if the panel is not VISIBLE by then. The Handler binds to the creating thread's
        // looper, which here is the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleProgress(false);
            }
        }, 5000);


        progressLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardInfo != null) {
                    int kind = rewardInfo.getDetail().getKind();

                    // Kind 1 is tracked and the panel closes after a 500 ms delay. Any other
                    // kind, or a null rewardInfo, closes it at once.
                    if (kind == 1) {
                        ReportBoxTracker.trackEvent("u_click_home_chou_jiang", null);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toggleProgress(false);
                            }
                        }, 500);

                    } else {
                        toggleProgress(false);
                    }
                } else {
                    toggleProgress(false);
                }
            }
        }); //OnClickListener

        // Toggles the progress panel directly, without toggleProgress's versionCode check, and
        // tracks which way it went. Opening clears redView's background and closing clears
        // guideRedLayout's.
        redView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressLeft.getVisibility() == View.VISIBLE) {

                    ReportBoxTracker.trackEvent("u_click_progress_close", null);
                    progressLeft.setVisibility(View.GONE);
                    guideRedLayout.setBackgroundResource(0);
                } else {
                    ReportBoxTracker.trackEvent("u_click_progress_open", null);
                    progressLeft.setVisibility(View.VISIBLE);
                    redView.setBackgroundResource(0);
                }

            }
        }); //OnClickListener

        initBarrageSwitch();
    }

    /**
     * When versionCode is 1, the barrage and its switch stay as the layout and applyStyle left
     * them, and the switch gets no click listener.
     */
    private void initBarrageSwitch() {
        if (AppConfig.versionCode != 1) {
            barrageView.setVisibility(View.VISIBLE);
            barrageIcon.setVisibility(View.VISIBLE);
            setBarrageClick();
        }
    }

    /**
     * Flips the persisted barrage flag, which defaults to true when never stored, and starts or
     * stops the barrage to match. addBarrageItems reads the same key, so the choice holds across
     * later reloads.
     */
    private void setBarrageClick() {
        barrageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpened = SharedPrefs.getBoolean("file_user_data", "key_barrage_status", true);
                if (isOpened){
                    ReportBoxTracker.trackEvent("b_click_barrage_close",null);
                    barrageView.stop();
                    barrageView.setVisibility(View.INVISIBLE);
                    barrageIcon.setBackgroundResource(R.drawable.close_barrage);
                    SharedPrefs.putBoolean("file_user_data", "key_barrage_status", false);
                }else{
                    ReportBoxTracker.trackEvent("b_click_barrage_open",null);
                    barrageView.start();
                    barrageView.setVisibility(View.VISIBLE);
                    barrageIcon.setBackgroundResource(R.drawable.open_barrage);
                    SharedPrefs.putBoolean("file_user_data", "key_barrage_status", true);
                }
            }
        });

    }

    /**
     * Called at the start of every loadData to clear the streak view and the swipe hint.
     */
    private void hideGuide() {
        lianduiView.setVisibility(View.GONE);
        scrollGuideView.setVisibility(View.GONE);
    }

    /**
     * 重置引导
     */
    private void resetGuide() {
    }


    private RelativeLayout progressRed;
    private LinearLayout progressBottomLayout;

    // 答题回调
    private void initAnswerListener() {
        prepareAnswers();
        LogUtil.debug("initAnswerListener");
        // loadData calls this on each pass that gets past the network check, so a new listener is
        // set every time.
        answerAdapter.setAnswerListener(new AnswerVideoAdapter.AnswerListener() {

            @Override
            public void onAnswerSelected(int questionId, String selectedId) {
                // Marking the answer as submitted switches the TYPE_VIDEO handler from moving the
                // highlight to flashing the swipe hint.
                isSubmitted = true;
                answerAdapter.hideGuides(currentItemHolder);
                AppLog.logToFileDebug("GuessVideoFragment", "onAnswerItemClick:answer_id " + selectedId + " ");
                // The hint shows for two seconds if it is hidden or if the user has swiped at
                // least once since the last page change. If it is already visible, a second hide
                // is posted, and the earlier hide still fires after its own two seconds.
                if (swipeCount >= 1 || scrollGuideView.getVisibility() == View.GONE) {
                    scrollGuideView.setVisibility(View.VISIBLE);
                    scrollGuideView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollGuideView.setVisibility(View.GONE);
                        }
                    }, 2000);
                }


            }


        });
    }

    private void prepareAnswers() {
    }

    /**
     * Acts only when versionCode is 1, hiding the reward, title, barrage and animation overlays;
     * other values leave visibility untouched. loadData calls it again at its end, so views shown
     * earlier in that call are hidden again.
     */
    private void applyStyle() {
        if (AppConfig.versionCode == 1) {
            lianduiView.setVisibility(View.INVISIBLE);
            rewardView.setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.title_view_top).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.checkbox_icon).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.barrage_view).setVisibility(View.INVISIBLE);


            rootView.findViewById(R.id.day_reward_view).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.layout_guide_red).setVisibility(View.GONE);
            rootView.findViewById(R.id.red_cg_anim).setVisibility(View.GONE);
            rootView.findViewById(R.id.lottie_coin).setVisibility(View.GONE);
            rootView.findViewById(R.id.img_boom).setVisibility(View.GONE);
            rootView.findViewById(R.id.lay_barrage).setVisibility(View.GONE);
        }

    }

    private void onLayoutReady() {
    }

    /**
     * playingPosition changes only when the page's view is attached. If findViewByPosition returns
     * null, the call returns early and a later call for the same index tries again.
     */
    private void switchPlayer(int index) {

        if (index == playingPosition) {
            return;//如果是同一个视频 则不需要切换
        }

        View view = pagerLayoutManager.findViewByPosition(index);
        if (view == null) {
            return;
        }
        //开启当前视频
        ViewGroup root = view.findViewById(R.id.root_view);
        VideoPlayer player = root.findViewById(R.id.video_layout);
        playingPosition = index;
        // Releasing before the start keeps the previous page's player from running alongside the
        // new one.
        Jzvd.releaseAllVideos();


        startPlayer(player);
    }


    private void startPlayer(VideoPlayer player) {

        player.startVideo();

    }

    /**
     * Moves the videoPlayer last set by playVideo into viewGroup at child index 0, below its other
     * children. Removing it first keeps it from being added twice to the same parent.
     */
    private void attachPlayer(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.removeView(videoPlayer);
        }
        viewGroup.addView(videoPlayer, 0);
    }

    private VideoPlayer videoPlayer;


    /**
     * index is a child index of answerRecycler, not an adapter position, and callers pass 0 for
     * the first attached child. When that child exists, all Jzvd players are released first. Then,
     * if its video_layout is a VideoPlayer, that player is kept in videoPlayer, playStartTime
     * records the start, and the player starts.
     */
    private void playVideo(int index) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        View currentItemView = answerRecycler.getChildAt(index);
        if (currentItemView != null) {

            Jzvd.releaseAllVideos();
            FrameLayout videoLayout = currentItemView.findViewById(R.id.video_layout);
            if (videoLayout != null && videoLayout instanceof VideoPlayer) {
                videoPlayer = (VideoPlayer) videoLayout;
                AppLog.logToFileDebug("GuessVideoFragment", "playVideo:" + index);

                playStartTime = System.currentTimeMillis();

                LogUtil.debug("playVideo 88888888888   play video");
                videoPlayer.startVideo();
            }
        }
    }

    private void initListeners() {
        noNetLayout.setRefreshListener(new NoNetFrameLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshData(false);
            }
        });


        // Returning isRefreshing consumes touches while a load runs, so the recycler cannot be
        // paged mid-refresh.
        answerRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isRefreshing;
            }
        });


        selectionListener = new PlaybackCallback() {
            @Override
            public void onProgress(int progress, boolean isFinish) {

                AppLog.logToFile("GuessVideoFragment", " 选中位置:" + progress + "  是否是滑动到底部:" + isFinish + " mCurrentSelectedPosition " + mCurrentSelectedPosition
                        + " mLastPosition " + mLastPosition + " isSubmit " + isSubmitted);
            }

            @Override
            public void onStateChanged(boolean isPlaying, int position) {
            }

            @Override
            public void onFinish() {

            }

        };

        pagerLayoutManager.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the pager always targets adapter position 0, which switchPlayer skips
                // if that page is already playing.
                switchPlayer(0);
            }

            @Override
            public void onItemSelected(int position, boolean isLast, View view) {
                Log.e("GuessVideoFragment", "onPageSelected 释放位置:" + position + " 下一页:" + isLast + " mCurrentSelectedPosition " + mCurrentSelectedPosition);
                // Reaching the last page appends a fresh batch before switching.
                // onLoadSuccess(true) keeps videoList and adds up to six more items.
                if (isLast) {
                    onLoadSuccess(true, "");
                }
                // switchPlayer runs after the append, so the new items are already in the adapter
                // when the player changes.
                switchPlayer(position);

            }

            @Override
            public void onItemChanged(boolean isNext, int position, View view) {
                Log.e("GuessVideoFragment", " 释放位置:" + position + " 下一页:" + isNext + " mCurrentSelectedPosition " + mCurrentSelectedPosition);

                // Positions outside videoList are ignored, so neither the selection nor the swipe
                // count changes for them.
                if (videoList == null || videoList.size() == 0 || position >= videoList.size()) {
                    return;
                }
                mCurrentSelectedPosition = position;
                // Resetting here means the answer callback's swipeCount >= 1 test counts only
                // swipes made on the current page.
                swipeCount = 0;

            }
        });


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Makes the next handleDataList enable the hand guide once and then clear this
                // flag.
                needRefreshList = true;

                refreshData(false);
            }
        });

    }


    /**
     * 页面加载成功
     */
    private void onLoadSuccess(boolean isLoadMore, String content) {

        // Runs synchronously, reading and parsing the asset on the calling thread. The spinner
        // that refreshData shows is therefore cleared within the same call by
        // setRefreshing(false).
        AppLog.logToFile("devuser", " doSuccess isLoadMore:" + isLoadMore);
        mTempList.clear();
        String videoJson = readVideoJson(App.getContext());
        List<ItemHolder.Item> items = parseVideoList(videoJson);
        mTempList.addAll(items);
        // Preloading uses the author of the batch's first item, so the parse must have produced at
        // least one entry.
        VideoPreloader.getInstance().preload(mTempList.get(0).getAuthor());


        // On the first load from initData the adapter is still empty and no child is attached.
        // loadData's guide step then throws inside its own try block and is skipped.
        loadData("0", "");

        setRefreshing(false);
        handleDataList(isLoadMore);

        if (AppConfig.initialized) {
            resetState();
        }
    }


    /**
     * isLoadMore false replaces the list and true appends to it. For example, a first load
     * followed by two next-page loads gives 6 + 6 + 6 = 18 items.
     */
    private void handleDataList(boolean isLoadMore) {

        if (!isLoadMore) { //非刷新的情况下
            try {
                videoList.clear();
            } catch (Exception e) {
                AppLog.logToFile("devuser", "handleDataList error:" + e.getMessage());
                return;
            }
        }
        if (needRefreshList) {
            answerAdapter.setHandGuideEnabled(needRefreshList);
            needRefreshList = false;
        }
        videoList.addAll(mTempList);

        // The whole data set is reported as changed, so every visible page is rebound, not just
        // the appended range.
        answerRecycler.getAdapter().notifyDataSetChanged();
        AppLog.logToFile("devuser", "mVideoList.size:" + videoList.size());

        return;

    }


    private void hideTitle() {
        if (titleView != null) {
            titleView.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Does nothing when versionCode is 1. Showing works only from GONE and hiding only from
     * VISIBLE, so a panel left INVISIBLE is not changed either way. Showing clears redView's
     * background, and hiding clears guideRedLayout's.
     */
    private void toggleProgress(boolean flag) {
        if (AppConfig.versionCode != 1) {
            if (flag) {
                if (progressLeft.getVisibility() != View.GONE) {
                    return;
                }
                progressLeft.setVisibility(View.VISIBLE);

                redView.setBackgroundResource(0);
            } else {
                if (progressLeft.getVisibility() != View.VISIBLE) {
                    return;
                }
                progressLeft.setVisibility(View.GONE);
                guideRedLayout.setBackgroundResource(0);
            }
        }
    }

    /**
     * 重置状态
     */
    private void resetState() {
    }

    private void setExtra() {

    }


    // 从随机起点取出6条视频数据
    private List<ItemHolder.Item> parseVideoList(String videoJson) {
        // Each entry's data object supplies question, subject_name, play_url, error_answer and
        // cover_url, and any missing key gives null. If the array ends before six entries,
        // getJSONObject throws JSONException. That exception is caught, so the items read so far
        // are returned, possibly none.
        List<ItemHolder.Item> responseList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(videoJson.toString());
            LogUtil.debug("jsonArray-----" + jsonArray);
            int totalSize = jsonArray.length();

            int startIndex = randomStartIndex(totalSize);
            LogUtil.debug("randomSize-----" + startIndex);

            for (int i = startIndex; i < startIndex + 6; i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                JSONObject jsonData = json.optJSONObject("data");
                String title = jsonData.optString("question", null);
                String content = jsonData.optString("subject_name", null);
                String url = jsonData.optString("play_url", null);
                String errorAnswer = jsonData.optString("error_answer", null);
                String coverUrl = jsonData.optString("cover_url", null);

                ItemHolder.Item item = new ItemHolder.Item(title, content, url, errorAnswer, coverUrl);

                responseList.add(item);//将数据添加到List集合中
            }


        } catch (JSONException e) {
            LogUtil.debug("jsonArray---err--" + e.getMessage());
            e.printStackTrace();
        }
        return responseList;
    }

    /**
     * Arrays of 20 or fewer entries always start at index 1, so at least seven entries are needed
     * for a full batch. For larger arrays, a first draw inside the first or last 20 is replaced by
     * a draw in [size/4, size/2). For 100 entries, a draw of 90 is at least 80, so it is redrawn
     * as 25 + nextInt(25), giving 25 to 49. A draw of 40 is kept. Either way, start + 6 stays
     * within the array.
     */
    private int randomStartIndex(int totalSize) {
        int startIndex = 1;
        boolean isLongVideo = totalSize > 20;
        if (isLongVideo) {
            startIndex = new Random().nextInt(totalSize);
            // 落在首尾20条以内时，改取 长度/4 ~ 长度/2 之间的数字
            if (startIndex >= totalSize - 20 || startIndex < 20) {
                startIndex = new Random().nextInt(totalSize / 2 - totalSize / 4) + totalSize / 4;
            }
        }
        return startIndex;
    }

    // 加载视频数据
    private void loadData(String question, String debug) {
        // Starts by clearing the guide overlays. Without a network it shows the empty view and
        // returns before touching the barrage, the listener or the guides.
        hideGuide();
        if (answerAdapter != null) {
            if (!isShowGuideDialog) {
                answerAdapter.hideGuides(currentItemHolder);
            }
        }
        AppLog.logToFileDebug("setUserVisibleHint", ">>loadData ");

        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showNoNet(true);
            return;
        }

        AppLog.logToFileDebug("GuessVideoFragment", "question=" + question);

        try {
            showNoNet(false);

            // A fresh list each time, which addBarrageItems fills with its fixed entries.
            addBarrageItems(new ArrayList<>());


            initAnswerListener();

            try {
                AppLog.logToFileDebug("GuessVideoFragment", "question>>isShowGuideDialog " + isShowGuideDialog);
                if (isShowGuideDialog) {
                    // With no attached child, the position lookup below throws. The catch then
                    // skips the highlight and leaves the no-network view hidden.
                    answerAdapter.notifyItemChanged(mCurrentSelectedPosition);


                    // 获取当前position
                    int currentPosition = ((RecyclerView.LayoutParams) answerRecycler.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                    currentItemHolder = (VideoItemHolder) answerRecycler.findViewHolderForAdapterPosition(currentPosition);

                    AppLog.logToFileDebug("GuessVideoFragment", "question>>answerAdapter " + answerAdapter);
                    if (answerAdapter != null) {
                        answerAdapter.updateGuideHighlight(currentPosition, currentItemHolder);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            resetGuide();

            // Runs after addBarrageItems, so when versionCode is 1 the barrage it may have shown
            // is hidden again.
            applyStyle();
            onLayoutReady();


        } catch (Exception e) {
            // Any other failure in the setup is logged and treated like a missing network.
            AppLog.logException("GuessVideoFragment", e);
            AppLog.logToFileDebug("GuessVideoFragment", "onError =e " + e);
            showNoNet(true);
        }
    }

    private void showNoNet(boolean flag) {
        // netEmptyLayout shows only while flag is set. Every call replaces its listener. Tapping
        // it retries loadData.
        netEmptyLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        netEmptyLayout.setOnClickListener(new View.OnClickListener() {
            private View clickedView;

            @Override
            public void onClick(View v) {
                clickedView = v;
                loadData("0", "");
            }
        });
    }

    // 展示奖励动画
    private void showReward(VideoEntity reward) {
        // Acts only when versionCode is not 1. When the scale-alpha animation ends, a sound and
        // the coin animation play. One second later the reward view hides and the lesson in reward
        // is completed.
        if (AppConfig.versionCode != 1) {
            rewardView.setVisibility(View.VISIBLE);
            lianduiView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_alpha_redview);
            rewardView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation anim) {
                    MusicPlayer.getDefault().playRawResource(VideoFragment.this.getContext(), R.raw.red);
                    coinAnim.setVisibility(View.VISIBLE);
                    coinAnim.playAnimation();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rewardView.setVisibility(View.GONE);
                            reward.getLesson().complete();
                        }
                    }, 1000);
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }

                @Override
                public void onAnimationStart(Animation anim) {
                }
            });
        }
    }

    /**
     * isLoadMore false also resets the adapter index and shows the spinner. Either way the page
     * counters reset and onLoadSuccess runs at once.
     */
    private void refreshData(boolean isLoadMore) {
        isRefreshing = true;
        if (!isLoadMore) {
            answerAdapter.setCurrentIndex(0);
            refreshLayout.setRefreshing(true);
        }
        loadOffset = 0;
        pageNumber = 1;
        onLoadSuccess(isLoadMore, "");
    }

    /**
     * Releases every Jzvd player when the child at index holds a VideoPlayer. With no such child,
     * or a finishing activity, nothing happens. Exceptions are swallowed, so a failure here does
     * not propagate into the lifecycle callback.
     */
    private void pausePlayer(int index) {
        if (getActivity() == null || getActivity().isFinishing()) {

        } else {
            try {
                View currentItemView = answerRecycler.getChildAt(index);

                if (currentItemView != null) {
                    FrameLayout videoLayout = currentItemView.findViewById(R.id.video_layout);
                    if (videoLayout != null && videoLayout instanceof VideoPlayer) {
                        Jzvd.releaseAllVideos();
                    }
                }
            } catch (Exception e) {
            }


        }
    }


    /**
     * Appends fifteen identical fixed entries to the caller's list, so the list given to
     * barrageView is never empty. The hiding branch therefore runs only when the saved switch is
     * off. The barrage is started only if it is not already running.
     */
    public void addBarrageItems(List<CourseInfo.CourseDetail.OptionItem> optionList) {

        boolean isOpened = SharedPrefs.getBoolean("file_user_data", "key_barrage_status", true);
        for (int i = 0; i < 15; i++) {
            optionList.add(new CourseInfo.CourseDetail.OptionItem("http://img.example/avatar/132",
                    "<font color='" + "#FFFFFF" + "'>奥特曼</font><font color='" + "#FFE16F" + "'>67***⛰️</font><font color='" + "#FFFFFF" + "'>抢劫了</font><font color='" + "#FFE16F" + "'>0.3元</font>"));

        }

        if (optionList != null && optionList.size() > 0) {
            barrageView.setItems(optionList);
        }

        if (isOpened && optionList != null && optionList.size() > 0) {
            if (!barrageView.isRunning()) {
                barrageView.start();
            }
            barrageView.setVisibility(View.VISIBLE);
        } else {
            barrageView.stop();
            barrageView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Keeps isRefreshing, isLoading and the spinner in step. Passing false also lets the recycler
     * receive touches again.
     */
    public void setRefreshing(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
        this.isLoading = isRefreshing;
        refreshLayout.setRefreshing(isRefreshing);
    }

    /**
     * Both list fields are created here. videoList is the one passed to the adapter, and
     * handleDataList fills it later.
     */
    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.swipeRefresh);
        answerRecycler = rootView.findViewById(R.id.video_answer_recyclerview);
        noNetLayout = rootView.findViewById(R.id.network_error_layout);
        viewPagerLayoutManager = new PagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        pagerLayoutManager = new PagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        answerRecycler.setLayoutManager(pagerLayoutManager);
        videoList = new ArrayList<>();
        mTempList = new ArrayList<>();

        answerAdapter = new AnswerVideoAdapter(getActivity(), videoList);
        answerAdapter.setCurrentIndex(0);
        answerRecycler.setAdapter(answerAdapter);

        viewPagerLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Lines are joined without separators, which valid JSON tolerates because line breaks sit only
     * between tokens. An IOException is printed and yields null.
     */
    public String readVideoJson(Context context) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream is = context.getAssets().open("video_data.json");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
            isr.close();
            is.close();
            parseVideoList(stringBuilder.toString());
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData runs inside onCreateView, so every view lookup and the first load happen before
        // the view is returned.
        rootView = inflater.inflate(R.layout.fragment_look_video, container, false);
        initData(null);
        return rootView;
    }

    private View rootView;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.debug("Video onHiddenChanged");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView registers again for a new view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntHolder intHolder) {
        // Value 1 reloads through loadData. Value 2 rewinds the daily reward animation and shows
        // it, but only when versionCode is not 1 and the daily reward panel is visible. Other
        // values are ignored.
        switch (intHolder.value) {

            case 1:
                loadData("0", "");
                break;
            case 2:
                if (AppConfig.versionCode != 1) {
                    if (dayRewardView != null) {
                        if (dayRewardView.getVisibility() == View.VISIBLE) {

                            dayRewardAnim.setVisibility(View.VISIBLE);
                            dayRewardAnim.setProgress(0);


                        }
                    }
                }
                break;
        }
    }


    private boolean needRefreshList;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionInfo actionInfo) {
        int position;
        // TYPE_VIDEO counts a swipe. Before an answer is submitted, it moves the guide highlight
        // to the current page. After that, it flashes the swipe hint for two seconds unless the
        // hint is already showing.
        if (actionInfo.actionType == ActionInfo.TYPE_VIDEO) {
            swipeCount++;

            // The first attached child's adapter position is taken as the current page.
            position = ((RecyclerView.LayoutParams) answerRecycler.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
            currentItemHolder = (VideoItemHolder) answerRecycler.findViewHolderForAdapterPosition(position);

            if (!isSubmitted) {
                answerAdapter.updateGuideHighlight(position, currentItemHolder);
            }else{
                if (scrollGuideView.getVisibility() == View.GONE){
                    scrollGuideView.setVisibility(View.VISIBLE);
                    scrollGuideView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollGuideView.setVisibility(View.GONE);
                        }
                    },2000);
                }
            }


        }


    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug("Video onpause");
        AppLog.logToFileDebug("GuessVideoFragment", "onPause ");
        try {
            // A failure in goOnPlayOnPause is logged, so pausePlayer still runs afterwards.
            Jzvd.goOnPlayOnPause();
        } catch (Exception e) {
            AppLog.logToFile("GuessVideoFragment", "JZVideoPlayer.goOnPlayOnPause() error:" + e.getMessage());
        }

        // Releases the first attached child's player, so the next resume starts it anew through
        // playVideo.
        pausePlayer(0);
    }

    @Override
    public void onResume() {

        super.onResume();

        LogUtil.debug("Video onResume");

        // Later resumes restart the first attached child, whose player onPause released.
        if (!isFirstResume) {
            playVideo(0);
        }

        hideTitle();
        isFirstResume = false;

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.debug("Video setUserVisibleHint");
        AppLog.logToFileDebug("GuessVideoFragment", "setUserVisibleHint isVisible " + isVisibleToUser);

        // allowStart is a static field, so this value is shared across every VideoPlayer instance.
        VideoPlayer.allowStart = isVisibleToUser;


        if (isVisibleToUser) {
            if (!neverResumed) {
                hideTitle();
            }

        }

        // Playback changes after 500 ms. A hide followed by a show within that window runs both
        // runnables in posting order and ends in playback.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisibleToUser) {
                    playVideo(0);
                } else {
                    pausePlayer(0);
                }
            }
        }, 500);

    }

    /**
     * Swipe events since the last page change. Incremented by ActionInfo.TYPE_VIDEO and reset in
     * onItemChanged.
     */
    private int swipeCount = 0;
    private int pendingCount = 0;
}
