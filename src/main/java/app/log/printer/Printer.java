package app.log.printer;

public interface Printer {

    /**
     * 执行打印操作
     *
     * @param priority 日志优先级
     * @param tag      tag
     * @param msg      消息
     * @param tr       异常
     */
    void println(int priority, String tag, String msg, Throwable tr);
}
