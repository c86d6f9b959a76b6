/*
 * Reopens a LinkSpan's URL through PromoDialog.openLink. LinkSpan schedules it when no activity
 * was available at click time.
 */
package app.config.store;

import app.report.SdkManager;

public class LinkRetryTask implements Runnable
{
    public final LinkSpan linkSpan;


    public LinkRetryTask(LinkSpan linkSpan)
    {
        this.linkSpan = linkSpan;
    }

    @Override
    public void run()
    {
        // The activity is fetched again when the task runs rather than captured when it was
        // scheduled.
        PromoDialog.openLink(SdkManager.getInstance().getActivity(), linkSpan.url);
    }
}
