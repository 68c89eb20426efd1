/*
 * Title bar that inflates title_view into itself, looks up its cash, money icon, level, head and
 * tip views, and sends their clicks to its own onClick. The two-argument constructor, which the
 * one-argument one also reaches, builds the views and hides the whole bar when
 * AppConfig.versionCode is 1. A scale animation is built for the money icon. Clicking the tip
 * popup hides it and sets tipsShown. The static formatCoin turns a raw amount into a string in
 * units of ten thousand.
 */
package com.pelmebex.cn.ui.playvideo.custom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmebex.cn.R;
import com.pelmebex.cn.ui.MainActivity;

import app.util.AppConfig;
import app.util.AppLog;

import java.text.DecimalFormat;

public class TitleView extends RelativeLayout implements View.OnClickListener {
    private Context context;

    public TextView cashText;
    private ImageView getMoneyIcon;

    private RelativeLayout levelLayout;
    private TextView levelText;

    private MainActivity mainActivity;

    private AnimatorSet pulseAnimatorSet;

    private ObjectAnimator scaleXAnimator, scaleYAnimator;

    private String coinText = "0";
    private String coinValue = String.valueOf(0);

    private int index = 1;

    private ImageView headImage;
    private RelativeLayout tipPopView;
    public TextView tipsTitle;
    private boolean canUpdateCoin = true;
    private boolean tipsShown = false;

    private boolean coinFlag = false;

    private String coinSuffix = "";


    public TitleView(Context context) {
        // Passing null attrs sends both constructors through the same setup.
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        refresh();
        // Version code 1 hides the bar with GONE, so it takes no layout space.
        if (AppConfig.versionCode == 1) {
            setVisibility(GONE);

        } else {
            setVisibility(VISIBLE);

        }

    }

    public void setIndex(int index) {
    }

    public void refresh() {
    }

    public static String formatCoin(float cash) {
        String coinValue;
        // The pattern "0.00" always gives two decimals and at least one integer digit, so 500
        // becomes 0.05 and prints as "0.05万".
        DecimalFormat format = new DecimalFormat("0.00");

        // The amount is divided by 10000 and the suffix 万 (ten thousand) is added. For example,
        // 123456 becomes 12.3456, which formats as "12.35万".
        coinValue = format.format(cash / 10000) + "万";

        return coinValue;
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's views straight to the bar, so the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.title_view, this);
        cashText = findViewById(R.id.cash_tv_et);
        getMoneyIcon = findViewById(R.id.to_get_money);
        levelText = findViewById(R.id.tv_level);
        headImage = findViewById(R.id.img_head);

        // mainActivity is set only when the context is a MainActivity, and otherwise stays null.
        if (getContext() instanceof MainActivity) {
            mainActivity = (MainActivity) getContext();
        }

        cashText.setOnClickListener(this);
        getMoneyIcon.setOnClickListener(this);
        headImage.setOnClickListener(this);

        tipPopView = findViewById(R.id.title_tip_pop_view);
        tipsTitle = findViewById(R.id.tips_title_normal);

        tipPopView.setOnClickListener(this);


        // The pulse grows the icon from 1 to 1.15 and back on both axes at the same time.
        pulseAnimatorSet = new AnimatorSet();
        scaleXAnimator = ObjectAnimator.ofFloat(getMoneyIcon, "scaleX", 1.f, 1.15f, 1.f);
        scaleYAnimator = ObjectAnimator.ofFloat(getMoneyIcon, "scaleY", 1.f, 1.15f, 1.f);

        // Each animator repeats forever on its own, because an AnimatorSet has no repeat count of
        // its own.
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        // A duration set on the AnimatorSet overrides its children's durations, so each pulse
        // lasts 500 ms.
        pulseAnimatorSet.setDuration(500);
        pulseAnimatorSet.setInterpolator(new DecelerateInterpolator());
        pulseAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);


        levelText.setText("Lv." + "");
        levelLayout = findViewById(R.id.lay_level);
        levelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.title_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    /**
     * GONE frees the level badge's space in the layout.
     */
    public void hideLevel() {
        levelLayout.setVisibility(View.GONE);
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void onClick(View v) {

        // Cash text and money icon share one empty case. Only the tip popup acts: INVISIBLE keeps
        // its space, and tipsShown records that it was dismissed.
        switch (v.getId()) {
            case R.id.cash_tv_et:
            case R.id.to_get_money:
                break;
            case R.id.title_tip_pop_view:
                tipPopView.setVisibility(INVISIBLE);
                tipsShown = true;
                break;

        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.debug("TitleView", "onDetachedFromWindow");
    }

    public void setCanUpdateCoin(boolean canUpdateCoin) {
        this.canUpdateCoin = canUpdateCoin;
    }


}
