package com.vivo.mobilead.unified.base.vaf.animation;

import com.vivo.ad.app.card.RatingBarView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template's rating stars, drawn by the card's rating view. */
public class VafRatingBar extends NativeViewBase {
    private final RatingBarView ratingView;

    public VafRatingBar(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        ratingView = new RatingBarView(context.forViewConstruction());
        __mNative = ratingView;
    }

    public void setRating(float rating) {
        ratingView.setRating(rating);
    }
}
