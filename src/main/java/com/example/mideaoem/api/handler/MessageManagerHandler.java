package com.example.mideaoem.api.handler;

/**
 * MsgManager implements this with SecurityBuilder and BaseAPI.appKey.
 */
public interface MessageManagerHandler {
    /** The order of a transparent send: its frame as text, encrypted with the session's key. */
    String encryptString(byte[] order, String applianceId, String accessToken);
}
