package sdk.bridge;

public interface StringCallback {
    void onResult(String value);
}
