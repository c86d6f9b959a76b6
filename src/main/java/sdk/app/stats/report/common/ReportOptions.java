package sdk.app.stats.report.common;

/**
 * The stats upload's options: the report mode that ConfigStore checks before an upload.
 */
public class ReportOptions {

    public static ReportOptions instance;

    public int mode = 0;

    public static ReportOptions getInstance() {
        if (instance == null) {
            instance = new ReportOptions();
        }
        return instance;
    }
}
