// Stand-in for vivo's ExoPlayer fork (com.vivo.google.android.exoplayer3), which no registry serves:
// the player types it names.
package com.vivo.google.android.exoplayer3.extend;

public class VideoConstant {
    public enum PlayerType {
        EXO, MEDIA
    }
}
