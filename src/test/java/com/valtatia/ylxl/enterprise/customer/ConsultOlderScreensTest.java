package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The older consult screens open on the current classes. */
@RunWith(RobolectricTestRunner.class)
public class ConsultOlderScreensTest {

    private static final String[] SCREENS = {"AskActivity", "ConsultActivity", "ChooseSympotmActivity",
            "DoctorActivity", "IllnessDoctorActivity", "EnterpriseActivity", "EnterpriseThroughActivity",
            "EntripriseConluantActivity", "EntripriseDoctorListActivity", "EvaluateListOfDoctorActivity",
            "MyFellowListActivity", "SelectReservationDateActivity", "ServiceRecordActivity", "MyCouponActivity",
            "SelectCouponActivity"};

    @Before
    public void setUp() {
        ConsultSupport.bootLoggedIn();
    }

    @Test
    public void olderScreensOpen() {
        StringBuilder failed = new StringBuilder();
        for (String name : SCREENS) {
            try {
                Class<? extends Activity> type = Class.forName("com.valtatia.ylxl.enterprise.customer.activity." + name).asSubclass(Activity.class);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
                // the extras their callers give
                intent.putExtra("type", 1).putExtra("content", "失眠");
                if (name.equals("EvaluateListOfDoctorActivity")) {
                    java.lang.reflect.Field f = type.getDeclaredField("tempDoctorId");
                    f.setAccessible(true);
                    f.set(null, 201);
                }
                Robolectric.buildActivity(type, intent).setup();
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            } catch (Throwable e) {
                Throwable c = e;
                while (c.getCause() != null) c = c.getCause();
                failed.append(name).append(": ").append(c).append(" @ ").append(c.getStackTrace().length > 0 ? c.getStackTrace()[0] : "").append('\n');
            }
        }
        assertEquals("", failed.toString());
    }
}
