/*
 * Forwards a row button's click to the ThingsTMMAnxiousActivity. It reads the row position from
 * the ThingsViewHolder stored as the button's tag and passes the clicked view along with it.
 */
package com.seltavia.myoxygen.ui.adapters;

import android.view.View;

import com.seltavia.myoxygen.ui.activities.thingsmakeanxious.ThingsTMMAnxiousActivity;

class ThingsClickListener implements View.OnClickListener{
	
	ThingsListAdapter adapter;
	
	ThingsClickListener(ThingsListAdapter adapter) {
		this.adapter = adapter;
	}
	  
	public void onClick(View view) {
		ThingsViewHolder holder = (ThingsViewHolder) view.getTag();
		int position = holder.position;
		
		((ThingsTMMAnxiousActivity)adapter.context).onItemButtonClick(position, view);
	}
}
