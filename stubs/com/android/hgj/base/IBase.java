/*
 * Stand-in for the engine SDK's marker of its base activities (com.android.hgj.base.IBase).
 */
package com.android.hgj.base;

public interface IBase {
}
