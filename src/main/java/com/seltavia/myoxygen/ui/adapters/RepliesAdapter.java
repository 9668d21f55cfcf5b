/*
 * Binds a list of Article items to rows of one inflated layout, reusing each row's
 * RepliesViewHolder through the view tag. Each row always shows a heading, a body and a relative
 * time. When the adapter is built with showReplies, each row also shows a reply count and a
 * rating. setItems swaps the list and asks the list view to redraw.
 */
package com.seltavia.myoxygen.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.Article;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;
import com.seltavia.myoxygen.util.DateUtils;

import java.util.List;

public class RepliesAdapter extends BaseAdapter {

	// Attributes
	private Context context;
	/**
	 * Layout inflated for every row. It must contain the heading, body and time views, plus the
	 * reply and rating views when showReplies is true.
	 */
	private int layoutRes;
	/**
	 * Raw list. getView casts each element to Article.
	 */
	private List items;
	/**
	 * Set only in the constructor, so a row inflated without the reply views is never bound with
	 * them later.
	 */
	private boolean showReplies;

	/**
	 * Constructor
	 * @param context
	 * @param layoutRes
	 * @param items
	 * @param showReplies
	 */
	public RepliesAdapter(Context context, int layoutRes, List items, boolean showReplies)
	{
		this.layoutRes = layoutRes;
		this.context = context;
		this.items = items;
		this.showReplies = showReplies;
	}

	/**
	 * Builds the reply label: 0 or any negative count gives "No replies", 1 gives "1 reply", and 3
	 * gives "3 replies".
	 */
	public static String formatReplyCount(int replies) {
		 String text = "";
		 if (replies <= 0) {
			 text = "No replies";
		 } else if (replies == 1) {
			 text = replies + " reply";
 		 } else {
 			 text = replies + " replies";
		 }
		 return text;
	}

	public void setItems(List newItems) {
		items = newItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return items != null ? items.size() : 0;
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
		if(rowView == null) {

			// instantiate row
			rowView = ((Activity)context).getLayoutInflater().inflate(layoutRes, parent, false);

			// Set holder with references to UI elements
			RepliesViewHolder holder = new RepliesViewHolder();
			holder.heading = (TextViewPlus) rowView.findViewById(R.id.headingTextView);
			holder.body = (TextViewPlus) rowView.findViewById(R.id.bodyTextView);
			holder.time = (TextViewPlus) rowView.findViewById(R.id.timeTextView);

			// The reply and rating views are looked up only when they will be filled, so they stay
			// null when showReplies is false.
			if (showReplies) {
				holder.reply = (TextViewPlus) rowView.findViewById(R.id.replyTextView);
				holder.ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
			}

			rowView.setTag(holder);
		}

		// Get holder with UI elements
		RepliesViewHolder holder = (RepliesViewHolder) rowView.getTag();
		// Updated on every bind because a recycled row may have shown a different position before.
		holder.position = position;

		// Get data
		Article article = (Article) items.get(position);

		String heading = article.getText();
		String body = article.getTitle();
		String time= article.getSubtitle();

		// Get UI elements and set data
		holder.heading.setText(heading);
		holder.body.setText(body);
		// The subtitle is passed to formatTimeAgo as the time value.
		holder.time.setText(DateUtils.formatTimeAgo(time));

		// Uses the same flag as the lookup above, so the reply and rating views are never touched
		// while null.
		if (showReplies) {
			float rating = article.getRating();
			String reply = formatReplyCount(article.getReplyCount());
			holder.reply.setText(reply);
			holder.ratingBar.setRating(rating);
		}

		return rowView;
	}
}
