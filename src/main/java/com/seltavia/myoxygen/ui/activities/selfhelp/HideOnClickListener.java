/*
 * Hides the tutorial layout with GONE on click, so it no longer takes up layout space.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;

class HideOnClickListener implements View.OnClickListener 
{
   final CalmBreathingActivity activity;
   
   HideOnClickListener(CalmBreathingActivity activity) 
   {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) 
   {
      activity.tutorialLayout.setVisibility(View.GONE);
   }
}
