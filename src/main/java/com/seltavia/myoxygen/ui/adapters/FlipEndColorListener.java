/*
 * Highlights only the granny text once a flip's incoming animation ends: the granny text becomes
 * hot pink and the tip goes back to gray. TextFlipperAdapter.animateFlip attaches it to the
 * flipper's in animation. FlipStartColorListener turned both views pink when the flip began.
 */
package com.seltavia.myoxygen.ui.adapters;

import android.view.animation.Animation;

import com.seltavia.myoxygen.R;

class FlipEndColorListener implements Animation.AnimationListener {
	
	TextFlipperAdapter owner;
	FlipperViewHolder holder;
	
	FlipEndColorListener(TextFlipperAdapter adapter, FlipperViewHolder holder) {
		owner = adapter; 
		this.holder = holder;
	}
	
     @Override
     public void onAnimationEnd(Animation animation) {
    	 int color = owner.context.getResources().getColor(R.color.sam__gray);
    	 int grannyColor = owner.context.getResources().getColor(R.color.sam__hot_pink);
    	 holder.grannyText.setTextColor(grannyColor);
    	 holder.tip.setTextColor(color);
     }
 
     @Override
     public void onAnimationRepeat(Animation animation) {
     }
 
 	@Override
 	public void onAnimationStart(Animation animation) {
 	}
 }
