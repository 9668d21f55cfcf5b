package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;

import com.seltavia.myoxygen.ui.fragments.dialogs.InformationDialog;

class InformationClickListener implements View.OnClickListener 
{
   final StopThatThoughtActivity activity;
   
   InformationClickListener(StopThatThoughtActivity activity_) 
   {
      activity = activity_;
   }

   @Override
   public void onClick(View v_) 
   {
      // Shows the notes of the activity's listItem, which must be set before the view can be
      // clicked.
      InformationDialog infoDialog = InformationDialog.newInstance(activity.listItem.getNotes());
      activity.showDialog(infoDialog, "InformationDialog");
   }
}
