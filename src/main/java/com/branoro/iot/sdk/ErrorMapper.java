/*
 * Maps a failed HttpResponse's code onto an SDK error code and wraps it with the response message
 * in an MSmartErrorMessage.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

public final class ErrorMapper {
    public static MSmartErrorMessage toErrorMessage(HttpResponse response) {
        int i;
        // Codes -100 to -104 map in step to 8192 to 8196, so -103 gives 8195; any other code falls
        // back to 8192.
        switch (response.code) {
            default:
                i = 8192;
                break;
            case -100:
                i = 8192;
                break;
            case -101:
                i = 8193;
                break;
            case -102:
                i = 8194;
                break;
            case -103:
                i = 8195;
                break;
            case -104:
                i = 8196;
                break;
        }
        // Only 8196 also carries the server's own code.
        if (8196 == i)
            return new MSmartErrorMessage(i, response.serverCode, response.message, null);
        return new MSmartErrorMessage(i, response.message, null);
    }
}
