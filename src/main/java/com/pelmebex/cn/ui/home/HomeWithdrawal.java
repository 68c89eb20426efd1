/*
 * A home page that only supplies its layout and no menu; newInstance creates it and links it to
 * the parent Home.
 */
package com.pelmebex.cn.ui.home;

import com.pelmebex.cn.R;

public class HomeWithdrawal extends HomeBase {

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_withdrawal;
    }

    @Override
    public int getMenuRes() {
        return 0;
    }


    public static HomeWithdrawal newInstance(Home parentHome) {
        HomeWithdrawal frag = new HomeWithdrawal();
        frag.parentHome = parentHome;
        return frag;
    }

}
