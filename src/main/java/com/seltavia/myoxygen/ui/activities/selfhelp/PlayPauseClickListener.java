/*
 * Toggles the activity's rotation on click: stops it while the rotating flag is set, otherwise
 * starts it.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener 
{
   final CycleOfAnxietyActivity activity;
   
   PlayPauseClickListener(CycleOfAnxietyActivity activity) 
   {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) 
   {
      if (activity.rotating)
         activity.stopRotation();
      else
         activity.startRotation();
   }
}
