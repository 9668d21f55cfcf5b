/*
 * Runs a timed muscle-relaxation round, started and stopped by taps on the inner circle. onClick
 * flips state between waiting and counting. Starting sets the circle view's range to 0..15 with
 * the mid value and marker at 5, then posts tickRunnable one second later. Stopping zeroes the
 * circle and cancels the tick, and onPause also removes it. Slider changes are stored in level
 * only while the round is waiting.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.customviews.CircleView;
import com.seltavia.myoxygen.ui.customviews.SliderValueListener;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingChangeListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingDialog;

public class MuscleRelaxationActivity extends SAMMenuActivity implements
	View.OnClickListener, SliderValueListener, SideMenuListener,
	RatingChangeListener {
	
	Exercise tool;
	
	CircleView circleView;
	
	// -1 = waiting to start, -2 = counting
	private int state;
	
	/**
	 * Reset to 0 whenever a round starts or stops; only the slider writes other values, and only
	 * in state -1.
	 */
	int level;
	
	Handler handler = new Handler();
	
	private ToolItem menuItem;
	
	public MuscleRelaxationActivity() {
		
		super(R.string.title_self_help, R.string.empty_string, true);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithExpander(R.layout.activity_muscle_relaxation, true);
    	
		ActionBar actionBar = getSupportActionBar();
		
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		
		menuItem = (ToolItem)getIntent().getSerializableExtra(
			"int_extra_selfhelp_menu_item");
		
		tool = ItemCatalog.buildItem(menuItem);
		
		setTitleText(menuItem.getTitle());
		setInformationText(tool.getAdvice());
		
		showSideMenuFragment(SideMenuItem.SIDE_MENU_TOOL);
		
		// Taps on the inner circle layout, not on the circle view, start and stop a round.
		findViewById(R.id.rel_layout_inner_circle).setOnClickListener(this);
		
		circleView = (CircleView)findViewById(R.id.muscleRelaxationCircleView);
		circleView.setOnSliderValueChangeListener(this);
		
		addInfoButton().
    		setOnClickListener(toolkitClickListener);
		
		state = -1;
		
		level = 0;
		
		circleView.setEnabled(false);
    	
    }
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Cancels the pending tick when the screen leaves the foreground.
		handler.removeCallbacks(tickRunnable);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		recordAccess(
			menuItem.getId());
		
		updateToolkitButton(
			menuItem.getId());
		
	}
	
	private View.OnClickListener toolkitClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			toggleToolkit(
				menuItem.getId());
		}
		
	};

	@Override
	public void onClick(View v) {
				
		switch (state) {
		case -1:
			// level and state are updated before the circle is reconfigured and the first tick is
			// posted one second later.
			level = 0;
			state = -2;
			circleView.setStartValue(0);
			circleView.setMinimumValue(0);
			circleView.setValue(0);
			circleView.setMaximumValue(15);
			circleView.setMidValue(5);
			circleView.setMarkerValue(5);
			circleView.setEnabled(false);
			handler.postDelayed(tickRunnable, 1000);
			break;
		case -2:
			// Stopping clears the value and marker and cancels any pending tick, so a quick start
			// followed by a stop leaves nothing queued.
			state = -1;
			level = 0;
			circleView.setValue(0);
			circleView.setMarkerValue(0);
			handler.removeCallbacks(tickRunnable);
			break;
		}
		
	}
	
	/**
	 * Built with this activity; this same instance is posted by onClick and removed by onClick and
	 * onPause.
	 */
	Runnable tickRunnable = new MuscleRelaxationTimerRunnable(this);

	@Override
	public void onValueChanged(View v, float sliderValue) {
		
		switch (state) {
		case -1:
			// The cast truncates toward zero, so 4.8 becomes 4.
			level = (int)sliderValue;
			break;
		}

	}

	/**
	 * Required by SliderValueListener; nothing happens when a touch ends.
	 */
	@Override
	public void onTouchEnd(View v) {
		
	}

	@Override
	public void onSideMenuSelected(View v) {
		
		switch (v.getId()) {
		case R.id.buttonSocialCloud:
			openSocialPost(menuItem.getId());
			break;
		case R.id.buttonRate:
			RatingDialog d = RatingDialog.newInstance(
				menuItem.getTitle(), menuItem.getId());
			d.setListener(this);
			showDialog(d, "RatingDialog");
			break;
		case R.id.buttonToolkit:
			toggleToolkit(
				menuItem.getId());
			break;
		}

	}

	@Override
	public void onRatingChanged(float rating) {
		
		int thumbRating = (int)Math.ceil(rating);
		
    	saveRating(
			menuItem.getId(), thumbRating);
		
	}

}
