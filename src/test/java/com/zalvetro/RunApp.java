/*
 * Runs the app's home screen through Robolectric against a local backend, for a user of type
 * "Retailer", and saves the drawn screen as a PNG. TestBackend.start sets up the backend and the
 * stored user first, so HomeActivity finds both on launch. Its decor view is then drawn into a
 * bitmap of its own size and written to the file.
 */
package com.zalvetro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalvetro.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import standin.backend.AppBackendStandIn;

/**
 * Starts the app as Android would, for a stored user and with the backend stand-in running, and
 * saves its first screen as target/home.png. See README, "Run the app".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        AppBackendStandIn backend = TestBackend.start("Retailer");
        try {
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Idling the main looper runs work the activity posted during setup before the screen
            // is drawn.
            ShadowLooper.idleMainLooper();
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/home.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("First screen saved as " + png.getAbsolutePath());
        } finally {
            // The backend is stopped in finally, so it also stops when drawing or writing fails.
            backend.stop();
        }
    }
}
