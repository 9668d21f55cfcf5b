/*
 * Time limits held as display labels, not numbers: some labels are ranges or the word OPEN, so
 * they cannot all be parsed as integers.
 */
package com.seltavia.myoxygen.constants;

//Time limit in minutes
public enum TimeLimit 
{
	MINUTE_OPEN("OPEN"),
	MINUTE_ONE("1"),
	MINUTE_TWO("2"),
	MINUTE_THREE("3"),
	MINUTE_ONE_TO_FIVE("1-5"),
	MINUTE_FIVE("5"),
	MINUTE_FIVE_TO_TEN("5-10"),
	MINUTE_TEN("10"),
	MINUTE_TWENTY("20"),
	MINUTE_TWENTY_TO_THIRTY("20-30"),
	MINUTE_THIRTY("30"),
	MINUTE_NONE("0");
	
	private String label;
	
	TimeLimit(String label)
	{
		this.label = label;
	}
	
	public String getLabel() { return label; }
}
