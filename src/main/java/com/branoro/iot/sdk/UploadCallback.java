/*
 * Receives the outcome of one log upload from LogUploader's worker and only logs it: on success
 * the record's toString text, on failure the message ErrorMapper builds from the response.
 */
package com.branoro.iot.sdk;

final class UploadCallback extends ResponseCallback2<Void> {
    final LogUploader.UploadWorker uploader;
    final ReportRecord report;

    UploadCallback(LogUploader.UploadWorker uploadWorker, ReportRecord reportRecord) {
        uploader = uploadWorker;
        report = reportRecord;
    }

    @Override
    public final void onSuccess(HttpResponse<Void> httpResponse) {
        Logger.log("Upload record success:" + report.toString());
    }

    @Override
    public final void onFailure(HttpResponse<Void> httpResponse) {
        Logger.log("Upload record failed:" + ErrorMapper.toErrorMessage(httpResponse));
    }
}
