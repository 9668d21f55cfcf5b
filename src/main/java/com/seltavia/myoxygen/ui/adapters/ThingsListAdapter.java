package com.seltavia.myoxygen.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.TechniqueInfo;
import com.seltavia.myoxygen.ui.customviews.ButtonPlus;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;

import java.util.List;

/**
 * Adapter for technique rows with delete and edit buttons and note and reminder status icons.
 * Button clicks go to the context, which must be a ThingsTMMAnxiousActivity.
 */
public class ThingsListAdapter extends BaseAdapter {

	private List items;
	
	// Attributes
	Context context;
	private int layoutRes;

	// Click listener for the row buttons
	private View.OnClickListener clickListener = new ThingsClickListener(this);

	/**
	 * Constructor
	 * @param context
	 * @param layoutRes
	 * @param items
	 */
	public ThingsListAdapter(Context context, int layoutRes, List items) {
		this.layoutRes = layoutRes;
		this.context = context;
		this.items = items;
	}

	/**
	 * A null list is accepted. getCount then reports zero rows.
	 */
	public void setItems(List newItems) {
		items = newItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		if (rowView == null) {

			// instantiate row
			rowView = ((Activity) context).getLayoutInflater().inflate(layoutRes, parent, false);

			// Set holder with references to UI elements
			ThingsViewHolder holder = new ThingsViewHolder();
			holder.heading = (TextViewPlus) rowView.findViewById(R.id.headingTextView);

			holder.deleteButton = (ButtonPlus) rowView.findViewById(R.id.deleteButton);
			holder.deleteButton.setOnClickListener(clickListener);
			// Both buttons carry the holder as their tag, so the shared click listener can read
			// the row's current position.
			holder.deleteButton.setTag(holder);

			holder.editButton = (ButtonPlus) rowView.findViewById(R.id.editButton);
			holder.editButton.setOnClickListener(clickListener);
			holder.editButton.setTag(holder);
			
			holder.noteStatusImage = (ImageView) rowView.findViewById(R.id.noteStatusImage);
			holder.reminderStatusImage = (ImageView) rowView.findViewById(R.id.reminderStatusImage);
			
			rowView.setTag(holder);
		}

		// Get holder with UI elements
		ThingsViewHolder holder = (ThingsViewHolder) rowView.getTag();
		// Rewritten on every bind because recycled rows keep their holder. The buttons read it at
		// click time.
		holder.position = position;

		// Get data
		TechniqueInfo technique = (TechniqueInfo) items.get(position);
		
		String heading = technique.getTitle();

		//Note status
		String note = technique.getNote();
		// A note that is non-null and non-empty shows the sky-blue note icon. A null or empty
		// note shows gray. Both branches set an icon, so a recycled row never keeps the old
		// one.
		if(note != null && note.length() > 0) {
			holder.noteStatusImage.setImageResource(R.drawable.ic_note_skyblue);
		}
		else {
			holder.noteStatusImage.setImageResource(R.drawable.ic_note_gray);
		}
		
		//Reminder status
		String reminder = technique.getReminderDate();
		// The reminder date decides the reminder icon in the same way as the note decides the note icon.
		if(reminder != null && reminder.length() > 0) {
			holder.reminderStatusImage.setImageResource(R.drawable.ic_reminder_skyblue);
		}
		else {
			holder.reminderStatusImage.setImageResource(R.drawable.ic_reminder_gray);
		}
		
		// Get UI elements and set data
		holder.heading.setText(heading);

		return rowView;
	}
}
