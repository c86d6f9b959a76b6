package app.api.signing;

import android.app.Activity;

import app.asset.crypto.AppLogger;
import app.config.store.PromoDialog;
import app.strings.StringDecoder;

/**
 * The agreement settings the server hands out: the agreement dialog's style and, per company, the pages of the
 * user agreement (notice), the privacy policy (detail) and the help page.
 */
public class RemoteConfig {

    public static RemoteConfig instance;

    /** The agreement dialog's style; -1 when none was handed out. */
    public int code = -1;
    public String[] noticeUrls = {};
    public String[] detailUrls = {};
    public String[] helpUrls = {};

    public static RemoteConfig load() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public int getCode() {
        return code;
    }

    /** The login check's setting as handed out (1: the session counts as valid); 0 when none was. */
    public int interval;

    public int getInterval() {
        return interval;
    }

    public boolean hasConfig() {
        return code != -1;
    }

    public void openNotice(Activity activity, int companyIndex) {
        open(activity, noticeUrls, companyIndex);
    }

    public void openDetail(Activity activity, int companyIndex) {
        open(activity, detailUrls, companyIndex);
    }

    public void openHelp(Activity activity, int companyIndex) {
        open(activity, helpUrls, companyIndex);
    }

    public void open(Activity activity, String[] urls, int companyIndex) {
        if (companyIndex < 0 || companyIndex >= urls.length) {
            AppLogger.error(StringDecoder.decode(new byte[]{}, 22), "no page for company " + companyIndex);
            return;
        }
        PromoDialog.openLink(activity, urls[companyIndex]);
    }
}
