/*
 * When the keyboard is dismissed with back, submits any non-blank text in the edit field by hiding
 * the input area and rendering the letters; blank text leaves the input showing.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;

import com.seltavia.myoxygen.ui.customviews.EditTextPlus;
import com.seltavia.myoxygen.ui.customviews.ImeBackListener;

class WorryTextSubmitListener implements ImeBackListener 
{
   final StopThatThoughtActivity activity;
   
   WorryTextSubmitListener(StopThatThoughtActivity activity) 
   {
      this.activity = activity;
   }

   @Override
   public void onImeBack(EditTextPlus editText) 
   {
      if (!editText.getText().toString().trim().isEmpty()) 
      {
         activity.editLayout.setVisibility(View.GONE);
         activity.renderLetters();
      }
   }
}
