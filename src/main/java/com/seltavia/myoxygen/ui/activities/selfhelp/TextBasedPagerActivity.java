package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.constants.SectionType;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.adapters.TextPagerAdapter;
import com.seltavia.myoxygen.ui.customviews.CirclePageIndicator;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.LinksDialog;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingChangeListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingDialog;
import com.seltavia.myoxygen.util.AppUtils;

import java.util.ArrayList;

/**
 * Helper activity used to display several pieces of similar content within a ViewPager.
 */
public class TextBasedPagerActivity extends SAMMenuActivity implements ViewPager.OnPageChangeListener, SideMenuListener, RatingChangeListener {
    /**
     * SelfHelp section type.
     */
    private SectionType selfHelpType;

    /**
     * ArrayList of Exercise items representing the content of the fragments in the pager.
     */
    private ArrayList<Exercise> items;

    /**
     * Item of the ToolItem enum, used for content loading.
     */
    private ToolItem menuItem;

    /**
     * The pagerAdapter for the ViewPager.
     */
    private TextPagerAdapter pagerAdapter;

    /**
     * Default constructor.
     */
    public TextBasedPagerActivity() {
        super(R.string.title_self_help, R.string.empty_string, true);
    }

    /**
     * Sets up the ViewPager and its indicator and shows the page of the given item.
     *
     * @param item Item which is used to locate the index of the page to display.
     */
    private void showMenuItem(ToolItem item) {
        // Falls back to the first page when the item is not in this section, so items must not be
        // empty.
        int index = indexOfItem(item);

        this.setInformationText(items.get(index).getAdvice());

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The adapter is set before setCurrentItem so there are pages to select; the indicator is
        // then bound to the same pager and index.
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(index);

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // onPageSelected keeps menuItem and the title in step with the visible page.
        indicator.setOnPageChangeListener(this);
        indicator.setCurrentItem(index);
    }

    /**
     * Utility method to help navigate the pager.
     * <p/>
     * Returns the index of the item passed as parameter if it is present in the items array.
     * Defaults to 0 if not found.
     *
     * @param item Item to look for.
     * @return Index of the provided item in the items array, 0 if not found.
     */
    private int indexOfItem(ToolItem item) {
        // Matches on getToolItem, the same ToolItem that onPageSelected stores in menuItem; the
        // first match wins.
        int index = 0;

        for (int i = 0; i < items.size(); i++) {
            if (item.equals(items.get(i).getToolItem())) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Sizes the main layout to the space left between the action bar and the drawer handle.
     */
    private void setupLayout() {
        int[] screenDims = AppUtils.getScreenSize(getApplicationContext());
        final int handleHeight = expanderView.getHandleHeight();

        // Leaves 8 dp on each side, e.g. 1080 px at 3x density gives 1080 - 48 = 1032 px. The
        // height excludes the drawer handle, action bar and offset.
        int width = (int) (screenDims[0] - AppUtils.dpToPx(8 + 8, getApplicationContext()));
        int height = screenDims[1] - handleHeight - AppUtils.getActionBarHeight(getApplicationContext())
                - AppUtils.getOffsetPx(getApplicationContext());

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLinearLayout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mainLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onRatingChanged(float rating) {
        // Rounds up to a whole rating, e.g. 2.5 becomes 3.
        int wholeRating = (int) Math.ceil(rating);

        saveRating(menuItem.getId(), wholeRating);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setInformationText(items.get(position).getAdvice());

        // menuItem follows the visible page, so rating, links, social cloud and toolkit act on
        // that page's item.
        menuItem = items.get(position).getToolItem();

        // The experiment button is shown only for ITEM_EXPERIMENT in the taking small steps
        // section; onResume repeats the same check.
        if (selfHelpType == SectionType.TYPE_TAKING_SMALL_STEPS) {
            if (menuItem == ToolItem.ITEM_EXPERIMENT) {
                getSideMenuFragment().showLinkButton();
            } else {
                getSideMenuFragment().hideLinkButton();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

        selfHelpType = (SectionType) getIntent().getSerializableExtra("int_extra_selfhelp_type");

        // Only TYPE_WORKING_WITH_SAM keeps its own type and has the side menu disabled. Any other
        // incoming type is replaced, so its pages come from the taking small steps section.
        if (selfHelpType == SectionType.TYPE_WORKING_WITH_SAM) {
            setSideMenuEnabled(false);
            setContentViewWithExpander(R.layout.activity_text_based_page_indicator, false);
        } else {
            // every other section is shown as taking small steps
            selfHelpType = SectionType.TYPE_TAKING_SMALL_STEPS;
            setContentViewWithExpander(R.layout.activity_text_based_page_indicator, true);
            showSideMenuFragment(SideMenuItem.SIDE_MENU_TOOL_LINK);
            // Needs the content layout set on the line above.
            setupLayout();
        }

        // Loaded after the branch above, because that branch may replace selfHelpType.
        items = ItemCatalog.getItemsForSection(selfHelpType);

        setTitleText(selfHelpType.getTitle());

        menuItem = (ToolItem) getIntent().getSerializableExtra("int_extra_selfhelp_menu_item");

        pagerAdapter = new TextPagerAdapter(getSupportFragmentManager(), items);

        // Needs items and pagerAdapter first; menuItem must be non-null or indexOfItem throws.
        showMenuItem(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();

        recordAccess(menuItem.getId());

        // The side menu is refreshed only where it is enabled, that is outside working with SAM.
        if (selfHelpType != SectionType.TYPE_WORKING_WITH_SAM) {
            updateToolkitButton(menuItem.getId());
        }

        if (selfHelpType == SectionType.TYPE_TAKING_SMALL_STEPS) {
            if (menuItem == ToolItem.ITEM_EXPERIMENT) {
                getSideMenuFragment().showLinkButton();
            } else {
                getSideMenuFragment().hideLinkButton();
            }
        }
    }

    @Override
    public void onSideMenuSelected(View buttonView) {
        switch (buttonView.getId()) {
            case R.id.buttonRate:
                RatingDialog ratingDialog = RatingDialog.newInstance(menuItem.getTitle(), menuItem.getId());
                ratingDialog.setListener(this);
                showDialog(ratingDialog, "RatingDialog");
                break;
            case R.id.buttonSocialCloud:
                openSocialPost(menuItem.getId());
                break;
            case R.id.buttonToolkit:
                toggleToolkit(menuItem.getId());
                break;
            case R.id.buttonLink:
                LinksDialog linksDialog = LinksDialog.newInstance(menuItem);
                showDialog(linksDialog, "LinksDialog");
                break;
            default:
                break;
        }
    }
}
