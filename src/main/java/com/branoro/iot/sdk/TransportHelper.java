/*
 * Sends a DeviceRequest over a DeviceChannel and turns the outcome into a Response. send wraps the
 * request in a TransportRequest, runs it on the executor through a TransportTask, and returns a
 * ResponseFuture that the caller can block on or that calls back a DeviceTask.
 * TransportRequest.perform builds and writes the Packet. When the request waits for a reply, it
 * registers itself as message and state listener and blocks on a one-shot latch until a matching
 * reply arrives, the channel disconnects, or the timeout runs out. Codes used here are -101 for
 * build or send failure, -103 for parse failure and -104 for a disconnect while waiting.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 消息传输实现类
 */
public final class TransportHelper {

    private final Executor executor; // 消息传输线程池

    /**
     * 构造方法
     *
     * @param executor 消息传输线程池
     */
    public TransportHelper(Executor executor) {
        this.executor = executor;
    }

    /**
     * 构造方法
     */
    @SuppressWarnings(value = {"unused"})
    public TransportHelper() {
        // Threads come from TransportThreadFactory, so they are daemon threads named
        // TransportThread.
        executor = Executors.newCachedThreadPool(new TransportThreadFactory(this));
    }

    /**
     * 异步传输数据
     *
     * @param channel   Wi-Fi通道
     * @param request   请求数据
     * @param <T>       回包数据类型
     * @param task      Future任务，用执行结果回调
     * @param resolver  回包解析类
     * @return          异步Future数据
     */
    public final <T> ResponseFuture<T> send(DeviceChannel channel,
                                                 DeviceRequest request,
                                                 ResultResolver<T> resolver,
                                                 DeviceTask<T> task) {
        final TransportRequest<T> req = new TransportRequest<>(channel, request, resolver);
        final ResponseFuture<T> future = new ResponseFuture<>();
        final TransportTask<T> t = new TransportTask<>(this, req, future);
        // The task and callback are attached before the task starts, so onPostExecute always finds
        // them set.
        future.task = t;
        future.callback = task;
        Logger.info("TransportHelper", "Transport data need response");
        t.executeOnExecutor(executor);
        return future;
    }

    final class TransportRequest<T> implements DeviceChannel.MessageListener, DeviceChannel.StateListener,
            Callable {
        private final DeviceChannel channel;  // Wi-Fi通道
        private final DeviceRequest request; // 请求数据
        private final ResultResolver<T> resolver; // 回包解析类
        private final boolean blocking; // 是否需要阻塞接收回包
        private volatile boolean waiting; // 是否需要等待
        /**
         * Starts as the request sequence and is replaced by the packet's session id in perform.
         * onMessage compares replies against it.
         */
        private volatile int messageId; // 消息ID
        private Packet reply;  // 回包消息
        /**
         * Created fresh for each blocking send with a count of one, so the first release ends the
         * wait.
         */
        private CountDownLatch latch; // 给回包添加等待时间

        public TransportRequest(DeviceChannel channel,
                                DeviceRequest request,
                                ResultResolver<T> resolver) {
            this.channel = channel;
            this.request = request;
            this.resolver = resolver;
            this.blocking = request.shouldWaitForReply();
            this.messageId = request.getSequence();
        }

        @Override
        public final Object call()
                throws InterruptedException, TimeoutException {
            return perform();
        }

        public final Response<T> perform()
                throws InterruptedException, TimeoutException {

            Response<T> response;

            // Returns before any listener is registered, so no cleanup is needed on this path.
            if (channel == null || !channel.isConnected()) { // 连接错误
                return buildResponse(-101,
                        "Device not connected!", null);
            }
            final DeviceChannel c = channel;
            final Packet frame = Packet.create(request.getPayload(), request.getCommand(),
                    request.getSequence(), request.getDeviceMac(), request.isEncrypted(),
                    request.needsSignature());
            if (frame == null) {
                Logger.error("TransportHelper", "Transport device datagram illegal!");
                return buildResponse(-101,
                        "Datagram illegal", null);
            }
            // The packet's session id may differ from the requested sequence, so the request is
            // updated to match what was actually sent.
            messageId = frame.sessionId;  // 获取消息ID
            request.setSequence(messageId); // 设置消息报文ID
            Logger.debug("TransportHelper", "Transport datagram: [" + ByteUtils3.toHexString(frame.payload) +
                    "] messageID: " + messageId);
            if (blocking) {
                // Listening starts before the send, so a reply that comes at once is not missed.
                latch = new CountDownLatch(1);
                c.addStateListener(this); // 添加状态监听器
                c.addMessageListener(this); // 添加消息监听器
                waiting = true; // 等待
            }
            // 写入报文，成功时取得消息ID，失败为-1
            byte[] data;
            final int messageID;
            // A session id of zero or less also counts as a failed write below, because only a
            // positive id is accepted.
            if (c.isConnected() && frame != null && (data = frame.toBytes()) != null && c.socket.send(data)) {
                messageID = frame.sessionId;
            } else {
                messageID = -1;
            }
            if (messageID > 0) { // 写入消息成功

                if (blocking) { // 需要阻塞等待回包

                    // 在规定的时间内等待回包
                    try {
                        // The latch can be released by onMessage or by onDisconnected, so a true
                        // result alone does not mean a reply arrived.
                        final boolean await = latch.await(request.getTimeout(), TimeUnit.MILLISECONDS);
                        if (!await) { // 未在规定的时间内收到回包
                            // The finally block below removes both listeners before TransportTask
                            // turns this exception into a -102 response.
                            throw new TimeoutException("RequestTimeout");
                        }
                        // This check tells a disconnect wake-up apart from a real reply, which
                        // would otherwise be reported as success with a null packet.
                        if (!channel.isConnected()) { // 连接错误
                            response = buildResponse(-104,
                                    "Device disconnected", null);
                        } else { // 成功收到回包
                            response = buildResponse(0,
                                    "Success", reply);
                        }
                    } finally {
                        // 最后取消监听互动消息
                        c.removeStateListener(this); // 移除状态监听器
                        c.removeMessageListener(this); // 移除消息监听器
                        waiting = false; // 不等待
                    }
                } else { // 不需要阻塞等待回包
                    // Not receive reply!
                    reply = Packet.create(null, request.getCommand(), messageId, request.deviceMac, false, false);
                    response = buildResponse(0,
                            "Success!", reply);
                }
            } else {
                // Removing the listeners is harmless when they were never added on a non-blocking
                // send.
                c.removeStateListener(this);
                c.removeMessageListener(this);
                waiting = false;
                response = buildResponse(-101,
                        "Message id is valid!", null);
            }
            return response;
        }

        /**
         * 构建应答回包
         *
         * @param code      错误码
         * @param message   错误信息
         * @param rsp       回包消息
         * @return          应答回包
         */
        private Response<T> buildResponse(int code, String message, Packet rsp) {
            Response<T> response;
            // With no packet or no resolver, the code and message are returned exactly as given.
            if (rsp == null || resolver == null) {
                response = new Response<>(code, message, rsp);
            } else {
                try {
                    final T r = resolver.parse(rsp); // 解析回包
                    // On a successful parse the caller's message is replaced by the resolver's
                    // name.
                    response = new Response<>(code, resolver.getName(), rsp);
                    if (r != null) {
                        response.setResult(r); // 设置返回对象
                    } else {
                        // A null parse result is thrown so that it shares the -103 path with
                        // parser exceptions, which keeps the packet but drops the result.
                        throw new IllegalArgumentException("Resolver failed!");
                    }
                } catch (Exception ex) { // Response parse failed
                    response = new Response<>(-103, ex.getMessage(), rsp);
                }
            }
            return response;
        }

        @Override
        public final void onMessage(DeviceChannel channel, Packet rsp) {
            // Ignores packets that arrive when no blocking send is in progress.
            if (waiting && latch != null && rsp != null) { // 等待状态并回包不为空

                // The reply's command is compared with the request's type, not its command.
                if (rsp.command == request.getType()) {// 消息类型相等
                    if (rsp.sessionId == messageId) { // 消息ID相等（保证会话可以正确）
                        // Writing reply before countDown ensures that the thread returning from
                        // await sees it.
                        reply = rsp; // 赋值给应答回包
                        latch.countDown(); // 释放同步计数器CountDownLatch
                        Logger.debug("TransportHelper", "Receive device datagram: [" +
                                ByteUtils3.toHexString(rsp.payload) + "] messageID: " + messageId);
                    } else if (rsp.command == -32632) {
                        reply = rsp; // 赋值给应答回包
                        latch.countDown(); // 释放同步计数器CountDownLatch
                        Logger.debug("TransportHelper", "Receive device datagram: [" +
                                ByteUtils3.toHexString(rsp.payload) + "] messageID: " + messageId);
                    } else {
                        Logger.verbose("Receive datagram message ID illegal!");
                    }
                }
            }
        }

        @Override
        public final void onConnected(DeviceChannel channel) {
            // No-ops
        }

        @Override
        public final void onError(DeviceChannel channel, int code) {
            // No-ops
        }

        @Override
        public final void onDisconnected(DeviceChannel channel) {
            // Wakes the waiting sender at once instead of letting it run to the timeout. perform
            // then reports -104.
            if (waiting && latch != null) {
                latch.countDown();
            }
        }
    }
}
