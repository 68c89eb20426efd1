/*
 * The "me" home page. On refresh() it wires two rows to open the privacy policy and the terms of
 * service in WebviewActivity, each passing a fixed URL as an extra. refreshContent() puts a held
 * ContentView into a container.
 */
package com.pelmebex.cn.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ad.adcaffe.adview.customtabs.WebviewActivity;
import com.pelmebex.cn.R;
import com.pelmebex.cn.application.App;
import com.pelmebex.cn.ui.home.Home;
import com.pelmebex.cn.ui.home.HomeBase;

import host.ui.widget.panel.ContentView;

public class MeFragment extends HomeBase {

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_me;
    }

    @Override
    public int getMenuRes() {
        return 0;
    }

    private ContentView contentView = null;
    private ViewGroup container;
    public static boolean agreementShown = false;

    private void openTermsOfService() {
        String url = "https://cdn.vendor.example/docs/terms_of_service.html";

        // Built from the application context rather than this fragment; the address travels in the
        // "extra.url" extra after a Uri parse and toString round trip.
        Intent intent = new Intent(App.getContext(), WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 从非 activity 上下文启动 activity
        intent.putExtra("extra.url", Uri.parse(url).toString());
        startActivity(intent);

    }

    private void openPrivacyPolicy() {
        String url = "https://cdn.vendor.example/docs/privacy.html";

        Intent intent = new Intent(App.getContext(), WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 从非 activity 上下文启动 activity
        intent.putExtra("extra.url", Uri.parse(url).toString());
        startActivity(intent);
    }
    //隐私协议
    private void onPrivacyClick(View v){
        openPrivacyPolicy();
    }
    //用户协议
    private void onTermsClick(View v) {
        openTermsOfService();
    }


    public static MeFragment newInstance(Home parentHome) {
        MeFragment frag = new MeFragment();
        frag.parentHome = parentHome;
        return frag;
    }

    public void refreshContent() {
        // Always empties the container first, so contentView is never added twice. With no
        // contentView the container stays empty; with no container there is nothing to fill.
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (contentView != null) {
            container.addView(contentView);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // The rows are looked up in the host activity's view tree, not in this fragment's own
        // view, so both must exist there when refresh runs. super.refresh() has already turned
        // gestures off.
        RelativeLayout rl_privacy = getActivity().findViewById(R.id.rl_privacy);
        RelativeLayout rl_user_agreement = getActivity().findViewById(R.id.rl_user_agreement);
        rl_privacy.setOnClickListener(v -> onPrivacyClick(v));
        rl_user_agreement.setOnClickListener(v -> onTermsClick(v));
    }
}
