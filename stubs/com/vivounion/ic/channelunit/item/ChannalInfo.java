package com.vivounion.ic.channelunit.item;

/**
 * Stand-in for vivo's APK channel reader library (channel value read from the game's APK).
 * A read result: the channel, or the failure that kept it from being read.
 */
public class ChannalInfo {
    public String mChannel;
    public Exception mException;

    public boolean isRight() {
        return mException == null && mChannel != null && mChannel.length() > 0;
    }

    public String getChannel() {
        return mChannel;
    }
}
