/*
 * Removes an item after its row has slid off to the right. When the push-right animation ends, it
 * asks the SelfHelpListActivity that is the adapter's context to delete the position recorded at
 * swipe time, just as the left-swipe listener does.
 */
package com.seltavia.myoxygen.ui.adapters;

import android.view.animation.Animation;

import com.seltavia.myoxygen.ui.activities.selfhelp.SelfHelpListActivity;

class SlideRightListener implements Animation.AnimationListener {
	
	final SelfHelpListAdapter owner;
	final int position;
	
	SlideRightListener(SelfHelpListAdapter adapter, int position) {
		owner = adapter;
		this.position = position;
	}
	
     @Override
     public void onAnimationEnd(Animation animation) {
    	 ((SelfHelpListActivity) owner.context).deleteItem(position);
     }
     
     @Override
     public void onAnimationRepeat(Animation animation) {
     }
 
 	@Override
 	public void onAnimationStart(Animation animation) {
 	}
}
