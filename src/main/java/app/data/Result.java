package app.data;

/**
 * A paid order kept until the pay channel reports it complete: title is the order, message its trade number.
 */
public class Result {

    public String title;
    public String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public static class Builder {
        public String title;
        public String message;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Result build() {
            Result result = new Result();
            result.title = title;
            result.message = message;
            return result;
        }
    }
}
