/*
 * Callback with no arguments and no result, passing a step to run.
 */
package app.util3;

/**
 * 动作执行者。
 */
public interface Action {

    void run();
}
