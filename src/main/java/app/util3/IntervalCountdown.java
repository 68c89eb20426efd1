/*
 * Counts down a fixed duration on a Handler, calling onTick about once per interval with the time
 * left, and onFinish once time runs out. start fixes the finish time and posts the first message;
 * each handled message measures the time left, calls onTick and posts itself again, shortening the
 * delay by however long onTick took. pause drops pending messages and keeps the last measured time
 * left, which resume or restart feed back into start as the new total. cancel removes the handler
 * for good, so later start, pause or resume calls post nothing.
 */
package app.util3;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 与Android自带的CountDownTimer使用几乎一样。
 * 区别：
 * 最后倒计时结束时不调用onTick方法。
 */
public abstract class IntervalCountdown {
    private long totalTime = -1;


    private long finishTime;


    /**
     * Updated only in start and on each handled message, so it holds the time left as of the last
     * tick, not the current moment.
     */
    private long millisRemaining;

    private long intervalTime = 0;


    private boolean paused = false;


    private long pausedRemaining;


    //============================================
    // fields
    //============================================
    private static final int MSG_TICK = 1;

    // handles counting down
    private Handler handler = new Handler() {

        /**
         * 剩余时间倒计时。
         * 用户每次收到消息后先调用onTick，然后在经始化过的延迟时间之后发一个消息给自己。
         * 这样连续下去实现每个interval调用一次onTick()。
         * 延迟时间会受到onTick()执行效率的影响，当执行onTick()比较耗时时，
         * 自动调小延迟时间，使总体达到平均interval调用一次onTick()。
         *
         * @param msg
         */
        @Override
        public void handleMessage(Message msg) {
            synchronized (IntervalCountdown.this) {
                // cancel nulls this field, so a message delivered after cancel stops here.
                if (handler == null) {
                    return;
                }

                millisRemaining = finishTime - SystemClock.elapsedRealtime();
                if (millisRemaining <= 0) {
                    onFinish();
                    cancel();
                } else {
                    long nextMessageDelay;
                    long lastTickStart;

                    lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisRemaining);

                    long delay = SystemClock.elapsedRealtime() - lastTickStart;

                    if (millisRemaining < intervalTime) {
                        // In the last partial interval the next message is aimed at the finish
                        // time: 400 ms left and a 50 ms onTick give a delay of 350, and that
                        // message then calls onFinish.
                        nextMessageDelay = millisRemaining - delay >= 0 ? millisRemaining - delay : 0;
                    } else {
                        // 跳过onTick()耗时已错过的整个interval
                        nextMessageDelay = intervalTime - delay;
                        // Whole intervals already missed are skipped, not fired late. Example:
                        // interval 1000 with onTick taking 2300 gives -1300, then -300, then 700.
                        // An interval of 0 or less skips nothing; the next tick then comes at once.
                        while (nextMessageDelay < 0 && intervalTime > 0) {
                            nextMessageDelay += intervalTime;
                        }
                    }
                    sendEmptyMessageDelayed(MSG_TICK, nextMessageDelay);
                }
            }
        }
    };

    /**
     * 起一个有广度的倒数定时器。
     *
     * @param totalTime    限定的总长度。
     * @param intervalTime interval阶段调用onTick方法。每个阶段完成时调用一次onTick方法。
     *                     最后一个阶段如果不能完成完整的时间，舍弃。
     */
    public IntervalCountdown(long totalTime, long intervalTime) {
        this.totalTime = totalTime;
        this.intervalTime = intervalTime;
    }

    public void cancel() {
        if (handler != null) {
            handler.removeMessages(MSG_TICK);
            handler = null;
        }
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public abstract void onFinish();

    public abstract void onTick(long millisRemaining);

    public void pause() {
        if (handler != null) {
            handler.removeMessages(MSG_TICK);
            paused = true;
            // Example: with a 1000 ms interval, pausing 600 ms after a tick that reported 5000
            // keeps 5000, so resume runs a further 5000 ms.
            pausedRemaining = millisRemaining;
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            totalTime = pausedRemaining;
            start();
        }
    }

    public void start() {
        // A non-positive total with a positive interval is accepted; the first message then finds
        // no time left and calls onFinish at once.
        if (totalTime <= 0 && intervalTime <= 0) {
            throw new RuntimeException("you must set the totalTime > 0 or intervalTime >0");
        } else {
            // elapsedRealtime is not affected by wall-clock changes, so the finish time holds even
            // if the device clock is set.
            this.finishTime = SystemClock.elapsedRealtime() + totalTime;
            this.millisRemaining = totalTime;

            if (handler != null) {
                // The first message is sent with no delay, so onTick runs right after start with
                // the full total.
                handler.sendEmptyMessage(MSG_TICK);
            }
        }
    }

    public void restart() {
        if (paused) {
            paused = false;
            totalTime = pausedRemaining;
        }
        start();
    }


}
