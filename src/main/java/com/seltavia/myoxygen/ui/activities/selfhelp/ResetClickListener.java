package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;

class ResetClickListener implements View.OnClickListener 
{
   final StopThatThoughtActivity activity;
   
   ResetClickListener(StopThatThoughtActivity activity_) 
   {
      activity = activity_;
   }

   @Override
   public void onClick(View v_) 
   {
      activity.explode();
      // The listener is removed so another tap cannot start explode again.
      activity.textLayout.setOnClickListener(null);
   }
}
