/*
 * Ad view contract: show in a container, handle clicks, close, and notify a close listener.
 */
package ad.overlay.view;

import ad.adapter.base.AdContainer;

public interface AdView {


    void setCloseListener(OnCloseListener listener);

    /**
     * 广告view被用户点击
     */
    void onClick();

    /**
     * 显示广告
     *
     * @param parent 外部container容器
     */
    void showAd(AdContainer parent);

    /**
     * 关闭广告
     */
    void close();
}
