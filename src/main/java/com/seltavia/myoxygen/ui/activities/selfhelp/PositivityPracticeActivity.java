package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.content.PathPoint;
import com.seltavia.myoxygen.content.Thought;
import com.seltavia.myoxygen.content.ThoughtType;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.customviews.ButtonPlus;
import com.seltavia.myoxygen.ui.customviews.EditTextPlus;
import com.seltavia.myoxygen.ui.customviews.PositivityCloudView;
import com.seltavia.myoxygen.ui.customviews.PositivityListener;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingChangeListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingDialog;
import com.seltavia.myoxygen.util.AppUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * Positivity Practice Activity
 *
 * Self help screen for Positivity Practice
 */
public class PositivityPracticeActivity extends SAMMenuActivity
	implements PositivityListener, SideMenuListener, RatingChangeListener {
	/* UI variables */
	RelativeLayout cloudContainer;
	private ScrollView scrollView;
	private EditTextPlus thoughtOneEdit,
						thoughtTwoEdit,
						thoughtThreeEdit,
						thoughtFourEdit;
	private ButtonPlus addThoughtsButton;
	RelativeLayout restartLayout;
	PositivityCloudView cloudView;

	/* program variables */
	int stage;

	/* data variables */
	private ArrayList positiveThoughts,
					  negativeThoughts,
					  blankThoughts;
	private ToolItem menuItem;
	Exercise selfHelpData;

	/* UI listeners */
	private View.OnClickListener addThoughtListener = new PositivityPracticeClickListener(this), /* listener for add thoughts button */
						infoButtonListener = new PositivityPracticeInfoListener(this), /* listener for info button */
						restartListener = new PositivityPracticeNextListener(this); /* restart listener */

	public PositivityPracticeActivity() {
		super(R.string.title_self_help, R.string.empty_string, true);
	}

	/*------------------------------------------------------------------
	 *								 HELPERS
	 ------------------------------------------------------------------*/
	/**
	 * Create Thought Object
	 *
	 * @param thoughtText String
	 * @param type ThoughtType
	 */
	private Thought createThought(String thoughtText, ThoughtType type) {
		Thought thought = new Thought();
		thought.setText(thoughtText);
		thought.setType(type);
		return thought;
	}

	/**
	 * Animate view
	 *
	 * @param image View with the rating icon
	 * @param fromXDelta float
	 * @param toXDelta float
	 * @param fromYDelta float
	 * @param toYDelta float
	 * @param duration int
	 */
	private void animateView(View image, float fromXDelta, float toXDelta,
			float fromYDelta, float toYDelta, int duration) {
		TranslateAnimation translate = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		translate.setDuration(duration);

		// add fading effect
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		alpha.setInterpolator(new AccelerateInterpolator());
		alpha.setDuration(duration);

		// create the animation set
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(translate);
		set.addAnimation(alpha);
		image.setAnimation(set);
		// The listener is attached to the set, so it reports the combined move and fade rather
		// than each part.
		set.setAnimationListener(new PositivityPracticeAnimationListener(this));
	}

	/**
	 * Returns true if negativeThoughts contains given string
	 *
	 * @param text String
	 */
	private boolean containsNegativeThought(String text) {
		boolean contains = false;
		/* trim surrounding whitespaces */
		text = text.trim();
		// Input is trimmed and compared ignoring case against stored negatives, which are trimmed
		// when added, so " Sad" matches "sad". An empty list gives false.
		for(int a=0; a<negativeThoughts.size(); a++) {
			String current = ((Thought)negativeThoughts.get(a)).getText();
			if(text.equalsIgnoreCase(current)) {
				contains = true;
				break;
			}
		}

		return contains;
	}

	/**
	 * Add thought entered by user as negative thought
	 */
	final void addNegativeThoughts() {
		/* get thoughts */
		final String thought1 = thoughtOneEdit.getText().toString(),
						thought2 = thoughtTwoEdit.getText().toString(),
						thought3 = thoughtThreeEdit.getText().toString(),
						thought4 = thoughtFourEdit.getText().toString();

		/* add thoughts and change edittext hints */
		if(thought1.length() > 0)
			negativeThoughts.add(createThought(thought1.trim(), ThoughtType.THOUGHT_NEGATIVE));

		if(thought2.length() > 0)
			negativeThoughts.add(createThought(thought2.trim(), ThoughtType.THOUGHT_NEGATIVE));

		if(thought3.length() > 0)
			negativeThoughts.add(createThought(thought3.trim(), ThoughtType.THOUGHT_NEGATIVE));

		if(thought4.length() > 0)
			negativeThoughts.add(createThought(thought4.trim(), ThoughtType.THOUGHT_NEGATIVE));

		/* change utility variables */
		thoughtOneEdit.setHint(R.string.add_positive_thought);
		thoughtOneEdit.requestFocus();
		thoughtOneEdit.setText("");
		thoughtTwoEdit.setHint(R.string.add_another_positive_thought);
		thoughtTwoEdit.setText("");
		thoughtThreeEdit.setHint(R.string.add_another_positive_thought);
		thoughtThreeEdit.setText("");
		thoughtFourEdit.setHint(R.string.add_another_positive_thought);
		thoughtFourEdit.setText("");
		addThoughtsButton.setText(R.string.btn_add_negative_thoughts);
		// stage becomes 1 once this runs, even if all four fields were blank; in that case no
		// negative thought is stored but the screen still switches to positive entry. onCreate
		// starts stage at 2.
		stage = 1;
	}

	/**
	 * Add new thought to game
	 */
	final void addPositiveThoughts() {
		/* for starting, add the words that were just entered by user */
		/* get thoughts */
		final String thought1 = thoughtOneEdit.getText().toString(),
						thought2 = thoughtTwoEdit.getText().toString(),
						thought3 = thoughtThreeEdit.getText().toString(),
						thought4 = thoughtFourEdit.getText().toString();
		String negativeList = "";

		// check if empty
		boolean empty = (thought1.length() <= 0 &&
						  thought2.length() <= 0 &&
						  thought3.length() <= 0 &&
						  thought4.length() <= 0);
		// check if positive thought already added as negative thought
		if(thought1.length() > 0 && containsNegativeThought(thought1)) {
			negativeList = thought1;
		}

		if(thought2.length() > 0 && containsNegativeThought(thought2)) {
			if(negativeList.length() > 0) {
				negativeList += ", " + thought2;
			}else
				negativeList = thought2;
		}

		if(thought3.length() > 0 && containsNegativeThought(thought3)) {
			if(negativeList.length() > 0) {
				negativeList += ", " + thought3;
			}else
				negativeList = thought3;
		}

		if(thought4.length() > 0 && containsNegativeThought(thought4)) {
			if(negativeList.length() > 0) {
				// Matches are joined with ", " except the fourth, which is joined with " and ". If
				// thoughts 1, 2 and 4 repeat, the toast reads "a, b and d already added as
				// negative thought.". If only 1 and 3 repeat, it reads "a, c".
				negativeList += " and " + thought4;
			}else
				negativeList = thought4;
		}

		/* check if text entered */
		if(empty) {
			// hide keyboard here
			hideKeyboard(thoughtOneEdit.getWindowToken());

			// notify user
			showToast(getString(R.string.toast_enter_atleast_one_thoughts),
					Toast.LENGTH_SHORT);
		}else if(negativeList.length() > 0) {
			showToast(negativeList + " already added as negative thought.",
							Toast.LENGTH_SHORT);
		}else {
			/* add thought(s) to thought list */
			if(thought1.length() > 0)
				positiveThoughts.add(createThought(thought1, ThoughtType.THOUGHT_POSITIVE));

			if(thought2.length() > 0)
				positiveThoughts.add(createThought(thought2, ThoughtType.THOUGHT_POSITIVE));

			if(thought3.length() > 0)
				positiveThoughts.add(createThought(thought3, ThoughtType.THOUGHT_POSITIVE));

			if(thought4.length() > 0)
				positiveThoughts.add(createThought(thought4, ThoughtType.THOUGHT_POSITIVE));

			/* hide layout and start the game */
			thoughtOneEdit.setVisibility(View.GONE);
			thoughtTwoEdit.setVisibility(View.GONE);
			thoughtThreeEdit.setVisibility(View.GONE);
			thoughtFourEdit.setVisibility(View.GONE);
			addThoughtsButton.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);

			/* calculate view layout */
			layoutCloud();
		}
	}

	final void layoutCloud() {
		/* list all thoughts into one arraylist */
		ArrayList thoughts = new ArrayList<>();
		thoughts.addAll(positiveThoughts);
		thoughts.addAll(negativeThoughts);
		thoughts.addAll(blankThoughts);
		/* shuffle array */
		ArrayList shuffledIndices = AppUtils.shuffledIndices(thoughts.size());

		/* now put in in actual array */
		Thought[] thoughtArray = new Thought[thoughts.size()];
		for(int a=0; a<thoughts.size(); a++) {
			// thoughtArray[a] takes the thought at the a-th shuffled position, so the array has
			// the merged list's length. The 3 to 7 blanks mean it is never empty, even when the
			// user entered nothing.
			thoughtArray[a] = (Thought)thoughts.get((Integer)shuffledIndices.get(a));
		}

		/* set thoughts in cloudView and start animation */
		boolean canStart = cloudView.setPositivities(thoughtArray);

		// Keep-screen-on is set only while the cloud animates. It is cleared both on this failure
		// path and in onCloudEmpty.
		if(canStart) {
			cloudView.start();
			cloudView.setKeepScreenOn(true);
		}else {
			/* not enough memory: show a message instead of the cloud */
			cloudView.setVisibility(View.GONE);
			cloudView.setKeepScreenOn(false);
			restartLayout.setVisibility(View.VISIBLE);
			TextView emptyTextView = (TextView)restartLayout.findViewById(R.id.emptyTextView);
			emptyTextView.setText(getString(R.string.low_memory));
			// The restart listener is removed so that tapping the low-memory message does not
			// restart the exercise.
			restartLayout.setOnClickListener(null);
		}
	}

	/*------------------------------------------------------------------
	 * 								Callbacks
	 ------------------------------------------------------------------*/
	/**
	 * Called when user clicks OK button in the rating dialog
	 */
	@Override
	public void onRatingChanged(float newRating) {
		// Math.ceil rounds a fractional rating up: 3.5 becomes 4, 0.1 becomes 1.
		int rating = (int)Math.ceil(newRating);
		saveRating(menuItem.getId(), rating);
	}

	@Override
	public void onCloudEmpty(int frameDelay) {
		cloudView.setVisibility(View.GONE);
		cloudView.setKeepScreenOn(false);

		/* show the layout */
		restartLayout.setVisibility(View.VISIBLE);
	}

	@Override
	@SuppressLint("NewApi")
	public void onCloudTapped(Thought thought, PathPoint placement, int duration) {
		// Only positive thoughts get a rating icon; negative and blank placements add nothing.
		if(thought.getType() == ThoughtType.THOUGHT_POSITIVE) {
			// setBackground is used only above API level 16; level 16 and below use
			// setBackgroundDrawable.
			ImageView ratingIcon = new ImageView(getApplicationContext());
			/* set rating icon */
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
				ratingIcon.setBackground(getResources().getDrawable(R.drawable.ic_rating_full));
			else
				ratingIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rating_full));

			// The icon starts at the placement point and moves 40 dp right and 120 dp up (3 × 40)
			// over 2000 ms while fading out.
			float icon_offset = AppUtils.dpToPx(40.0f, getApplicationContext());
			float fromXDelta = placement.getX(),
				  toXDelta = fromXDelta + icon_offset,
				  fromYDelta = placement.getY(),
				  toYDelta = fromYDelta - (icon_offset*3.0f);

			// An icon still left as the last child is removed first, so repeated positive
			// placements do not pile up icons. A last child of any other type is left alone.
			View lastView = cloudContainer.getChildAt(cloudContainer.getChildCount() - 1);
			if(lastView instanceof ImageView)
				cloudContainer.removeView(lastView);

			/* add the view */
			cloudContainer.addView(ratingIcon);
			animateView(ratingIcon, fromXDelta,
						toXDelta,
						fromYDelta,
						toYDelta,
						2000);
		}
	}

	/*------------------------------------------------------------------
	 * 							OVERRIDDEN METHODS
	 ------------------------------------------------------------------*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithExpander(R.layout.activity_positivity_practice, true);

		/* enable ActionBar app icon to behave as action to toggle nav drawer
		 */
		final ActionBar actionBar = getSupportActionBar();
		if(actionBar != null)
			actionBar.setDisplayHomeAsUpEnabled(true);

		/* set the touch mode so that sliding drawer only works on edge */
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		/* setup UI objects */
		Intent intent = getIntent();
		// The launching intent must carry the ToolItem under this key. menuItem is read by
		// onResume, onRatingChanged and the side menu, and a missing extra makes getTitle below
		// throw.
		menuItem = (ToolItem)intent.getSerializableExtra("int_extra_selfhelp_menu_item");
		selfHelpData = ItemCatalog.buildItem(menuItem);
		setTitleText(menuItem.getTitle());
		setInformationText(selfHelpData.getAdvice());
		showSideMenuFragment(SideMenuItem.SIDE_MENU_TOOL);

		/* program variables */
		stage = 2;

		/* setup the data variables */
		positiveThoughts = new ArrayList();
        negativeThoughts = new ArrayList();
        blankThoughts = new ArrayList();

        /* we need a random number of 'blanks' (3 to 7) */
       int num_of_blanks = (new Random().nextInt(5))
    		   	+ 3;
       for(int a=0; a<num_of_blanks; a++) {
    	   blankThoughts.add(createThought("", ThoughtType.THOUGHT_BLANK));
       }

		/* setup the UI */
		cloudContainer = (RelativeLayout)findViewById(R.id.mainRelativeLayout);
		scrollView = (ScrollView)findViewById(R.id.mainScrollView);
		thoughtOneEdit = (EditTextPlus)findViewById(R.id.addThoughtOneEditText);
		thoughtTwoEdit = (EditTextPlus)findViewById(R.id.addThoughtTwoEditText);
		thoughtThreeEdit = (EditTextPlus)findViewById(R.id.addThoughtThreeEditText);
		thoughtFourEdit = (EditTextPlus)findViewById(R.id.addThoughtFourEditText);
		addThoughtsButton = (ButtonPlus)findViewById(R.id.buttonAddThoughts);
		addThoughtsButton.setOnClickListener(addThoughtListener);
		cloudView = (PositivityCloudView)findViewById(R.id.positivityCloudView);
		cloudView.setOnAnimationFinishListener(this);

		restartLayout = (RelativeLayout)findViewById(R.id.restartPositivityPractise);
		// The restart layout stays hidden until the cloud empties or fails to start.
		restartLayout.setVisibility(View.GONE);
		restartLayout.setOnClickListener(restartListener);

		// setup info button listener
		addInfoButton().setOnClickListener(infoButtonListener);
	}

	@SuppressLint("NewApi")
	@Override
	public void onDetachedFromWindow() {
	   super.onDetachedFromWindow();
	   /* recycle the resources */
	   cloudView.recycleBitmaps();

	   // JELLY_BEAN is API level 16, the first level with setBackground. Cloud bitmaps and
	   // background are released when the view is detached.
	   if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		   cloudView.setBackground(null);
	   else
		   cloudView.setBackgroundDrawable(null);
	}

	@Override
	protected void onResume() {
		super.onResume();

	   /* record the visit (the toolkit's "Most recent" order) */
		recordAccess(menuItem.getId());

        /* label the side menu's toolkit button */
		updateToolkitButton(menuItem.getId());
	}

    /**
     * This is called from side menu buttons
     */
    @Override
    public void onSideMenuSelected(View v) {
    	switch(v.getId()) {
    		case R.id.buttonSocialCloud:
    			openSocialPost(menuItem.getId());
    			break;

    		case R.id.buttonToolkit:
            	// return to toolkit
            	toggleToolkit(menuItem.getId());
    			break;

    		case R.id.buttonRate:
    			/* open rating dialog */
    			final RatingDialog dialog = RatingDialog.newInstance(menuItem.getTitle(), menuItem.getId());
				// The chosen value comes back to this activity through onRatingChanged.
				dialog.setListener(this);
				showDialog(dialog, "RatingDialog");
    			break;
    	}
    }
}
