/*
 * Eleven fixed reflection questions, each stored as the exact display string that getQuestion
 * returns.
 */
package com.seltavia.myoxygen.constants;

public enum Reflection
{
	/**
	 * The curly quotation marks are part of each stored string, so callers get the question
	 * already quoted and must not add their own marks around it.
	 */
	REFLECTION_1("“Do I have realistic expectations of myself?”"),		//Reflection questions 
	REFLECTION_2("“Do I try and see things in perspective?”"),		
	REFLECTION_3("“Can I be optimistic as well as pessimistic?”"),		
	REFLECTION_4("“Can I admit I'm wrong, sometimes?”"),				
	REFLECTION_5("“Do I give myself a fair trial over mistakes?”"),				
	REFLECTION_6("“Can I be flexible?”"),				
	REFLECTION_7("“Do I share my worries with others?”"),				
	REFLECTION_8("“Do I look after myself, physically and mentally?”"),				
	REFLECTION_9("“Have I got interests or activities that I enjoy?”"),				
	REFLECTION_10("“Do I take action as well as thinking about things?”"),				
	REFLECTION_11("“Am I grateful for the small things in life?”");	
	
	private String question;
	
	Reflection(String question)
	{
		this.question = question;
	}
	
	public String getQuestion() { return question; }
}
