/*
 * Runs an HttpRequest on the given executor through an AsyncTask and hands the outcome to the
 * callback on the main thread. send builds an HttpCall whose task calls execute in the background.
 * execute builds the URL and body with formOf or writeMultipart, reads the reply with readAll, and
 * turns it into an HttpResponse with a result code: 0 success, -101 I/O failure, -102 timeout,
 * -103 bad HTTP status or unparsable body, -104 an error code from the server. onPostExecute then
 * picks onSuccess or onFailure by isSuccess.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * HTTP请求的执行：把 HttpRequest 发到 "http://" + host + path（默认POST，表单或multipart），
 * 用 ResponseParser2 解析，结果码 0 成功，-101 连接失败，-102 超时，-103 响应不合法，-104 服务器错误码（serverCode）
 */
public final class HttpClient {
    private static final int TIMEOUT = 15000;
    private static final String BOUNDARY = "----MSmartFormBoundary";
    /**
     * Runs every request's AsyncTask, because executeOnExecutor uses it in place of AsyncTask's
     * own default executor.
     */
    private final ExecutorService executor;

    public HttpClient(ExecutorService executor) {
        this.executor = executor;
    }

    public final <T> HttpCall<T> send(HttpRequest request, ResponseParser2<T> parser, ResponseCallback2<T> callback) {
        return send(request, parser, callback, false);
    }

    public final <T> HttpCall<T> send(final HttpRequest request, final ResponseParser2<T> parser,
                                      ResponseCallback2<T> callback, final boolean debug) {
        final HttpCall<T> call = new HttpCall<>();
        call.callback = callback;
        call.task = new AsyncTask<Void, Bundle, HttpResponse<T>>() {
            @Override
            protected HttpResponse<T> doInBackground(Void... voids) {
                HttpResponse<T> response = HttpClient.this.execute(request, parser);
                if (debug) {
                    Logger.debug("HttpClient", request.path + " " + request.params + " -> " + response);
                }
                return response;
            }

            @Override
            protected void onPostExecute(HttpResponse<T> response) {
                // Runs on the main thread. A call with no callback, or one marked done before the
                // reply arrives, gets no notice.
                if (!call.done && call.callback != null) {
                    if (response.isSuccess()) {
                        call.callback.onSuccess(response);
                    } else {
                        call.callback.onFailure(response);
                    }
                }
            }
        };
        call.task.executeOnExecutor(executor);
        return call;
    }

    private <T> HttpResponse<T> execute(HttpRequest request, ResponseParser2<T> parser) {
        // A null method means POST, so the request is sent with a form or multipart body.
        String method = request.method == null ? "POST" : request.method;
        String body;
        try {
            String form = formOf(request.params);
            String url = "http://" + request.host + request.path;
            // For GET the params go in the query: path "/list?x=1" with params a="b c" gives
            // "/list?x=1&a=b+c". An empty form leaves the URL as it is.
            if ("GET".equals(method) && form.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + form;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            // Headers are set before the body's Content-Type, so for a request that is not GET
            // that Content-Type replaces any caller header of the same name.
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (!"GET".equals(method)) {
                connection.setDoOutput(true);
                OutputStream out;
                // Without files, the encoded form is the body. With any file, the whole request
                // goes as multipart, params included.
                if (request.files.isEmpty()) {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    out = connection.getOutputStream();
                    out.write(form.getBytes("UTF-8"));
                } else {
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    out = connection.getOutputStream();
                    writeMultipart(out, request);
                }
                out.close();
            }
            int status = connection.getResponseCode();
            // Any status but 200 gives -103, and the body is not read.
            if (status != HttpURLConnection.HTTP_OK) {
                return new HttpResponse<>(-103, "Http status " + status, null);
            }
            body = new String(readAll(connection.getInputStream()), "UTF-8");
        } catch (SocketTimeoutException e) {
            return new HttpResponse<>(-102, e.toString(), null);
        } catch (IOException e) {
            return new HttpResponse<>(-101, e.toString(), null);
        }
        try {
            // Without a parser, the body must be a JSON object with an integer errorCode. 0 gives
            // success and anything else gives -104 with serverCode kept; a missing key throws and
            // gives -103.
            if (parser == null) {
                int code = new JSONObject(body).getInt("errorCode");
                HttpResponse<T> response = new HttpResponse<>(code == 0 ? 0 : -104, null, body);
                response.serverCode = code;
                return response;
            }
            T data = parser.parseBody(body);
            // isSuccess, getMessage and getCode are read only after parseBody has run on this
            // body. A failure keeps the raw body and the parser's code.
            if (!parser.isSuccess()) {
                HttpResponse<T> response = new HttpResponse<>(-104, parser.getMessage(), body);
                response.serverCode = parser.getCode();
                return response;
            }
            HttpResponse<T> response = new HttpResponse<>(0, null, body);
            response.data = data;
            return response;
        } catch (JSONException | ReflectiveOperationException | RuntimeException e) {
            return new HttpResponse<>(-103, e.toString(), body);
        }
    }

    /**
     * Joins URL-encoded key=value pairs with '&' in map order. An empty map gives an empty string.
     */
    private static String formOf(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    /**
     * Writes one part for each param, then one for each file, then the closing boundary with its
     * trailing "--". Param values go in unencoded, and each file is read whole into memory before
     * it is written.
     */
    private static void writeMultipart(OutputStream out, HttpRequest request) throws IOException {
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                    + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> file : request.files.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + file.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file.getValue());
            out.write(readAll(in));
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }

    /**
     * Copies the stream up to the end, where read returns -1, and then closes it.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toByteArray();
    }
}
