/*
 * Keeps the root view of a native ad layout, built through the nested Builder. The Builder
 * collects title, button, icon, description, logo and call-to-action ids through chained setters.
 * build() passes the builder to the constructor, which reads each id through the static getters
 * and stores only the root view for getView().
 */
package app.ad.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class AdViewBinder {
    public View view;

    // Reads every id from the builder; only the root view is kept.
    public AdViewBinder(@NonNull final Builder builder) {
        Builder.getReserved(builder);
        Builder.getLogoId(builder);
        Builder.getButtonId(builder);
        Builder.getDescId(builder);
        Builder.getIconId(builder);
        Builder.getCallToActionId(builder);
        Builder.getTitleId(builder);
        Builder.getMediaId(builder);
        view = Builder.getRootView(builder);
    }

    public View getView() {
        return view;
    }

    /**
     * Each setter returns the same builder so calls can be chained. Any id left unset stays 0,
     * since int fields default to 0.
     */
    public static final class Builder {
        public View rootView;
        /**
         * reserved is final and always 0, because it is set to 0 in the one constructor.
         */
        public final int reserved;
        public int titleId;
        public int buttonId;
        public int iconId;
        public int descId;
        public int logoId;
        public int mediaId;
        public int callToActionId;

        /**
         * The root view is stored as given with no null check, so a null root makes getView()
         * return null.
         */
        public Builder(View rootView) {
            Collections.emptyMap();
            this.reserved = 0;
            this.rootView = rootView;
        }

        @NonNull
        public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        @NonNull
        public final Builder setButtonId(int buttonId) {
            this.buttonId = buttonId;
            return this;
        }

        @NonNull
        public final Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        @NonNull
        public final Builder setDescId(int descId) {
            this.descId = descId;
            return this;
        }

        @NonNull
        public final Builder setLogoId(int logoId) {
            this.logoId = logoId;
            return this;
        }

        @NonNull
        public final Builder setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        @NonNull
        public final AdViewBinder build() {
            return new AdViewBinder(this);
        }

        /**
         * These static accessors take the builder as an argument and just read its fields. In this
         * code, the AdViewBinder constructor is the caller.
         */
        public static View getRootView(Builder builder) {
            return builder.rootView;
        }

        public static int getReserved(Builder builder) {
            return builder.reserved;
        }

        public static int getTitleId(Builder builder) {
            return builder.titleId;
        }

        public static int getButtonId(Builder builder) {
            return builder.buttonId;
        }

        public static int getIconId(Builder builder) {
            return builder.iconId;
        }

        public static int getDescId(Builder builder) {
            return builder.descId;
        }

        public static int getLogoId(Builder builder) {
            return builder.logoId;
        }

        public static int getMediaId(Builder builder) {
            return builder.mediaId;
        }

        public static int getCallToActionId(Builder builder) {
            return builder.callToActionId;
        }
    }
}
