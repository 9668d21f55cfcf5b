package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

class WorryKeyListener implements View.OnKeyListener 
{
   final StopThatThoughtActivity activity;
   
   WorryKeyListener(StopThatThoughtActivity activity_) 
   {
      activity = activity_;
   }

   @Override
   public boolean onKey(View v_, int keyCode_, KeyEvent event_) 
   {
      boolean keyHandled = (keyCode_ == KeyEvent.KEYCODE_ENTER);
      
      // Enter is always consumed so no newline reaches the input. Blank text shows a hint instead
      // of rendering.
      if (keyHandled && event_.getAction() == KeyEvent.ACTION_DOWN) 
      {
         if (!activity.worryInput.getText().toString().trim().isEmpty()) 
         {
            activity.editLayout.setVisibility(View.GONE);
            activity.renderLetters();
            activity.hideKeyboard(activity.worryInput.getWindowToken());
         } 
         else 
         {
            activity.showToast("Please add your worries.", Toast.LENGTH_SHORT);
         }
      }

      return keyHandled;
   }
}
