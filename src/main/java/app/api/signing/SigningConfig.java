package app.api.signing;

/**
 * The channel's name and its default timeout in seconds, as the build's signing config gives them.
 */
public class SigningConfig {

    public static SigningConfig instance;

    public String message = "";
    public int statusCode = 0;

    public static SigningConfig getInstance() {
        if (instance == null) {
            instance = new SigningConfig();
        }
        return instance;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
