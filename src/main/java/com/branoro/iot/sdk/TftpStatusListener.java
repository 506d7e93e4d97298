/*
 * Logs each TFTP status and data value from a TftpMessage callback, then passes both to the
 * configurator that owns the request handler through handleStatus.
 */
package com.branoro.iot.sdk;

final class TftpStatusListener implements TftpMessage.Callback {

    final TftpRequestHandler handler;

    TftpStatusListener(TftpRequestHandler tftpRequestHandler) {
        handler = tftpRequestHandler;
    }

    @Override
    public final void onResult(int status, int data) {
        Logger.debug(DeviceConfigurator.TAG, "onTftpStatus status:" + status + " data:" + data);
        handler.owner.handleStatus(status, data);
    }

}
