/*
 * Stand-in for the engine SDK's marker interface com.android.hgj.api.IStart: it declares nothing.
 */
package com.android.hgj.api;

public interface IStart {
}
