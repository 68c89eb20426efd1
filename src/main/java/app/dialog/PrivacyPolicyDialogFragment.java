/*
 * Shows the privacy consent dialog. Its text carries two tappable links that open the terms and
 * privacy pages in WebviewActivity, an agree button records acceptance and closes the dialog, and
 * a disagree label ends the process. Taps on both links share one static timestamp, so a tap
 * within CLICK_INTERVAL of the last accepted tap on either link is ignored. Fullscreen layout and
 * the guarded dismiss come from FullscreenDialogFragment.
 */
package app.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ad.adcaffe.adview.customtabs.WebviewActivity;
import com.pelmebex.cn.R;
import com.pelmebex.cn.application.App;

import app.tools.PrefsHelper;

public class PrivacyPolicyDialogFragment extends FullscreenDialogFragment {
    /**
     * Minimum gap, in milliseconds, between two accepted link taps.
     */
    public static final int CLICK_INTERVAL = 1000;
    /**
     * Static, so it is shared by both links and by every instance; it starts at 0, so the first
     * tap after launch passes the interval check.
     */
    private static long lastClickTime;
    private PrivacyPolicyDialogFragment self = this;
    private ViewGroup rootView;

    public static long getLastClickTime() {
        return lastClickTime;
    }

    public static long setLastClickTime(long time) {
        lastClickTime = time;
        return time;
    }

    public static void onTermsClicked(PrivacyPolicyDialogFragment instance) {
        instance.openTermsUrl();
    }

    public static void onPrivacyClicked(PrivacyPolicyDialogFragment instance) {
        instance.openPrivacyUrl();
    }

    private void openTermsUrl() {
        Intent intent = new Intent(App.getContext(), WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The page address goes under the "extra.url" key for WebviewActivity to load.
        intent.putExtra("extra.url", Uri.parse("https://docs.example/terms_of_service.html").toString());
        startActivity(intent);

    }

    private void openPrivacyUrl() {
        //pravacy policy
        Intent intent = new Intent(App.getContext(), WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra.url", Uri.parse("https://docs.example/privacy.html").toString());
        startActivity(intent);
    }

    private void onAgreeClicked(View v) {
        // Records acceptance by storing first_launch as false, then closes through the guarded
        // dismiss inherited from FullscreenDialogFragment.
        PrefsHelper.put(App.getContext(), "first_launch", false);
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.dialog_privacy_protocol, container, false);
        final TextView privacyContent = rootView.findViewById(R.id.privacy_content);
        ((Button) rootView.findViewById(R.id.btn_agreen)).setOnClickListener(v -> onAgreeClicked(v));
        ((TextView) rootView.findViewById(R.id.tv_disagreen)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining ends the whole process with status 0 rather than just closing the
                // dialog.
                System.exit(0);
            }
        });

        // The span offsets below are sums of the lengths of the pieces appended before each link;
        // the strings are read in a different order than they are appended, so any change to the
        // append order means recomputing every offset.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        //prefix_string + terms_string + infix_string + privacy_string + suffix_string
        String prefixString = getResources().getString(R.string.privacy_dialog_content_prefix);
        String privacyString = getResources().getString(R.string.privacy_dialog_content_privacy);
        String infixString = getResources().getString(R.string.privacy_dialog_content_infix);
        String termsString = getResources().getString(R.string.privacy_dialog_content_terms);
        String suffixString = getResources().getString(R.string.privacy_dialog_content_suffix);

        builder.append(prefixString + termsString + infixString + privacyString
                + suffixString );
        //terms
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                long timeNow = System.currentTimeMillis();
                // Example: an accepted tap at 5000 ms stores 5000; a tap on either link at 5600
                // gives 600, which is not over 1000, so it is ignored; a tap at 6001 opens its
                // page.
                if (timeNow - getLastClickTime() > CLICK_INTERVAL) {
                    //超过点击间隔后再将lastClickTime重置为当前点击时间
                    setLastClickTime(timeNow);
                    onTermsClicked(self);
                }
            }

        }, prefixString.length(), prefixString.length() + termsString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Terms range: with a 5-character prefix and a 4-character terms text, the link and its
        // color cover [5, 9); SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge
        // outside the span.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#E17165")), prefixString.length(), prefixString.length() + termsString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //privacy
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                long timeNow = System.currentTimeMillis();
                if (timeNow - getLastClickTime() > CLICK_INTERVAL) {
                    //超过点击间隔后再将lastClickTime重置为当前点击时间
                    setLastClickTime(timeNow);
                    onPrivacyClicked(self);
                }

            }

        }, prefixString.length() + termsString.length() + infixString.length(), prefixString.length() + termsString.length() + infixString.length() + privacyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The privacy range starts after prefix, terms and infix: with lengths 5, 4 and 1 and a
        // 6-character privacy text it covers [10, 16).
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#E17165")), prefixString.length() + termsString.length() + infixString.length(), prefixString.length() + termsString.length() + infixString.length() + privacyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyContent.setText(builder);
        // LinkMovementMethod routes touches to the ClickableSpans; without it the links show in
        // color but do nothing when tapped.
        privacyContent.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }
}
