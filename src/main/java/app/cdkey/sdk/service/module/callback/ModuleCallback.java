package app.cdkey.sdk.service.module.callback;

public interface ModuleCallback {
}
