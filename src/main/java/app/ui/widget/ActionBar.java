/*
 * Wraps the bar at the top of a fragment's view: a container holding an up button, a title and a
 * more button, all TextViews, driven through chained setters that return this. The two subclasses
 * differ only in how the container is found. InflatedBar looks it up by id and, when the layout
 * lacks it, inflates the bar layout under the first child of the fragment's root; ExistingBar only
 * looks it up. Both then resolve the three child views through findView, so the container must be
 * set before them. Only InflatedBar gives setTheme an effect.
 */
package app.ui.widget;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelmebex.cn.R;

import common.media.app.util.ViewUtils;

public abstract class ActionBar {
    public TextView moreButton;
    public TextView titleView;
    public TextView upButton;
    public ViewGroup container;

    /**
     * 返回控制指定 Fragment 顶部对应的 ActionBar,
     * 布局中没有 ActionBar 的 View 时会自动添加
     *
     * @param owner The Fragment whose view hosts the action bar.
     * @return Note: Never null.
     */
    public static InflatedBar inflateBar(Fragment owner) {
        // A null owner yields a bar whose four view fields all stay null, so the setters that call
        // a view method directly would then throw NullPointerException.
        return new InflatedBar(owner);
    }

    public static ExistingBar attachBar(Fragment owner) {
        // Unlike inflateBar, this never adds a bar to the fragment's view.
        return new ExistingBar(owner);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int viewRes) {
        return (V) container.findViewById(viewRes);
    }

    public ActionBar hideMore() {
        ViewUtils.hide(moreButton);
        return this;
    }

    public ActionBar hideUp() {
        ViewUtils.hide(upButton);
        return this;
    }

    public View getMoreButton() {
        return moreButton;
    }

    public ActionBar setMoreClickListener(View.OnClickListener listener) {
        // The button is shown whenever this is called; a null listener leaves it visible but
        // disabled and clears its handler.
        ViewUtils.show(moreButton).setEnabled(listener != null);
        moreButton.setOnClickListener(listener);
        return this;
    }

    public ActionBar setContainerClickListener(View.OnClickListener listener) {
        // Only this setter checks for a missing view; the button and title setters use their views
        // without a check.
        if (container != null) {
            container.setOnClickListener(listener);
        }
        return this;
    }

    public ActionBar setTitleClickListener(View.OnClickListener listener) {
        ViewUtils.show(titleView).setEnabled(listener != null);
        titleView.setOnClickListener(listener);
        return this;
    }

    public ActionBar setUpClickListener(View.OnClickListener listener) {
        ViewUtils.show(upButton).setEnabled(listener != null);
        upButton.setOnClickListener(listener);
        return this;
    }

    public View getContainer() {
        return container;
    }

    public ActionBar setMoreTextRes(int res) {
        moreButton.setText(res);
        return this;
    }

    public ActionBar setMoreText(String text) {
        moreButton.setText(text);
        return this;
    }

    public ActionBar setMoreDrawables(int left, int top, int right, int bottom) {
        // Arguments are drawable resource ids, with 0 meaning no drawable on that side, as in the
        // platform call.
        moreButton.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    public ActionBar setMoreTextColor(int color) {
        moreButton.setTextColor(color);
        return this;
    }

    public ActionBar setTheme(int theme) {
        // The base version ignores the theme; ExistingBar inherits it, so theming a bar declared
        // in XML has no effect.
        return this;
    }

    public ActionBar setTitleTextRes(int res) {
        titleView.setText(res);
        return this;
    }

    public ActionBar setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    public ActionBar setTitleIcon(int res) {
        // Sets only the left drawable and clears any top, right or bottom drawable set earlier.
        titleView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        return this;
    }

    public ActionBar setTitleDrawables(int left, int top, int right, int bottom) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    public ActionBar setUpTextRes(int res) {
        upButton.setText(res);
        return this;
    }

    public ActionBar setUpText(String text) {
        upButton.setText(text);
        return this;
    }

    public ActionBar setUpIcon(int res) {
        upButton.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        return this;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getUpButton() {
        return upButton;
    }

    /**
     * Bar that is inflated into the fragment's view when the layout lacks one.
     */
    public static class InflatedBar extends ActionBar {
        private InflatedBar(Fragment owner) {
            if (owner == null) {
                return;
            }

            // Looking up first means a bar already in the layout is reused rather than a second
            // one added.
            container = (ViewGroup) ViewUtils.find(owner.getView(), R.id.base_actionbar);
            if (container == null) {
                // The casts require the fragment's root view and its first child to be ViewGroups.
                container = (ViewGroup) ViewUtils.inflate(R.layout.base__actionbar, (ViewGroup) ((ViewGroup) owner.getView()).getChildAt(0));

                // The margin is the bar height negated, so a height of 144 gives a top margin of
                // -144, moving the bar up by exactly its own height. The cast below requires the
                // parent's layout params to support margins.
                int negativeMargin = -1 * ViewUtils.getDimen(container.getResources(), R.dimen.base_actionbar_height);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                params.setMargins(0, negativeMargin, 0, 0);
            }
            // These lookups run after container is final, since findView searches inside it.
            upButton = findView(R.id.base_actionbar_up);
            moreButton = findView(R.id.base_actionbar_more);
            titleView = findView(R.id.base_actionbar_title);
        }

        @Override
        public ActionBar setTheme(int theme) {
            // color holds the button text color chosen by each branch and applied to the up and
            // more buttons after the switch.
            int color;
            switch (theme) {
                // The background alpha is set to 0, so the bar is fully see-through and only its
                // white title shows. mutate keeps other bars' backgrounds opaque.
                case Theme.TRANSPARENT:
                    container.setBackgroundResource(R.color.base_actionbar_bg);
                    container.getBackground().mutate().setAlpha(0);
                    color = container.getResources().getColor(android.R.color.white);
                    titleView.setTextColor(color);
                    break;
                case Theme.BRAND:
                    // The brand theme keeps the background opaque and makes the title and both
                    // buttons white.
                    container.setBackgroundResource(R.color.irigel_color);
                    color = Color.WHITE;
                    titleView.setTextColor(color);
                    break;
                case Theme.DEFAULT:
                // Any value other than TRANSPARENT or BRAND gets the default look.
                default:
                    container.setBackgroundResource(R.color.base_actionbar_bg);
                    Resources res = container.getResources();
                    // Only in the default theme does the title get a color of its own, separate
                    // from the buttons.
                    titleView.setTextColor(res.getColor(R.color.base_actionbar_title_color));
                    color = res.getColor(R.color.base_actionbar_color);
                    break;
            }
            upButton.setTextColor(color);
            moreButton.setTextColor(color);
            return this;
        }

        /**
         * Predefined themes.
         */
        public static final class Theme {
            /**
             * Values accepted by InflatedBar.setTheme; any other value is treated as DEFAULT.
             */
            public static final int DEFAULT = 0;
            public static final int TRANSPARENT = 1;
            public static final int BRAND = 2;
        }
    }

    /**
     * Actionbars are already inflated by xml.
     */
    public static class ExistingBar extends ActionBar {
        private ExistingBar(Fragment owner) {
            if (owner == null) {
                return;
            }

            // Same lookups as InflatedBar without the inflate fallback, so the bar must come from
            // the layout XML; if the lookup yields null, findView dereferences a null container
            // and throws.
            container = (ViewGroup) ViewUtils.find(owner.getView(), R.id.base_actionbar);
            upButton = findView(R.id.base_actionbar_up);
            moreButton = findView(R.id.base_actionbar_more);
            titleView = findView(R.id.base_actionbar_title);
        }
    }
}
