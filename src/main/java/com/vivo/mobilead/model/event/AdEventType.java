package com.vivo.mobilead.model.event;

/** The kind of ad event a cached record belongs to. */
public class AdEventType {
}
