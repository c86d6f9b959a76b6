package ad.adapter.base;

public enum AdOpenInfo {
    SUCCESS, FAILED
}
