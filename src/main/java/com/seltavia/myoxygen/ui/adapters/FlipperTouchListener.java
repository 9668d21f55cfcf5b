/*
 * Turns touches on a flipper row into flips. ACTION_DOWN stores the start point in the adapter's
 * shared downX/downY fields and returns true to claim the gesture, so the matching ACTION_UP
 * reaches this listener. ACTION_UP compares the start point with the end point.
 */
package com.seltavia.myoxygen.ui.adapters;

import android.view.MotionEvent;
import android.view.View;

class FlipperTouchListener implements android.view.View.OnTouchListener{
	
	TextFlipperAdapter owner;
	
	FlipperTouchListener(TextFlipperAdapter adapter) {
		owner = adapter;
	}
	  
	public boolean onTouch(View v, MotionEvent event) {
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
			// deltaX is down minus up, so a finger moving right gives a negative value. For
			// example, down 20 and up 100 give -80, which passes the 50-pixel threshold and flips
			// the row. Right-to-left swipes are consumed without action, and shorter moves return
			// false.
			if(Math.abs(deltaX) > 50) {
				if(deltaX < 0) {
					//Left to right swipe
					owner.animateFlip(v);
					result = true;
					break;
				}
				if(deltaX > 0) {
					//Right to left swipe
					result = true;
					break;
				}
				result = Math.abs(deltaY) > 50;
				break;
			}
			else {
				// Too short for a horizontal swipe
				break;
			}
		}
		}
		return result;
	}
}
