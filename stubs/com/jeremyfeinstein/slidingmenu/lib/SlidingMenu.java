/*
 * Stand-in for the SlidingMenu library's SlidingMenu, an outside library that can't be had here: it drives
 * the support-v4 DrawerLayout that SlidingFragmentActivity (stand-in) installs. Only the members the app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.graphics.Color;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

public class SlidingMenu {

	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_NONE = 2;

	private final DrawerLayout drawerLayout;
	private final View menu;
	private int touchMode = TOUCHMODE_MARGIN;
	private boolean swipeEnabled = true;

	/**
	 * Unlike the library's SlidingMenu, a RelativeLayout built from a Context, this only wraps an
	 * existing DrawerLayout and menu view.
	 */
	public SlidingMenu(DrawerLayout drawerLayout, View menu) {
		this.drawerLayout = drawerLayout;
		this.menu = menu;
	}

	/**
	 * The menu always sits at the right (END) edge, the only mode the app uses.
	 */
	public void setMode(int mode) {
	}

	/**
	 * The drawer draws its shadow at its own width.
	 */
	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
		drawerLayout.setDrawerShadow(resId, GravityCompat.END);
	}

	public void setFadeDegree(float degree) {
		drawerLayout.setScrimColor(Color.argb((int) (degree * 255), 0, 0, 0));
	}

	/**
	 * The part of the screen left visible beside the open menu: the menu is the screen width less it.
	 */
	public void setBehindOffset(int offset) {
		ViewGroup.LayoutParams params = menu.getLayoutParams();
		params.width = Math.max(0, menu.getResources().getDisplayMetrics().widthPixels - offset);
		menu.setLayoutParams(params);
	}

	/**
	 * Any mode but TOUCHMODE_NONE just unlocks the edge swipe, so the library's full-screen touch
	 * mode acts like the margin mode.
	 */
	public void setTouchModeAbove(int mode) {
		touchMode = mode;
		updateLockMode();
	}

	public void closeMenu() {
		drawerLayout.closeDrawer(GravityCompat.END);
	}

	/**
	 * Called by the stand-in activity's setSlidingMenuEnabled.
	 */
	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
		updateLockMode();
	}

	public void toggle() {
		if (drawerLayout.isDrawerOpen(GravityCompat.END))
			drawerLayout.closeDrawer(GravityCompat.END);
		else
			drawerLayout.openDrawer(GravityCompat.END);
	}

	private void updateLockMode() {
		drawerLayout.setDrawerLockMode(swipeEnabled && touchMode != TOUCHMODE_NONE
				? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
	}
}
