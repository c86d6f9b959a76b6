package crash.report;

import com.uc.crashsdk.export.ICrashClient;

/**
 * The client that AnalyticsReporter hands the crash SDK.
 */
public class CrashReportClient implements ICrashClient {
}
