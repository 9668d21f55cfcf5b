/*
 * Fragment that displays an Exercise. It picks one of three layouts by the exercise's ToolItem,
 * sets the heading to that tool item's title, and fills a description view with the exercise's
 * notes. newInstance stores the exercise in a field and its ToolItem in the arguments. When the
 * field is empty, onCreateView rebuilds the exercise from that argument. Two tool items get extra
 * widgets filled in, and two others have their notes parsed as HTML.
 */
package com.seltavia.myoxygen.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.constants.ThemeColor;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.ui.customviews.CircularResultView;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;
import com.seltavia.myoxygen.util.ListTagHandler;

/**
 * Shows an exercise's title and notes. The layout is chosen by the exercise's tool item.
 */
public class TextBasedFragment extends Fragment {

	/**
	 * Set by newInstance, or rebuilt in onCreateView from the arguments when null; it stays null
	 * only if the fragment has no arguments.
	 */
	private Exercise item;
	private TextViewPlus descriptionTextView;
	
	public static TextBasedFragment newInstance(Exercise item) {
		TextBasedFragment fragment = new TextBasedFragment();
		fragment.item = item;
		// The item's tool item is kept in the arguments, so a fragment re-created through the empty
		// constructor builds its item again.
		Bundle args = new Bundle();
		args.putSerializable("int_extra_selfhelp_menu_item", item.getToolItem());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs when the fragment was re-created without newInstance's field assignment; the
		// catalog rebuilds the exercise from its stored ToolItem.
		if(item == null && getArguments() != null){
			item = ItemCatalog.buildItem((ToolItem) getArguments().getSerializable("int_extra_selfhelp_menu_item"));
		}
		ToolItem toolItem = null;
		if(item!=null){
			toolItem = item.getToolItem();
		}

		View rootView;
		
		// With no tool item the plain layout is used and no heading is set, so the layout's own
		// text stays.
		if(toolItem != null){
			switch (toolItem) {
				case ITEM_WORKING_HOW_HARD_CAN_IT_BE:
					rootView = inflater.inflate(R.layout.fragment_text_based_how_hard, null);

					// The sample list entry inside this layout gets fixed heading and level
					// strings.
					LinearLayout sampleItem = (LinearLayout) rootView.findViewById(R.id.listViewItem);

					TextViewPlus sampleHeadingText = (TextViewPlus)sampleItem.findViewById(R.id.headingTextView);
					sampleHeadingText.setText(getString(R.string.text_self_help_title));

					TextViewPlus sampleLevelText = (TextViewPlus)sampleItem.findViewById(R.id.levelTextView);
					sampleLevelText.setText(getString(R.string.text_level));
					break;

				case ITEM_WORKING_ARE_YOU_THINKER_OR_DOER:
					rootView = inflater.inflate(R.layout.fragment_text_based_thinker_or_doer, null);

					// The reflection circle is coloured purple and the action circle green, with
					// each circle's percentage text in the same colour.
					CircularResultView reflectionCircle = (CircularResultView) rootView.findViewById(R.id.reflectionCircleView);
					reflectionCircle.setPercentageColor(ThemeColor.COLOR_PURPLE.getColor());
					reflectionCircle.setColor(ThemeColor.COLOR_PURPLE.getColor());

					CircularResultView actionCircle = (CircularResultView) rootView.findViewById(R.id.actionCircleView);
					actionCircle.setPercentageColor(ThemeColor.COLOR_GREEN.getColor());
					actionCircle.setColor(ThemeColor.COLOR_GREEN.getColor());

					break;

				default:
					rootView = inflater.inflate(R.layout.fragment_text_based, null);
					break;
			}
			
			// Every layout chosen above must contain headingTextView, since it is used without a
			// null check.
			TextViewPlus textViewPlus = (TextViewPlus) rootView.findViewById(R.id.headingTextView);
			textViewPlus.setText(toolItem.getTitle());
		} else {
			rootView = inflater.inflate(R.layout.fragment_text_based, null);
		}

		if(item != null){

			// Likewise, descTextView must exist in whichever layout was inflated.
			descriptionTextView = (TextViewPlus)rootView.findViewById(R.id.descTextView);
			String itemInfo = item.getNotes();
			// These items are rendered as HTML
			if(toolItem != null && (toolItem.equals(ToolItem.ITEM_CHECKLIST) || toolItem.equals(ToolItem.ITEM_WORKING_SAM_SUMMARY))){

				// Html.fromHtml hands tags it does not handle itself to the ListTagHandler; notes
				// for other items are set as plain text, so any markup in them shows literally.
				Spanned spanned = Html.fromHtml(itemInfo, null, new ListTagHandler());
				descriptionTextView.setText(spanned, TextView.BufferType.SPANNABLE);

			} else {
				descriptionTextView.setText(itemInfo);
			}
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
