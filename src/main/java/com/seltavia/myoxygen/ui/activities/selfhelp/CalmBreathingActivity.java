package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.customviews.CircleView;
import com.seltavia.myoxygen.ui.customviews.SliderValueListener;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingChangeListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingDialog;

/**
 * Breathing timer with two states held in phase. At -1 (idle) the slider is editable and its value
 * is saved. At -2 (running) the slider is disabled and phaseRunnable is posted every second.
 */
public class CalmBreathingActivity extends SAMMenuActivity implements
    View.OnClickListener, SliderValueListener, SideMenuListener, RatingChangeListener {

    // internal class states
    int phase; // -1 while idle, -2 once started
    int seconds; // keep track of elapsed seconds
    int breathInSeconds;
    int breathOutSeconds;

    // listens to app info button touch
    private View.OnClickListener clickListener = new VisibilityToggleListener(this);

    /**
     * view components
     */
    CircleView circleView;
    private View innerCircle;
    private TextViewPlus centerText;
    private RelativeLayout innerCircleTreeLayout;

    /**
     * views for showing/hiding tutorial screen
     */
    RelativeLayout tutorialLayout;

    // get user selection
    private ToolItem menuItem;

    // event sender and receiver
    Handler handler = new Handler();

    // timer task posted every second while running
    Runnable phaseRunnable = new BreathingTimerRunnable(this);

    public CalmBreathingActivity() {
        super(R.string.title_self_help, R.string.empty_string, true);
    }

    /*
     * Resets slider maximum value and start value; the slider value is read
     * from the settings.
     */
    final void resetCircle() {
        // The slider range is 0 to 8, with the start marker at 4. The current value comes from
        // preferences and falls back to 4. Calling this forces the idle state.
        phase = -1;
        seconds = 0;
        int maxSeconds = 8;
        circleView.setMaximumValue(maxSeconds);
        circleView.setMinimumValue(0);
        // get value from settings
        int startSeconds = AppPreferences.getInstance(getApplicationContext())
            .getCalmBreathingTime(4);
        // The start value is always 4, whatever value is stored.
        circleView.setStartValue(4);
        circleView.setMidValue(0);
        circleView.setMarkerValue(0);
        circleView.setValue(startSeconds);
        circleView.setEnabled(true);
    }

    @Override
    public void onRatingChanged(float rating) {
        // round off
        int val = (int) Math.ceil(rating);
        // record data
        saveRating(menuItem.getId(), val);
    }

    @Override
    public void onValueChanged(View sliderView, float sliderValue) {
        // Slider changes are only honoured while idle. While the timer runs they are ignored.
        switch (phase) {
            case -1: // idle, set timer
                // set seconds based on slider value
                seconds = (int) sliderValue;
                // update center text
                centerText.setText(seconds + " secs");
                innerCircle.setBackgroundResource(R.drawable.inner_circle_pink);
                // The tree is hidden while the slider is dragged. onTouchEnd shows it again.
                innerCircleTreeLayout.setVisibility(View.INVISIBLE);
                // save slider change to settings
                AppPreferences.getInstance(getApplicationContext())
                    .setCalmBreathingTime(seconds);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (phase) {
            // Stops a running session and returns the circle to its editable idle state.
            case -2: // reset the timer, change layout to its initial
                // state

                // reset timer and internal data
                seconds = 0;
                phase = -1;
                resetCircle();

                // set slider value to breathe in value
                circleView.setValue(breathInSeconds);
                circleView.setMarkerValue(0);
                circleView.setMidValue(0);
                circleView.setEnabled(true);

                // stop event sender
                handler
                    .removeCallbacks(phaseRunnable);
                break;

            case -1: // idle, start timer
                // reset timer and data
                seconds = 0;
                // phase must be -2 before the first tick is posted, so slider events and the next
                // button press are treated as running.
                phase = -2;

                innerCircle.setBackgroundResource(R.drawable.inner_circle);
                // get breathe in seconds from the circle value
                breathInSeconds = (int) circleView.getValue();
                // save slider change to settings
                AppPreferences.getInstance(getApplicationContext())
                    .setCalmBreathingTime(breathInSeconds);
                // other values are in relation with breathe in and breathe out
                // values
                breathOutSeconds = breathInSeconds * 2;

                // reset circle view for progress
                circleView.setStartValue(0);
                circleView.setMinimumValue(0);
                circleView.setValue(0);
                circleView.setMaximumValue(breathInSeconds + breathOutSeconds);
                circleView.setMidValue(breathInSeconds);
                circleView.setMarkerValue(breathInSeconds);
                // Disabled so the user cannot drag the value while it shows progress.
                circleView.setEnabled(false);
                // start progress
                handler.postDelayed(phaseRunnable, 1000);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup UI
        setContentViewWithExpander(R.layout.activity_calm_breathing, true);
        // enable action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        getSlidingMenu()
            .setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

        // get activity intent which carries user menu selection
        Intent intent = getIntent();
        menuItem = (ToolItem) intent
            .getSerializableExtra("int_extra_selfhelp_menu_item");

        // build exercise item specified for Calm Breathing
        Exercise selfHelpContent = ItemCatalog
            .buildItem(menuItem);
        // set title bar
        setTitleText(menuItem.getTitle());
        setInformationText(selfHelpContent.getAdvice());
        // set side menu
        showSideMenuFragment(SideMenuItem.SIDE_MENU_TOOL);

        // pressing button working on both screen
        findViewById(R.id.rel_layout_button)
            .setOnClickListener(this);

        innerCircle = findViewById(R.id.rel_layout_inner_circle);
        innerCircleTreeLayout = (RelativeLayout) findViewById(R.id.rel_layout_inner_circle_tree);
        // text with in the pink circle
        centerText = (TextViewPlus) findViewById(R.id.centerTextView);
        // circular slider with draggable markers
        circleView = (CircleView) findViewById(R.id.calmBreathingCircleView);
        // set handle for value changes
        circleView.setOnSliderValueChangeListener(this);
        // show marker text on the circle
        circleView.setShowMarkerText(true);

        // setup tutorial layout
        tutorialLayout = (RelativeLayout) findViewById(R.id.tutorialLayout);
        // Tapping the tutorial overlay hides it.
        tutorialLayout.setOnClickListener(new HideOnClickListener(this));

        // set on info button click
        addInfoButton()
            .setOnClickListener(clickListener);

        // reset circle
        resetCircle();
    }

    @Override
    public void onPause() {
        // Drops pending ticks so none run while paused. onResume does not post them again.
        super.onPause();

        // stop event sender
        handler.removeCallbacks(phaseRunnable);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // record the visit (last accessed)
        recordAccess(menuItem.getId());

        // refresh the toolkit label
        updateToolkitButton(menuItem.getId());
    }

    @Override
    public void onSideMenuSelected(View menuItemSelected) {
        switch (menuItemSelected.getId()) {
            case R.id.buttonSocialCloud:
                openSocialPost(menuItem.getId());
                break;

            case R.id.buttonRate:
                // show rating dialog
                RatingDialog dialog = RatingDialog.newInstance(menuItem.getTitle(),
                    menuItem.getId());
                dialog.setListener(this);
                showDialog(dialog, "RatingDialog");
                break;

            case R.id.buttonToolkit:
                // launch toolkit
                toggleToolkit(menuItem.getId());
                break;

        }
    }

    /**
     * Restore the center text and inner circle and show the tree when the user
     * lifts his finger.
     */
    @Override
    public void onTouchEnd(View sliderView) {
        // Only while idle: clears the seconds text, restores the plain inner circle and shows the
        // tree hidden during the drag.
        switch (phase) {
            case -1: // idle
                centerText.setText("");
                innerCircle.setBackgroundResource(R.drawable.inner_circle);
                innerCircleTreeLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
