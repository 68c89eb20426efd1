/*
 * Holder for a video row. The constructor looks up the player and overlay views once, and
 * playVideo loads the poster and starts looping playback. lastVideoUrl belongs to each holder, so
 * later calls that resolve to the same URL only refresh the poster and leave the player running.
 */
package com.pelmebex.cn.ui.playvideo.itemholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaSystem;

import com.pelmebex.cn.R;
import com.pelmebex.cn.application.App;
import com.pelmebex.cn.ui.playvideo.AnswerItemView;
import com.pelmebex.cn.ui.playvideo.VideoPlayer;
import com.pelmebex.cn.ui.playvideo.baseadapter.BaseViewHolder;

import app.util.ItemHolder;
import app.image.ImageLoader;
import app.model.PlayState;
import app.model.VideoEntity2;
import common.media.app.util.DebugLog;

import java.util.LinkedHashMap;

public class VideoItemHolder extends BaseViewHolder<PlayState> {

    public VideoPlayer videoPlayer;
    public RelativeLayout rootLayout;
    public RelativeLayout bottomContentView;
    public RelativeLayout comboNumView;
    public RelativeLayout comboView;
    public TextView titleText;
    public ImageView comboImage;
    public LinearLayout comboNumLayout;
    public TextView incomeTipsText;
    public TextView incomeText;
    public RelativeLayout rewardView;
    public ImageView cashImage;
    public TextView cashText;

    public AnswerItemView answerItem1;
    public AnswerItemView answerItem2;
    public ImageView guideImage1;
    public ImageView guideImage2;
    /**
     * Holds the URL last passed to the player, so a repeated URL skips setup.
     */
    private String lastVideoUrl = "";

    public VideoItemHolder(View rootView) {
        super(rootView);
        videoPlayer = rootView.findViewById(R.id.video_layout);
        rootLayout = rootView.findViewById(R.id.root_view);
        bottomContentView = rootView.findViewById(R.id.bottom_content_view);
        comboNumView = rootView.findViewById(R.id.liandui_num_view);
        comboView = rootView.findViewById(R.id.liandui_view);
        titleText = rootView.findViewById(R.id.tv_title);
        comboImage = rootView.findViewById(R.id.liandui_img);
        comboNumLayout = rootView.findViewById(R.id.liandui_num);
        incomeTipsText = rootView.findViewById(R.id.income_tv_tips);
        incomeText = rootView.findViewById(R.id.income_tv);
        rewardView = rootView.findViewById(R.id.reward_view);
        cashImage = rootView.findViewById(R.id.cash_img);
        cashText = rootView.findViewById(R.id.cash_tv);
        answerItem1 = rootView.findViewById(R.id.item1);
        answerItem2 = rootView.findViewById(R.id.item2);
        guideImage1 = rootView.findViewById(R.id.img_guide_item_1);
        guideImage2 = rootView.findViewById(R.id.img_guide_item_2);

    }

    private void bindGuideImage(Context context, ImageView guideImageView, VideoEntity2 entity2) {
    }

    @Override
    public void bindData(PlayState data, int position, RecyclerView.Adapter adapter) {

    }


    public void playVideo(ItemHolder.Item model, Context mContext) {


        // The poster image is a child of the player view, so it is looked up there.
        ImageView poster = videoPlayer.findViewById(R.id.poster);

        // ImageLoader is given model.getDuration() as the poster's image source.
        ImageLoader.load(poster, model.getDuration());

        // The play URL is resolved through the App singleton's getPlayUrl from model.getAuthor().
        String url = App.getInstance().getPlayUrl(model.getAuthor());
        // only restart playback when the resolved url changed
        if (!lastVideoUrl.equals(url)) {
            DebugLog.log("lastVideoUrl--" + lastVideoUrl);
            DebugLog.log("a--" + url);

            // The URL is stored before setup, so the next call with the same URL returns early.
            lastVideoUrl = url;
            LinkedHashMap<String, String> map = new LinkedHashMap<>();

            // A one-entry source keyed 高清 (high definition) points at the resolved URL.
            map.put("高清", url);
            JZDataSource source = new JZDataSource(map, "");
            // looping makes the clip restart when it ends.
            source.looping = true;

            // The player is set up with the new source and JZMediaSystem as its media backend.
            // startVideo must follow this call to begin playback.
            videoPlayer.setUp(source, 0, JZMediaSystem.class);
            DebugLog.log("playVideo 88888888888   play video");

            videoPlayer.startVideo();
        }
    }


}
