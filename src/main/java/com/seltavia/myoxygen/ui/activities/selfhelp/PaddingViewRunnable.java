/*
 * Appends a spacer view to a linear layout so that the layout reaches a minimum height, while
 * never adding less than a fixed padding.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.view.View;
import android.widget.LinearLayout;

class PaddingViewRunnable implements Runnable 
{
   final TextBasedActivity activity;
   final LinearLayout layout;
   final int minHeight;
   final int paddingHeight;
   
   PaddingViewRunnable(TextBasedActivity activity, LinearLayout layout,
                              int minHeight, int paddingHeight) 
   {
      this.activity = activity;
      this.layout = layout;
      this.minHeight = minHeight;
      this.paddingHeight = paddingHeight;
   }

   @Override
   public void run() 
   {
      int layoutHeight = layout.getHeight();
      int height = paddingHeight;

      // E.g. minHeight 1000 and layout 700 give a 300 spacer; layout 950 gives 50, raised to
      // paddingHeight; a layout at or above minHeight gets paddingHeight.
      if (layoutHeight < minHeight) 
      {
         height = minHeight - layoutHeight;

         if (height < paddingHeight) 
         {
            height = paddingHeight;
         }
      }

      final View spacerView = new View(activity.getApplicationContext());
      spacerView.setLayoutParams(new LinearLayout.LayoutParams(10, height));
      layout.addView(spacerView);
   }
}
