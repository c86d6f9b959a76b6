/*
 * Stand-in for the game's native ad-rule library (com.nativebridge.NativeCheck, also loaded as com.guard.NativeCheck):
 * the rules are not here, so it invents no ad. What it answers comes from its input: a position's config key is
 * the position, the ad list of a request is the "ads" list of the position's config, and only the positions that
 * a test's own call opens are enabled. Reports and the pending-ad show do nothing.
 */
package com.nativebridge;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class NativeCheck {
    public static final Set<String> openPositions = new HashSet<>();

    public static void wtUVgTNvDqrm() {
    }

    public static boolean jOsMTj(String position) {
        return openPositions.contains(position);
    }

    public static boolean lVHuqBzEmpcPyoA() {
        return !openPositions.isEmpty();
    }

    public static void NSTNiPCdhHNmO() {
    }

    public static void ljpbOKHgSSKQhDCFS(String position) {
    }

    public static String LTgNAgQTpRELpYFTd(String position) {
        return position;
    }

    public static boolean CAQP(String position, String config) {
        return jOsMTj(position) && config.length() > 0;
    }

    public static String IeXAcn(String request) {
        try {
            return new JSONObject(request).optString("ads", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String PtYOrIoJdFSsWqTjI(String position, int a, int b, int c, int d, int e) {
        return "";
    }

    public static void tSTJ(int id) {
    }

    public static void cdQKSc(int id, int result) {
    }

    public static void ivXUPEgH(String position) {
    }
}
