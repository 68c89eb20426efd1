/*
 * Shows a vertically paged list of videos, plays the page that is on screen through Jzvd-based
 * `VideoPlayer` views, and layers reward, streak, guide and barrage overlays on top.
 * `onCreateView` inflates the layout and calls `initData`, which finds the views, builds the
 * recycler and its adapter around `videoList`, binds the listeners and loads the first batch. Each
 * batch of 20 items goes from `VideoDataLoader` into `pendingList` and is then copied into
 * `videoList`, which the adapter reads directly. Page events from `PagerLayoutManager` drive
 * `switchPlayer` and load further batches, and lifecycle and EventBus callbacks pause, resume or
 * refresh playback. Many overlays stay hidden while `AppConfig.versionCode` is 1.
 */
package com.pelmebex.cn.ui.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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
import com.pelmebex.cn.ui.playvideo.AnswerVideoAdapter;
import com.pelmebex.cn.ui.playvideo.BarrageView;
import com.pelmebex.cn.ui.playvideo.VideoPlayer;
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
import app.util.VideoDataLoader;
import app.util.VideoPreloader;
import app.callback.PlaybackCallback;
import app.model.CourseInfo;
import app.model.VideoEntity;
import app.util2.ItemClickListener;
import app.util2.MusicPlayer;
import common.media.app.util.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeLookVideo extends HomeBase {

    private ImageView lianduiImage;
    private ObjectAnimator coinAnimator;
    private RelativeLayout scrollGuideView;

    private PlaybackCallback selectionListener;
    private TextView lotteryText;
    private TextView endText;
    private CourseInfo gameData;


    /**
     * Adapter position whose player `switchPlayer` last started. The -1 start value lets the first
     * selection of position 0 go through the same-position check.
     */
    private int playingPosition = -1;
    private RelativeLayout containerLayout;
    private BarrageView barrageView;
    private PagerLayoutManager pagerLayoutManager;
    private TextView progressText;
    private ImageView imgIconView;
    private LottieAnimationView coinAnim;
    private ImageView barrageToggle;
    private TextView guessTipsText;
    private ProgressBar progressBar;
    private TextView progressAllText;
    /**
     * Indexed by a decimal digit 0–9; `setRedNumbers` builds a number on screen by picking one
     * image per digit.
     */
    private int[] numberDrawables = new int[]{R.drawable.zero, R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four,
            R.drawable.five, R.drawable.six, R.drawable.seven, R.drawable.eight, R.drawable.nine};
    private TextView incomeText;
    private TextView cashText;
    private TextView infoText;
    private LinearLayout lianduiNumLayout;
    /**
     * View holder of the first attached recycler child, refreshed in `loadDataInternal` and the
     * `ActionInfo` handler, and passed to the adapter's guide methods.
     */
    private VideoItemHolder currentHolder;
    private RelativeLayout lianduiView;
    private LinearLayout netEmptyLayout;
    private RelativeLayout rewardView;
    private RecyclerView answerRecycler;
    /**
     * Returned by the recycler's touch listener. While it is true the listener consumes each
     * touch, so the list cannot be scrolled; `refreshList` sets it and `setRefreshing(false)`
     * clears it.
     */
    private boolean touchEnabled;
    private View dayRewardView;
    private RelativeLayout cashView;
    private View guideItemView;
    private View rootView;
    private LottieAnimationView redCgAnim;

    /**
     * Set and cleared again within `submitAnswer`. The atomic type lets another thread read it.
     */
    public AtomicBoolean submitting = new AtomicBoolean(false);
    private TextView gameLevelText;

    private ImageView redCgIcon;

    private RelativeLayout barrageLayout;
    /**
     * Raised by each `ActionInfo.TYPE_VIDEO` event and reset to 0 when `onItemChanged` accepts a
     * new position; at 1 or more, an answer selection shows the scroll guide.
     */
    private int redCount = 0;
    private RelativeLayout redView;
    private RelativeLayout progressLeftView;
    private LottieAnimationView boomAnim;
    private RelativeLayout guideRedLayout;

    private int pendingCount = 0;
    /**
     * Last in-range position reported by `onItemChanged`. It stays -1 until the first such call,
     * and `loadDataInternal` redraws this item before it highlights the guide.
     */
    private int selectedPosition = -1;
    private int lastPosition = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private int pageIndex = 1;

    /**
     * Set by swipe-to-refresh and read once by `updateVideoList`, which passes it to the adapter
     * and then clears it.
     */
    private boolean needRefreshList;

    /**
     * Posts the delayed play or pause in `setUserVisibleHint`.
     */
    private Handler delayHandler = new Handler(Looper.getMainLooper());
    private LottieAnimationView dayRewardAnim;
    private boolean loadingMore = false;
    private long playStartTime = 0;
    private int videoPlayCount = 0;
    private VSwipeRefreshLayout swipeRefresh;
    private boolean isAnswering = false;
    private long lastClickTime = 0;
    private TitleView titleView;
    private NoNetFrameLayout networkErrorLayout;
    private long questionStartTime;
    public int pageOffset = 0;
    private TextView guessResultText;
    private VideoPlayer currentPlayer;
    private PagerLayoutManager viewPagerLayoutManager;
    private AnswerVideoAdapter answerAdapter;
    private LinearLayout progressBottomLayout;
    /**
     * Makes the first resume skip `playVideo`; each later resume restarts the first attached page.
     */
    private boolean isFirstResume = true;
    private int totalCoins = 0;
    /**
     * While true, `loadDataInternal` highlights the guide on the first visible page; while false,
     * it tells the adapter to hide the guides.
     */
    private boolean showGuide = true;
    private int rewardLevel = 0;
    private boolean rewardShown = false;
    private int totalScore = 0;
    private boolean hasShownDialog = false;
    /**
     * Backing list handed to the adapter in `initRecycler`. It is changed in place, so each change
     * must be followed by a notify call.
     */
    private List<ItemHolder.Item> videoList;
    /**
     * Staging area for the latest batch of 20. It is cleared before each load and appended to
     * `videoList` afterwards.
     */
    private List<ItemHolder.Item> pendingList;

    /**
     * Picks 20 consecutive entries of a JSON array, starting at `randomOffset(20, length)`, and
     * builds one item from each entry's "data" object. Missing fields in "data" become null. For
     * example, with 100 entries and an offset of 37, it reads indices 37 through 56. A
     * `JSONException`, such as an index past the end, stops the loop, and the items read so far
     * are returned. For 20 or fewer entries the offset is 1, so at most indices 1 to 20 are tried.
     */
    private List<ItemHolder.Item> parseVideoList(String videoJson) {
        List<ItemHolder.Item> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(videoJson.toString());
            DebugLog.log("jsonArray-----"+jsonArray);
            int offset = this.randomOffset(20, jsonArray.length());
            DebugLog.log("randomSize-----"+offset);
            int index = offset;
            // The loop ends once `index` reaches `offset + 20`, which yields at most 20 items.
            while (true) {
                if (index >= offset + 20) {
                    break;
                }
                JSONObject item = jsonArray.getJSONObject(index);
                JSONObject data = item.optJSONObject("data");
                String question = data.optString("question",null);
                String subject_name = data.optString("subject_name",null);
                String play_url = data.optString("play_url",null);
                String error_answer = data.optString("error_answer",null);
                String cover_url = data.optString("cover_url",null);
                list.add(new ItemHolder.Item(question,subject_name,play_url,error_answer,cover_url));
                index++;
            }
        } catch (JSONException e) {
            DebugLog.log("jsonArray---err--"+e.getMessage());
            e.printStackTrace();
        }
        return list;
    }


    private void startPlayer(VideoPlayer videoPlayer) {
        videoPlayer.startVideo();

    }

    /**
     * Re-inserts the current player as child 0, the first in drawing order, so it sits beneath the
     * group's other children. It is removed first because Android refuses to add a view that
     * already has a parent, and here that parent would be this group.
     */
    private void attachPlayer(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.removeView(currentPlayer);
        }
        viewGroup.addView(currentPlayer, 0);
    }

    /**
     * Needs `rootView`, so it runs after inflation. It must also run before `bindListeners`, which
     * uses `swipeRefresh`, `networkErrorLayout` and `pagerLayoutManager` from here. `videoList` is
     * created once and shared with the adapter, so later loads change it in place rather than
     * replacing it.
     */
    private void initRecycler() {
            swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
            answerRecycler = rootView.findViewById(R.id.video_answer_recyclerview);
            networkErrorLayout = rootView.findViewById(R.id.network_error_layout);
            viewPagerLayoutManager = new PagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
            pagerLayoutManager = new PagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
            // Only `pagerLayoutManager` is set on the recycler; its page callbacks are bound in
            // `bindListeners`.
            answerRecycler.setLayoutManager(pagerLayoutManager);
            videoList = new ArrayList<>();
            pendingList = new ArrayList<>();
            answerAdapter = new AnswerVideoAdapter(getActivity(), videoList);
            answerAdapter.setCurrentIndex(0);
            answerRecycler.setAdapter(answerAdapter);
            viewPagerLayoutManager.scrollToPositionWithOffset(0, 0);

    }

    private void initViews() {
        coinAnim = rootView.findViewById(R.id.lottie_coin);
        scrollGuideView = rootView.findViewById(R.id.scroll_guide_view);
        // This listener reads `cashView` only when the coin animation ends, which is after the
        // lookups below have filled that field.
        coinAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When the coin animation ends, the coin is hidden, the cash view plays its scale
                // animation and the title bar is hidden.
                coinAnim.setVisibility(View.GONE);

                cashView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin));
                hideTitleBar();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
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
        lianduiNumLayout = rootView.findViewById(R.id.liandui_num);
        incomeText = rootView.findViewById(R.id.income_tv);
        rewardView = rootView.findViewById(R.id.reward_view);
        cashText = rootView.findViewById(R.id.cash_tv);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Must come after `lianduiView` and `rewardView` are found, because `hideDecorViews`
        // changes both fields.
        hideDecorViews();
        guideItemView = rootView.findViewById(R.id.img_guide_item);
        dayRewardView = rootView.findViewById(R.id.day_reward_view);
        lotteryText = rootView.findViewById(R.id.tv_lottery);
        dayRewardAnim = rootView.findViewById(R.id.day_reward_img_anim);
        barrageToggle = rootView.findViewById(R.id.checkbox_icon);
        redView = rootView.findViewById(R.id.red_view);
        progressLeftView = rootView.findViewById(R.id.progress_left);
        guideRedLayout = rootView.findViewById(R.id.layout_guide_red);
        redCgAnim = rootView.findViewById(R.id.red_cg_anim);
        progressBar = rootView.findViewById(R.id.progress_bar_cg);
        progressText = rootView.findViewById(R.id.tv_progress);
        progressAllText = rootView.findViewById(R.id.tv_progress_all);
        gameLevelText = rootView.findViewById(R.id.game_level);
        redCgIcon = rootView.findViewById(R.id.red_cg_icon);
        boomAnim = rootView.findViewById(R.id.img_boom);
        barrageLayout = rootView.findViewById(R.id.lay_barrage);
        imgIconView = rootView.findViewById(R.id.img_icon);
        infoText = rootView.findViewById(R.id.tv_info);
        progressBottomLayout = rootView.findViewById(R.id.progress_bottom);
        dayRewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Collapses the progress panel five seconds after setup. The handler is created on the
        // main thread, so the collapse runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setProgressBarVisible(false);
            }
        }, 5000);
        // When `gameData` has kind 1, the click is tracked and the panel collapses after 500 ms;
        // otherwise it collapses at once. Either way `setProgressBarVisible` does nothing while
        // `versionCode` is 1.
        progressLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameData != null && gameData.getDetail().getKind() == 1) {
                    ReportBoxTracker.trackEvent("u_click_home_chou_jiang", null);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setProgressBarVisible(false);
                        }
                    }, 500);
                    return;
                }
                setProgressBarVisible(false);
            }
        });
        // Toggles the progress panel directly, without the version check in
        // `setProgressBarVisible`, and tracks open and close as separate events.
        redView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progressLeftView.getVisibility() == View.VISIBLE) {
                    ReportBoxTracker.trackEvent("u_click_progress_close", null);
                    progressLeftView.setVisibility(View.GONE);
                    guideRedLayout.setBackgroundResource(0);
                } else {
                    ReportBoxTracker.trackEvent("u_click_progress_open", null);
                    progressLeftView.setVisibility(View.VISIBLE);
                    redView.setBackgroundResource(0);
                }
            }
        });
        // Needs `barrageView` and `barrageToggle`, found above.
        initBarrage();
    }

    /**
     * `getChildAt` counts attached child views, not adapter positions, so `position` 0 means the
     * topmost page now laid out. If no child is there, or it holds no `VideoPlayer`, nothing
     * happens.
     */
    private void playVideo(int position) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            View currentItemView = answerRecycler.getChildAt(position);
            if (currentItemView != null) {
                // Releases every Jzvd player before starting this one, so only one video plays at
                // a time.
                Jzvd.releaseAllVideos();
                FrameLayout videoLayout = currentItemView.findViewById(R.id.video_layout);
                if (videoLayout != null && videoLayout instanceof VideoPlayer) {
                    this.currentPlayer = (VideoPlayer) videoLayout;
                    AppLog.logToFileDebug("GuessHomeLookVideo", "playVideo:" + position);
                    // Start time of the current playback, in epoch milliseconds.
                    playStartTime = System.currentTimeMillis();
                    DebugLog.log("playVideo 88888888888   play video");
                    currentPlayer.startVideo();
                }

            }

        }
    }

    /**
     * Works on a new `VideoEntity` with status 1, not on data from the server. Both result
     * branches run only while `gameData` is null, and the entity's sort value picks between them.
     */
    private void submitAnswer(String answer_id) {
        submitting.set(true);
        titleView.setCanUpdateCoin(false);
        AppLog.logToFileDebug("GuessVideoFragment", "submitAnswer=" + answer_id);
        submitting.set(false);
        VideoEntity videoEntity = new VideoEntity();
        videoEntity.setStatus(1);
        if (gameData == null) {
            if (videoEntity.getSort() == 1) {
                MusicPlayer.getDefault().playRawResource(getContext(), R.raw.right);
                showResult(videoEntity);
            } else {
                // The error report carries the time since `questionStartTime` in milliseconds as a
                // string: a start of 10 000 and a current time of 13 500 give "3500".
                HashMap hashMap = new HashMap();
                long currentTimeMillis = System.currentTimeMillis();
                String answerTime = "" + (currentTimeMillis - questionStartTime);
                hashMap.put("answerTime", answerTime);
                ReportBoxTracker.trackEvent("b_show_dialog_error", hashMap);
                MusicPlayer.getDefault().playRawResource(getContext(), R.raw.error);
                hideRewardView();
            }
        }
    }


    /**
     * Hides the streak and scroll guides and checks the network. With no connection it shows the
     * retry layout and stops there. Otherwise it hides that layout, installs the answer listener
     * and, when `showGuide` is set, highlights the guide on the first attached page. It then runs
     * the ready and finished hooks and hides the decor views. Any exception outside the guide step
     * brings the error layout back.
     */
    private void loadDataInternal(String answerId, String str) {
        hideGuideViews();
        if (answerAdapter != null && !showGuide) {
            answerAdapter.hideGuides(currentHolder);
        }
        AppLog.logToFileDebug("setUserVisibleHint", ">>loadData ");
        if (!NetworkUtil.isConnected(getActivity())) {
            showNetError(true);
            return;
        }
        AppLog.logToFileDebug("GuessHomeLookVideo", "question=" + answerId);
        try {
            showNetError(false);
            bindAnswerListener();
            // The guide step has its own catch, for example when no child is attached yet and
            // `getChildAt(0)` returns null, so a failed highlight does not block the rest of the
            // load.
            try {
                AppLog.logToFileDebug("GuessHomeLookVideo", "question>>isShowGuideDialog " + this.showGuide);
                if (this.showGuide) {
                    answerAdapter.notifyItemChanged(this.selectedPosition);
                    // Turns the first attached child into its adapter position, then asks the
                    // recycler for that position's holder.
                    int index = ((RecyclerView.LayoutParams) answerRecycler.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                    currentHolder = (VideoItemHolder) answerRecycler.findViewHolderForAdapterPosition(index);
                    AppLog.logToFileDebug("GuessHomeLookVideo", "question>>answerAdapter " + answerAdapter);
                    if (answerAdapter != null) {
                        answerAdapter.updateGuideHighlight(index, currentHolder);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            onDataReady();
            hideDecorViews();
            onLoadFinished();
        } catch (Exception e) {
            AppLog.logException("GuessHomeLookVideo", e);
            AppLog.logToFileDebug("GuessHomeLookVideo", "onError =e " + e);
            showNetError(true);
        }
    }

    /**
     * Loads a batch synchronously. It refills `pendingList` with 20 items from `VideoDataLoader`
     * and preloads the author value of the first item, which requires a non-empty batch. It then
     * reruns `loadDataInternal`, ends the refresh state and appends the batch through
     * `updateVideoList`. Calling `setRefreshing(false)` first clears `touchEnabled`, so scrolling
     * works again by the time the list grows.
     */
    private void onDataLoaded(boolean isLoadMore,String questionId) {
        AppLog.logToFile("VideoData"," doSuccess isLoadMore:"+isLoadMore);
        pendingList.clear();
        List<ItemHolder.Item> child = VideoDataLoader.loadVideos(20);
        pendingList.addAll(child);
        VideoPreloader.getInstance().preload(pendingList.get(0).getAuthor());
        loadDataInternal("0", "");
        setRefreshing(false);
        updateVideoList(isLoadMore);
    }

    /**
     * Stops playback when the first attached page holds a `VideoPlayer`. `Jzvd.releaseAllVideos`
     * stops every player, not only the one at `position`. Any exception is ignored, so pausing
     * never fails the caller.
     */
    private void pausePlayer(int position) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                View currentItemView = answerRecycler.getChildAt(position);
                if (currentItemView != null) {
                    FrameLayout videoLayout = currentItemView.findViewById(R.id.video_layout);
                    if (videoLayout != null && videoLayout instanceof VideoPlayer) {
                        Jzvd.releaseAllVideos();
                    }

                }

            } catch (Exception e) {
                // ignored
            }

        }
    }


    /**
     * Plays the reward animation chain, updates the streak badge from `videoEntity` and sets the
     * cash label to a fixed text.
     */
    private void showResult(VideoEntity videoEntity) {
        showRewardAnim(videoEntity);
        showStreakRewards(videoEntity);
        cashText.setText("+999.99");
    }


    private void showNetError(boolean isNetError) {
        // The empty-network layout shows only while isNetError is set. A click on it retries the
        // load.
        netEmptyLayout.setVisibility(isNetError ? View.VISIBLE : View.GONE);
        // `setOnClickListener` replaces the previous listener, so repeated calls keep a single
        // retry listener.
        netEmptyLayout.setOnClickListener(new View.OnClickListener() {
            private View targetView;

            @Override
            public void onClick(View view) {
                targetView = view;
                loadDataInternal("0","");
            }
        });

    }

    /**
     * Runs only when `versionCode` is not 1. The reward view plays its scale-alpha animation. When
     * that ends, a sound plays, the coin Lottie animation starts and the reward view hides one
     * second later. The coin listener from `initViews` then finishes the chain.
     */
    private void showRewardAnim(VideoEntity videoEntity) {
        if (AppConfig.versionCode != 1) {
            rewardView.setVisibility(View.VISIBLE);
            lianduiView.setVisibility(View.VISIBLE);
            Animation loadAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.scale_alpha_redview);
            rewardView.startAnimation(loadAnimation);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    MusicPlayer.getDefault().playRawResource(getContext(), R.raw.red);
                    coinAnim.setVisibility(View.VISIBLE);
                    coinAnim.playAnimation();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rewardView.setVisibility(View.GONE);
                        }
                    }, 1000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Blocks list touches, then for a full refresh resets the adapter's current index and shows
     * the spinner. It resets the paging counters and loads synchronously. Because `onDataLoaded`
     * ends with `setRefreshing(false)`, the touch block and the spinner are cleared within this
     * same call.
     */
    private void refreshList(boolean isLoadMore) {
        this.touchEnabled = true;
        if (!isLoadMore) {
            answerAdapter.setCurrentIndex(0);
            swipeRefresh.setRefreshing(true);
        }
        this.pageOffset = 0;
        this.pageIndex = 1;
        onDataLoaded(isLoadMore, "");
    }

    /**
     * A full refresh empties `videoList` before appending; load-more keeps it. For example, 20
     * items plus a load-more give 40, while a refresh leaves 20. If clearing fails, the batch is
     * dropped and the error is logged. A pending hand-guide request goes to the adapter once
     * before the notify call redraws the list.
     */
    private void updateVideoList(boolean isLoadMore) {
        if (!isLoadMore) {
            try {
                videoList.clear();
            } catch (Exception e) {
                AppLog.logToFile("VideoData","handleDataList error:" + e.getMessage());
                return;
            }
        }
        if (this.needRefreshList) {
            answerAdapter.setHandGuideEnabled(this.needRefreshList);
            needRefreshList = false;
        }
        videoList.addAll(pendingList);
        answerRecycler.getAdapter().notifyDataSetChanged();
        AppLog.logToFile("VideoData","mVideoList.size:"+videoList.size());
    }

    private void hideTitleBar() {
        if (titleView != null) {
            // `INVISIBLE` keeps the bar's layout space while hiding it.
            titleView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * While `versionCode` is not 1, it shows or hides the progress panel only when its state
     * differs from the request. Opening clears `redView`'s background and closing clears
     * `guideRedLayout`'s. While `versionCode` is 1, it does nothing.
     */
    private void setProgressBarVisible(boolean isShow) {
        if (AppConfig.versionCode != 1) {
            if (isShow) {
                if (progressLeftView.getVisibility() == View.GONE) {
                    progressLeftView.setVisibility(View.VISIBLE);
                    redView.setBackgroundResource(0);
                } else {
                    return;
                }
            } else if (progressLeftView.getVisibility() == View.VISIBLE) {
                progressLeftView.setVisibility(View.GONE);
                guideRedLayout.setBackgroundResource(0);
            } else {
                return;
            }
        }
    }


    private void onDataReady() {
    }

    private void onLoadFinished() {
    }

    private void clearPending() {
    }

    /**
     * Installed again on each load, and each call replaces the adapter's previous listener. A
     * selection marks the screen as answering and hides the guides. It shows the scroll guide for
     * two seconds when it is hidden or when at least one video action arrived on this page.
     */
    private void bindAnswerListener() {
        prepareAnswers();
        DebugLog.log("bindAnswerListener");
        answerAdapter.setAnswerListener(new AnswerVideoAdapter.AnswerListener() {
            @Override
            public void onAnswerSelected(int index, String answerId) {
                isAnswering = true;
                answerAdapter.hideGuides(currentHolder);
                AppLog.logToFileDebug("GuessHomeLookVideo", "onAnswerItemClick:answer_id " + answerId + " ");

                if (redCount >= 1 || scrollGuideView.getVisibility() == View.GONE) {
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

    private void bindExtraListeners() {

    }

    /**
     * Must follow `initRecycler`, because every target here is created there or in `initViews`.
     */
    private void bindListeners() {
        networkErrorLayout.setRefreshListener(new NoNetFrameLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshList(false);
            }
        });
        // Returning true consumes the touch event before the recycler's own handling, so scrolling
        // is blocked while `touchEnabled` is true.
        answerRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return touchEnabled;
            }
        });


        selectionListener = new PlaybackCallback() {
            @Override
            public void onStateChanged(boolean isPlaying, int position) {

            }

            @Override
            public void onProgress(int progress, boolean isFinish) {
                AppLog.logToFile("GuessHomeLookVideo", " 选中位置:" + progress + "  是否是滑动到底部:" + isFinish + " mCurrentSelectedPosition " + selectedPosition + " mLastPosition " + lastPosition + " isSubmit " + isAnswering);
            }

            @Override
            public void onFinish() {


            }
        };
        pagerLayoutManager.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view) {
                // Targets adapter position 0; `switchPlayer` ignores this when position 0 is
                // already playing.
                switchPlayer(0);
            }

            @Override
            public void onItemSelected(int position, boolean isLast, View child) {
                Log.e("GuessHomeLookVideo", "onPageSelected 释放位置:" + position + " 下一页:" + isLast + " mCurrentSelectedPosition " + selectedPosition);
                // Reaching the last page appends another batch of 20 before switching playback to
                // the new position.
                if (isLast) {
                    onDataLoaded(true, "");
                }
                switchPlayer(position);
            }

            @Override
            public void onItemChanged(boolean isNext, int position, View child) {
                Log.e("GuessHomeLookVideo", " 释放位置:" + position + " 下一页:" + isNext + " mCurrentSelectedPosition " + selectedPosition);
                // Positions outside `videoList` are ignored, so `selectedPosition` always indexes
                // an existing item once it is set.
                if (videoList != null && videoList.size() != 0 && position < videoList.size()) {
                    selectedPosition = position;
                    redCount = 0;
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the refresh as user-started so `updateVideoList` turns on the adapter's
                // hand guide for the new list.
                needRefreshList = true;
                refreshList(false);
            }
        });
    }


    /**
     * While `versionCode` is not 1, it hides the barrage and its toggle and binds the toggle's
     * click handler.
     */
    private void initBarrage() {
        if (AppConfig.versionCode != 1) {
            barrageView.setVisibility(View.GONE);
            barrageToggle.setVisibility(View.GONE);
            bindBarrageToggle();
        }
    }

    /**
     * Flips the saved barrage status, which defaults to true in "file_user_data". Turning it off
     * stops the barrage and shows the closed icon; turning it on starts it and shows the open
     * icon. The new status is saved at the end of each click.
     */
    private void bindBarrageToggle() {
        barrageToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean newStatus = true;

                boolean isChecked = SharedPrefs.getBoolean("file_user_data", "key_barrage_status", true);
                if (isChecked) {
                    ReportBoxTracker.trackEvent("b_click_barrage_close", null);
                    barrageView.stop();
                    barrageView.setVisibility(View.INVISIBLE);
                    barrageToggle.setBackgroundResource(R.drawable.close_barrage);
                    newStatus = false;
                } else {
                    ReportBoxTracker.trackEvent("b_click_barrage_open", null);
                    barrageView.start();
                    barrageView.setVisibility(View.GONE);
                    barrageToggle.setBackgroundResource(R.drawable.open_barrage);
                }
                SharedPrefs.putBoolean("file_user_data", "key_barrage_status", newStatus);
            }
        });
    }

    private void hideRewardView() {
        rewardView.setVisibility(View.GONE);
    }

    private void hideGuideViews() {
        lianduiView.setVisibility(View.GONE);
        scrollGuideView.setVisibility(View.GONE);
    }

    /**
     * Applies only when `versionCode` is 1. `INVISIBLE` keeps a view's layout space and `GONE`
     * removes it, so the title, toggle, barrage and day reward views still reserve space while the
     * other overlays collapse.
     */
    private void hideDecorViews() {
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

    private void prepareAnswers() {


    }

    /**
     * The parameter hides the field of the same name, which is not read here. The badge tier
     * follows the count: up to 5 gives the first image and "10%", 6 to 15 "20%", 16 to 30 "30%",
     * and 31 or more "50%". The digits are then drawn as images. For example, 47 gives images 4
     * and 7, and 123 gives 1, 2 and 3. The count must be between 0 and 999 to stay inside
     * `numberDrawables`.
     */
    public void setRedNumbers(int pendingCount, LinearLayout numLayout) {

        AppLog.logToFileDebug("GuessVideoFragment", ">>setNums num " + pendingCount);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = -10;
        if (pendingCount < 6) {
            lianduiImage.setBackgroundResource(R.drawable.liandui_one);
            incomeText.setText("10%");
        } else if (pendingCount > 5 && pendingCount < 16) {
            lianduiImage.setBackgroundResource(R.drawable.liandui_two);
            incomeText.setText("20%");
        } else if (pendingCount > 15 && pendingCount < 31) {
            lianduiImage.setBackgroundResource(R.drawable.liandui_three);
            incomeText.setText("30%");
        } else {
            lianduiImage.setBackgroundResource(R.drawable.liandui_four);
            incomeText.setText("50%");
        }
        // Earlier digits are removed so each call draws only the current number.
        numLayout.removeAllViews();
        // one digit image per decimal place
        if (pendingCount < 10) {
            ImageView num = new ImageView(getContext());
            num.setBackgroundResource(numberDrawables[pendingCount]);
            numLayout.addView(num);
        } else if (pendingCount < 100) {
            ImageView num = new ImageView(getContext());
            num.setBackgroundResource(numberDrawables[pendingCount / 10]);
            ImageView num2 = new ImageView(getContext());
            num2.setBackgroundResource(numberDrawables[pendingCount % 10]);
            numLayout.addView(num);
            numLayout.addView(num2, layoutParams);
        } else {
            ImageView num = new ImageView(getContext());
            num.setBackgroundResource(numberDrawables[pendingCount / 100]);
            ImageView num2 = new ImageView(getContext());
            num2.setBackgroundResource(numberDrawables[pendingCount / 10 % 10]);
            ImageView num3 = new ImageView(getContext());
            num3.setBackgroundResource(numberDrawables[pendingCount % 10]);
            numLayout.addView(num);
            numLayout.addView(num2, layoutParams);
            numLayout.addView(num3, layoutParams);
        }
    }

    /**
     * While `versionCode` is not 1, it plays the slide-in animation on the streak view and shows
     * the count parsed from the entity's answer text. Empty text counts as 0. Text that is not an
     * integer makes `Integer.parseInt` throw `NumberFormatException`.
     */
    public void showStreakRewards(VideoEntity videoEntity) {
        if (AppConfig.versionCode != 1) {
            Animation loadAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.right_anim);
            lianduiView.startAnimation(loadAnimation);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            int i = 0;
            if (!TextUtils.isEmpty(videoEntity.getAnswer_text())) {
                i = Integer.parseInt(videoEntity.getAnswer_text());
            }
            setRedNumbers(i, lianduiNumLayout);
        }
    }

    /**
     * Does nothing when the position is already playing or its page is not laid out. In the second
     * case `playingPosition` is not updated, so a later call for the same position can still
     * succeed. Otherwise it releases every player and starts the one inside the page's root view.
     */
    private void switchPlayer(int position) {
        if (position == this.playingPosition) {
            return;
        }
        View pageView = pagerLayoutManager.findViewByPosition(position);
        if (pageView == null) {
            return;
        }
        VideoPlayer videoPlayer = (VideoPlayer) ((ViewGroup) pageView.findViewById(R.id.root_view)).findViewById(R.id.video_layout);
        this.playingPosition = position;
        Jzvd.releaseAllVideos();
        startPlayer(videoPlayer);
    }

    // Random start index in [count, max - count), otherwise one in [max / 4, max / 2).
    private int randomOffset(int count, int max) {
        // With `max` at or below `count`, 1 is returned. For `max` 100 and `count` 20, a draw of
        // 57 falls in [20, 80) and is returned, while a draw of 5 is replaced by a fresh value in
        // [25, 50).
        if (max <= count) {
            return 1;
        }
        int num = new Random().nextInt(max);
        if (num < max - count && num >= count) {
            return num;
        }
        return new Random().nextInt((max / 2) - (max / 4)) + (max / 4);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_look_video;
    }

    /**
     * Order matters: views first, then the recycler and adapter, then the listeners that use both,
     * then the first load. EventBus registration comes last and is paired with `unregister` in
     * `onDestroyView`.
     */
    public void initData(Bundle savedInstanceState) {
        DebugLog.log("initData");
        initViews();
        initRecycler();
        bindListeners();
        refreshList(false);


        bindExtraListeners();
        EventBus.getDefault().register(this);
        AppLog.logToFileDebug("setUserVisibleHint", ">>onCreateView ");
    }

    /**
     * Reads the asset "video_data.json" line by line and joins the lines without separators, so
     * line breaks inside the file are lost. It returns null when the asset cannot be opened or
     * read.
     */
    public String readAssetJson(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream inputStream = context.getAssets().open("video_data.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String readLine;
            while ((readLine = bufferedReader.readLine()) != null) {
                stringBuilder.append(readLine);
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void resume() {
        super.resume();
        DebugLog.log("Video onResume");
        if (!isFirstResume) {
            playVideo(0);
        }
        hideTitleBar();
        isFirstResume = false;
    }

    @Override
    public int getMenuRes() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built here and `initData` runs with no saved state, so each new view repeats
        // the whole setup.
        rootView = inflater.inflate(R.layout.fragment_look_video,container,false);
        initData(null);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugLog.log("Video onHiddenChanged");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView registers again for a new view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Value 1 reruns the load steps. Value 2, while `versionCode` is not 1, rewinds the day reward
     * animation to its start and shows it, but only when the day reward view is visible. Other
     * values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntHolder integerEvent) {
        int intValue = integerEvent.value;
        if (intValue == 1) {
            loadDataInternal("0", "");
        } else if (intValue == 2 &&  AppConfig.versionCode != 1) {
            if (dayRewardView != null &&  dayRewardView.getVisibility() == View.VISIBLE) {
                dayRewardAnim.setVisibility(View.VISIBLE);
                dayRewardAnim.setProgress(0.0f);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionInfo actionInfo) {
        // Counts the video action, then finds the first attached page's holder. Before an answer
        // is chosen it highlights that page's guide; after an answer it shows the scroll guide for
        // two seconds if the guide is hidden.
        if (actionInfo.actionType == ActionInfo.TYPE_VIDEO) {
            redCount++;
            int index = ((RecyclerView.LayoutParams) answerRecycler.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
            currentHolder = (VideoItemHolder) answerRecycler.findViewHolderForAdapterPosition(index);
            if ( !isAnswering)
            {
                answerAdapter.updateGuideHighlight(index,currentHolder);
            } else {
                if (scrollGuideView.getVisibility() == View.GONE) {
                    scrollGuideView.setVisibility(View.VISIBLE);
                    scrollGuideView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollGuideView.setVisibility(View.GONE);
                        }
                    }, 2000);
                }

            }
        }
    }






    @Override
    public void onPause() {
        super.onPause();
        DebugLog.log("Video onpause");
        AppLog.logToFileDebug("GuessHomeLookVideo", "onPause ");
        try {
            Jzvd.goOnPlayOnPause();
        } catch (Exception e) {
            AppLog.logToFile("GuessHomeLookVideo", "JZVideoPlayer.goOnPlayOnPause() error:" + e.getMessage());
        }
        pausePlayer(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log("Video onResume");
        if (!isFirstResume) {
            playVideo(0);

        }
        hideTitleBar();
        isFirstResume = false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        DebugLog.log("Video setUserVisibleHint");
        AppLog.logToFileDebug("GuessHomeLookVideo", "setUserVisibleHint isVisible " + isVisible);
        VideoPlayer.allowStart = isVisible;
        if (isVisible && !this.firstResume) {
            hideTitleBar();
        }
        this.delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible) {
                    playVideo(0);
                } else {
                    pausePlayer(0);
                }
            }
        }, 500);
    }

    /**
     * Stores the parent screen in the inherited `parentHome` field before the fragment is
     * attached.
     */
    public static HomeLookVideo newInstance(Home parentHome) {
        HomeLookVideo fragment = new HomeLookVideo();
        fragment.parentHome = parentHome;
        return fragment;
    }

    /**
     * One flag drives three things: the touch block, the load-more flag and the spinner.
     */
    public void setRefreshing(boolean isRefreshing) {
        touchEnabled = isRefreshing;
        loadingMore = isRefreshing;
        swipeRefresh.setRefreshing(isRefreshing);
    }

    /**
     * Appends 15 fixed comment items to the caller's list, so that list is changed in place. A
     * stored status of false, in the "DeviceUtil.FILE_USER_DATA" preference file, stops the
     * barrage and makes it `INVISIBLE`; otherwise the barrage is started if it is not running and
     * set to `GONE`.
     */
    public void updateBarrage(List<CourseInfo.CourseDetail.OptionItem> gameCommentList) {
        boolean isChecked = SharedPrefs.getBoolean("DeviceUtil.FILE_USER_DATA", "key_barrage_status", true);
        int i = 0;
        while (i < 15) {
            gameCommentList.add(new CourseInfo.CourseDetail.OptionItem("http://avatar.example/mmopen/vi_32/avatar/132", "<font color='#FFFFFF'>奥特曼</font><font color='#FFE16F'>67***⛰️</font><font color='#FFFFFF'>抢劫了</font><font color='#FFE16F'>0.3元</font>"));
            i++;
        }
        if (gameCommentList != null && gameCommentList.size() > 0) {
            barrageView.setItems(gameCommentList);
        }
        if (!isChecked || gameCommentList == null || gameCommentList.size() <= 0) {
            barrageView.stop();
            barrageView.setVisibility(View.INVISIBLE);
        } else {
            if (!barrageView.isRunning()) {
                barrageView.start();
            }
            barrageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void pause() {
        super.pause();
        DebugLog.log("Video onpause");
        AppLog.logToFileDebug("GuessHomeLookVideo", "onPause ");
        try {
            Jzvd.goOnPlayOnPause();
        } catch (Exception e) {
            AppLog.logToFile("GuessHomeLookVideo", "JZVideoPlayer.goOnPlayOnPause() error:" + e.getMessage());
        }
        pausePlayer(0);
    }
}
