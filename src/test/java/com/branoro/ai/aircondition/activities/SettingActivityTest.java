/*
 * Checks the settings screen reached from the home screen's top-right icon: the about screen's
 * version text, the update check against the server's xpg record, an update answer that arrives
 * after leaving the screen, and logout. Every test signs up its own email and opens settings
 * through settings(). The update tests change xpg's versionCode and url and restore them in
 * finally, so later tests see the original values.
 */
package com.branoro.ai.aircondition.activities;

import static com.branoro.ai.aircondition.activities.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.branoro.residential.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen that Home opens, and what it opens, signed in against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void standIn() throws Exception {
        server();
    }

    /** Signs up and in, then opens the settings from the home screen's top-right icon. */
    static SettingActivity settings(String email) throws Exception {
        signUp(email, "secret9");
        HomeActivity home = open(HomeActivity.class, signIn(email, "secret9"));
        home.findViewById(R.id.layout_top_right_icon).performClick();
        // started(home) is the intent the icon tap fired.
        return open(SettingActivity.class, started(home));
    }

    @Test
    public void aboutScreenShowsTheVersion() throws Exception {
        SettingActivity settings = settings("hal@start.example");
        settings.findViewById(R.id.about).performClick();
        AboutActivity about = open(AboutActivity.class, started(settings));
        // The expected version is read from the package manager, and the label only has to end
        // with it, so any prefix is allowed.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertTrue(((TextView) about.findViewById(R.id.version_about)).getText().toString().endsWith(version));
    }

    @Test
    public void newerVersionInTheCloudIsOfferedForDownload() throws Exception {
        SettingActivity settings = settings("ida@start.example");
        // 99 is above the 1 restored afterwards, so the check finds a newer version.
        server().xpg.versionCode = 99;
        // The url is saved so finally can put it back.
        String url = server().xpg.url;
        server().xpg.url = "https://download.example/residential-99.apk";
        try {
            settings.findViewById(R.id.layout_checkforupdate).performClick();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            // Accepting the offer starts a VIEW intent on the url set above.
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent download = started(settings);
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("https://download.example/residential-99.apk", download.getDataString());
        } finally {
            server().xpg.versionCode = 1;
            server().xpg.url = url;
        }
    }

    @Test
    public void anAnswerAfterLeavingTheScreenOffersNothing() throws Exception {
        SettingActivity settings = settings("max@start.example");
        server().xpg.versionCode = 99;
        try {
            settings.findViewById(R.id.layout_checkforupdate).performClick();
            // Pressing back right after the tap means the answer comes with the screen gone; the
            // test waits until versioncode shows 99 to know the answer was handled, then expects
            // no dialog.
            settings.onBackPressed();
            await(() -> settings.versioncode == 99); // the screen has taken the answer
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            server().xpg.versionCode = 1;
        }
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToSignIn() throws Exception {
        SettingActivity settings = settings("jo@start.example");
        assertTrue(server().hasSession("jo@start.example"));
        settings.findViewById(com.branoro.R.id.logout).performClick();
        // SignInActivity is started at once, while the session may end later, so the session check
        // is polled.
        assertEquals(SignInActivity.class.getName(), started(settings).getComponent().getClassName());
        await(() -> !server().hasSession("jo@start.example"));
        assertFalse(server().hasSession("jo@start.example"));
    }
}
