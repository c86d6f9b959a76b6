package app.cdkey.dialog;

/**
 * 事件参数封装类，保存事件码及附加参数。
 */

public class EventParams {

    /**
     * 事件码，用于标识当前事件类型。
     */
    public int code;

    /**
     * 事件携带的可变参数数组。
     */
    public Object[] args;

    /**
     * 创建事件参数对象。
     *
     * @param code 事件码
     * @param args 附加参数
     */
    public EventParams(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    /**
     * 获取事件携带的参数数组。
     *
     * @return 参数数组
     */
    public Object[] getArgs() {
        return args;
    }

    /**
     * 获取事件码。
     *
     * @return 事件码
     */
    public int getCode() {
        return code;
    }
}
