/*
 * Shows a grid of twelve square images and opens an image editor for whichever one is tapped.
 * onCreate reads the ToolItem from the launching intent, builds its Exercise through ItemCatalog
 * for the title and advice text, sizes the image views from the screen width, and starts one
 * PicturePeaceImageTask per view to load its drawable. A tap starts ImageEditorActivity with the
 * image's index (0 to 11) as an extra. Side menu buttons lead to social posting, the toolkit or a
 * rating dialog, and menuItem's id keys each of these, along with the visit recorded in onResume.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.customviews.RoundedImageView;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingChangeListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingDialog;
import com.seltavia.myoxygen.util.AppUtils;

/**
 * Picture Peace Activity
 * 
 * Activity that implements the Picture Peace exercise
 * for Self Help.
 * 
 */
public class PicturePeaceActivity extends SAMMenuActivity implements 
										View.OnClickListener, SideMenuListener, 
										RatingChangeListener {
	/**
	 * Built from menuItem in onCreate and read only there, for the advice text.
	 */
	private Exercise menuItemInfo;
	/**
	 * Set once in onCreate from the intent extra; onResume, onRatingChanged and onSideMenuSelected
	 * all dereference it, so it must be non-null before they run.
	 */
	private ToolItem menuItem;
	/* UI elements */
	private RoundedImageView imageZero,
							 imageOne,
							 imageTwo,
							 imageThree,
							 imageFour,
							 imageFive,
							 imageSix,
							 imageSeven,
							 imageEight,
							 imageNine,
							 imageTen,
							 imageEleven;
	/**
	 * Looked up in onCreate; its clicks go to a PicturePeaceHideListener that holds this activity.
	 */
	RelativeLayout tutorialLayout;
	

	/* Constant values */
	int imageSize;

	/* listener for info button */
	private View.OnClickListener infoButtonListener = new PicturePeaceToggleListener(this);
	
	/**
	 * Passes the self-help title string, the empty string resource and true to SAMMenuActivity.
	 */
	public PicturePeaceActivity() {
		super(R.string.title_self_help, R.string.empty_string, true);
	}
	
	/*------------------------------------------------------------------
	 *							HELPERS
	 ------------------------------------------------------------------*/
	/**
	 * Resize and load imageviews, and setup listeners
	 */
	private void setupImageViews() {
		/* get views and set click listeners */
		imageZero = (RoundedImageView)findViewById(R.id.imageZero);
		// Every image uses this activity as its click listener, so onClick tells them apart by
		// view id; an id absent from the layout makes findViewById return null and this call
		// throw.
		imageZero.setOnClickListener(this);
		imageOne = (RoundedImageView)findViewById(R.id.imageOne);
		imageOne.setOnClickListener(this);
		imageTwo = (RoundedImageView)findViewById(R.id.imageTwo);
		imageTwo.setOnClickListener(this);
		imageThree = (RoundedImageView)findViewById(R.id.imageThree);
		imageThree.setOnClickListener(this);
		imageFour = (RoundedImageView)findViewById(R.id.imageFour);
		imageFour.setOnClickListener(this);
		imageFive = (RoundedImageView)findViewById(R.id.imageFive);
		imageFive.setOnClickListener(this);
		imageSix = (RoundedImageView)findViewById(R.id.imageSix);
		imageSix.setOnClickListener(this);
		imageSeven = (RoundedImageView)findViewById(R.id.imageSeven);
		imageSeven.setOnClickListener(this);
		imageEight = (RoundedImageView)findViewById(R.id.imageEight);
		imageEight.setOnClickListener(this);
		imageNine = (RoundedImageView)findViewById(R.id.imageNine);
		imageNine.setOnClickListener(this);
		imageTen = (RoundedImageView)findViewById(R.id.imageTen);
		imageTen.setOnClickListener(this);
		imageEleven = (RoundedImageView)findViewById(R.id.imageEleven);
		imageEleven.setOnClickListener(this);
		
		/* get screen width */
		int[] screenSize = AppUtils.getScreenSize(getApplicationContext());
		// Only the first element of the returned array is used, as the width.
		int screenWidth = screenSize[0];
		
		/* now define image size */
		/* image views are square, three per row. A tenth of the screen width
		 * is kept for padding, and a quarter of that is used as the margin
		 * between images */
		int hPadding = screenWidth/10;
		// Integer arithmetic, for example a width of 1080 gives hPadding 108, hSpacePadding 27 and
		// imageSize (1080 - 108) / 3 = 324; a row then takes 27 + 3 * 324 + 3 * 27 = 1080, filling
		// the width exactly when hPadding divides by 4 and leaving a few pixels over otherwise.
		int hSpacePadding = (hPadding)/4;
		imageSize = (screenWidth - hPadding)/3;
		
		// Each view gets its own params object because margins differ by position: the first
		// column (zero, three, six, nine) also gets a left margin, and only the top row gets a top
		// margin.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		layoutParams.leftMargin = hSpacePadding;
		layoutParams.rightMargin = hSpacePadding;
		layoutParams.topMargin = hSpacePadding;
		layoutParams.bottomMargin = hSpacePadding;
		imageZero.setLayoutParams(layoutParams);
		
		// Second and third columns carry no left margin, since the right margin of the image
		// before them already makes the gap.
		layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		layoutParams.rightMargin = hSpacePadding;
		layoutParams.topMargin = hSpacePadding;
		layoutParams.bottomMargin = hSpacePadding;
		imageOne.setLayoutParams(layoutParams);
		
		layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		layoutParams.rightMargin = hSpacePadding;
		layoutParams.topMargin = hSpacePadding;
		layoutParams.bottomMargin = hSpacePadding;
		imageTwo.setLayoutParams(layoutParams);
		
		// From the second row on there is no top margin; the bottom margin of the row above
		// separates the rows, keeping vertical gaps equal to horizontal ones.
		layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		layoutParams.leftMargin = hSpacePadding;
		layoutParams.rightMargin = hSpacePadding;
		layoutParams.bottomMargin = hSpacePadding;
		imageThree.setLayoutParams(layoutParams);
		
		layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		layoutParams.rightMargin = hSpacePadding;
		layoutParams.bottomMargin = hSpacePadding;
		imageFour.setLayoutParams(layoutParams);
		
		layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		layoutParams.rightMargin = hSpacePadding;
		layoutParams.bottomMargin = hSpacePadding;
		imageFive.setLayoutParams(layoutParams);
		
		layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		layoutParams.leftMargin = hSpacePadding;
		layoutParams.rightMargin = hSpacePadding;
		layoutParams.bottomMargin = hSpacePadding;
		imageSix.setLayoutParams(layoutParams);
		
		layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		layoutParams.rightMargin = hSpacePadding;
		layoutParams.bottomMargin = hSpacePadding;
		imageSeven.setLayoutParams(layoutParams);
		
		layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		layoutParams.rightMargin = hSpacePadding;
		layoutParams.bottomMargin = hSpacePadding;
		imageEight.setLayoutParams(layoutParams);
		
		layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		layoutParams.leftMargin = hSpacePadding;
		layoutParams.rightMargin = hSpacePadding;
		layoutParams.bottomMargin = hSpacePadding;
		imageNine.setLayoutParams(layoutParams);
		
		layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		layoutParams.rightMargin = hSpacePadding;
		layoutParams.bottomMargin = hSpacePadding;
		imageTen.setLayoutParams(layoutParams);
		
		layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		layoutParams.rightMargin = hSpacePadding;
		layoutParams.bottomMargin = hSpacePadding;
		imageEleven.setLayoutParams(layoutParams);
		
		// load images from drawable
		new PicturePeaceImageTask(this, imageZero).execute(R.drawable.img_sqr_picture_peace0);
		new PicturePeaceImageTask(this, imageOne).execute(R.drawable.img_sqr_picture_peace1);
		new PicturePeaceImageTask(this, imageTwo).execute(R.drawable.img_sqr_picture_peace2);
		new PicturePeaceImageTask(this, imageThree).execute(R.drawable.img_sqr_picture_peace3);
		new PicturePeaceImageTask(this, imageFour).execute(R.drawable.img_sqr_picture_peace4);
		new PicturePeaceImageTask(this, imageFive).execute(R.drawable.img_sqr_picture_peace5);
		new PicturePeaceImageTask(this, imageSix).execute(R.drawable.img_sqr_picture_peace6);
		new PicturePeaceImageTask(this, imageSeven).execute(R.drawable.img_sqr_picture_peace7);
		new PicturePeaceImageTask(this, imageEight).execute(R.drawable.img_sqr_picture_peace8);
		new PicturePeaceImageTask(this, imageNine).execute(R.drawable.img_sqr_picture_peace9);
		new PicturePeaceImageTask(this, imageTen).execute(R.drawable.img_sqr_picture_peace10);
		new PicturePeaceImageTask(this, imageEleven).execute(R.drawable.img_sqr_picture_peace11);
	}
	
	/**
	 * Append a spacer view as tall as the menu handle to the main layout
	 */
	private void addBottomPadding() {
		// expanderView comes from the superclass and is expected to exist once
		// setContentViewWithExpander has run.
		int handleHeight = expanderView.getHandleHeight();
		LinearLayout mainLayout = (LinearLayout)findViewById(R.id.mainLLayout);
		View fill = new View(getApplicationContext());
		// A 10 px wide spacer as tall as the handle; addView puts it after every existing child of
		// mainLLayout.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, handleHeight);
		fill.setLayoutParams(layoutParams);
		mainLayout.addView(fill);
	}
	
	/*------------------------------------------------------------------
	 * 							CALLBACKS
	 ------------------------------------------------------------------*/
	/**
	 * Called when user clicks OK button in the rating dialog
	 */
	@Override
	public void onRatingChanged(float newRating) {
		// Rounds up before saving, so 3.2 and 4.0 both become 4 and 0.1 becomes 1; the value is
		// stored under menuItem's id.
		int rating = (int)Math.ceil(newRating);
		saveRating(menuItem.getId(), rating);
	}
	
	/**
	 * Handles taps on all twelve grid images.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, ImageEditorActivity.class);
		// An id outside the twelve cases adds no extra, yet the editor is still started below
		// without an image number.
		switch(v.getId()) {
			case R.id.imageZero:
				intent.putExtra("int_extra_selfhelp_picture_peace_image_number", 0);
				break;
				
			case R.id.imageOne:
				intent.putExtra("int_extra_selfhelp_picture_peace_image_number", 1);
				break;
				
			case R.id.imageTwo:
				intent.putExtra("int_extra_selfhelp_picture_peace_image_number", 2);
				break;
				
			case R.id.imageThree:
				intent.putExtra("int_extra_selfhelp_picture_peace_image_number", 3);
				break;
				
			case R.id.imageFour:
				intent.putExtra("int_extra_selfhelp_picture_peace_image_number", 4);
				break;
				
			case R.id.imageFive:
				intent.putExtra("int_extra_selfhelp_picture_peace_image_number", 5);
				break;
				
			case R.id.imageSix:
				intent.putExtra("int_extra_selfhelp_picture_peace_image_number", 6);
				break;
				
			case R.id.imageSeven:
				intent.putExtra("int_extra_selfhelp_picture_peace_image_number", 7);
				break;
				
			case R.id.imageEight:
				intent.putExtra("int_extra_selfhelp_picture_peace_image_number", 8);
				break;
				
			case R.id.imageNine:
				intent.putExtra("int_extra_selfhelp_picture_peace_image_number", 9);
				break;
				
			case R.id.imageTen:
				intent.putExtra("int_extra_selfhelp_picture_peace_image_number", 10);
				break;
				
			case R.id.imageEleven:
				intent.putExtra("int_extra_selfhelp_picture_peace_image_number", 11);
				break;
		}
		
		// Opens the editor on top of this activity; the grid stays in place and is shown again on
		// return.
		startActivity(intent);
	}

	/*------------------------------------------------------------------
	 * 							OVERRIDDEN METHODS
	 ------------------------------------------------------------------*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass must be set up before the expander layout is installed, and the layout
		// must be in place before any findViewById in this method.
		super.onCreate(savedInstanceState);
		setContentViewWithExpander(R.layout.activity_picture_peace, true);

		// enable ActionBar app icon to behave as action to toggle nav drawer
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        /* set the touch mode so that sliding drawer only works on edge */
     	getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
         
         Intent intent = getIntent();
         // getSerializableExtra returns null when the extra is missing, which would make the
         // getTitle call below throw a NullPointerException.
         menuItem = (ToolItem)intent.getSerializableExtra("int_extra_selfhelp_menu_item");
         menuItemInfo = ItemCatalog.buildItem(menuItem);
         setTitleText(menuItem.getTitle());
         setInformationText(menuItemInfo.getAdvice());
         showSideMenuFragment(SideMenuItem.SIDE_MENU_TOOL);
         
         /* setup the imageviews */
         setupImageViews();
         
      	/* setup the tutorial layout */
     	tutorialLayout = (RelativeLayout)findViewById(R.id.tutorialLayout);
     	// Tapping anywhere on the tutorial overlay goes to the hide listener, which receives this
     	// activity.
     	tutorialLayout.setOnClickListener(new PicturePeaceHideListener(this));
     	
     	// setup info button listener
     	addInfoButton().setOnClickListener(infoButtonListener);
     	
     	// This must run after setContentViewWithExpander, which provides mainLLayout, and it needs
     	// expanderView for the spacer height.
     	addBottomPadding();
	}
	
    /**
     * Runs after onCreate on each return to the screen, so the visit is recorded on every resume,
     * not only on first launch.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	/* record the visit (the toolkit's "Most recent" order) */
 		recordAccess(menuItem.getId());
    	/* label the side menu's toolkit button */
 		updateToolkitButton(menuItem.getId());
    }
	
    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
	public void onPause() {
		super.onPause();
	}
    
    /**
     * This is called from side menu buttons
     */
    @Override
    public void onSideMenuSelected(View v) {
    	// Ids other than the three handled here are ignored.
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
				// Registering this activity means the dialog's OK reaches onRatingChanged, which
				// saves the rounded rating.
				dialog.setListener(this);
				// The dialog is shown under the tag "RatingDialog".
				showDialog(dialog, "RatingDialog");
    			break;
    	}
    }
    
	/**
	 * All twelve views were assigned in setupImageViews during onCreate, so each is non-null here
	 * provided onCreate completed.
	 */
	@Override
    protected void onDestroy() {
        super.onDestroy();
        
        /* recycle imageviews */
        imageZero.recycleBitmap();
        // The bitmaps are released only after super.onDestroy has returned, and each view drops
        // its own image.
        imageOne.recycleBitmap();
        imageTwo.recycleBitmap();
        imageThree.recycleBitmap();
        imageFour.recycleBitmap();
        imageFive.recycleBitmap();
        imageSix.recycleBitmap();
        imageSeven.recycleBitmap();
        imageEight.recycleBitmap();
        imageNine.recycleBitmap();
        imageTen.recycleBitmap();
        imageEleven.recycleBitmap();
	}
}
