/*
 * Shows a list of exercises for the section named in the launching intent, with a fixed heading
 * above it and a blank spacer below it, and opens the matching exercise screen when a row is
 * tapped. onCreate reads the section type, loads its exercises from ItemCatalog into menuItems and
 * builds the list through setupList. onResume then starts LoadMenuItemsTask, which fills in stored
 * ratings in the background and calls refreshList to redraw. The side menu's toolkit, rate and
 * share buttons act on the fixed helpItem, not on the chosen section, and a chosen rating comes
 * back through onRatingChanged.
 */
package com.seltavia.myoxygen.ui.activities.helpforanxiety;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.constants.SectionType;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.activities.selfhelp.CalmBreathingActivity;
import com.seltavia.myoxygen.ui.activities.selfhelp.PicturePeaceActivity;
import com.seltavia.myoxygen.ui.activities.selfhelp.TextBasedActivity;
import com.seltavia.myoxygen.ui.adapters.SelfHelpListAdapter;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingChangeListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingDialog;

import java.util.ArrayList;

public class HelpForAnxietyNOWActivity extends SAMMenuActivity implements AdapterView.OnItemClickListener, SideMenuListener, RatingChangeListener {
	
	/**
	 * Its id is what the toolkit, rating and share actions use, and nothing here ever reassigns
	 * it.
	 */
	private ToolItem helpItem = ToolItem.ITEM_READ_THIS_TWICE;
	private SectionType selfHelpType;
	private SelfHelpListAdapter adapter;
    /**
     * Package-private so that LoadMenuItemsTask can update the same Exercise objects the adapter
     * shows; it is filled in onCreate, which runs before setupList and before onResume starts the
     * task.
     */
    ArrayList<Exercise> menuItems;
    private ListView listView;

	public HelpForAnxietyNOWActivity() {
        super(R.string.title_self_help, R.string.empty_string, true);
	}
	
	private void setupList() {
		LayoutInflater inflater = getLayoutInflater();
		// The inflated layout becomes the list header, so every exercise row sits one position
		// below its index in menuItems.
		LinearLayout heading = (LinearLayout) inflater.inflate(R.layout.layout_text_based, null);
		
		TextViewPlus headingView = (TextViewPlus) heading.findViewById(R.id.headingTextView);
		
		headingView.setText(ToolItem.ITEM_READ_THIS_TWICE.getTitle());
		headingView.setCustomFont(getApplicationContext(), "ProximaBold.otf");	
		TextViewPlus descView = (TextViewPlus) heading.findViewById(R.id.descTextView);
		
		descView.setText("Panic is an intense " +
				"form of anxiety which is a normal response to " +
				"stress. Rightly or wrongly, my brain senses a threat " +
				"to my health and wellbeing.\n\n" +
				"These panicky feelings are uncomfortable but they " +
				"will gradually subside.\n");
		
		descView.setTextAppearance(getApplicationContext(), R.style.TextReadTwiceSlowly);

		listView = (ListView) findViewById(R.id.listViewSelfHelp);
		listView.setCacheColorHint(Color.TRANSPARENT);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(heading);
		
		// Footer
		int handleHeight = expanderView.getHandleHeight();
		View bottomSpacer = new View(getApplicationContext());
		// The footer is a blank view 10 wide and as tall as the expander handle, giving the last
		// row that much extra room to scroll.
		ListView.LayoutParams lp = new ListView.LayoutParams(10, handleHeight);
		bottomSpacer.setLayoutParams(lp);
		listView.addFooterView(bottomSpacer);
		
		listView.setOnItemClickListener(this);
		adapter = new SelfHelpListAdapter(this, R.layout.listitem_selfhelp, menuItems);
		listView.setAdapter(adapter);
	}

	/**
	 * Called from LoadMenuItemsTask.onPostExecute on the main thread after ratings were written
	 * into the existing objects; invalidateViews redraws the visible rows with them.
	 */
	final void refreshList() {
		adapter.setItems(menuItems);
		listView.invalidateViews();
	}
	
	@Override
	public void onRatingChanged(float rating) {
		// Fractional ratings round up, so 3.5 is saved as 4 and 3.0 stays 3.
		int rate = (int) Math.ceil(rating);
		saveRating(helpItem.getId(), rate);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithExpander(R.layout.activity_helpforanxiety_list, true);
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
		
		Intent intent = getIntent();
		// Precondition: the intent must carry a SectionType under this key, because the next lines
		// call methods on it.
		selfHelpType = (SectionType) intent.getSerializableExtra("int_extra_selfhelp_type");
		
		menuItems = ItemCatalog.getItemsForSection(selfHelpType);
       
		setTitleText(selfHelpType.getTitle());
		
		showSideMenuFragment(SideMenuItem.SIDE_MENU_TOOL);
		setInformationText("Try these activities if you're feeling a bit panicky.\nAllow time for your anxious feelings to subside.");
		
		setupList();
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		
	// The header sits at position 0 and the footer after the last item
	if (position < 1 || position > menuItems.size()) {
		return;
	}
		
	// Tapping position 1 opens menuItems index 0; position 0 is the header and size() + 1 is the
	// footer, both rejected above.
	Exercise menuitem = menuItems.get(position - 1);
	
	Intent intent = null;
		
		// Text-only exercises go to TextBasedActivity; tool exercises open only for calm breathing
		// or picture peace, and any other case leaves intent null so the tap does nothing.
		switch (menuitem.getMenuType()) {
		case MENU_TYPE_TEXT_ONLY:
			intent = new Intent(this, TextBasedActivity.class);
			intent.putExtra("int_extra_selfhelp_type", selfHelpType);
			intent.putExtra("int_extra_selfhelp_menu_item", menuitem.getToolItem());
			break;
		case MENU_TYPE_TOOL:
			if (menuitem.getToolItem().equals(ToolItem.ITEM_CALM_BREATHING)) {
				intent = new Intent(this, CalmBreathingActivity.class);
				intent.putExtra("int_extra_selfhelp_type", selfHelpType);
				intent.putExtra("int_extra_selfhelp_menu_item", menuitem.getToolItem());
			} else if (menuitem.getToolItem().equals(ToolItem.ITEM_PICTURE_PEACE)) {
				intent = new Intent(this, PicturePeaceActivity.class);
				intent.putExtra("int_extra_selfhelp_type", selfHelpType);
				intent.putExtra("int_extra_selfhelp_menu_item", menuitem.getToolItem());
			}
			break;
		default:
			break;
		}
		
		if (intent != null) {
			startActivity(intent);
			// The slide-in animation is applied only when a screen was actually started.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new task runs on every resume, so stored ratings are reloaded each time the screen
		// returns to the front.
		new LoadMenuItemsTask(this).execute();
		recordAccess(selfHelpType.getId());
		updateToolkitButton(helpItem.getId());
	}

	@Override
	public void onSideMenuSelected(View v) {
		switch (v.getId()) {
		case R.id.buttonToolkit:
			toggleToolkit(helpItem.getId());
			 break;
		case R.id.buttonRate:
			// The dialog reports back to this activity, which saves the chosen rating in
			// onRatingChanged.
			final RatingDialog rateDialog = RatingDialog.newInstance(helpItem.getTitle(), helpItem.getId());
			rateDialog.setListener(this);
			
			showDialog(rateDialog, "RatingDialog");
			break;
		case R.id.buttonSocialCloud:
			openSocialPost(helpItem.getId());
			break;
		}
	}
}
