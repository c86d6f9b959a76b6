package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;
    private int fetchTimeout = 3000;
    private int splashOrientation = 1;
    private int nativeExpressWidth = -1;
    /** What the ad's reports append to their source: nothing unless the game sets it. */
    private String sourceAppend = "";
    /** When a video may play (0: on any network). */
    private int videoPolicy;
    private Boolean audioFocus;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public int getVideoPolicy() {
        return videoPolicy;
    }

    public Boolean getAudioFocus() {
        return audioFocus;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public static class Builder {
        private final AdParams params;

        public Builder(String positionId) {
            params = new AdParams(positionId);
        }

        public Builder setFetchTimeout(int timeout) {
            params.fetchTimeout = timeout;
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            params.splashOrientation = orientation;
            return this;
        }

        public AdParams build() {
            return params;
        }
    }
}
