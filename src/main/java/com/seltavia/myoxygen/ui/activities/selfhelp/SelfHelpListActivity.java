/*
 * Lists the exercises of one self-help section and opens the one the user taps. onCreate reads the
 * section from a SectionType extra and uses it to pick an adapter and row layout. Every onResume
 * starts a background load: SelfHelpListLoadTask for the anxiety toolkit, SectionListLoadTask for
 * other sections. The items list is shared with the adapter, and refreshList hands it over again
 * and updates the empty indicator. In the toolkit, the side menu reloads sorted by last access or
 * by rating, and deleteItem removes an entry and starts SelfHelpItemUpdateTask with its tool id.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.constants.SectionType;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.adapters.SelfHelpListAdapter;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;

import java.util.ArrayList;

public class SelfHelpListActivity extends SAMMenuActivity implements
		AdapterView.OnItemClickListener, SideMenuListener {

	private ListView listView;
	private RelativeLayout emptyListIndicator;
	private SelfHelpListAdapter adapter;
	/**
	 * Set in onCreate from the intent before any later callback reads it; refreshList, onItemClick
	 * and onResume all branch on it.
	 */
	private SectionType selfHelpType;

	/**
	 * List shared with the adapter. It is handed over again on every refreshList.
	 */
	ArrayList<Exercise> items;
	/**
	 * Attached to the info button only when the section is the anxiety toolkit.
	 */
	private View.OnClickListener toolkitClickListener = new SelfHelpListInfoListener(
			this);

	public SelfHelpListActivity() {
		super(R.string.title_self_help, R.string.empty_string, true);
	}

	/*
	 * Refreshes the list and updates the empty-view
	 */
	final void refreshList() {

		// Hands the current list to the adapter and redraws the visible rows, since the list may
		// have been changed in place or replaced.
		adapter.setItems(items);
		listView.invalidateViews();

		// Only a non-empty list hides the indicator, and only the toolkit shows it for a null or
		// empty list; in other sections it therefore stays GONE, as set in onCreate.
		if (items != null && items.size() > 0) {
			emptyListIndicator.setVisibility(View.GONE);
		} else {
			if (selfHelpType.equals(SectionType.TYPE_ANXIETY_TOOLKIT))
				emptyListIndicator.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * Removes the item at the given position and updates it in the background. */
	public void deleteItem(int position) {
		// The tool id is read before the removal, because afterwards position would point at the
		// next item or past the end. Precondition: position is a valid index and that item has a
		// ToolItem.
		int mid = this.items.get(position).getToolItem().getId();
		items.remove(position);

		// trigger async with mid
		SelfHelpItemUpdateTask ut = new SelfHelpItemUpdateTask(this);
		// The item is already gone from the list, so the refreshList call below shows the removal
		// at once without waiting for the task.
		ut.execute(mid);
		refreshList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentViewWithExpander(R.layout.activity_selfhelp_list, false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Reads the key that SelfHelpActivity writes, and expects a SectionType.
		selfHelpType = (SectionType) getIntent().getSerializableExtra(
				"int_extra_selfhelp_type");
		setTitleText(selfHelpType.getTitle());

		// Only the toolkit shows a side menu fragment, whose buttons arrive in onSideMenuSelected;
		// every other section disables the side menu.
		if (selfHelpType.equals(SectionType.TYPE_ANXIETY_TOOLKIT))
			showSideMenuFragment(SideMenuItem.SIDE_MENU_LIST_SORT_RATING);
		else
			setSideMenuEnabled(false);

		// Starts empty and is given to the adapter below, so the list shows no rows until
		// refreshList runs with data.
		items = new ArrayList();

		listView = (ListView) findViewById(R.id.listViewSelfHelp);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setOnItemClickListener(this);
		emptyListIndicator = (RelativeLayout) findViewById(R.id.emptyListIndicator);

		// There are three adapter setups. Working with SAM gets its own row layout plus the type,
		// the toolkit uses the boolean constructor and gets an info button, and every other
		// section uses the plain self-help row.
		if (selfHelpType.equals(SectionType.TYPE_WORKING_WITH_SAM)) {
			adapter = new SelfHelpListAdapter(this,
					R.layout.listitem_working_with_sam, selfHelpType, items);
		} else if (selfHelpType.equals(SectionType.TYPE_ANXIETY_TOOLKIT)) {
			adapter = new SelfHelpListAdapter(this, R.layout.listitem_selfhelp,
					true, items);
			addInfoButton().setOnClickListener(toolkitClickListener);

		} else
			adapter = new SelfHelpListAdapter(this, R.layout.listitem_selfhelp,
					items);

		listView.setAdapter(adapter);
		// Hidden until refreshList decides from the loaded items.
		emptyListIndicator.setVisibility(View.GONE);
	}

	/*
	 * Open the selected list-item */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		Intent intent = null;
		// position indexes items directly, so items must match what the adapter shows.
		Exercise listItem = items.get(position);

		switch (listItem.getMenuType()) {
		// text-only
		case MENU_TYPE_TEXT_ONLY:
			intent = new Intent(this, TextBasedActivity.class);
			intent.putExtra("int_extra_selfhelp_type", selfHelpType);
			// Tool screens cast this extra back to ToolItem, so getToolItem() must return one for
			// tool items.
			intent.putExtra("int_extra_selfhelp_menu_item",
					listItem.getToolItem());
			break;

		// text + images in pager
		case MENU_TYPE_TEXT_PLUS:
			intent = new Intent(this, TextBasedPagerActivity.class);
			intent.putExtra("int_extra_selfhelp_type", selfHelpType);
			intent.putExtra("int_extra_selfhelp_menu_item",
					listItem.getToolItem());
			break;

		// toolkit & interactive tools
		case MENU_TYPE_TOOL:
			// Each known tool maps to one activity and gets the same two extras; a tool missing
			// from this chain leaves intent null.
			if (listItem.getToolItem().equals(ToolItem.ITEM_SYMPTOMS_OF_ANXIETY)) {
				intent = new Intent(this, SymptomsOfAnxietyActivity.class);
				intent.putExtra("int_extra_selfhelp_type", selfHelpType);
				intent.putExtra("int_extra_selfhelp_menu_item",
						listItem.getToolItem());

			} else if (listItem.getToolItem().equals(ToolItem.ITEM_ANXIETY_AND)) {
				intent = new Intent(this, AnxietyAndListActivity.class);
				intent.putExtra("int_extra_selfhelp_type", selfHelpType);
				intent.putExtra("int_extra_selfhelp_menu_item",
						listItem.getToolItem());

			}

			else if (listItem.getToolItem().equals(
					ToolItem.ITEM_MAKE_ANXIETY_WORSE)) {
				intent = new Intent(this, MakeAnxietyWorseActivity.class);
				intent.putExtra("int_extra_selfhelp_type", selfHelpType);
				intent.putExtra("int_extra_selfhelp_menu_item",
						listItem.getToolItem());

			} else if (listItem.getToolItem()
					.equals(ToolItem.ITEM_MYSTICAL_MONITOR)) {
				intent = new Intent(this, MysticalMonitorActivity.class);
				intent.putExtra("int_extra_selfhelp_type", selfHelpType);
				intent.putExtra("int_extra_selfhelp_menu_item",
						listItem.getToolItem());

			} else if (listItem.getToolItem()
					.equals(ToolItem.ITEM_CALM_BREATHING)) {
				intent = new Intent(this, CalmBreathingActivity.class);
				intent.putExtra("int_extra_selfhelp_type", selfHelpType);
				intent.putExtra("int_extra_selfhelp_menu_item",
						listItem.getToolItem());

			} else if (listItem.getToolItem().equals(
					ToolItem.ITEM_MUSCLE_RELAXATION_1)) {
				intent = new Intent(this, MuscleRelaxationActivity.class);
				intent.putExtra("int_extra_selfhelp_type", selfHelpType);
				intent.putExtra("int_extra_selfhelp_menu_item",
						listItem.getToolItem());

			}

			else if (listItem.getToolItem().equals(
					ToolItem.ITEM_STOP_THAT_THOUGHT)) {
				intent = new Intent(this, StopThatThoughtActivity.class);
				intent.putExtra("int_extra_selfhelp_type", selfHelpType);
				intent.putExtra("int_extra_selfhelp_menu_item",
						listItem.getToolItem());

			} else if (listItem.getToolItem().equals(
					ToolItem.ITEM_ITS_ONLY_THOUGHT)) {
				intent = new Intent(this, ItsOnlyAThoughtActivity.class);
				intent.putExtra("int_extra_selfhelp_type", selfHelpType);
				intent.putExtra("int_extra_selfhelp_menu_item",
						listItem.getToolItem());

			} else if (listItem.getToolItem().equals(
					ToolItem.ITEM_POSITIVITY_PRACTICE)) {
				intent = new Intent(this, PositivityPracticeActivity.class);
				intent.putExtra("int_extra_selfhelp_type", selfHelpType);
				intent.putExtra("int_extra_selfhelp_menu_item",
						listItem.getToolItem());

			} else if (listItem.getToolItem().equals(
					ToolItem.ITEM_PICTURE_PEACE)) {
				intent = new Intent(this, PicturePeaceActivity.class);
				intent.putExtra("int_extra_selfhelp_type", selfHelpType);
				intent.putExtra("int_extra_selfhelp_menu_item",
						listItem.getToolItem());

			} else if (listItem.getToolItem().equals(
					ToolItem.ITEM_CYCLE_OF_ANXIETY)) {
				intent = new Intent(this, CycleOfAnxietyActivity.class);
				intent.putExtra("int_extra_selfhelp_type", selfHelpType);
				intent.putExtra("int_extra_selfhelp_menu_item",
						listItem.getToolItem());

			}
			break;
		}

		// A null intent, from a tool without its own screen or an unhandled menu type, makes the
		// tap do nothing.
		if (intent != null) {
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}

	/*
	 * Triggers an async task for loading the self-help-list. */
	@Override
	protected void onResume() {
		super.onResume();

		// The list reloads on every resume, not only in onCreate, so coming back from a tool shows
		// current data. The toolkit starts sorted by last access, the same key as the Most Recent
		// button.
		if (selfHelpType.equals(SectionType.TYPE_ANXIETY_TOOLKIT)) {
			SelfHelpListLoadTask asyncTask = new SelfHelpListLoadTask(this);
			asyncTask.execute("lastaccessed");
		} else {
			SectionListLoadTask asyncTask = new SectionListLoadTask(this);
			asyncTask.execute(selfHelpType);
		}
	}

	/*
	 * Handles the sorting of items in the listView with a task on selection. */
	@Override
	public void onSideMenuSelected(View button) {

		// Each button starts a fresh load with its own sort key; other ids start nothing.
		switch (button.getId()) {
		case R.id.buttonMostRecent:

			// trigger async with lastaccessed
			SelfHelpListLoadTask asyncTask1 = new SelfHelpListLoadTask(this);
			asyncTask1.execute("lastaccessed");

			break;

		case R.id.buttonTopRating:

			// trigger async with rate
			SelfHelpListLoadTask asyncTask2 = new SelfHelpListLoadTask(this);
			asyncTask2.execute("rate");

			break;
		}

		// The menu closes for any button, even one that started no load.
		getSlidingMenu().closeMenu();
	}
}
