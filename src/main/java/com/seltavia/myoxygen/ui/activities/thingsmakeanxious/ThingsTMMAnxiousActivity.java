/*
 * Shows the saved anxiety entries as a list with an add header, a padding footer and an
 * empty-state view, sorted through the side menu. items is the shared list: RefreshAnxietyTask
 * replaces it, the side menu re-sorts it in place, and the edit button and DeleteAnxietyTask read
 * it by position. The header opens AddYourAnxietyActivity for a new entry and the edit button
 * opens it for an existing id. A RESULT_OK from that editor reloads the list. When opened with a
 * positive event code, the screen clears that entry's reminder date and shows a reminder alert.
 */
package com.seltavia.myoxygen.ui.activities.thingsmakeanxious;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.TechniqueInfo;
import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.dao.AnxietyDatabase;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.adapters.ThingsListAdapter;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.AffirmativeDialog;
import com.seltavia.myoxygen.ui.fragments.dialogs.AffirmativeListener;
import com.seltavia.myoxygen.util.DateUtils;
import com.seltavia.myoxygen.webservice.OnResultListener;
import com.seltavia.myoxygen.webservice.requests.AddProfileBatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThingsTMMAnxiousActivity extends SAMMenuActivity
        implements View.OnClickListener, SideMenuListener,
        AffirmativeListener, OnResultListener {

    private ListView listView;
    private ThingsListAdapter adapter;
    /**
     * Holds TechniqueInfo objects and is package-private so the tasks can read and replace it. It
     * starts as an empty list so the adapter has something to show before the first refresh.
     */
    List items;
    private RelativeLayout emptyListIndicator;
    /**
     * Set when an item's button is tapped, so the later delete confirmation knows which entry to
     * remove.
     */
    private int selectedPosition;
    private View.OnClickListener infoClickListener = new InfoClickListener(this);

    public ThingsTMMAnxiousActivity() {
        super(R.string.title_things_make_anxious, R.string.empty_string, true);
        items = new ArrayList();
    }

    /**
     * An id of -1 opens the editor for a new entry. Request code 100 is the one onActivityResult
     * checks.
     */
    private void openEditor(int id) {
        Intent intent = new Intent(this, AddYourAnxietyActivity.class);
        intent.putExtra("intext.extra.edit.anxiety", id);
        startActivityForResult(intent, 100);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
    }

    /**
     * Puts every STATE_UNSENT entry into one JSON array and passes it to AddProfileBatch along
     * with their ids. Nothing is sent for an empty list or when no entry is unsent. An updated time that
     * is not a number throws NumberFormatException.
     */
    void syncUnsent(List list, String userGuid) throws JSONException {
        if (list.size() > 0) {
            ArrayList anxietyIds = new ArrayList();
            JSONArray newAnxieties = new JSONArray();
            int unsentCount = 0;

            for (Object anxietyObj : list) {
                TechniqueInfo anxiety = (TechniqueInfo) anxietyObj;
                if (anxiety.getRequestState().equals(PostState.STATE_UNSENT)) {
                    unsentCount++;

                    JSONObject newAnxiety = new JSONObject();
                    newAnxiety.put("userguid", userGuid);
                    // Wire names: feeling is "thinking", worry is "worry", avoidance is "avoidance"
                    // and sensation is "physical".
                    newAnxiety.put("thinking", anxiety.getFeeling());
                    newAnxiety.put("worry", anxiety.getWorry());
                    newAnxiety.put("avoidance", anxiety.getAvoidance());
                    newAnxiety.put("physical", anxiety.getSensation());
                    long timestamp = Long.parseLong(anxiety.getUpdated());
                    // Turns the millisecond value that saveAnxiety stored into date text of the
                    // form year-month-day hours:minutes:seconds.
                    String createDate = DateUtils.formatTimestamp(timestamp, "yyyy-MM-dd HH:mm:ss");
                    newAnxiety.put("updated", createDate);
                    newAnxiety.put("label", anxiety.getTitle());
                    newAnxiety.put("note", anxiety.getNote());
                    newAnxiety.put("reminderdate", anxiety.getReminderDate());

                    newAnxieties.put(newAnxiety);
                    // Ids are collected in the same order as the JSON entries, so index i of
                    // anxietyIds belongs to element i of the array.
                    anxietyIds.add(anxiety.getId());
                }
            }

            if (unsentCount > 0) {
                AddProfileBatch.addProfileBatch(this,  newAnxieties.toString(), anxietyIds);
            }
        }
    }

    /**
     * Vibrates for 300 ms and then shows a dialog naming the entry. The dialog reports to
     * onAffirmativeClick, where any button other than yesButton only dismisses it.
     */
    private void showReminderAlert(String message, int code) {
        // alert user to do this task
        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(300);
        AffirmativeDialog dialog = AffirmativeDialog.newInstanceWithButtons("Reminder for '" + message + "' Anxiety ", null, "Dismiss");
        dialog.setListener(this);
        showDialog(dialog, "AffirmationDialogFragment");
    }

    /**
     * The header row is inflated without a parent and clicks on it go to onClick, which opens a
     * new entry. Header and footer are added before setAdapter.
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        emptyListIndicator = (RelativeLayout) findViewById(R.id.emptyListIndicator);
        listView = (ListView) findViewById(R.id.listViewThingsMakeAnxious);
        listView.setCacheColorHint(Color.TRANSPARENT);

        LinearLayout v = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_add_your_anxiety, null);
        v.setOnClickListener(this);
        listView.addHeaderView(v);

        // padding item for footer
        View footerView = new View(getApplicationContext());
        // A blank 10 by 100 pixel footer leaves space below the last item.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(10, 100);
        footerView.setLayoutParams(lp);
        listView.addFooterView(footerView);

        adapter = new ThingsListAdapter(this, R.layout.listitem_thingsmakeanxious, items);
        listView.setAdapter(adapter);
    }

    /**
     * Hands the current items to the adapter and redraws the list. The empty indicator shows when
     * the list is null or empty.
     */
    final void refreshList() {
        adapter.setItems(items);
        listView.invalidateViews();

        if (items != null && items.size() > 0) {
            emptyListIndicator.setVisibility(View.GONE);
        } else {
            emptyListIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(int requestId, int requestType, Bundle result) {

    }

    /**
     * Stores the position before any dialog opens, so the delete confirmation and the edit both
     * use the same entry.
     */
    public void onItemButtonClick(int position, View v) {
        selectedPosition = position;

        switch (v.getId()) {
            case R.id.deleteButton:
                AffirmativeDialog dialog = AffirmativeDialog.newInstance("Delete this anxiety?");
                dialog.setListener(this);
                showDialog(dialog, "AffirmationDialogFragment");
                break;

            case R.id.editButton:
                TechniqueInfo anxiety = (TechniqueInfo) items.get(selectedPosition);
                openEditor(anxiety.getId());
                break;

            default:
                break;
        }
    }

    /**
     * A yes deletes the entry at selectedPosition in the background, and every button dismisses
     * the dialog.
     */
    @Override
    public void onAffirmativeClick(AffirmativeDialog dialog, View v) {
        switch (v.getId()) {
            case R.id.yesButton:
                new DeleteAnxietyTask(this).execute(selectedPosition);
                break;

            default:
                break;
        }

        dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the editor (request 100) reloads the list, so backing out of the
        // editor leaves the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                new RefreshAnxietyTask(this).execute(null, null, null);
            }
        }
    }

    /**
     * The header from initViews uses this listener, and it always opens the editor for a new
     * entry.
     */
    @Override
    public void onClick(View v) {
        openEditor(-1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithExpander(R.layout.activity_things_that_make_me_anxious_list, false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();

        addInfoButton().setOnClickListener(infoClickListener);

        showSideMenuFragment(SideMenuItem.SIDE_MENU_LIST_SORT_ANXIETY);

        String message = getIntent().getStringExtra("intent_message");
        int code = getIntent().getIntExtra("intent_event_code", -1);
        // A positive code is treated as an entry id, matching the id that alarms are scheduled
        // with. The reminder date is cleared in the database before RefreshAnxietyTask reads the
        // list below.
        if (code > 0) {
            AnxietyDatabase db = new AnxietyDatabase(getApplicationContext());
            db.open();
            TechniqueInfo anxiety = db.getAnxiety(code);
            if (anxiety != null) {
                anxiety.setReminderDate("");
                db.updateAnxiety(code, anxiety);
                showReminderAlert(message, code);
            }
        }

        new RefreshAnxietyTask(this).execute(null, null, null);
        new LoadAnxietyListTask(this).execute(null, null, null);
    }

    /**
     * Re-sorts the list already loaded, on the UI thread, without reading the database. The menu
     * closes whatever was tapped.
     */
    @Override
    public void onSideMenuSelected(View v) {
        switch (v.getId()) {
            case R.id.buttonMostRecent:
                Collections.sort(items, new MostRecentComparator(this));
                refreshList();
                break;

            case R.id.buttonAnxietyLevel:
                Collections.sort(items, new SeverityComparator(this));
                refreshList();
                break;

            default:
                break;
        }

        getSlidingMenu().closeMenu();
    }

}
