/*
 * Shows an exercise's steps as rows that flip between a heading and an example when swiped.
 * loadItems splits each example into a tip and a granny text, and adds one empty trailing entry
 * that becomes a spacer row as tall as the activity's drawer handle. FlipperTouchListener writes
 * the shared touch coordinates and calls animateFlip. animateFlip wires the two color listeners so
 * the texts are highlighted during and after a flip. getView resets both colors to gray on each
 * bind.
 */
package com.seltavia.myoxygen.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ViewFlipper;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.ui.activities.selfhelp.AnxietyAndListActivity;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;

import java.util.ArrayList;
import java.util.Iterator;

public class TextFlipperAdapter extends BaseAdapter {

	// Attributes
	Context context;

	/**
	 * Step titles, taken from the exercise list itself. An empty spacer entry is appended to that
	 * list.
	 */
	private ArrayList titles;
	/**
	 * Tips are indexed in parallel with titles, so position n of all three lists belongs to one
	 * row.
	 */
	private ArrayList tips;
	private ArrayList grannyTexts;
	/**
	 * Layout for the text rows. It must contain the heading, tip, granny text and flipper views.
	 */
	private int layoutRes;

	// Touch actions
	float downX, upX;
	/**
	 * Written by FlipperTouchListener between ACTION_DOWN and ACTION_UP, and shared by every row.
	 */
	float downY, upY;

	// Touch listener
	View.OnTouchListener touchListener = new FlipperTouchListener(this);

	/**
	 * Constructor
	 * @param context
	 * @param layoutRes
	 * @param exercise
	 */
	public TextFlipperAdapter(Context context, int layoutRes, Exercise exercise) {
		this.layoutRes = layoutRes;
		this.context = context;
		tips = new ArrayList();
		grannyTexts = new ArrayList();
		// The tips and grannyTexts lists must exist before loadItems appends to them.
		loadItems(exercise);
	}

	/**
	 * Animates a flip between front and back
	 *
	 * @param view
	 */
	void animateFlip(View view) {
		// Load tag
		final FlipperViewHolder holder = (FlipperViewHolder) view.getTag();

		// Set outgoing animation and its listener
		holder.flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_text_right_out));
		// A fresh listener is attached on each flip, bound to this row's holder, so the colors
		// change only on the row being flipped.
		holder.flipper.getOutAnimation().setAnimationListener(new FlipStartColorListener(this, holder));

		holder.flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_text_left_in));
		holder.flipper.getInAnimation().setAnimationListener(new FlipEndColorListener(this, holder));

		// Both animations and their listeners are set first, so this call runs them and fires the
		// start and end color changes.
		holder.flipper.showNext();
	}

	private void loadItems(Exercise exercise) {
		// Each example must contain a colon. The text before the first colon becomes the tip and
		// the text after it becomes the granny text, and any text after a second colon is dropped.
		// For example, "a:b" gives tip "a" and granny text "b".
		titles = exercise.getSteps();
		ArrayList examples = exercise.getExamples();
		Iterator<String> iterator = examples.iterator();
		while(iterator.hasNext()) {
			String examplePart = iterator.next();
			String splitString[] = examplePart.split(":");
			tips.add(splitString[0]);
			grannyTexts.add(splitString[1]);
		}
		// Extra empty entry for the spacer row at the end
		titles.add("");
		// After this, all three lists end with one empty entry. With 3 steps and 3 examples, each
		// list holds 4 entries and getCount returns 4.
		tips.add("");
		grannyTexts.add("");
	}

	@Override
	public int getCount() {
		return titles.size();
	}


	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		// Only the final position, the appended empty entry, becomes the spacer. The context must
		// be an AnxietyAndListActivity for its handle height to be read.
		if (position == titles.size() - 1) {
			// Last row is an empty spacer as tall as the drawer handle
			int handleHeight = ((AnxietyAndListActivity) context).expanderView.getHandleHeight();
			rowView = new View(context);
			rowView.setLayoutParams(new AbsListView.LayoutParams(10, handleHeight));
		} else {
			// A recycled spacer row can't be reused
			if (rowView != null && !(rowView.getTag() instanceof FlipperViewHolder)) {
				// A spacer view carries no FlipperViewHolder tag, so reusing it would fail the
				// holder cast below. A new row is inflated instead.
				rowView = null;
			}

			// Get new rowView if possible
			if (rowView == null) {
				// instantiate row
				rowView = ((Activity) context).getLayoutInflater().inflate(layoutRes, parent, false);

				// Set holder with references to UI elements
				FlipperViewHolder holder = new FlipperViewHolder();
				holder.position = position;
				holder.heading = (TextViewPlus) rowView.findViewById(R.id.headingTextView);
				holder.tip = (TextViewPlus) rowView.findViewById(R.id.tipTextView);
				holder.grannyText = (TextViewPlus) rowView.findViewById(R.id.grannyTextView);
				holder.flipper = (ViewFlipper) rowView.findViewById(R.id.flipper);
				rowView.setTag(holder);
				rowView.setOnTouchListener(touchListener);
			}

			// Get holder with UI elements
			FlipperViewHolder holder = (FlipperViewHolder) rowView.getTag();

			// Get data
			String heading = (String)titles.get(position);
			holder.heading.setText(heading);
			
			String tip = (String)tips.get(position);
			holder.tip.setText(tip);
			
			String grannyText = (String)grannyTexts.get(position);
			holder.grannyText.setText(grannyText);

			// Both texts are reset to gray on every bind, because the flip listeners may have left
			// a recycled row pink.
			int color = context.getResources().getColor(R.color.sam__gray);
			holder.grannyText.setTextColor(color);
			holder.tip.setTextColor(color);
		}

		return rowView;
	}
}
