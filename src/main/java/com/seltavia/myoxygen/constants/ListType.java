/*
 * Four list modes, each carrying an int code equal to its declaration position, zero to three.
 */
package com.seltavia.myoxygen.constants;

//List type 
public enum ListType
{
	TYPE_SELFHELP_TOOLS(0),		//show selfhelp tools
	TYPE_MOST_RECENT(1),
	TYPE_TOP_RATING(2),
	TYPE_MY_POST(3);

	int value;
		
	ListType(int value) { this.value = value; }
	
	public int getValue() { return value; }
}
