/*
 * Queues report records and uploads them one at a time on a worker thread once a reachability
 * probe has succeeded. The UploadWorker waits on a shared lock until serverReady is set, then
 * takes a record, turns its params into JSON, compresses and encrypts it, signs the request and
 * sends it with an UploadCallback. ServerChecker probes set or clear serverReady and wake the
 * worker, and NetworkListener starts probes or clears the flag. The running flag decides both
 * whether records are accepted and whether the worker keeps going.
 */
package com.branoro.iot.sdk;

import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogUploader {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    private static final LogUploader instance = new LogUploader();
    private final Object lock = new Object();
    private final HttpClient httpClient = new HttpClient(ExecutorHolder.getCachedThreadPool());
    /**
     * Holds at most 40 records; enqueue uses offer, so a record that arrives while 40 are waiting
     * is dropped without notice.
     */
    private final LinkedBlockingQueue<ReportRecord> logQueue = new LinkedBlockingQueue<>(40);
    public final UploadWorker uploader = new UploadWorker();
    private NetworkListener networkListener = new NetworkListener();
    /**
     * Set only by a successful probe and cleared by a failed probe or a network change; the worker
     * blocks while it is false.
     */
    private volatile boolean serverReady;
    /**
     * Must be true for enqueue to accept records; once it is false, the worker returns after the
     * queue drains.
     */
    public volatile boolean running;

    final class NetworkListener implements NetworkStateListener {
        @Override
        public final void onNetworkConnected(NetworkInfo networkInfo) {
            ExecutorHolder.getCachedThreadPool().execute(new ServerChecker());
        }

        @Override
        public final void onNetworkChanged() {
            // Clears the flag without probing, so the worker stays blocked until a later connected
            // or disconnected event runs a probe that succeeds.
            serverReady = false;
        }

        @Override
        public final void onNetworkDisconnected(NetworkInfo networkInfo) {
            ExecutorHolder.getCachedThreadPool().execute(new ServerChecker());
        }

    }

    public final class UploadWorker implements Runnable {
        private Thread thread;

        UploadWorker() {
        }

        @Override
        public final void run() {
            thread = Thread.currentThread();
            while (true) {
                // Exiting needs both a stopped flag and an empty queue, so records queued before
                // running was cleared are still sent.
                if (!running) {
                    if (logQueue.isEmpty()) {
                        return;
                    }
                }
                try {
                    // Block until the server has been found reachable.
                    synchronized (lock) {
                        while (!serverReady) {
                            lock.wait();
                        }
                    }
                    // Blocks while the queue is empty; readiness was checked before this call and
                    // is not checked again once a record arrives.
                    ReportRecord reportRecord = logQueue.take();
                    String format = String.format("/%s/%s", SdkConfig.getInstance().region, "sdk/log/upload");
                    HttpRequest httpRequest = new HttpRequest(SdkConfig.getInstance().accessToken, format);
                    httpRequest.addParam("format", "2");
                    httpRequest.addParam("stamp", dateFormat.format(new Date()));
                    httpRequest.addParam("sessionId", SdkConfig.getInstance().sessionKey);
                    httpRequest.addParam("appId", SdkConfig.getInstance().appId);
                    httpRequest.addParam("userId", SdkConfig.getInstance().sessionToken);
                    Logger.log(reportRecord.getExtras());
                    // The params map already holds extras as a plain string; when it is non-empty
                    // it is parsed, and the object replaces that string, while invalid JSON leaves
                    // the string in place.
                    JSONObject jSONObject = new JSONObject(reportRecord.getParams());
                    if (!(reportRecord.getExtras() == null || reportRecord.getExtras().length() <= 0)) {
                        try {
                            jSONObject.put("extras", new JSONObject(reportRecord.getExtras()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String jSONObject2 = jSONObject.toString();
                    Logger.log("Data size: " + jSONObject2.length());
                    String compressAndEncrypt = compressAndEncrypt(jSONObject2);
                    Logger.log("EData size: " + compressAndEncrypt.length());
                    httpRequest.addParam("data", compressAndEncrypt);
                    ApiBase.signRequest(httpRequest, SdkConfig.getInstance().appKey, null);
                    // The outcome goes to UploadCallback, which only logs it, so a failed record
                    // is not queued again.
                    httpClient.send(httpRequest, null, new UploadCallback(this, reportRecord));
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                    thread.isInterrupted();
                }
            }
        }

    }

    // Probes the server and wakes the upload worker once it answers.
    final class ServerChecker implements Runnable {
        HttpURLConnection connection = null;

        @Override
        public final void run() {
            try {
                // Uses accessToken as the host name; any HTTP response counts as reachable
                // whatever its status, while a connect failure or a connect timeout after 5000 ms
                // counts as not.
                connection = (HttpURLConnection) new URL("http://" + SdkConfig.getInstance().accessToken).openConnection();
                connection.setConnectTimeout(5000);
                connection.getResponseCode();
                Logger.log("Server connection ok......");
                synchronized (lock) {
                    serverReady = true;
                    lock.notify();
                }
            } catch (Exception e) {
                Logger.log("Server connection failure......");
                e.printStackTrace();
                serverReady = false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    public static LogUploader getInstance() {
        return instance;
    }

    private LogUploader() {
        // Probes once at creation and registers for network events, so readiness can be set
        // without waiting for a network change.
        ExecutorHolder.getCachedThreadPool().execute(new ServerChecker());
        DeviceRegistry2.getInstance().addNetworkListener(networkListener);
    }

    public final void enqueue(ReportRecord reportRecord) {
        if (SdkConfig.getInstance().pushEnabled && running) {
            logQueue.offer(reportRecord);
        }
    }

    public static String compressAndEncrypt(String str) {
        String compress = ByteUtils3.compress(str);
        Logger.log("Zip data size:" + compress.length());
        return CryptoUtils.aesEncrypt(compress, SdkConfig.getInstance().appKey);
    }

}
