package com.lemon.consultech;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lemon.consultech.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start of the app here (not a test; see README): Robolectric, its host, builds MainActivity as
 * a phone would, against the stand-in server of stubs/, lets the server's answers arrive and writes
 * the screen to a PNG whose path it prints.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        FakeServer.loopUntil(() -> {
            Dialog advert = ShadowDialog.getLatestDialog();
            View progress = advert == null ? null : advert.findViewById(R.id.progress_circular);
            return progress != null && progress.getVisibility() == View.GONE;
        });
        Bitmap screen = InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The start screen: " + png.getAbsolutePath());
    }
}
