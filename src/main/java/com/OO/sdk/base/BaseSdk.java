/*
 * Abstract base for an SDK hooked into application startup: subclasses call onInitFinish when
 * ready, after which isInited reports true.
 */
package com.OO.sdk.base;

import android.app.Application;
import android.content.Context;

public abstract class BaseSdk {

	public boolean mIsInited = false;

	public abstract void onCreate(Application application);

	public abstract void attachBaseContext(Application application, Context base);

	public abstract int getPayType();

	public final boolean isInited() {
		return mIsInited;
	}

	public final void onInitFinish() {
		mIsInited = true;
	}

}
