package sdk.app.platform.common.interaction.callback;

public interface DeeplinkCallback {
}
