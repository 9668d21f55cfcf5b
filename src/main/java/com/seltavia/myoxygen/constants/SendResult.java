/*
 * Three outcomes of a send, each with an int code equal to its position.
 */
package com.seltavia.myoxygen.constants;

public enum SendResult 
{
	RESULT_NONE(0),			//none
	RESULT_FAILED(1),		//failed
	RESULT_SENT(2);			//sent
	
	int value;
	
	SendResult(int value) { this.value = value; }
	
	public int getValue() { return value; }
}
