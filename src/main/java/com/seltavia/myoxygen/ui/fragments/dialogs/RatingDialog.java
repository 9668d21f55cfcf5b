/*
 * Asks the user to rate a technique with a RatingBar and passes the chosen value to a
 * RatingChangeListener. newInstance stores the title and technique id in the arguments, and
 * onCreate reads them back. onCreateView shows the title and, for a positive id, preloads the
 * stored rating from MenuDataDao. Rate reports the bar's value to the listener, if one was set,
 * and closes the dialog; cancel only closes it.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.dao.MenuDataDao;
import com.seltavia.myoxygen.ui.customviews.ButtonPlus;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;

public class RatingDialog extends DialogFragment implements View.OnClickListener {
    private RelativeLayout mainLayout;
    private TextViewPlus titleTextView;
    private RatingBar ratingBar;
    private ButtonPlus rateButton, cancelButton;

    /**
     * An id of 0 or less skips the stored-rating lookup, so the bar keeps the value from its
     * layout.
     */
    private int techniqueId;
    private String title;
    private RatingChangeListener listener;

    /**
     * Creates a new instance of this dialog fragment.
     */
    public static RatingDialog newInstance(String title, int techniqueId) {
        RatingDialog fragment = new RatingDialog();
        Bundle args = new Bundle();
        args.putString("intent.extra.ratingdialog", title);
        args.putInt("intent.extra.ratingdialog.techniqueid", techniqueId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(RatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelButton:
                getDialog().dismiss();
                break;
            case R.id.rateButton:
                if (listener != null) {
                    // The bar's current float value is passed on unchanged, whether it was
                    // preloaded or set by the user.
                    float rate = ratingBar.getRating();
                    listener.onRatingChanged(rate);
                }
                // The dialog closes even when no listener is set, in which case the rating is
                // dropped.
                getDialog().dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getArguments().getString("intent.extra.ratingdialog");
        techniqueId = getArguments().getInt("intent.extra.ratingdialog.techniqueid");

        // setStyle has to run before the dialog is created, hence its place in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_rating, container);

        // Wire up the main layout.
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
        // Clicks on the main layout go to an AboutUsClickListener that holds this fragment.
        mainLayout.setOnClickListener(new AboutUsClickListener(this));

        // Lookup for views.
        titleTextView = (TextViewPlus) rootView.findViewById(R.id.ratingTitleTextView);
        titleTextView.setText(title);
        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);
        rateButton = (ButtonPlus) rootView.findViewById(R.id.rateButton);
        rateButton.setOnClickListener(this);
        cancelButton = (ButtonPlus) rootView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);

        if(techniqueId > 0) {
            MenuDataDao menuDataDao = new MenuDataDao(getActivity().getApplicationContext());
            menuDataDao.open();
            int ratingNumber = menuDataDao.getRate(techniqueId);
            // The stored int rating widens to the float that setRating takes; a stored 3 shows as
            // 3.0 stars.
            ratingBar.setRating(ratingNumber);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Transparent background and dialog animation.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
