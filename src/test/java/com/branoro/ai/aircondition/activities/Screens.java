package com.branoro.ai.aircondition.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.branoro.residential.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** What the screen tests share: the stand-in server, typing and waiting on a screen, signing up and in. */
final class Screens {

    /** The stand-in server; call before the application is created (from @BeforeClass). */
    static CloudServer server() {
        // Wrapped so callers such as startServer need not declare IOException.
        try {
            return CloudServer.shared();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the app's background calls have made the condition true. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 3000 rounds, each running the main looper's pending tasks and then sleeping 10 ms,
        // so at least 30 s pass before the wait fails. Results posted from background threads land
        // only when the looper runs.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more, so a condition that became true in the last round still passes.
        assertTrue(done.getAsBoolean());
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the screen to start the next one, and returns that intent. */
    static Intent started(Activity screen) throws InterruptedException {
        // Peeks until an intent is queued, then takes it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() carries the screen through its lifecycle until it is resumed and visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Creates the account on the sign-up screen. */
    static void signUp(String email, String password) throws Exception {
        // A null intent opens the screen as the launcher would.
        SignUpActivity signUp = open(SignUpActivity.class, null);
        type(signUp, R.id.sign_up_mail, email);
        type(signUp, R.id.sign_up_password, password);
        signUp.findViewById(R.id.sign_up).performClick();
        String sent = signUp.getString(R.string.Please_activate_your_account_by_clicking_link_in_your_email_address);
        await(() -> sent.equals(toast()));
    }

    /** Signs in on the launcher screen and returns the intent of the screen it starts. */
    static Intent signIn(String email, String password) throws Exception {
        SignInActivity signIn = open(SignInActivity.class, null);
        type(signIn, R.id.login_text, email);
        type(signIn, R.id.password_text, password);
        signIn.findViewById(R.id.sign_in).performClick();
        return started(signIn);
    }
}
