package com.vivo.mobilead.util;

/** The sgv value that vivo phones add to an ad request; the phone service that gives it is not here. */
public class SgvHelper {
    private static final SgvHelper INSTANCE = new SgvHelper();

    public static SgvHelper getInstance() {
        return INSTANCE;
    }

    public String getSgv(int adType) {
        return "";
    }
}
