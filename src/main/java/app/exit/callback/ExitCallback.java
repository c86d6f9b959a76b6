/*
 * Declares the single callback that exitAppWithCallback runs before exiting.
 */
package app.exit.callback;

/**
 * 功能：退出回调
 */
public interface ExitCallback {

    void onExit();
}
