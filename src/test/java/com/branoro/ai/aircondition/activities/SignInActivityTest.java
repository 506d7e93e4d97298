/*
 * Signs up and signs in through the account screens against the shared CloudServer. It covers a
 * successful sign-in, the input checks, the password reset screen and the forced-update dialog.
 * The server keeps its accounts for the whole class run, so each test signs up its own address and
 * depends on no other test's account.
 */
package com.branoro.ai.aircondition.activities;

import static com.branoro.ai.aircondition.activities.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.residential.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.CloudServer;

/** The launcher screen and the account screens it opens, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @BeforeClass
    public static void standIn() throws Exception {
        // The result is unused; the call only obtains the shared server before any test opens a
        // screen.
        server();
    }

    @Test
    public void accountCreatedOnSignUpSignsInAndOpensHome() throws Exception {
        signUp("eve@start.example", "secret6");
        Intent home = signIn("eve@start.example", "secret6");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Confirms the server itself holds a session for the account, not only that home was
        // opened.
        assertTrue(server().hasSession("eve@start.example"));
    }

    @Test
    public void emptyEmailShortPasswordAndWrongPasswordShowTheirMessages() throws Exception {
        signUp("fay@start.example", "secret7");
        SignInActivity signIn = open(SignInActivity.class, null);
        // With both fields empty, the email check answers first.
        signIn.findViewById(R.id.sign_in).performClick();
        assertEquals(signIn.getString(R.string.Pleaseenterusername), toast());

        type(signIn, R.id.login_text, "fay@start.example");
        // "short" has five characters, one below the six the check needs.
        type(signIn, R.id.password_text, "short");
        signIn.findViewById(R.id.sign_in).performClick();
        assertEquals(signIn.getString(R.string.Pleasetypeinthepasswordlengthof6to16), toast());

        type(signIn, R.id.password_text, "wrong77");
        signIn.findViewById(R.id.sign_in).performClick();
        // The expected text is built from the same error code the server returns, mapped the way
        // the app maps it.
        String wrong = StringUtils.errorCodeToString(CloudServer.WRONG_PASSWORD);
        await(() -> wrong.equals(toast()));
        // A refused sign-in starts no other screen.
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordScreenSendsTheReset() throws Exception {
        signUp("gus@start.example", "secret8");
        SignInActivity signIn = open(SignInActivity.class, null);
        signIn.findViewById(R.id.forgot_password).performClick();
        // Robolectric does not launch the started screen, so it is opened by hand with the intent
        // the sign-in screen produced.
        RetrievePasswordActivity retrieve = open(RetrievePasswordActivity.class, started(signIn));
        type(retrieve, R.id.findemail, "gus@start.example");
        retrieve.findViewById(R.id.retrievPwd).performClick();
        String sent = retrieve.getString(R.string.Passwordresetsuccessfullypleaseloginemailchangepassword);
        await(() -> sent.equals(toast()));
        assertTrue(retrieve.isFinishing());
    }

    @Test
    public void forcedUpdateOffersUpdateOrExit() throws Exception {
        // Restored in finally, so other tests on the shared server see no update dialog.
        server().xpg.forceUpdate = 3;
        try {
            SignInActivity signIn = open(SignInActivity.class, null);
            // The dialog appears only after the app's background check returns.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(signIn.getString(R.string.update_exit), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
            assertEquals(signIn.getString(R.string.update_now), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        } finally {
            server().xpg.forceUpdate = 0;
        }
    }
}
