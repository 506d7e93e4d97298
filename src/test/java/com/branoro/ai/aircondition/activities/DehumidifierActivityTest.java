/*
 * Drives the dehumidifier and humidifier screens under Robolectric against one CloudServer shared
 * by the whole class. Each test signs up a fresh account and binds an appliance whose fields it
 * sets. It then opens the screen through the home list, taps controls and waits until both the
 * appliance object and the screen's text agree. Screens supplies the sign-up, sign-in, activity
 * opening, started-intent and polling helpers, and next() follows whatever intent a tap started.
 * Each test uses its own email from the static counter and its own serial, so tests do not depend
 * on their order.
 */
package com.branoro.ai.aircondition.activities;

import static com.branoro.ai.aircondition.activities.Screens.await;
import static com.branoro.ai.aircondition.activities.Screens.started;
import static com.branoro.ai.aircondition.activities.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.residential.R;
import com.example.mideaoem.api.shareperference.MSharePerference;
import com.example.mideaoem.model.ApplianceInfo;
import com.example.mideatest.network.Content;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.Appliance;
import standin.CloudServer;

/** The dehumidifier and humidifier screens, opened from the home list after signing in. */
@RunWith(RobolectricTestRunner.class)
public class DehumidifierActivityTest {

    static int accounts;
    /**
     * Set once by startServer before any test; every test binds its appliances here and reads back
     * what the screens sent.
     */
    static CloudServer server;
    String email;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server();
    }

    @Before
    public void signUp() throws Exception {
        // the beep the screens prepare: Robolectric's media player needs to know the sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The pre-increment starts the numbering at 1, giving dh1, dh2 and so on, so no two tests
        // in one run sign up the same address.
        email = "dh" + (++accounts) + "@example.com";
        Screens.signUp(email, "secret1");
    }

    /** Signs in and taps the home list's appliance of the given id; returns the screen it opens. */
    Activity open(String applianceId) throws Exception {
        // Signs in anew on each call, so every opened screen comes from its own fresh home screen.
        Intent home = Screens.signIn(email, "secret1");
        Activity homeScreen = Screens.open(HomeActivity.class, home);
        ListView list = (ListView) homeScreen.findViewById(R.id.device_listview);
        // A one-element array lets the lambda given to await record a result, since it can capture
        // only effectively final locals; -1 means the row is not listed yet.
        int[] at = {-1};
        // The home list fills asynchronously, so this polls until a row holding an ApplianceInfo
        // with the wanted id appears; if the id is listed twice, the last matching row wins.
        await(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof ApplianceInfo && applianceId.equals(((ApplianceInfo) item).getApplianceId())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // The row is clicked with no view and id 0; next() then follows the intent this click
        // started.
        list.performItemClick(null, at[0], 0);
        return next(homeScreen);
    }

    @SuppressWarnings("unchecked")
    static Activity next(Activity from) throws Exception {
        // Reads the intent the given screen started and opens the activity class that intent
        // names, so a test need not know which screen a tap leads to.
        Intent intent = started(from);
        return Screens.open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is absent from the screen.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void dehumidifierShowsAndSetsTheApplianceState() throws Exception {
        // bind returns a handle with the binding's id and the Appliance object the screens talk
        // to; fields set on it before open() are what the first status shows.
        CloudServer.Bound bound = server.bind(email, "0xA1", "000000P0000000Q1A1000000DH000001", "Cellar");
        Appliance dh = bound.appliance;
        dh.power = true;
        dh.humidity = 62;
        dh.humiditySet = 55;
        dh.capabilities.put(0x10, 7); // wind set through the wind dialog
        Activity screen = open(bound.id);
        // Waiting for 62% means the first status reply has arrived before the other fields are
        // checked.
        await(() -> text(screen, R.id.tv_Indoor_value).equals("62%"));
        assertEquals(screen.getString(R.string.Running), text(screen, R.id.tv_running));
        assertEquals("Cellar", text(screen, R.id.layout_top_title));

        // target humidity: drag the ring straight up and let go
        Object shown = Content.currdeHumi;
        View ring = screen.findViewById(R.id.circularSeekBar1);
        // The touch point lies straight above the ring's centre; the test does not fix which
        // percentage that gives and only compares the shown target with what reached the
        // appliance.
        float x = ring.getWidth() / 2f, y = ring.getHeight() / 2f - 1000;
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // The label is read right after release, before the reply, and must still match
        // afterwards, so the screen both sent this value and kept it.
        String target = text(screen, R.id.tv_seekbar_result);
        await(() -> Content.currdeHumi != shown); // the screen has taken the appliance's answer
        assertEquals(target, dh.humiditySet + "%");
        assertEquals(target, text(screen, R.id.tv_seekbar_result));

        // wind: the dialog's high speed
        screen.findViewById(R.id.iv_wind).performClick();
        // The wind button opens a dialog, and the high choice takes effect only once it is
        // confirmed with txt_sure.
        Dialog wind = ShadowDialog.getLatestDialog();
        wind.findViewById(R.id.iv_wind_high).performClick();
        wind.findViewById(R.id.txt_sure).performClick();
        await(() -> text(screen, R.id.tv_Wind_speed_value).equals(screen.getString(R.string.High)));
        // High reaches the appliance as windSpeed 80, the same value the humidifier test expects.
        assertEquals(80, dh.windSpeed);

        // mode: continuous
        screen.findViewById(R.id.iv_continued).performClick();
        await(() -> text(screen, R.id.tv_running).equals(screen.getString(R.string.Continuous_Mode)));
        // Continuous mode reaches the appliance as humiMode 2.
        assertEquals(2, dh.humiMode);

        // Power off: the running label switches to Shut_down and the appliance's power flag
        // clears.
        screen.findViewById(R.id.iv_power).performClick();
        await(() -> text(screen, R.id.tv_running).equals(screen.getString(R.string.Shut_down)));
        assertFalse(dh.power);
    }

    /** Binds a running appliance of the type ("a1" or "fd") to the account; the tag keeps its serial number apart. */
    CloudServer.Bound poweredOn(String type, String tag, int humidity) {
        // The type is upper-cased into both the type string and the serial; for example, ("fd",
        // "PW") binds type 0xFD, and the tag gives each test's appliance its own serial.
        CloudServer.Bound bound = server.bind(email, "0x" + type.toUpperCase(), "000000P0000000Q1" + type.toUpperCase() + "000000" + tag + "000001", "Hall");
        bound.appliance.power = true;
        bound.appliance.humidity = humidity;
        return bound;
    }

    /** Both screens, when no capabilities are stored for the appliance: the wind button says it failed. */
    @Test
    public void windWithoutStoredCapabilitiesFails() throws Exception {
        for (String type : new String[] {"a1", "fd"}) {
            CloudServer.Bound bound = poweredOn(type, "NC", 48);
            Activity first = open(bound.id);
            // Deletes the stored capability entry, keyed by the appliance id plus "dh" for type a1
            // or "hu" for fd, then reopens the same screen with the same intent so it starts
            // without them.
            MSharePerference.getInstance(first).delete(bound.id + (type.equals("a1") ? "dh" : "hu"));
            Activity screen = Screens.open(first.getClass(), first.getIntent());
            await(() -> text(screen, R.id.tv_Indoor_value).equals("48%"));
            screen.findViewById(R.id.iv_wind).performClick();
            // The type is the failure message, so a failing assertion names which screen broke.
            assertEquals(type, screen.getString(R.string.Fail), ShadowToast.getTextOfLatestToast());
        }
    }

    /** Both screens: after a power tap that fails, the next tap sends the same switch again. */
    @Test
    public void powerTapAfterAFailedOneSwitchesTheApplianceOff() throws Exception {
        for (String type : new String[] {"a1", "fd"}) {
            CloudServer.Bound bound = poweredOn(type, "PW", 51);
            Activity screen = open(bound.id);
            await(() -> text(screen, R.id.tv_Indoor_value).equals("51%"));
            // Taking the binding off the server makes the next command fail; the test waits for
            // the toast count to rise above the count taken before the tap, since the latest
            // toast's text may be unchanged.
            server.appliances.remove(bound.id);
            int toasts = ShadowToast.shownToastCount();
            screen.findViewById(R.id.iv_power).performClick();
            await(() -> ShadowToast.shownToastCount() > toasts);
            // Put back under the same id so the second tap reaches the appliance; waiting for
            // power false shows that the second tap sent the off switch again.
            server.appliances.put(bound.id, bound);
            screen.findViewById(R.id.iv_power).performClick();
            await(() -> !bound.appliance.power);
        }
    }

    /** Both screens, opened with no appliance chosen, say that no appliance is connected. */
    @Test
    public void withNoApplianceTheScreensSaySo() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(DehumidifierActivity.class, HumidifierActivity.class)) {
            // Clears the shared current device so the screen starts with none, and the null intent
            // opens it with no extras.
            Content.currDevice = null;
            Screens.open(screen, null);
            // The screen's class name is the failure message.
            assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getString(R.string.Deviceisnotconnected), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void humidifierShowsAndSetsTheApplianceStateAndTheMoreScreenRenamesIt() throws Exception {
        CloudServer.Bound bound = server.bind(email, "0xFD", "000000P0000000Q1FD000000HU000001", "Nursery");
        Appliance hu = bound.appliance;
        hu.power = true;
        hu.humidity = 33;
        hu.humiditySet = 40;
        hu.display = 7;
        hu.capabilities.put(0x10, 3); // wind toggles high and low
        Activity screen = open(bound.id);
        await(() -> text(screen, R.id.tv_Indoor_value).equals("33%"));
        // Before any tap, tv_result shows the target of 40 and the wind label reads Low.
        assertEquals("40%", text(screen, R.id.tv_result));
        assertEquals(screen.getString(R.string.Low), text(screen, R.id.tv_Wind_speed_value));

        // One tap on iv_jiashi raises the target from 40 to 50, which the appliance receives as
        // humiditySet 50.
        screen.findViewById(R.id.iv_jiashi).performClick();
        await(() -> text(screen, R.id.tv_result).equals("50%"));
        assertEquals(50, hu.humiditySet);

        // With capability 3 the wind button toggles straight from Low to High, with no dialog, and
        // the appliance gets 80.
        screen.findViewById(R.id.iv_wind).performClick();
        await(() -> text(screen, R.id.tv_Wind_speed_value).equals(screen.getString(R.string.High)));
        assertEquals(80, hu.windSpeed);

        // The light button turns the display off; the wait also needs a new Content.currHumi
        // object, so the screen has taken the answer and not just sent the command.
        Object shown = Content.currHumi;
        screen.findViewById(R.id.iv_light).performClick();
        await(() -> hu.display == 0 && Content.currHumi != shown);

        screen.findViewById(R.id.iv_power).performClick();
        await(() -> text(screen, R.id.tv_running).equals(screen.getString(R.string.Shut_down)));
        assertFalse(hu.power);

        // The top-right icon opens the more screen; there the name is typed and saved with the
        // top-right text, and the binding's name is checked once the Update Success toast shows.
        screen.findViewById(R.id.layout_top_right_icon).performClick();
        Activity more = next(screen);
        assertEquals("Nursery", text(more, R.id.about_dh_name));
        type(more, R.id.about_dh_name, "Playroom");
        more.findViewById(R.id.layout_top_right_text).performClick();
        await(() -> "Update Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Playroom", bound.name);
    }
}
