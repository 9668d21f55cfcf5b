/*
 * Handles swipes and taps on self-help rows for a SelfHelpListAdapter built with touch enabled.
 * ACTION_DOWN stores the start point in the adapter and claims the gesture. ACTION_UP then slides
 * the row out sideways or reports a tap to the SelfHelpListActivity. The holder's position, set in
 * getView, tells which item the row shows.
 */
package com.seltavia.myoxygen.ui.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.seltavia.myoxygen.ui.activities.selfhelp.SelfHelpListActivity;

class SelfHelpTouchListener implements android.view.View.OnTouchListener{
	
	SelfHelpListAdapter owner;
	
	SelfHelpTouchListener(SelfHelpListAdapter adapter) {
		owner = adapter;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		SelfHelpViewHolder holder = (SelfHelpViewHolder) v.getTag();
		boolean result = false;
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			owner.downX = event.getX();
			owner.downY = event.getY();
			result = true;
			break;
		}
		case MotionEvent.ACTION_UP: {
			owner.upX = event.getX();
			owner.upY = event.getY();
			float deltaX = owner.downX - owner.upX;
			float deltaY = owner.downY - owner.upY;
			// The threshold is 150 pixels, larger than the flipper's 50. A drag of 200 pixels to
			// the right (deltaX -200) slides the row out to the right, and the same drag to the
			// left slides it out to the left.
			if(Math.abs(deltaX) > 150) {
				if(deltaX < 0) {
					//Left to right swipe
					owner.slideOutRight(v, holder.position);
					result = true;
					break;
				}
				if(deltaX > 0) {
					//Right to left swipe
					owner.slideOutLeft(v, holder.position);
					result = true;
					break;
				}
				result = Math.abs(deltaY) > 150;
				break;
			}
			else {
				// A short movement counts as a tap
				((SelfHelpListActivity) owner.context).onItemClick(null, v, holder.position, 0);
				// Any move of 150 pixels or less counts as a tap. It calls onItemClick with no
				// parent view and id 0, so the activity must rely on the view and the position.
				result = true;
			}
		}
		}
		return result;
	}
}
