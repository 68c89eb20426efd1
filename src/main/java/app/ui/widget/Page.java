/*
 * Contract for a screen managed by tag: FragmentNavigator relies on getPageTag, isVisible, pause,
 * resume, notifyDismiss and onClose, while the navigation methods return the page for chaining.
 * Result carries a status and optional data back to a ResultCallback.
 */
package app.ui.widget;

public interface Page {

    void pause();

    void resume();

    Page notifyDismiss();

    Page onClose();

    Page setOnDismiss(Action onDismiss);

    Page popAbove(String tag);

    Page popTo(String tag);

    Page setPopTag(String tag);

    Page setResultListener(ResultCallback callback);

    Page attachNavigator(Page page);

    Page navigateWithTag(Page page);

    Page close();

    Page setUniqueTag();

    Page startFragment(Page page);

    Page navigateTo(Page page, int container, boolean overlay);

    Page navigateTo(Page page, String tag);

    Page onResult(Result result);

    String getPageTag();

    boolean isVisible();

    boolean isLocked();

    boolean onBackPressed();

    interface Action {
        void run();
    }

    interface ResultCallback {
        void onResult(Result result);
    }

    /**
     * Only the factories create a Result, and each sets one of the three statuses, so exactly one
     * of isOk, isError and isCancelled holds unless setStatus is later given another value.
     */
    class Result {
        private static final int STATUS_OK = 1;
        private static final int STATUS_ERROR = -1;
        private static final int STATUS_NONE = 0;
        private int status;
        private Object data;

        private Result() {}

        public static Result error() {
            return new Result().setStatus(STATUS_ERROR);
        }

        public static Result ok() {
            return new Result().setStatus(STATUS_OK);
        }

        /**
         * okWith is the only factory that attaches data; the others leave it null.
         */
        public static Result okWith(Object data) {
            return new Result().setStatus(STATUS_OK).setData(data);
        }

        public static Result cancelled() {
            return new Result().setStatus(STATUS_NONE);
        }

        public Result setStatus(int status) {
            this.status = status;

            return this;
        }

        @SuppressWarnings("unchecked")
        public <D> D getData() {
            return (D) data;
        }

        public boolean isError() {
            return STATUS_ERROR == status;
        }

        public boolean isOk() {
            return STATUS_OK == status;
        }

        public boolean isCancelled() {
            return status == STATUS_NONE;
        }

        public Result setData(Object data) {
            this.data = data;
            return this;
        }
    }
}
