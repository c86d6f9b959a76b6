package com.vivo.ad.model;

/**
 * An interactive template view's model: its action type (1, 2 slide; 3 click; 4 shake; 5 no touch; 7 played
 * once), the animation's source, its touch area and shake settings.
 */
public class AdModel2 {
    private int type;
    private String source;
    private AdStyle style;
    private ShakeConfig shakeConfig;

    public static boolean isShake(int type) {
        return type == 4;
    }

    public static boolean isInteractive(int type) {
        return type == 1 || type == 2 || type == 4;
    }

    public static boolean isSkippable(int type) {
        return !isInteractive(type) && type != 5;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceUrl() {
        return source;
    }

    public void setStyle(AdStyle style) {
        this.style = style;
    }

    public ShakeConfig getShakeConfig() {
        return shakeConfig;
    }

    public void setShakeConfig(ShakeConfig shakeConfig) {
        this.shakeConfig = shakeConfig;
    }
}
