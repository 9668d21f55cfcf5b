package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;

class HideOnClickListener implements View.OnClickListener 
{
   final CalmBreathingActivity activity;
   
   HideOnClickListener(CalmBreathingActivity activity_) 
   {
      activity = activity_;
   }

   @Override
   public void onClick(View view_) 
   {
      // Always hides the tutorial, unlike the toggle listener.
      activity.tutorialLayout.setVisibility(View.GONE);
   }
}
