package com.adscreen;

import com.hostapp.AdSplashActivity;

import app.strings.StringDecoder;

/**
 * The ad screen the engine opens (AdBridge.openAdActivity): the splash screen for the id the engine hands in as
 * text; no such id, no ad.
 */
public class AdActivity extends AdSplashActivity {

    @Override
    public int getAdId() {
        try {
            return Integer.parseInt(getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 74)));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
