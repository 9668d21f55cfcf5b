/*
 * Lets the user type up to four worries and, once at least one is entered, hides the input form
 * and turns each non-empty worry into a cloud that drifts across the cloud area. onCreate wires
 * the add button to submitThoughts, which checks the fields and calls showThoughtClouds. That
 * method measures the cloud layout, sizes and stacks one cloud per filled field and hands each new
 * cloud to animateCloud. The layout and cloud sizes are stored in fields by showThoughtClouds and
 * read by animateCloud, so that call order is required. The side menu, rating dialog and toolkit
 * button all use the menu item read from the launching intent.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.customviews.ButtonPlus;
import com.seltavia.myoxygen.ui.customviews.EditTextPlus;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingChangeListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingDialog;
import com.seltavia.myoxygen.util.AppUtils;

import java.util.Random;

public class ItsOnlyAThoughtActivity extends SAMMenuActivity implements
	SideMenuListener,
	RatingChangeListener {
	
	private ScrollView scrollView;
	private EditTextPlus worryOneEditText, worryTwoEditText,
		worryThreeEditText, worryFourEditText;
	private LinearLayout floatingCloudLayout;
	
	/**
	 * Measured size of the cloud area, set in showThoughtClouds before any cloud is animated.
	 */
	private int layoutWidth;
	private int layoutHeight;
	/**
	 * Each cloud is a quarter of layoutHeight, so four stacked clouds fill the area; cloudWidth is
	 * derived from this height.
	 */
	private int cloudHeight;
	private int cloudWidth;
	
    Exercise tool;
    
	private ToolItem menuItem;
	
	private final Random random = new Random();
	
	public ItsOnlyAThoughtActivity() {
		super(R.string.title_self_help, R.string.empty_string, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithExpander(R.layout.activity_its_only_a_thought, true);
    	
		ActionBar actionBar = getSupportActionBar();
		
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}	
    	
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		
		// menuItem is dereferenced throughout, so a launch without this extra leaves it null and
		// the calls below throw.
		menuItem = (ToolItem)getIntent().getSerializableExtra(
			"int_extra_selfhelp_menu_item");
		
		tool = ItemCatalog.buildItem(menuItem);
		
		setTitleText(menuItem.getTitle());
		setInformationText(tool.getAdvice());

		showSideMenuFragment(SideMenuItem.SIDE_MENU_TOOL);
		
    	scrollView = (ScrollView)findViewById(R.id.mainScrollView);
    	
		worryOneEditText = (EditTextPlus)findViewById(R.id.addWorryOneEditText);
		worryOneEditText.setText("");
		worryTwoEditText = (EditTextPlus)findViewById(R.id.addWorryTwoEditText);
		worryTwoEditText.setText("");
		worryThreeEditText = (EditTextPlus)findViewById(R.id.addWorryThreeEditText);
		worryThreeEditText.setText("");
		worryFourEditText = (EditTextPlus)findViewById(R.id.addWorryFourEditText);
		worryFourEditText.setText("");
		
   		ButtonPlus addThoughtsButton = (ButtonPlus)
			findViewById(R.id.buttonAddThoughts);
		addThoughtsButton.setOnClickListener(addThoughtsListener);
		
		addInfoButton().
    		setOnClickListener(floatingButtonListener);
    	
    	floatingCloudLayout = (LinearLayout)findViewById(
    		R.id.lin_layout_floating_cloud);
    	
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		recordAccess(
			menuItem.getId());
		
		updateToolkitButton(
			menuItem.getId());
		
	}
	
	private void animateCloud(View cloud, int cloudTop) {
		
		// Picks a vertical track in [0, layoutHeight - cloudHeight) so the whole cloud stays
		// inside the area; nextInt throws if that span is not positive, as when the layout has not
		// been measured yet.
		int cloudTopStart = random.nextInt(layoutHeight - cloudHeight);
		// Each pass lasts from 7000 to 26999 ms, so clouds move at different speeds.
		int duration = random.nextInt(20000) + 7000;
		int randomOffset = AppUtils.randomOffset(100);
		
		TranslateAnimation translateAnimation;
		
		// a negative offset moves the cloud left to right
		if (randomOffset < 0) {
			// Offsets are relative to the cloud's own left edge, so starting at -cloudWidth puts
			// it just off the left side and ending at layoutWidth + cloudWidth carries it past the
			// right. The Y delta is constant: the cloud sits at cloudTop in the vertical layout,
			// so shifting by cloudTopStart - cloudTop moves it onto its random track. For example,
			// track 300 with cloudTop 200 gives +100.
			translateAnimation = new TranslateAnimation(
				-cloudWidth,
				layoutWidth + cloudWidth,
				cloudTopStart - cloudTop,
				cloudTopStart - cloudTop);
		}
		else {
			// The same path reversed: the cloud enters from the right and leaves on the left.
			translateAnimation = new TranslateAnimation(
				layoutWidth + cloudWidth,
				-cloudWidth,
				cloudTopStart - cloudTop,
				cloudTopStart - cloudTop);
		}

		translateAnimation.setDuration(duration);
    	translateAnimation.setStartOffset(0);
    	translateAnimation.setRepeatMode(Animation.INFINITE);
    	translateAnimation.setRepeatCount(Animation.INFINITE);
		
    	// nextInt(10) + 3 yields 3 to 12, so over one pass the cloud ends at between 0.3 and 1.2
    	// of its size.
    	float randomScale = ((float)(random.nextInt(10) + 3))/10;
    	
    	ScaleAnimation scaleAnimation = new ScaleAnimation(1, randomScale,
    		1, randomScale);
    	scaleAnimation.setDuration(duration);
    	scaleAnimation.setStartOffset(0);
    	scaleAnimation.setRepeatMode(Animation.INFINITE);
    	scaleAnimation.setRepeatCount(Animation.INFINITE);
		
    	// false lets each child keep its own interpolator; both children get the same duration so
    	// size and position change together.
    	AnimationSet animationSet = new AnimationSet(false);
		
    	animationSet.addAnimation(scaleAnimation);
    	animationSet.addAnimation(translateAnimation);
    	animationSet.setDuration(duration);
    	animationSet.setStartOffset(0);
    	// Keeps the final transform applied when the set ends instead of snapping back to the
    	// layout position.
    	animationSet.setFillAfter(true);
    	
    	cloud.startAnimation(animationSet);
    	
	}

	final void submitThoughts() {
		
		String oneString = worryOneEditText.getText().toString().trim();
		String twoString = worryTwoEditText.getText().toString().trim();
		String threeString = worryThreeEditText.getText().toString().trim();
		String fourString = worryFourEditText.getText().toString().trim();
		
		// The joined length is zero only when all four trimmed fields are empty, so fields holding
		// only spaces count as empty.
		if ((oneString + twoString + threeString + fourString).length() <= 0) {
			showToast(getString(R.string.toast_enter_one_thought),
				Toast.LENGTH_SHORT);
		}
		else {
			scrollView.setVisibility(View.GONE);
			
			showThoughtClouds();
			
		}
		
	}
	
	@SuppressWarnings("deprecation")
	private void showThoughtClouds() {
		
		// Starts at 0 because no clouds have been added yet, so the first filled field takes the
		// top slot.
		int topOffset = 0;
		
		// The expander handle's height is excluded from the usable height, and the layout is then
		// pinned to this measured size so adding clouds does not resize it.
		layoutHeight = floatingCloudLayout.getHeight() - this.expanderView.getHandleHeight();
		layoutWidth = floatingCloudLayout.getWidth();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			layoutWidth, layoutHeight);
		floatingCloudLayout.setLayoutParams(params);
		
		String oneString = worryOneEditText.getText().toString().trim();
		String twoString = worryTwoEditText.getText().toString().trim();
		String threeString = worryThreeEditText.getText().toString().trim();
		String fourString = worryFourEditText.getText().toString().trim();
		
		// Example: layoutHeight 800 gives cloudHeight 200, so stacked clouds sit at tops 0, 200,
		// 400 and 600.
		cloudHeight = layoutHeight/4;
		cloudWidth = AppUtils.scaleValue(205, 133, cloudHeight, false);
		
		if (oneString.length() > 0) {
			RelativeLayout cloud = (RelativeLayout)getLayoutInflater().
				inflate(R.layout.view_cloud, null);
			cloud.setBackgroundResource(AppUtils.getRandomCloudDrawable());
			TextViewPlus tv = (TextViewPlus)cloud.findViewById(R.id.cloutTextView);
			tv.setText(oneString);
			cloud.setLayoutParams(new LinearLayout.LayoutParams(
				cloudWidth, cloudHeight));
			floatingCloudLayout.addView(cloud);
			animateCloud(cloud, topOffset);
		}

		if (twoString.length() > 0) {
			// The offset follows how many clouds were added above, not the field position: a
			// cloud's place in the vertical layout.
			topOffset = floatingCloudLayout.getChildCount() * cloudHeight;
			RelativeLayout cloud = (RelativeLayout)getLayoutInflater().
				inflate(R.layout.view_cloud, null);
			cloud.setBackgroundResource(AppUtils.getRandomCloudDrawable());
			TextViewPlus tv = (TextViewPlus)cloud.findViewById(R.id.cloutTextView);
			tv.setText(twoString);
			cloud.setLayoutParams(new LinearLayout.LayoutParams(
				cloudWidth, cloudHeight));
			floatingCloudLayout.addView(cloud);
			animateCloud(cloud, topOffset);
		}
		
		if (threeString.length() > 0) {
			// The same rule applies here: if only fields two and three are filled, field three
			// gets topOffset = 1 * cloudHeight.
			topOffset = floatingCloudLayout.getChildCount() * cloudHeight;
			RelativeLayout cloud = (RelativeLayout)getLayoutInflater().
				inflate(R.layout.view_cloud, null);
			cloud.setBackgroundResource(AppUtils.getRandomCloudDrawable());
			TextViewPlus tv = (TextViewPlus)cloud.findViewById(R.id.cloutTextView);
			tv.setText(threeString);
			cloud.setLayoutParams(new LinearLayout.LayoutParams(
				cloudWidth, cloudHeight));
			floatingCloudLayout.addView(cloud);
			animateCloud(cloud, topOffset);
		}
		
		if (fourString.length() > 0) {
			topOffset = floatingCloudLayout.getChildCount() * cloudHeight;
			RelativeLayout cloud = (RelativeLayout)getLayoutInflater().
				inflate(R.layout.view_cloud, null);
			cloud.setBackgroundResource(AppUtils.getRandomCloudDrawable());
			TextViewPlus tv = (TextViewPlus)cloud.findViewById(R.id.cloutTextView);
			tv.setText(fourString);
			cloud.setLayoutParams(new LinearLayout.LayoutParams(
				cloudWidth, cloudHeight));
			floatingCloudLayout.addView(cloud);
			animateCloud(cloud, topOffset);
		}
		
	}
	
    /**
     * The floating info button opens or closes the toolkit entry for this tool.
     */
    private View.OnClickListener floatingButtonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			toggleToolkit(
				menuItem.getId());

		}
		
	};

    View.OnClickListener addThoughtsListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			submitThoughts();

		}
		
	};
	
	@Override
	public void onRatingChanged(float rating) {
		
		// Rounds up, so 3.2 becomes 4 and 4.0 stays 4.
		int thumbRating = (int)Math.ceil(rating);
		
    	saveRating(
			menuItem.getId(), thumbRating);
		
	}

	@Override
	public void onSideMenuSelected(View v) {
		
		// Any view ID other than these three is ignored.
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

}
