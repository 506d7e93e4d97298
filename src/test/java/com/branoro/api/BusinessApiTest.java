/*
 * Runs BusinessApi's appointment and energy calls end to end and reads their raw JSON replies with
 * JsonParser. Each test first registers through the SDK's user manager, binds an appliance of type
 * 0xAC on the shared CloudServer, and then signs in. Replies is used for every step: it is the SDK
 * callback for sign-up and sign-in as well as the ResponseHandler for the business calls, so a
 * single wait loop serves both. Each test uses an email of its own on the one server.
 */
package com.branoro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branoro.api.handler.DateZoomTransformer;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.api.model.DeviceAppoint;
import com.branoro.api.model.Elec;
import com.branoro.api.model.MessageInfo;
import com.branoro.api.response.QueryElecResponse;
import com.branoro.bean.BaseMessage;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/** The app2base services the timer, function and energy screens call, signed in through the SDK. */
@RunWith(RobolectricTestRunner.class)
public class BusinessApiTest {

    static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CloudServer.shared();
    }

    /** Records the replies of one call, running the main looper until the first comes. */
    static class Replies implements ResponseHandler, MSmartCallback {
        /**
         * Every DataReceive payload in arrival order; tests read the first one, and the list's
         * size shows how many replies a call produced.
         */
        final List<String> data = new ArrayList<String>();
        MSmartErrorMessage error;
        /**
         * Set by the first reply of any kind; await stops on it, while later replies still land in
         * data.
         */
        boolean done;

        public void DataReceive(String json) {
            data.add(json);
            done = true;
        }

        public void onComplete() {
            done = true;
        }

        public void onError(MSmartErrorMessage error) {
            this.error = error;
            done = true;
        }

        /**
         * Up to 1000 rounds of idling the main looper and sleeping 10 ms, so about 10 s of real
         * time passes before the assertion fails with no reply.
         */
        Replies await() throws InterruptedException {
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no reply", done);
            // One more idle delivers anything posted together with the first reply before the
            // caller reads data or error.
            shadowOf(Looper.getMainLooper()).idle();
            return this;
        }
    }

    /**
     * Registration, binding and sign-in run in this order, and each SDK step must end without
     * error; the id of the bound appliance is returned for the business calls.
     */
    static String signedInWithAirConditioner(String email) throws InterruptedException {
        MSmartUserManager users = (MSmartUserManager) MSmartSDK.getInstance().getSDKManager("userManager");
        Replies r = new Replies();
        users.registerWithEmail(email, "secret1", email, r);
        assertNull(r.await().error);
        String applianceId = server.bind(email, "0xAC", "000000P0000000Q1B88C29C963BC0000", "Bedroom").id;
        r = new Replies();
        users.loginWithAccount(email, "secret1", null, r);
        assertNull(r.await().error);
        return applianceId;
    }

    @Test
    public void appointmentIsAddedAndListedOnce() throws Exception {
        String applianceId = signedInWithAirConditioner("appoint@protocol.example");
        DeviceAppoint appoint = new DeviceAppoint();
        appoint.setApplianceId(applianceId);
        appoint.setTime("07:30");
        appoint.setSwitcher(true);
        appoint.setRepeat(true);
        appoint.setWeek("135");
        appoint.setStart(true);

        Replies added = new Replies();
        BusinessApi.getInstance().addDeviceAppoint(appoint, added);
        // The reply's beanInfo carries the new appointment's id, which is compared below with the
        // id in the listed appointment.
        MessageInfo info = JsonParser.getInstance().addApplianceAppointResponse(added.await().data.get(0));
        assertEquals("0", info.getErrCode());

        Replies listed = new Replies();
        BusinessApi.getInstance().getAppointList(applianceId, listed);
        assertEquals(1, listed.await().data.size());
        List<DeviceAppoint> list = (List<DeviceAppoint>) JsonParser.getInstance()
                .getApplianceAppointDetailResponse(listed.data.get(0), DateZoomTransformer.getInstance()).getBeanInfo();
        assertEquals(1, list.size());
        assertEquals(info.getBeanInfo(), list.get(0).getApplianceAppointId());
        assertEquals("07:30", list.get(0).getTime());
        assertTrue(list.get(0).isSwitcher());
        // setStart(true) is read back as isStatus(), and the week string "135" keeps its three
        // characters.
        assertTrue(list.get(0).isStatus());
        assertEquals(3, list.get(0).getWeek().length());
    }

    @Test
    public void energyFiguresOfAMonthAreQueried() throws Exception {
        String applianceId = signedInWithAirConditioner("energy@protocol.example");
        // The 6 comes back as the total hours, and 1.5, 0 and 2.5 come back as the first three
        // cells in that order.
        server.app2Base.putEnergy(applianceId, 2, "2026-12-01", 6, 1.5, 0, 2.5);
        final Elec[] got = new Elec[1];
        final Replies done = new Replies();

        // receiveData stores the Elec in the final array so the test thread can read it, then
        // marks the shared Replies done to end the wait.
        BusinessApi.getInstance().energyQuery(applianceId, 2, "2026-12-01", new QueryElecResponse() {
            @Override
            public void receiveData(BaseMessage baseMessage, Elec elec) {
                assertEquals(0, baseMessage.getCode());
                got[0] = elec;
                done.onComplete();
            }
        });

        done.await();
        // 4.0 is the sum 1.5 + 0 + 2.5 of the cell values, and the month is split into 31 cells.
        assertEquals(4.0, got[0].getTotalValue(), 1e-9);
        assertEquals(6.0, got[0].getTotalHour(), 1e-9);
        assertEquals(31, got[0].getCells().size());
        assertEquals(1.5, got[0].getCells().get(0).getElecValue(), 1e-9);
        assertEquals(0, got[0].getCells().get(1).getElecValue(), 1e-9);
        assertEquals(2.5, got[0].getCells().get(2).getElecValue(), 1e-9);
    }
}
