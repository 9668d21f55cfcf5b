/*
 * Four ordered anxiety levels, each pairing a display label with a packed color int that callers
 * read through the two getters.
 */
package com.seltavia.myoxygen.constants;

//Anxiety level
public enum AnxietyLevel
{
	LEVEL_ZERO("Level 0", 0x00000001),		//level 0
	LEVEL_ONE("Level 1", 0xffa6c659),		//level 1
	LEVEL_TWO("Level 2", 0xffec9769),		//level 2
	LEVEL_THREE("Level 3", 0xffdf6190);		//level 3
	
	private String label;
	private int color;
	
	AnxietyLevel(String label, int color)
	{
		this.label = label;
		this.color = color;
	}
	
	
	public String getLabel() { return label; }
	public int getColor() { return color; }
}
