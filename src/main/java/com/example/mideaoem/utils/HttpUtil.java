/*
 * Sends HTTP requests for the app: post and funcPost run synchronously through request, which
 * opens a connection with getConnection, writes the body with writeData and reads the whole reply
 * as UTF-8 text. userIcon uploads a file asynchronously through the shared AsyncHttpClient and
 * reports to a ResponseHandler. Any failure on either path hands the caller the fixed timeOut
 * JSON, so callers parse errors like normal replies. The single instance shares serverTimeout
 * across all requests.
 */
package com.example.mideaoem.utils;

import android.content.Context;
import android.util.Log;

import com.example.mideaoem.api.handler.ResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * 封装网络请求
 */
public class HttpUtil {

    private static HttpUtil httpUtil;
    /**
     * Passed to request as isFunc; only the true value adds a multipart Content-Type header.
     */
    private final boolean FORM = false;
    private final boolean MUTIL = true;
    /**
     * Milliseconds, used for both the connect and the read timeout of each later connection.
     */
    int  serverTimeout = 25000;
    /**
     * Returned on any exception in request and on any failed upload, carrying errorCode -1.
     */
    String timeOut = "{\"errorCode\":\"-1\",\"msg\":\"The current network is invalid,Pls check your network\"}";
    AsyncHttpClient client;
    String token;

    /**
     * 请求方式：GET或POST
     */
    enum RequestType {
        GET,
        POST
    }

    private HttpUtil() {
        this.client = new AsyncHttpClient();
    }

    ;

    /**
     * 得到HttpUtil的Instance
     */
    public static HttpUtil getInstance() {
        if (httpUtil == null) {
            httpUtil = new HttpUtil();
        }
        return httpUtil;
    }


    public void setServerTimeout(int serverTimeout) {
        this.serverTimeout = serverTimeout;
    }

    /**
     * 通过POST的方法提交URL请求
     *
     * @param urlStr 请求的URL
     * @param data   Data that needs to be sent
     * @return 服务器返回的内容
     */
    public String post(String urlStr, String data) {
        Log.i("postData", urlStr + "  " + data);
        return request(RequestType.POST, urlStr, data, FORM);

    }

    /**
     * 通过POST的方法以multipart/form-data提交URL请求
     *
     * @param urlStr 请求的URL
     * @param data   Data that needs to be sent
     * @return 服务器返回的内容
     */
    public String funcPost(String urlStr, String data) {
        Log.i("postData", urlStr + "  " + data);
        // Differs from post only in the Content-Type header; writeData still sends the string
        // unchanged.
        return request(RequestType.POST, urlStr, data, MUTIL);

    }


    private HttpURLConnection getConnection(RequestType type, String urlStr, boolean isFunc) throws Exception {
        URL url = new URL(urlStr);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        if (type == RequestType.POST)
            connection.setDoOutput(true);
        // type.name() gives "GET" or "POST", matching the method names HttpURLConnection expects.
        connection.setRequestMethod(type.name());

        connection.setRequestProperty("Accept-Charset", "utf-8");

        if (isFunc)
            connection.setRequestProperty("Content-Type", "multipart/form-data");

        connection.setConnectTimeout(serverTimeout);

        connection.setReadTimeout(serverTimeout);

        // setFollowRedirects is a static setting, so this turns off redirects for every
        // HttpURLConnection created afterwards in the process.
        HttpURLConnection.setFollowRedirects(false);

        connection.connect();

        return connection;
    }


    /**
     * 提交URL请求，返回服务器的内容；出错时返回timeOut
     */

    private String request(RequestType type, String urlStr, String data, boolean isFunc) {
        BufferedReader reader = null;
        StringBuffer result = null;
        HttpURLConnection connection = null;
        try {
            connection = getConnection(type, urlStr, isFunc);

            if (type == RequestType.POST) {
                writeData(connection, data);
            }

            // HttpURLConnection throws here for error statuses such as 404, which sends those
            // replies to the catch, where request returns timeOut.
            InputStream is = connection.getInputStream();
            int size ;
            byte[] bytes = new byte[4096];
            result = new StringBuffer();
            while ((size = is.read(bytes)) > 0) {
                String str = new String(bytes, 0, size, "UTF-8");
                result.append(str);
            }
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still runs after this return and disconnects.
            return timeOut;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
            }
        }
        if (result != null) {
            Log.i("receiveData", "" + result.toString());
        }
        return result != null ? result.toString() : "";
    }


    // 提交网络Data
    private void writeData(HttpURLConnection connection, String data) throws IOException {
        Log.d("HTTPTRANS", "data = " + data);
        // writeBytes sends only the low eight bits of each char, one byte per character.
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        out.writeBytes(data);
        out.flush();
        out.close(); // flush and close
    }

    /**
     * Copies every map entry into the form, adds the file as field "pic" and posts asynchronously;
     * if the file cannot be opened, the upload goes ahead without it.
     */
    public void userIcon(Context context, String url, File file, Map<String, String> map, final ResponseHandler handler) {
        RequestParams params = new RequestParams();
        Set<Map.Entry<String, String>> set = map.entrySet();
        Iterator<Map.Entry<String, String>> iter = set.iterator();

        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String value = entry.getValue();
            params.put(key, value);
        }

        try {
            params.put("pic", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        Log.i("postData", "params = " + params);

        client.post(context, url, null, params, "image/jpeg", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                handler.DataReceive(new String(responseBody));
            }

            @Override
            public void onFailure(int resCode, Header[] headers, byte[] res, Throwable throwable) {
                Log.e("usericon", "resCode = " + resCode + "    throwable = " + throwable);
                handler.DataReceive(HttpUtil.this.timeOut);
            }

        });
    }
}
