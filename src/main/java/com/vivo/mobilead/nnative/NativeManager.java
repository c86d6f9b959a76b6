package com.vivo.mobilead.nnative;

import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S15View;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/** Tells which kind of the ad's views (S1View..S15View) a clicked view is: its area in the click report. */
public class NativeManager {
    /** The kinds by area number less one; no views of the missing numbers exist. */
    private static final Class<?>[] KINDS = {S1View.class, S2View.class, S3View.class, null, S5View.class,
            S6View.class, S7View.class, S8View.class, S9View.class, null, null, null, null, S14View.class, S15View.class};
    private static volatile NativeManager instance;

    public static NativeManager getInstance() {
        if (instance == null) {
            synchronized (NativeManager.class) {
                if (instance == null) {
                    instance = new NativeManager();
                }
            }
        }
        return instance;
    }

    public static NativeManager a() {
        return getInstance();
    }

    /** The area number of the view's kind, 0 when it is none of the ad's views. */
    public int getArea(View view) {
        for (int i = 0; i < KINDS.length; i++) {
            if (KINDS[i] != null && KINDS[i].isInstance(view)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** Whether the view is one of the ad's own views, which open the ad themselves. */
    public boolean handlerJump(View view) {
        return getArea(view) != 0;
    }
}
