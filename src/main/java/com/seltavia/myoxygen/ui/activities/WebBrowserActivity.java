/*
 * In-app browser that reads the WebsiteLink passed under "int_extra_website_link" in onCreate,
 * loads its URL in a WebView and shows the URL as the action-bar title. Back steps through the
 * WebView's history first, and the activity closes with an upward slide-out only when there is no
 * page left to go back to.
 */
package com.seltavia.myoxygen.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.constants.WebsiteLink;

/**
 *	Custom web browser to show some pages in the app.
 */
public class WebBrowserActivity extends SAMMenuActivity{

	private WebView webView;
	
	public WebBrowserActivity() {
		// Empty title, so no analytics event is logged; the visible title is set to the URL in
		// onCreate.
		super(R.string.empty_string, R.string.empty_string, false);
	}
	
	private void closeActivityUpward() {
		this.finish();
		overridePendingTransition(R.anim.fade_in, R.anim.push_top_out);
	}

	/**
	 * Initialize uri and open website
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithExpander(R.layout.activity_web_browser, false);
		
		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null)
			actionbar.setDisplayHomeAsUpEnabled(true);
		
		WebsiteLink websiteLink = (WebsiteLink) getIntent().getSerializableExtra("int_extra_website_link");		
		// The intent must carry a WebsiteLink under this key, or getUrl is called on null.
		String uri = websiteLink.getUrl();
		
		webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl(uri);
        
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());
        
        setTitleText(uri);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key goes back in history when possible and otherwise closes the activity; other
	    // keys fall through to the base class.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    } else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
	    	closeActivityUpward();
	    	return true;
	    }
	    
	    return super.onKeyDown(keyCode, event);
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
		
		return true;
	}
}
