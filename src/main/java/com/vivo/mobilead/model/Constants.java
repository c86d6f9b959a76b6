package com.vivo.mobilead.model;

/** Numbers the ad reports share. */
public class Constants {
    /** The ad types named in reports (the ad classes keep their request types as their own constants). */
    public interface AdType {
        int NATIVE_EXPRESS = 6;
    }
}
