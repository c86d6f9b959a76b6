package com.vivo.mobilead.download;

import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.Downloads;

/** Hands the download engine's reports on to the AdDownloadController of the download's URL. */
public class ReportListeners {
    public static final DownloadConfig.DataReportListener DATA_REPORT_LISTENER = new DownloadConfig.DataReportListener() {
        @Override
        public void onDownloadStatusChanged(DownloadInfo info) {
            AdDownloadController controller = DownloadControllerManager.getInstance().get(info.getUri());
            if (controller == null) {
                return;
            }
            int status = info.getStatus();
            if (Downloads.Impl.isStatusSuccess(status)) {
                controller.reportFinish();
                controller.verifyAndStart(status, info.getFileName());
            } else if (Downloads.Impl.isStatusError(status)) {
                controller.reportError(status);
                controller.beginDownload(status);
            } else if (Downloads.Impl.isStatusPause(status)) {
                controller.applyStatus(status);
            } else if (status == Downloads.Impl.STATUS_RUNNING) {
                controller.reportStart();
                controller.updateStatus(status);
            }
        }

        @Override
        public void onDownloadProgress(DownloadInfo info) {
            AdDownloadController controller = DownloadControllerManager.getInstance().get(info.getUri());
            if (controller != null) {
                controller.updateProgress(info.currentBytes, info.totalBytes);
            }
        }
    };
}
