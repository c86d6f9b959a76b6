/*
 * Holds one lazily created shared notifier with a single callback that receives a success flag.
 * Callers set the callback first, then dispatchResponse passes the flag straight to it.
 */
package app.cdkey.dialog;

import app.strings.StringDecryptor;

/**
 * 请求响应通知器，通过回调通知请求结果。
 */
public class ResponseNotifier {

    /** 单例实例 */
    public static ResponseNotifier instance;

    public OnResponseCallback callback;

    public ResponseNotifier() {
        StringDecryptor.decrypt(new byte[]{}, 7);
        callback = null;
    }

    /** 单例获取方法，线程非安全，建议外部保持调用在同一线程 */
    public static ResponseNotifier getInstance() {
        if (instance == null) {
            instance = new ResponseNotifier();
        }
        return instance;
    }

    /**
     * Replaces any earlier callback, so only the most recent listener is notified.
     */
    public void setCallback(OnResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * @param response 本次请求是否成功（true 成功，false 失败）
     */
    public void dispatchResponse(boolean response) {
        // Must follow setCallback, because with the field still null this call throws
        // NullPointerException.
        this.callback.onResponse(response);
    }

    public interface OnResponseCallback {
        /**
         * 请求结果回调
         * @param response true 表示成功，false 表示失败
         */
        void onResponse(boolean response);
    }

}
