/*
 * Shows the anxiety cycle as images placed on a circle, with the tool's advice text and a side
 * menu for sharing, rating, the toolkit and links. onCreate reads the chosen ToolItem from the
 * intent, wires the circle layout, sizes the centre text box and starts one CycleImageTask per
 * image. While the screen is resumed, a Timer runs a CycleTimerTask every three seconds. onResume
 * starts a new timer each time, and onPause cancels it when the rotating flag is set. Every later
 * callback depends on the menuItem read in onCreate.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.customviews.CircleImageView;
import com.seltavia.myoxygen.ui.customviews.CircleItemClickListener;
import com.seltavia.myoxygen.ui.customviews.CircleItemListener;
import com.seltavia.myoxygen.ui.customviews.CircleLayout;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.LinksDialog;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingChangeListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingDialog;
import com.seltavia.myoxygen.util.AppUtils;

import java.util.Timer;

public class CycleOfAnxietyActivity extends SAMMenuActivity implements
    CircleItemListener, CircleItemClickListener, SideMenuListener, RatingChangeListener {

    /**
     * selectedIndex is set to 0 in onCreate, and itemCount is the number of children the circle
     * layout has at creation.
     */
    int selectedIndex, itemCount;

    // get user selection
    private ToolItem menuItem;

    // circular layout holding the cycle images
    CircleLayout circleLayout;

    // rotates the cycle at a fixed rate
    private Timer rotationTimer;
    /**
     * Set by startRotation and cleared by stopRotation; onPause checks it before stopping the
     * timer.
     */
    boolean rotating = false;

    public CycleOfAnxietyActivity() {
        super(R.string.title_self_help, R.string.empty_string, true);
    }

    /**
     * Each numbered image view gets its own task with the drawable of the same number, starting
     * with cycle8 and then cycle1 through cycle7.
     */
    private void loadCircleImages() {

        // assign image to circle view - cycle 8
        CircleImageView cycleImage = (CircleImageView) circleLayout
            .findViewById(R.id.cycle8);
        new CycleImageTask(this, cycleImage)
            .execute(R.drawable.cycle8);

        // assign image to circle view - cycle 1
        cycleImage = (CircleImageView) circleLayout
            .findViewById(R.id.cycle1);
        new CycleImageTask(this, cycleImage)
            .execute(R.drawable.cycle1);

        // assign image to circle view - cycle 2
        cycleImage = (CircleImageView) circleLayout
            .findViewById(R.id.cycle2);
        new CycleImageTask(this, cycleImage)
            .execute(R.drawable.cycle2);

        // assign image to circle view - cycle 3
        cycleImage = (CircleImageView) circleLayout
            .findViewById(R.id.cycle3);
        new CycleImageTask(this, cycleImage)
            .execute(R.drawable.cycle3);

        // assign image to circle view - cycle 4
        cycleImage = (CircleImageView) circleLayout
            .findViewById(R.id.cycle4);
        new CycleImageTask(this, cycleImage)
            .execute(R.drawable.cycle4);

        // assign image to circle view - cycle5
        cycleImage = (CircleImageView) circleLayout
            .findViewById(R.id.cycle5);
        new CycleImageTask(this, cycleImage)
            .execute(R.drawable.cycle5);

        // assign image to circle view - cycle 6
        cycleImage = (CircleImageView) circleLayout
            .findViewById(R.id.cycle6);
        new CycleImageTask(this, cycleImage)
            .execute(R.drawable.cycle6);

        // assign image to circle view - cycle 7
        cycleImage = (CircleImageView) circleLayout
            .findViewById(R.id.cycle7);
        new CycleImageTask(this, cycleImage)
            .execute(R.drawable.cycle7);
    }

    /**
     * A java.util.Timer runs its tasks on its own background thread, not the UI thread. The task
     * first runs after 3000 ms and then every 3000 ms. A cancelled Timer cannot schedule again, so
     * a new one is made on each call.
     */
    final void startRotation() {
        rotationTimer = new Timer();
        rotationTimer.scheduleAtFixedRate(
            new CycleTimerTask(this), 3000,
            3000);
        rotating = true;
    }

    /**
     * Needs startRotation to have run first, since rotationTimer is only assigned there;
     * cancelling drops the scheduled task for good.
     */
    final void stopRotation() {
        rotationTimer.cancel();
        rotating = false;
    }

    /**
     * Ceiling rounds partial star ratings up before saving under the tool's id, e.g. 3.5 becomes 4
     * and 3.0 stays 3.
     */
    @Override
    public void onRatingChanged(float rating) {
        // round off
        int val = (int) Math.ceil(rating);
        // record data
        saveRating(menuItem.getId(), val);
    }

    @Override
    public void onItemSelected(View view, int position, long id, String name) {

    }

    @Override
    public void onItemClick(View view, int position, long id, String name) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setup UI
        setContentViewWithExpander(R.layout.activity_cycle_of_anxiety, true);
        // enable action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // With touch mode none, swipes over the content area do not open the sliding menu, unlike
        // the margin mode used by the other self-help screens.
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

        // get activity intent which carries user menu selection
        Intent intent = getIntent();
        // The cast expects the caller to store a ToolItem under this key; without it menuItem is
        // null and the getTitle call below throws.
        menuItem = (ToolItem) intent.getSerializableExtra("int_extra_selfhelp_menu_item");
        // build exercise item specified for Cycle
        Exercise selfHelpContent = ItemCatalog.buildItem(menuItem);
        // set title bar
        setTitleText(menuItem.getTitle());

        // set side menu
        showSideMenuFragment(SideMenuItem.SIDE_MENU_TOOL_LINK);

        // set title of home page
        setInformationText(selfHelpContent.getAdvice());

        selectedIndex = 0;
        circleLayout = (CircleLayout) findViewById(R.id.main_circle_layout);
        circleLayout.setOnItemSelectedListener(this);
        circleLayout.setOnItemClickListener(this);
        // get children count
        itemCount = circleLayout.getChildCount();
        // set name of cycle item
        TextView textView = (TextView) findViewById(R.id.main_selected_textView);
        // The centre label starts with the cycle0 text, since selectedIndex is 0.
        textView.setText(getString(R.string.cycle0));

        // size the center text container to half the screen width
        RelativeLayout container = (RelativeLayout) findViewById(R.id.centerTextContainer);
        // Index 0 of the returned array is used as the screen width; for example, a 1080 px wide
        // screen gives a 540 by 540 container.
        int sized[] = AppUtils.getScreenSize(getApplicationContext());
        int screenWidth = sized[0];
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) container
            .getLayoutParams();
        relativeParams.height = screenWidth / 2;
        relativeParams.width = screenWidth / 2;
        container.setLayoutParams(relativeParams);

        LinearLayout clickableLayout = (LinearLayout) findViewById(R.id.clickableLinLayout);
        clickableLayout.setOnClickListener(new PlayPauseClickListener(this));

        // load circle images
        loadCircleImages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause always runs before onDestroy, so the rotation timer is already stopped when the
        // circle layout is released.
        circleLayout.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the rotation while away; onResume starts a new one.
        if (rotating) {
            stopRotation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // record the visit (last accessed)
        recordAccess(menuItem.getId());

        // refresh the toolkit label
        updateToolkitButton(menuItem.getId());

        // Runs on every resume, including the first one after onCreate, so rotation restarts each
        // time the screen comes back after onPause stopped it.
        startRotation();
    }

    @Override
    public void onSideMenuSelected(View menuItemSelected) {
        // View ids not listed here fall through the switch and do nothing.
        switch (menuItemSelected.getId()) {
            case R.id.buttonSocialCloud:
                openSocialPost(menuItem.getId());
                break;

            case R.id.buttonRate:
                // show rating dialog
                RatingDialog dialog = RatingDialog.newInstance(menuItem.getTitle(),
                    menuItem.getId());
                // Setting this activity as the listener routes the chosen rating back to
                // onRatingChanged.
                dialog.setListener(this);
                showDialog(dialog, "RatingDialog");
                break;

            case R.id.buttonToolkit:
                // launch toolkit
                toggleToolkit(menuItem.getId());
                break;

            case R.id.buttonLink:
                // show dialog
                LinksDialog linksDialog = LinksDialog.newInstance(menuItem);
                showDialog(linksDialog, "LinksDialog");
                break;
        }
    }
}
