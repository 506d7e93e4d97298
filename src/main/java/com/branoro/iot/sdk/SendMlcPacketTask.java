/*
 * Async task tied to a MulticastSender; its only behaviour here is logging a warning under the
 * sender's tag when it is cancelled.
 */
package com.branoro.iot.sdk;

final class SendMlcPacketTask extends AsyncTaskBase<Integer, Void> {

    final MulticastSender owner;

    SendMlcPacketTask(MulticastSender sender) {
        owner = sender;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        Logger.warn(MulticastSender.TAG, " send mlc packet task is cancelled! ");
    }
}
