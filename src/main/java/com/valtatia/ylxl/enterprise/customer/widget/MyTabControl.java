/*
 * Draws a row of left, center and right tabs from an inflated layout and marks one as selected.
 * The selected tab's text gets the highlight color and its indicator is shown, while the others
 * get the grey color and a hidden indicator. tabMode decides which views the select methods touch:
 * 0 after construction, 2 after setTwoTabs, which hides the center tab, and 3 after setThreeTabs.
 * Each tab's click listener is given this control, and the package-private select methods let
 * same-package callers change the selection.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;

public class MyTabControl extends LinearLayout {

	private TextView leftText;
	private TextView centerText;
	private TextView rightText;
	private RelativeLayout leftTab;
	private RelativeLayout centerTab;
	private RelativeLayout rightTab;
	private View leftIndicator;
	private View centerIndicator;
	private View rightIndicator;
	OnTabControlThreeListener threeTabListener=null;
	OnTabControlTwoListener twoTabListener=null;
	/**
	 * The select methods treat 0 and 3 alike; only 2 makes them skip the center views.
	 */
	private int tabMode;

	public MyTabControl(Context context) {
		super(context);
		// This constructor inflates nothing, so every view field stays null. The setters and
		// select methods therefore need an instance built by the two-argument constructor, as when
		// the control comes from XML.
		tabMode = 0;
	}

	public MyTabControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabMode = 0;
		LayoutInflater.from(context).inflate(R.layout.layout_my_tab_control,
				this, true);

		leftText = (TextView) findViewById(R.id.tv_tab_control_left);
		centerText = (TextView) findViewById(R.id.tv_tab_control_center);
		rightText = (TextView) findViewById(R.id.tv_tab_control_right);
		leftIndicator = findViewById(R.id.view_table_comtrol_view_left);
		centerIndicator = findViewById(R.id.view_table_comtrol_view_center);
		rightIndicator = findViewById(R.id.view_table_comtrol_view_right);

		leftTab = (RelativeLayout) findViewById(R.id.rl_tab_control_left);
		centerTab = (RelativeLayout) findViewById(R.id.rl_tab_control_center);
		rightTab = (RelativeLayout) findViewById(R.id.rl_tab_control_right);

		leftTab.setOnClickListener(new LeftTabClickListener(this));
		centerTab.setOnClickListener(new CenterTabClickListener(this));
		rightTab.setOnClickListener(new RightTabClickListener(this));

		// The left tab starts selected, matching what selectLeft shows.
		leftText.setTextColor(Color.parseColor("#38ca8d"));
		leftIndicator.setVisibility(View.VISIBLE);
	}

	final void selectLeft() {
		// With two tabs the center views are gone, so only the left and right views are updated.
		if (tabMode == 2) {
			leftText.setTextColor(Color.parseColor("#38ca8d"));
			leftIndicator.setVisibility(View.VISIBLE);

			rightText.setTextColor(Color.parseColor("#999999"));
			rightIndicator.setVisibility(View.INVISIBLE);
		} else {
			leftText.setTextColor(Color.parseColor("#38ca8d"));
			leftIndicator.setVisibility(View.VISIBLE);

			centerText.setTextColor(Color.parseColor("#999999"));
			centerIndicator.setVisibility(View.INVISIBLE);

			rightText.setTextColor(Color.parseColor("#999999"));
			rightIndicator.setVisibility(View.INVISIBLE);
		}

	}

	final void selectCenter() {
		leftText.setTextColor(Color.parseColor("#999999"));
		leftIndicator.setVisibility(View.INVISIBLE);

		centerText.setTextColor(Color.parseColor("#38ca8d"));
		centerIndicator.setVisibility(View.VISIBLE);

		rightText.setTextColor(Color.parseColor("#999999"));
		rightIndicator.setVisibility(View.INVISIBLE);
	}

	final void selectRight() {
		if (tabMode == 2) {
			leftText.setTextColor(Color.parseColor("#999999"));
			leftIndicator.setVisibility(View.INVISIBLE);

			rightText.setTextColor(Color.parseColor("#38ca8d"));
			rightIndicator.setVisibility(View.VISIBLE);
		}else{
			leftText.setTextColor(Color.parseColor("#999999"));
			leftIndicator.setVisibility(View.INVISIBLE);

			centerText.setTextColor(Color.parseColor("#999999"));
			// Also forces the center label visible in three-tab mode; selectLeft and selectCenter
			// do not touch its visibility.
			centerText.setVisibility(View.VISIBLE);
			centerIndicator.setVisibility(View.INVISIBLE);

			rightText.setTextColor(Color.parseColor("#38ca8d"));
			rightIndicator.setVisibility(View.VISIBLE);

		}
			
	}

	public void setTwoTabs(String left, String right) {
		tabMode = 2;
		leftText.setText(left);
		rightText.setText(right);
		// GONE rather than INVISIBLE, so the hidden center tab takes no space in the row.
		centerTab.setVisibility(View.GONE);
		centerIndicator.setVisibility(View.GONE);
	}

	public void setThreeTabs(String left, String center, String right) {
		// The center tab is not made visible again here, so after setTwoTabs it stays hidden even
		// though tabMode becomes 3.
		tabMode = 3;
		leftText.setText(left);
		centerText.setText(center);
		rightText.setText(right);
	}
	
	
	/**
	 * The listeners are only stored; nothing in this class calls them.
	 */
	public void setOnTabControlThreeListener(
			OnTabControlThreeListener tabControlThreelistener) {
		this.threeTabListener = tabControlThreelistener;
	}

	public void setOnTabControlTwoListener(
			OnTabControlTwoListener tabControlTwolistener) {
		this.twoTabListener = tabControlTwolistener;
	}
}
