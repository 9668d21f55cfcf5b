/*
 * Shows the notes of the activity's current list item in an information dialog, tagged
 * "InformationDialog", whenever the bound view is clicked.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;

import com.seltavia.myoxygen.ui.fragments.dialogs.InformationDialog;

class InformationClickListener implements View.OnClickListener 
{
   final StopThatThoughtActivity activity;
   
   InformationClickListener(StopThatThoughtActivity activity) 
   {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) 
   {
      InformationDialog infoDialog = InformationDialog.newInstance(activity.listItem.getNotes());
      activity.showDialog(infoDialog, "InformationDialog");
   }
}
