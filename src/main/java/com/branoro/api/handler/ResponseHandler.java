package com.branoro.api.handler;

/**
 * Receives a server call's JSON reply.
 */
public interface ResponseHandler {
    /**
     * Called with the reply text as received.
     */
    void DataReceive(String data);
}
