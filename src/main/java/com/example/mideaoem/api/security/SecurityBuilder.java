/*
 * Singleton adapter that implements SecurityHandle by delegating each operation to
 * OppSecurityUtils. The operations are payload encryption and decryption, request and response
 * signing, and login and registration encryption. Every method catches both
 * java.lang.SecurityException and the library's own SecurityException, prints the stack trace and
 * returns an empty string. Callers therefore see "" rather than an exception when the library
 * fails.
 */
package com.example.mideaoem.api.security;

import com.example.mideaoem.api.handler.SecurityHandle;
import com.huawei.ihap.common.encryption.OppSecurityUtils;

import java.util.Map;

public class SecurityBuilder implements SecurityHandle
{
    /**
     * Created lazily by getInstance on first use; the class holds no other state, so the instance
     * only routes calls.
     */
    private static SecurityBuilder instance = null;
    private SecurityBuilder()
    {
    }
    public static SecurityBuilder getInstance() {
        if (instance == null) {
            instance = new SecurityBuilder();
        }
        return instance;
    }
    @Override
    public String Encrypt(String content, String appKey, String accessToken) {
        // Stays empty if the library throws, and that empty string is the only failure signal
        // callers get.
        String encryptContent = "";
        try {
            // The library receives accessToken before appKey, which is the reverse of this
            // method's parameter order.
            encryptContent = OppSecurityUtils.formalEncrypt(content, accessToken, appKey);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (com.huawei.ihap.common.encryption.SecurityException e) {
            e.printStackTrace();
        }

        return encryptContent;
    }

    @Override
    public String Decrypt(String content, String appKey, String accessToken) {
        String decryptContent = "";
        try {
            // Uses the same swapped order as Encrypt, with accessToken before appKey.
            decryptContent = OppSecurityUtils.formalDecrypt(content, accessToken, appKey);
        } catch (SecurityException e) {
            e.printStackTrace();

        } catch (com.huawei.ihap.common.encryption.SecurityException e) {
            e.printStackTrace();
        }
        return decryptContent;
    }

    @Override
    public String RequestSign(String urlAddr, String apiName, Map<String, String> map, String appKey) {
        String encodedSign="";
        try {
            // The map of request parameters is passed through as given; on failure the signature
            // is "".
            encodedSign= OppSecurityUtils.requestSign(urlAddr, apiName, map, appKey);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (com.huawei.ihap.common.encryption.SecurityException e) {
            e.printStackTrace();
        }
        return encodedSign;
    }

    @Override
    public String ResponseSign(String urlAddr, String apiName, String response, String appKey) {
        String encodesSign="";
        try {
            encodesSign= OppSecurityUtils.responseSign(urlAddr, apiName, response, appKey);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (com.huawei.ihap.common.encryption.SecurityException e) {
            e.printStackTrace();
        }
        return encodesSign;
    }

    @Override
    public String loginEncrypt(String content, String loginId, String appKey) {
        String encryptContent="";
        try {
            // loginId takes the position that accessToken has in Encrypt.
            encryptContent= OppSecurityUtils.loginEncrypt(content, loginId, appKey);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (com.huawei.ihap.common.encryption.SecurityException e) {
            e.printStackTrace();
        }
        return encryptContent;
    }

    @Override
    public String registerEncrypt(String waitbuildkey) {
        String register_key="";
        try {
            // Takes only the input key, with no appKey or token, and returns "" if the library
            // throws.
            register_key= OppSecurityUtils.registerEncrypt(waitbuildkey);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (com.huawei.ihap.common.encryption.SecurityException e) {
            e.printStackTrace();
        }
        return register_key;
    }
}
