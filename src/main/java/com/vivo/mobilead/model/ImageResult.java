package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

public class ImageResult {
    public Bitmap bitmap;
    public byte[] bytes;
    public File file;
    public VivoAdError error;
}
