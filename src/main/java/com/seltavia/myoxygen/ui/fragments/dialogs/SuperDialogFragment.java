/*
 * A base dialog fragment that gives subclasses a custom toast centred on the screen, plus two info
 * text views that subclasses assign and use.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;

public class SuperDialogFragment extends DialogFragment {

    TextViewPlus userNameInfoTextView, passwordInfoTextView;

    protected void showToast(String message, int length) {
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflates the toast layout, using the activity's toast_layout_root view as the parent if
        // one exists.
        View toastView = inflater.inflate(R.layout.layout_sam_toast,
                (ViewGroup) getActivity().findViewById(R.id.toast_layout_root));

        TextViewPlus tv = (TextViewPlus) toastView.findViewById(R.id.text);
        tv.setText(message);

        Context applicationContext = getActivity().getApplicationContext();
        // The toast is built on the application context and its duration comes from the caller,
        // such as Toast.LENGTH_SHORT.
        Toast toast = new Toast(applicationContext);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(length);
        toast.setView(toastView);
        toast.show();
    }
}
