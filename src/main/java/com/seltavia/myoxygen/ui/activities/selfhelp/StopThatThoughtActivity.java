/*
 * Lets the user type a worry and blow it apart on screen. renderLetters turns the text in the edit
 * field into one view per character inside textLayout and makes that layout clickable with
 * explodeClickListener. explode plays a sound and animates every letter toward the layout centre
 * and then out toward a point on a circle of radius 2000, attaching animationListener to the last
 * letter only. The side menu offers sharing, rating through RatingDialog, and toggling the
 * toolkit, all keyed by the id of the ToolItem passed in the intent.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.customviews.EditTextPlus;
import com.seltavia.myoxygen.ui.customviews.ImeBackListener;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingChangeListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingDialog;
import com.seltavia.myoxygen.util.AppUtils;

import java.io.IOException;

public class StopThatThoughtActivity extends SAMMenuActivity implements
		SideMenuListener, RatingChangeListener {

	LinearLayout textLayout;
	RelativeLayout editLayout;
	EditTextPlus worryInput;
	Exercise listItem;

	private ToolItem menuItem;
	/**
	 * Filled by renderLetters and read by explode; null until renderLetters has run.
	 */
	private TextViewPlus[] letterViews;

	private Animation.AnimationListener animationListener = new ClearAnimationListener(
			this);
	private View.OnClickListener explodeClickListener = new ResetClickListener(this);
	private ImeBackListener imeBackListener = new WorryTextSubmitListener(this);
	private View.OnClickListener infoClickListener = new InformationClickListener(
			this);

	public StopThatThoughtActivity() {
		super(R.string.title_self_help, R.string.empty_string, true);
	}

	/*
	 * Returns the point on a circle at the given angle in degrees. */
	private Point pointOnCircle(int cx, int cy, int radius, float angleInDegrees) {
		Point point = new Point();
		// Converts degrees to radians. With centre (100, 100), radius 2000 and 90 degrees, the
		// result is (100, 2100), which is below the centre because screen y grows downward.
		double radian = Math.PI / 180;
		int x = (int) Math.round(cx + radius * Math.cos(angleInDegrees * radian));
		int y = (int) Math.round(cy + radius * Math.sin(angleInDegrees * radian));
		point.x = x;
		point.y = y;
		return point;
	}

	final void renderLetters() {
		String txt = worryInput.getText().toString();
		// Sized to the text length, so empty input gives an empty array and explode then does
		// nothing.
		letterViews = new TextViewPlus[txt.length()];

		for (int i = 0; i < txt.length(); i++) {
			letterViews[i] = new TextViewPlus(getApplicationContext());
			letterViews[i].setCustomFont(getApplicationContext(),
					"ProximaBold.otf");
			letterViews[i]
					.setTextSize(AppUtils.dpToPx(16f, getApplicationContext()));
			letterViews[i].setText(String.valueOf(txt.charAt(i)));
			textLayout.addView(letterViews[i]);
		}
		// The listener covers the whole layout, so a tap anywhere in it, not only on a letter,
		// reaches explodeClickListener.
		textLayout.setOnClickListener(explodeClickListener);
	}

	final void explode() {
		if (letterViews.length > 0) {
			try {
				AssetFileDescriptor descriptor = getAssets().openFd(
						"sounds/boom_crash.mp3");
				MediaPlayer player = new MediaPlayer();
				player.setDataSource(descriptor.getFileDescriptor(),
						descriptor.getStartOffset(), descriptor.getLength());
				// The player already holds the data source, so the descriptor can be closed before
				// prepare.
				descriptor.close();
				player.prepare();
				// each explosion has its own player, released once the sound has played
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				player.start();

			} catch (IllegalArgumentException e) {
				// Sound failures are only logged; the letter animation below still runs.
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// center of the text layout
			int centerX = textLayout.getWidth() / 2;
			// These are in textLayout's own coordinates, like the children's getLeft and getTop,
			// so the deltas below are relative to each letter's place.
			int centerY = textLayout.getHeight() / 2;
			// angle step between letters, spread over a full circle
			int angleDegreeFactor = 360 / letterViews.length;
			// Starting at 180, 4 letters get the angles 270, 0, 90 and 180.
			int accumulate = 180;

			for (int i = 0; i < letterViews.length; i++) {

				// first part of animation set: letterViews to center layout
				int middleDx = centerX - letterViews[i].getLeft();
				// The horizontal target uses the letter's left edge, while the vertical target
				// uses its middle.
				int middleDy = centerY
						- (letterViews[i].getTop() + letterViews[i].getBottom())
						/ 2;

				TranslateAnimation middle = new TranslateAnimation(0, middleDx,
						0, middleDy);
				middle.setDuration(150); // ms

				// add degree
				accumulate = (accumulate + angleDegreeFactor) % 360;

				// get point on imaginary circle to scatter
				Point p = pointOnCircle(centerX, centerY, 2000, accumulate);
				// Subtracting the circle point from the centre reflects it through the centre. At
				// angle 270 the point is (cx, cy - 2000), which gives dx 0 and dy 2000, so the
				// letter ends 2000 pixels below.
				int dx = centerX - p.x;
				int dy = centerY - p.y;

				TranslateAnimation end = new TranslateAnimation(middleDx, dx, 0,
						dy);
				end.setDuration(800); // ms

				// merge animations
				AnimationSet set = new AnimationSet(false);
				// Passing false to the AnimationSet constructor lets each child keep its own
				// interpolator.
				set.addAnimation(middle);
				set.addAnimation(end);
				set.setDuration(950);
				// Fill after keeps each letter at its final position instead of jumping back.
				set.setFillAfter(true);

				letterViews[i].startAnimation(set);

				// listen for the end of the last letter's animation
				if (i == letterViews.length - 1)
					set.setAnimationListener(animationListener);
			}
		}
	}

	@Override
	public void onRatingChanged(float rate) {
		// Rounds up: 3.5 becomes 4, and 3.0 stays 3.
		int newRate = (int) Math.ceil(rate);
		saveRating(menuItem.getId(), newRate);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithExpander(R.layout.activity_stop_that_thought, true);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// In margin touch mode the sliding menu opens only from a drag that starts at the screen
		// edge.
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		// Written by SelfHelpListActivity from getToolItem; onResume and the side menu use its id.
		menuItem = (ToolItem) getIntent().getSerializableExtra(
				"int_extra_selfhelp_menu_item");

		// The catalog entry for this tool, used here for its advice text.
		listItem = ItemCatalog.buildItem(menuItem);

		setTitleText(menuItem.getTitle());
		setInformationText(listItem.getAdvice());
		showSideMenuFragment(SideMenuItem.SIDE_MENU_TOOL);

		textLayout = (LinearLayout) findViewById(R.id.lin_layout_textview);

		editLayout = (RelativeLayout) findViewById(R.id.rel_layout_edittext);
		editLayout.setVisibility(View.VISIBLE);

		worryInput = (EditTextPlus) findViewById(R.id.addWorryEditTextView);
		worryInput.setOnEditTextImeBackListener(imeBackListener);
		worryInput.setOnEditorActionListener(new WorryEditorActionListener(
				this));

		worryInput.setOnKeyListener(new WorryKeyListener(this));

		addInfoButton().setOnClickListener(infoClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Every resume records the visit and labels the side menu's toolkit button.
		recordAccess(menuItem.getId());

		updateToolkitButton(menuItem.getId());
	}

	@Override
	public void onSideMenuSelected(View button) {
		switch (button.getId())
		{
		case R.id.buttonSocialCloud:
			openSocialPost(menuItem.getId());
			break;

		case R.id.buttonRate:
			// This activity is set as the dialog's listener, so the chosen rating arrives in
			// onRatingChanged.
			RatingDialog ratingFragment = RatingDialog.newInstance(
					menuItem.getTitle(), menuItem.getId());
			ratingFragment.setListener(this);
			showDialog(ratingFragment, "RatingDialog");
			break;

		case R.id.buttonToolkit:
			toggleToolkit(menuItem.getId());
			break;
		}
	}
}
