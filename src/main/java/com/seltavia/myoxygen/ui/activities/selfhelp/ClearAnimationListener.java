package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;
import android.view.animation.Animation;

class ClearAnimationListener implements Animation.AnimationListener 
{
   final StopThatThoughtActivity activity;
   
   ClearAnimationListener(StopThatThoughtActivity activity_) 
   {
      activity = activity_;
   }

   @Override
   public void onAnimationStart(Animation animation_) 
   {
      
   }

   @Override
   public void onAnimationRepeat(Animation animation_) 
   {      
   }

   @Override
   public void onAnimationEnd(Animation animation_) 
   {
      // When the animation ends, the drawn letters are removed and an empty input is shown again
      // for a new worry.
      activity.textLayout.removeAllViews();
      activity.editLayout.setVisibility(View.VISIBLE);
      activity.worryInput.setText("");
   }
}
