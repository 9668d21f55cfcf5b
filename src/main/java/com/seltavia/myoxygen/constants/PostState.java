package com.seltavia.myoxygen.constants;

//Post state
public enum PostState
{
	STATE_UNSENT(0),		//Post not sent yet
	STATE_SENDING(1),		//Post is being sent
	STATE_UPDATING(2),		//Post is being updated
	STATE_DELETED(3),		//Post is deleted
	STATE_SENT(4);			//Post is sent
	
	/**
	 * Codes 0-4 equal the ordinals now; reordering constants keeps each code but changes
	 * ordinal().
	 */
	private int code;
	
	PostState(int code)
	{
		this.code = code;
	}
	
	public int getCode() { return code; }
}
