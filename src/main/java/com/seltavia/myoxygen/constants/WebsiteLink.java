/*
 * External websites, each stored as a full URL string that getUrl returns exactly as written, with
 * no parsing or checking here.
 */
package com.seltavia.myoxygen.constants;

//Website link enum
public enum WebsiteLink
{
	/**
	 * Callers get a plain string, not a URI object, so opening a link needs its own conversion.
	 */
	WEBSITE_LINK_UWE("http://www.university.example/"),		
	WEBSITE_LINK_SAM("http://www.selfhelp-app.example/"),					
	WEBSITE_LINK_ANXIETYUK("http://www.anxietyuk.org.uk/"),	
	WEBSITE_LINK_BACP("http://www.bacp.co.uk/"),				
	WEBSITE_LINK_MIND("http://www.mind.org.uk/"),		
	WEBSITE_LINK_NHS("http://www.nhs.uk/Conditions/stress-anxiety-depression/Pages/self-help-therapies.aspx/"),			
	WEBSITE_LINK_RCPSYCH("http://www.rcpsych.ac.uk/"),	
	WEBSITE_LINK_TOPUK("http://topuk.org/");	
	
	private String url;
    
	WebsiteLink(String url) { this.url = url; }
    public String getUrl() { return url; }
}
