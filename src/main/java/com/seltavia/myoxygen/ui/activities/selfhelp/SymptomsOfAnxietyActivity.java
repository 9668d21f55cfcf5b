/*
 * Shows a zoomable image of anxiety symptoms for the tool named by the ToolItem extra, with the
 * same side menu of sharing, rating and toolkit toggling as StopThatThoughtActivity. onCreate
 * loads the bitmap once into a TouchImageView, and onResume records each visit.
 * onCreateOptionsMenu turns off drag-opening of the sliding menu, and onDestroy recycles the
 * bitmap.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.customviews.TouchImageView;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingChangeListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingDialog;
import com.seltavia.myoxygen.util.AppUtils;
import com.seltavia.myoxygen.util.BitmapLoader;

public class SymptomsOfAnxietyActivity extends SAMMenuActivity implements
		SideMenuListener, RatingChangeListener {

	private TouchImageView imageView;
	private Exercise listItem;
	private ToolItem menuItem;

	public SymptomsOfAnxietyActivity() {
		super(R.string.title_self_help, R.string.empty_string, true);
	}

	@Override
	public void onRatingChanged(float rate) {
		// ceil rounds any fractional rating up, so 2.1 is saved as 3.
		int newRate = (int) Math.ceil(rate);
		saveRating(menuItem.getId(), newRate);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentViewWithExpander(R.layout.activity_symtoms_of_anxiety, true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		menuItem = (ToolItem) getIntent().getSerializableExtra(
				"int_extra_selfhelp_menu_item");

		listItem = ItemCatalog.buildItem(menuItem);

		setTitleText(menuItem.getTitle());
		setInformationText(listItem.getAdvice());
		showSideMenuFragment(SideMenuItem.SIDE_MENU_TOOL);

		imageView = (TouchImageView) findViewById(R.id.imageview_symptoms_of_anxiety);
		int sideLengthSmall = 700;
		int bitmapCount = 1;
		// Asks AppUtils for a size for one bitmap in a 700 by 700 box; only the first element is
		// passed on to BitmapLoader.
		int[] scaledSize = AppUtils.computeFittedSize(bitmapCount,
				sideLengthSmall, sideLengthSmall);

		// A failed load is only logged and leaves the view without an image; the maximum zoom is
		// still set below.
		try {
			BitmapLoader loader = new BitmapLoader(getResources(),
					R.drawable.symptoms_hexagon, scaledSize[0]);
			imageView.setImageBitmap(loader.getBitmap());
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageView.setMaxZoom(4f);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		// From here on, dragging over the content never opens the sliding menu, so pan and zoom
		// gestures reach the image.
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so each return to this screen counts as an access.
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
			RatingDialog ratingFragment = RatingDialog.newInstance(
					menuItem.getTitle(), menuItem.getId());
			// This activity receives the chosen rating in onRatingChanged.
			ratingFragment.setListener(this);
			showDialog(ratingFragment, "RatingDialog");
			break;

		case R.id.buttonToolkit:
			toggleToolkit(menuItem.getId());
			break;
		}
	}

	/**
	 * The bitmap is loaded only in onCreate and recycled here, when the screen is destroyed, so a
	 * return to the screen still shows it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (imageView != null) {
			// instanceof is false for a null drawable, so a screen whose load failed skips
			// recycling.
			if (imageView.getDrawable() instanceof BitmapDrawable) {
				if (!((BitmapDrawable) imageView.getDrawable()).getBitmap()
						.isRecycled()) {
					((BitmapDrawable) imageView.getDrawable()).getBitmap()
							.recycle();
					// Cleared after recycling so the view no longer refers to the recycled bitmap.
					imageView.setImageDrawable(null);
				}
			}
		}
	}
}
