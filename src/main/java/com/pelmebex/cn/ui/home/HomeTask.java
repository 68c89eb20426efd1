/*
 * A home page that only supplies its layout and no menu; newInstance links it to the parent Home,
 * and its onClick handler is empty.
 */
package com.pelmebex.cn.ui.home;

import android.view.View;

import com.pelmebex.cn.R;

public class HomeTask extends HomeBase implements View.OnClickListener {

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_task;
    }

    @Override
    public int getMenuRes() {
        return 0;
    }


    public static HomeTask newInstance(Home parentHome) {
        HomeTask frag = new HomeTask();
        frag.parentHome = parentHome;
        return frag;
    }


    @Override
    public void onClick(View v) {
    }

}
