package app.asset.crypto;

public class ConstantStrings {

    /** Prefix of the meta-data keys; the first commit hides its text. */
    public static final String KEY_PREFIX = "";
}
