/*
 * Base for toggles: subclasses report isActive, while onPrepare does nothing and canHandle returns
 * false.
 */
package app.util3;

public abstract class BaseToggle {

    public abstract boolean isActive();


    public void onPrepare() {

    }

    /**
     * 能否处理。
     * 默认不能处理。
     *
     * @return 能否处理。
     */
    public boolean canHandle() {
        return false;
    }
}
