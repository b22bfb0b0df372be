package com.syrirel.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.syrirel.order.modules.login.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README), not a test: the host's part only. The stub server is up on 127.0.0.1 and the app
 * points at it (AppTest); MyApp starts, then the launcher SplashActivity; the main looper runs until the next
 * screen is started, which is then shown. Prints the activity on top and saves a PNG screenshot of it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("stub server: " + server.url());
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        idleUntil("the next screen", () -> (next[0] = nextStarted()) != null);
        Activity top = start(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
        idleUntil("its first layout", () -> true);

        View root = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + top.getClass().getSimpleName() + ".png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("activity on top: " + top.getClass().getName());
        System.out.println("screenshot: " + png);
    }
}
