/*
 * Builds a face-detection screen entirely in code: onCreate lays out a FaceView fed by the
 * intent's parameter map, a bottom row with a looping loading animation and a localized label, and
 * a hidden result TextView at the top. Building the layout also stores this activity in the static
 * instance field, sets the static running flag and initializes SdkAuth with the platform, user and
 * password entries before FaceView is created. The lifecycle drives the Timer: onStart creates a
 * fresh one, onPause cancels and drops it, and startTimer schedules FrameTask only while one
 * exists.
 */
package com.beldetra.sdk.heartrate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldetra.sdk.util.ParamBundle;
import com.beldetra.sdk.util.ScreenUtil;
import com.beldetra.sdk.util.SdkAuth;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class FacedetectActivity extends Activity {
    TextView resultView;
    LinearLayout progressLayout;
    boolean finished = false;
    private int maxRate = 99;
    private int timeout = 30000;
    static FacedetectActivity instance;
    static boolean running;
    int fps = 30;
    private Timer timer = null;
    private String rcType = null;
    private AnimationDrawable loadingAnimation;

    private View buildLayout() {
        RelativeLayout main = new RelativeLayout(this);
        main.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ll.setOrientation(LinearLayout.VERTICAL);

        // rcType stays null when the intent carries no rc_type extra; FaceView receives it either
        // way.
        if(getIntent().getSerializableExtra("rc_type")!=null) {
            rcType = (String) getIntent().getSerializableExtra("rc_type");
        }

        // The intent must carry a ParamBundle under the key map; its map supplies both the
        // credentials and the FaceView parameters.
        Map<String, Object> params = ((ParamBundle)getIntent().getExtras().get("map")).getMap();
        FaceView child;

        // These fields are static, so other classes can reach them without a reference;
        // onBackPressed clears running and onStart sets it again.
        running = true;
        instance = this;
        // Runs before FaceView is constructed, so the view is created only after the credentials
        // are set.
        SdkAuth.init((String) params.get("platform"), (String) params.get("user"),
                (String) params.get("password"));
        child = new FaceView(this, params, rcType);
        ll.addView(child);

        main.addView(ll);
        /*
		 * build loading progress
		 */
        progressLayout = new LinearLayout(this);
        // The progress row is one sixth of the screen height and sits centred at the bottom, e.g.
        // 320 px tall on a 1920 px display.
        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                (getResources().getDisplayMetrics().heightPixels)/6
        );
        progressLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        progressLayout.setLayoutParams(progressLayoutParams);
        progressLayout.setOrientation(LinearLayout.HORIZONTAL);
        //loading animation
        ImageView loadingImage = new ImageView(this);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                ScreenUtil.dp2px(this, 20), LinearLayout.LayoutParams.MATCH_PARENT);
        loadingImage.setLayoutParams(imgParams);
        loadingAnimation = new AnimationDrawable();

		// Each frame shows for 80 ms, so with all ten assets loaded one cycle lasts 800 ms;
		// setOneShot(false) repeats it until stopped.
		final List<Drawable> frames = loadFrames();
		for (Drawable frame:frames) {
			loadingAnimation.addFrame(frame, 80);
		}
        loadingAnimation.setOneShot(false);
        loadingImage.setImageDrawable(loadingAnimation);

        progressLayout.addView(loadingImage);
        //loading text
        TextView loadingText = new TextView(this);
        LinearLayout.LayoutParams txtParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        txtParams.leftMargin = ScreenUtil.dp2px(this, 10);
        loadingText.setLayoutParams(txtParams);
        loadingText.setGravity(Gravity.CENTER_VERTICAL);
        loadingText.setTextColor(Color.parseColor("#ffff0000"));
        // 16 dp is converted to pixels first and set as COMPLEX_UNIT_PX, so the size does not
        // follow the user's font scale.
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp2px(this, 16));
        if(ScreenUtil.isChineseLocale(this)) {
            loadingText.setText("正在检测...");
        }else{
            loadingText.setText("Testing...");
        }
        progressLayout.addView(loadingText);

        main.addView(progressLayout);
		/*
		 * build result layout
		 */
        resultView = new TextView(this);
        // One fifth of the screen height, e.g. 384 px on a 1920 px display, pinned to the top.
        RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (getResources().getDisplayMetrics().heightPixels)/5);
        rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        resultView.setLayoutParams(rLayoutParams);
        resultView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp2px(this, 20));
        resultView.setTextColor(Color.parseColor("#ffff0000"));
        resultView.setGravity(Gravity.CENTER);
        resultView.setVisibility(View.INVISIBLE);
        main.addView(resultView);
        return main;
    }

	/**
	 * Reads icon_loading_1.png through icon_loading_10.png in order. Any IOException ends the
	 * loop, so a missing icon_loading_4.png yields only frames 1 to 3, and a failure on the first
	 * leaves an empty list and an animation without frames.
	 */
	private List<Drawable> loadFrames() {
		List<Drawable> frames = new ArrayList<Drawable>();
		try {
			AssetManager am = getAssets();
			int i = 1;
			while (i <= 10) {
				String frame = "icon_loading_" + i + ".png";
				InputStream in = am.open(frame);
				try {
					frames.add(new BitmapDrawable(getResources(), in));
				} finally {
					in.close();
				}
				i++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return frames;
	}

    /**
     * Does nothing unless onStart has created a Timer that onPause has not yet cancelled;
     * FrameTask then runs at once and every 1000 ms on the timer's own thread.
     */
    public void startTimer() {
        if (timer != null) {
            timer.schedule(new FrameTask(this), 0, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the looping animation before leaving and clears running so code reading the static
        // flag sees the screen closing.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        running = false;
        super.onBackPressed();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(buildLayout());
	}

    /**
     * Created during construction with a reference to this activity, before onCreate runs.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new UpdateHandler(this);

    @Override
    protected void onPause() {
        // A cancelled java.util.Timer cannot accept new tasks, so it is dropped here and onStart
        // creates a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
        running = true;
        timer = new Timer();
        super.onStart();
    }
}
