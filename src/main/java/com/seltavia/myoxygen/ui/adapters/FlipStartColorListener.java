/*
 * Turns both the tip and the granny text hot pink as soon as a flip's outgoing animation starts.
 * TextFlipperAdapter.animateFlip attaches it to the flipper's out animation. FlipEndColorListener
 * later returns the tip to gray.
 */
package com.seltavia.myoxygen.ui.adapters;

import android.view.animation.Animation;

import com.seltavia.myoxygen.R;

class FlipStartColorListener implements Animation.AnimationListener {
	
	TextFlipperAdapter owner;
	FlipperViewHolder holder;

	FlipStartColorListener(TextFlipperAdapter adapter, FlipperViewHolder holder) {
		owner = adapter;
		this.holder = holder;
	}
	 
	     @Override
	     public void onAnimationEnd(Animation animation) {
	     }
	 
	     @Override
	     public void onAnimationRepeat(Animation animation) {
	     }
	 
	@Override
	public void onAnimationStart(Animation animation) {
		int color = owner.context.getResources().getColor(R.color.sam__hot_pink);
		holder.grannyText.setTextColor(color);
		holder.tip.setTextColor(color);
	}
}
