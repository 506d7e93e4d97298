/*
 * Opens the app's launcher activity under Robolectric, or the class that the start.screen property
 * names, after first touching CloudServer's shared instance. It prints the visible texts and hints
 * of the window's views in tree order, then draws the whole window into a bitmap saved as
 * target/start.png.
 */
package com.branoro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.CloudServer;

/**
 * The start command (README): the stand-in server on 127.0.0.1, then the app as Android opens it, its
 * application from the manifest first and then the launcher screen; prints the screen's texts and
 * writes target/start.png. Run with: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 * (-Dstart.screen=com.example.mideaoem.WriteEEPROM opens the EEPROM tool's launcher screen instead)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @BeforeClass
    public static void standIns() throws Exception {
        // Runs once before the test, calling CloudServer.shared() and printing its port before the
        // app opens.
        System.out.println("stand-in cloud server on 127.0.0.1:" + CloudServer.shared().port());
    }

    @Test
    public void open() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher activity; if there is none it is
        // null, and the next line throws.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // When start.screen is unset it falls back to the launcher's own class, which leaves the
        // intent unchanged.
        launcher.setClassName(app, System.getProperty("start.screen", launcher.getComponent().getClassName()));
        // setup() runs create, start, post-create, resume and visible, so the views are attached
        // and laid out before they are printed and drawn.
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        System.out.println(app.getClass().getName() + " opened " + screen.getClass().getSimpleName() + ":");
        View root = screen.getWindow().getDecorView();
        print(root);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The target directory must already exist; try-with-resources closes the file even if
        // compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree
        // prints nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons are TextViews too, so their labels print; an empty field prints its hint in
            // brackets, and one with neither prints nothing.
            if (text.length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
