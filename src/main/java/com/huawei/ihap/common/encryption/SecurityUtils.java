/*
 * Provides AES encryption and SHA-256 signing using only the JDK. encrypt and decrypt share
 * getDateKey, which turns appKey into a 16-character hex key. They move ciphertext as lowercase
 * hex through parseByte2HexStr and parseHexStr2Byte. requestSign sorts the parameters, joins them
 * with mapToString and prefixes the path from getContext before hashing; responseSign uses the
 * same path with the raw response. Unlike OppSecurityUtils, null or empty inputs give an empty
 * string instead of an exception.
 */
package com.huawei.ihap.common.encryption;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * 安全处理的工具类<br>
 * 数据内容使用AES算法加密，AES密匙由appKey的MD5摘要生成。
 */
public class SecurityUtils
{
    /**
     *  配置信息
     */
    private static final String ENCODE = "UTF-8";

    private static final String ALGORITHM = "SHA-256";
    
    private static final String ENCRIPTION_SHA256 = "SHA-256";

    /**
     * ECB needs no IV, so decrypt needs only the key. PKCS5 padding always adds 1 to 16 bytes, so
     * 5 bytes of UTF-8 become 16 bytes of ciphertext, or 32 hex characters.
     */
    private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

    private static final String KEY_ALGORITHM = "AES";

    private static final String ENCRIPTION_MD5 = "MD5";

    private static final String GENERATE_LINK_CONNECTOR_EQUAL = "=";

    private static final String GENERATE_LINK_CONNECTOR = "&";

    private static final String SPLIT_FLAG = "/";

    /**
     * Only the starting capacity of the hex builder. StringBuilder grows past it, as a 32-byte
     * SHA-256 digest needs 64 characters.
     */
    private static int DELFULT_LENGTH = 20;

    /**
     * 密码及数据内容的加密处理
     * @param content
     * @param appKey
     * @return 密文
     * @throws SecurityException
     */
    public static String encrypt(String content, String appKey) throws SecurityException
    {
        // Stays empty when content or appKey is null or empty, so callers get "" rather than an
        // exception for missing input.
        String ciphertext = "";

        if (strNotEmtpy(content) && strNotEmtpy(appKey))
        {
            String dateKey = getDateKey(appKey, ENCRIPTION_MD5);
            // The 16 hex characters from getDateKey encode to 16 bytes in any ASCII-compatible
            // default charset, the key length AES-128 takes.
            SecretKeySpec key = new SecretKeySpec(dateKey.getBytes(), KEY_ALGORITHM);

            try
            {
                Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
                // Encoded as UTF-8 here and decoded as UTF-8 in decrypt, so non-ASCII text
                // round-trips.
                byte[] byteContent = content.getBytes(ENCODE);
                cipher.init(Cipher.ENCRYPT_MODE, key);
                byte[] result = cipher.doFinal(byteContent);

                ciphertext = parseByte2HexStr(result);

            } catch (NoSuchAlgorithmException e)
            {
                throw new SecurityException("Algorithm Exception!", e);
            }
            catch (NoSuchPaddingException e)
            {
                throw new SecurityException("Algorithm Exception!", e);
            }
            catch (UnsupportedEncodingException e)
            {
                throw new SecurityException("Algorithm Exception!", e);
            }
            catch (InvalidKeyException e)
            {
                throw new SecurityException("Algorithm Exception!", e);
            }
            catch (IllegalBlockSizeException e)
            {
                throw new SecurityException("Algorithm Exception!", e);
            }
            catch (BadPaddingException e)
            {
                throw new SecurityException("Algorithm Exception!", e);
            }
        }

        return ciphertext;
    }

    /**
     * 密码及数据内容的解密处理
     * @param content
     * @param appKey
     * @return 明文
     * @throws SecurityException
     */
    public static String decrypt(String content, String appKey) throws SecurityException
    {
        String plaintext = "";

        if (strNotEmtpy(content) && strNotEmtpy(appKey))
        {
            String dateKey = getDateKey(appKey, ENCRIPTION_MD5);
            // content must be hex as produced by encrypt. A non-hex character throws
            // NumberFormatException from parseHexStr2Byte, which the catches below do not wrap.
            byte[] bytes = parseHexStr2Byte(content);
            SecretKeySpec key = new SecretKeySpec(dateKey.getBytes(), KEY_ALGORITHM);

            try
            {
                Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
                cipher.init(Cipher.DECRYPT_MODE, key);
                // A wrong appKey usually fails here with BadPaddingException. A truncated or
                // odd-length input can give IllegalBlockSizeException. Both are rethrown as
                // SecurityException.
                byte[] result = cipher.doFinal(bytes);

                plaintext = new String(result, ENCODE);
            }
            catch (NoSuchAlgorithmException e)
            {
                throw new SecurityException("Algorithm Exception!", e);
            }
            catch (NoSuchPaddingException e)
            {
                throw new SecurityException("Algorithm Exception!", e);
            }
            catch (InvalidKeyException e)
            {
                throw new SecurityException("Algorithm Exception!", e);
            }
            catch (IllegalBlockSizeException e)
            {
                throw new SecurityException("Algorithm Exception!", e);
            }
            catch (BadPaddingException e)
            {
                throw new SecurityException("Algorithm Exception!", e);
            }
            catch (UnsupportedEncodingException e)
            {
                throw new SecurityException("Algorithm Exception!", e);
            }
        }        

        return plaintext;
    }

    /**
     * 请求签名
     * @param urlAddr
     * @param apiName
     * @param paramMap
     * @param appKey
     * @return
     * @throws SecurityException
     */
    public static String requestSign(String urlAddr, String apiName, Map<String, String> paramMap,
            String appKey) throws SecurityException
    {
        String sign = "";

        // paramMap is not part of this check; a null map makes the TreeMap copy below throw
        // NullPointerException.
        if (strNotEmtpy(urlAddr) && strNotEmtpy(apiName) && strNotEmtpy(appKey))
        {
            // Copying into a TreeMap sorts by key, so {b=2, a=1} is signed as "a=1&b=2" whatever
            // order the caller's map uses. A null key would throw.
            Map<String, String> paramMap1 = new TreeMap<String, String>(paramMap);
            String paramsStr = mapToString(paramMap1);
            String url = getContext(urlAddr, apiName);

            sign = encryptSign(url + paramsStr + appKey, ALGORITHM);
        }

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
    public static String responseSign(String urlAddr, String apiName, String responseStr, String appKey)
            throws SecurityException
    {
        String respSign = "";

        // responseStr is not checked; a null one is appended as the text "null".
        if (strNotEmtpy(urlAddr) && strNotEmtpy(apiName) && strNotEmtpy(appKey))
        {
            try
            {
                String url = getContext(urlAddr, apiName);
                String originalData = new StringBuffer(url).append(responseStr).append(appKey).toString();
                // This uses the platform default charset, while requestSign hashes UTF-8 bytes, so
                // non-ASCII responses can hash differently across platforms.
                byte[] size = originalData.getBytes();
                MessageDigest md = MessageDigest.getInstance(ALGORITHM);

                if (md != null)
                {
                    md.update(size);
                    byte[] digestRes = md.digest();

                    respSign = parseByte2HexStr(digestRes);
                }
            }
            catch (NoSuchAlgorithmException e)
            {
                throw new SecurityException("Algorithm Exception!", e);
            }
        }

        return respSign;
    }

    /**
     * 动态密匙生成
     * @param strSrc   密钥来源
     * @param encName   摘要算法
     * @return
     * @throws SecurityException
     */
    private static String getDateKey(String strSrc, String encName) throws SecurityException
    {
        String dataKey = null;

        try
        {
            byte[] bt = strSrc.getBytes(ENCODE);
            MessageDigest md = MessageDigest.getInstance(encName);

            md.update(bt);
            // MD5 yields 16 bytes, so 32 hex characters, which are cut to the first 16 below.
            dataKey = SecurityUtils.parseByte2HexStr(md.digest());

            if (dataKey != null && dataKey.length() > 16)
            {
                dataKey = dataKey.substring(0, 16);
            }

        } catch (Exception e)
        {
            // Any failure, including a null strSrc, becomes a SecurityException with this message.
            throw new SecurityException("Get date key error!", e);
        }

        return dataKey;
    }

    private static String encryptSign(String strSrc, String encName) throws SecurityException
    {
        byte[] bt;

        try
        {
            bt = strSrc.getBytes(ENCODE);
            MessageDigest md = MessageDigest.getInstance(encName);

            md.update(bt);

            return parseByte2HexStr(md.digest());

        } catch (UnsupportedEncodingException e)
        {
            throw new SecurityException("Algorithm Exception!", e);
        } catch (NoSuchAlgorithmException e)
        {
            throw new SecurityException("Algorithm Exception!", e);
        }
    }

    private static String getContext(String urlAddr, String apiName)
    {
        String context = "";
        int index = urlAddr.lastIndexOf(SPLIT_FLAG);

        if (-1 != index)
        {
            context = urlAddr.substring(index, urlAddr.length());
        }
        else
        {
            // With no '/' the whole urlAddr is kept, so "host" and "login" give "host/login".
            context = urlAddr;
        }

        if (apiName.startsWith(SPLIT_FLAG))
        {
            context += apiName;
        }
        else
        {
            context += SPLIT_FLAG + apiName;
        }

        return context;
    }

    /**
     * Map --> String
     * @param map
     * @return
     */
    private static String mapToString(Map<String,String> map)
    {
        StringBuilder sb = new StringBuilder();

        // Writes key=value pairs joined by '&' in the map's iteration order, with no trailing '&'.
        // An empty map gives "", and a null value is written as "null".
        for(Iterator<Map.Entry<String,String>> it = map.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry<String,String> entry = it.next();
            sb.append(entry.getKey());
            sb.append(GENERATE_LINK_CONNECTOR_EQUAL);
            sb.append(entry.getValue());

            if(it.hasNext())
            {
                sb.append(GENERATE_LINK_CONNECTOR);
            }
        }

        return sb.toString();
    }

    private static String parseByte2HexStr(byte buf[])
    {
        StringBuilder sb = new StringBuilder(DELFULT_LENGTH);

        for (int i = 0; i < buf.length; i++)
        {
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
            // "ffffffff". One-digit results such as 10 get a leading zero, giving "0a".
            String hex = Integer.toHexString(buf[i] & 0xFF);

            if (hex.length() == 1)
            {
                hex = '0' + hex;
            }

            sb.append(hex.toLowerCase(Locale.US));
        }

        return sb.toString();
    }

    private static byte[] parseHexStr2Byte(String hexStr)
    {
        byte[] result;

        // Empty input gives null; decrypt never passes an empty string because it checks content
        // first.
        if (hexStr.length() < 1)
        {
            result = null;
        }
        else
        {
            // An odd trailing character is dropped, so "0af" decodes to one byte, 0x0a.
            result = new byte[hexStr.length() / 2];

            for (int i = 0; i < hexStr.length() / 2; i++)
            {
                int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
                
                // high * 16 + low ranges from 0 to 255. The byte cast maps 255 to -1, so "ff"
                // round-trips through parseByte2HexStr.
                result[i] = (byte) (high * 16 + low);
            }
        }

        return result;
    }

    private static boolean strNotEmtpy(String str)
    {
    	return (str != null) && (!"".equals(str));
    }
}
