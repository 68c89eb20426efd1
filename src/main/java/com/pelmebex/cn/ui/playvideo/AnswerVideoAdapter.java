/*
 * Feeds a paging list of full-height quiz videos. Each page is a VideoItemHolder that plays its
 * item and shows two AnswerItemView cards in random order: one built from the item's cover URL as
 * the right option and one from its video URL as the wrong option. The first tap on either card
 * reports the card index to the AnswerListener, hides that card's guide and plays a short scale
 * animation; later taps only show a toast until the page is bound again. A single pulsing
 * animation marks the guide on the right card. Hiding a guide stops that pulse and writes a shared
 * preference flag. Binding a page also preloads the next item.
 */
package com.pelmebex.cn.ui.playvideo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmebex.cn.R;
import com.pelmebex.cn.ui.playvideo.itemholder.VideoItemHolder;

import app.util.AppLog;
import app.util.HtmlTagHandler;
import common.media.app.feature.support.HtmlUtils;
import app.util.ItemHolder;
import app.util.SharedPrefs;
import app.util.VideoPreloader;
import app.model.VideoSummary;
import common.media.app.util.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("WrongConstant")
public class AnswerVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ItemHolder.Item> items;
    private AnimatorSet popInAnimSet;
    private AnimatorSet popOutAnimSet;

    private ObjectAnimator scaleXAnim;
    /**
     * Shared by both pop animations; each call overwrites them.
     */
    private ObjectAnimator scaleYAnim;

    /**
     * Holds the only guide pulse; showPulse and stopPulse cancel it.
     */
    private AnimatorSet showAnimSet;
    private AnswerListener answerListener;
    /**
     * The last holder bound, which need not be the page on screen, since RecyclerView may bind
     * neighbouring pages ahead.
     */
    private VideoItemHolder currentHolder;
    private int currentIndex;
    private boolean handGuideEnabled;
    /**
     * Reused across binds and cleared each time; the options in it are new objects on every bind,
     * so cards of earlier pages keep their own.
     */
    private List<VideoSummary> guideItems = new ArrayList<>();
    /**
     * Position of the last bind, -1 before any bind.
     */
    private int currentPosition = -1;

    /**
     * The list is held, not copied; after changing it the caller must notify the adapter.
     */
    public AnswerVideoAdapter(Context context, List<ItemHolder.Item> list) {
        this.context = context;
        this.items = list;
    }

    /**
     * Both options get an empty name, so getSelectAnswerId always hands the listener an empty id
     * here. Which option is right depends on height, not on the card it lands on after the
     * shuffle. If building fails, the error is only logged and the click listeners below are still
     * attached.
     */
    private void bindGuideItems(final VideoItemHolder holder, final int position) {
        try {
            VideoSummary option;
            this.guideItems.clear();

            // 正确选项
            option = new VideoSummary();
            option.setName(""); // 答案 id 为空
            option.setUrl(items.get(position).getCoverUrl());
            option.setHeight(0);
            option.setWidth(0);
            option.setEnabled(false);
            this.guideItems.add(option);

            // 错误选项
            option = new VideoSummary();
            option.setName(""); // 答案 id 为空
            option.setUrl(items.get(position).getVideoUrl());
            option.setHeight(1);
            option.setWidth(0);
            option.setEnabled(false);
            this.guideItems.add(option);

            AppLog.log("AnswerVideoAdapter", " isetHandGuide currentPosition " + currentPosition + " position " + position);
            Collections.shuffle(this.guideItems);
            holder.answerItem1.bindAnswer(this.guideItems.get(0));
            holder.answerItem2.bindAnswer(this.guideItems.get(1));
            holder.titleText.setText(HtmlUtils.fromHtml(items.get(position).getTitle(), new HtmlTagHandler()));
        } catch (Exception e) {
            AppLog.log("AnswerVideoAdapter", " isetHandGuide Exception " + e.getMessage());
        }

        // The index names the tapped card, not the answer: after the shuffle, card 0 may hold
        // either option.
        holder.answerItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.print("setOnClickListener123456789087654");
                // Once either card is picked, further taps only show a toast, until the next bind
                // clears both flags.
                if (holder.answerItem1.isPicked() || holder.answerItem2.isPicked()) {
                    Toast.makeText(context, "本题答过了，滑动下一个视频继续吧", Toast.LENGTH_SHORT).show();
                } else {
                    if (answerListener != null) {
                        answerListener.onAnswerSelected(0, holder.answerItem1.getSelectAnswerId());
                    }
                    hideView(holder.guideImage1);
                    playPopIn(holder.answerItem1);
                }
            }
        });

        holder.answerItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.answerItem2.isPicked() || holder.answerItem1.isPicked()) {
                    Toast.makeText(context, "本题答过了，滑动下一个视频继续吧", Toast.LENGTH_SHORT).show();
                } else {
                    if (answerListener != null) {
                        answerListener.onAnswerSelected(1, holder.answerItem2.getSelectAnswerId());
                    }
                    hideView(holder.guideImage2);
                    playPopOut(holder.answerItem2);
                }
            }
        });
    }

    /**
     * Scales the tapped card 0.8 → 1.1 → 1.0 over 200 ms, cancelling the set first; playPopOut
     * does the same for the second card with its own set.
     */
    private void playPopIn(View view) {
        if (popInAnimSet == null) {
            popInAnimSet = new AnimatorSet();
        }
        popInAnimSet.cancel();
        scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.8f, 1.1f, 1.0f});
        scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.8f, 1.1f, 1.0f});
        popInAnimSet.setDuration(200);
        popInAnimSet.setInterpolator(new DecelerateInterpolator());
        popInAnimSet.play(scaleXAnim).with(scaleYAnim);
        popInAnimSet.start();
    }

    private void playPopOut(View view) {
        if (popOutAnimSet == null) {
            popOutAnimSet = new AnimatorSet();
        }
        popOutAnimSet.cancel();
        scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.8f, 1.1f, 1.0f});
        scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.8f, 1.1f, 1.0f});
        popOutAnimSet.setDuration(200);
        popOutAnimSet.setInterpolator(new DecelerateInterpolator());
        popOutAnimSet.play(scaleXAnim).with(scaleYAnim);
        popOutAnimSet.start();
    }

    private void hideView(View view) {
        // The preference is written only when a visible guide is actually hidden. GONE frees the
        // guide's layout space.
        if (view.getVisibility() == View.VISIBLE) {
            view.clearAnimation();
            stopPulse(view);
            view.setVisibility(View.GONE);
            SharedPrefs.putBoolean("file_answer_data", "key_second_use_step", false);
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public void setCurrentIndex(int index) {
        DebugLog.print("i-----" + index);
        this.currentIndex = index;
    }

    /**
     * Pulses the guide of whichever card shows the item's cover URL, the right option, and hides
     * the other guide. isSelected here is the View's selected state, not the picked flag. Example:
     * cover on card 2 means guide1 is hidden and guide2 pulses. A null holder does nothing.
     */
    public void updateGuideHighlight(int position, VideoItemHolder holder) {
        if (holder != null) {
            // 检查选项1
            if (items.get(position).getCoverUrl().equals(holder.answerItem1.getItemName()) && !holder.answerItem1.isSelected()) {
                // 正确答案未被选择：显示引导
                showPulse(holder.guideImage1);
            } else {
                // 否则隐藏引导
                hideView(holder.guideImage1);
            }

            // 检查选项2
            if (items.get(position).getCoverUrl().equals(holder.answerItem2.getItemName()) && !holder.answerItem2.isSelected()) {
                // 正确答案未被选择：显示引导
                showPulse(holder.guideImage2);
            } else {
                // 否则隐藏引导
                hideView(holder.guideImage2);
            }
        }
    }

    /**
     * Makes the guide visible and brings it in front of its siblings so the pulse draws on top.
     */
    public void showPulse(View image) {
        image.setVisibility(View.VISIBLE);
        // One pulse at a time: the last one is cancelled and a new set built, so animators do not
        // pile up.
        if (showAnimSet != null) {
            showAnimSet.cancel();
        }
        showAnimSet = new AnimatorSet();
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(image, "scaleX", new float[]{1.0f, 1.15f, 1.0f});
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(image, "scaleY", new float[]{1.0f, 1.15f, 1.0f});
        // The 1.0 → 1.15 → 1.0 pulse repeats every 500 ms until cancelled.
        xAnim.setRepeatCount(ValueAnimator.INFINITE);
        yAnim.setRepeatCount(ValueAnimator.INFINITE);
        showAnimSet.setDuration(500);
        showAnimSet.setInterpolator(new DecelerateInterpolator());
        showAnimSet.play(xAnim).with(yAnim);
        image.bringToFront();
        showAnimSet.start();
    }

    // clearAnimation does not stop the pulse's animators: the pulse is cancelled when it runs on
    // this view.
    private void stopPulse(View view) {
        if (showAnimSet != null && !showAnimSet.getChildAnimations().isEmpty()
                && ((ObjectAnimator) showAnimSet.getChildAnimations().get(0)).getTarget() == view) {
            showAnimSet.cancel();
        }
    }

    public void setAnswerListener(AnswerListener listener) {
        this.answerListener = listener;
    }

    /**
     * Works like hideView on both guides, but INVISIBLE keeps each guide's space; the preference
     * is written once for each guide that was visible.
     */
    public void hideGuides(VideoItemHolder holder) {
        if (holder != null) {
            if (holder.guideImage1.getVisibility() == View.VISIBLE) {
                holder.guideImage1.clearAnimation();
                stopPulse(holder.guideImage1);
                holder.guideImage1.setVisibility(View.INVISIBLE);
                SharedPrefs.putBoolean("file_answer_data", "key_second_use_step", false);
            }
            if (holder.guideImage2.getVisibility() == View.VISIBLE) {
                holder.guideImage2.clearAnimation();
                stopPulse(holder.guideImage2);
                holder.guideImage2.setVisibility(View.INVISIBLE);
                SharedPrefs.putBoolean("file_answer_data", "key_second_use_step", false);
            }
        }
    }

    public void setHandGuideEnabled(boolean enabled) {
        this.handGuideEnabled = enabled;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        try {

            AppLog.log("AnswerVideoAdapter", " onBindViewHolder:" + position);
            currentPosition = position;
            // A null or empty list binds nothing.
            if (items != null && items.size() != 0) {
                if (viewHolder instanceof VideoItemHolder) {
                    // Every page fills the list's height.
                    viewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    currentHolder = (VideoItemHolder) viewHolder;
                    currentHolder.playVideo(items.get(position), context);
                    bindGuideItems(currentHolder, position);
                    DebugLog.print("i-----" + position + "currentIndex---  " + this.currentIndex + "  -----handGuideEnabled---" + this.handGuideEnabled);

                }
                // 预加载下一个视频
                if (position < items.size() && items.get(position) != null && position + 1 < items.size()) {
                    // Preloads the next item's getAuthor() value. Example: with 5 items, binding 3
                    // preloads item 4, and binding 4, the last, preloads nothing. This runs for
                    // any holder type.
                    VideoPreloader.getInstance().preload(items.get(position + 1).getAuthor());
                }
            }
        } catch (Exception e) {
            // Any failure while binding is logged, and the page is left as far as binding got.
            AppLog.error("AnswerVideoAdapter", "AnswerVideoAdapter error:" + e.getMessage());

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every page uses the same layout and holder; attachToRoot false leaves attaching to
        // RecyclerView.
        return new VideoItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager, parent, false));
    }

    /**
     * index is 0 or 1 for the tapped card; answerId is what getSelectAnswerId returned.
     */
    public interface AnswerListener {
        void onAnswerSelected(int index, String answerId);
    }

}
