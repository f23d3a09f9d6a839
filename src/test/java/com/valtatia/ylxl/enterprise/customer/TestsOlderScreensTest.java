package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.content.Intent;

import com.valtatia.ylxl.enterprise.customer.activity.QuWeiAnswerActivity;
import com.valtatia.ylxl.enterprise.customer.activity.QuWeiScaleQuestionActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ScaleTestInterestActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestQuWeiCePingListActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestQuWeriCePingShowAnswerActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestResultActivity;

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

    /** TestActivity asks /getTestScaleByIdNew for a question list, the path the intro screens read one scale from: only opened. */
    @Test
    public void olderSpecialtyScreens() {
        open(TestActivity.class, new Intent().putExtra("scaleName", "SCL-90症状自评量表").putExtra("scaleID", 3001L).putExtra("typeId", 1));
        open(TestResultActivity.class, new Intent().putExtra("scaleName", "SCL-90症状自评量表"));
    }

    @Test
    public void olderInterestScreens() throws Exception {
        open(ScaleTestInterestActivity.class, new Intent().putExtra("scaleId", 6201));
        open(TestQuWeiCePingListActivity.class, new Intent().putExtra("typeId", 62).putExtra("typeName", "情感"));
        open(QuWeiScaleQuestionActivity.class, new Intent().putExtra("scaleId", 6201));
        java.util.ArrayList<com.valtatia.ylxl.enterprise.customer.entity.QuWeiAnswerEntity> answers = new java.util.ArrayList<>();
        com.valtatia.ylxl.enterprise.customer.entity.QuWeiAnswerEntity answer = new com.valtatia.ylxl.enterprise.customer.entity.QuWeiAnswerEntity();
        answer.answerCode = "A";
        answer.answerContent = "你更看重陪伴";
        answers.add(answer);
        open(QuWeiAnswerActivity.class, new Intent().putExtra("title", "情感").putExtra("myAnswer", "A").putExtra("quWeiAnswers", answers));
        // ScaleTestInterestActivity hands the result package over through a static field.
        java.lang.reflect.Field pending = TestQuWeriCePingShowAnswerActivity.class.getDeclaredField("pendingResultPackage");
        pending.setAccessible(true);
        pending.set(null, new com.google.gson.Gson().fromJson("{\"typeName\":\"情感\",\"results\":[]}",
                com.valtatia.ylxl.enterprise.customer.entity.TestQuWerCePingResultPackageEntity.class));
        open(TestQuWeriCePingShowAnswerActivity.class, new Intent());
    }
}
