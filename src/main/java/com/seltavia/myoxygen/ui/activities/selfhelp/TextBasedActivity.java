/*
 * Displays a single self-help text item: onCreate reads the section type and tool item from the
 * launching intent, builds the item's content, then fills a header image, heading and body. The
 * content view with the expander must be set before setupContent runs, because setupContent looks
 * up views and addBottomPadding reads the expander handle height. Side-menu buttons open the
 * rating or links dialog, toggle the toolkit entry or open a social post, each keyed by the tool
 * item's id. onResume records an access and refreshes the toolkit button on every return, and
 * onDestroy recycles the header bitmap.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.constants.SectionType;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.LinksDialog;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingChangeListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingDialog;
import com.seltavia.myoxygen.util.AppUtils;
import com.seltavia.myoxygen.util.BitmapLoader;
import com.seltavia.myoxygen.util.ListTagHandler;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Helper activity used to display text information within an ActionBar Activity.
 * The activity loads all necessary information about a piece of content and is able to display it.
 */
public class TextBasedActivity extends SAMMenuActivity implements SideMenuListener, RatingChangeListener {
    /**
     * The section type.
     */
    private SectionType selfHelpType;

    /**
     * Item of the ToolItem enum, used for content loading.
     */
    private ToolItem menuItem;

    /**
     * Content item loaded with ItemCatalog and ToolItem.
     */
    private Exercise contentItem;

    /**
     * Reference to the header imageView.
     * <p/>
     * Used for recycling the bitmap.
     */
    private ImageView headerImageView;

    /**
     * Default constructor.
     */
    public TextBasedActivity() {
        super(R.string.title_self_help, R.string.empty_string, true);
    }

    /**
     * Utility method to add an empty view at the bottom of the text, so that the text
     * fills at least the visible area.
     *
     * @param headerHeight Height of the header image above the text.
     */
    private void addBottomPadding(int headerHeight) {
        int[] screenDims = AppUtils.getScreenSize(getApplicationContext());
        // The handle height is passed to PaddingViewRunnable as the smallest spacer it may add.
        final int handleHeight = expanderView.getHandleHeight();
        // Space left for text below the header; e.g. screen height 1920, header 540, action bar
        // 168 and offset 72 leave 1140.
        int heightLeft = screenDims[1] - headerHeight - AppUtils.getActionBarHeight(getApplicationContext())
                 - AppUtils.getOffsetPx(getApplicationContext());

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.textContainer);

        // Posting defers the measurement until the container has been laid out, so
        // PaddingViewRunnable reads its real height rather than 0 during onCreate.
        mainLayout.post(new PaddingViewRunnable(this, mainLayout, heightLeft, handleHeight));
    }

    /**
     * Loads and sets up the passed content.
     */
    private void setupContent() {
        int imageWidth = AppUtils.getScreenSize(getApplicationContext())[0];
        // The header spans the screen width at a 2:1 ratio; e.g. 1080 px wide gives 540 px high,
        // which is also the height later passed to addBottomPadding.
        int imageHeight = imageWidth/2;

        headerImageView = (ImageView) findViewById(R.id.textBasedImageView);
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) headerImageView.getLayoutParams();
        imageLayoutParams.width = imageWidth;
        imageLayoutParams.height = imageHeight;
        headerImageView.setLayoutParams(imageLayoutParams);
        try {
            BitmapLoader loader;

            switch (selfHelpType) {
                case TYPE_INFORMATION_ABOUT_ANXIETY:
                    loader = new BitmapLoader(getResources(), R.drawable.textbased_info_about_anxiety, imageWidth);
                    break;
                case TYPE_THINKING_AND_ANXIETY:
                    loader = new BitmapLoader(getResources(), R.drawable.textbased_things_and_anxiety, imageWidth);
                    break;
                case TYPE_RELAXATION_PHYSICAL:
                    loader = new BitmapLoader(getResources(), R.drawable.textbased_relaxation_physical, imageWidth);
                    break;
                case TYPE_RELAXATION_MENTAL:
                    loader = new BitmapLoader(getResources(), R.drawable.textbased_relaxation_mental, imageWidth);
                    break;
                case TYPE_HEALTH_AND_ANXIETY:
                    loader = new BitmapLoader(getResources(), R.drawable.textbased_health_and_anxiety, imageWidth);
                    break;
                case TYPE_TAKING_SMALL_STEPS:
                    loader = new BitmapLoader(getResources(), R.drawable.textbased_take_small_steps, imageWidth);
                    break;
                // Any section type not listed above reuses the information-about-anxiety image.
                default:
                    loader = new BitmapLoader(getResources(), R.drawable.textbased_info_about_anxiety, imageWidth);
                    break;
            }

            headerImageView.setImageBitmap(loader.getBitmap());
        } catch (IOException ex) {
            // A failed bitmap load is only logged; the header gets no new image, and the heading
            // and body are still set up.
            ex.printStackTrace();
        }

        TextViewPlus title = (TextViewPlus) findViewById(R.id.headingTextView);
        title.setText(menuItem.getTitle());

        TextViewPlus content = (TextViewPlus) findViewById(R.id.descTextView);

        // These two items keep their body as parallel lists of step and example HTML, joined as
        // step then example and parsed with ListTagHandler for list tags; every other item shows
        // its plain notes.
        if (menuItem.equals(ToolItem.ITEM_EXAMPLES_ANXIOUS_THINKING) ||
            menuItem.equals(ToolItem.ITEM_YOU_ARE_BIASED)) {
            ArrayList<String> stepTexts = contentItem.getSteps();
            ArrayList<String> exampleTexts = contentItem.getExamples();
            String parsed = "";

            // Each step is paired with the example at the same index, so the examples list must be
            // at least as long as the steps list.
            for (int i = 0; i < stepTexts.size(); i++) {
                parsed += stepTexts.get(i);
                parsed += exampleTexts.get(i);
            }

            content.setText(Html.fromHtml(parsed, null, new ListTagHandler()), TextView.BufferType.SPANNABLE);
        } else {
            content.setText(contentItem.getNotes());
        }

        // ITEM_READ_THIS_TWICE gets no spacer, matching onCreate, which passes false to
        // setContentViewWithExpander for that item only.
        if (!menuItem.equals(ToolItem.ITEM_READ_THIS_TWICE)) {
            addBottomPadding(imageHeight);
        }
    }

    @Override
    public void onRatingChanged(float rating) {
        // Rounds a fractional rating up before saving; e.g. 3.5 becomes 4 while 3.0 stays 3.
        int wholeRating = (int) Math.ceil(rating);

        saveRating(menuItem.getId(), wholeRating);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry both extras: selfHelpType and menuItem are dereferenced later
        // without null checks.
        selfHelpType = (SectionType) getIntent().getSerializableExtra("int_extra_selfhelp_type");

        menuItem = (ToolItem) getIntent().getSerializableExtra("int_extra_selfhelp_menu_item");

        // The built exercise supplies the side menu, advice text and body shown below.
        contentItem = ItemCatalog.buildItem(menuItem);

        if (menuItem.equals(ToolItem.ITEM_READ_THIS_TWICE)) {
            setContentViewWithExpander(R.layout.activity_text_based, false);
        } else {
            setContentViewWithExpander(R.layout.activity_text_based, true);
        }

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The action bar title comes from the section, while the item's own title goes into the
        // heading view in setupContent.
        setTitleText(selfHelpType.getTitle());
        showSideMenuFragment(contentItem.getSideMenuItem());
        setInformationText(contentItem.getAdvice());

        // Runs last because it needs the content view and expander set above.
        setupContent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so each return to this screen records another access for the item.
        recordAccess(menuItem.getId());
        updateToolkitButton(menuItem.getId());
    }

    @Override
    public void onSideMenuSelected(View buttonView) {
        // Every action is keyed by menuItem, which this class sets only in onCreate.
        switch (buttonView.getId()) {
            case R.id.buttonRate:
                RatingDialog ratingDialog = RatingDialog.newInstance(menuItem.getTitle(), menuItem.getId());
                // The dialog reports back through onRatingChanged, which saves the rounded-up
                // rating.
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

    /**
     * Recycles the header bitmap only when the drawable is a BitmapDrawable whose bitmap is not
     * yet recycled; any other drawable, or none, is left alone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // clean up our background bitmap
        if ((headerImageView.getDrawable() instanceof BitmapDrawable) &&
            !((BitmapDrawable) headerImageView.getDrawable()).getBitmap().isRecycled()) {
            ((BitmapDrawable) headerImageView.getDrawable()).getBitmap().recycle();
        }
    }
}
