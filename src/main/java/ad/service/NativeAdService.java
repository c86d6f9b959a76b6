/*
 * Service implementation that handles each received AdRootContainer by registering it with
 * SolarEngineAdapter as the finish callback. It does nothing else with the container.
 */
package ad.service;

import com.dorririx.SolarEngineAdapter;
import com.razerdp.annotations.modules.ServiceImpl;

import app.ad.core.common.module.interaction.AdContainerHandler;
import sdk.platform.core.internal.ad.callback.AdRootContainer;

/**
 * 原生广告服务实现类
 * 作用：将广告容器交给 SolarEngineAdapter 处理
 */
@ServiceImpl
public class NativeAdService implements AdContainerHandler {

    /**
     * 处理广告容器
     */
    @Override
    public void handleAd(AdRootContainer adRootContainer) {
        SolarEngineAdapter.setFinishCallback(adRootContainer);
    }
}
