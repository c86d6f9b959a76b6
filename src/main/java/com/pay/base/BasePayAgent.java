package com.pay.base;

import com.OO.sdk.base.BaseSdk;

/**
 * A pay channel: BaseSdk's init state and pay type, and its pay attribute.
 */
public abstract class BasePayAgent extends BaseSdk {

    public abstract int getPayAttribute();
}
