/*
 * Shows the notes of the activity's self-help content in an information dialog, tagged
 * "InformationDialog", whenever the bound view is clicked.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;

import com.seltavia.myoxygen.ui.fragments.dialogs.InformationDialog;

class AnxietyInfoClickListener implements View.OnClickListener 
{
   final AnxietyAndListActivity activity;
   
   AnxietyInfoClickListener(AnxietyAndListActivity activity) 
   {
      this.activity = activity;
   }


   @Override
   public void onClick(View view) 
   {
      InformationDialog infoDialog = InformationDialog.newInstance(activity.selfHelpContent.getNotes());
      activity.showDialog(infoDialog, "InformationDialog");
   }
}
