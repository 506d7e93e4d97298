/*
 * Builds and signs the HttpRequest objects that the API classes send. buildRequest puts the
 * configured region in front of the path and adds the format, stamp and language parameters.
 * buildAuthRequest and buildSessionRequest add app or session identity on top of that. signRequest
 * is called from ApiRequest's constructor. It merges optional JSON parameters, then hashes the
 * sorted parameters with the app key and stores the result as the sign parameter, so every
 * parameter must be added before signing.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiBase {
    /**
     * 格式化器
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyyMMddHHmmss", Locale.getDefault() );
    /**
     * config
     */
    protected final SdkConfig config = SdkConfig.getInstance();
    /**
     * These values are copied from the SdkConfig singleton when the API object is constructed, so
     * later changes to appId, appKey or serverUrl in the config are not seen. accessToken, region
     * and sessionKey are read from config on every build call instead.
     */
    protected final String appId = config.appId;
    protected final String appKey = config.appKey;
    protected final String source = config.serverUrl;
    protected final String clientType = config.userId;

    /**
     * 构建request
     *
     * @param path
     * @return
     */
    protected final HttpRequest buildRequest(String path) {
        String access_token = config.accessToken;
        String format = "/%s/%s";
        // With region "cn" and path "appliance/user/bind", this yields "/cn/appliance/user/bind".
        String newPath = String.format( format, config.region, path );
        // The access token is passed as the HttpRequest's first argument, and that constructor
        // throws IllegalArgumentException when it is empty, so a token must be configured before
        // any request is built.
        HttpRequest request = new HttpRequest( access_token, newPath );
        request.addParam( "format", "2");
        request.addParam( "stamp", dateFormat.format( new Date() ) );
        // Any locale language ending in "zh" maps to "zh_CN"; every other language, such as "fr",
        // falls back to "en_US".
        String language = SdkConfig.getInstance().context.getResources().getConfiguration().locale.getLanguage().endsWith( "zh" ) ? "zh_CN" : "en_US";
        request.addParam( "language", language );
        return request;
    }

    /**
     * 构建请求
     *
     * @param path
     * @return
     */
    protected final HttpRequest buildAuthRequest(String path) {
        HttpRequest request = buildRequest( path );
        request.addParam( "appId", appId );
        request.addParam( "src", source );
        return request;
    }

    /**
     * 构建session请求
     *
     * @param path
     * @return
     */
    protected final HttpRequest buildSessionRequest(String path) {
        HttpRequest request = buildRequest( path );
        request.addParam( "src", source );
        request.addParam( "sessionId", config.sessionKey );
        return request;
    }

    /**
     * 请求签名
     *
     * @param request
     * @param appKey
     * @param json
     * @return
     */
    public static HttpRequest signRequest(HttpRequest request, String appKey, String json) {
        // The signature text starts from the path as it is before the query string below is
        // appended, so the signed base is the bare path.
        StringBuilder builder = new StringBuilder( request.path );
        Map<String, String> params = new HashMap<>();
        // 编码json
        if (!TextUtils.isEmpty( json )) {
            try {
                if (!TextUtils.isEmpty( json )) {
                    Map<String, Object> jsonMap = ByteUtils3.toMap( new JSONObject( json ) );
                    if (jsonMap.size() > 0) {
                        for (String key : jsonMap.keySet()) {
                            Object value = jsonMap.get( key );
                            // Null JSON values are skipped here, and HttpRequest.addParam would
                            // drop them anyway.
                            if (value != null) {
                                params.put( key, value.toString() );
                            }
                        }
                        request.addParams( params );
                        String queryString = ByteUtils3.toQueryString( jsonMap, "&" );
                        // The JSON fields are also appended to the path as a query string, as well
                        // as being merged into params.
                        request.path = request.path + "?" + queryString;
                    }
                } else {
                    throw new IllegalArgumentException( "Json is empty" );
                }
            } catch (JSONException e) {
                // On malformed JSON only a warning is logged, and signing continues with the
                // parameters already present.
                Logger.warn( "GenerateSign failed : " + e.getMessage() );
            }
        }
        Object[] keys = request.params.keySet().toArray();
        // Keys are sorted in case-sensitive natural String order, so the signature does not depend
        // on map iteration order, e.g. applianceId, format, language, sessionId, src, stamp.
        Arrays.sort( keys );
        for (Object key : keys) {
            String value = String.valueOf( request.params.get( key.toString() ) );
            builder.append( key ).append( "=" ).append( value ).append( "&" );
        }
        // The trailing "&" is dropped and the app key is appended: params {format=2, stamp=S} on
        // path "/cn/x" give "/cn/xformat=2&stamp=S" followed by the key.
        builder = new StringBuilder( builder.toString().substring( 0, builder.length() - 1 ) + appKey );
        // sign is added after hashing, so it is not part of its own input; signing the same
        // request again would fold this sign into the new hash.
        request.addParam( "sign", CryptoUtils.sha1Lower( builder.toString() ).toLowerCase() );
        return request;
    }
}
