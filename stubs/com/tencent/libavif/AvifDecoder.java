/*
 * Stand-in for com.tencent.libavif.AvifDecoder (Tencent's native AVIF decoder, which no registry serves): it has no
 * native codec, so nextImage() reports a failure and getDiag() says why.
 */
package com.tencent.libavif;

public class AvifDecoder {

    public byte[] data;
    public int width;
    public int height;

    public static AvifDecoder fromByteArray(byte[] data) {
        AvifDecoder decoder = new AvifDecoder();
        decoder.data = data;
        return decoder;
    }

    /** 0 when a frame was decoded; here always 1: no codec. */
    public int nextImage() {
        return 1;
    }

    public String getDiag() {
        return "no AVIF codec in this build";
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public AvifImage getScaledImage(int width, int height) {
        return new AvifImage();
    }

    public void reset() {
    }

    public void destroy() {
        data = null;
    }
}
