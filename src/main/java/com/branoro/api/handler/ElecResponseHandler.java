/*
 * Callback that takes the reply text and an int period in one call.
 */
package com.branoro.api.handler;

public interface ElecResponseHandler {
    void DataReceive(String data, int period);
}
