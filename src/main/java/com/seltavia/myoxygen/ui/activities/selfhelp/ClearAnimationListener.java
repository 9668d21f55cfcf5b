/*
 * When the animation ends, clears the rendered letters from the text layout, shows the input area
 * again and empties the worry input, ready for a new entry; start and repeat do nothing.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;
import android.view.animation.Animation;

class ClearAnimationListener implements Animation.AnimationListener 
{
   final StopThatThoughtActivity activity;
   
   ClearAnimationListener(StopThatThoughtActivity activity) 
   {
      this.activity = activity;
   }

   @Override
   public void onAnimationStart(Animation animation) 
   {
      
   }

   @Override
   public void onAnimationRepeat(Animation animation) 
   {      
   }

   @Override
   public void onAnimationEnd(Animation animation) 
   {
      activity.textLayout.removeAllViews();
      activity.editLayout.setVisibility(View.VISIBLE);
      activity.worryInput.setText("");
   }
}
