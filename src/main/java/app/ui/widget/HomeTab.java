/*
 * The two home tabs in declaration order, each holding its display label.
 */
package app.ui.widget;

/**
 * 首页 tab
 */
public enum HomeTab {
    LOOK("首页"),
    TASK("我的");

    private final String name;

    HomeTab(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
