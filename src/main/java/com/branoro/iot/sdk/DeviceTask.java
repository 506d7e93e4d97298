package com.branoro.iot.sdk;

/**
 * 用于通知异步Future的执行结果回调
 */
public abstract class DeviceTask<T> {

    /**
     * 消息发送成功
     *
     * @param response 回包
     */
    protected abstract void onSuccess(Response<T> response);

    /**
     * 消息发送错误
     *
     * @param code    错误码
     * @param message 错误信息
     */
    protected void onFailure(int code, String message) {
    }
}
