/*
 * Reports success, a status code and a result for load, refresh and load-more.
 */
package app.video.common.paging;

/**
 * 数据回调
 */
public interface PageCallback<T> {
    void onLoadResult(boolean success, int status, T bean);

    void onRefreshResult(boolean success, int status, T bean);

    void onLoadMoreResult(boolean success, int status, T bean);
}
