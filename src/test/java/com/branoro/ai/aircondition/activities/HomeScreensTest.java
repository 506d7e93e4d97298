/*
 * Runs the app from sign-in through the home list, the air conditioner control screen, MainService
 * ending an expired session, and the service's broadcast receiver, all against one CloudServer set
 * up for the class. The helpers build an account with named appliances, sign in to get
 * HomeActivity, tap a row by device name and follow the started intent with next(), so each test
 * reads as a user's path. Each test uses its own email because the server is shared by every test
 * in the class.
 */
package com.branoro.ai.aircondition.activities;

import static com.branoro.ai.aircondition.activities.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.aircondition.service.MainService;
import com.branoro.residential.R;
import com.example.mideatest.network.Content;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.Appliance;
import standin.CloudServer;

/** From the launcher: the home list, the control screen, the session's end. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * Set once in startServer; account() binds appliances here and tests change its appliances'
     * fields directly.
     */
    static CloudServer server;

    @BeforeClass
    public static void startServer() {
        server = Screens.server();
    }

    /** The next screen of the given class that the app starts, opened as Android would open it. */
    static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        // Drains the application's queue of started activities until one names the wanted class;
        // intents for other classes are discarded, and await repeats the drain until a match
        // comes.
        await(() -> {
            Intent i;
            // The found[0] == null check stops at the first match, so any later intents stay
            // queued for the next call.
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        // Saved so a test can inspect the intent the screen was opened with.
        lastIntent = found[0];
        return Screens.open(screen, found[0]);
    }

    /** The intent that started the screen next() opened last. */
    static Intent lastIntent;

    static String text(Activity a, int id) {
        // Throws ClassCastException for a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** An account made on the sign-up screen, with the given appliances bound to it in the stand-in. */
    static CloudServer.Bound[] account(String email, String... typeAndName) throws Exception {
        Screens.signUp(email, "secret1");
        // typeAndName alternates type and name, so half its length is the count and an odd
        // trailing type is ignored; for example, ("0xAC","Living room","0xA1","Cellar") binds two
        // appliances.
        CloudServer.Bound[] bound = new CloudServer.Bound[typeAndName.length / 2];
        for (int i = 0; i < bound.length; i++) {
            bound[i] = server.bind(email, typeAndName[2 * i], "SN" + email + i, typeAndName[2 * i + 1]);
        }
        return bound;
    }

    /** Signs in on the launcher screen; the home screen that follows. */
    static HomeActivity signIn(String email) throws Exception {
        return Screens.open(HomeActivity.class, Screens.signIn(email, "secret1"));
    }

    /** Taps the list row of the named device on the home screen. */
    static void tap(HomeActivity home, String name) throws InterruptedException {
        ListView list = (ListView) home.findViewById(R.id.device_listview);
        // Waits for the row, then looks it up again because the lambda returns only a boolean; the
        // click passes the adapter's item id for that row.
        await(() -> rowOf(list, name) >= 0);
        int row = rowOf(list, name);
        list.performItemClick(null, row, list.getItemIdAtPosition(row));
    }

    static int rowOf(ListView list, String name) {
        // Returns the first row whose ApplianceInfo name matches, or -1; rows holding other item
        // types are skipped but still count in the positions.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof com.example.mideaoem.model.ApplianceInfo
                    && name.equals(((com.example.mideaoem.model.ApplianceInfo) item).getName())) return i;
        }
        return -1;
    }

    /** Signed in with one air conditioner, its control screen open. */
    static DeviceControlActivity openAirConditioner(String email, CloudServer.Bound[] bound) throws Exception {
        HomeActivity home = signIn(email);
        tap(home, bound[0].name);
        return next(DeviceControlActivity.class);
    }

    @Test
    public void homeListShowsTheDevicesBoundToTheAccount() throws Exception {
        account("home@example.org", "0xAC", "Living room", "0xA1", "Cellar");
        HomeActivity home = signIn("home@example.org");
        ListView list = (ListView) home.findViewById(R.id.device_listview);
        await(() -> rowOf(list, "Living room") >= 0 && rowOf(list, "Cellar") >= 0);
        // getView builds the row from the adapter so the test can check what tv_device shows.
        View row = list.getAdapter().getView(rowOf(list, "Cellar"), null, list);
        assertEquals("Cellar", ((TextView) row.findViewById(R.id.tv_device)).getText().toString());
        home.finish(); // its list refresh stops
    }

    @Test
    public void controlScreenShowsTheAppliancesStateAndItsAnswers() throws Exception {
        CloudServer.Bound[] ac = account("control@example.org", "0xAC", "Bedroom");
        Appliance a = ac[0].appliance;
        a.power = true;
        a.mode = 4;
        a.temperature = 24;
        DeviceControlActivity control = openAirConditioner("control@example.org", ac);
        // The number field shows the set temperature of 24 once the first status arrives; mode 4
        // shows as HEAT.
        await(() -> text(control, R.id.number).equals("24"));
        assertEquals(control.getString(R.string.HEAT), text(control, R.id.tx1));

        // The mode button opens a popup window, and the cool item is found in the latest popup's
        // content.
        control.findViewById(R.id.home_mode).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mode_cool).performClick();
        await(() -> text(control, R.id.tx1).equals(control.getString(R.string.COOL)));
        // COOL reaches the appliance as mode 2.
        assertEquals(2, a.mode);

        // Kept by reference so the wait can see when a newer status object replaces it.
        Object shown = Content.currstatus;
        control.findViewById(R.id.home_fan).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_fan_low).performClick();
        await(() -> a.fanSpeed == 40 && Content.currstatus != shown); // the screen has taken the appliance's answer

        View temperature = control.findViewById(R.id.number);
        // A drag from y 200 to y 160, 40 pixels up, with every event stamped at the same moment,
        // raises the set temperature one step, from 24 to 25.
        long t = SystemClock.uptimeMillis();
        temperature.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        temperature.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 160, 0));
        temperature.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 160, 0));
        await(() -> a.temperature == 25 && text(control, R.id.number).equals("25"));

        // home_start switches the power; once it is off, close_layout becomes visible.
        control.findViewById(R.id.home_start).performClick();
        await(() -> !a.power && control.findViewById(R.id.close_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void sessionExpiredByTheServerSendsTheAppBackToSignIn() throws Exception {
        account("expire@example.org");
        HomeActivity home = signIn("expire@example.org");
        // Signing in started MainService; its intent is taken from the started-services queue and
        // reused to build the service, so the service gets the same extras.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MainService.class.getName(), service.getComponent().getClassName());
        // Sessions are expired before the service is created; the test then expects SignInActivity
        // to start and the server to hold no session for the account.
        server.expireSessions("expire@example.org");
        ServiceController<MainService> keepAlive = Robolectric.buildService(MainService.class, service).create();
        next(SignInActivity.class);
        assertFalse(server.hasSession("expire@example.org"));
        // Destroying the service and finishing home stop their work before later tests run.
        keepAlive.destroy();
        home.finish();
    }

    /** The service's widget actions are taken from the app itself, not from another installed app. */
    @Test
    public void widgetActionsAreTakenFromTheAppAlone() throws Exception {
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        Intent intoApp = new Intent(MainService.UPDATE_INTO_APP_DEVICE_STATUS);
        // A second package is installed so the broadcast can be sent through a context made for
        // that package.
        PackageInfo other = new PackageInfo();
        other.packageName = "org.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        app.createPackageContext(other.packageName, 0).sendBroadcast(intoApp);
        // Idling the main looper delivers the broadcast before the check that no activity started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The same action sent through the app's own context leads to SignInActivity.
        app.sendBroadcast(intoApp);
        next(SignInActivity.class);
        service.destroy();
    }
}
