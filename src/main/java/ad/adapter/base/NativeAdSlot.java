/*
 * Holds at most one AdParam for a slot and relays ad lifecycle events to an optional Listener.
 * attachAd handles only the first load result. reattachAd can still bind an ad later if none is
 * bound. destroy unregisters the slot from AdManager, marks the ad unbound and drops both
 * references.
 */
package ad.adapter.base;

import com.nativebridge.NativeCheck;

/**
 * 原生广告位
 * 功能：
 * ￭ 管理单个广告位绑定的广告内容
 * ￭ 提供广告状态回调机制
 * ￭ 支持广告事件通知
 */
public class NativeAdSlot {
    public AdParam ad = null;               // 广告内容
    public boolean started = false;            // 是否已处理过加载结果

    public Listener listener = null;           // 状态监听器
    public String key = "";                    // 广告位标识
    public int position = -1;                  // 广告位置

    /**
     * 获取广告内容
     */
    public AdParam getAd() {
        return ad;
    }

    /**
     * 绑定广告内容
     * 1. 设置广告位标识
     * 2. 将绑定状态设为 1
     */
    public void bindAd(AdParam ad) {
        // Only the first ad is kept, and later calls are ignored until destroy clears ad. The key
        // fields must be set before binding, because they are copied into the ad here.
        if (this.ad == null) {
            this.ad = ad;
            // Stores two keys on the ad: one passed through NativeCheck and the raw key field.
            this.ad.setSlotKey(getKey());
            this.ad.setRawSlotKey(this.key);
            this.ad.setBindState(1);
        }
    }

    /**
     * 附加广告内容
     * 作用：将加载的广告内容绑定到广告位，并通知相关回调；只处理第一次调用
     * 参数：adObj - 要展示的广告对象
     */
    public void attachAd(AdParam adObj) {
        // The started flag makes this method one-shot, so a second call returns at once even when
        // it carries a different ad.
        if (started){
            return;
        }
        started = true;
        if (adObj != null && ad == null) {
            bindAd(adObj);
            if (listener != null) listener.onLoaded();
        }
        // Reports success whenever an ad is bound, including one bound earlier by reattachAd. For
        // example, attachAd(null) with nothing bound gives onLoadResult(false) and no onLoaded
        // call.
        if (listener != null) listener.onLoadResult(ad != null);
    }

    /**
     * 重新附加广告内容
     * 作用：在尚未绑定广告对象的情况下，绑定广告内容
     * 参数：adObj - 要展示的广告对象
     */
    public void reattachAd(AdParam adObj) {
        // Unlike attachAd, this ignores started and never calls onLoadResult, so it only adds a
        // late onLoaded.
        if(ad != null){
            return;
        }

        if (adObj != null) {
            bindAd(adObj);
            if (listener != null) listener.onLoaded();
        }
    }

    /**
     * 通知广告显示
     */
    public void notifyShow() {
        if (listener != null) listener.onShow();
    }

    /**
     * 通知广告状态改变
     */
    public void notifyStateChanged() {
        if (listener != null) listener.onStateChanged();
    }

    /**
     * 通知广告错误
     */
    public void notifyError(AdInfo error) {
        if (listener != null) listener.onError(error);
    }

    /**
     * 通知广告操作
     */
    public void notifyAction() {
        if (listener != null) listener.onAction();
    }

    /**
     * 通知广告事件
     */
    public void notifyAdEvent(AdInfo event) {
        if (listener != null) listener.onAdEvent(event);
    }

    /**
     * 从管理器移除本广告位，将绑定状态设为 0 并清空引用
     */
    public void destroy(){
        // started stays true after this, so attachAd remains disabled on a released slot.
        AdManager.getManager().removeAdSlot(this);
        if(ad!=null) ad.setBindState(0);
        ad = null;
        listener = null;
    }

    /**
     * 显式关闭广告位，对外统一出口
     */
    public void closeSlot() {
        if (listener != null) {
            // onClose runs before release while listener is still set, because destroy nulls it
            // afterwards.
            listener.onClose();
        }
        release();
    }

    /**
     * 释放资源
     */
    public void release() {
        destroy();
    }

    /**
     * 获取广告位标识
     */
    public String getKey() {
        return NativeCheck.LTgNAgQTpRELpYFTd(key);
    }

    /**
     * 获取广告位置
     */
    public int getPosition() {
        return position;
    }

    /**
     * 广告状态监听器接口
     * 1. 加载结果回调
     * 2. 广告位加载回调
     * 3. 广告展示回调
     * 4. 状态改变回调
     * 5. 错误处理回调
     * 6. 操作回调
     * 7. 关闭回调
     * 8. 事件回调
     */
    public interface Listener {
        void onLoadResult(boolean success);  // 加载结果
        void onLoaded();                     // 广告位加载完成
        void onShow();                       // 广告展示
        void onStateChanged();               // 状态改变
        void onError(AdInfo error);          // 错误处理
        void onAction();                     // 广告操作
        void onClose();                      // 广告关闭
        void onAdEvent(AdInfo event);        // 广告事件
    }
}
