/*
 * Posts a JSON body to a URL, with a callback that receives a message string.
 */
package com.example.mideaoem.api.handler;

import com.example.mideaoem.api.ResponseCallback;

public interface IHandler {
    void post(String url, String json, ResponseCallback callback);
}
