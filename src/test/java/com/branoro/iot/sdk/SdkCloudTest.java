/*
 * Runs the SDK's account and device calls against the shared CloudServer and supplies the helpers
 * that LanDeviceTest reuses. users() and devices() fetch the SDK managers by name, signUp and
 * signIn assert that a call ends without error, and Result records one callback. errorOf is the
 * common path: it hands a fresh Result to the call, waits for it, and returns the error, which is
 * null on success. Each test signs up an email of its own, binds appliances on the server where
 * needed, and only then signs in.
 */
package com.branoro.iot.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.example.mideaoem.data.DeviceStatus;
import com.example.mideaoem.data.FactoryDataBody;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/** The account and device jobs through the SDK as the app drives them (MyApplication starts the SDK). */
@RunWith(RobolectricTestRunner.class)
public class SdkCloudTest {

    static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CloudServer.shared();
    }

    /** Records one callback and waits for it, running the main looper meanwhile. */
    static class Result<T> implements MSmartCallback, MSmartDataCallback<T> {
        boolean done;
        /**
         * Set only by onComplete(T); it stays null for the plain onComplete and for errors.
         */
        T data;
        MSmartErrorMessage error;

        public void onComplete() {
            done = true;
        }

        public void onComplete(T data) {
            this.data = data;
            done = true;
        }

        public void onError(MSmartErrorMessage error) {
            this.error = error;
            done = true;
        }

        /**
         * Up to 1000 rounds of idling the main looper and sleeping 10 ms, about 10 s of real time;
         * done is never cleared, so a Result serves a single call.
         */
        Result<T> await() throws InterruptedException {
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no callback", done);
            return this;
        }
    }

    static MSmartUserManager users() {
        return (MSmartUserManager) MSmartSDK.getInstance().getSDKManager("userManager");
    }

    static MSmartUserDeviceManager devices() {
        return (MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("deviceManager");
    }

    static void signUp(String email, String password) throws InterruptedException {
        // The email is passed as both the account name and the email.
        assertNull(errorOf(new Result<Void>(), r -> users().registerWithEmail(email, password, email, r)));
    }

    static void signIn(String email, String password) throws InterruptedException {
        assertNull(errorOf(new Result<Void>(), r -> users().loginWithAccount(email, password, null, r)));
    }

    interface Call<T> {
        void run(Result<T> result);
    }

    /**
     * The call is started before the wait, so a callback that arrives during the call itself still
     * sets done.
     */
    static <T> MSmartErrorMessage errorOf(Result<T> result, Call<T> call) throws InterruptedException {
        call.run(result);
        return result.await().error;
    }

    @Test
    public void registeredAccountSignsInFindsItselfAndSignsOut() throws Exception {
        signUp("ann@example.org", "secret1");
        signIn("ann@example.org", "secret1");
        String userId = users().getUserID();
        assertEquals(server.accounts.get("ann@example.org").id, userId);

        Result<Bundle> found = new Result<>();
        users().searchUserByAccount("ann@example.org", found);
        Bundle user = found.await().data;
        assertEquals(userId, user.getString("userID"));
        assertEquals("ann@example.org", user.getString("userNickName"));
        assertEquals("ann@example.org", user.getString("userEmail"));
        assertNotNull(user.getString("profilePicUrl"));

        assertTrue(server.hasSession("ann@example.org"));
        // logout takes no callback, so the loop polls the server for up to about 5 s (500 × 10 ms)
        // until the session is gone.
        users().logout();
        for (int i = 0; i < 500 && server.hasSession("ann@example.org"); i++) {
            Thread.sleep(10);
        }
        assertFalse(server.hasSession("ann@example.org"));
        // Signing out also clears the SDK's user id.
        assertNull(users().getUserID());
    }

    @Test
    public void deviceBoundInTheCloudIsListed() throws Exception {
        signUp("dee@example.org", "secret4");
        // The appliance is bound before sign-in, so the list fetched afterwards includes it with
        // the owner flag set.
        CloudServer.Bound bound = server.bind("dee@example.org", "0xAC", "000000P0000000Q1B88C29C963BC0000", "Living room");
        signIn("dee@example.org", "secret4");

        Result<List<Bundle>> list = new Result<>();
        devices().getAllDeviceList(list);
        List<Bundle> devices = list.await().data;
        assertEquals(1, devices.size());
        assertEquals(bound.id, devices.get(0).getString("deviceID"));
        assertEquals(bound.sn, devices.get(0).getString("deviceSN"));
        assertEquals("Living room", devices.get(0).getString("deviceName"));
        assertEquals("0xAC", devices.get(0).getString("deviceType"));
        assertTrue(devices.get(0).getBoolean("isDeviceOwner"));
    }

    @Test
    public void deviceDataGoesThroughTheCloudToTheAppliance() throws Exception {
        signUp("eve@example.org", "secret5");
        CloudServer.Bound bound = server.bind("eve@example.org", "0xAC", "000000P0000000Q1B88C29C963BC0001", "Bedroom");
        // The value is set on the server's appliance; the query crosses the cloud, and the reply
        // decodes to a DeviceStatus whose setTemperature carries it.
        bound.appliance.temperature = 19;
        signIn("eve@example.org", "secret5");

        Result<byte[]> reply = new Result<>();
        devices().sendDeviceData(bound.id, FactoryDataBody.createQueryRequest().toBytes(), reply);
        DeviceStatus status = (DeviceStatus) FactoryDataBody.cmdResponse(0).toObject(reply.await().data);
        assertEquals(19, status.setTemperature);
    }

    @Test
    public void wrongPasswordComesBackWithTheServersCode() throws Exception {
        signUp("bob@example.org", "right1");
        MSmartErrorMessage error = errorOf(new Result<Void>(), r -> users().loginWithAccount("bob@example.org", "wrong1", null, r));
        // The server's own code reaches the app as the sub code, and the failed sign-in leaves no
        // user id.
        assertEquals(CloudServer.WRONG_PASSWORD, error.getSubErrorCode());
        assertNull(users().getUserID());
    }

    @Test
    public void expiredSessionIsReportedAs3106() throws Exception {
        signUp("cy@example.org", "secret3");
        signIn("cy@example.org", "secret3");
        // Once the server drops the session, updateUserSession fails with sub code 3106, the code
        // that StringUtilsTest shows has a message of its own.
        server.expireSessions("cy@example.org");
        MSmartErrorMessage error = errorOf(new Result<Void>(), r -> users().updateUserSession(r));
        assertEquals(3106, error.getSubErrorCode());
    }
}
