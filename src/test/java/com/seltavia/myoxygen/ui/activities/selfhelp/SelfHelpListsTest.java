/*
 * Drives the self-help screens under Robolectric. Rows seeded into MenuDataDao set ratings and
 * toolkit membership, each screen is built from an intent carrying a SectionType and sometimes a
 * ToolItem, and the assertions compare the lists, pagers and dialogs with ItemCatalog. Background
 * AsyncTask work waits in a paused executor, so any step that loads or saves data must be followed
 * by idle() before its result can be seen. Started activities are read back from the shadow's
 * queue and not launched, so routing is checked through each intent's component and extras.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.TestSupport;
import com.seltavia.myoxygen.constants.MenuType;
import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.constants.Reflection;
import com.seltavia.myoxygen.constants.SectionType;
import com.seltavia.myoxygen.constants.SendResult;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.content.MenuEntry;
import com.seltavia.myoxygen.dao.MenuDataDao;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.ui.activities.helpforanxiety.HelpForAnxietyNOWActivity;
import com.seltavia.myoxygen.ui.fragments.SideMenuFragment;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * From their screens: the self-help home and section lists, routing, the toolkit, the text
 * screens, help for anxiety NOW and the related-links dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfHelpListsTest {

	/**
	 * Holds every AsyncTask the screens submit until idle() runs it, so the tests decide when
	 * loads and database writes happen; one instance serves the whole test.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	/**
	 * Opened in setUp and shared by the helpers: store() seeds rows through it, and the assertions
	 * read toolkit flags back after the screens have written them.
	 */
	private MenuDataDao dao;

	@Before
	public void setUp() {
		// Runs before the executor override and the dao creation, so each test starts from
		// whatever state TestSupport.reset() leaves, with no rows from an earlier test.
		TestSupport.reset();
		// Must come before any activity is built, or the screens' tasks would run on the default
		// executor, outside idle()'s control.
		ShadowPausedAsyncTask.overrideExecutor(background);
		dao = new MenuDataDao(RuntimeEnvironment.getApplication());
		dao.open();
	}

	/**
	 * Seeds ratings for two items, then opens the section behind each of the six home buttons and
	 * checks every row against ItemCatalog: its title, its level label, and a rating of 4 or 2 for
	 * the seeded items and 0 for every other item.
	 */
	@Test
	public void everySectionListsTheCatalogItemsWithTheirStoredRatings() {
		store(ToolItem.ITEM_WHAT_IS_ANXIETY, 4, 0, false);
		store(ToolItem.ITEM_CALM_BREATHING, 2, 0, false);
		SelfHelpActivity home = Robolectric.buildActivity(SelfHelpActivity.class).setup().get();
		// The reflection is chosen as the day of the month modulo the number of Reflection values;
		// with seven values, day 17 would give index 3.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		assertEquals(Reflection.values()[day % Reflection.values().length].getQuestion(),
				text(home.findViewById(R.id.reflectionTextView)));

		int[] buttons = {R.id.buttonInfoAboutAnxiety, R.id.buttonThnkingAnxiety, R.id.buttonRelaxationPhysical,
				R.id.buttonRelaxationMental, R.id.buttonHealthAndAnxiety, R.id.buttonTakingSteps};
		// Counts rows showing a seeded rating across all six sections; the closing check expects
		// exactly 2.
		int rated = 0;
		for (int button : buttons) {
			home.findViewById(button).performClick();
			// The click only queues the intent, and the list screen is then built from it, so the
			// SectionType extra it carries decides which rows appear.
			Intent intent = shadowOf(home).getNextStartedActivity();
			SectionType type = (SectionType) intent.getSerializableExtra("int_extra_selfhelp_type");
			SelfHelpListActivity list = list(intent);
			List<Exercise> catalog = ItemCatalog.getItemsForSection(type);
			ListView listView = (ListView) list.findViewById(R.id.listViewSelfHelp);
			// Row count and order must match the catalog list for the section, index for index.
			assertEquals(catalog.size(), listView.getAdapter().getCount());
			for (int i = 0; i < catalog.size(); i++) {
				View row = listView.getAdapter().getView(i, null, listView);
				ToolItem item = catalog.get(i).getToolItem();
				assertEquals(item.getTitle(), text(row.findViewById(R.id.headingTextView)));
				assertEquals(catalog.get(i).getLevel().getLabel(), text(row.findViewById(R.id.levelTextView)));
				float stars = ((RatingBar) row.findViewById(R.id.ratingBar)).getRating();
				if (item == ToolItem.ITEM_WHAT_IS_ANXIETY || item == ToolItem.ITEM_CALM_BREATHING) {
					assertEquals(item == ToolItem.ITEM_WHAT_IS_ANXIETY ? 4f : 2f, stars, 0f);
					rated++;
				} else {
					assertEquals(0f, stars, 0f);
				}
			}
		}
		assertEquals(2, rated);

		// No home button leads to the working-with section, so it is opened directly; its rows use
		// a layout without a RatingBar, which the null lookup confirms.
		SelfHelpListActivity working = list(typeIntent(SelfHelpListActivity.class, SectionType.TYPE_WORKING_WITH_SAM));
		ListView listView = (ListView) working.findViewById(R.id.listViewSelfHelp);
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals(ToolItem.ITEM_WORKING_WHATS_IT_FOR.getTitle(), text(row.findViewById(R.id.headingTextView)));
		assertNull(row.findViewById(R.id.ratingBar));
	}

	/**
	 * Clicks every row of every section and checks the screen it starts: text-only items go to
	 * TextBasedActivity, text-plus items to TextBasedPagerActivity, and every other item to the
	 * activity named in the tools map, with the section and the item passed on as extras.
	 */
	@Test
	public void eachItemRoutesToItsScreenByMenuType() {
		Map<ToolItem, String> tools = new HashMap<ToolItem, String>();
		tools.put(ToolItem.ITEM_SYMPTOMS_OF_ANXIETY, "SymptomsOfAnxietyActivity");
		tools.put(ToolItem.ITEM_CYCLE_OF_ANXIETY, "CycleOfAnxietyActivity");
		tools.put(ToolItem.ITEM_POSITIVITY_PRACTICE, "PositivityPracticeActivity");
		tools.put(ToolItem.ITEM_MAKE_ANXIETY_WORSE, "MakeAnxietyWorseActivity");
		tools.put(ToolItem.ITEM_ANXIETY_AND, "AnxietyAndListActivity");
		tools.put(ToolItem.ITEM_MYSTICAL_MONITOR, "MysticalMonitorActivity");
		tools.put(ToolItem.ITEM_CALM_BREATHING, "CalmBreathingActivity");
		tools.put(ToolItem.ITEM_MUSCLE_RELAXATION_1, "MuscleRelaxationActivity");
		tools.put(ToolItem.ITEM_PICTURE_PEACE, "PicturePeaceActivity");
		tools.put(ToolItem.ITEM_ITS_ONLY_THOUGHT, "ItsOnlyAThoughtActivity");
		tools.put(ToolItem.ITEM_STOP_THAT_THOUGHT, "StopThatThoughtActivity");
		// Counts rows routed through the map; the closing equality with the map's size fails if a
		// tool row is missing.
		int routedTools = 0;
		for (SectionType type : new SectionType[] {SectionType.TYPE_INFORMATION_ABOUT_ANXIETY,
				SectionType.TYPE_THINKING_AND_ANXIETY, SectionType.TYPE_RELAXATION_PHYSICAL,
				SectionType.TYPE_RELAXATION_MENTAL, SectionType.TYPE_HEALTH_AND_ANXIETY,
				SectionType.TYPE_TAKING_SMALL_STEPS, SectionType.TYPE_WORKING_WITH_SAM}) {
			SelfHelpListActivity list = list(typeIntent(SelfHelpListActivity.class, type));
			ListView listView = (ListView) list.findViewById(R.id.listViewSelfHelp);
			for (int i = 0; i < listView.getAdapter().getCount(); i++) {
				Exercise item = (Exercise) listView.getAdapter().getItem(i);
				// performItemClick with a null view still reaches the list's item-click listener
				// with position i, which is all the routing needs.
				listView.performItemClick(null, i, i);
				Intent started = shadowOf(list).getNextStartedActivity();
				// A short class name can begin with a dot relative to the package, so the checks
				// use endsWith with a leading dot and not equality.
				String screen = started.getComponent().getShortClassName();
				if (item.getMenuType() == MenuType.MENU_TYPE_TEXT_ONLY) {
					assertTrue(screen.endsWith(".TextBasedActivity"));
				} else if (item.getMenuType() == MenuType.MENU_TYPE_TEXT_PLUS) {
					assertTrue(screen.endsWith(".TextBasedPagerActivity"));
				} else {
					assertTrue(screen, screen.endsWith("." + tools.get(item.getToolItem())));
					routedTools++;
				}
				assertEquals(type, started.getSerializableExtra("int_extra_selfhelp_type"));
				assertEquals(item.getToolItem(), started.getSerializableExtra("int_extra_selfhelp_menu_item"));
			}
		}
		assertEquals(tools.size(), routedTools);
	}

	/**
	 * Seeds three toolkit rows with distinct rates and access times plus one row outside the
	 * toolkit. Checks both sort orders, a tap against a swipe on a row, the database effect of the
	 * swipe, and the information dialog.
	 */
	@Test
	public void toolkitSortsByMostRecentAndByRatingAndASwipeRemovesAnItem() {
		store(ToolItem.ITEM_WHAT_IS_ANXIETY, 2, 3000, true);
		store(ToolItem.ITEM_CALM_BREATHING, 5, 1000, true);
		store(ToolItem.ITEM_PICTURE_PEACE, 3, 2000, true);
		store(ToolItem.ITEM_YOU_ARE_BIASED, 4, 4000, false);
		SelfHelpListActivity toolkit = list(typeIntent(SelfHelpListActivity.class, SectionType.TYPE_ANXIETY_TOOLKIT));
		ListView listView = (ListView) toolkit.findViewById(R.id.listViewSelfHelp);
		// Most-recent order sorts lastAccessed descending (3000, 2000, 1000); the row accessed at
		// 4000 is absent because its toolkit flag is false.
		assertEquals(Arrays.asList(82, 110, 104), ids(listView));

		View menu = ((SideMenuFragment) toolkit.sideMenuFragment).getView();
		menu.findViewById(R.id.buttonTopRating).performClick();
		// The re-sort goes through a background task, so the list changes only after idle().
		idle();
		// Top-rating order sorts rate descending (5, 3, 2), which here reverses the recent order;
		// the next click restores it.
		assertEquals(Arrays.asList(104, 110, 82), ids(listView));
		menu.findViewById(R.id.buttonMostRecent).performClick();
		idle();
		assertEquals(Arrays.asList(82, 110, 104), ids(listView));

		// a short touch is a tap
		View first = listView.getChildAt(0);
		// Down at x 300 and up at x 250 is a 50-pixel move, which the row treats as a tap, so it
		// opens the item's text screen.
		touch(first, MotionEvent.ACTION_DOWN, 300);
		touch(first, MotionEvent.ACTION_UP, 250);
		assertEquals(TextBasedActivity.class.getName(),
				shadowOf(toolkit).getNextStartedActivity().getComponent().getClassName());

		// a right-to-left swipe slides the second row out, then drops it
		View second = listView.getChildAt(1);
		// From 300 to 100 is a 200-pixel leftward move, which the row treats as a swipe.
		touch(second, MotionEvent.ACTION_DOWN, 300);
		touch(second, MotionEvent.ACTION_UP, 100);
		// Advances the clock past the slide-out animation so that its end removes the row and
		// queues the database update, which idle() then runs.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		idle();
		assertEquals(Arrays.asList(82, 104), ids(listView));
		// The swipe clears the toolkit flag only for the removed row; the remaining rows keep
		// theirs.
		assertFalse(dao.findByTechnique(110).isToolkit());
		assertTrue(dao.findByTechnique(104).isToolkit());
		// Two rows remain, so the empty-list indicator stays hidden.
		assertEquals(View.GONE, toolkit.findViewById(R.id.emptyListIndicator).getVisibility());

		ViewGroup main = (ViewGroup) toolkit.findViewById(R.id.mainRelativeLayout);
		// Clicking the main layout's last child opens the InformationDialog, which is found by its
		// fragment tag once idle() has let the transaction commit.
		main.getChildAt(main.getChildCount() - 1).performClick();
		idle();
		assertTrue(text(dialog(toolkit, "InformationDialog").getView().findViewById(R.id.informationTextView))
				.startsWith("To add a tool to your Anxiety toolkit"));
	}

	/**
	 * Opens the taking-small-steps pager at ITEM_GET_STARTED and checks that the side menu follows
	 * whichever page is shown: it adds the shown page's item to the toolkit and follows that
	 * page's related link.
	 */
	@Test
	public void pagedTextTurnsPagesAndTheSideMenuActsOnTheShownPage() {
		Intent intent = typeIntent(TextBasedPagerActivity.class, SectionType.TYPE_TAKING_SMALL_STEPS)
				.putExtra("int_extra_selfhelp_menu_item", ToolItem.ITEM_GET_STARTED);
		TextBasedPagerActivity pager = Robolectric.buildActivity(TextBasedPagerActivity.class, intent).setup().get();
		idle();
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
		// The pager opens on the requested item's page, which is index 1 in this section's catalog
		// list.
		assertEquals(1, viewPager.getCurrentItem());
		List<Exercise> pages = ItemCatalog.getItemsForSection(SectionType.TYPE_TAKING_SMALL_STEPS);
		assertEquals(pages.get(1).getAdvice(), infoText(pager));
		View menu = ((SideMenuFragment) pager.sideMenuFragment).getView();
		assertEquals(View.GONE, menu.findViewById(R.id.buttonLink).getVisibility());

		// Page 5 holds the experiment item; turning to it swaps the info text and shows the link
		// button, which is hidden on pages 1 and 7.
		viewPager.setCurrentItem(5);
		idle();
		assertEquals(ToolItem.ITEM_EXPERIMENT, pages.get(5).getToolItem());
		assertEquals(pages.get(5).getAdvice(), infoText(pager));
		// FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, which is how
		// the test reaches the fragment for page 5.
		View page = pager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":5").getView();
		assertEquals(pages.get(5).getNotes(), text(page.findViewById(R.id.descTextView)));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.buttonLink).getVisibility());
		menu.findViewById(R.id.buttonToolkit).performClick();
		idle();
		// The toolkit button acts on the shown page, so the experiment is added and the item the
		// pager opened with is not.
		assertTrue(dao.findByTechnique(ToolItem.ITEM_EXPERIMENT.getId()).isToolkit());
		assertFalse(dao.findByTechnique(ToolItem.ITEM_GET_STARTED.getId()).isToolkit());
		// the experiment's links lead to the two sections it names
		menu.findViewById(R.id.buttonLink).performClick();
		idle();
		ListView links = (ListView) dialog(pager, "LinksDialog").getView().findViewById(R.id.listViewLinks);
		// Row 0 of the links dialog opens the thinking-and-anxiety section list.
		links.performItemClick(null, 0, 0);
		Intent started = shadowOf(pager).getNextStartedActivity();
		assertEquals(SelfHelpListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(SectionType.TYPE_THINKING_AND_ANXIETY, started.getSerializableExtra("int_extra_selfhelp_type"));

		viewPager.setCurrentItem(7);
		idle();
		assertEquals(View.GONE, menu.findViewById(R.id.buttonLink).getVisibility());
	}

	/**
	 * In the working-with section the pager is built with no side menu and no expander, and each
	 * page shows its heading plus a sample list row filled from string resources.
	 */
	@Test
	public void workingPagesHaveNoSideMenuNorCloudAndShowTheirSampleRow() {
		Intent intent = typeIntent(TextBasedPagerActivity.class, SectionType.TYPE_WORKING_WITH_SAM)
				.putExtra("int_extra_selfhelp_menu_item", ToolItem.ITEM_WORKING_HOW_HARD_CAN_IT_BE);
		ActivityController<TextBasedPagerActivity> controller = Robolectric.buildActivity(TextBasedPagerActivity.class, intent).setup();
		TextBasedPagerActivity pager = controller.get();
		idle();
		assertNull(pager.sideMenuFragment);
		assertNull(pager.expanderView);
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
		String tag = "android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem();
		View page = pager.getSupportFragmentManager().findFragmentByTag(tag).getView();
		assertEquals(ToolItem.ITEM_WORKING_HOW_HARD_CAN_IT_BE.getTitle(), text(page.findViewById(R.id.headingTextView)));
		View sample = page.findViewById(R.id.listViewItem);
		assertEquals(pager.getString(R.string.text_self_help_title), text(sample.findViewById(R.id.headingTextView)));
		assertEquals(pager.getString(R.string.text_level), text(sample.findViewById(R.id.levelTextView)));

		// turning the device re-creates the screen and its pages: the page keeps its item
		controller.recreate();
		idle();
		page = controller.get().getSupportFragmentManager().findFragmentByTag(tag).getView();
		assertEquals(ToolItem.ITEM_WORKING_HOW_HARD_CAN_IT_BE.getTitle(), text(page.findViewById(R.id.headingTextView)));
		assertNotNull(page.findViewById(R.id.listViewItem));
	}

	/**
	 * From a text screen, the links dialog lists the item's related items in catalog order.
	 * Picking one opens its text screen in that item's own section and closes the dialog, while a
	 * tap on the dialog's background closes it without starting anything.
	 */
	@Test
	public void aLinkInTheLinksDialogOpensItsScreen() {
		Intent intent = typeIntent(TextBasedActivity.class, SectionType.TYPE_INFORMATION_ABOUT_ANXIETY)
				.putExtra("int_extra_selfhelp_menu_item", ToolItem.ITEM_YOU_ARE_BIASED);
		TextBasedActivity text = Robolectric.buildActivity(TextBasedActivity.class, intent).setup().get();
		idle();
		assertEquals(ToolItem.ITEM_YOU_ARE_BIASED.getTitle(), text(text.findViewById(R.id.headingTextView)));
		((SideMenuFragment) text.sideMenuFragment).getView().findViewById(R.id.buttonLink).performClick();
		idle();
		DialogFragment links = dialog(text, "LinksDialog");
		ListView rows = (ListView) links.getView().findViewById(R.id.listViewLinks);
		List<ToolItem> questions = ItemCatalog.buildItem(ToolItem.ITEM_YOU_ARE_BIASED).getRelatedItems();
		assertEquals(questions.size(), rows.getAdapter().getCount());
		// The row is found by its index in getRelatedItems(), so the test does not depend on where
		// that item sits in the list.
		int focusing = questions.indexOf(ToolItem.ITEM_FOCUSING_ILLUSION);
		rows.performItemClick(null, focusing, focusing);
		idle();
		Intent started = shadowOf(text).getNextStartedActivity();
		assertEquals(TextBasedActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(ToolItem.ITEM_FOCUSING_ILLUSION, started.getSerializableExtra("int_extra_selfhelp_menu_item"));
		assertEquals(SectionType.TYPE_THINKING_AND_ANXIETY, started.getSerializableExtra("int_extra_selfhelp_type"));
		// findFragmentByTag returns null once the dismissal has been committed.
		assertNull(text.getSupportFragmentManager().findFragmentByTag("LinksDialog"));

		// a tap outside the rows closes it
		((SideMenuFragment) text.sideMenuFragment).getView().findViewById(R.id.buttonLink).performClick();
		idle();
		dialog(text, "LinksDialog").getView().findViewById(R.id.mainLayout).performClick();
		idle();
		assertNull(dialog(text, "LinksDialog"));
		// getNextStartedActivity returns null on an empty queue; the earlier call has already
		// taken the first launch.
		assertNull(shadowOf(text).getNextStartedActivity());
	}

	/**
	 * Help for anxiety now lists a header, three tool rows showing their stored ratings, and a
	 * footer. The header routes nowhere, the picture row opens its own activity, and the
	 * change-focus row opens a text screen.
	 */
	@Test
	public void helpForAnxietyNowShowsItsRowsWithRatingsAndRoutesThem() {
		store(ToolItem.ITEM_PICTURE_PEACE, 3, 0, false);
		HelpForAnxietyNOWActivity help = Robolectric.buildActivity(HelpForAnxietyNOWActivity.class,
				typeIntent(HelpForAnxietyNOWActivity.class, SectionType.TYPE_HELP_FOR_ANXIETY_NOW)).setup().get();
		idle();
		ListView listView = (ListView) help.findViewById(R.id.listViewSelfHelp);
		ListAdapter rows = listView.getAdapter();
		// header, three rows, footer
		assertEquals(5, rows.getCount());
		assertEquals(ToolItem.ITEM_READ_THIS_TWICE.getTitle(), text(rows.getView(0, null, listView).findViewById(R.id.headingTextView)));
		ToolItem[] expected = {ToolItem.ITEM_CALM_BREATHING, ToolItem.ITEM_PICTURE_PEACE, ToolItem.ITEM_CHANGE_FOCUS};
		for (int i = 0; i < expected.length; i++) {
			View row = rows.getView(i + 1, null, listView);
			assertEquals(expected[i].getTitle(), text(row.findViewById(R.id.headingTextView)));
			// Only the second tool row, picture peace, was seeded, with a rate of 3; the other two
			// show 0.
			assertEquals(i == 1 ? 3f : 0f, ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0f);
		}
		// Position 0 is the header, so clicking it starts no activity.
		listView.performItemClick(null, 0, 0);
		assertNull(shadowOf(help).getNextStartedActivity());
		listView.performItemClick(null, 2, 2);
		// The regex strips everything up to the last dot, leaving the bare class name whatever the
		// package.
		assertEquals("PicturePeaceActivity", shadowOf(help).getNextStartedActivity().getComponent().getShortClassName()
				.replaceAll(".*\\.", ""));
		listView.performItemClick(null, 3, 3);
		assertEquals(TextBasedActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Takes the header ImageView before a pause, stop and restart cycle on the same activity
	 * instance, then reads it again afterwards.
	 */
	@Test
	public void theHeaderBitmapIsStillDrawableAfterReturning() {
		Intent intent = typeIntent(TextBasedActivity.class, SectionType.TYPE_RELAXATION_MENTAL)
				.putExtra("int_extra_selfhelp_menu_item", ToolItem.ITEM_WORRY_SHARED);
		ActivityController<TextBasedActivity> controller = Robolectric.buildActivity(TextBasedActivity.class, intent).setup();
		idle();
		ImageView header = (ImageView) controller.get().findViewById(R.id.textBasedImageView);
		assertNotNull(((BitmapDrawable) header.getDrawable()).getBitmap());
		controller.pause().stop();
		controller.restart().start().resume();
		idle();
		// isRecycled() on the same drawable's bitmap must be false once the screen comes back.
		assertFalse(((BitmapDrawable) header.getDrawable()).getBitmap().isRecycled());
	}

	/**
	 * Inserts one MenuEntry with the given rate, last-access time and toolkit flag; the post state
	 * is always sent with no result, so seeded rows differ only in those three values.
	 */
	private void store(ToolItem item, int rate, long lastAccessed, boolean toolkit) {
		MenuEntry entry = new MenuEntry();
		entry.setTechniqueId(item.getId());
		entry.setRate(rate);
		entry.setLastAccessed(lastAccessed);
		entry.setToolkit(toolkit);
		entry.setRequestState(PostState.STATE_SENT);
		entry.setResponseResult(SendResult.RESULT_NONE);
		dao.insertEntry(entry);
	}

	/**
	 * Builds the list screen through its full lifecycle and then idles, since its rows are loaded
	 * by a background task.
	 */
	private SelfHelpListActivity list(Intent intent) {
		SelfHelpListActivity list = Robolectric.buildActivity(SelfHelpListActivity.class, intent).setup().get();
		idle();
		return list;
	}

	/**
	 * Sets only the section extra under the key the screens read; callers add the menu-item extra
	 * themselves where a screen needs it.
	 */
	private static Intent typeIntent(Class<? extends Activity> screen, SectionType type) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("int_extra_selfhelp_type", type);
	}

	/**
	 * Alternates idling the main looper with running the queued background tasks until a pass runs
	 * none, because a task's result posted to the main thread may start another task; the final
	 * idle delivers whatever the last pass posted.
	 */
	private void idle() {
		do {
			ShadowLooper.idleMainLooper();
		} while (background.runAll() > 0);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Reads the adapter's order and not the visible child views, so it also sees rows that have
	 * not been laid out.
	 */
	private static List<Integer> ids(ListView listView) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			ids.add(((Exercise) listView.getAdapter().getItem(i)).getToolItem().getId());
		}
		return ids;
	}

	/**
	 * Sends one event with a fixed y of 10 and both times set to now; the event is recycled after
	 * dispatch because MotionEvent.obtain takes it from a pool.
	 */
	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static String infoText(Activity activity) {
		return text(activity.findViewById(R.id.informationText));
	}

	/**
	 * Returns null when no fragment has the tag, which the tests use to check that a dialog was
	 * dismissed.
	 */
	private static DialogFragment dialog(FragmentActivity activity, String tag) {
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if it is
	 * missing.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
