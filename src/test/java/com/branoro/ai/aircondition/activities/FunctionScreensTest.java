/*
 * Exercises an air conditioner's function screen and the screens it opens: timer, sleep curve,
 * energy, energy limit, self-check and device information. Each test makes its own account and
 * appliance through HomeScreensTest.account. openFunctions seeds four sleep curves through the
 * server's app2Base handler, sets the appliance on, waits for the control screen to show its
 * temperature, then opens the function screen. Assertions read the screens' text, the server's raw
 * answers through service(), and the static fields in Content that hold what the app fetched.
 */
package com.branoro.ai.aircondition.activities;

import static com.branoro.ai.aircondition.activities.HomeScreensTest.account;
import static com.branoro.ai.aircondition.activities.Screens.await;
import static com.branoro.ai.aircondition.activities.HomeScreensTest.next;
import static com.branoro.ai.aircondition.activities.HomeScreensTest.openAirConditioner;
import static com.branoro.ai.aircondition.activities.HomeScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.residential.R;
import com.example.mideatest.network.Content;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** Signed in from the launcher, an air conditioner open, its function screen. */
@RunWith(RobolectricTestRunner.class)
public class FunctionScreensTest {

    static CloudServer server;

    @BeforeClass
    public static void startServer() {
        // Both fields get the same server, so the HomeScreensTest helpers used here talk to it
        // too.
        server = HomeScreensTest.server = Screens.server();
    }

    /**
     * One air conditioner (on, cooling at 23) with its four sleep curves (young, children, older,
     * own) in the stand-in, its function screen open.
     */
    static FunctionActivity openFunctions(String email, CloudServer.Bound[] ac) throws Exception {
        for (int type = 1; type <= 4; type++) {
            // Curve types 1 to 4 as listed in the doc, each with mode 2 like the appliance set
            // below.
            StringBuilder curve = new StringBuilder("{\"applianceId\":\"" + ac[0].id + "\",\"type\":" + type + ",\"mode\":2");
            // Ten values, value0 to value9, all equal to 24 + type. For example, type 3 gives 27
            // for each.
            for (int i = 0; i < 10; i++) curve.append(",\"value").append(i).append("\":").append(24 + type);
            // Posted straight to the server's handler, not through the app.
            server.app2Base.handle("/sleepcurve/updateSleepCurve", curve.append('}').toString());
        }
        ac[0].appliance.power = true;
        ac[0].appliance.mode = 2;
        ac[0].appliance.temperature = 23;
        DeviceControlActivity control = openAirConditioner(email, ac);
        // The control screen must show the appliance's state before the function screen is opened
        // from it.
        await(() -> text(control, R.id.number).equals("23"));
        control.findViewById(R.id.layout_top_right_icon).performClick();
        return next(FunctionActivity.class);
    }

    /**
     * Sends a body holding only the appliance id and returns the raw response text, which tests
     * match by substring.
     */
    static String service(String url, String applianceId) {
        return server.app2Base.handle(url, "{\"applianceId\":\"" + applianceId + "\"}");
    }

    @Test
    public void timerSetOnTheTimerScreenIsStoredAndShownOnTheFunctionScreen() throws Exception {
        CloudServer.Bound[] ac = account("timer@example.org", "0xAC", "Study");
        FunctionActivity functions = openFunctions("timer@example.org", ac);
        functions.findViewById(R.id.relativeLayout1).performClick();
        TimerActivity timer = next(TimerActivity.class);
        ((WheelView) timer.findViewById(R.id.hour)).setCurrentItem(7);
        ((WheelView) timer.findViewById(R.id.mins)).setCurrentItem(30);
        // The wheels set above, hour 7 and minute 30, are expected later as 07:30.
        timer.findViewById(R.id.time_rl).performClick();
        TimerRepeatActivity days = next(TimerRepeatActivity.class);
        // The request intent the timer sent, kept so the day screen's result can be sent back
        // against it.
        Intent asked = HomeScreensTest.lastIntent;
        days.findViewById(R.id.layout1).performClick();
        days.findViewById(R.id.layout_top_left).performClick();
        // Robolectric does not pass results between activities by itself, so the day screen's
        // result intent is delivered to the timer by hand with code 200.
        shadowOf(timer).receiveResult(asked, 200, shadowOf(days).getResultIntent());
        timer.findViewById(R.id.layout_top_right_text).performClick();

        FunctionActivity shown = next(FunctionActivity.class);
        await(() -> text(shown, R.id.timer11).equals("07:30"));
        String stored = service("/applianceappoint/getApplianceAppointList", ac[0].id);
        assertTrue(stored, stored.contains("\"applianceid\":\"" + ac[0].id + "\",\"switcher\":2"));
    }

    @Test
    public void sleepCurveIsSavedAndStarted() throws Exception {
        CloudServer.Bound[] ac = account("sleep@example.org", "0xAC", "Nursery");
        FunctionActivity functions = openFunctions("sleep@example.org", ac);
        functions.findViewById(R.id.imageView33).performClick();
        SleepCurveActivity sleep = next(SleepCurveActivity.class);
        sleep.findViewById(R.id.layout_children).performClick();
        // The reference is kept, so any curves object assigned later counts as a new fetch.
        Object fetched = Content.curves;
        sleep.findViewById(R.id.layout_top_right_text).performClick();

        // the function screen fetches the curves again; with none running, its switch starts the default one
        FunctionActivity back = next(FunctionActivity.class);
        await(() -> Content.curves != fetched);
        back.findViewById(R.id.imageView3).performClick();
        // Type 4 is the own curve from the seeded four. Status 2 must show both on the server and
        // in Content.currCurve.
        await(() -> service("/sleepcurve/getSleepCurveStatus", ac[0].id)
                .matches(".*\"status\":2,\"type\":4.*") && Content.currCurve.getCurveStatus() == 2);
    }

    @Test
    public void energyScreenShowsTheStandInsFiguresAndOpensAMonth() throws Exception {
        CloudServer.Bound[] ac = account("energy@example.org", "0xAC", "Office");
        ac[0].appliance.capabilities.put(0x16, 2); // energy figures
        Calendar now = Calendar.getInstance();
        // The first day of the current month, formatted year-month-01 with a two-digit month.
        String month = String.format("%d-%02d-01", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        server.app2Base.putEnergy(ac[0].id, 2, month, 6, 1.5, 2.5, 3.25);
        // One figure per month up to the current one. Only the last is set, so 7.25 is the total
        // shown.
        double[] months = new double[now.get(Calendar.MONTH) + 1];
        months[months.length - 1] = 7.25;
        server.app2Base.putEnergy(ac[0].id, 3, month, 6, months);
        FunctionActivity functions = openFunctions("energy@example.org", ac);
        functions.findViewById(R.id.relativeLayout5).performClick();
        EnergyActivity energy = next(EnergyActivity.class);
        await(() -> text(energy, R.id.total_power).equals("7.25"));

        ListView list = (ListView) energy.findViewById(R.id.list_record);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        PowerRecordActivity record = next(PowerRecordActivity.class);
        // The record screen gets the current month as a 1-based number, the same as months.length.
        assertEquals(months.length, record.getIntent().getIntExtra("month", 0));
        await(() -> text(record, R.id.tv_Electricity).equals("7.25 Kw·h"));
        // The month-name array is 0-based, so index months.length - 1 is the current month. Only
        // its first three characters are compared.
        assertEquals(record.getResources().getStringArray(R.array.month_array)[months.length - 1].substring(0, 3),
                text(record, R.id.mothid).substring(0, 3));
    }

    @Test
    public void energyLimitIsOpenedAndClosedOnTheBillControlScreen() throws Exception {
        CloudServer.Bound[] ac = account("limit@example.org", "0xAC", "Loft");
        ac[0].appliance.capabilities.put(0x16, 3); // energy figures and their limit
        FunctionActivity functions = openFunctions("limit@example.org", ac);
        functions.findViewById(R.id.relativeLayout6).performClick();
        LimitPowerActivity limit = next(LimitPowerActivity.class);
        CheckBox on = (CheckBox) limit.findViewById(R.id.check_switch);
        on.performClick();
        // Switching the limit on first asks for confirmation in a dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> on.isChecked() && text(limit, R.id.tv_limit).contains("0.5 kWh / 1"));
        // The server records status 1 after switching on and 0 after switching off.
        assertTrue(service("/electricityLimit/queryLimit", ac[0].id).contains("\"status\":1"));

        on.performClick();
        await(() -> text(limit, R.id.tv_limit).equals(limit.getString(R.string.limit_power)));
        assertFalse(on.isChecked());
        assertTrue(service("/electricityLimit/queryLimit", ac[0].id).contains("\"status\":0"));
    }

    @Test
    public void selfCheckShowsTheStandInsCountsAndDetails() throws Exception {
        CloudServer.Bound[] ac = account("check@example.org", "0xAC", "Hall");
        server.app2Base.addCheckItem("filter dust", 90, 0, 50);
        // Read after the item is added, so the count includes it. The item is expected to be the
        // only abnormal one.
        int items = server.app2Base.checkItems.size();
        FunctionActivity functions = openFunctions("check@example.org", ac);
        functions.findViewById(R.id.relativeLayout4).performClick();
        DeviceCheckActivity check = next(DeviceCheckActivity.class);
        await(() -> text(check, R.id.test_tv).equals(String.valueOf(items)));
        assertEquals(String.valueOf(items - 1), text(check, R.id.normal_tv));
        assertEquals("1", text(check, R.id.abnormal_tv));

        check.findViewById(R.id.layout_top_right_text).performClick();
        DeviceCheckDetailsActivity details = next(DeviceCheckDetailsActivity.class);
        ExpandableListView list = (ExpandableListView) details.findViewById(R.id.device_check_detail_listview);
        await(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // Group 0 holds one child, the added item.
        assertEquals(1, groups.getChildrenCount(0));
        View abnormal = groups.getChildView(0, 0, true, null, list);
        assertEquals("filter dust", ((TextView) abnormal.findViewById(R.id.detail_title)).getText().toString());
    }

    @Test
    public void deviceIsRenamedAndDeletedOnTheInformationScreen() throws Exception {
        CloudServer.Bound[] ac = account("info@example.org", "0xAC", "Attic");
        FunctionActivity functions = openFunctions("info@example.org", ac);
        functions.findViewById(R.id.layout_top_right_icon).performClick();
        InformationActivity info = next(InformationActivity.class);
        TextView name = (TextView) info.findViewById(R.id.tv_device_name);

        // An empty name is refused with a toast, and the server keeps the old name.
        name.setText("");
        info.findViewById(R.id.layout_top_right_text).performClick();
        assertEquals(info.getString(R.string.Pleaseinputfullname), ShadowToast.getTextOfLatestToast());
        assertEquals("Attic", ac[0].name);

        name.setText("Guest room");
        info.findViewById(R.id.layout_top_right_text).performClick();
        // Waits for the rename on the server and in Content.currDevice.
        await(() -> "Guest room".equals(ac[0].name) && "Guest room".equals(Content.currDevice.getName()));

        info.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Sure_to_delete).performClick();
        assertEquals(HomeActivity.class.getName(), Screens.started(info).getComponent().getClassName());
        // Deleting removes the binding from the server.
        assertFalse(server.appliances.containsValue(ac[0]));
    }
}
