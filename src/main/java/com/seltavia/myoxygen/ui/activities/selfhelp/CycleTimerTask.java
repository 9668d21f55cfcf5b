/*
 * Each time the timer fires, moves the selection one step around the activity's circle layout.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import java.util.TimerTask;

class CycleTimerTask extends TimerTask 
{
   final CycleOfAnxietyActivity activity;
   
   CycleTimerTask(CycleOfAnxietyActivity activity) 
   {
      this.activity = activity;
   }

   @Override
   public void run() 
   {
      activity.selectedIndex++;

      // Wraps past the last item; e.g. with itemCount 6, index 5 becomes 6 and resets to 0.
      if (activity.selectedIndex >= activity.itemCount) 
      {
         activity.selectedIndex = 0;
      }

      activity.circleLayout.setSelectedItem(activity.selectedIndex);
   }
}
