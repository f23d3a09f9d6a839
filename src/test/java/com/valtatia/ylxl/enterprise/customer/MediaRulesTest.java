/*
 * Checks rules beneath the app's screens in three separate tests. Course and test purchases create
 * orders that stay unpaid. The bundled face and heart-rate screens start but stop at a licence
 * refusal. The city picker loads regions from an asset database copied into the app's database
 * folder. Helpers send a request and block for its result, look up an order in the backend stub's
 * store, build the SDK launch intent and search a view tree by type. Each test begins from
 * Host.boot().
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.beldetra.sdk.heartrate.FaceView;
import com.beldetra.sdk.heartrate.FacedetectActivity;
import com.beldetra.sdk.senseface.CameraActivity;
import com.beldetra.sdk.util.ParamBundle;
import com.beldetra.sdk.util.SdkAuth;
import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.dialog.arrea.AreaRepository;
import com.valtatia.ylxl.enterprise.customer.dialog.arrea.CityPickerDialog;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CoursePurchaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.DynamicUrlPostRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.YxlPurchaseRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Rules under the jobs: purchases stay unpaid, the face SDK's licence refuses, the city picker's database. */
@RunWith(RobolectricTestRunner.class)
public class MediaRulesTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    /**
     * Enqueues the request and waits for its callback to deliver a result. The result goes into a
     * one-element array because a lambda can only capture effectively final locals. A null result
     * counts as not arrived, so the assertion fails. The ok flag is ignored, so callers check
     * isSuccess themselves. The cast to T is unchecked and only fails once the caller uses the
     * wrong response type.
     */
    private static <T extends JsonRequest.JsonResult> T send(JsonRequest request) {
        Object[] out = new Object[1];
        request.setCallback((JsonRequest.ResultListener) (ok, r) -> out[0] = r).enqueue();
        assertTrue(Host.await(() -> out[0] != null));
        @SuppressWarnings("unchecked") T r = (T) out[0];
        return r;
    }

    /**
     * Linear scan of the stub's courseOrders array. It returns null when no order has that id, and
     * the caller's get("status") would then throw.
     */
    private static JsonObject order(long id) {
        for (com.google.gson.JsonElement e : MediaSupport.state().getAsJsonArray("courseOrders")) {
            if (e.getAsJsonObject().get("orderId").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void purchasesMakeUnpaidOrdersThatTheAppsWordDoesNotPay() {
        CoursePurchaseRequest.CoursePurchaseResponse course = send(new CoursePurchaseRequest(1001, "802"));
        assertTrue(course.isSuccess());
        // An isPay of 0 marks the new order as created but not paid.
        assertEquals(0, course.payParameters.getIsPay());
        long orderId = course.payParameters.getOrderId();
        // Posting the app's success URL for this order is refused, and the stored order stays
        // unpaid. Reporting success from the client alone does not settle an order here.
        DynamicUrlPostRequest.DynamicUrlPostParser claim = send(new DynamicUrlPostRequest("http://server.example:9600/v3_4/appSuccess", orderId));
        assertFalse(claim.isSuccess());
        assertEquals("unpaid", order(orderId).get("status").getAsString());

        YxlPurchaseRequest.YxlPurchaseResponse test = send(new YxlPurchaseRequest(1001, "77", "1990", AppCache.StatisticsType.One_Test));
        assertTrue(test.isSuccess());
        assertEquals("unpaid", order(test.payParameters.getOrderId()).get("status").getAsString());
        // the course already bought cannot be bought again, a changed price is refused
        assertFalse(((YxlPurchaseRequest.YxlPurchaseResponse) send(new YxlPurchaseRequest(1001, "803", "1990", AppCache.StatisticsType.One_College))).isSuccess());
        // User 1004 sending a price string of "1" rather than "1990" gets the price-changed
        // message, which asks for a new order.
        assertEquals("价格已变化，请重新下单", ((YxlPurchaseRequest.YxlPurchaseResponse) send(new YxlPurchaseRequest(1004, "803", "1", AppCache.StatisticsType.One_College))).message);
    }

    /**
     * Builds the launch intent the SDK screens read: a ParamBundle under the extra "map" holding
     * platform, user and password entries.
     */
    private static Intent sdkIntent(Class<? extends Activity> screen) {
        Map<String, Object> params = new HashMap<>();
        params.put("platform", "android");
        params.put("user", "demo");
        params.put("password", "demo");
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("map", new ParamBundle(params));
    }

    /**
     * Depth-first search that returns the first view, the root included, that is an instance of
     * type. It returns null when the tree has none.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void faceAndHeartRateScreensRunUpToTheLicenceRefusal() {
        // setup() runs create, start and resume, so the screen's start-up logic has already run
        // before the licence check.
        FacedetectActivity heart = Robolectric.buildActivity(FacedetectActivity.class, sdkIntent(FacedetectActivity.class)).setup().get();
        assertFalse(SdkAuth.isAuthorized());
        View faceView = find(heart.getWindow().getDecorView(), FaceView.class);
        assertNotNull(faceView);
        // The face overlay stays invisible since detection never begins.
        assertEquals(View.INVISIBLE, faceView.getVisibility());
        // the refusal shows in the result line in place of the endless "Testing..." row and its frames
        assertTrue(Host.await(() -> Host.text(heart.getWindow().getDecorView()).contains("Not licensed: detection is not available")));
        assertFalse(Host.text(heart.getWindow().getDecorView()).contains("Testing..."));
        // The first ImageView under the content view holds a ten-frame animation. Only the frame
        // count is asserted, not whether it plays.
        assertEquals(10, ((AnimationDrawable) ((ImageView) find(heart.findViewById(android.R.id.content), ImageView.class)).getDrawable()).getNumberOfFrames());

        CameraActivity face = Robolectric.buildActivity(CameraActivity.class, sdkIntent(CameraActivity.class)).setup().get();
        assertFalse(SdkAuth.isAuthorized());
        // The camera screen does not close on refusal; it reports the refusal with a toast.
        assertFalse(face.isFinishing());
        assertTrue(Host.await(() -> "Not licensed: detection is not available".equals(ShadowToast.getTextOfLatestToast())));
        ImageButton capture = (ImageButton) find(face.findViewById(android.R.id.content), ImageButton.class);
        StateListDrawable states = (StateListDrawable) capture.getDrawable();
        // Entries 0 and 1 of the capture button's state list must both be decoded bitmaps.
        assertNotNull(((BitmapDrawable) states.getStateDrawable(0)).getBitmap()); // pressed
        assertNotNull(((BitmapDrawable) states.getStateDrawable(1)).getBitmap()); // normal
        // Counting toasts before the click proves that the click itself shows exactly one more
        // refusal.
        int shown = ShadowToast.shownToastCount();
        capture.performClick();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("Not licensed: detection is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityPickerReadsTheAssetDatabaseFromTheAppsDatabaseFolder() {
        // A bare Activity is enough to host the dialog.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] picked = new String[2];
        CityPickerDialog dialog = new CityPickerDialog(host, (p, c) -> {
            picked[0] = p;
            picked[1] = c;
        });
        dialog.showWithWidth(720);
        dialog.show();
        NumberPicker provinces = dialog.findViewById(R.id.citydialog_picker_province);
        NumberPicker cities = dialog.findViewById(R.id.citydialog_picker_city);
        // The asset database yields four provinces. After setValue(2), onValueChange is called by
        // hand because NumberPicker.setValue does not notify its listener, and that call reloads
        // the cities.
        assertEquals(4, provinces.getDisplayedValues().length);
        provinces.setValue(2);
        dialog.onValueChange(provinces, 0, 2);
        // getMaxValue is zero-based, so a maximum of 2 means three cities.
        assertEquals(3, cities.getMaxValue() + 1);
        cities.setValue(1);
        dialog.findViewById(R.id.citydialog_btn_ok).performClick();
        // OK hands back the display names of the chosen province and city.
        assertEquals("广东", picked[0]);
        assertEquals("深圳", picked[1]);
        // The database must be copied to databases/original.db under the app's data directory.
        File copy = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "databases/original.db");
        assertTrue(copy.exists());
        // A province code with no rows yields an empty array, not null.
        assertNotNull(AreaRepository.getInstance(host).getCities("999999"));
        assertEquals(0, AreaRepository.getInstance(host).getCities("999999").length);
    }
}
