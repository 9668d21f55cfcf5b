/*
 * Dialog fragment that shows fixed about text as formatted HTML. onCreate applies a titleless
 * dialog theme. onCreateView inflates the layout, wires a click handler on the outer layout and
 * fills the detail view. onStart then configures the dialog window.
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

public class AboutUsDialog extends DialogFragment {

	private TextViewPlus detailTextView;
	private RelativeLayout mainLayout;

	/**
	 * No arguments are needed because the text is fixed.
	 */
	public static AboutUsDialog newInstance() {
		return new AboutUsDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called in onCreate, before the dialog is created, so the style and theme take effect.
		setStyle(STYLE_NO_TITLE, R.style.DialogTheme);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_dialog_about_us, container);
		mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
		// Taps on the outer layout go to an AboutUsClickListener that holds this dialog.
		mainLayout.setOnClickListener(new AboutUsClickListener(this));
		
		detailTextView = (TextViewPlus) rootView.findViewById(R.id.detailTextView);

		// HTML markup: each <br/> gives a line break and the font color spans tint the section
		// headings.
		String aboutUsText = "SAM has been funded and developed by the Northfield Institute, Eastbury, in collaboration with Brightwave Studio, Eastbury.<br/><br/>" +
				" <font color='#ec6f69'>Development team:</font><br/>" +
				"Owen Hartley, Priya Marchetti, Simon Kerr<br/>" +
				"<br/><font color='#ec6f69'>Acknowledgements</font><br/>" +
				"Thanks to the following for giving permission to use quotations or self-help material:<br/><br/>" +
				"Centre for Clinical Interventions, Western Australia.<br/>" +
				"Daniel Kahneman, Princeton University.<br/>" +
				"GET.gg Self-Help and Therapy Resources, Guernsey.<br/>" +
				"Graham Lydon, Arizona State University.<br/>" +
				"Henry T. Ossett, Indiana University.<br/>" +
				"World Health Organisation, Switzerland.<br/><br/>" +
				"Thanks to the following for their contributions to the development and establishment of SAM:<br/><br/>" +
				"Tom Ashby; Lucy Fenwick; Mark Hollis; Nora Pike; Gwen Tully; Ivy Marsh; Joan Hurst; Clinical Psychology Forum; " +
				"Rosa Quill; Ben Ormsby; Ella Voss; Fay Lintott; Iris Penrose; Mina Croft; Olga Reeve; Tess Yardley; Vera Kemble; " +
				"Wendy Lark; Zoe Hadley; Amy Thorne; Carl Dunmore; Dora Elwood; Fiona Gale; Greta Holt; Hazel Ince; Ivan Jessop; " + 
				"Lena Kirby;  Maya Lowther;  Noel Merritt; Opal Newby;  Pia Oldfield;  Quentin Pryce;  Rhea Quinlan;  Sara Rowntree; Theo Sadler; " + 
				"Umar Tolley; Victor Upton; Willa Vance; Xena Walton; Yusuf Wray; Zack Yeo; Abby Zeal; Brett Acton; Cora Bexley;  Dev Cawley; Northfield Institute Learners' Guild." +
				"<br/><br/>The development team would especially like to thank all the people who took part in user trials of SAM and its prototypes.<br/>" +
				"<br/>Contact us with your suggestions for improving SAM. Contact us if you are interested in partnering with Northfield Institute on research and development of SAM and related projects. http://app-info.example<br/><br/>";
		
		// Parsed with Html.fromHtml and stored as a spannable buffer, so the colour spans render.
		detailTextView.setText(Html.fromHtml(aboutUsText), TextView.BufferType.SPANNABLE);
		
		return rootView;
	}

	@Override
	public void onStart() {

		super.onStart();
		
		// getDialog is null when the fragment is shown as an embedded view rather than as a
		// dialog, and the window set-up is then skipped.
		if(getDialog()!=null){
			getDialog().setCanceledOnTouchOutside(true);
			getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationBottomStart);
			// A transparent window background leaves only the inflated layout's own drawing
			// visible.
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

	}
	
}
