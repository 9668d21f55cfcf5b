/*
 * Collects a subject and a body, sends them through the shared web service helper, and waits for
 * the matching result callback. requestId ties the callback to this screen's request: sendPost
 * sets it, and onResult ignores other ids, clears it and removes the listener. Only a successful
 * add closes with REFRESH_DATA; the back key and the up button leave with no result, while a
 * failure keeps the screen open with a toast.
 */
package com.seltavia.myoxygen.ui.activities.socialcloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.customviews.EditTextPlus;
import com.seltavia.myoxygen.webservice.OnResultListener;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;

import java.net.HttpURLConnection;

/**
 * Writes a new post to the Social Cloud, either a plain post or one for the self-help tool whose
 * technique id came with the intent.
 */
public class AddSocialPostActivity extends SAMMenuActivity implements View.OnClickListener, OnResultListener {

	private EditTextPlus subjectEditText;
	private EditTextPlus bodyEditText;
	private RelativeLayout spinnerLayout;

	private SAMWebServiceHelper webServiceHelper;
	/**
	 * -1 means no tool: the post goes to the Social Cloud on its own.
	 */
	private int techniqueId = -1;
	/**
	 * -1 means no request is in flight. onResult ignores any other id.
	 */
	private int requestId = -1;

	public AddSocialPostActivity() {
		super(R.string.title_add_post, R.string.empty_string, false);
	}

	/**
	 * An empty body sends nothing; otherwise the post is sent and the spinner shown until onResult.
	 */
	private void sendPost() {
		// Only the body is checked; an empty subject is sent as it is.
		String subject = subjectEditText.getText().toString();
		String body = bodyEditText.getText().toString();

		// trim makes a body of only spaces or line breaks count as empty.
		if (body.trim().length() == 0) {
			showToast(getString(R.string.msg_post_empty), Toast.LENGTH_SHORT);
		} else {
			// The listener is added on each send and removed again in onResult.
			webServiceHelper = SAMWebServiceHelper.getInstance(this);
			webServiceHelper.addListener(this);
			// Parent id -1 makes this a new top-level post rather than a reply; techniqueId stays
			// -1 unless the intent named a tool.
			requestId = webServiceHelper.startPostAdd(subject, body, techniqueId, -1);
			spinnerLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Leaves without a result, so the list that opened this screen is not reloaded.
	 */
	private void closeScreen() {
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.push_top_out);
	}

	@Override
	public void onResult(int requestId, int requestType, Bundle data) {
		// Results whose id differs from the pending request are ignored.
		if (requestId == this.requestId) {
			// Cleared first, so a repeated callback with the same id is ignored.
			this.requestId = -1;
			webServiceHelper.removeListener(this);
			spinnerLayout.setVisibility(View.GONE);

			int statusCode = data.getInt("com.seltavia.myoxygen.extras.statuscode");
			int responseCode = data.getInt("com.seltavia.myoxygen.extras.responsecode");

			// Success needs both HTTP 200 and a response code of 1; anything else, such as 200
			// with another code, shows an error and keeps the text for another try.
			if (statusCode == HttpURLConnection.HTTP_OK && responseCode == 1) {
				showToast(getString(R.string.msg_post_added), Toast.LENGTH_SHORT);
				// Tells the Social Cloud list to load its first page again.
				setResult(RESULT_OK, new Intent().putExtra("REFRESH_DATA", true));
				closeScreen();
			} else {
				// The server's payload text is shown as the error; a generic message is used when
				// there is none.
				String message = data.getString("com.seltavia.myoxygen.extras.payload");
				if (message == null) {
					message = getString(R.string.msg_something_went_wrong);
				}
				showToast(message, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.postButton) {
			sendPost();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithExpander(R.layout.activity_add_social_post, false);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Opened from a tool, the post is for that tool; from the Social Cloud list, no extra comes.
		techniqueId = getIntent().getIntExtra("com.seltavia.myoxygen.ui.activities.socialcloud.parent.techniqueid", -1);

		subjectEditText = (EditTextPlus) findViewById(R.id.subjectEditText);
		bodyEditText = (EditTextPlus) findViewById(R.id.bodyEditText);
		spinnerLayout = (RelativeLayout) findViewById(R.id.spinnerLayout);
		findViewById(R.id.postButton).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// The back key leaves the same way as the up button, with no result set.
		closeScreen();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow closes the screen through the same path as the back key.
		if (item.getItemId() == android.R.id.home) {
			closeScreen();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
