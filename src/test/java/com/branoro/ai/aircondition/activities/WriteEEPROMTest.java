/*
 * Drives the WriteEEPROM screen through signing in, picking the bound appliance, loading the image
 * and sending it. The first test compares what the appliance holds with the eeprom.bin resource.
 * The second signs in with a wrong password and checks the messages given for steps taken too
 * early. Each test binds its own appliance to a new account on the shared CloudServer.
 */
package com.branoro.ai.aircondition.activities;

import static com.branoro.ai.aircondition.activities.Screens.await;
import static com.branoro.ai.aircondition.activities.Screens.toast;
import static com.branoro.ai.aircondition.activities.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.mideaoem.R;
import com.example.mideaoem.WriteEEPROM;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Appliance;
import standin.CloudServer;

/** The EEPROM tool's screen signs in, takes the account's appliance and writes the image to it. */
@RunWith(RobolectricTestRunner.class)
public class WriteEEPROMTest {

    static CloudServer server;

    @BeforeClass
    public static void startServer() {
        server = Screens.server();
    }

    /**
     * Returns as soon as login is clicked. Callers wait for the resulting toast.
     */
    static WriteEEPROM signIn(String email, String password) throws Exception {
        WriteEEPROM screen = Screens.open(WriteEEPROM.class, null);
        type(screen, R.id.username, email);
        type(screen, R.id.password, password);
        screen.findViewById(R.id.login).performClick();
        return screen;
    }

    @Test
    public void writesTheImageToTheAppliance() throws Exception {
        Screens.signUp("eeprom@example.com", "secret1");
        // The binding is made directly on the server, and the returned Appliance records each unit
        // written to it in eeprom.
        Appliance ac = server.bind("eeprom@example.com", "0xAC", "000000B10AC1234567890123456789AB", "Lab AC").appliance;
        WriteEEPROM screen = signIn("eeprom@example.com", "secret1");
        await(() -> "success!".equals(toast()));
        screen.findViewById(R.id.devicelist).performClick();
        await(() -> "Lab AC".equals(toast()));
        screen.findViewById(R.id.getbin).performClick();
        screen.findViewById(R.id.send).performClick();

        // the screen waits 2 s after frame 16 before it sends frame 17
        await(() -> {
            // Each round moves the main looper's clock on 100 ms, so the 2 s pause passes after
            // about 20 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "烧写EEPROM成功".equals(toast());
        });
        ByteArrayOutputStream held = new ByteArrayOutputStream();
        // The units are joined in the order eeprom's values() yields them before comparison with
        // the resource file.
        for (byte[] unit : ac.eeprom.values()) {
            held.write(unit);
        }
        try (InputStream image = WriteEEPROM.class.getResourceAsStream("eeprom.bin")) {
            assertArrayEquals(image.readAllBytes(), held.toByteArray());
        }
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        Screens.signUp("eeprom2@example.com", "secret1");
        Appliance ac = server.bind("eeprom2@example.com", "0xAC", "000000B10AC1234567890123456789CD", "Lab AC").appliance;
        WriteEEPROM screen = signIn("eeprom2@example.com", "wrong1");
        await(() -> "password error".equals(toast()));
        // the later steps, not signed in and with no image loaded, say what is missing
        screen.findViewById(R.id.devicelist).performClick();
        // Each step refused before signing in or loading shows its own toast.
        await(() -> "Please log in first".equals(toast()));
        screen.findViewById(R.id.send).performClick();
        await(() -> "Please load the bin file first".equals(toast()));
        // Nothing reaches the appliance when the send is refused.
        assertTrue(ac.eeprom.isEmpty());
    }
}
