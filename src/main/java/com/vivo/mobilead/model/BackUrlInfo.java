package com.vivo.mobilead.model;

/** Where a landing page the ad opens leads back to; the ad views hand it on with the click. */
public class BackUrlInfo {
}
