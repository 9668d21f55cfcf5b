/*
 * Exercises the two record-keeping screens end to end: the quick rating screen and the list of
 * things that cause anxiety with its editor. The tests cover database rows, toasts, dialogs found
 * by fragment tag, alarms and the upload of unsent rows. AsyncTask work is held in a paused
 * executor, so nothing in the background finishes until idle() drains it together with the main
 * looper. The same state therefore runs through every step: the database reached through db(), the
 * shadow alarm manager, and the preferences cleared by TestSupport.reset. Reminders are stored as
 * formatted text; each scheduled alarm is keyed by the row id, and its intent carries the title.
 */
package com.seltavia.myoxygen.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.TestSupport;
import com.seltavia.myoxygen.alarmmanager.AlarmScheduler;
import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.content.TechniqueInfo;
import com.seltavia.myoxygen.dao.AnxietyDatabase;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.ui.activities.howsmyanxiety.HowsAnxietyNOWActivity;
import com.seltavia.myoxygen.ui.activities.thingsmakeanxious.AddYourAnxietyActivity;
import com.seltavia.myoxygen.ui.activities.thingsmakeanxious.ThingsTMMAnxiousActivity;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/**
 * How's my anxiety now and Things that make me anxious, from their screens: ratings and their
 * daily limit, the list and its editor, reminders, and the upload of unsent records.
 */
@RunWith(RobolectricTestRunner.class)
public class AnxietyRecordsTest {

	/**
	 * One day in milliseconds (24 × 60 × 60 × 1000 = 86,400,000), used to place records and
	 * reminders whole days from now.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private Application context;
	/**
	 * Queued AsyncTask work waits here until idle() runs it, so the test decides when database and
	 * network tasks complete.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void setUp() {
		TestSupport.reset();
		context = RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@Test
	public void ratingsCountTheTimesTodayAndTheSixthIsRefused() throws Exception {
		// The toast counts today's saves: the first is plain, the next ones say "2nd" and "3rd
		// time today".
		assertEquals("Anxiety saved.", saveRating(7));
		assertEquals("Anxiety saved 2nd time today.", saveRating(3));
		assertEquals("Anxiety saved 3rd time today.", saveRating(11));
		List<TechniqueInfo> records = db().getAllRecords();
		assertEquals(3, records.size());
		// Ratings saved from this screen carry no title; the third one holds feeling 11 from the
		// bar, worry 1, and is queued as unsent.
		assertNull(records.get(2).getTitle());
		assertEquals(11, records.get(2).getFeeling());
		assertEquals(1, records.get(2).getWorry());
		assertEquals(PostState.STATE_UNSENT, records.get(2).getRequestState());

		// Two more rows stamped now raise today's count to five, so the next save is the sixth.
		db().insertRecord(rating(System.currentTimeMillis()));
		db().insertRecord(rating(System.currentTimeMillis()));
		HowsAnxietyNOWActivity sixth = ratingScreen();
		shadowOf(sixth).clickMenuItem(R.id.menu_save);
		idle();
		// The sixth save still stores the row and shows the usual toast, but the screen stays open
		// behind the limit dialog.
		assertEquals("Anxiety saved.", lastToast());
		assertFalse(sixth.isFinishing());
		DialogFragment limit = dialog(sixth, "AffirmativeDialog");
		assertEquals(context.getString(R.string.msg_save_max_five_times), text(limit.getView(), R.id.affirmativeTextView));
		// Only the No button is offered; pressing it finishes the screen, and the row count ends
		// at six.
		assertEquals(View.GONE, limit.getView().findViewById(R.id.yesButton).getVisibility());
		limit.getView().findViewById(R.id.noButton).performClick();
		assertTrue(sixth.isFinishing());
		assertEquals(6, db().getAllRecords().size());
	}

	@Test
	public void thingAddedWithNoteAndReminderEditedSortedAndDeleted() {
		ThingsTMMAnxiousActivity list = Robolectric.buildActivity(ThingsTMMAnxiousActivity.class).setup().get();
		idle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.emptyListIndicator).getVisibility());
		ListView listView = (ListView) list.findViewById(R.id.listViewThingsMakeAnxious);
		// Position 0 of the full adapter (headers included) starts the editor for a result, with
		// request code 100.
		listView.getAdapter().getView(0, null, listView).performClick();
		ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(100, add.requestCode);

		AddYourAnxietyActivity editor = editor(add.intent);
		((EditText) editor.findViewById(R.id.anxietyEditText)).setText("Crowded trains");
		((RatingBar) editor.findViewById(R.id.feelingAnxietyBar)).setRating(9);
		editor.findViewById(R.id.noteButton).performClick();
		idle();
		View note = dialog(editor, "AddNoteDialogFragment").getView();
		((EditText) note.findViewById(R.id.noteEditText)).setText("Breathe slowly");
		note.findViewById(R.id.saveButton).performClick();
		idle();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.deleteNoteButton).getVisibility());
		editor.findViewById(R.id.reminderButton).performClick();
		idle();
		View picker = dialog(editor, "DatePickerDialogFragment").getView();
		DatePicker date = picker.findViewById(R.id.datepicker);
		// A past date (1 January 2020) is refused: the error text shows and no reminder is set, so
		// its delete button stays invisible.
		date.updateDate(2020, 0, 1);
		picker.findViewById(R.id.saveButton).performClick();
		assertEquals(View.VISIBLE, picker.findViewById(R.id.errorTextView).getVisibility());
		assertEquals(View.INVISIBLE, editor.findViewById(R.id.deleteReminderButton).getVisibility());
		Calendar day = Calendar.getInstance();
		// A date two days ahead at 14:30 is accepted and shows the delete-reminder button.
		day.add(Calendar.DAY_OF_MONTH, 2);
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		TimePicker time = picker.findViewById(R.id.timepicker);
		time.setCurrentHour(14);
		time.setCurrentMinute(30);
		picker.findViewById(R.id.saveButton).performClick();
		idle();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.deleteReminderButton).getVisibility());
		shadowOf(editor).clickMenuItem(R.id.menu_save);
		idle();
		// the editor's toast fills msg_anxiety_saved's %s with nothing
		assertEquals("Anxiety saved.", lastToast());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertTrue(editor.isFinishing());

		// Only one thing is stored at this point, so the first entry is the one just saved.
		TechniqueInfo saved = (TechniqueInfo) db().getAnxieties(true).get(0);
		assertEquals("Breathe slowly", saved.getNote());
		assertEquals(9, saved.getFeeling());
		// The expected time is built in the local zone from the same fields the picker got; it
		// must match both the stored reminder text and the alarm's trigger time.
		long remindAt = new GregorianCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH), 14, 30).getTimeInMillis();
		assertEquals(reminderText(remindAt), saved.getReminderDate());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(remindAt, alarm.triggerAtTime);
		// The alarm's PendingIntent uses the row id as its request code, which gives each thing
		// its own alarm.
		assertEquals(saved.getId(), shadowOf(alarm.operation).getRequestCode());

		// Two older things are inserted straight into the database (two days and one day ago,
		// levels 10 and 2, no reminder), so only a list refresh can show them.
		insertThing("Exams", System.currentTimeMillis() - 2 * DAY, 10, "");
		insertThing("Dentist", System.currentTimeMillis() - DAY, 2, "");
		// Delivering the editor's result makes the list reload from the database.
		shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null);
		idle();
		// The default order is most recent first: the new thing (now), then Dentist (one day ago),
		// then Exams (two days ago).
		assertEquals(Arrays.asList("Crowded trains", "Dentist", "Exams"), titles(listView));
		assertEquals(View.GONE, list.findViewById(R.id.emptyListIndicator).getVisibility());
		// rows() skips the header, so index 0 is the first thing; a note and a reminder turn both
		// of its icons sky blue.
		View row = rows(listView).getView(0, null, listView);
		assertEquals(R.drawable.ic_note_skyblue, icon(row, R.id.noteStatusImage));
		assertEquals(R.drawable.ic_reminder_skyblue, icon(row, R.id.reminderStatusImage));

		row.findViewById(R.id.editButton).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
		// The edit button passes the row id under this extra key, and the editor loads the title
		// and reminder from it.
		assertEquals(saved.getId(), edit.intent.getIntExtra("intext.extra.edit.anxiety", -1));
		editor = editor(edit.intent);
		EditText title = (EditText) editor.findViewById(R.id.anxietyEditText);
		assertEquals("Crowded trains", title.getText().toString());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.deleteReminderButton).getVisibility());
		title.setText("Crowded buses");
		shadowOf(editor).clickMenuItem(R.id.menu_save);
		idle();
		assertEquals("Crowded buses", db().getAnxiety(saved.getId()).getTitle());
		// the pending reminder now tells the new title
		Intent reminder = shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals("Crowded buses", reminder.getStringExtra("alarm_message"));
		shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, null);
		idle();
		assertEquals(Arrays.asList("Crowded buses", "Dentist", "Exams"), titles(listView));

		list.findViewById(R.id.buttonAnxietyLevel).performClick();
		idle();
		// Sorted by level, highest first: Exams 10, Crowded buses 9, Dentist 2.
		assertEquals(Arrays.asList("Exams", "Crowded buses", "Dentist"), titles(listView));
		list.findViewById(R.id.buttonMostRecent).performClick();
		idle();
		assertEquals(Arrays.asList("Crowded buses", "Dentist", "Exams"), titles(listView));

		// Index 1 is Dentist; it is deleted only after the confirmation dialog's Yes.
		rows(listView).getView(1, null, listView).findViewById(R.id.deleteButton).performClick();
		idle();
		View confirm = dialog(list, "AffirmationDialogFragment").getView();
		assertEquals("Delete this anxiety?", text(confirm, R.id.affirmativeTextView));
		confirm.findViewById(R.id.yesButton).performClick();
		idle();
		assertEquals(Arrays.asList("Crowded buses", "Exams"), titles(listView));
		assertEquals(2, db().getAnxieties(false).size());
	}

	@Test
	public void editorDeletesAStoredThingsReminder() {
		// A reminder one day ahead is stored and scheduled the way the editor would, without going
		// through its screen.
		String reminder = reminderText(System.currentTimeMillis() + DAY);
		int id = insertThing("Dentist", System.currentTimeMillis(), 4, reminder);
		new AlarmScheduler(context).scheduleAlarm(reminder, "Dentist", id);
		AddYourAnxietyActivity editor = editor(new Intent(context, AddYourAnxietyActivity.class)
				.putExtra("intext.extra.edit.anxiety", id));
		// The stored note is empty, so the delete-note button is invisible.
		assertEquals(View.INVISIBLE, editor.findViewById(R.id.deleteNoteButton).getVisibility());

		editor.findViewById(R.id.deleteReminderButton).performClick();
		idle();
		View confirm = dialog(editor, "AffirmationDialogFragment").getView();
		assertEquals(context.getString(R.string.msg_are_you_sure), text(confirm, R.id.affirmativeTextView));
		confirm.findViewById(R.id.yesButton).performClick();
		idle();
		// Deleting the reminder clears its text to an empty string, keeps the thing, cancels its
		// alarm and finishes the editor.
		assertEquals("", db().getAnxiety(id).getReminderDate());
		assertEquals("Dentist", db().getAnxiety(id).getTitle());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void reminderAlarmOpensTheListWithItsAlert() {
		String reminder = reminderText(System.currentTimeMillis() + DAY);
		int id = insertThing("Dentist", System.currentTimeMillis(), 4, reminder);
		new AlarmScheduler(context).scheduleAlarm(reminder, "Dentist", id);

		// Firing the alarm delivers its broadcast; any wake lock taken for it is released once the
		// work has run.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		idle();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		Intent opened = shadowOf(context).getNextStartedActivity();
		assertEquals(ThingsTMMAnxiousActivity.class.getName(), opened.getComponent().getClassName());
		ThingsTMMAnxiousActivity list = Robolectric.buildActivity(ThingsTMMAnxiousActivity.class, opened).setup().get();
		idle();

		View alert = dialog(list, "AffirmationDialogFragment").getView();
		assertEquals("Reminder for 'Dentist' Anxiety ", text(alert, R.id.affirmativeTextView));
		assertEquals("Dismiss", text(alert, R.id.noButton));
		// The alert vibrates for 300 ms and clears the stored reminder, so the row's reminder icon
		// turns gray.
		assertEquals(300, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals("", db().getAnxiety(id).getReminderDate());
		ListView listView = (ListView) list.findViewById(R.id.listViewThingsMakeAnxious);
		assertEquals(R.drawable.ic_reminder_gray, icon(rows(listView).getView(0, null, listView), R.id.reminderStatusImage));
		alert.findViewById(R.id.noButton).performClick();
		idle();
		assertNull(list.getSupportFragmentManager().findFragmentByTag("AffirmationDialogFragment"));
	}

	@Test
	public void deletedThingLeavesNoReminderBehind() {
		String reminder = reminderText(System.currentTimeMillis() + DAY);
		int id = insertThing("Dentist", System.currentTimeMillis(), 4, reminder);
		new AlarmScheduler(context).scheduleAlarm(reminder, "Dentist", id);
		// The alarm's intent is captured before the delete, so a late delivery can be replayed
		// afterwards.
		Intent fired = shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent();

		ThingsTMMAnxiousActivity list = Robolectric.buildActivity(ThingsTMMAnxiousActivity.class).setup().get();
		idle();
		ListView listView = (ListView) list.findViewById(R.id.listViewThingsMakeAnxious);
		rows(listView).getView(0, null, listView).findViewById(R.id.deleteButton).performClick();
		idle();
		dialog(list, "AffirmationDialogFragment").getView().findViewById(R.id.yesButton).performClick();
		idle();
		assertEquals(0, db().getAnxieties(false).size());
		// Deleting a thing also cancels its pending alarm.
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		// an alarm already on its way opens the list without an alert
		context.sendBroadcast(fired);
		idle();
		Intent opened = shadowOf(context).getNextStartedActivity();
		ThingsTMMAnxiousActivity reopened = Robolectric.buildActivity(ThingsTMMAnxiousActivity.class, opened).setup().get();
		idle();
		assertNull(reopened.getSupportFragmentManager().findFragmentByTag("AffirmationDialogFragment"));
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.emptyListIndicator).getVisibility());
	}

	@Test
	public void unsentRecordsReachTheServerOnceLoggedIn() throws Exception {
		// Both records are saved while logged out, so they stay unsent until a screen opens under
		// a logged-in user.
		TestSupport.startServer(context);
		assertEquals("Anxiety saved.", saveRating(6));
		insertThing("Exams", System.currentTimeMillis(), 8, "");

		TestSupport.register(context, "sam", "secret");
		assertTrue(AppPreferences.getInstance(context).isLoggedIn());

		// Opening each screen while logged in queues the upload of its unsent rows; idle() runs
		// those tasks to completion before the check.
		Robolectric.buildActivity(HowsAnxietyNOWActivity.class).setup();
		idle();
		Robolectric.buildActivity(ThingsTMMAnxiousActivity.class).setup();
		idle();
		// Both rows come back marked sent, each with a positive profile guid from the server.
		List<TechniqueInfo> rows = db().getPosts(true);
		assertEquals(2, rows.size());
		for (TechniqueInfo row : rows) {
			assertEquals(PostState.STATE_SENT, row.getRequestState());
			assertTrue(row.getProfileGuid() > 0);
		}

		// The stored posts are read back through the same request helper, keyed by the user's
		// label.
		JSONObject ask = new JSONObject().put("userguid", AppPreferences.getInstance(context).getUser().getLabel());
		String answer = SAMWebServiceHelper.sendRequest(context, "profile/get", ask).getString("com.seltavia.myoxygen.extras.payload");
		JSONArray profiles = new JSONObject(answer).getJSONArray("posts");
		assertEquals(2, profiles.length());
		List<String> stored = new ArrayList<String>();
		for (int i = 0; i < profiles.length(); i++) {
			JSONObject profile = profiles.getJSONObject(i);
			// Each post is written as "label/thinking"; a rating has a null label, so it appears
			// as "/6".
			stored.add((profile.isNull("label") ? "" : profile.getString("label")) + "/" + profile.getInt("thinking"));
		}
		assertTrue(stored.toString(), stored.contains("Exams/8"));
		assertTrue(stored.toString(), stored.contains("/6"));
	}

	// ------------------------------------------------------------------

	/** Runs queued background tasks and the main looper until both are quiet. */
	private void idle() {
		// Each pass drains the main looper, then runs the queued background tasks. It repeats
		// while tasks ran, because a finished task can post work that queues further tasks; the
		// final idle handles posts from the last batch.
		do {
			ShadowLooper.idleMainLooper();
		} while (background.runAll() > 0);
		ShadowLooper.idleMainLooper();
	}

	private HowsAnxietyNOWActivity ratingScreen() {
		HowsAnxietyNOWActivity screen = Robolectric.buildActivity(HowsAnxietyNOWActivity.class).setup().get();
		idle();
		return screen;
	}

	/** Saves a rating from a new screen and returns its toast. */
	private String saveRating(int feeling) {
		// Each call opens a new rating screen; the assertion that the screen finished limits it to
		// saves below the daily limit.
		HowsAnxietyNOWActivity screen = ratingScreen();
		((RatingBar) screen.findViewById(R.id.feelingAnxietyBar)).setRating(feeling);
		shadowOf(screen).clickMenuItem(R.id.menu_save);
		idle();
		assertTrue(screen.isFinishing());
		return lastToast();
	}

	private AddYourAnxietyActivity editor(Intent intent) {
		AddYourAnxietyActivity editor = Robolectric.buildActivity(AddYourAnxietyActivity.class, intent).setup().get();
		idle();
		return editor;
	}

	private AnxietyDatabase db() {
		// Each call opens a new connection to the database file the app uses.
		AnxietyDatabase db = new AnxietyDatabase(context);
		db.open();
		return db;
	}

	private static TechniqueInfo rating(long time) {
		TechniqueInfo record = new TechniqueInfo();
		// The time is stored as millisecond text, and all four levels are set to 5.
		record.setUpdated(String.valueOf(time));
		record.setFeeling(5);
		record.setWorry(5);
		record.setSensation(5);
		record.setAvoidance(5);
		return record;
	}

	/**
	 * All four levels take the given value and the note is empty; an empty reminder text means
	 * none, and insertAnxiety's long id is narrowed to int.
	 */
	private int insertThing(String title, long time, int level, String reminder) {
		TechniqueInfo thing = rating(time);
		thing.setTitle(title);
		thing.setFeeling(level);
		thing.setWorry(level);
		thing.setSensation(level);
		thing.setAvoidance(level);
		thing.setNote("");
		thing.setReminderDate(reminder);
		return (int) db().insertAnxiety(thing);
	}

	private static String reminderText(long time) {
		// A fixed en-GB locale keeps the day names and the AM/PM marker independent of the test
		// machine; the pattern uses a 12-hour clock.
		return new SimpleDateFormat("EEE dd/MM/yyyy hh:mmaa", new Locale("en", "GB")).format(time);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	private static DialogFragment dialog(FragmentActivity activity, String tag) {
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String lastToast() {
		// The app's toast uses a custom view, and its message sits in R.id.text.
		return text(ShadowToast.getLatestToast().getView(), R.id.text);
	}

	private static int icon(View row, int id) {
		// Compares icons by the drawable resource they were created from.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static ListAdapter rows(ListView listView) {
		// The list carries header views, so its adapter is a HeaderViewListAdapter; the wrapped
		// adapter indexes only the things.
		return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Titles are read in adapter order, which is the displayed sort order.
	 */
	private static List<String> titles(ListView listView) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows(listView).getCount(); i++) {
			titles.add(((TechniqueInfo) rows(listView).getItem(i)).getTitle());
		}
		return titles;
	}
}
