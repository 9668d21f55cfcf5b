/*
 * Shows the self-help menu with six section buttons and a daily question. onCreate installs the
 * layout, registers this activity as the click listener on every button, and then fills the
 * question text; that text view is found through the layout, so the layout must already be in
 * place. A button click starts SelfHelpListActivity with the chosen SectionType under the extra
 * key that the list screen reads back in its own onCreate, and then plays a push-left transition.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.constants.Reflection;
import com.seltavia.myoxygen.constants.SectionType;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;

import java.util.Calendar;

/**
 * One listener serves all six buttons, so onClick tells them apart by view id.
 */
public class SelfHelpActivity extends SAMMenuActivity implements
		View.OnClickListener {

	public SelfHelpActivity() {
		super(R.string.title_self_help, R.string.empty_string, false);
	}

	/**
	 * The day of the month picks the question, so the text changes daily and repeats in a cycle as
	 * long as the number of Reflection constants.
	 */
	private void showReflection() {
		TextViewPlus daysQuestionTextView = (TextViewPlus) findViewById(R.id.reflectionTextView);

		Calendar calendar = Calendar.getInstance();
		// DAY_OF_MONTH runs from 1 to 31 and uses the device's default time zone.
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// pick the reflection by the day of month modulo the number of reflections
		switch (day % Reflection.values().length) {
		// A remainder r from 0 to 10 shows REFLECTION_(r+1); for example, a remainder of 4 shows
		// REFLECTION_5.
		case 0:
			daysQuestionTextView.setText(Reflection.REFLECTION_1.getQuestion());
			break;

		case 1:
			daysQuestionTextView.setText(Reflection.REFLECTION_2.getQuestion());
			break;

		case 2:
			daysQuestionTextView.setText(Reflection.REFLECTION_3.getQuestion());
			break;

		case 3:
			daysQuestionTextView.setText(Reflection.REFLECTION_4.getQuestion());
			break;

		case 4:
			daysQuestionTextView.setText(Reflection.REFLECTION_5.getQuestion());
			break;

		case 5:
			daysQuestionTextView.setText(Reflection.REFLECTION_6.getQuestion());
			break;

		case 6:
			daysQuestionTextView.setText(Reflection.REFLECTION_7.getQuestion());
			break;

		case 7:
			daysQuestionTextView.setText(Reflection.REFLECTION_8.getQuestion());
			break;

		case 8:
			daysQuestionTextView.setText(Reflection.REFLECTION_9.getQuestion());
			break;

		case 9:
			daysQuestionTextView.setText(Reflection.REFLECTION_10.getQuestion());
			break;

		case 10:
			daysQuestionTextView.setText(Reflection.REFLECTION_11.getQuestion());
			break;

		// Reached only when the remainder is 11 or more, which needs more than 11 reflections; it
		// falls back to the first question.
		default:
			daysQuestionTextView.setText(Reflection.REFLECTION_1.getQuestion());
			break;
		}
	}

	/*
	 * Handles selections of self help type. */
	@Override
	public void onClick(View v) {
		// One intent is built for every button, and only the extra set in each case differs.
		Intent intent = new Intent(this, SelfHelpListActivity.class);
		switch (v.getId()) {

		case R.id.buttonInfoAboutAnxiety:
			// The SectionType travels as a Serializable extra, and SelfHelpListActivity casts it
			// back from getSerializableExtra.
			intent.putExtra("int_extra_selfhelp_type",
					SectionType.TYPE_INFORMATION_ABOUT_ANXIETY);
			break;

		case R.id.buttonThnkingAnxiety:
			intent.putExtra("int_extra_selfhelp_type",
					SectionType.TYPE_THINKING_AND_ANXIETY);
			break;

		case R.id.buttonRelaxationPhysical:
			intent.putExtra("int_extra_selfhelp_type",
					SectionType.TYPE_RELAXATION_PHYSICAL);
			break;

		case R.id.buttonRelaxationMental:
			intent.putExtra("int_extra_selfhelp_type",
					SectionType.TYPE_RELAXATION_MENTAL);
			break;

		case R.id.buttonHealthAndAnxiety:
			intent.putExtra("int_extra_selfhelp_type",
					SectionType.TYPE_HEALTH_AND_ANXIETY);
			break;

		case R.id.buttonTakingSteps:
			intent.putExtra("int_extra_selfhelp_type",
					SectionType.TYPE_TAKING_SMALL_STEPS);
			break;
		}
		startActivity(intent);
		// overridePendingTransition must come right after startActivity to apply to that
		// transition.
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentViewWithExpander(R.layout.activity_selfhelp, true);

		ActionBar actionBar = getSupportActionBar();
		// getSupportActionBar returns null when the theme has no action bar, hence the check.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		setSlidingMenuEnabled(false);

		findViewById(R.id.buttonInfoAboutAnxiety).setOnClickListener(this);
		findViewById(R.id.buttonThnkingAnxiety).setOnClickListener(this);
		findViewById(R.id.buttonHealthAndAnxiety).setOnClickListener(this);
		findViewById(R.id.buttonTakingSteps).setOnClickListener(this);
		findViewById(R.id.buttonRelaxationPhysical).setOnClickListener(this);
		findViewById(R.id.buttonRelaxationMental).setOnClickListener(this);

		// Runs last, after setContentViewWithExpander has installed the layout that holds
		// reflectionTextView.
		showReflection();
	}
}
