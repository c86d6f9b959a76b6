/*
 * Stand-in for the Cocos2d-x engine's GL view (org.cocos2dx.lib): a plain GLSurfaceView; no renderer is set,
 * so no GL thread starts.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
