package app.util3;

import java.util.List;

/**
 * 列表加载器。提供 onStart/onStop 两个方法。
 */
public abstract class BaseListLoader<D> {

    /**
     * 开始。
     */
    public void onStart() {

    }

    /**
     * 完全结束。
     */
    public void onStop() {

    }

    /**
     * 数据加载完成
     */
    public abstract void onDataLoaded(List<D> data);
}
