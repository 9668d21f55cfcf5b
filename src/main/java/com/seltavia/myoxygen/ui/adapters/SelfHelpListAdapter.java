package com.seltavia.myoxygen.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.RatingBar;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.constants.SectionType;
import com.seltavia.myoxygen.ui.customviews.CircularResultView;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;

import java.util.ArrayList;

/**
 * Adapter for exercise rows. With no category, rows show result views. With touch enabled, a swipe
 * slides a row out and deletes it, and a short touch counts as a tap.
 */
public class SelfHelpListAdapter extends BaseAdapter {

	// Attributes
	Context context;
	private int layoutRes;
	private ArrayList items;
	private SectionType category;
	/**
	 * Stays false unless the touchEnabled constructor is used.
	 */
	private boolean touchEnabled = false;

	// Touch actions
	float downX, upX;
	float downY, upY;

	// Touch listener
	View.OnTouchListener touchListener = new SelfHelpTouchListener(this);

	/**
	 * Constructor
	 * @param context
	 * @param layoutRes
	 * @param category
	 * @param items
	 */
	public SelfHelpListAdapter(Context context, int layoutRes, SectionType category, ArrayList items) {
		// The category is assigned after delegating because the delegate resets it to null.
		this(context, layoutRes, items);
		this.category = category;
	}

	public SelfHelpListAdapter(Context context, int layoutRes, ArrayList items) {
		this.layoutRes = layoutRes;
		this.context = context;
		this.category = null;
		this.items = items;
	}

	/**
	 * Constructor that can enable swipes on rows
	 * @param context
	 * @param layoutRes
	 * @param touchEnabled
	 * @param items
	 */
	public SelfHelpListAdapter(Context context, int layoutRes, boolean touchEnabled, ArrayList items) {
		this(context, layoutRes, items);
		this.touchEnabled = touchEnabled;
	}

	/**
	 * Swipes the view right and makes way for new row
	 *
	 * @param view
	 * @param position
	 */
	final void slideOutRight(final View view, final int position) {
		// The listener is attached after startAnimation because getAnimation returns the animation
		// just started on this view.
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));

		// Set listener
		view.getAnimation().setAnimationListener(new SlideRightListener(this, position));
	}

	/**
	 * Swipes the view left and makes way for new row
	 *
	 * @param view
	 * @param position
	 */
	final void slideOutLeft(final View view, final int position) {
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));

		// Set listener
		view.getAnimation().setAnimationListener(new SlideLeftListener(this, position));

	}

	/**
	 * This does not call notifyDataSetChanged. Callers must refresh the list themselves.
	 */
	public void setItems(ArrayList newItems) {
		items = newItems;
	}

	@Override
	public int getCount() {
		// Items must not be null here.
		return items.size();
	}


	@Override
	public Object getItem(int position) {
		return items.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View rowView, ViewGroup parent) {

		// Get new rowView if possible
		if (rowView == null) {

			// instantiate row
			rowView = ((Activity) context).getLayoutInflater().inflate(layoutRes, parent, false);

			// Set holder with references to UI elements
			SelfHelpViewHolder holder = new SelfHelpViewHolder();
			holder.heading = (TextViewPlus) rowView.findViewById(R.id.headingTextView);
			// Result views are only used when no category is set
			if(this.category == null) {
				holder.levelText = (TextViewPlus) rowView.findViewById(R.id.levelTextView);
				holder.minutesView = (CircularResultView) rowView.findViewById(R.id.minutesView);
				holder.ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
			}
			rowView.setTag(holder);
		}

		// Set on every bind, so recycled rows also get the listener while touch is enabled.
		if(touchEnabled) {
			rowView.setOnTouchListener(touchListener);
		}

		// Get holder with UI elements
		SelfHelpViewHolder holder = (SelfHelpViewHolder) rowView.getTag();
		// The touch listener reads this to know which item to delete or open.
		holder.position = position;

		// Get data
		Exercise exercise = (Exercise) items.get(position);
		
		String heading = exercise.getToolItem().getTitle();
		holder.heading.setText(heading);

		// Result views are only used when no category is set
		if(this.category == null) {
			
			// The theme colour is used directly as a colour int. Likewise, the level's colour becomes
			// the level text colour.
			int color = exercise.getThemeColor().getColor();
			holder.minutesView.setPercentageColor(color);
			holder.minutesView.setColor(color);
			String centerText = exercise.getTimeLimit().getLabel();
			holder.minutesView.setCenterText(centerText);
			int rating = exercise.getRating().getValue();
			holder.ratingBar.setRating(rating);
			String levelLabel = exercise.getLevel().getLabel();
			int levelColor = exercise.getLevel().getColor();
			holder.levelText.setText(levelLabel);
			holder.levelText.setTextColor(levelColor);
			
			//based on the tool item
			int toolItemId = exercise.getToolItem().getId();
			// The minutes view is shown only for tool item ids from 80 to 114 inclusive. For
			// example, 80 and 114 show it, and 79 or 115 hide it.
			if (toolItemId >= 80 && toolItemId <= 114) {
				holder.minutesView.setVisibility(View.VISIBLE);
			} else {
				holder.minutesView.setVisibility(View.GONE);
			}

		}

		return rowView;
	}

}
