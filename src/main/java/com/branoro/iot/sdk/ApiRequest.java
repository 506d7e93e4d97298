/*
 * Wraps a built HttpRequest and its response parser, and signs the request at construction. When
 * execute is called, it sends the request through one HttpClient backed by a cached thread pool,
 * shared by all instances. The HTTP method and the debug flag are reduced to a byte code at
 * construction, and execute turns that code back into a send call.
 */
package com.branoro.iot.sdk;

/**
 * 接口请求
 * @param <T>
 */
public final class ApiRequest<T> {

    private static final PinnedSslFactory sslFactory = new PinnedSslFactory();
    private static final HttpClient executor = new HttpClient(
            ExecutorHolder.getCachedThreadPool());

    private final HttpRequest request;
    private final ResponseParser2<T> parser;
    private byte method;

    public ApiRequest(HttpRequest request, ResponseParser2<T> parser, String method) {
        this(request, parser, method, null);
    }

    public ApiRequest(HttpRequest request, ResponseParser2<T> parser, String method, String params) {
        this.request = request;
        this.parser = parser;
        // 0:GET 1:POST 2:GET(debug) 3:POST(debug)
        if ("GET".equalsIgnoreCase(method)) {
            // Any method string other than "GET" (case-insensitive), including null, is treated as
            // POST, and debugEnabled is read once here, not at execute time.
            this.method = SdkConfig.getInstance().debugEnabled ? (byte) 2 : (byte) 0;
        } else {
            this.method = SdkConfig.getInstance().debugEnabled ? (byte) 3 : (byte) 1;
        }
        //请求签名
        ApiBase.signRequest(this.request, SdkConfig.getInstance().appKey, params);
    }

    public final HttpCall<T> execute(ResponseCallback2<T> callback) {
        HttpCall<T> httpCall;
        // Codes 2 and 3 carry the debug flag: debug GET uses the four-argument send with true,
        // while debug POST uses the three-argument overload and leaves request.method unchanged.
        switch (method) {
            case 0:
                request.method = "GET";
                httpCall = executor.send(request, parser, callback, false);
                break;

            case 1:
                request.method = "POST";
                httpCall = executor.send(request, parser, callback, false);
                break;

            case 2:
                request.method = "GET";
                httpCall = executor.send(request, parser, callback, true);
                break;

            case 3:
                httpCall = executor.send(request, parser, callback);
                break;

            default:
                throw new IllegalArgumentException("Http method not support");
        }
        return httpCall;
    }

}
