/*
 * A card showing one answer option of a video quiz, inflated from its own layout. bindAnswer
 * resets it to the neutral look and clears the option's picked flag. getSelectAnswerId, which the
 * adapter calls on a tap, shows whether the option is right or wrong, marks it picked and returns
 * its id. The option's VideoSummary fields carry the quiz data: url is the label, height 1 marks a
 * wrong option, width 1 shows the error look at bind time, and enabled records the pick.
 */
package com.pelmebex.cn.ui.playvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmebex.cn.R;

import app.model.VideoSummary;

public class AnswerItemView extends RelativeLayout {

    private VideoSummary answerItem;
    private Context context;

    public TextView answerText;
    public ImageView rightImage;
    public RelativeLayout itemContent;
    public View itemContentView;


    public AnswerItemView(Context context) {
        this(context, null);
    }

    public AnswerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's children directly to the card.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.answer_item_layout_new, this);
        this.answerText = view.findViewById(R.id.tv_answer);
        this.rightImage = view.findViewById(R.id.right_img);
        this.itemContent = view.findViewById(R.id.item_content);
        this.itemContentView = view.findViewById(R.id.item_content_view);

    }

    @SuppressLint("WrongConstant")
    public void bindAnswer(VideoSummary item) {
        this.answerItem = item;
        this.answerText.setText(item.getUrl());
        this.itemContentView.setBackgroundResource(R.drawable.answer_btn_nor_bg);

        this.rightImage.setVisibility(View.GONE);

        this.answerText.setTextColor(Color.parseColor("#ffffff"));
        item.setEnabled(false);

        if (item.getWidth() == 1) {
            this.itemContentView.setBackgroundResource(R.drawable.answer_error_btn);
            this.answerText.setTextColor(Color.parseColor("#E86060"));
        }
    }

    /**
     * Reads the bound option's enabled flag, so bindAnswer must have run first.
     */
    public boolean isPicked() {
        return this.answerItem.isEnabled();
    }

    public String getItemName() {
        return this.answerItem != null ? this.answerItem.getUrl() : "";
    }

    /**
     * The text first goes back to white, then takes the wrong or right colour according to height.
     * Any exception returns an empty id and skips marking the pick.
     */
    public String getSelectAnswerId() {
        try {
            this.answerText.setTextColor(this.context.getResources().getColor(R.color.white));
            if (this.answerItem.getHeight() == 1) {
                this.itemContentView.setBackgroundResource(R.drawable.answer_error_btn);
                this.answerText.setTextColor(Color.parseColor("#E86060"));

            } else {
                this.itemContentView.setBackgroundResource(R.drawable.answer_right_btn);
                this.answerText.setTextColor(Color.parseColor("#63F3AE"));
            }

            this.answerItem.setEnabled(true);
            return this.answerItem.getName();
        } catch (Exception e) {
            return "";
        }
    }

}
