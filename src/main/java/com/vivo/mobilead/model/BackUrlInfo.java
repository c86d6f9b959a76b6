package com.vivo.mobilead.model;

/** Where a landing page or an opened app leads back to. */
public class BackUrlInfo {
}
