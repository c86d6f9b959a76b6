package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Stand-in for vivo's APK channel reader library: the channel is the APK's zip comment, the one place an
 * unsigned channel value can ride in an APK without touching its entries. Mode 0: no signing-block channel.
 */
public class ChannelReaderUtil {

    public static int getMode(File apk, String packageName) {
        return 0;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        ChannalInfo info = new ChannalInfo();
        try (ZipFile zip = new ZipFile(apk)) {
            info.mChannel = zip.getComment();
        } catch (Exception e) {
            info.mException = e;
        }
        return info;
    }
}
