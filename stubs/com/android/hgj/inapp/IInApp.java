/*
 * Stand-in for the engine SDK's marker interface com.android.hgj.inapp.IInApp (the game screen that pays in app):
 * it declares nothing; IStart, the game screen's marker, is one.
 */
package com.android.hgj.inapp;

public interface IInApp {
}
