/*
 * Base activity for the app's screens, built on the sliding-menu fragment activity. onCreate puts
 * a centred custom title, taken from titleResId, into the action bar. setContentViewWithExpander
 * can overlay an ExpanderView holding the info text on the content layout, and that expander is
 * opened each time the window gains focus while it is enabled. Back closes an open expander first
 * and otherwise leaves with a right-slide animation. onStart and onStop report screen views to
 * Flurry, except that the screen titled R.string.title_sam starts and ends the analytics session
 * instead. Toast, dialog, title-text and info-button helpers are offered to subclasses.
 */
package com.seltavia.myoxygen.ui.activities;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.ui.customviews.ButtonPlus;
import com.seltavia.myoxygen.ui.customviews.ExpanderView;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;
import com.seltavia.myoxygen.util.AppUtils;

public class SAMTitleActivity extends SlidingFragmentActivity {

	/**
	 * Supplied by subclass constructors; a title that equals R.string.empty_string or is not above
	 * zero is never logged.
	 */
	protected int titleResId, infoTextResId;
	/**
	 * Also read by onWindowFocusChanged, which opens expanderView whenever this is true.
	 */
	private boolean expanderEnabled;
	public ExpanderView expanderView;
	private View actionBarView;
	
	public SAMTitleActivity(int titleResId, int infoTextResId) {
		this.titleResId = titleResId;
		this.infoTextResId = infoTextResId;
	}

	/**
	 * Sets content view, optionally with the expander view on top of it.
	 * 
	 * @param layoutId			: layout id of the activity
	 * @param expanderEnabled	: whether using expander
	 */
	public void setContentViewWithExpander(int layoutId, boolean expanderEnabled) {
		this.expanderEnabled = expanderEnabled;
		RelativeLayout rootLayout;
		
		if (expanderEnabled) {
			LayoutInflater inflater = getLayoutInflater();
			expanderView = (ExpanderView) inflater.inflate(R.layout.layout_cloud, null);
		
			TextViewPlus textView = (TextViewPlus) expanderView.findViewById(R.id.informationText);
			// An empty info string hides the text view instead of showing a blank area.
			String info = getString(infoTextResId);
			if (!info.isEmpty()) {
				textView.setVisibility(View.VISIBLE);
				textView.setText(info);
			} else {
				textView.setVisibility(View.GONE);
			}
		
			// The root of the activity layout must be a RelativeLayout for this cast.
			rootLayout = (RelativeLayout) inflater.inflate(layoutId, null);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			expanderView.setLayoutParams(params);
			
			int childCount = rootLayout.getChildCount();
			// Adding at index childCount places the expander after all existing children, so it
			// draws above them.
			rootLayout.addView(expanderView, childCount);
			super.setContentView(rootLayout);
		} else {
			// expanderView is not created on this path, so setInformationText and
			// setExpanderVisible have no view to act on unless an earlier call created one.
			super.setContentView(layoutId);
		}
	}
	
	@SuppressLint("CommitTransaction")
	public void showDialog(DialogFragment newFragment, String tag) {
		// The tag lets the dialog be found later through the support fragment manager.
		newFragment.show(getSupportFragmentManager(), tag);
	}
	
	public void setInformationText(String text) {
		// Does nothing when there is no expander; otherwise the text view is made visible even if
		// it was hidden for empty info.
		if (expanderView != null) {
			TextViewPlus textView = (TextViewPlus) expanderView.findViewById(R.id.informationText);
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		}
	}
	
	public void showToast(String text, int duration) {
		showToastWithGravity(text, duration, Gravity.CENTER_VERTICAL);
	}
	
	protected void showToastWithGravity(String text, int duration, int gravity) {
		// Inflate the Layout
		LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_sam_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
 
        // Set the Text to show in TextView
        TextViewPlus text_message = (TextViewPlus) layout.findViewById(R.id.text);
        text_message.setText(text);
                                
        // Toast...
        Toast toast = new Toast(getApplicationContext());
        int yOffset = 0;
        // Only top and bottom gravity get a vertical offset, 40 dp converted with the system
        // density; density 2.0 gives 80 pixels. Centred toasts keep offset 0.
        if (gravity == Gravity.BOTTOM || gravity == Gravity.TOP) {
        	final float scale = Resources.getSystem().getDisplayMetrics().density;
            yOffset = (int) (40 * scale);
        }
        toast.setGravity(gravity, 0, yOffset);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
	}
	
	public void setTitleText(String title) {
		// actionBarView exists only after onCreate, so earlier calls are ignored.
		if (actionBarView != null) {
			TextViewPlus titleText = (TextViewPlus) actionBarView.findViewById(R.id.titleTextView);
			titleText.setText(title);
		}
	}
	
	public void setExpanderVisible(boolean visible) {
		// Updating the flag also decides whether the next window focus gain reopens the expander.
		expanderEnabled = visible;

		if (expanderView != null) {
			if (visible)
				expanderView.setVisibility(View.VISIBLE);
			else
				expanderView.setVisibility(View.GONE);
		}
	}
	
	protected void closeActivity() {
		this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	protected ButtonPlus addInfoButton() {
		
		RelativeLayout mainRelativeLayout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);
		// Builds a 65 dp square button with 6 dp margins, pinned to the bottom-right corner of
		// mainRelativeLayout, which the current layout must contain.
		int size = Math.round(AppUtils.dpToPx(65, this.getApplicationContext()));
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.height = size;
		param.width = size;
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		int margin = Math.round(AppUtils.dpToPx(6, this.getApplicationContext()));
		param.setMargins(margin, margin, margin, margin);
		
		ButtonPlus infoButton = new ButtonPlus(this.getApplicationContext());		
		infoButton.setLayoutParams(param);
		infoButton.setBackgroundResource(R.drawable.selector_info);
		
		mainRelativeLayout.addView(infoButton);
		
		return infoButton;
	}
	
	/**
	 * Closes the open expander first, otherwise leaves the activity.
	 */
	@Override
	public void onBackPressed() {
		
		if (expanderView != null && expanderView.isOpen()) {
			expanderView.setOpen(false);
		} else {
			super.onBackPressed();	
			// closeActivity runs after the base handling to apply the right-slide exit animation.
			closeActivity();
		}
	}
	
	/**
	 * Initialize actionbar view
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBarView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.actionbar_title, null);		
		TextViewPlus titleText = (TextViewPlus) actionBarView.findViewById(R.id.titleTextView);
		// The title is padded with one space on each side.
		titleText.setText(" " + getString(titleResId)+" ");
		
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.gravity = Gravity.CENTER;
		actionBarView.setLayoutParams(layout);
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(true);
			// The custom view takes the place of the standard title, which is switched off below.
			actionBar.setCustomView(actionBarView);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		boolean callSuper = true;
		
		switch (item.getItemId()) {
			case android.R.id.home:	
				// The home button closes with the right-slide animation and consumes the event.
				closeActivity();
				callSuper = false;
				break;
		}

		if (callSuper)
			return super.onOptionsItemSelected(item);
		else
			return true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Each screen with a real title logs a view event named by its title string. The main
		// screen, title_sam, starts the session instead, and onStop ends the session only for that
		// screen.
		if (titleResId > 0 && titleResId != R.string.empty_string) {
			if (titleResId != R.string.title_sam)
				FlurryAgent.logEvent(getString(titleResId));
			else 
				FlurryAgent.onStartSession(this);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (titleResId > 0 && titleResId != R.string.empty_string) {
			if (titleResId == R.string.title_sam) 
				FlurryAgent.onEndSession(this);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Runs on every focus gain, for example after a dialog closes, so an enabled expander is
		// reopened each time.
		if (hasFocus && expanderEnabled) {
			expanderView.open();
		}
    }
}
