/*
 * Shows the app's terms of use and a list of support contacts in a dialog without a title. The
 * dialog reuses the about-us layout: tapping its main layout dismisses it, and so does a touch
 * outside it. onCreate sets the theme before the view exists. onCreateView fills the heading and
 * the body text. onStart then sets up the dialog window, which exists only by that point. The body
 * is one HTML string built in code, not read from string resources, so it changes only by editing
 * this class.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;

/**
 * Dialog fragment to inform user about T&amp;C.
 */
public class TAndCDialog extends DialogFragment {

	/**
	 * Creates a new dialog fragment
	 */
	public static TAndCDialog newInstance() {
		// No arguments bundle is attached, so there is no state to restore apart from what the
		// framework keeps.
		return new TAndCDialog();
	}
	
	/**
	 * Assigned in onCreateView; these stay null until the view has been created.
	 */
	protected RelativeLayout mainLayout;
	protected TextViewPlus detailTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called in onCreate so that the no-title style and DialogTheme are in place before the
		// framework builds the dialog.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the about-us layout, so the ids used below (mainLayout, detailTextView,
		// heading) must exist in that layout.
		View view = inflater.inflate(R.layout.fragment_dialog_about_us, container);

		mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
		// A tap anywhere on the main layout closes the dialog, because this listener calls dismiss
		// on the dialog.
		mainLayout.setOnClickListener(new AboutUsClickListener(this));
		
		detailTextView = (TextViewPlus) view.findViewById(R.id.detailTextView);
		// Html.fromHtml turns each <br> or <br/> tag into a line break, so paired tags leave a
		// blank line between items. SPANNABLE stores the result as a Spannable.
		detailTextView.setText(
				Html.fromHtml("1. This app is not a substitute for a qualified counsellor or therapist.<br>" +
						"<br>2. If you are already in therapy for anxiety-related concerns, you should discuss using the app with your therapist." +
						"<br><br>3. If you are unsure about the effects of using the app, or if you have concerns about your health and well-being, you should first consult your Doctor or Medical Adviser." +
						"<br><br>4. You should not rely on the material or information in this app as the basis for making any business, legal, personal, financial or other decisions." +
						"<br><br>5. You should consult an appropriate professional for specific advice." +
						"<br><br>6. Northgate Academy (NGA) makes no representations and gives no warranties as to the content of the material or the information contained in this app for any purpose." +
						"<br><br>7. Any reliance which you place on the material or information in this app is strictly at your own risk." +
						"<br><br>8. Certain links in SAM will lead to websites that are not under the control of NGA.  When you activate these you will leave SAM.  NGA has no control over and accepts no liability in respect of materials, products or services available on any website which is not under the control of NGA." +
						"<br><br>9. NGA is providing these links to you only as a convenience, and the inclusion of any link does not imply endorsement by NGA of such website." +
						"<br><br>10. Unless otherwise stated, all content on this app is copyright to Northgate Academy, 2012." +
						"<br><br>11. To the fullest extent allowed by law, NGA accepts no liability for loss of data or interruption of self-help activities as a result of technical failure of this app, however caused." +
						"<br><br>12. To the fullest extent allowed by law, NGA accepts no liability for loss of data or interruption of self-help activities as a result of damage to, or loss or technical failure of the device to which this app is downloaded, however caused." +
						"<br><br>13. Anonymised data may be used for research purposes to inform development of the app and its functions." +
						"<br><br>14. This contract is subject to English law." +
						"<br/><br/>Social Cloud:  Advisory conditions of use" +
						"<br/><br/>1. The Social Cloud is intended for users of SAM to share support and guidance about managing anxiety." +
						"<br/><br/>2. Please try not to use the Social Cloud for sharing personal concerns that are NOT related to learning to manage your anxiety." +
						"<br/><br/>3. For other mental health and wellbeing concerns, you may wish to consider using an alternative option, such as those listed below." +
						"<br/><br/>4. You are requested to use the Social Cloud responsibly and with regard for the wellbeing of other users." +
						"<br/><br/>5. If you are concerned about the wellbeing of another user, you may wish to advise them to seek help from one of the sources listed below." +
						"<br/><br/>Alternative sources of support" +
						"<br/><br/>Your medical doctor, physician or other health adviser." +
						"<br/>A counsellor or psychotherapist." +
						"<br/>A friend or family member who you trust." +
						"<br/><br/>In the UK" +
						"<br/><br/>Samaritans:  A charity which offers confidential, non-judgmental emotional support, 24 hours a day, to anyone experiencing feelings of distress or despair, including those which could lead to suicide." +
						"<br/>Tel: 08457 90 90 90" +
						"<br/>1850 60 90 90 (Republic of Ireland)" +
						"<br/>Email: jo@samaritans.org" +
						"<br/>For more information, visit www.samaritans.org" +
						"<br/><br/>Papyrus:  A charity committed to suicide prevention, focussing predominately on the emotional well-being of children and young adults. www.papyrus-uk.org" +
						"<br/><br/>Students against depression / Self-harm and suicide pages:" +
						"<br/>studentsagainstdepression.org/get-support/check-suicide-and-self-harm/" +
						"<br/><br/>In the US" +
						"<br/>National Suicide Prevention Lifeline:" +
						"<br/>1-800-273-8255" +
						"<br/>NationalEatingDisorders.org:" +
						"<br/>Referral helpline: 1-800-931-2237" +
						"<br/>National Eating Disorder Association." +
						"<br/>Hotline: 1-800-931-2237." +
						"<br/>SAMHSA National Helpline:" +
						"<br/>1-800-662-HELP (4357)" +
						"<br/><br/>For substance abuse or mental health issues." +
						"<br/><br/>Worldwide, a list of suicide prevention hotlines can be found at" +
						"<br/>Befrienders: www.befrienders.org" +
						"<br/>International Association for Suicide Prevention: www.iasp.info/resources/Crisis_Centres" +
						"<br/><br/>")
						, TextView.BufferType.SPANNABLE);

		TextViewPlus headerTextView = (TextViewPlus) view.findViewById(R.id.heading);
		// Only the heading comes from a string resource; the body above is inline.
		headerTextView.setText(R.string.tandc);
		
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		// getDialog can be null when the fragment is not shown as a dialog, so the window settings
		// apply only when one exists.
		if (getDialog() != null) {
			// A touch outside the dialog window cancels it, in addition to the tap-to-dismiss on
			// the layout.
			getDialog().setCanceledOnTouchOutside(true);
			// Uses the bottom-start animation style, unlike the plain DialogAnimation used by the
			// account dialog.
			getDialog().getWindow().setWindowAnimations(
					R.style.DialogAnimationBottomStart);
			// A transparent ColorDrawable means only the layout's own background is
			// visible behind the content.
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

}
