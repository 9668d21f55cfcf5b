/*
 * Flips the tutorial layout on each click: VISIBLE becomes GONE, and any other state, GONE or
 * INVISIBLE, becomes VISIBLE.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;

class VisibilityToggleListener implements View.OnClickListener 
{
   final CalmBreathingActivity activity;
   
   VisibilityToggleListener(CalmBreathingActivity activity) 
   {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) 
   {
      if (activity.tutorialLayout.getVisibility() == View.VISIBLE)
         activity.tutorialLayout.setVisibility(View.GONE);
      else
         activity.tutorialLayout.setVisibility(View.VISIBLE);
   }
}
