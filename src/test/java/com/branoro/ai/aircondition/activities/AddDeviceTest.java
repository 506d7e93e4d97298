/*
 * Drives the add-device wizard through Robolectric against the shared CloudServer and a
 * LanAppliance that plays the air conditioner's module on the local network. setUp gives each test
 * a fresh account and places the phone on a random 127.x.y.0/24 subnet whose broadcast address the
 * module listens on. It also gives the screens' WifiManager and the SDK's WifiManager the same
 * DHCP info, scan results and connection info. until() acts as the phone: when the SDK enables a
 * network, it switches both managers to that SSID and broadcasts a connected state change. The
 * field followed holds the last enable already handled.
 */
package com.branoro.ai.aircondition.activities;

import static com.branoro.ai.aircondition.activities.DehumidifierActivityTest.next;
import static com.branoro.ai.aircondition.activities.DehumidifierActivityTest.text;
import static com.branoro.ai.aircondition.activities.Screens.started;
import static com.branoro.ai.aircondition.activities.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.aircondition.common.AddDeviceBean;
import com.branoro.iot.sdk.DeviceRegistry2;
import com.branoro.iot.sdk.SdkConfig;
import com.branoro.residential.R;
import com.example.mideaoem.model.ApplianceInfo;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.Appliance;
import standin.CloudServer;
import standin.LanAppliance;

/** Adding an air conditioner from the home screen through its access point. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    /**
     * Class-wide counter. The server outlives each test, so every test signs up under a new
     * address (adder1, adder2, and so on).
     */
    static int accounts;
    String email;
    static CloudServer server;
    /**
     * Started anew in each setUp and stopped in tearDown.
     */
    LanAppliance module;
    /** The phone's Wi-Fi as the screens see it, and as the SDK (its first application) sees it. */
    WifiManager wifi, sdkWifi;
    /**
     * The SDK keeps the first application of the run, which need not be this test's application,
     * so its Wi-Fi is shadowed apart from wifi.
     */
    Context sdk;

    @BeforeClass
    public static void startServer() {
        server = Screens.server();
    }

    @Before
    public void setUp() throws Exception {
        // Pre-increment, so the first test in the run signs up as adder1.
        email = "adder" + (++accounts) + "@example.org";
        Screens.signUp(email, "secret1");
        // The phone is 127.a.b.1/24 (a subnet of this run's own) and the module listens on its
        // broadcast address.
        int subnet = (1 + new Random().nextInt(250)) << 8 | (1 + new Random().nextInt(250)) << 16;
        // Bits 8 to 15 of subnet hold the second octet and bits 16 to 23 the third, each from 1 to
        // 250. For example, 10 and 20 give subnet 0x140A00 and host 127.10.20.255.
        InetAddress host = InetAddress.getByAddress(new byte[]{127, (byte) (subnet >> 8), (byte) (subnet >> 16), (byte) 255});
        // The SSID net_ac_1234 matches the scan result and the network joined in
        // setUpAirConditioner.
        module = new LanAppliance(new Appliance(), "000000P0000000Q1AC000000NEW00001", 0, Appliance.AC, "net_ac_1234").start(host);
        // The only password the module accepts, so the first attempt with wrong-pass fails.
        module.routerPassword = "router-pass";
        // The screens ask this application's Wi-Fi; the SDK keeps the first application of the run.
        wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        sdk = SdkConfig.getInstance().context;
        sdkWifi = (WifiManager) sdk.getSystemService(Context.WIFI_SERVICE);
        DeviceRegistry2.getInstance().register(sdk);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F | subnet;
        dhcp.netmask = 0x00FFFFFF;
        // Both managers get identical state so the screens and the SDK see the same phone.
        for (WifiManager w : new WifiManager[]{wifi, sdkWifi}) {
            w.setWifiEnabled(true);
            shadowOf(w).setDhcpInfo(dhcp);
            shadowOf(w).setScanResults(Arrays.asList(network("HomeWifi"), network("net_ac_1234")));
        }
        join("HomeWifi");
        // Seeds followed with whatever was enabled before the test, so until() reacts only to
        // networks the SDK enables later.
        followed = shadowOf(sdkWifi).getLastEnabledNetwork();
    }

    @After
    public void tearDown() {
        // Stops the module so the next test's module can start on its own address.
        module.stop();
    }

    static ScanResult network(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // The BSSID comes from the SSID's length mod 10: HomeWifi (8 characters) ends in 08 and
        // net_ac_1234 (11) ends in 01. join derives it the same way, so the connection info
        // matches the scan entry.
        result.BSSID = "02:00:00:00:00:0" + ssid.length() % 10;
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        result.level = -50;
        return result;
    }

    void join(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(network(ssid).BSSID);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(sdkWifi).setConnectionInfo(info);
    }

    /**
     * The phone's Wi-Fi: when the app enables a network, the phone joins it, as Android reports
     * it. Runs the main looper until the condition holds.
     */
    void until(BooleanSupplier condition) throws InterruptedException {
        // At most 3000 rounds of 10 ms sleep plus idling, then the assertion fails if the
        // condition still does not hold.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Pair<Integer, Boolean> enabled = shadowOf(sdkWifi).getLastEnabledNetwork();
            // The pairs are compared by reference, so any Pair other than the one last handled
            // counts as a new enable.
            if (enabled != null && enabled != followed) {
                followed = enabled;
                for (WifiConfiguration config : sdkWifi.getConfiguredNetworks()) {
                    if (config.networkId == enabled.first) {
                        // WifiConfiguration SSIDs carry quotes, which are stripped before the
                        // network is joined.
                        join(config.SSID.replace("\"", ""));
                    }
                }
                // This broadcast on the SDK context is how the SDK learns that the network it
                // enabled is now connected.
                Intent changed = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                changed.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
                sdk.sendBroadcast(changed);
            }
            // Runs the callbacks posted to the main thread. The sleep gives background threads
            // time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    Pair<Integer, Boolean> followed;

    /**
     * Idles after the click so work posted by the click finishes before the next step.
     */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home, add, air conditioner, the wizard's steps; returns the connection-steps screen. */
    Activity setUpAirConditioner(Activity home, String routerPassword) throws Exception {
        // The previous attempt may have left the phone on the appliance's network.
        join("HomeWifi");
        home.findViewById(R.id.layout_adddevice).performClick();
        Activity method = next(home);
        ListView kinds = (ListView) method.findViewById(R.id.device_list);
        // Row 0 of the kinds list, the air conditioner per the method's doc.
        kinds.performItemClick(null, 0, 0);
        Activity wizard = next(method);
        TextView nextStep = (TextView) wizard.findViewById(R.id.config_next_btn);
        tap(nextStep); // powered on
        tap(nextStep); // the appliance in its access-point mode
        // The phone must be on the appliance's access point before the wizard is told it has
        // joined.
        join("net_ac_1234");
        tap(nextStep); // joined its access point
        // This password reaches the module, where the test reads it back as joinedPassword.
        type(wizard, R.id.wifi_password, routerPassword);
        tap(nextStep); // start
        return next(wizard);
    }

    /**
     * Linear search by serial number. Returns null when the server holds no binding, which the
     * failed attempt asserts.
     */
    static CloudServer.Bound boundBy(String sn) {
        for (CloudServer.Bound bound : server.appliances.values()) {
            if (sn.equals(bound.sn)) {
                return bound;
            }
        }
        return null;
    }

    /**
     * Compared against the AddDeviceConnectStepActivity constants such as DONE and FAILURE.
     */
    static int state(ListView rows, int row) {
        return ((AddDeviceBean) rows.getItemAtPosition(row)).getDeviceAddState();
    }

    /** Codes the wizard can't set up, typed on the scanner: the set-up screen says so and closes. */
    @Test
    public void anUnknownQrCodeIsRefused() throws Exception {
        Activity home = Screens.open(HomeActivity.class, Screens.signIn(email, "secret1"));
        // not ours; ours without an appliance type; ours with a type the wizard has no steps for
        for (String code : new String[] {"not a code of ours",
                "http://qr.vendor.example/?v=1&mode=0&tsn=000000P0000000Q1AC000000NEW00001",
                "http://qr.vendor.example/?v=1&mode=0&type=cc&tsn=000000P0000000Q1AC000000NEW00001"}) {
            // Each code starts again from home, because the set-up screen closes after refusing
            // one.
            home.findViewById(R.id.layout_adddevice).performClick();
            Activity method = next(home);
            method.findViewById(R.id.layout_scan_code).performClick();
            Activity scanner = next(method);
            // The scanner's first content child is a form: child 0 takes the code text and child 1
            // submits it.
            ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
            ((TextView) form.getChildAt(0)).setText(code);
            form.getChildAt(1).performClick();
            Activity config = next(scanner);
            // The code is passed as the message, so a failing assertion names the refused code.
            assertEquals(code, config.getString(R.string.qr_involid), Screens.toast());
            assertTrue(code, config.isFinishing());
        }
    }

    /** A wrong router password first, then the right one, as a user would try again from home. */
    @Test
    public void theFourStepsAddTheApplianceToTheHomeList() throws Exception {
        Activity home = Screens.open(HomeActivity.class, Screens.signIn(email, "secret1"));
        Activity steps = setUpAirConditioner(home, "wrong-pass");
        ListView rows = (ListView) steps.findViewById(R.id.add_device_step);
        // Row 1 must fail while row 0 has already finished.
        until(() -> state(rows, 1) == AddDeviceConnectStepActivity.FAILURE);
        assertEquals(AddDeviceConnectStepActivity.DONE, state(rows, 0));
        // the SDK's message ("Write wifi configuration failed", or "Device disconnected" when the
        // module's hang-up is seen first)
        assertFalse(text(steps, R.id.tv_device_connecting_progress).isEmpty());
        assertEquals("wrong-pass", module.joinedPassword);
        assertEquals("net_ac_1234", module.ssid);
        // After the failure the module is still on its own access point, with no binding on the
        // server.
        assertNull(boundBy(module.sn));
        tap(steps.findViewById(R.id.add_device_connect_btn));

        steps = setUpAirConditioner(home, "router-pass");
        ListView doneRows = (ListView) steps.findViewById(R.id.add_device_step);
        // The screen finishes only after all four rows reach DONE, which the loop below checks.
        until(steps::isFinishing);
        for (int row = 0; row < 4; row++) {
            assertEquals(AddDeviceConnectStepActivity.DONE, state(doneRows, row));
        }
        assertEquals("HomeWifi", module.ssid);
        assertEquals("router-pass", module.joinedPassword);
        CloudServer.Bound added = boundBy(module.sn);
        // The new binding belongs to this test's account.
        assertEquals(server.accounts.get(email).id, added.userId);

        Activity newHome = Screens.open(HomeActivity.class, started(steps));
        ListView list = (ListView) newHome.findViewById(R.id.device_listview);
        // The list may hold rows that are not ApplianceInfo, so only those are compared by id.
        until(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof ApplianceInfo && added.id.equals(((ApplianceInfo) item).getApplianceId())) {
                    return true;
                }
            }
            return false;
        });
    }
}
