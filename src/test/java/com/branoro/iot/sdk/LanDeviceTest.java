/*
 * Drives the SDK's LAN features through the real SDK singletons against a LanAppliance that
 * listens on a loopback broadcast address, and reuses SdkCloudTest's helpers for sign-up, sign-in,
 * the device manager and Result callbacks. Before each test the Wi-Fi shadow gets the phone's
 * DHCP, and the SDK's network receiver is registered again. After each test any set-up still
 * running is stopped and the appliance is closed. The await loop advances the main looper in
 * virtual time and, on each round, plays the phone joining the network the SDK last enabled, so
 * the set-up's Wi-Fi switches see a connection.
 */
package com.branoro.iot.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;
import com.example.mideaoem.data.FactoryDataBody;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.Appliance;
import standin.CloudServer;
import standin.LanAppliance;

/**
 * The LAN jobs through the SDK as the app drives them, after sign-in: the LAN scan, sendDeviceData
 * over TCP and the access-point set-up, against the stand-in appliance on 127.0.0.1. Robolectric's
 * Wi-Fi shadows stand for the phone: a DHCP of 127.0.0.1/255.0.0.0 sends the scan broadcast to
 * loopback, and the phone joins each network the SDK enables.
 */
@RunWith(RobolectricTestRunner.class)
public class LanDeviceTest {

    static CloudServer server;
    /**
     * Two random bytes a and b, each from 1 to 250, placed at bits 8 and 16 and fixed once per
     * class load; for a = 3 and b = 7 this gives 0x070300.
     */
    static final int SUBNET = (1 + new Random().nextInt(250)) << 8 | (1 + new Random().nextInt(250)) << 16;
    LanAppliance lan;
    Context sdk;
    WifiManager wifi;
    /**
     * The network id last joined by joinEnabledNetwork; -1 means none yet, and because JUnit makes
     * a new instance for each test it starts over every test.
     */
    int joined = -1;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CloudServer.shared();
    }

    @Before
    public void loopbackWifi() {
        // The SDK keeps the context of the first application of this run; its Wi-Fi is the phone's.
        sdk = SdkConfig.getInstance().context;
        wifi = (WifiManager) sdk.getSystemService(Context.WIFI_SERVICE);
        // The phone is 127.a.b.1/24 and the appliance listens on its subnet's broadcast address,
        // a subnet of this run's own.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F | SUBNET;
        dhcp.netmask = 0x00FFFFFF;
        shadowOf(wifi).setDhcpInfo(dhcp);
        // Each test has a fresh Android: the SDK's network receiver is registered with it.
        DeviceRegistry2.getInstance().register(sdk);
    }

    @After
    public void stopAppliance() {
        // Called after every test, so a set-up left running by a failing test stops; the appliance
        // exists only if the test created one.
        DeviceConfigManager.getInstance().stopConfig();
        if (lan != null) {
            lan.stop();
        }
    }

    /** Runs the main looper (time going 2.5 times as fast) until the result comes. */
    <T> SdkCloudTest.Result<T> await(SdkCloudTest.Result<T> result) throws InterruptedException {
        // 3000 rounds of 50 ms virtual time and a 20 ms sleep give up to 150 s of SDK time in
        // about 60 s of real time.
        for (int i = 0; i < 3000 && !result.done; i++) {
            joinEnabledNetwork();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("no callback", result.done);
        return result;
    }

    /** The phone joins the network the SDK last enabled, and says so. */
    void joinEnabledNetwork() {
        Pair<Integer, Boolean> last = shadowOf(wifi).getLastEnabledNetwork();
        // Only a newly enabled id is acted on, so each enable is joined and broadcast once.
        if (last == null || last.first == joined) {
            return;
        }
        joined = last.first;
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            if (config.networkId == joined) {
                WifiInfo info = ShadowWifiInfo.newInstance();
                // Configured SSIDs carry quotes, and WifiInfo's SSID is set without them.
                shadowOf(info).setSSID(config.SSID.replace("\"", ""));
                shadowOf(info).setBSSID("02:00:00:00:00:01");
                shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
                shadowOf(wifi).setConnectionInfo(info);
            }
        }
        // The broadcast goes out even if no configured network matched, and the receiver
        // registered in loopbackWifi hears it.
        Intent joinedNetwork = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        joinedNetwork.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        sdk.sendBroadcast(joinedNetwork);
    }

    @Test
    public void lanScanFindsTheAppliance() throws Exception {
        SdkCloudTest.signUp("lan1@example.org", "secret1");
        SdkCloudTest.signIn("lan1@example.org", "secret1");
        // The appliance listens on host(), the subnet's broadcast address, where the SDK's scan
        // broadcast arrives.
        lan = new LanAppliance(new Appliance(), "000000P0000000Q1F0C7E04A0E120001", 0, Appliance.AC, "net_ac_0001").start(host());

        SdkCloudTest.Result<List<Bundle>> found = new SdkCloudTest.Result<>();
        SdkCloudTest.devices().startScanLanDevice(3000, found);
        List<Bundle> list = await(found).data;

        Bundle device = null;
        for (Bundle one : list) {
            // If several Bundles carry the appliance's serial, the last one wins; the other scan
            // results are ignored.
            if (lan.sn.equals(one.getString("deviceSN"))) {
                device = one;
            }
        }
        assertNotNull(device);
        assertEquals("0xAC", device.getString("deviceType"));
        // The reported IP is host()'s address, which is the broadcast address itself.
        assertEquals(host().getHostAddress(), device.getString("deviceIP"));
    }

    @Test
    public void sendDeviceDataReachesTheApplianceOverTcp() throws Exception {
        SdkCloudTest.signUp("lan2@example.org", "secret2");
        CloudServer.Bound bound = server.bind("lan2@example.org", "0xAC", "000000P0000000Q1F0C7E04A0E120002", "Hall");
        lan = new LanAppliance(bound.appliance, bound.sn, Long.parseLong(bound.id), Appliance.AC, "home").start(host());
        SdkCloudTest.signIn("lan2@example.org", "secret2");
        // After sign-in a scan (one each 40 s) finds the bound appliance and the SDK connects to it.
        for (int i = 0; i < 500 && !isConnected(bound.sn); i++) {
            // Each round advances 1 s of virtual time, so 500 rounds leave room for twelve scans
            // at 40 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertTrue(isConnected(bound.sn));

        byte[] query = FactoryDataBody.createQueryRequest().toBytes();
        SdkCloudTest.Result<byte[]> reply = new SdkCloudTest.Result<>();
        SdkCloudTest.devices().sendDeviceData(bound.id, query, reply);
        byte[] frame = await(reply).data;

        assertArrayEquals(query, lan.lastData);
        assertEquals((byte) 0xAA, frame[0]);
        assertEquals((byte) 0xC0, frame[10]);
    }

    static InetAddress host() throws Exception {
        return InetAddress.getByAddress(new byte[]{127, (byte) (SUBNET >> 8), (byte) (SUBNET >> 16), (byte) 255});
    }

    static boolean isConnected(String sn) {
        DeviceChannel channel = DeviceRegistry.getInstance().getConnection(sn);
        // A serial with no channel yet counts as not connected.
        return channel != null && channel.isConnected();
    }

    /** Step numbers as the set-up reports them, and its outcome. */
    class SetUp extends SdkCloudTest.Result<Bundle> implements MSmartStepDataCallback<Bundle> {
        final List<Integer> steps = new ArrayList<>();

        @Override
        public void onStepChanged(int total, int current, Bundle extra) {
            // Only the extra's currentStep is kept; the total and current arguments are ignored.
            steps.add(extra.getInt("currentStep"));
        }
    }

    SetUp configure(String email, String deviceSsid) throws Exception {
        SdkCloudTest.signUp(email, "secret3");
        SdkCloudTest.signIn(email, "secret3");
        // The phone sees the router and the appliance's access point.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("home", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
                ShadowScanResult.newInstance(deviceSsid, "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -40, 2437)));
        SetUp setUp = new SetUp();
        // The router's SSID, password and capability string and the 6101 go to the SDK unchanged;
        // deviceSsid names the appliance's access point from the scan results set above.
        SdkCloudTest.devices().startConfigureDevice("home", "router-pw", "[WPA2-PSK-CCMP][ESS]", 6101, deviceSsid, setUp);
        // await hands back the same object, so the cast keeps the recorded steps.
        return (SetUp) await(setUp);
    }

    @Test
    public void accessPointSetUpEndsInABoundDevice() throws Exception {
        lan = new LanAppliance(new Appliance(), "000000P0000000Q1F0C7E04A0E120003", 0, Appliance.AC, "midea_ac_0003").start(host());
        // This matches the router password that configure gives the SDK, unlike another-pw in the
        // failing test below.
        lan.routerPassword = "router-pw";

        SetUp setUp = configure("lan3@example.org", "midea_ac_0003");

        assertNull(setUp.error);
        // A successful set-up ends on step 12, and the set-up's result carries the appliance's
        // serial.
        assertEquals(12, (int) setUp.steps.get(setUp.steps.size() - 1));
        assertEquals(lan.sn, setUp.data.getString("deviceSN"));
        assertEquals("home", lan.joinedSsid);
        SdkCloudTest.Result<List<Bundle>> list = new SdkCloudTest.Result<>();
        SdkCloudTest.devices().getAllDeviceList(list);
        assertEquals(lan.sn, await(list).data.get(0).getString("deviceSN"));
    }

    @Test
    public void routerPasswordRejectedByTheApplianceEndsInError() throws Exception {
        lan = new LanAppliance(new Appliance(), "000000P0000000Q1F0C7E04A0E120004", 0, Appliance.AC, "midea_ac_0004").start(host());
        lan.routerPassword = "another-pw";

        SetUp setUp = configure("lan4@example.org", "midea_ac_0004");

        assertNotNull(setUp.error);
        // The password mismatch ends as error code 14592 instead of a success or a timeout.
        assertEquals(14592, setUp.error.getErrorCode());
    }
}
