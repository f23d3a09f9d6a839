package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.content.Intent;

import com.valtatia.ylxl.enterprise.customer.activity.DScaleTestActivity;
import com.valtatia.ylxl.enterprise.customer.activity.DTestActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MentalHealthActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyRecordTestCenterActivity;
import com.valtatia.ylxl.enterprise.customer.activity.PsychologicalTestActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ScaleTestSpecialtyActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestDResultActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestResultActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ZhuanYeDoctorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/** The older test screens open with the extras their callers give and settle without crashing. */
@RunWith(RobolectricTestRunner.class)
public class TestsOlderScreensTest {

    @Before
    public void setUp() {
        TestsHost.boot();
    }

    private static Activity open(Class<? extends Activity> type, Intent intent) {
        Activity a = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        TestsHost.settle();
        assertNotNull(type.getSimpleName(), a.getWindow().getDecorView());
        return a;
    }

    @Test
    public void psychologicalTestCentreWithBothTabs() {
        open(PsychologicalTestActivity.class, new Intent());
    }

    @Test
    public void olderSpecialtyScreens() {
        open(DScaleTestActivity.class, new Intent().putExtra("scaleID", 3001).putExtra("typeId", 1).putExtra("scaleIntro", "简介"));
        open(ScaleTestSpecialtyActivity.class, new Intent().putExtra("typeId", 1).putExtra("scaleID", 3001L).putExtra("type", 1));
        open(DTestActivity.class, new Intent().putExtra("scaleName", "SCL-90症状自评量表").putExtra("scaleID", 3001L).putExtra("typeId", 1)
                .putExtra("url", TestEndpointsUrl.questions(3001)));
        open(TestActivity.class, new Intent().putExtra("scaleName", "SCL-90症状自评量表").putExtra("scaleID", 3001L).putExtra("typeId", 1));
        open(TestResultActivity.class, new Intent().putExtra("scaleName", "SCL-90症状自评量表"));
        java.util.ArrayList<com.valtatia.ylxl.enterprise.customer.entity.TestDResult> results = new java.util.ArrayList<>();
        for (String name : new String[]{"测评结果", "积极策略", "延展阅读"}) {
            com.valtatia.ylxl.enterprise.customer.entity.TestDResult r = new com.valtatia.ylxl.enterprise.customer.entity.TestDResult();
            r.setRemoteCatalogName(name);
            r.setUrl("http://h5.example:9600/report/7001");
            results.add(r);
        }
        open(TestDResultActivity.class, new Intent().putExtra("scaleName", "SCL-90症状自评量表").putParcelableArrayListExtra("result", results));
        MyRecordTestCenterActivity.start(Robolectric.buildActivity(Activity.class).setup().get(),
                new com.google.gson.Gson().fromJson("{\"scaleId\":3004,\"scaleName\":\"焦虑自评量表SAS\"}", com.valtatia.ylxl.enterprise.customer.entity.ScaleEntity.class));
        assertNotNull(Host.follow());
        TestsHost.settle();
        java.util.ArrayList<com.valtatia.ylxl.enterprise.customer.net.bean.WarningPersonalInfoBean> warned = new java.util.ArrayList<>();
        warned.add(new com.valtatia.ylxl.enterprise.customer.net.bean.WarningPersonalInfoBean());
        open(MentalHealthActivity.class, new Intent().putExtra("MentalHealth", warned));
        open(ZhuanYeDoctorActivity.class, new Intent());
    }

    /** The question address the intro gives for a scale. */
    private static final class TestEndpointsUrl {
        static String questions(long scaleId) {
            return "http://www.server.example:9600/v3_11/getQuestions?json=%7B\"scaleId\":" + scaleId + ",\"age\":\"1990-01-01\",\"sex\":\"1\"%7D";
        }
    }
}
