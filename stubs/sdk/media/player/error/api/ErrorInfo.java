/*
 * Stand-in for the outside video player SDK's error (sdk.media.player.error.api.ErrorInfo): a code and a message.
 */
package sdk.media.player.error.api;

public class ErrorInfo {
    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
