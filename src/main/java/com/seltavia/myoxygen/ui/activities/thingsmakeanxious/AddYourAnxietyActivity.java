/*
 * Lets the user create or edit one anxiety entry, which has a title, four rating bars, an optional
 * note and an optional reminder date. The id in the launching intent picks the mode: -1 starts
 * from a blank TechniqueInfo, and a non-negative id starts LoadAnxietyTask, which fills the screen
 * through showAnxiety. Note and reminder come back from dialogs through onTextInput and
 * onStringReceived. Deleting either one is held in pendingAction until the confirm dialog's yes
 * reaches performPendingAction. Saving writes to AnxietyDatabase, calls the web service when
 * logged in, schedules any reminder and returns RESULT_OK to the list screen.
 */
package com.seltavia.myoxygen.ui.activities.thingsmakeanxious;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.alarmmanager.AlarmScheduler;
import com.seltavia.myoxygen.content.TechniqueInfo;
import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.constants.SendResult;
import com.seltavia.myoxygen.dao.AnxietyDatabase;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.customviews.CustomRatingBar;
import com.seltavia.myoxygen.ui.customviews.EditTextPlus;
import com.seltavia.myoxygen.ui.customviews.ImeBackListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.AddNoteDialog;
import com.seltavia.myoxygen.ui.fragments.dialogs.AffirmativeDialog;
import com.seltavia.myoxygen.ui.fragments.dialogs.AffirmativeListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.DatePickerDialog;
import com.seltavia.myoxygen.ui.fragments.dialogs.StringListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.TextInputListener;
import com.seltavia.myoxygen.util.AppUtils;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;

public class AddYourAnxietyActivity extends SAMMenuActivity implements
        View.OnClickListener, TextInputListener, AffirmativeListener,
        StringListener {

    private EditTextPlus anxietyEditText;
    private ImageButton deleteNoteButton;
    private ImageButton deleteReminderButton;
    /**
     * The rating bars are package-private so that EditorActionListener and RatingImeBackListener
     * can read their ratings directly.
     */
    CustomRatingBar feelingAnxietyBar;
    CustomRatingBar worryingThoughtsBar;
    CustomRatingBar unpleasantSensationBar;
    CustomRatingBar avoidingFearBar;

    /**
     * -1 means the entry has no database row yet. It is set from the intent in onCreate and
     * replaced by the new row id after the first insert.
     */
    private int anxietyId;
    /**
     * The in-memory entry that the screen edits. onCreate creates it blank and showAnxiety may
     * replace it. Note and reminder changes land here before any save writes them out.
     */
    private TechniqueInfo anxiety;
    /**
     * Set by a delete button click before the confirm dialog opens, and read only after the user
     * taps yes.
     */
    private PendingAction pendingAction;
    private ImeBackListener imeBackListener = new RatingImeBackListener(this);

    public AddYourAnxietyActivity() {
        super(R.string.title_things_make_anxious, R.string.empty_string, false);
    }

    /**
     * LoadAnxietyTask calls this once the load is done, and a null result leaves the screen as
     * created. Each bar shows the record's rating of its kind (feeling, worry, sensation,
     * avoidance), the same mapping saveAnxiety uses.
     */
    void showAnxiety(TechniqueInfo anxiety) {
        if (anxiety != null) {
            this.anxiety = anxiety;
            anxietyEditText.setText(this.anxiety.getTitle());
            feelingAnxietyBar.setIndicatorValue(this.anxiety.getFeeling());
            feelingAnxietyBar.setRating(this.anxiety.getFeeling());
            worryingThoughtsBar.setIndicatorValue(this.anxiety.getWorry());
            worryingThoughtsBar.setRating(this.anxiety.getWorry());
            unpleasantSensationBar.setIndicatorValue(this.anxiety.getSensation());
            unpleasantSensationBar.setRating(this.anxiety.getSensation());
            avoidingFearBar.setIndicatorValue(this.anxiety.getAvoidance());
            avoidingFearBar.setRating(this.anxiety.getAvoidance());

            updateButtons();
        }
    }

    /**
     * The dialog itself does not say what will be deleted; pendingAction carries that, and the
     * answer arrives in onAffirmativeClick.
     */
    private void confirmDelete() {
        AffirmativeDialog dialog = AffirmativeDialog.newInstance(getString(R.string.msg_are_you_sure));
        dialog.setListener(this);
        showDialog(dialog, "AffirmationDialogFragment");
    }

    /**
     * Returns false only when the database update or insert fails. An empty title shows a toast,
     * writes nothing and still returns true. On success the screen closes, and on failure it stays
     * open for another try.
     */
    private boolean saveAnxiety() {
        boolean result = true;

        AnxietyDatabase db = new AnxietyDatabase(getApplicationContext());
        db.open();
        // The title is trimmed, so a title of only spaces counts as empty.
        String title = anxietyEditText.getText().toString().trim();

        if (!title.isEmpty()) {
            anxiety.setTitle(title);
            // Bar ratings are floats and are stored as whole numbers, so a rating of 2.5 is saved
            // as 3 by Math.round.
            anxiety.setFeeling(Math.round(feelingAnxietyBar.getRating()));
            anxiety.setWorry(Math.round(worryingThoughtsBar.getRating()));
            anxiety.setSensation(Math
                    .round(unpleasantSensationBar.getRating()));
            anxiety.setAvoidance(Math.round(avoidingFearBar.getRating()));
            // Every save marks the entry unsent with no result. The updated time gets the current time
            // in milliseconds, which syncUnsent parses back as a long, so the updated time must stay
            // numeric.
            anxiety.setRequestState(PostState.STATE_UNSENT);
            anxiety.setResponseResult(SendResult.RESULT_NONE);
            anxiety.setUpdated(String.valueOf(System.currentTimeMillis()));

            // A non-negative id means an existing row, which is updated in place; otherwise a new
            // row is inserted.
            if (anxietyId >= 0) {
                result = db.updateAnxiety(anxietyId, anxiety);
                if (AppPreferences.getInstance(this).isLoggedIn()) {
                    SAMWebServiceHelper.getInstance(this).startProfileUpdate(anxiety);
                }
            } else {
                long rowId = db.insertAnxiety(anxiety);
                // The row id is kept in both the field and the entry, so later saves on this
                // screen update the same row and the alarm uses it as its code.
                anxietyId = (int) rowId;
                anxiety.setId(anxietyId);
                // A row id of -1 counts as a failed save. anxietyId is then -1 again, so a retry
                // inserts again.
                if (rowId == -1)
                    result = false;

                if (AppPreferences.getInstance(this).isLoggedIn()) {
                    SAMWebServiceHelper.getInstance(this).startProfileAdd(anxiety);
                }
            }

            //set the reminder
            String reminder = anxiety.getReminderDate();
            // The reminder date holds the reminder. It is scheduled with the entry id as request code, and
            // performPendingAction cancels it with that same code.
            if (reminder != null && reminder.length() > 0) {
                AlarmScheduler scheduler = new AlarmScheduler(getApplicationContext());
                // The alarm message is the raw editor text, not the trimmed title.
                scheduler.scheduleAlarm(reminder, anxietyEditText.getText().toString(), anxietyId);
            }

            if (result) {
                showToast(getString(R.string.msg_anxiety_saved, ""),
                        Toast.LENGTH_SHORT);
                setResult(Activity.RESULT_OK);
                closeScreen();
            } else {
                // On failure the keyboard is hidden before the toast, and the screen stays open.
                hideKeyboard(anxietyEditText.getWindowToken());
                showToast(getString(R.string.msg_unable_to_save),
                        Toast.LENGTH_SHORT);
            }
        } else {
            showToast(getString(R.string.msg_anxiety_exists),
                    Toast.LENGTH_SHORT);
        }

        return result;
    }

    /**
     * Each delete button shows only while its text is non-empty: the note, and the reminder date for
     * the reminder. INVISIBLE keeps their place in the layout.
     */
    private void updateButtons() {
        String note = anxiety.getNote();
        if (note != null && note.length() > 0) {
            deleteNoteButton.setVisibility(View.VISIBLE);
        } else {
            deleteNoteButton.setVisibility(View.INVISIBLE);
        }
        note = anxiety.getReminderDate();
        if (note != null && note.length() > 0) {
            deleteReminderButton.setVisibility(View.VISIBLE);
        } else {
            deleteReminderButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs after the user confirms a delete. Clearing the note only changes the in-memory entry,
     * while clearing the reminder also cancels its alarm.
     */
    private void performPendingAction() {
        switch (pendingAction) {
            case ACTION_DELETE_NOTE:
                anxiety.setNote("");
                break;

            case ACTION_DELETE_REMINDER:
                anxiety.setReminderDate("");
                // Only a saved entry can have an alarm, because reminders are scheduled after the
                // row id is known.
                if (anxietyId != -1) {
                    AlarmScheduler scheduler = new AlarmScheduler(getApplicationContext());
                    scheduler.cancelAlarm(getApplicationContext(), anxietyId);
                }
                break;

            default:
                break;
        }

        // For a saved entry the change is written at once, and a successful saveAnxiety also
        // closes the screen. For a new entry it waits for the menu save.
        if (anxietyId != -1)
            saveAnxiety();

        updateButtons();
    }

    private void closeScreen() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.push_top_out);
    }

    /**
     * Only the yes button runs the pending action, and every button dismisses the dialog.
     */
    @Override
    public void onAffirmativeClick(AffirmativeDialog dialog, View v) {
        switch (v.getId()) {
            case R.id.yesButton:
                performPendingAction();
                break;

            default:
                break;
        }

        dialog.dismiss();
    }

    /**
     * Called by AddNoteDialog. The note stays in memory until the next save.
     */
    @Override
    public void onTextInput(String text) {
        anxiety.setNote(text);
        updateButtons();
    }

    /**
     * Called by DatePickerDialog with the reminder date text. The alarm is scheduled only when the
     * entry is saved.
     */
    @Override
    public void onStringReceived(String result) {
        anxiety.setReminderDate(result);
        updateButtons();
    }

    /**
     * Finishes without setResult, so the list screen sees a cancelled result and does not reload.
     */
    @Override
    public void onBackPressed() {
        closeScreen();
    }

    /**
     * Each dialog opens pre-filled with the entry's current note or reminder date.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noteButton:
                AddNoteDialog dialog = AddNoteDialog.newInstance(anxiety != null ? anxiety.getNote() : "");
                dialog.setListener(this);
                showDialog(dialog, "AddNoteDialogFragment");
                break;

            case R.id.deleteNoteButton:
                pendingAction = PendingAction.ACTION_DELETE_NOTE;
                confirmDelete();
                break;

            case R.id.reminderButton:
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(anxiety != null ? anxiety.getReminderDate() : "");
                datePickerDialog.setListener(this);
                showDialog(datePickerDialog, "DatePickerDialogFragment");
                break;

            case R.id.deleteReminderButton:
                pendingAction = PendingAction.ACTION_DELETE_REMINDER;
                confirmDelete();
                break;

            default:
                break;
        }
    }

    /**
     * The layout must be set before the findViewById calls, and anxiety must exist before any
     * dialog callback can touch it. The load task starts last because showAnxiety writes into the
     * views bound here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithExpander(R.layout.activity_add_your_anxiety, false);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        anxiety = new TechniqueInfo();
        // The same extra key is written by ThingsTMMAnxiousActivity.openEditor. When the key is
        // absent the id is -1, which means a new entry.
        anxietyId = getIntent().getIntExtra("intext.extra.edit.anxiety", -1);
        anxietyEditText = (EditTextPlus) findViewById(R.id.anxietyEditText);
        anxietyEditText.setOnEditorActionListener(new EditorActionListener(this));
        anxietyEditText.setOnEditTextImeBackListener(imeBackListener);
        findViewById(R.id.noteButton).setOnClickListener(this);
        findViewById(R.id.reminderButton).setOnClickListener(this);
        deleteNoteButton = (ImageButton) findViewById(R.id.deleteNoteButton);
        deleteNoteButton.setOnClickListener(this);
        // Both delete buttons start hidden, and updateButtons shows them once there is text to
        // delete.
        deleteNoteButton.setVisibility(View.INVISIBLE);
        deleteReminderButton = (ImageButton) findViewById(R.id.deleteReminderButton);
        deleteReminderButton.setOnClickListener(this);
        deleteReminderButton.setVisibility(View.INVISIBLE);

        feelingAnxietyBar = (CustomRatingBar) findViewById(R.id.feelingAnxietyBar);
        worryingThoughtsBar = (CustomRatingBar) findViewById(R.id.worryingThoughtsBar);
        unpleasantSensationBar = (CustomRatingBar) findViewById(R.id.unpleasantSensationBar);
        avoidingFearBar = (CustomRatingBar) findViewById(R.id.avoidingFearBar);


        if (anxietyId >= 0) {
            new LoadAnxietyTask(this).execute(anxietyId);
        }
    }

    /**
     * Besides inflating the save item, this pushes the sliding menu off by the first value from
     * AppUtils.getScreenSize. TOUCHMODE_NONE stops swipes on the content from opening it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);

        // set behind offset
        SlidingMenu slidingMenu = getSlidingMenu();
        slidingMenu.setBehindOffset(AppUtils.getScreenSize(getApplicationContext())[0]);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

        return true;
    }

    /**
     * Returns true for the home and save items; every other item goes to SAMMenuActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                closeScreen();
                break;

            case R.id.menu_save:

                // The empty-title check runs here, before saveAnxiety, so an empty title gets the
                // please-add message. The return value of saveAnxiety is not used, because its
                // toasts give the feedback.
                if (anxietyEditText.getText().toString().trim().length() > 0) {
                    // save it
                    saveAnxiety();
                } else {
                    // ask user for some input
                    hideKeyboard(anxietyEditText.getWindowToken());
                    showToast(getString(R.string.msg_please_add_anxiety),
                            Toast.LENGTH_SHORT);
                }
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

}
