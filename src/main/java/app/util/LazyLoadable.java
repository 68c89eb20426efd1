package app.util;

/**
 * Fragment懒加载
 */
public interface LazyLoadable {

    /**
     * 实现这个方法，用于加载数据
     * {@link #loadData ()} 会在{@link #shouldLoadData()}执行之后再执行
     */
    void loadData();

    /**
     * 是否需要加载数据
     * 例如：
     * 1、如果{@link #loadData()} 方法只需要加载一次，那就要在代码中创建变量进行控制；
     * 2、如果在某种情况下，才需要加载数据，那即需要对变量进行判断
     *
     * 如果需要数据，call {@link LazyLoadable#loadData()}
     */
    boolean shouldLoadData();
}
