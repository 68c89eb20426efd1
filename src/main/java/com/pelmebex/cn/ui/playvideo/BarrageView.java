/*
 * Scrolls short HTML text items across the view in horizontal rows, in a repeating loop. setItems
 * adds slot views to barrageViews. start fades the view in and queues one animHandler message per
 * slot, and each message slides that slot's view across the whole screen. When a slide ends, the
 * view is removed and its slot is refilled with a new view carrying random content on a random
 * row. The slot is then queued again, so it loops until stop cancels animations and pending
 * messages. onLayout parks each child just off screen on the side it enters from.
 */
package com.pelmebex.cn.ui.playvideo;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmebex.cn.R;

import app.util.AppLog;
import app.model.CourseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BarrageView extends RelativeLayout {
    private boolean running = false;
    /**
     * Also bounds the random row index in addBarrageView. It must stay at least 2, or the loop
     * that avoids repeating the last row can never exit.
     */
    private int rowCount = 4;// 弹幕显示的行数
    private int[] durations = {9000};//弹幕滑动持续时间
    private int intervalMillis = 6000;//间隔时间
    /**
     * Per-row spacing factors in pixels: topMargin is one entry times the row index, so with
     * rowMarginsA rows 0 to 3 sit at 0, 20, 40 and 60.
     */
    private int[] rowMarginsA = {20,20,20,20};
    private int[] rowMarginsB = {50,60,50,60};
    /**
     * Read once in initLists. onLayout uses it as the off-screen parking position and animHandler
     * as part of the slide distance.
     */
    private int screenWidth;//记录屏幕宽度
    /**
     * Indexed by slot, and the slot number doubles as the animHandler message what.
     */
    private List<View> barrageViews;//记录单个弹幕对象
    /**
     * A message whose what is -1 slides element 0 of this list instead of a slot view.
     */
    private List<View> scrollViews;
    /**
     * Holds the slide started most recently, whichever slot it belongs to.
     */
    public ViewPropertyAnimator currentAnimator;//动画对象
    private Random random;//随机对象
    private List<CourseInfo.CourseDetail.OptionItem> contentItems;//弹幕内容列表

    /**
     * 顶部弹幕是否重新开始
     */
    private boolean restartPending = false;

    private Context context;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLists();
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */
    private int getScreenWidth() {
        // Uses the default display's full pixel width rather than this view's width, so slides
        // span the whole screen.
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 上次开始的行数
     */
    private int lastRow = 0;

    /**
     * Read on every layout pass and every slide start; onLayout picks the parking side from it and
     * animHandler the slide sign, so both agree only if it does not change mid-run.
     */
    private Direction direction = Direction.FROM_RIGHT_TO_LEFT;

    /**
     * 弹幕移动的方向
     */
    public enum Direction {
        /**
         * 从右到左
         */
        FROM_RIGHT_TO_LEFT,
        /**
         * 从左到右
         */
        FORM_LEFT_TO_RIGHT
    }

    public enum Visibility {
        /**
         * 显示
         */
        SHOW,
        /**
         * 隐藏
         */
        HIDE
    }

    /**
     * Fades the whole view in over 1000 ms for SHOW, or out over 400 ms for HIDE. Only when the
     * fade ends is visibility set to VISIBLE or GONE.
     */
    private void animateVisibility(final Visibility visibility) {
        long durationMills;
        Animation animation;
        if (visibility == Visibility.HIDE) {
            durationMills = 400;
            animation = new AlphaAnimation(1, 0);
        } else {
            durationMills = 1000;
            animation = new AlphaAnimation(0, 1);
        }
        animation.setDuration(durationMills);
        startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(visibility == Visibility.HIDE ? GONE : VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * msg.what picks the view to slide: a slot index into barrageViews, or -1 for the first view
     * in scrollViews. The distance is screen width plus view width, so a view parked just off one
     * edge ends just off the other. For example, with width 1080 and a 300 px view, it starts at x
     * 1080 and moves by -1380 to end at -300.
     */
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int position = msg.what;
            AppLog.logDebug(">>>mHandler pos " + position);
            if (position == -1) {
                if (direction == Direction.FROM_RIGHT_TO_LEFT) {
                    currentAnimator = scrollViews.get(0)
                            .animate()
                            .translationXBy(
                                    -(screenWidth + scrollViews.get(0).getWidth()));
                } else {
                    currentAnimator = scrollViews.get(0)
                            .animate()
                            .translationXBy(
                                    screenWidth + scrollViews.get(0).getWidth());
                }
            } else {
                if (direction == Direction.FROM_RIGHT_TO_LEFT) {
                    currentAnimator = barrageViews.get(msg.what).animate()
                            .translationXBy(
                                    -(screenWidth + barrageViews.get(msg.what)
                                            .getWidth()));
                } else {
                    currentAnimator = barrageViews.get(msg.what).animate()
                            .translationXBy(
                                    screenWidth + barrageViews.get(msg.what)
                                            .getWidth());
                }
            }

            // durations has one entry, so any random value modulo 1 gives index 0 and every slide
            // takes 9000 ms.
            currentAnimator.setDuration(durations[new Random(System.currentTimeMillis()).nextInt(100) % durations.length]);
            // Linear timing keeps the text moving at a constant speed.
            currentAnimator.setInterpolator(new LinearInterpolator());
            currentAnimator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // 当动画结束是，移除第一行的对象开始动画,并且在移除的对象上，重置动画和显示数据
                    if (position == -1) {
                        // The scrolled view is dropped and slot lastRow is refilled. That slot
                        // must already exist in barrageViews, because remove=true uses set. The
                        // slot is then queued after intervalMillis.
                        removeView(scrollViews.get(0));
                        addBarrageView(
                                lastRow,
                                contentItems
                                        .get(random.nextInt(100) % contentItems.size()),
                                true);
                        animHandler.sendEmptyMessageDelayed(lastRow, intervalMillis);
                    } else {
                        // A new view replaces the old one instead of reusing it, so its
                        // translation starts at zero from the parked position. It also gets new
                        // random text and a new row.
                        removeView(barrageViews.get(position));
                        addBarrageView(position, contentItems.get(random.nextInt(100) % contentItems.size()), true);
                        // When restartPending is set, the next slide waits 3000 ms under message
                        // -1 and the flag clears, so this happens once. Otherwise the slot repeats
                        // after intervalMillis, a 9000 + 6000 ms cycle per slot.
                        if (restartPending) {
                            lastRow = position;
                            // 延时重新开始
                            animHandler.sendEmptyMessageDelayed(-1, 3000);
                            restartPending = false;
                        } else {
                            animHandler.sendEmptyMessageDelayed(position, intervalMillis);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            currentAnimator.start();
        }
    };

    /**
     * 初始化弹幕列表
     */
    private void initLists() {
        // Runs from the constructor, so the width and lists exist before any setItems call or
        // layout pass.
        screenWidth = getScreenWidth();
        barrageViews = new ArrayList<>();
        scrollViews = new ArrayList<>();
        random = new Random();
    }

    /**
     * Runs after RelativeLayout's own layout and overrides it for each child whose leftMargin is 0
     * or less. That includes every view from addBarrageView, which never sets leftMargin. Such
     * children are placed fully outside the screen on their entry side, at their topMargin.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //新添加的弹幕按移动方向放在屏幕最右边或最左边（既屏幕之外，不可见）
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            LayoutParams params = (LayoutParams) v.getLayoutParams();
            if (params.leftMargin <= 0) {
                if (direction == Direction.FORM_LEFT_TO_RIGHT) {
                    v.layout(-v.getMeasuredWidth(), params.topMargin, 0,
                            params.topMargin + v.getMeasuredHeight());
                } else {
                    v.layout(screenWidth, params.topMargin, screenWidth
                                    + v.getMeasuredWidth(), params.topMargin
                                    + v.getMeasuredHeight());
                }
            }
        }
    }

    /**
     * Row of the most recent barrage. Starting at 0 means the first barrage is never placed in row
     * 0.
     */
    public int lastRowIndex = 0;

    /**
     * 增加一条弹幕
     *
     * @param pos    弹幕位置
     * @param text   弹幕内容
     * @param remove position位置的弹幕是否已经在显示
     */
    public void addBarrageView(int pos, CourseInfo.CourseDetail.OptionItem text, boolean remove) {
        // Inflated without a parent; the layout params built below apply once addView attaches it.
        View barrageView = View.inflate(getContext(),
                R.layout.barrage_view, null);
        ((TextView) barrageView.findViewById(R.id.tv_info)).setText(Html.fromHtml(text.getValue()));
        LayoutParams layoutParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Re-rolls until the row differs from lastRowIndex, so two consecutive barrages never
        // share a row.
        int nextInt = random.nextInt(100) % rowCount;
        while (nextInt == lastRowIndex) {
            nextInt = random.nextInt(100) % rowCount;
        }
        boolean result = "com.playfast.rzm".equals("com.draw.guess");
        // With rowMarginsA, nextInt 3 gives 20 * 3 = 60 px. With rowMarginsB the factor is 50 or
        // 60, picked at random and independent of nextInt.
        layoutParam.topMargin = (result ? rowMarginsB[random.nextInt(100) % rowCount] :
                rowMarginsA[random.nextInt(100) % rowCount]) * nextInt;
        lastRowIndex = nextInt;
        barrageView.setLayoutParams(layoutParam);
        barrageView.setPadding(40, 2, 40, 2);
        addView(barrageView);
        //第一次由于属于其显示数组，所以直接添加到动画数组
        //否则替换到已有的动画数组
        if (!remove) {
            // remove=false inserts at pos, so pos must be between 0 and the list size. remove=true
            // overwrites an existing slot, so pos must be below the size.
            barrageViews.add(pos, barrageView);
        } else {
            barrageViews.set(pos, barrageView);
        }
    }

    /**
     * Adds slot views only while barrageViews holds at most one entry. From empty, that builds
     * slots 0 and 1 when there are two or more items, each with a randomly chosen item rather than
     * item i. An empty list adds nothing. The list is kept for refills, which take a value modulo
     * its size, so it must not become empty while slides run.
     */
    public void setItems(List<CourseInfo.CourseDetail.OptionItem> contents) {
        this.contentItems = contents;
        for (int i = 0; i < contentItems.size(); i++) {
            if (barrageViews.size() <= 1) {
                addBarrageView(
                        i,
                        contentItems.get(random.nextInt(100) % contentItems.size()),
                        false);
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 是否首次启动
     */
    public boolean firstLaunch = true;

    /**
     * 启动弹幕
     */
    public void start() {
        // Always fades in, but queues slides only on the first start after construction or stop:
        // slot 0 after 1500 ms and slot i after 6000 * i ms, so slot 1 starts at 6000 ms. This
        // keeps repeated calls from queuing duplicate loops per slot.
        animateVisibility(Visibility.SHOW);
        if (firstLaunch) {
            for (int i = 0; i < barrageViews.size(); i++) {
                animHandler
                        .sendEmptyMessageDelayed(i, i == 0 ? 1500 : intervalMillis * i);
            }
            firstLaunch = false;
        }
        running = true;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * 停止弹幕
     */
    public void stop() {
        // Hides at once, with no fade. Then cancels each slot's animators, drops queued messages
        // whose what equals a slot index, and removes the scrollViews views from the layout; slot
        // views stay attached. Resetting firstLaunch lets the next start queue the loops again.
        setVisibility(View.GONE);
        for (int i = 0; i < barrageViews.size(); i++) {
            ViewPropertyAnimator animate = barrageViews.get(i).animate();
            if (animate != null) {
                animate.cancel();
            }
            Animation animation = barrageViews.get(i).getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            barrageViews.get(i).clearAnimation();
            animHandler.removeMessages(i);
        }
        for (int i = 0; i < scrollViews.size(); i++) {
            ViewPropertyAnimator animate = scrollViews.get(i).animate();
            if (animate != null) {
                animate.cancel();
            }
            Animation animation = scrollViews.get(i).getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            scrollViews.get(i).clearAnimation();
            removeView(scrollViews.get(i));
        }

        firstLaunch = true;
        running = false;
    }

}
