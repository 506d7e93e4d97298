package com.branoro.iot.sdk;

/**
 * 应答回包数据类
 *
 * @param <Result> 执行结果
 */
public final class Response<Result> {
    protected Result result; // 返回对象
    public final int code; // 错误码
    public final String message;  // 错误信息
    protected Packet frame; // 请求返回帧

    /**
     * 构造方法
     *
     * @param code      错误码
     * @param message   错误信息
     * @param frame     请求返回帧
     */
    public Response(int code, String message, Packet frame) {
        this.message = message;
        this.code = code;
        this.frame = frame;
    }

    /**
     * 返回结果是否成功
     *
     * @return 返回结果是否成功
     */
    public final boolean isSuccess() {
        // Only code 0 is success; transport errors use -100 to -104.
        return this.code == 0;
    }

    /**
     * 获取返回对象
     *
     * @return 返回对象
     */
    public final Result getResult() {
        return result;
    }

    /**
     * 设置返回对象
     *
     * @param result 返回对象
     */
    final void setResult(Result result) {
        // Package-private, so only the transport layer attaches the parsed result; it stays null
        // on failure.
        this.result = result;
    }
}
