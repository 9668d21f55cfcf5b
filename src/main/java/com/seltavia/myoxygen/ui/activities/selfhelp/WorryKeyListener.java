/*
 * Submits the worry text on Enter: non-blank text hides the input area, renders the letters and
 * closes the keyboard, while blank text shows a reminder toast instead.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

class WorryKeyListener implements View.OnKeyListener 
{
   final StopThatThoughtActivity activity;
   
   WorryKeyListener(StopThatThoughtActivity activity) 
   {
      this.activity = activity;
   }

   @Override
   public boolean onKey(View view, int keyCode, KeyEvent event) 
   {
      // Every Enter event, down and up, is consumed so it never reaches the field, but only the
      // down event acts, so one press submits once.
      boolean keyHandled = (keyCode == KeyEvent.KEYCODE_ENTER);
      
      if (keyHandled && event.getAction() == KeyEvent.ACTION_DOWN) 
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
