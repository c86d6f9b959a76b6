package com.vivo.mobilead.unified.base.view.layout;

/** The layout that hosts an ad's float layers; handed on to each layer. */
public class LayoutHelper {
}
