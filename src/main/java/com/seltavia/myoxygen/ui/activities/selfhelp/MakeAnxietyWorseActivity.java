/*
 * Shows a slideshow of ten drawables, one per second, and lets the user freeze it with a touch.
 * onCreate loads the list, shows the first picture and posts rotateRunnable, which advances index
 * until the list is exhausted. onPause removes the tick and onResume reposts it unless onTouch has
 * set the paused flag. index is shared by all these paths, so a resumed slideshow continues from
 * where it stopped.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingChangeListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingDialog;

import java.util.Vector;

public class MakeAnxietyWorseActivity extends SAMMenuActivity implements
	View.OnTouchListener,
	SideMenuListener,
	RatingChangeListener {
	
	ImageView anxietyImage;
	
	/**
	 * Created while the activity is constructed, so it posts to the main thread and ticks may
	 * change views.
	 */
	Handler handler = new Handler();
	int delay = 1000;
	int index = 0;
	
	private ToolItem menuItem;
	
	private boolean paused = false;
	
	/**
	 * Raw Vector of drawable resource IDs; entry 9 is the last picture, which onTouch shows when
	 * freezing.
	 */
	Vector images;
	
	double multiplier = 1.6;
	
	public MakeAnxietyWorseActivity() {
		super(R.string.title_self_help, R.string.empty_string, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithExpander(R.layout.activity_make_anxiety_worse, true);
		
		ActionBar actionBar = getSupportActionBar();
		
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}		
		
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		
		menuItem = (ToolItem)getIntent().getSerializableExtra(
			"int_extra_selfhelp_menu_item");
		
		Exercise tool = ItemCatalog.buildItem(menuItem);
		
		setTitleText(menuItem.getTitle());
		setInformationText(tool.getAdvice());
		
		showSideMenuFragment(SideMenuItem.SIDE_MENU_TOOL);
		
		anxietyImage = (ImageView)findViewById(R.id.imageview_make_anxiety_worse);
		
		anxietyImage.setOnTouchListener(this);
		
		images = new Vector();
		
		images.add(R.drawable.belateforeverything);
		images.add(R.drawable.cannabis);
		images.add(R.drawable.donttakebreaks);
		images.add(R.drawable.drinklotsofcoffee);
		images.add(R.drawable.getadailyhangover);
		images.add(R.drawable.gowithoutsleep);
		images.add(R.drawable.junkfood);
		images.add(R.drawable.sayyestoeverything);
		images.add(R.drawable.takestimulantdrugs);
		images.add(R.drawable.tap_again);
		
		// Picture 0 appears at once, so index is already 1 when the first tick fires.
		anxietyImage.setImageResource((Integer)images.get(index));
		
		index++;
		
		handler.postDelayed(rotateRunnable, delay);
    	
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		
		handler.removeCallbacks(rotateRunnable);
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		recordAccess(
			menuItem.getId());
		
		updateToolkitButton(
			menuItem.getId());
		
		// Picks the pictures up again after a pause, unless a touch paused them; the tick onCreate
		// posted is replaced, not doubled.
		if (!paused) {
			handler.removeCallbacks(rotateRunnable);
			handler.postDelayed(rotateRunnable, delay);
		}
		
	}
	
	Runnable rotateRunnable = new Runnable() {
		
		@Override
		public void run() {
			
			// With ten pictures the ticks show indexes 1 to 9 and then stop reposting; once index
			// is 10, a tick does nothing.
			if (index < images.size()) {
				anxietyImage.setImageResource((Integer)images.get(index));
				index++;
				handler.postDelayed(this, delay);	
			}
	        
	    }

    };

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

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		
		if (v.getId() == anxietyImage.getId()) {
			
			// The first touch jumps straight to the final picture and cancels the pending tick;
			// the next touch reposts it from the unchanged index.
			if (!paused) {
				anxietyImage.setImageResource((Integer)images.get(9));
				handler.removeCallbacks(rotateRunnable);
			}
			else {
				handler.postDelayed(rotateRunnable, delay);
			}
			
			paused = !paused;
		}
		
		// Returning false leaves the event to the view's own handling.
		return false;
	}
	
}
