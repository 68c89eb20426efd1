/*
 * Detects repeated clicks within an interval through one shared last-time and last-key pair. A
 * click with a different key replaces the pair and so starts a new window.
 */
package app.util;

public class ClickThrottle {

    private static long interval = 1000L;
    private static long lastTime;
    private static int lastKey = -1;


    public static boolean isFastClick() {
        return checkFastClick(-1, interval);
    }

    public static boolean isFastClickOf(int key) {
        return checkFastClick(key, interval);
    }

    public static boolean checkFastClick(int key, long interval) {
        long time = System.currentTimeMillis();
        long elapsed = time - lastTime;
        // A fast click is not recorded, so the window counts from the last accepted click. With
        // interval 1000, clicks at 0, 600 and 1100 ms return false, true and false.
        if (lastKey == key
                && lastTime > 0
                && elapsed < interval) {
            return true;
        } else {
            lastTime = time;
            lastKey = key;
            return false;
        }
    }

}
