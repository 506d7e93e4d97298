/*
 * Supplies the default TransportHelper pool with daemon threads that are all named
 * TransportThread, so blocked transfer threads do not keep the process from exiting.
 */
package com.branoro.iot.sdk;

import java.util.concurrent.ThreadFactory;

/**
 * 消息传输线程工厂类
 */
final class TransportThreadFactory implements ThreadFactory {
    final TransportHelper helper;

    /**
     * 构造方法
     *
     * @param helper 消息传输实现类
     */
    TransportThreadFactory(TransportHelper helper) {
        this.helper = helper;
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "TransportThread");
        thread.setDaemon(true);
        return thread;
    }
}
