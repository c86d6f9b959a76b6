package com.vivo.mobilead.model;

import android.view.View;

public class AdClickInfo {
    /** How many shows the placement allows, -1 for no limit. */
    public int limit = -1;
    /** The view that was clicked. */
    public View view;

    public AdClickInfo setView(View view) {
        this.view = view;
        return this;
    }
}
