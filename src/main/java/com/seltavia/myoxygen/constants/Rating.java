/*
 * Six rating steps whose getValue number runs from zero to five, matching declaration order.
 */
package com.seltavia.myoxygen.constants;

//Rating
public enum Rating 
{
	RATING_ZERO(0),
	RATING_ONE(1),
	RATING_TWO(2),
	RATING_THREE(3),
	RATING_FOUR(4),
	RATING_FIVE(5);
	
	private int value;
	
	Rating(int value) { this.value = value; }
	
	public int getValue() { return value; }
}
