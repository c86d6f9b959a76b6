package com.vivo.mobilead.model;

public class AdClickInfo {
    /** How many shows the placement allows, -1 for no limit. */
    public int limit = -1;
}
