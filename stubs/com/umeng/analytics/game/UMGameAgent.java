/*
 * Stand-in for umeng's game analytics (com.umeng.analytics.game.UMGameAgent): records each pay it is handed.
 */
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UMGameAgent {
    public static boolean initialized;
    public static final List<List<Object>> pays = new ArrayList<>();

    public static void init(Context context) {
        initialized = true;
    }

    public static void pay(double money, double coin, int source) {
        pays.add(Arrays.<Object>asList(money, coin, source));
    }

    public static void pay(double money, String item, int number, double price, int source) {
        pays.add(Arrays.<Object>asList(money, item, number, price, source));
    }
}
