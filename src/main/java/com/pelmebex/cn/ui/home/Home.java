/*
 * Hosts the home screen: a TabLayout whose tabs come from a ModeHolder, above a pager container
 * that shows one cached child fragment per HomeTab. refresh() builds the tabs, registers for
 * EventBus strings and picks the initial tab. Selecting a tab, by touch or through selectTab, runs
 * showTab, which fetches or creates that tab's fragment and navigates to it. EventBus strings can
 * switch tabs or rebuild the tab list, and onDestroy unregisters. Until refresh() has run,
 * selecting and rebuilding do nothing, because the root view or tabLayout is still missing.
 */
package com.pelmebex.cn.ui.home;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.pelmebex.cn.R;
import com.pelmebex.cn.ui.base.BaseFragment;
import com.pelmebex.cn.ui.me.MeFragment;

import app.ui.widget.HomeTab;
import app.ui.widget.ModeHolder;
import common.media.app.util.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Home extends BaseFragment {
    private TabLayout tabLayout; // 首页 tab 组件
    /**
     * Set only by newInstance(tab); refresh() selects it only when the built tabs contain it.
     */
    private HomeTab initialTab; // 首次进入的 tab
    private int defaultTabIndex; // 默认 tab 索引，在菜单初始化时确定
    private ModeHolder tabConfig; // 首页 tab 配置数据
    private View tabView;
    private int fragmentCount;

    private Map<HomeTab, BaseFragment> fragmentCache; // 缓存 fragment
    private BaseFragment currentFragment; // 当前 fragment

    @Override
    public int getLayoutRes() {
        return R.layout.home;
    }

    @Override
    public void setWindowBackground(View view) {
        if (view != null && view.getBackground() == null) { // 没有背景时设为透明
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getMenuRes() {
        return R.id.home;
    }

    public void selectTab(HomeTab tab) {
        selectTabDelayed(tab, false);
    }

    /**
     * The tab is selected 100 ms later on the root view's queue, matched by its HomeTab tag; if no
     * tab carries that tag, nothing is selected.
     */
    public void selectTabDelayed(HomeTab tab, boolean isScrollTop) {
        if (getRootView() == null) { // 没有初始化渲染
            return;
        }
        // 延时选中 tab
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getTabLayout() == null) {
                    return;
                }
                int tabCount = getTabLayout().getTabCount();
                for (int i = 0; i < tabCount; i++) {
                    TabLayout.Tab objTab = getTabLayout().getTabAt(i);
                    if (objTab != null && objTab.getTag() == tab) {
                        objTab.select();
                        return;
                    }
                }
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 处理切换 tab 与模式变化事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(String msg) {
        switch (msg) {
            case "openLook":
                selectTab(HomeTab.LOOK);
                break;
            case "openMe":
                selectTab(HomeTab.TASK);
                break;
            case "RESTRICT_CHANGE":
                refreshTabs();
                break;
        }
    }

    // 刷新菜单(需要判断模式是否变化)
    public synchronized void refreshTabs() {
        if (tabLayout == null) {
            return;
        }
        boolean refreshAll = true; // 是否刷新全部数据
        if (tabConfig == null) {
            tabConfig = new ModeHolder();
        } else {
            refreshAll = tabConfig.reset();
        }
        if (!refreshAll) { // 没有变化
            return;
        }
        // 菜单变化需要重新计算索引
        if (tabLayout.getTabCount() > 0) {
            tabLayout.removeAllTabs();
        }
        defaultTabIndex = tabConfig.size();
        List<HomeTab> modes = tabConfig.getModes();
        for (HomeTab tab : modes) {
            TabLayout.Tab objTab = tabLayout.newTab();
            objTab.setTag(tab);
            View customView = createTabView(tab);
            objTab.setCustomView(customView);
            tabLayout.addTab(objTab);
        }
    }

    // 初始化视图
    @Override
    public void refresh() {
        getSwipeLayout().setEnableGesture(false);

        tabLayout = findView(R.id.home_tab);
        tabLayout.setBackgroundColor(getColorValue(R.color.transparent));

        EventBus.getDefault().register(this);

        // Attached before refreshTabs, so the first tab that TabLayout selects on its own when it
        // is added also goes through showTab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab objTab) {
                HomeTab tab = (HomeTab) objTab.getTag();

                if (tab == null) {
                    return;
                }

                selectTabOf(Home.this, tab);
                // LOOK gets a transparent tab strip over its content; every other tab gets black.
                if (HomeTab.LOOK != tab) {
                    getTabLayout().setBackgroundColor(Color.BLACK);

                } else {
                    getTabLayout().setBackgroundColor(Color.TRANSPARENT);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Must exist before refreshTabs, because adding the first tab fires onTabSelected, and
        // getOrCreateFragment reads this map.
        fragmentCache = new HashMap<>();
        refreshTabs();

        // 自动切换默认 tab
        if (tabConfig.getModes().contains(initialTab)) {
            selectTab(initialTab);
        }
    }

    // 不指定初始 tab 创建实例
    public static Home newInstance() {
        return newInstance(null);
    }

    // 指定初始 tab 创建实例
    public static Home newInstance(HomeTab tab) {
        Home home = new Home();
        home.setUniqueTag();
        home.initialTab = tab;
        return home;
    }

    // 切换显示指定 tab
    public static void selectTabOf(Home home, HomeTab tab) {
        home.showTab(tab);
    }

    // 切换显示指定 tab
    private void showTab(HomeTab tab) {
        BaseFragment fragment = getOrCreateFragment(tab);
        boolean backStack = false;
        // The back stack is used only while exactly one fragment has been created. Example: the
        // first tab shown makes the count 1, so true; a second new tab makes it 2, so false, and
        // from then on it stays false, even for the first tab.
        if (fragmentCount == 1) {
            backStack = true;
        }

        navigateTo(fragment, R.id.home_pager, backStack);
    }

    // 返回 tab 对应 fragment
    private BaseFragment getOrCreateFragment(HomeTab tab) {
        // A cache hit returns at once and leaves fragmentCount and currentFragment untouched, so
        // currentFragment is the last fragment created, not the last one shown.
        BaseFragment fragment = fragmentCache.get(tab);
        if (fragment != null) {
            return fragment;
        }

        fragmentCount++;

        // LOOK maps to HomeLookVideo and TASK to MeFragment; every other tab gets a HomeTask.
        switch (tab) {
            case LOOK:
                currentFragment = HomeLookVideo.newInstance(this);
                break;
            case TASK:
                currentFragment = MeFragment.newInstance(this);
                break;
            default:
                currentFragment = HomeTask.newInstance(this);
                break;
        }

        fragmentCache.put(tab, currentFragment);

        return currentFragment;
    }

    // 创建 tab 视图
    private View createTabView(HomeTab tab) {
        String tabName = tab.getName();
        View tabView = ViewUtils.inflate(R.layout.home_tab_view, getTabLayout());
        TextView textView = tabView.findViewById(R.id.home_tab_text);
        textView.setText(tabName);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        return tabView;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }
}
