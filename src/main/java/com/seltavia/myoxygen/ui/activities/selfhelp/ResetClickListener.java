/*
 * On click, runs the activity's explode step, then removes the text layout's click listener so
 * further taps on it do nothing.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;

class ResetClickListener implements View.OnClickListener 
{
   final StopThatThoughtActivity activity;
   
   ResetClickListener(StopThatThoughtActivity activity) 
   {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) 
   {
      activity.explode();
      activity.textLayout.setOnClickListener(null);
   }
}
