/*
 * Base for paged loaders: subclasses supply refresh, load-more, response handling, data checks and
 * the page request. This class keeps the item list, the paging flags and an optional PageCallback.
 * The page index lives in an AtomicInteger separate from the public currentPage field, and nothing
 * here keeps the two in step.
 */
package app.video.common.paging;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 带分页功能的数据加载
 */
public abstract class PagedDataAdapter<T> {
    private final AtomicInteger pageIndex = new AtomicInteger(1);
    public List<T> items = new ArrayList<>();
    public int currentPage = 1; // 当前页面
    public int firstPage = 1; // 起始页
    public int pageSize = 20; // 默认的Page数量
    public boolean loading = false; // 是否正在对数据进行访问
    public boolean hasMore = true; // 是否还有更多数据
    public PageCallback pageCallback; // 数据状态回调

    public PagedDataAdapter() {
        setPageIndex(firstPage);
    }

    //刷新
    public abstract void onRefresh(Object object);

    //加载更多
    public abstract void onLoadMore(Object object);

    //检测返回的数据中是否有Data
    public abstract boolean checkData(Object object);

    //实现自己的数据请求
    public abstract void requestPage(int size, int start, int received);

    // 获取一个Item
    public T getItem(int position) {
        // Delegates to List.get, so a position outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    //获取当前的Item的数量
    public int getItemCount() {
        return items.size();
    }

    //首次加载
    public abstract void onResponse(Object object);

    //获取当前页码
    public int getPageIndex() {
        return pageIndex.get();
    }

    /**
     * Declared final, so the constructor's call cannot reach a subclass override before the
     * subclass's fields are set.
     */
    public final void setPageIndex(int pageIndex) {
        this.pageIndex.getAndSet(pageIndex);
    }

    public List<T> getItems() {
        return this.items;
    }

    //清除数据
    public abstract void clearData();

    //实装数据状态回调
    public void setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }
}
