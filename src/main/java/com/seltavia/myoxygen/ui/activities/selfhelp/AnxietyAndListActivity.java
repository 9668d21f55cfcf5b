package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.adapters.TextFlipperAdapter;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.LinksDialog;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingChangeListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingDialog;

/**
 * Shows the Anxiety & List exercise as a list built from the Exercise content. The launching
 * intent must carry a ToolItem under "int_extra_selfhelp_menu_item", because ratings, tracking and
 * the side menu all read menuItem.
 */
public class AnxietyAndListActivity extends SAMMenuActivity implements
    SideMenuListener, RatingChangeListener {

    private View.OnClickListener clickListener = new AnxietyInfoClickListener(this);

    // get user selection
    private ToolItem menuItem;

    // create exercise instance
    Exercise selfHelpContent;

    /**
     * Rounds the rating up before saving it, so 3.5 is stored as 4 and 3.0 stays 3.
     */
    @Override
    public void onRatingChanged(float rating) {
        // round off
        int val = (int) Math.ceil(rating);
        // record data
        saveRating(menuItem.getId(), val);
    }

    public AnxietyAndListActivity() {
        super(R.string.title_self_help, R.string.empty_string, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setup UI
        setContentViewWithExpander(R.layout.activity_anxiety_and, true);
        // enable action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        getSlidingMenu()
            .setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

        // get activity intent which carries user menu selection
        Intent intent = getIntent();
        // Every later use of menuItem, including onResume and onSideMenuSelected, depends on this
        // extra being present.
        menuItem = (ToolItem) intent
            .getSerializableExtra("int_extra_selfhelp_menu_item");

        // build exercise item specified for Anxiety & List
        selfHelpContent = ItemCatalog
            .buildItem(menuItem);

        // set title bar
        setTitleText(menuItem.getTitle());
        setInformationText(selfHelpContent.getAdvice());

        // set side menu
        showSideMenuFragment(SideMenuItem.SIDE_MENU_TOOL_LINK);

        // setup list view
        ListView anxietyAndList = (ListView) findViewById(R.id.listViewAnxietyAnd);
        // A transparent cache colour hint stops the list from painting a solid colour behind its
        // rows while scrolling.
        anxietyAndList.setCacheColorHint(Color.TRANSPARENT);
        // adapter for list
        TextFlipperAdapter flipperAdapter = new TextFlipperAdapter(this,
            R.layout.listitem_anxiety_and, selfHelpContent);
        // assign to list view
        anxietyAndList.setAdapter(flipperAdapter);

        // set on info button click
        addInfoButton()
            .setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not only on first creation, so returning to this screen records the
        // visit and refreshes the toolkit label again.
        super.onResume();

        // record the visit (last accessed)
        recordAccess(menuItem.getId());

        // refresh the toolkit label
        updateToolkitButton(menuItem.getId());
    }

    @Override
    public void onSideMenuSelected(View menuItemSelected) {
        // Side menu ids not listed below are ignored.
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

            case R.id.buttonLink:
                // show dialog
                LinksDialog linksDialog = LinksDialog.newInstance(menuItem);
                showDialog(linksDialog, "LinksDialog");
                break;
        }
    }
}
