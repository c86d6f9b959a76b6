/*
 * Stand-in for the Cocos2d-x engine's Activity (org.cocos2dx.lib): the engine itself is not rebuilt here.
 * It shows the view that onCreateView() builds and loads no native library.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
