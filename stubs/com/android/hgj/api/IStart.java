/*
 * Stand-in for the engine SDK's marker interface com.android.hgj.api.IStart: it declares nothing and is an IInApp (the game screen pays in app)
 * and an IBase (one of the SDK's base activities).
 */
package com.android.hgj.api;

public interface IStart extends com.android.hgj.inapp.IInApp, com.android.hgj.base.IBase {
}
