package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

/** Stand-in for vivo's APK channel reader library: no v2 signing-block format is known here, so nothing is read. */
public class V2ChannelReader {

    public static ChannalInfo readChannl(File apk, String packageName) {
        ChannalInfo info = new ChannalInfo();
        info.mException = new UnsupportedOperationException("v2 channel block");
        return info;
    }
}
