/*
 * Encrypts, decrypts and signs server traffic: request signatures cover the URL, API name and
 * parameters, and response signatures cover the reply text, each using the app key.
 */
package com.example.mideaoem.api.handler;

import java.util.Map;

/**
 * Encryption and signing of the server calls.
 */
public interface SecurityHandle {
    String Encrypt(String content, String appKey, String accessToken);

    String Decrypt(String content, String appKey, String accessToken);

    String RequestSign(String urlAddr, String apiName, Map<String, String> map, String appKey);

    String ResponseSign(String urlAddr, String apiName, String response, String appKey);

    String loginEncrypt(String content, String loginId, String appKey);

    String registerEncrypt(String content);
}
