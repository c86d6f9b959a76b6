package ad.adapter.base;

/**
 * What happened to an ad that did not open or show: the kind, a message, and the ad SDK's code and message.
 */
public class AdInfo {
    public String type;
    public String msg;
    public String code;
    public String detail;

    public AdInfo(String type, String msg, String code, String detail) {
        this.type = type;
        this.msg = msg;
        this.code = code;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return type + " " + msg + " " + code + " " + detail;
    }
}
