/*
 * Named app sections, each pairing a display title with a numeric id that callers read through
 * getTitle and getId.
 */
package com.seltavia.myoxygen.constants;

//Section type
public enum SectionType
{
	TYPE_LINKS("Links", 1),				//links
	/**
	 * The embedded newline splits this title onto two lines wherever it is shown unchanged.
	 */
	TYPE_INFORMATION_ABOUT_ANXIETY("Information about \nanxiety", 2),		//info about anxiety
	TYPE_THINKING_AND_ANXIETY("Thinking and anxiety", 3),		//thinking and anxiety
	TYPE_HEALTH_AND_ANXIETY("Health and anxiety", 4),		//health and anxiety				
	TYPE_RELAXATION_PHYSICAL("Relaxation physical", 5),		//relaxation physical 				
	TYPE_RELAXATION_MENTAL("Relaxation mental", 6),	//relaxation mental 			
	TYPE_TAKING_SMALL_STEPS("Take small steps", 7),					
	TYPE_HOWS_MY_ANXIETY_NOW("How's my anxiety right now?", 8),		
	/**
	 * Ids skip values and are not in declaration order, for example 10, then 73, 75, 12, so code
	 * must use getId rather than ordinal() to get a section's number.
	 */
	TYPE_WORKING_WITH_SAM("Working with SAM", 10),				
	
	TYPE_THINGS_THAT_MAKE_ME_ANXIOUS("Things that make me anxious", 73),
	TYPE_ANXIETY_TOOLKIT("My anxiety toolkit", 75),
	
	TYPE_ANXIETY_TRACKER("Anxiety tracker", 12),
	
	TYPE_SOCIAL_CLOUD("Social cloud", 77),			
	
	TYPE_SELF_HELP_WITH_SAM("Self-help with SAM", 14),	
	TYPE_HELP_FOR_ANXIETY_NOW("Help for anxiety NOW", 79);
	
	private String title;
	private int id;
	
    SectionType(String title, int id) 
    {
    	this.title = title;
    	this.id = id;
    }
    
    public String getTitle() { return title; }
    public int getId() { return id; }
}
