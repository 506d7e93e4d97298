/*
 * Turns an SSID, a password, the current router BSSID and two random bytes into multicast traffic.
 * SendPacketTask's constructor converts the strings to unsigned UTF-8 values with CRC16 checksums,
 * reads the BSSID of the active Wi-Fi connection and builds two encodings. One is a list of group
 * addresses of the form 239.type.high.low whose last three octets carry the data; the other is an
 * integer list of framed four-byte chunks, each closed by a CRC8. doSend then cycles through the
 * address list, sending a one-byte datagram every 10 ms until it is cancelled or interrupted. The
 * constructor reports through the outer callback, so that field must be set before a task is
 * built; stopSend cancels multicastTask's future.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MulticastSender implements PacketSender {

    /**
     * Each list and array is filled once by the constructor; doSend only reads addressList and
     * advances addressIteratior.
     */
    final class SendPacketTask extends CallableTask {

        private ArrayList<String> addressList;
        private ArrayList<Integer> cachedBroadcastDataList;

        /**
         * doSend restarts addressIteratior whenever it runs out, so the addresses repeat for as
         * long as the task runs.
         */
        private Iterator<String> addressIteratior;
        private Iterator<Integer> broadcastIterator;

        /**
         * Set by cancel and checked at the top of each send iteration.
         */
        private AtomicBoolean cancelled = new AtomicBoolean(false);
        private MulticastSocket multicastSocket;
        private InetAddress broadCastAddress;

        /**
         * Byte values held as ints from 0 to 255; the two CRC arrays hold {low, high}.
         */
        private int[] cachedBssidBytes;
        private int[] cachedPasswordBytes;
        private int[] cachedSsidBytes;
        private int ssidLength;
        private int passwordLength;
        private int[] cachedCrcBytes;
        private int[] cachedSsidCrcBytes;
        private int[] randomBytes;

        @Override
        public final Object call() {
            return doSend();
        }

        /**
         * ssid must be non-null. A null or empty password leaves passwordLength at 0, with empty
         * byte and CRC arrays.
         */
        public SendPacketTask(String ssid, String password, int[] random) {
            try {
                if (!TextUtils.isEmpty(password)) {
                    byte[] passwd = password.getBytes("UTF-8");
                    this.cachedPasswordBytes = new int[passwd.length];
                    for (int i = 0; i < this.cachedPasswordBytes.length; i++) {
                        this.cachedPasswordBytes[i] = toUnsigned(passwd[i]);
                    }
                    this.passwordLength = this.cachedPasswordBytes.length;
                    this.cachedCrcBytes = computeCrc16(passwd,
                            this.passwordLength);
                } else {
                    this.cachedPasswordBytes = new int[0];
                    this.cachedCrcBytes = new int[0];
                }

                byte[] ssidBytes = ssid.getBytes("UTF-8");
                this.cachedSsidBytes = new int[ssidBytes.length];
                for (int i = 0; i < this.cachedSsidBytes.length; i++) {
                    this.cachedSsidBytes[i] = toUnsigned(ssidBytes[i]);
                }
                this.ssidLength = this.cachedSsidBytes.length;
                this.cachedSsidCrcBytes = computeCrc16(ssidBytes, this.ssidLength);
            } catch (UnsupportedEncodingException e) {
                // Encoding failures are reported with code 15360, the same code used when no BSSID
                // is available.
                MulticastSender.this.callback.onError(new MSmartErrorMessage(15360, "UnsupportedEncodingException", null));
                Logger.error(TAG, "create SendPacketTask failed : " + e.toString());
            }

            String bssid = DeviceRegistry2.getInstance().getWifiHelper().getConnectionInfo().getBSSID();

            // Without a BSSID the address and data lists are not built, and this error takes the
            // place of the onComplete call made on the other branch.
            if (TextUtils.isEmpty(bssid)) {
                Logger.error(TAG, "SendPacketTask create failed ! bssid is null! please check the " +
                        "network!");
                MulticastSender.this.callback.onError(new MSmartErrorMessage(15360, "bssid is null," +
                        "please check the network", null));
            } else {
                // e.g. "aa:bb:cc:dd:ee:ff" becomes {170, 187, 204, 221, 238, 255}.
                this.cachedBssidBytes = parseMacAddress(bssid);

                this.randomBytes = random;

                // Both builders read randomBytes[0] and randomBytes[1], so random must hold at
                // least two values and is assigned before them.
                buildAddressList();
                buildBroadcastData();
                MulticastSender.this.callback.onComplete(null);
                Logger.debug(TAG, "start send MLC packet :  random: " +
                        ByteUtils3.intArrayToHex(this.randomBytes));
            }
        }

        private void buildBroadcastData() {
            // Header values 6, 14, 4, 4, then the SSID length, password length and both random
            // bytes as data values with bit 0x100 set (a length of 5 is stored as 0x105), then a
            // CRC8 over {4, ssidLength, passwordLength, random0, random1}.
            this.cachedBroadcastDataList = new ArrayList<>();
            this.cachedBroadcastDataList.add(6);
            this.cachedBroadcastDataList.add(14);
            this.cachedBroadcastDataList.add(4);
            this.cachedBroadcastDataList.add(4);
            this.cachedBroadcastDataList.add(0x100 | this.ssidLength);
            this.cachedBroadcastDataList.add(0x100 | this.passwordLength);
            this.cachedBroadcastDataList.add(0x100 | this.randomBytes[0]);
            this.cachedBroadcastDataList.add(0x100 | this.randomBytes[1]);
            this.cachedBroadcastDataList.add(computeCrc8(new byte[]{
                    (byte) 4,
                    (byte) this.ssidLength,
                    (byte) this.passwordLength,
                    (byte) this.randomBytes[0],
                    (byte) this.randomBytes[1]
            }));

            List<List<Integer>> priList = new ArrayList<List<Integer>>();
            // One frame per four password bytes, rounded up: a 10-byte password gives 3 frames and
            // an 8-byte one gives 2. Each frame is 6, 14, its tag (i << 4 | 8) twice, four data
            // values, then a CRC8 over the tag and the four raw bytes; frame 2's tag is 0x28.
            if (this.passwordLength != 0) {
                boolean isLess = ((this.passwordLength % 4) != 0 | (this.passwordLength / 4) == 0);
                int total = isLess ? (this.passwordLength / 4 + 1) : (this.passwordLength / 4);
                for (int i = 0; i < total; i++) {
                    List<Integer> tmpList = new ArrayList<Integer>();
                    tmpList.add(6);
                    tmpList.add(14);
                    tmpList.add(i << 4 | 8);
                    tmpList.add(i << 4 | 8);
                    byte[] crcByte = new byte[5];
                    crcByte[0] = (byte) (i << 4 | 8);
                    for (int j = 0; j < 4; j++) {
                        // Only the last frame of a length that is not a multiple of four is
                        // padded, with 0x100 entries standing for zero bytes; the 10-byte example
                        // gets two pad entries in frame 2.
                        if((this.passwordLength % 4) != 0 && i==total - 1){
                            if((i * 4 + j) >= this.passwordLength){
                                tmpList.add(0x100);
                                crcByte[j+1] = (byte)0;
                            }else{
                                tmpList.add(0x100 | this.cachedPasswordBytes[i * 4 + j]);
                                crcByte[j+1] = (byte)(this.cachedPasswordBytes[i * 4 + j]);
                            }
                        }else{
                            tmpList.add(0x100 | this.cachedPasswordBytes[i * 4 + j]);
                            crcByte[j+1] = (byte)(this.cachedPasswordBytes[i * 4 + j]);
                        }
                    }
                    tmpList.add(computeCrc8(crcByte));
                    priList.add(tmpList);
                }
            }
            List<List<Integer>> ssidList = new ArrayList<List<Integer>>();
            boolean isLess = ((this.ssidLength % 4) != 0 | (this.ssidLength / 4) == 0);
            int total = isLess ? (this.ssidLength / 4 + 1) : (this.ssidLength / 4);
            for (int i = 0; i < total; i++) {
                List<Integer> tmpList = new ArrayList<Integer>();
                tmpList.add(6);
                tmpList.add(14);
                // SSID frames use the same layout with tag (i + 1) << 4 | 4, so the first tag is
                // 0x14 and the second 0x24.
                tmpList.add((i + 1) << 4 | 4);
                tmpList.add((i + 1) << 4 | 4);
                byte[] crcByte = new byte[5];
                crcByte[0] = (byte) ((i + 1) << 4 | 4);
                for (int j = 0; j < 4; j++) {
                    if((this.ssidLength % 4) != 0 && i==total - 1){
                        if((i * 4 + j) >= this.ssidLength){
                            tmpList.add(0x100);
                            crcByte[j+1] = 0;
                        }else{
                            tmpList.add(0x100 | this.cachedSsidBytes[i * 4 + j]);
                            crcByte[j+1] = (byte)(this.cachedSsidBytes[i * 4 + j]);
                        }
                    }else{
                        tmpList.add(0x100 | this.cachedSsidBytes[i * 4 + j]);
                        crcByte[j+1] = (byte)(this.cachedSsidBytes[i * 4 + j]);
                    }
                }
                tmpList.add(computeCrc8(crcByte));
                ssidList.add(tmpList);
            }

            // Interleaves the two frame lists, password first at each index, then appends the rest
            // of the longer one: 3 password frames and 1 SSID frame come out as P0, S0, P1, P2.
            int priSize = priList.size();
            int ssidSize = ssidList.size();
            int max = ssidSize > priSize ? ssidSize : priSize;
            List<List<Integer>> totalList = new ArrayList<List<Integer>>();
            for (int i = 0; i < max; i++) {
                if (i < priList.size()) {
                    totalList.add(priList.get(i));
                }
                if (i < ssidList.size()) {
                    totalList.add(ssidList.get(i));
                }
            }
            for (List<Integer> packet : totalList) {
                this.cachedBroadcastDataList.addAll(packet);
            }

            // Points the iterator at the finished list.
            this.broadcastIterator = this.cachedBroadcastDataList.iterator();
            Logger.debug(TAG, "init broadcast data list success ");
        }

        private void buildAddressList() {
            this.addressList = new ArrayList<>();
            this.addressList.add(formatGroupAddress(8, cachedBssidBytes[1], cachedBssidBytes[0]));
            this.addressList.add(formatGroupAddress(9, cachedBssidBytes[3], cachedBssidBytes[2]));
            this.addressList.add(formatGroupAddress(10, cachedBssidBytes[5], cachedBssidBytes[4]));
            this.addressList.add(formatGroupAddress(0, this.passwordLength, this.passwordLength));
            if (this.passwordLength != 0) {
                // One address per two password bytes, rounded up: 5 bytes give types 32, 33 and
                // 34.
                boolean isLess = ((this.passwordLength % 2) != 0 | (this.passwordLength / 2) == 0);
                int total = isLess ? (this.passwordLength / 2 + 1) : (this.passwordLength / 2);
                for (int i = 0; i < total; i++) {
                    int h = 32 + i;
                    int m = 0;
                    int l = 0;
                    for (int j = 0; j < 2; j++) {
                        if (isLess && i == total - 1) {
                            if ((i * 2 + j) >= this.passwordLength) {
                                l = 0;
                            } else {
                                m = this.cachedPasswordBytes[i * 2 + j];
                            }
                        } else {
                            l = this.cachedPasswordBytes[i * 2 + j];
                            m = this.cachedPasswordBytes[i * 2];
                        }
                    }
                    this.addressList.add(formatGroupAddress(h, l, m));
                }
                this.addressList.add(formatGroupAddress(96, this.cachedCrcBytes[1],
                        this.cachedCrcBytes[0]));
            } else {
                this.addressList.add(formatGroupAddress(96, 0, 0));
            }
            this.addressList.add(formatGroupAddress(8, cachedBssidBytes[1], cachedBssidBytes[0]));
            this.addressList.add(formatGroupAddress(9, cachedBssidBytes[3], cachedBssidBytes[2]));
            this.addressList.add(formatGroupAddress(10, cachedBssidBytes[5], cachedBssidBytes[4]));
            this.addressList.add(formatGroupAddress(16, this.ssidLength, this.ssidLength));
            this.addressList.add(formatGroupAddress(17, 0, 0));
            this.addressList.add(formatGroupAddress(18, this.randomBytes[0],
                    this.randomBytes[0]));
            this.addressList.add(formatGroupAddress(19, this.randomBytes[1],
                    this.randomBytes[1]));
            if (this.ssidLength != 0) {
                // Same pairing as for the password, numbered from 64; an empty SSID adds neither
                // pairs nor the CRC address at type 112.
                boolean isLess = ((this.ssidLength % 2) != 0 | (this.ssidLength / 2) == 0);
                int total = isLess ? (this.ssidLength / 2 + 1) : (this.ssidLength / 2);
                for (int i = 0; i < total; i++) {
                    int h = 64 + i;
                    int m = 0;
                    int l = 0;
                    for (int j = 0; j < 2; j++) {
                        if (isLess && i == total - 1) {
                            if ((i * 2 + j) >= this.ssidLength) {
                                l = 0;
                            } else {
                                m = this.cachedSsidBytes[i * 2 + j];
                            }
                        } else {
                            l = this.cachedSsidBytes[i * 2 + j];
                            m = this.cachedSsidBytes[i * 2];
                        }
                    }
                    this.addressList.add(formatGroupAddress(h, l, m));
                }
                this.addressList.add(formatGroupAddress(112, this.cachedSsidCrcBytes[1],
                        this.cachedSsidCrcBytes[0]));
            }
            this.addressIteratior = this.addressList.iterator();
        }

        /**
         * Concatenates with no range checks, so each part must already lie in 0 to 255 to form a
         * valid IPv4 literal.
         */
        private static String formatGroupAddress(int type, int msl, int lsl) {
            return "239." + type + "." + msl + "." + lsl;
        }

        /**
         * Maps a signed byte to 0 to 255, e.g. -1 becomes 255 and -128 becomes 128.
         */
        private static int toUnsigned(byte b) {
            int result = b;
            if (result < 0) {
                result = 256 + result;
            }
            return result;
        }

        /**
         * Expects colon-separated hex; with fewer than six parts the remaining entries stay 0.
         */
        private static int[] parseMacAddress(String mac) {
            String[] part = mac.split(":");
            int[] macData = new int[6];
            for (int i = 0; i < part.length; i++) {
                macData[i] = Integer.parseInt(part[i], 16);
            }
            return macData;
        }

        /**
         * Nulling the field makes doSend open a fresh socket on its next pass after a send
         * failure.
         */
        private void closeSocket() {
            if (multicastSocket != null) {
                if (multicastSocket.isConnected()) {
                    multicastSocket.disconnect();
                }
                multicastSocket.close();
                multicastSocket = null;
            }
            Logger.info(TAG, "close multicast socket");
        }

        @Override
        protected final void cancel() {
            super.cancel();
            cancelled.set(true);
        }

        @Override
        public final TaskResult<Void> doSend() {
            try {
                for (; ; ) {
                    if (cancelled.get()) {
                        break;
                    }

                    if (addressIteratior.hasNext() == false) {
                        addressIteratior = addressList.iterator();
                    }
                    String address = addressIteratior.next();
                    byte[] ds = "a".getBytes();

                    try {
                        broadCastAddress = InetAddress.getByName(address);
                        if (multicastSocket == null) {
                            multicastSocket = new MulticastSocket(1234);
                        }
                        DatagramPacket dp = new DatagramPacket(ds, ds.length,
                                broadCastAddress, 5500);
                        multicastSocket.send(dp);
                    } catch (UnknownHostException e) {
                        closeSocket();
                        Logger.error(TAG, "send multicast failed : " + e.toString());
                    } catch (SocketException e) {
                        closeSocket();
                        Logger.error(TAG, "send multicast failed : " + e.toString());
                    } catch (IOException e) {
                        closeSocket();
                        Logger.error(TAG, "send multicast failed : " + e.toString());
                    }
                    Thread.sleep(10);
                }
            } catch (InterruptedException e) {
            }
            closeSocket();

            TaskResult<Void> result = new TaskResult<>();
            result.code = 0;
            result.message = "Task Success";
            result.data = null;
            result.error = null;
            return result;
        }
    }

    /**
     * Reflected CRC-8 with polynomial 0x8C and initial value 0, taking each byte low bit first;
     * the result lies between 1 and 255.
     */
    private static int computeCrc8(byte[] b) {
        int calculateCrc = 0;
        for (byte currentByte : b) {
            // 用当前字节与前面算出来CRC校验码异或
            calculateCrc ^= (currentByte & 0xff);
            for (int i = 0; i < 8; i++) {
                if ((calculateCrc & 0x01) != 0) {
                    calculateCrc = (calculateCrc >> 1) ^ 0x8c;
                } else {
                    calculateCrc >>= 1;
                }
            }
        }
        // 最低位固定为1
        return calculateCrc & 0xfe | 0x01;
    }

    /**
     * CRC-16 with polynomial 0x1021 and initial value 0 over the first length bytes, returned as
     * {low, high}. Sign extension of negative bytes only sets bits above 15; those never reach the
     * 0x8000 test and are masked off at the end, so the result equals that for unsigned input.
     */
    private static int[] computeCrc16(byte[] b, int length) {
        int calculateCrc = 0x0000;
        for (int i = 0; i < length; i++) {
            calculateCrc ^= (b[i] << 8);
            for (int j = 0; j < 8; j++) {
                if (((0x8000) & calculateCrc) != 0) {
                    calculateCrc = (calculateCrc << 1) ^ 0x1021;
                } else {
                    calculateCrc = calculateCrc << 1;
                }
            }
        }
        calculateCrc = calculateCrc & 0xffff;
        int low = (calculateCrc & 0xff);
        int high = (calculateCrc >> 8) & 0xff;
        return new int[]{low, high};
    }

    /**
     * Acts only when a task exists whose future is set, not cancelled and not finished; cancelling
     * with interruption lets the sleep in doSend throw and end the loop.
     */
    public final void stopSend() {
        Logger.debug(TAG, "stop send multicast ");
        if (this.multicastTask != null) {
            CancellableTask task = this.multicastTask;
            if (task.future != null && !task.future.isCancelled() && !task.finished) {
                task.future.cancel(true);
            }
        }
    }

    public MulticastSender() {
    }

    static final String TAG = MulticastSender.class.getSimpleName();

    /**
     * Receives the task constructor's error or its onComplete(null), so it must be set before a
     * SendPacketTask is created.
     */
    MSmartDataCallback<Void> callback;
    CancellableTask multicastTask;

    TaskContext sendHelper = new TaskContext();

}
