/*
 * Contract for a screen supplying its layout, views, theme and menu resources, and refresh.
 */
package app.ui.widget;

import android.view.View;

public interface ActionBarHost {

    int getLayoutRes();

    View getRootView();

    <V extends View> V findView(int id);

    int getThemeRes();

    int getMenuRes();

    void refresh();
}
