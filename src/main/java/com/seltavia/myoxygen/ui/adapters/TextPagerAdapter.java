/*
 * Supplies one TextBasedFragment page for each Exercise in the items list. FragmentPagerAdapter
 * calls getItem only when it has no fragment for a position yet. Pages therefore come from the
 * list passed to the two-argument constructor.
 */
package com.seltavia.myoxygen.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.ui.fragments.TextBasedFragment;

import java.util.ArrayList;

public class TextPagerAdapter extends FragmentPagerAdapter {

	private ArrayList items;

	public TextPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public TextPagerAdapter(FragmentManager fm, ArrayList items) {
		this(fm);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Fragment getItem(int position) {
		Exercise technique = (Exercise) items.get(position);
		return TextBasedFragment.newInstance(technique);

	}
}
