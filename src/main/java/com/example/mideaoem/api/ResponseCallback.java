/*
 * Callback that receives one message as a string.
 */
package com.example.mideaoem.api;

public interface ResponseCallback {
    void receiveMessage(String message);
}
