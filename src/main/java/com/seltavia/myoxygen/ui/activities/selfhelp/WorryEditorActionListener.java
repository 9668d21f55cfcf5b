/*
 * When the keyboard's Done action arrives with non-blank worry text, hides the input area and has
 * the activity render the letters; blank or whitespace-only text is ignored.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class WorryEditorActionListener implements TextView.OnEditorActionListener 
{
   final StopThatThoughtActivity activity;
   
   WorryEditorActionListener(StopThatThoughtActivity activity) 
   {
      this.activity = activity;
   }

   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event)  
   {
      if (actionId == EditorInfo.IME_ACTION_DONE 
         && !activity.worryInput.getText().toString().trim().isEmpty()) 
      {
         activity.editLayout.setVisibility(View.GONE);
         activity.renderLetters();
      }

      // Returns false even after handling, so the editor's default handling of the action still
      // runs.
      return false;
   }
}
