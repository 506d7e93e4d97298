/*
 * Builds request and response signatures, password hashes and AES payload ciphers by chaining
 * EncryptUtils digests and ciphers. Each method first rejects, with a SecurityException, any
 * String argument that CommonUtils.strEmtpy flags. It then concatenates its inputs in a fixed
 * order before hashing or encrypting, so anyone checking the value must build the same string. The
 * formal methods share getDataKey, which recovers the payload key from the access token.
 * pushDecrypt instead derives its key directly from the user id and appKey.
 */
package com.huawei.ihap.common.encryption;

import com.huawei.ihap.common.utils.CommonUtils;
import com.huawei.ihap.common.utils.EncryptUtils;

import java.util.Map;

/**
 * Opp安全处理的工具类<br>
 * 该工具类只适用于OPP接口的安全处理，其他的接口调用请勿使用<br>
 * 工具方法都遵循以下约定：<br>
 * 若传入参数类型是String，则参数都不允许为空<br>
 */
public class OppSecurityUtils {
    /**
     * Number of leading characters kept from an MD5 digest string to form a key; substring throws
     * if that string is shorter.
     */
    private static final int KEY_LEN = 16;
    
    /**
     * 请求签名
     * @param urlAddr
     * @param apiName
     * @param paramMap
     * @param appKey
     * @return
     * @throws SecurityException
     */
    public static String requestSign(String urlAddr, String apiName,
            Map<String, String> paramMap, String appKey) throws SecurityException {
        if (CommonUtils.strEmtpy(urlAddr) || CommonUtils.strEmtpy(apiName)
                || CommonUtils.strEmtpy(appKey)) {
            throw new SecurityException("at least of the input params is null");
        }
        
        String uri = CommonUtils.getUri(urlAddr, apiName);
        // paramMap is the one argument not checked above. Parameter order in the signed text is
        // whatever appdendParam produces, so a verifier must join them the same way.
        String paramStr = CommonUtils.appdendParam(paramMap);
        // The order is uri, then parameters, then appKey; swapping any part changes the digest.
        String orgStr = uri + paramStr + appKey;
        String sign = EncryptUtils.makeSha256(orgStr);
        
        return sign;
    }
    
    /**
     * 应答签名
     * @param urlAddr
     * @param apiName
     * @param responseStr
     * @param appKey
     * @return
     * @throws SecurityException
     */
    public static String responseSign(String urlAddr, String apiName, String responseStr,
            String appKey) throws SecurityException {
        if (CommonUtils.strEmtpy(urlAddr) || CommonUtils.strEmtpy(apiName)
                || CommonUtils.strEmtpy(responseStr) || CommonUtils.strEmtpy(appKey)) {
            throw new SecurityException("at least of the input params is null");
        }
        
        String uri = CommonUtils.getUri(urlAddr, apiName);
        // Same layout as requestSign, with the raw response text in place of the parameter string.
        String orgStr = uri + responseStr + appKey;
        String sign = EncryptUtils.makeSha256(orgStr);
        
        return sign;
    }
    
    /**
     * 注册的密码的加密处理
     * @param content
     * @return
     * @throws SecurityException
     */
    public static String registerEncrypt(String content) throws SecurityException {
        if (CommonUtils.strEmtpy(content)) {
            throw new SecurityException("at least of the input params is null");
        }
        
        String cipher = EncryptUtils.makeSha256(content);
        
        return cipher;
    }
    
    /**
     * 登录的密码的加密处理
     * @param content
     * @param loginId
     * @param appKey
     * @return
     * @throws SecurityException
     */
    public static String loginEncrypt(String content, String loginId, String appKey)
            throws SecurityException {
        if (CommonUtils.strEmtpy(content) || CommonUtils.strEmtpy(loginId)
                || CommonUtils.strEmtpy(appKey)) {
            throw new SecurityException("at least of the input params is null");
        }
        
        // The password is hashed alone first, then that digest is hashed again between loginId and
        // appKey. The same password therefore yields different results for different login ids or
        // keys.
        String hashContent = EncryptUtils.makeSha256(content);
        String orgStr = loginId + hashContent + appKey;
        String cipher = EncryptUtils.makeSha256(orgStr);
        
        return cipher;
    }
    
    /**
     * 正式数据传输的加密处理
     * @param content
     * @param accessToken
     * @param appKey
     * @return
     * @throws SecurityException
     */
    public static String formalEncrypt(String content, String accessToken, String appKey)
            throws SecurityException {
        if (CommonUtils.strEmtpy(content) || CommonUtils.strEmtpy(accessToken)
                || CommonUtils.strEmtpy(appKey)) {
            throw new SecurityException("at least of the input params is null");
        }
        
        // The access token is itself treated as ciphertext under the first 16 characters of
        // MD5(appKey), and its decrypted text is the AES key for the payload.
        String dataKey = getDataKey(accessToken, appKey);
        String cipher = EncryptUtils.aesEncrypt(content, dataKey);
        
        return cipher;
    }
    
    /**
     * 正式数据传输的解密处理
     * @param cipher
     * @param accessToken
     * @param appKey
     * @return
     * @throws SecurityException
     */
    public static String formalDecrypt(String cipher, String accessToken, String appKey)
            throws SecurityException {
        if (CommonUtils.strEmtpy(cipher) || CommonUtils.strEmtpy(accessToken)
                || CommonUtils.strEmtpy(appKey)) {
            throw new SecurityException("at least of the input params is null");
        }
        
        String dataKey = getDataKey(accessToken, appKey);
        // Uses the same derived key as formalEncrypt, so content decrypts correctly only when
        // accessToken and appKey match those used to encrypt it.
        String content = EncryptUtils.aesDecrypt(cipher, dataKey);
        
        return content;
    }
    
    /**
     * 推送数据的解密处理
     * @param cipher
     * @param userId
     * @param appKey
     * @return
     * @throws SecurityException
     */
    public static String pushDecrypt(String cipher, String userId, String appKey)
            throws SecurityException {
        if (CommonUtils.strEmtpy(cipher) || CommonUtils.strEmtpy(userId)
                || CommonUtils.strEmtpy(appKey)) {
            throw new SecurityException("at least of the input params is null");
        }
        
        // The key is the first KEY_LEN characters of MD5(userId + appKey) with no separator. So
        // userId "ab" with appKey "c" gives the same key as "a" with "bc".
        String dataKey = EncryptUtils.makeMd5(userId + appKey).substring(0, KEY_LEN);
        String content = EncryptUtils.aesDecrypt(cipher, dataKey);
        
        return content;
    }
    
    /**
     * Shared by formalEncrypt and formalDecrypt, so both reach the same key from the same token
     * and appKey.
     */
    private static String getDataKey(String accessToken, String appKey) throws SecurityException {
        String decKey = EncryptUtils.makeMd5(appKey).substring(0, KEY_LEN);
        String dataKey = EncryptUtils.aesDecrypt(accessToken, decKey);
        
        return dataKey;
    }
}
