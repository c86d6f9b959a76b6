package com.vivo.mobilead.unified.base.view.floatlayer;

import android.view.View;

/** A float layer's touch: started, ended, and the layer done with. */
public interface FloatLayerListener {
    void onInteractionStart(View view);

    void onInteractionEnd(View view);

    void onFinished();
}
