/*
 * Theme colors, each holding one packed color int that getColor returns unchanged.
 */
package com.seltavia.myoxygen.constants;

//Theme color
public enum ThemeColor 
{
	COLOR_PURPLE(0xffc9add0),
	COLOR_GREEN(0xffb4e075),
	COLOR_NONE(0xffffff);
		
	private int color;
	
	ThemeColor(int color)
	{
		this.color = color;
	}
	
	public int getColor() { return color; }
}
