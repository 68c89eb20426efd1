/*
 * Keeps one lazily created session object shared across the app.
 */
package app.util3;

/**
 * 应用会话。clear 结束当前会话，下一次 getInstance 开始新会话。
 */
public class SessionManager {
    private static SessionManager instance;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Clears only if this is still the current instance, so a stale holder calling clear cannot
     * end a newer session. It locks the same class monitor as getInstance.
     */
    public void clear() {
        synchronized (SessionManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
