/*
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity, an outside library that can't be had here.
 * The side menu is handed to support-v4's DrawerLayout: the menu layout is the drawer at the END edge.
 * Only the members the app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends ActionBarActivity {

	private FrameLayout contentFrame;
	private SlidingMenu slidingMenu;

	/**
	 * Sets the menu's layout: the drawer becomes the window content at once, so the menu's views exist
	 * before fragments are committed into them.
	 */
	public void setBehindContentView(int layoutRes) {
		DrawerLayout drawerLayout = new DrawerLayout(this);
		contentFrame = new FrameLayout(this);
		drawerLayout.addView(contentFrame, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		View menu = getLayoutInflater().inflate(layoutRes, drawerLayout, false);
		// The menu is a drawer that slides over the content from the end edge, unlike SlidingMenu,
		// which shows its menu behind content that slides aside.
		drawerLayout.addView(menu, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
		super.setContentView(drawerLayout);
		slidingMenu = new SlidingMenu(drawerLayout, menu);
	}

	public SlidingMenu getSlidingMenu() {
		// Null until setBehindContentView runs, unlike the library, which builds its menu in
		// onCreate.
		return slidingMenu;
	}

	/**
	 * Toggles the menu: opens it when closed, closes it when open.
	 */
	public void toggle() {
		slidingMenu.toggle();
	}

	/**
	 * Whether a swipe may open the menu; toggle() opens it either way.
	 */
	public void setSlidingMenuEnabled(boolean enabled) {
		slidingMenu.setSwipeEnabled(enabled);
	}

	@Override
	public void setContentView(int layoutResID) {
		if (contentFrame == null) {
			super.setContentView(layoutResID);
			return;
		}
		contentFrame.removeAllViews();
		getLayoutInflater().inflate(layoutResID, contentFrame, true);
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (contentFrame == null) {
			super.setContentView(view, params);
			return;
		}
		contentFrame.removeAllViews();
		contentFrame.addView(view, params);
	}
}
