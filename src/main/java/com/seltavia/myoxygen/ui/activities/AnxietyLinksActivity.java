/*
 * Presents a list of external help links. Each of the six buttons, wired in onCreate with this
 * activity as click listener, maps to one WebsiteLink constant that is handed to
 * WebBrowserActivity. Back and the action-bar up arrow both finish the activity with the same
 * upward slide-out animation, the reverse of the bottom-in animation used when opening the
 * browser.
 */
package com.seltavia.myoxygen.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.constants.WebsiteLink;

/**
 * Shows some links related with anxiety.
 */
public class AnxietyLinksActivity extends SAMMenuActivity implements View.OnClickListener {

	public AnxietyLinksActivity() {
		// Title only, with no info text; the false flag disables the side menu, so SAMMenuActivity
		// inflates the blank menu and turns off sliding.
		super(R.string.title_anxiety_links, R.string.empty_string, false);
	}

	private void openWebsite(WebsiteLink websiteLink) {
		Intent intent = new Intent(this, WebBrowserActivity.class);
		// The key must match the one WebBrowserActivity reads back; the enum constant travels as a
		// Serializable extra.
		intent.putExtra("int_extra_website_link", websiteLink);
		startActivity(intent);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
	}
	
	private void closeActivityUpward() {
		this.finish();
		overridePendingTransition(R.anim.fade_in, R.anim.push_top_out);
	}
	
	@Override
	public void onBackPressed() {
		// Replaces SAMTitleActivity's handling, so the expander check and its right-slide close
		// are not used on this screen.
		closeActivityUpward();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.buttonAnxietyUK:
				openWebsite(WebsiteLink.WEBSITE_LINK_ANXIETYUK);
				break;
			case R.id.buttonBACP:
				openWebsite(WebsiteLink.WEBSITE_LINK_BACP);
				break;
			case R.id.buttonMIND:
				openWebsite(WebsiteLink.WEBSITE_LINK_MIND);
				break;
			case R.id.buttonRCPSYCH:
				openWebsite(WebsiteLink.WEBSITE_LINK_RCPSYCH);
				break;
			case R.id.buttonNHS:
				openWebsite(WebsiteLink.WEBSITE_LINK_NHS);
				break;
			case R.id.buttonTopUk:
				openWebsite(WebsiteLink.WEBSITE_LINK_TOPUK);
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No expander here, so the layout is set directly as the content view.
		setContentViewWithExpander(R.layout.activity_anxiety_links, false);

		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null)
			actionbar.setDisplayHomeAsUpEnabled(true);
		
		findViewById(R.id.buttonAnxietyUK).setOnClickListener(this);
		findViewById(R.id.buttonBACP).setOnClickListener(this);
		findViewById(R.id.buttonMIND).setOnClickListener(this);
		findViewById(R.id.buttonRCPSYCH).setOnClickListener(this);
		findViewById(R.id.buttonNHS).setOnClickListener(this);
		findViewById(R.id.buttonTopUk).setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				closeActivityUpward();
				break;
			default:
				break;			
		}
		
		// Returns true for every item, so no item reaches SAMMenuActivity's handler, including its
		// side menu toggle.
		return true;
	}
}
