/*
 * Shows advisory conditions of use for the social cloud and records the user's acceptance. It
 * inherits mainLayout and detailTextView from TAndCDialog but inflates its own layout and fills it
 * with fixed HTML text. The yes button, the no button and the main layout all route to onClick. A
 * yes with a callback set stores acceptance under key in AppPreferences and then passes key to the
 * callback. Every click then dismisses the dialog, and dismiss clears callback and key.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;
import com.seltavia.myoxygen.util.ResultCallback;

public class SocialCloudTAndCDialog extends TAndCDialog implements View.OnClickListener {
    /**
     * callback and key are set together by setCallback and are both null before that call and
     * after dismiss.
     */
    private ResultCallback callback;
    private String key;

    /**
     * Creates a new instance of this dialog fragment.
     * @return A new {@link SocialCloudTAndCDialog} instance.
     */
    public static SocialCloudTAndCDialog newInstance() {
        return new SocialCloudTAndCDialog();
    }

    /**
     * Has to be called before the dialog is shown for yes to record anything; without it, yes only
     * closes the dialog.
     */
    public void setCallback(ResultCallback callback, String key) {
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after dismissing so that the closed dialog no longer holds the caller's callback
        // or key.
        callback = null;
        key = null;
    }

    @Override
    public void onClick(View view) {
        // Only the yes button records acceptance. No, and any tap on the main layout, fall through
        // to dismiss.
        if (view.getId() == R.id.yesButton) {
            if (callback != null) {
                // Acceptance is saved before the callback runs, so by the time the callback is
                // called the stored flag is already set.
                AppPreferences.getInstance(getActivity()).setTermsAccepted(key);
                callback.onResult(key);
            }
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_about_us, container);

        // The bottom layout with the yes and no buttons is made visible here.
        rootView.findViewById(R.id.bottomLayout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.yesButton).setOnClickListener(this);
        rootView.findViewById(R.id.noButton).setOnClickListener(this);

        // Wire up the main layout.
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
        // The main layout has a different id from yes, so tapping it closes the dialog without
        // accepting.
        mainLayout.setOnClickListener(this);

        // Lookup for views.
        detailTextView = (TextViewPlus) rootView.findViewById(R.id.detailTextView);
        // Html.fromHtml turns each <br/> into a line break, and SPANNABLE keeps the text spannable
        // so that Linkify can add link spans afterwards.
        detailTextView.setText(Html.fromHtml(
                "1. The Social Cloud is intended for users of SAM to share support and guidance about managing anxiety.<br/><br/>" +
                        "2. Please try not to use the Social Cloud for sharing personal concerns that are NOT related to learning to manage your anxiety.<br/><br/>" +
                        "3. For other mental health and wellbeing concerns, you may wish to consider using an alternative option, such as those listed below.<br/><br/>" +
                        "4. You are requested to use the Social Cloud responsibly and with regard for the wellbeing of other users.<br/><br/>" +
                        "5. If you are concerned about the wellbeing of another user, you may wish to advise them to seek help from one of the sources listed below.<br/><br/>" +
                        "Alternative sources of support<br/><br/>" +
                        "Your medical doctor, physician or other health adviser.<br/>" +
                        "A counsellor or psychotherapist.<br/>" +
                        "A friend or family member who you trust.<br/><br/>" +
                        "In the UK<br/><br/>" +
                        "Samaritans:  A charity which offers confidential, non-judgmental emotional support, 24 hours a day, to anyone experiencing feelings of distress or despair, including those which could lead to suicide.<br/>" +
                        "Tel: 08457 90 90 90<br/>" +
                        "1850 60 90 90 (Republic of Ireland)<br/>" +
                        "Email: jo@samaritans.org<br/>" +
                        "For more information, visit www.samaritans.org<br/><br/>" +
                        "Papyrus:  A charity committed to suicide prevention, focussing predominately on the emotional well-being of children and young adults. www.papyrus-uk.org<br/><br/>" +
                        "Students against depression / Self-harm and suicide pages:<br/>" +
                        "studentsagainstdepression.org/get-support/check-suicide-and-self-harm/<br/><br/>" +
                        "In the US<br/>" +
                        "National Suicide Prevention Lifeline:<br/>" +
                        "1-800-273-8255<br/>" +
                        "NationalEatingDisorders.org:<br/>" + "Referral helpline: 1-800-931-2237<br/>" +
                        "National Eating Disorder Association.<br/>" +
                        "Hotline: 1-800-931-2237.<br/>" +
                        "SAMHSA National Helpline:<br/>" +
                        "1-800-662-HELP (4357)<br/><br/>" +
                        "For substance abuse or mental health issues.<br/><br/>" +
                        "Worldwide, a list of suicide prevention hotlines can be found at<br/>" +
                        "Befrienders: www.befrienders.org<br/>" +
                        "International Association for Suicide Prevention: www.iasp.info/resources/Crisis_Centres<br/>"),
                TextView.BufferType.SPANNABLE);
        // Linkify.ALL turns the web addresses, email addresses and phone numbers in the text into
        // tappable links.
        Linkify.addLinks(detailTextView, Linkify.ALL);

        TextViewPlus headerTextView = (TextViewPlus) rootView.findViewById(R.id.heading);
        headerTextView.setText("Social Cloud:  Advisory conditions of use");

        return rootView;
    }
}
