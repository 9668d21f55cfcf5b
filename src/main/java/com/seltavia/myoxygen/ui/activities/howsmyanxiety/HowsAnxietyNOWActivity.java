/*
 * Lets the user rate four aspects of their anxiety on rating bars and save them as one record.
 * Saving stores the record locally as unsent and starts a web upload; the day's record count then
 * decides whether the screen closes at once or shows a dialog whose OK button closes it. On
 * creation, SyncUnsentRecordsTask gathers earlier unsent records and hands them back to
 * uploadUnsentRecords, which sends them as one JSON batch. The rating bars and the empty record
 * are set up in onCreateOptionsMenu, so saving relies on the options menu having been created
 * first.
 */
package com.seltavia.myoxygen.ui.activities.howsmyanxiety;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.TechniqueInfo;
import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.constants.SendResult;
import com.seltavia.myoxygen.dao.AnxietyDatabase;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.customviews.CustomRatingBar;
import com.seltavia.myoxygen.ui.fragments.dialogs.AffirmativeDialog;
import com.seltavia.myoxygen.util.AppUtils;
import com.seltavia.myoxygen.util.DateUtils;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;
import com.seltavia.myoxygen.webservice.requests.AddProfileBatch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HowsAnxietyNOWActivity extends SAMMenuActivity {
	
	private CustomRatingBar feelingBar;
	private CustomRatingBar worryBar;
	private CustomRatingBar sensationBar;
	private CustomRatingBar avoidanceBar;
	
	private TechniqueInfo anxietyRecord;

	private View.OnClickListener infoClickListener = new InfoClickListener(this);
	
	
	public HowsAnxietyNOWActivity () {
        super(R.string.title_hows_anxiety, R.string.empty_string, false);
	}

	/**
	 * Called from SyncUnsentRecordsTask on a background thread; an empty list sends nothing, and
	 * the batch request is made only when at least one record is still STATE_UNSENT.
	 */
	void uploadUnsentRecords(List<TechniqueInfo> records, String userguid) throws JSONException {
		if (records.size() > 0) {
			ArrayList<Integer> recordIds = new ArrayList<>();
			JSONArray array = new JSONArray();
			int postCount = 0;
			for (TechniqueInfo technique : records) {
				// Unsent records only
				if (technique.getRequestState().equals(PostState.STATE_UNSENT)) {
					// Try to resend it
					postCount++;
					JSONObject params = new JSONObject();
					params.put("userguid", userguid);
					params.put("thinking", technique.getFeeling());
					params.put("worry", technique.getWorry());
					params.put("avoidance", technique.getAvoidance());
					params.put("physical", technique.getSensation());
					// The updated time holds epoch milliseconds as a string, as written by
					// saveToDatabase, and is reformatted for the server.
					params.put("updated", DateUtils.formatTimestamp(Long.parseLong(technique.getUpdated()), "yyyy-MM-dd HH:mm:ss"));
					params.put("note", technique.getNote());
					params.put("reminderdate", technique.getReminderDate());
					array.put(params);
					// Ids are collected in the same order as the JSON entries, so each array
					// position matches its database row.
					recordIds.add(technique.getId());
				}
			}
			if (postCount > 0) {
				AddProfileBatch.addProfileBatch(this, array.toString(), recordIds);
			}
		}
	}
	
	private void addBottomSpacer() {
		// The spacer is as tall as the expander handle and is added as the last child of the main
		// layout.
		int handleHeight = expanderView.getHandleHeight();
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLinearLayout);
		View bottomSpacer = new View(getApplicationContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, handleHeight);
		bottomSpacer.setLayoutParams(lp);
		mainLayout.addView(bottomSpacer);
	}
	
	private void saveAnxietyRecord() {
		AnxietyDatabase db = new AnxietyDatabase(getApplicationContext());
		db.open();
		Calendar today = Calendar.getInstance();
		// The count covers records already stored today and is raised by one for this save; with
		// two stored earlier it becomes 3, and the message gets " 3", AppUtils' ordinal suffix and
		// " time today", while a first save or a count above five adds nothing.
		int count = db.getCountForDate(today.getTime());
		count++;
		Log.d("AnxietyCount", "Count : " + count);
		if (saveToDatabase()) {
			String msg = String.format(getString(R.string.msg_anxiety_saved), (count > 1 && count <= 5 ? " " + count + AppUtils.ordinalSuffix(count) + " time today" : ""));
			if (count <= 5) {
				finish();
			} else {
				// Cannot save more than five per day
				AffirmativeDialog dialog = AffirmativeDialog.newInstanceWithButtons(getString(R.string.msg_save_max_five_times), null, getString(android.R.string.ok));
				dialog.setListener(new AffirmativeClickListener(this));
				showDialog(dialog, "AffirmativeDialog");
			}
			// The toast is shown in both branches, after finish() is requested or alongside the
			// dialog.
			showToastWithGravity(msg, Toast.LENGTH_SHORT, Gravity.BOTTOM);
		} else {
			showToast(getString(R.string.msg_unable_to_save), Toast.LENGTH_SHORT);
		}
	}

	private boolean saveToDatabase() {
		AnxietyDatabase db = new AnxietyDatabase(getApplicationContext());
		db.open();
		anxietyRecord.setTitle(null);
		// Epoch milliseconds stored as a string; uploadUnsentRecords parses this value back with
		// Long.parseLong.
		anxietyRecord.setUpdated(String.valueOf(System.currentTimeMillis()));
		// Ratings are rounded to whole numbers, so 2.5 becomes 3.
		anxietyRecord.setFeeling(Math.round(feelingBar.getRating()));
		anxietyRecord.setWorry(Math.round(worryBar.getRating()));
		anxietyRecord.setSensation(Math.round(sensationBar.getRating()));
		anxietyRecord.setAvoidance(Math.round(avoidanceBar.getRating()));
		// Marked unsent before insertion, so the unsent-record sync can find it unless its state
		// is changed later.
		anxietyRecord.setRequestState(PostState.STATE_UNSENT);
		anxietyRecord.setResponseResult(SendResult.RESULT_NONE);
		
		long id = db.insertRecord(anxietyRecord);
		// The row id is set before the upload starts; the return value treats -1 as a failed
		// insert, and the upload is started in either case.
		anxietyRecord.setId((int) id);
		
		SAMWebServiceHelper.getInstance(getApplicationContext()).startProfileAdd(anxietyRecord);
		
		return id != -1;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithExpander(R.layout.activity_hows_anxiety_now, true);
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

		setInformationText("You can view a record of your anxiety levels via the Anxiety tracker once you have saved them. You can profile your anxiety up to five times a day but we suggest you do so no more than once a day.");
		
		addBottomSpacer();
		
		// Setup info popup
		addInfoButton().setOnClickListener(infoClickListener);
		
		// A new sync task starts every time the screen is created.
		new SyncUnsentRecordsTask(this).execute(null, null, null);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save, menu);
		
		SlidingMenu sm = getSlidingMenu();
		// The behind offset is set to the screen width taken from the first element of
		// getScreenSize, and touch opening of the sliding menu is turned off.
		sm.setBehindOffset(AppUtils.getScreenSize(getApplicationContext())[0]);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		
		// The record and bar references are created here rather than in onCreate, and
		// saveToDatabase depends on them.
		anxietyRecord = new TechniqueInfo();

		feelingBar = (CustomRatingBar) findViewById(R.id.feelingAnxietyBar);
		worryBar = (CustomRatingBar) findViewById(R.id.worryingThoughtsBar);
		sensationBar = (CustomRatingBar) findViewById(R.id.unpleasantSensationBar);
		avoidanceBar = (CustomRatingBar) findViewById(R.id.avoidingFearBar);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case R.id.menu_save:
			saveAnxietyRecord();
			result = true;
			break;
		default:
			// Any other item, including the home/up button, is handled by the superclass.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
