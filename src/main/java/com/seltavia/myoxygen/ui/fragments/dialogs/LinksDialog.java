/*
 * Shows a dialog that lists the exercises related to one tool item and opens the screen for
 * whichever row the user taps. newInstance puts the tool item in the fragment arguments, and
 * onCreate reads it back. onCreate then builds the root exercise through ItemCatalog and fills
 * links with one built Exercise per related item, and onCreateView hands that list to a
 * SelfHelpListAdapter. onItemClick uses the tapped position to index links and picks a target
 * activity from the exercise's menu type and tool item. It starts an activity and closes the
 * dialog only when a matching intent was built.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.constants.SectionType;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.ui.activities.SAMTitleActivity;
import com.seltavia.myoxygen.ui.activities.howsmyanxiety.HowsAnxietyNOWActivity;
import com.seltavia.myoxygen.ui.activities.selfhelp.CalmBreathingActivity;
import com.seltavia.myoxygen.ui.activities.selfhelp.PicturePeaceActivity;
import com.seltavia.myoxygen.ui.activities.selfhelp.SelfHelpListActivity;
import com.seltavia.myoxygen.ui.activities.selfhelp.TextBasedActivity;
import com.seltavia.myoxygen.ui.activities.selfhelp.TextBasedPagerActivity;
import com.seltavia.myoxygen.ui.activities.socialcloud.SocialCloudActivity;
import com.seltavia.myoxygen.ui.adapters.SelfHelpListAdapter;

import java.util.ArrayList;

public class LinksDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    /**
     * Tool item read back from the arguments in onCreate; it is the root whose related items fill
     * the list.
     */
    private ToolItem menuItem;
    /**
     * Holds the built Exercise objects in the same order as the root exercise's related items, so a
     * list position maps straight to an entry here.
     */
    private ArrayList links;

    private RelativeLayout mainLayout;
    private ListView linksListView;

    /**
     * Creates a new instance of this dialog fragment.
     */
    public static LinksDialog newInstance(ToolItem menuItem) {
        LinksDialog fragment = new LinksDialog();
        Bundle args = new Bundle();
        // Passing the item through the arguments bundle lets the fragment framework restore it
        // when it recreates the fragment; onCreate reads it back under this same key.
        args.putSerializable("intent.extra.menuitem", menuItem);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance; without them getArguments returns null and
        // this line throws.
        menuItem = (ToolItem) getArguments().getSerializable("intent.extra.menuitem");
        Exercise rootExercise = ItemCatalog.buildItem(menuItem);
        final ArrayList<ToolItem> itemList = rootExercise.getRelatedItems();
        links = new ArrayList();
        // One Exercise is built per related item. An empty list gives an empty dialog with no
        // rows.
        for (int i = 0; i < itemList.size(); i++) {
            links.add(ItemCatalog.buildItem(itemList.get(i)));
        }

        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_dialog_linkslist, container);

        // Wire up the main layout.
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
        // Clicks on the whole layout go to a LinksClickListener that holds this fragment.
        mainLayout.setOnClickListener(new LinksClickListener(this));

        linksListView = (ListView) rootView.findViewById(R.id.listViewLinks);
        // A transparent cache colour hint keeps the list from painting an opaque background while
        // it scrolls over the transparent window.
        linksListView.setCacheColorHint(Color.TRANSPARENT);
        linksListView.setOnItemClickListener(this);

        // The adapter gets the same links list, so row i displays links.get(i), which onItemClick
        // relies on.
        SelfHelpListAdapter adapter = new SelfHelpListAdapter(getActivity(), R.layout.listitem_selfhelp, links);
        linksListView.setAdapter(adapter);

        return rootView;
    }

    /**
     * Opens the screen for the selected link.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The cast holds because onCreate stores only Exercise objects in links.
        Exercise exercise = (Exercise) links.get(i);

        // intent stays null for any menu type or tool item without a match below; the tap then
        // does nothing and the dialog stays open.
        Intent intent = null;
        switch (exercise.getMenuType()) {
            case MENU_TYPE_TEXT_ONLY:
                intent = new Intent(getActivity(), TextBasedActivity.class);
                intent.putExtra("int_extra_selfhelp_type", exercise.getCategory());
                intent.putExtra("int_extra_selfhelp_menu_item", exercise.getToolItem());
                break;
            case MENU_TYPE_TEXT_PLUS:
                intent = new Intent(getActivity(), TextBasedPagerActivity.class);
                intent.putExtra("int_extra_selfhelp_type", exercise.getCategory());
                intent.putExtra("int_extra_selfhelp_menu_item", exercise.getToolItem());
                break;
            case MENU_TYPE_TOOL:
                // Only calm breathing and picture peace have screens here; any other tool leaves
                // intent null.
                if (exercise.getToolItem().equals(ToolItem.ITEM_CALM_BREATHING)) {
                    intent = new Intent(getActivity(), CalmBreathingActivity.class);
                    intent.putExtra("int_extra_selfhelp_type", exercise.getCategory());
                    intent.putExtra("int_extra_selfhelp_menu_item", exercise.getToolItem());

                } else if (exercise.getToolItem().equals(ToolItem.ITEM_PICTURE_PEACE)) {
                    intent = new Intent(getActivity(), PicturePeaceActivity.class);
                    intent.putExtra("int_extra_selfhelp_type", exercise.getCategory());
                    intent.putExtra("int_extra_selfhelp_menu_item", exercise.getToolItem());
                }
                break;
            case MENU_TYPE_MAIN:
                if (exercise.getToolItem().equals(ToolItem.ITEM_HOWS_MY_ANXIETY_RIGHT_NOW)) {
                    intent = new Intent(getActivity(), HowsAnxietyNOWActivity.class);

                } else if (exercise.getToolItem().equals(ToolItem.ITEM_SOCIAL_CLOUD)) {
                    // When logged in, the social cloud screen opens. Otherwise a login dialog is
                    // shown on the host activity, which must be a SAMTitleActivity or the cast
                    // throws. intent stays null, so this dialog stays open beneath the login
                    // dialog.
                    AppPreferences prefs = AppPreferences.getInstance(getActivity());
                    if (prefs.isLoggedIn()) {
                        intent = new Intent(getActivity(), SocialCloudActivity.class);

                    } else {
                        UserAccountDialog loginFragment = UserAccountDialog.newInstance();
                        ((SAMTitleActivity) getActivity()).showDialog(loginFragment, "Login Fragment");
                    }

                } else if (exercise.getToolItem().equals(ToolItem.ITEM_THINKING_AND_ANXIETY)) {
                    // Both list sections open the same activity and differ only in the section
                    // type extra; no tool item extra is sent.
                    intent = new Intent(getActivity(), SelfHelpListActivity.class);
                    intent.putExtra("int_extra_selfhelp_type", SectionType.TYPE_THINKING_AND_ANXIETY);

                } else if (exercise.getToolItem().equals(ToolItem.ITEM_INFORMATION_ABOUT_ANXIETY)) {
                    intent = new Intent(getActivity(), SelfHelpListActivity.class);
                    intent.putExtra("int_extra_selfhelp_type", SectionType.TYPE_INFORMATION_ABOUT_ANXIETY);
                }
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
            // overridePendingTransition has to follow startActivity to apply to that transition.
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            // The dialog closes only after an activity was actually started.
            getDialog().dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Transparent background and slide-in animation.
        final Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and the guard then
        // skips all window setup.
        if (dialog != null) {
            // A tap outside the dialog window cancels it.
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimationBottomStart);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
