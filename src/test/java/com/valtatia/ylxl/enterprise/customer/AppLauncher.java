package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.valtatia.ylxl.enterprise.customer.activity.GuideActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LoginActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the app as its host would, with the backend stand-in
 * running, and follows it from SplashActivity screen by screen, printing each screen's activity and
 * visible text and saving a picture of it under target/screens. On the guide it pages to the end
 * and enters; on the login screen it logs in as -Dphone / -Dpassword (a user of the stand-in's data).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        Host.boot();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int n = 1; screen != null && n <= 10; n++) {
            long settled = System.currentTimeMillis() + 1500;
            Host.await(() -> System.currentTimeMillis() > settled);
            show(n, screen);
            if (screen instanceof GuideActivity) {
                ViewPager pager = screen.findViewById(R.id.guide_pager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                screen.findViewById(R.id.bt_enter).performClick();
            } else if (screen instanceof LoginActivity) {
                ((EditText) screen.findViewById(R.id.et_login_phone)).setText(System.getProperty("phone", "13800000001"));
                ((EditText) screen.findViewById(R.id.et_login_password)).setText(System.getProperty("password", "123456"));
                screen.findViewById(R.id.bt_login).performClick();
            }
            screen = Host.follow();
        }
    }

    private static void show(int n, Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("=== screen " + n + ": " + screen.getClass().getSimpleName());
        System.out.print(Host.text(root));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png");
        try {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(picture: " + file.getAbsolutePath() + ")");
        } catch (RuntimeException | LinkageError e) {
            System.out.println("(no picture: " + e + ")");
        }
    }
}
