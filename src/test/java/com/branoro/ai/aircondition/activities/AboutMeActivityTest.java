/*
 * Two Robolectric tests of the profile screen against CloudServer. One saves a new nickname and a
 * camera photo, then checks the server account and a freshly opened home screen. The other tries a
 * mismatched confirmation, then changes the password and checks that only the new one signs in.
 * Each test uses its own email, so both can share one server's accounts map.
 */
package com.branoro.ai.aircondition.activities;

import static com.branoro.ai.aircondition.activities.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.residential.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

/** The profile screen that Home's photo opens, and its password screen, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class AboutMeActivityTest {

    @BeforeClass
    public static void standIn() throws Exception {
        // Calls Screens' server() once before the tests; the returned server is not kept.
        server();
    }

    /** The phone's media provider, which Android asks for a content URI of the camera's output file. */
    public static class Media extends ContentProvider {
        /**
         * Answers any call, whatever its method, with a bundle that holds one fixed content URI
         * under EXTRA_STREAM; the other provider methods return null or 0.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Signs up and in, then opens the profile from the home screen's photo. */
    static AboutMeActivity aboutMe(String email, String password) throws Exception {
        // The account must exist before signIn, and HomeActivity is then opened from the intent
        // that sign-in produces.
        signUp(email, password);
        HomeActivity home = open(HomeActivity.class, signIn(email, password));
        // Clicking the Host photo starts the profile screen, which is then opened from that
        // started intent.
        home.findViewById(R.id.Host).performClick();
        return open(AboutMeActivity.class, started(home));
    }

    @Test
    public void newNicknameAndPhotoReachTheCloudAndShowAtHome() throws Exception {
        AboutMeActivity me = aboutMe("kim@start.example", "secret10");
        // Held as an object, so each later assertion reads what the profile screen sent to the
        // server.
        CloudServer.Account account = server().accounts.get("kim@start.example");
        type(me, R.id.et_nicheng, "Kim K");
        me.findViewById(R.id.layout_top_right_text).performClick();
        String updated = me.getString(R.string.UpdateSuccess);
        // The success toast is awaited before the account is read, so the nickname is checked only
        // after the save has answered.
        await(() -> updated.equals(toast()));
        assertEquals("Kim K", account.nickname);

        // The profile screen's camera step is expected to leave its photo at this path, so a
        // 640x480 JPEG is written there before the click.
        File photo = new File(Environment.getExternalStorageDirectory(), "midea/takePhoto.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Media.class, "media");
        me.findViewById(R.id.userIcon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.Take_picture).performClick();
        // Returns RESULT_OK with an empty Intent to the activity that the photo choice started for
        // a result, as a camera does once it has written its file.
        shadowOf(me).receiveResult(shadowOf(me).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the upload's loading dialog
        // A non-empty URL on the account shows that the upload reached the server.
        assertFalse(account.profilePicUrl.isEmpty());

        // Home opens with a null intent, so it must load the nickname and photo by itself.
        HomeActivity home = open(HomeActivity.class, null);
        assertEquals("Kim K", ((TextView) home.findViewById(com.branoro.R.id.username)).getText().toString());
        // the 640x480 photo, as the profile screen decoded it at half size
        assertEquals(320, ((ImageView) home.findViewById(R.id.Host)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void changedPasswordSignsInAndTheOldOneNoLonger() throws Exception {
        AboutMeActivity me = aboutMe("lee@start.example", "oldpass1");
        me.findViewById(R.id.layout_pwd).performClick();
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, started(me));
        type(reset, R.id.current_password, "oldpass1");
        type(reset, R.id.new_password, "newpass2");
        // The confirmation differs from the new password, so OK must show the mismatch toast.
        type(reset, R.id.confirm_password, "newpass3");
        reset.findViewById(R.id.ok).performClick();
        // Read at once without await, so the mismatch toast must appear synchronously on the
        // click.
        assertEquals(reset.getString(R.string.Thepasswordandconfirmpassworsisinconformity), toast());

        type(reset, R.id.confirm_password, "newpass2");
        reset.findViewById(R.id.ok).performClick();
        assertEquals(SignInActivity.class.getName(), started(reset).getComponent().getClassName());

        SignInActivity signIn = open(SignInActivity.class, null);
        type(signIn, R.id.login_text, "lee@start.example");
        type(signIn, R.id.password_text, "oldpass1");
        signIn.findViewById(R.id.sign_in).performClick();
        // The expected text is the app's own message for the server's WRONG_PASSWORD code.
        String wrong = StringUtils.errorCodeToString(CloudServer.WRONG_PASSWORD);
        await(() -> wrong.equals(toast()));
        // The new password must sign in and lead to HomeActivity.
        assertEquals(HomeActivity.class.getName(), signIn("lee@start.example", "newpass2").getComponent().getClassName());
    }
}
