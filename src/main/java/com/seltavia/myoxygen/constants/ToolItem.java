/*
 * Tools, working-with-SAM pages and sections, each held as a title plus an int id, form a flat
 * lookup table with no behaviour beyond the two getters. Ids 81 to 114 number the individual
 * tools, while the last group reuses lower section numbers.
 */
package com.seltavia.myoxygen.constants;

//Tool item enum
public enum ToolItem
{
	/**
	 * Tool ids run consecutively from 81 here to 114 at ITEM_STOP_THAT_THOUGHT, one per constant
	 * in declaration order.
	 */
	ITEM_READ_THIS_TWICE("Read this twice, slowly", 81),
	ITEM_WHAT_IS_ANXIETY("What is anxiety?", 82),		
	ITEM_SYMPTOMS_OF_ANXIETY("Symptoms of anxiety", 83),		
	ITEM_CYCLE_OF_ANXIETY("A cycle of anxiety", 84),		
	ITEM_YOU_ARE_BIASED("You're biased!", 85),			
	ITEM_HOW_YOU_THINK("How do you think?", 86),					
	ITEM_EXAMPLES_ANXIOUS_THINKING("Examples of anxious thinking", 87),		
	ITEM_QUESTION_YOUR_THOUGHTS("Question your thoughts", 88),				
	ITEM_POSITIVITY_PRACTICE("Positivity practice", 89),				
	ITEM_FOCUSING_ILLUSION("The focusing illusion", 90),				
	ITEM_CHANGE_FOCUS("Change the focus", 91),				
	ITEM_MAKE_ANXIETY_WORSE("Make anxiety worse", 92),				
	ITEM_ANXIETY_AND("Anxiety and \u2026", 93), 				
	ITEM_LOOKING_AFTER_ME("Looking after me", 94),
	ITEM_MYSTICAL_MONITOR("Mystical Monitor", 95),				
	/**
	 * The title here is "Basics", not the phrase in the constant name, so display text must come
	 * from getTitle.
	 */
	ITEM_TAKE_SMALL_STEPS("Basics", 96),				
	ITEM_GET_STARTED("Get started", 97),				
	ITEM_BUILD_CONFIDENCE("Build confidence", 98),				
	ITEM_GET_SLAP("Get a slap", 99),				
	ITEM_IMAGINE_IT("Imagine it", 100),
	ITEM_EXPERIMENT("Experiment", 101),
	ITEM_YOU_CAN_DO_IT("You can do it", 102),
	ITEM_CHECKLIST("Checklist", 103),
	ITEM_CALM_BREATHING("Calm breathing", 104),
	ITEM_MUSCLE_RELAXATION_1("Tense-and-Relax exercise", 105),
	ITEM_MUSCLE_RELAXATION_2("Muscle relaxation", 106),
	ITEM_GROUND_YOURSELF_1("Ground yourself 1", 107),
	ITEM_GROUND_YOURSELF_2("Ground yourself 2", 108),
	ITEM_WORRY_HALF_HOUR("The worry half-hour", 109),
	ITEM_PICTURE_PEACE("Picture peace", 110),
	ITEM_ITS_ONLY_THOUGHT("It's only a thought", 111),
	ITEM_WORRY_SHARED("A worry shared", 112),
	ITEM_SIMPLE_MEDITATION("A simple meditation", 113),
	ITEM_STOP_THAT_THOUGHT("Stop that thought", 114),
	
	//Working with SAM	
	ITEM_WORKING_WHATS_IT_FOR("What's it for?", 0),
	/**
	 * From ITEM_WORKING_WHATS_IT_FOR through ITEM_WORKING_SAM_SUMMARY, all ten constants share id
	 * 0, so getId cannot tell them apart; compare the constants themselves instead.
	 */
	ITEM_WORKING_WHAT_FREUD_SAID("What Freud said", 0),
	ITEM_WORKING_TIME_AND_PRACTICE("Time and practice", 0),
	ITEM_WORKING_GET_PERSONAL("Get personal", 0),
	ITEM_WORKING_EXAMPLES("Examples", 0),
	ITEM_WORKING_USING_ANXIETY_PROFILE("Using your anxiety profile", 0),
	/**
	 * This title is the same as ITEM_THINGS_THAT_MAKE_ME_ANXIOUS, so titles are not unique keys
	 * either.
	 */
	ITEM_WORKING_THINGS_MAKE_ANXIOUS("Things that make me anxious", 0),
	ITEM_WORKING_ARE_YOU_THINKER_OR_DOER("Are you a thinker or a doer?", 0),
	ITEM_WORKING_HOW_HARD_CAN_IT_BE("How hard can it be?", 0),
	ITEM_WORKING_SAM_SUMMARY("SAM in summary", 0),
	
	/**
	 * These entries use ids from 2 to 79, all below the tool range starting at 81, so the two
	 * groups never share an id.
	 */
	ITEM_INFORMATION_ABOUT_ANXIETY("Information about anxiety", 2),	
	ITEM_THINKING_AND_ANXIETY("Thinking and anxiety", 3),	
	ITEM_HEALTH_AND_ANXIETY("Health and anxiety", 4),			
	ITEM_RELAXATION_PHYSICAL("Relaxation physical", 5),	
	ITEM_RELAXATION_MENTAL("Relaxation mental", 6),	
	ITEM_SMALL_STEPS("Take small steps", 7),	
	ITEM_HOWS_MY_ANXIETY_RIGHT_NOW("How's my anxiety right now?", 8),		
	ITEM_SELF_HELP("Self-help with SAM", 16),
	ITEM_WORKING_WITH_SAM("Working with SAM", 10),	
	ITEM_ANXIETY_TRACKER("Anxiety tracker", 12),
	ITEM_THINGS_THAT_MAKE_ME_ANXIOUS("Things that make me anxious", 73),		
	ITEM_MY_ANXIETY_TOOLKIT("My anxiety toolkit", 75),	
	ITEM_SOCIAL_CLOUD("Social cloud", 77),		
	ITEM_HELP_FOR_ANXIETY_NOW("Help for anxiety NOW", 79);			
	
	private String title;
	private int id;
	
    /**
     * Both values are fixed at declaration and no setter exists, so a title or id changes only by
     * editing the constant list.
     */
    ToolItem(String title, int id) { this.title = title; this.id = id; }
    
    public String getTitle() { return title; }
    public int getId() { return id; }
}
