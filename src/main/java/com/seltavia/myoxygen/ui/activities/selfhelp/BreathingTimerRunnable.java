/*
 * Advances the breathing exercise by one second each time it runs and reschedules through the
 * activity's handler until 300 seconds have passed, then resets the circle, the seconds count and
 * the phase.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

class BreathingTimerRunnable implements Runnable 
{
   final CalmBreathingActivity activity;
   
   BreathingTimerRunnable(CalmBreathingActivity activity) 
   {
      this.activity = activity;
   }

   @Override
   public void run() 
   {
      activity.seconds++;

      if (activity.seconds <= 300) 
      {
         // position of the current second within one breathing cycle
         int totalCycleSeconds = activity.breathInSeconds + activity.breathOutSeconds;
         int circleSeconds = activity.seconds % totalCycleSeconds;

         // A remainder of 0 marks the last second of a cycle, so it is shown as the full cycle
         // length; e.g. with 4 seconds in and 6 out, second 20 shows 10, not 0.
         if (circleSeconds == 0) 
         {
            circleSeconds = totalCycleSeconds;
         }

         activity.circleView.setValue(circleSeconds);
         activity.handler.postDelayed(activity.phaseRunnable, 1000);
      } 
      else 
      {
         // exercise ended
         activity.resetCircle();

         activity.seconds = 0;
         activity.handler.removeCallbacks(activity.phaseRunnable);
         activity.phase = -1;
      }
   }
}
