/*
 * Turns ToolItem constants into filled Exercise objects and groups them into ordered lists per
 * section. findItemById maps an int id back to a constant, buildItem creates a fresh Exercise and
 * fills its fields and texts for one constant, and getItemsForSection calls buildItem for a fixed
 * list of constants per section. No state is kept between calls, so the three methods can be
 * called in any order and each call returns newly built objects. Related items are stored as
 * ToolItem constants, not as built Exercises, so a caller must pass a related constant back
 * through buildItem to get its content.
 */
package com.seltavia.myoxygen.itemmap;

import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.constants.SectionType;
import com.seltavia.myoxygen.constants.ToolItem;

import java.util.ArrayList;

import static com.seltavia.myoxygen.constants.AnxietyLevel.*;
import static com.seltavia.myoxygen.constants.TimeLimit.*;
import static com.seltavia.myoxygen.constants.MenuType.*;
import static com.seltavia.myoxygen.constants.Rating.*;
import static com.seltavia.myoxygen.constants.SectionType.*;
import static com.seltavia.myoxygen.constants.SideMenuItem.*;
import static com.seltavia.myoxygen.constants.ThemeColor.*;
import static com.seltavia.myoxygen.constants.ToolItem.*;

// Builds the self-help content items and groups them by section.

public class ItemCatalog {

    /**
     * Looks up the constant whose getId equals id by comparing against one constant after another,
     * which costs up to 44 getId calls for an id that matches none. Every constant tested here has
     * its own content case in buildItem, so a found constant always leads buildItem to a branch
     * that sets advice and notes. The four constants of the shared branch in buildItem are not
     * tested, so their ids return null. A null result passed straight to buildItem ends in a
     * NullPointerException.
     */
    public static ToolItem findItemById( int id ) {
        // The chain stops at the first match, so if two constants ever returned the same id, the
        // one tested earlier would be returned and the later one could never be found by id.
        if ( ITEM_READ_THIS_TWICE.getId() == id ) return ITEM_READ_THIS_TWICE;
        if ( ITEM_WHAT_IS_ANXIETY.getId() == id ) return ITEM_WHAT_IS_ANXIETY;
        if ( ITEM_SYMPTOMS_OF_ANXIETY.getId() == id ) return ITEM_SYMPTOMS_OF_ANXIETY;
        if ( ITEM_CYCLE_OF_ANXIETY.getId() == id ) return ITEM_CYCLE_OF_ANXIETY;
        if ( ITEM_YOU_ARE_BIASED.getId() == id ) return ITEM_YOU_ARE_BIASED;
        if ( ITEM_HOW_YOU_THINK.getId() == id ) return ITEM_HOW_YOU_THINK;
        if ( ITEM_EXAMPLES_ANXIOUS_THINKING.getId() == id ) return ITEM_EXAMPLES_ANXIOUS_THINKING;
        if ( ITEM_QUESTION_YOUR_THOUGHTS.getId() == id ) return ITEM_QUESTION_YOUR_THOUGHTS;
        if ( ITEM_POSITIVITY_PRACTICE.getId() == id ) return ITEM_POSITIVITY_PRACTICE;
        if ( ITEM_FOCUSING_ILLUSION.getId() == id ) return ITEM_FOCUSING_ILLUSION;
        if ( ITEM_CHANGE_FOCUS.getId() == id ) return ITEM_CHANGE_FOCUS;
        if ( ITEM_CALM_BREATHING.getId() == id ) return ITEM_CALM_BREATHING;
        if ( ITEM_MUSCLE_RELAXATION_1.getId() == id ) return ITEM_MUSCLE_RELAXATION_1;
        if ( ITEM_MUSCLE_RELAXATION_2.getId() == id ) return ITEM_MUSCLE_RELAXATION_2;
        if ( ITEM_GROUND_YOURSELF_1.getId() == id ) return ITEM_GROUND_YOURSELF_1;
        if ( ITEM_GROUND_YOURSELF_2.getId() == id ) return ITEM_GROUND_YOURSELF_2;
        if ( ITEM_WORRY_HALF_HOUR.getId() == id ) return ITEM_WORRY_HALF_HOUR;
        if ( ITEM_PICTURE_PEACE.getId() == id ) return ITEM_PICTURE_PEACE;
        if ( ITEM_ITS_ONLY_THOUGHT.getId() == id ) return ITEM_ITS_ONLY_THOUGHT;
        if ( ITEM_WORRY_SHARED.getId() == id ) return ITEM_WORRY_SHARED;
        if ( ITEM_SIMPLE_MEDITATION.getId() == id ) return ITEM_SIMPLE_MEDITATION;
        if ( ITEM_STOP_THAT_THOUGHT.getId() == id ) return ITEM_STOP_THAT_THOUGHT;
        if ( ITEM_MAKE_ANXIETY_WORSE.getId() == id ) return ITEM_MAKE_ANXIETY_WORSE;
        if ( ITEM_ANXIETY_AND.getId() == id ) return ITEM_ANXIETY_AND;
        if ( ITEM_LOOKING_AFTER_ME.getId() == id ) return ITEM_LOOKING_AFTER_ME;
        if ( ITEM_MYSTICAL_MONITOR.getId() == id ) return ITEM_MYSTICAL_MONITOR;
        if ( ITEM_TAKE_SMALL_STEPS.getId() == id ) return ITEM_TAKE_SMALL_STEPS;
        if ( ITEM_GET_STARTED.getId() == id ) return ITEM_GET_STARTED;
        if ( ITEM_BUILD_CONFIDENCE.getId() == id ) return ITEM_BUILD_CONFIDENCE;
        if ( ITEM_GET_SLAP.getId() == id ) return ITEM_GET_SLAP;
        if ( ITEM_IMAGINE_IT.getId() == id ) return ITEM_IMAGINE_IT;
        if ( ITEM_EXPERIMENT.getId() == id ) return ITEM_EXPERIMENT;
        if ( ITEM_YOU_CAN_DO_IT.getId() == id ) return ITEM_YOU_CAN_DO_IT;
        if ( ITEM_CHECKLIST.getId() == id ) return ITEM_CHECKLIST;
        if ( ITEM_WORKING_WHATS_IT_FOR.getId() == id ) return ITEM_WORKING_WHATS_IT_FOR;
        if ( ITEM_WORKING_WHAT_FREUD_SAID.getId() == id ) return ITEM_WORKING_WHAT_FREUD_SAID;
        if ( ITEM_WORKING_TIME_AND_PRACTICE.getId() == id ) return ITEM_WORKING_TIME_AND_PRACTICE;
        if ( ITEM_WORKING_GET_PERSONAL.getId() == id ) return ITEM_WORKING_GET_PERSONAL;
        if ( ITEM_WORKING_USING_ANXIETY_PROFILE.getId() == id ) return ITEM_WORKING_USING_ANXIETY_PROFILE;
        if ( ITEM_WORKING_EXAMPLES.getId() == id ) return ITEM_WORKING_EXAMPLES;
        if ( ITEM_WORKING_THINGS_MAKE_ANXIOUS.getId() == id ) return ITEM_WORKING_THINGS_MAKE_ANXIOUS;
        if ( ITEM_WORKING_ARE_YOU_THINKER_OR_DOER.getId() == id ) return ITEM_WORKING_ARE_YOU_THINKER_OR_DOER;
        if ( ITEM_WORKING_HOW_HARD_CAN_IT_BE.getId() == id ) return ITEM_WORKING_HOW_HARD_CAN_IT_BE;
        if ( ITEM_WORKING_SAM_SUMMARY.getId() == id ) return ITEM_WORKING_SAM_SUMMARY;
        // Reached when no tested constant has this id, including negative or zero ids that no
        // constant carries. Callers get null rather than an exception and must check for it.
        return null;
    }


    /**
     * Builds a new Exercise for one item, so callers may change the result without affecting later
     * builds. Fields are set per case, and advice and notes are set after the switch. A null
     * toolItem is first stored by setToolItem and then makes the switch throw NullPointerException.
     */
    public static Exercise buildItem( ToolItem toolItem ) {

        Exercise exercise = new Exercise();
        // Set before the switch so that both exits, the early return in the default branch and the
        // return at the end, hand back an Exercise that carries its item.
        exercise.setToolItem( toolItem );
        // Every listed case assigns advice and notes, so these starting values only matter if a new
        // case leaves one out.
        String advice="";
        String notes = "";
        // These lists are created per case and passed on only by the cases that fill them. Other
        // cases never call setExamples, setSteps or setRelatedItems. examples and steps hold Strings,
        // and relatedItems holds ToolItem constants.
        ArrayList examples;
        ArrayList steps;
        // All three are declared raw, so the compiler does not check what a case adds. Keeping
        // Strings in examples and steps and ToolItem constants in relatedItems is left to each
        // case.
        ArrayList relatedItems;

        // Each case sets its own fields, assigns advice and notes, and breaks to the shared
        // setAdvice and setNotes calls after the switch. Every listed case passes RATING_ZERO to
        // setRating, so a freshly built Exercise always starts unrated. Among the cases that call
        // setSideMenuItem, SIDE_MENU_TOOL_LINK is set by exactly those cases that also set related
        // items, and SIDE_MENU_TOOL by all the others. ITEM_EXPERIMENT sets related items but no
        // side menu item.
        switch ( toolItem ) {

            // Plain text item with no lists, listed first under TYPE_INFORMATION_ABOUT_ANXIETY.
            // Its notes use the figure of 1 or 2 people in a group of 10, that is 10 to 20
            // percent.
            case ITEM_WHAT_IS_ANXIETY:
                exercise.setCategory( TYPE_INFORMATION_ABOUT_ANXIETY );
                exercise.setMenuType( MENU_TYPE_TEXT_ONLY );
                exercise.setTimeLimit( MINUTE_ONE );
                exercise.setSideMenuItem( SIDE_MENU_TOOL );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_ONE );
                exercise.setThemeColor( COLOR_PURPLE );
                // In these items, advice carries one line and notes carries the
                // body text. Paragraphs in notes are separated by "\n\n".
                advice = "Remind yourself of these facts from time to time. Swap experiences of anxiety with other people.";
                notes = "Anxiety is a normal but unpleasant response that warns us of threats to our physical or mental well-being (cars, debts, illness, interviews, deadlines, certain people…).\n" +
                             "\nAlthough we all have the same anxiety system, we learn to deal with anxiety in our own individual ways.\n" +
                             "\nAnxiety is one of the most common problems in health centres and counselling services. The chances are that, in a group of 10 people, 1 or 2 will suffer from moderate to severe anxiety.";
                break;

            // The physical symptoms are given as one comma-separated paragraph inside notes rather
            // than as an examples list, so they display as running text. The fourth paragraph
            // starts its two lines with three spaces, which stay in the string as written.
            case ITEM_SYMPTOMS_OF_ANXIETY:
                exercise.setCategory( TYPE_INFORMATION_ABOUT_ANXIETY );
                exercise.setMenuType( MENU_TYPE_TOOL );
                exercise.setThemeColor( COLOR_PURPLE );
                exercise.setSideMenuItem( SIDE_MENU_TOOL );
                exercise.setLevel( LEVEL_ONE );
                exercise.setTimeLimit( MINUTE_TWO );
                exercise.setRating( RATING_ZERO );
                advice = "It is advisable to consult your Doctor, if physical or other symptoms are intense, painful or persistent.";
                // Paragraphs here are joined by "\n" followed by a leading "\n" on the next piece,
                // so each break becomes a blank line between paragraphs.
                notes = "There are many symptoms of anxiety that arise in our minds and bodies.\nFor example, here are some physical symptoms which may indicate anxiety:\n" +
                        "\nBlushing, breathlessness, burping, chest pain, craving for sweet things, difficulty swallowing, excess energy, fatigue, feeling a pulse in your head, feeling clumsy, feeling dizzy, feeling very hot or cold, " +
                        "feeling weak, feeling you're going to faint, frequent urination, itchy or prickly skin, muscle tension or twitching, nausea, numbness, pounding heart, sensitivity to noise, stabbing pains, shaking, sweating, " +
                        "trembling, tingling in fingers and toes...\n" +
                        "\n   Anxiety also affects how we feel, think and behave.\n   Everyone has their own individual set of symptoms.\n" +
                        "\nUse your Anxiety Profile to record and learn about your anxiety symptoms.";
                break;


            // Its content lives in the examples list, not in notes, which is set to an empty
            // string. Each example is one stage of the cycle, added in the order the stages follow
            // one another. The last stage leads back to unchanged beliefs, which closes the loop
            // to the first.
            case ITEM_CYCLE_OF_ANXIETY:
                exercise.setCategory( TYPE_INFORMATION_ABOUT_ANXIETY );
                exercise.setMenuType( MENU_TYPE_TOOL );
                exercise.setTimeLimit( MINUTE_FIVE );
                exercise.setSideMenuItem( SIDE_MENU_TOOL_LINK );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_TWO );
                exercise.setThemeColor( COLOR_PURPLE );
                advice = "Think about how this example matches your own experience.";
                notes = "";

                examples = new ArrayList<String>();
                // The embedded "\n" characters split each stage into short lines of two to five
                // words, so any stage text changed here keeps its own hand-placed breaks.
                examples.add( "I am alert to\nany situation that\nI have learnt may\nbe difficult or\nunpleasant" );
                examples.add( "I think: it\nwill be awful");
                examples.add( "I think: I\ncan't cope\nwith it" );
                examples.add( "I get the\nphysical\nsymptoms\nof anxiety" );
                examples.add( "I feel tense\nand\nanxious" );
                examples.add( "I avoid\nthe situation,\ndrink, make an\nexcuse\netc." );
                examples.add( "My quality\nof life and\nconfidence\nare reduced" );
                examples.add( "And my\nunhelpful\nbeliefs remain\nunchanged" );

                exercise.setExamples( examples );

                // Related items for this one.
                relatedItems = new ArrayList<ToolItem>();
                // ITEM_HOWS_MY_ANXIETY_RIGHT_NOW is one of the four constants in the shared branch
                // near the end, so building it gives MENU_TYPE_MAIN, empty texts and no category.
                relatedItems.add( ITEM_HOWS_MY_ANXIETY_RIGHT_NOW );
                relatedItems.add( ITEM_EXPERIMENT );
                exercise.setRelatedItems( relatedItems );

                break;


            // Holds its whole body in a single HTML example and a single HTML step used as a
            // heading, while notes stays empty. Its related list and the one set by
            // ITEM_FOCUSING_ILLUSION name each other, so the two items link both ways.
            case ITEM_YOU_ARE_BIASED:
                exercise.setCategory( TYPE_INFORMATION_ABOUT_ANXIETY );
                exercise.setMenuType( MENU_TYPE_TEXT_ONLY );
                exercise.setTimeLimit( MINUTE_FIVE );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL_LINK );
                exercise.setLevel( LEVEL_THREE );
                exercise.setThemeColor( COLOR_PURPLE );
                advice = "These findings can be difficult to accept. It is important to keep an open mind.";
                notes = "";

                examples = new ArrayList<String>();
                // One string carries all paragraphs, using <br/> for breaks and a <ul> list for
                // the three tendencies. It therefore needs to be shown as HTML, unlike the
                // newline-based notes of most other items.
                examples.add( "Anxiety is a fast response because it is a survival response;<br/>and<br/>" +
                        "our past experience will have taught us to fear some things more than others;<br/>but<br/>" +
                        "our present anxiety is not always proportionate to the size of the threat.<br/><br/>" +
                        "Research clearly shows that, for some anxieties, we tend to:<br/>" +
                        "<ul><li>Over-estimate the probability of something unpleasant happening;</li>" +
                        "<li>Over-estimate its unpleasant impact;</li>" +
                        "<li>Under-estimate our ability to cope with it.</li></ul><br/><br/>" +
                        "Notice how and when this appears to be true of other people.<br/><br/>" +
                        "Think about how and when this might be true for you.");
                exercise.setExamples( examples );


                steps = new ArrayList<String>();
                // The only step is wrapped in a font colour tag and ends with two <br/> breaks
                // that separate it from whatever follows.
                steps.add( "<font color='#ec6f69'>Introducing the idea that we don't always think straight</font><br/><br/>" );
                exercise.setSteps( steps );

                // Related items for this one.
                relatedItems = new ArrayList<ToolItem>();
                relatedItems.add( ITEM_FOCUSING_ILLUSION );
                relatedItems.add( ITEM_EXPERIMENT );
                exercise.setRelatedItems( relatedItems );

                break;


            // Plain text item that also links out. Its advice points to the Worry Half-hour, and
            // ITEM_WORRY_HALF_HOUR is both the first related item here and an item that sets
            // TYPE_RELAXATION_MENTAL, matching the section the advice names.
            case ITEM_HOW_YOU_THINK:
                exercise.setCategory( TYPE_THINKING_AND_ANXIETY );
                exercise.setMenuType( MENU_TYPE_TEXT_ONLY );
                exercise.setTimeLimit( MINUTE_ONE );
                exercise.setSideMenuItem( SIDE_MENU_TOOL_LINK );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_ONE );
                exercise.setThemeColor( COLOR_PURPLE );
                advice = "Use your Worry Half-hour to practice this - See Relaxation-mental on the Self-help menu";
                notes = "How we think influences how we feel and behave.\n" +
                        "\nWe learn to think in particular ways; some ways are more likely to make\nus anxious.\n" +
                        "\nTry and distinguish between your thoughts and your feelings.";

                // Related items for this one.
                relatedItems = new ArrayList<ToolItem>();
                relatedItems.add( ITEM_WORRY_HALF_HOUR );
                relatedItems.add( ITEM_EXPERIMENT );
                exercise.setRelatedItems( relatedItems );

                break;



            // The examples and steps lists have six entries each and line up by position. For
            // example, the first step names the thinking pattern that the first example
            // illustrates, and the second step names the pattern in the second example. Reordering
            // one list without the other would break that pairing. Notes stays empty, so the two
            // lists carry all the content.
            case ITEM_EXAMPLES_ANXIOUS_THINKING:
                exercise.setCategory( TYPE_THINKING_AND_ANXIETY );
                exercise.setMenuType( MENU_TYPE_TEXT_ONLY );
                exercise.setTimeLimit( MINUTE_ONE_TO_FIVE );
                exercise.setSideMenuItem( SIDE_MENU_TOOL );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_TWO );
                exercise.setThemeColor( COLOR_PURPLE );
                advice = "Try observing these in other people first!";
                notes = "";

                examples = new ArrayList<String>();
                // Every example ends with two <br/> breaks, so the strings are meant for HTML
                // display and each one stands apart from the next.
                examples.add( "eg 'The pain in my chest means there is something wrong with my heart'.<br/><br/>" );
                examples.add( "eg 'They won't like me. They'll think I'm stupid'.<br/><br/>" );
                examples.add( "eg 'I made a complete mess of it. It was an absolute disaster'.<br/><br/>" );
                examples.add( "eg If you feel anxious in the supermarket, thinking 'I'm always anxious when I go out'.<br/><br/>" );
                examples.add( "eg 'Unless I do it with no mistakes at all, I have failed'.<br/><br/>" );
                examples.add( "eg 'I can tell they are thinking what a fool I am'.<br/><br/>" );
                exercise.setExamples( examples );

                // Each step is wrapped in the same font colour tag and ends with one <br/>,
                // matching the six examples above in number and order.
                steps = new ArrayList<String>();
                steps.add( "<font color='#ec6f69'>Thinking the worst</font><br/>" );
                steps.add( "<font color='#ec6f69'>Predicting that the worst will happen</font><br/>" );
                steps.add( "<font color='#ec6f69'>Exaggerating negatives</font><br/>" );
                steps.add( "<font color='#ec6f69'>Overgeneralizing: if something happens once, you think it will always happen</font><br/>" );
                steps.add( "<font color='#ec6f69'>All-or-nothing (black-and-white) thinking</font><br/>" );
                steps.add( "<font color='#ec6f69'>Imagining that you know what other people are thinking</font><br/>" );
                exercise.setSteps( steps );

                break;



            // Plain text item with no lists. Notes gives three questions, each on its own
            // paragraph, separated by the "\n" plus leading "\n" pattern that makes blank lines.
            case ITEM_QUESTION_YOUR_THOUGHTS:
                exercise.setCategory( TYPE_THINKING_AND_ANXIETY );
                exercise.setMenuType( MENU_TYPE_TEXT_ONLY );
                exercise.setTimeLimit( MINUTE_ONE_TO_FIVE );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL );
                exercise.setLevel( LEVEL_TWO );
                exercise.setThemeColor( COLOR_PURPLE );
                advice = "There are no right or wrong answers. Some thoughts are more helpful than others.";
                notes = "Take an anxious thought and ask yourself:\n" +
                        "\nHow do I know it's true?\n" +
                        "\nWould my friends agree with me?\n" +
                        "\nIs there a more helpful way for me to think about the situation?";
                break;



            // The setters run in a different order from the neighbouring cases, but each one only
            // stores a value, so the resulting fields are the same as if setCategory came first.
            case ITEM_POSITIVITY_PRACTICE:
                exercise.setMenuType( MENU_TYPE_TOOL );
                exercise.setTimeLimit( MINUTE_ONE_TO_FIVE );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL );
                exercise.setCategory( TYPE_THINKING_AND_ANXIETY );
                exercise.setLevel( LEVEL_TWO );
                exercise.setThemeColor( COLOR_PURPLE );
                advice = "Use this as practice for creating positive thoughts.";
                // The notes ask for four positive and four negative thoughts, eight entries in
                // all. Breaks here are <br> tags rather than newlines, so the text relies on HTML
                // display to split into paragraphs.
                notes = "Enter four positive and then four negative thoughts related to your anxiety in situations.<br><br>As your thoughts are randomly presented, tap on the positive thoughts to get a star.";
                break;



            // Unlike the other thinking items, this one and ITEM_CHANGE_FOCUS use COLOR_GREEN
            // while the first four use COLOR_PURPLE. The theme colour follows each case, not the
            // section.
            case ITEM_FOCUSING_ILLUSION:
                exercise.setCategory( TYPE_THINKING_AND_ANXIETY );
                exercise.setMenuType( MENU_TYPE_TEXT_ONLY );
                exercise.setTimeLimit( MINUTE_ONE );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL_LINK );
                exercise.setLevel( LEVEL_ONE );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "Check this out against your own experience in a range of situations.";
                notes = "'Nothing in life is as important as you think it is when you're thinking about it.'\n" +
                         "(D.Kahneman)\n" +
                         "\nThis observation, supported by research, suggests that anxiety will have less impact if we learn to pay less attention to our anxious thoughts and feelings.";
                // Related items for this one.
                relatedItems = new ArrayList<ToolItem>();
                // ITEM_EXPERIMENT closes the related lists of this item and of
                // ITEM_CYCLE_OF_ANXIETY, ITEM_YOU_ARE_BIASED, ITEM_HOW_YOU_THINK and
                // ITEM_CHANGE_FOCUS, five lists in all.
                relatedItems.add( ITEM_YOU_ARE_BIASED );
                relatedItems.add( ITEM_EXPERIMENT );
                exercise.setRelatedItems( relatedItems );

                break;



            // Its notes end by suggesting a breathing exercise, and its first related item is
            // ITEM_CALM_BREATHING, which gives that suggestion a direct link. It is also built
            // again under TYPE_HELP_FOR_ANXIETY_NOW.
            case ITEM_CHANGE_FOCUS:
                exercise.setCategory( TYPE_THINKING_AND_ANXIETY );
                exercise.setMenuType( MENU_TYPE_TEXT_ONLY );
                exercise.setTimeLimit( MINUTE_ONE_TO_FIVE );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL_LINK );
                exercise.setLevel( LEVEL_TWO );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "Can be done almost anywhere at any time.";
                notes = "You can learn to shift your attention away from anxious thoughts or sensations onto other thoughts or objects.\n" +
                         "\nFocus first on your breath as it enters and leaves your body.\n" +
                         "\nNow find and focus on a sound nearby.\n" +
                         "\nOne by one, shift your attention to other sounds around you and then further away.\n" +
                         "\nCombine with a breathing exercise.";
                // Related items for this one.
                relatedItems = new ArrayList<ToolItem>();
                relatedItems.add( ITEM_CALM_BREATHING);
                relatedItems.add( ITEM_EXPERIMENT );
                exercise.setRelatedItems( relatedItems );
                break;



            // Its advice runs over two paragraphs, so here advice carries more than the single
            // line most cases give it. It is listed under both TYPE_RELAXATION_PHYSICAL and
            // TYPE_HELP_FOR_ANXIETY_NOW, and each listing builds its own Exercise.
            case ITEM_CALM_BREATHING:
                exercise.setCategory( TYPE_RELAXATION_PHYSICAL );
                exercise.setMenuType( MENU_TYPE_TOOL);
                exercise.setTimeLimit( MINUTE_FIVE );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL );
                exercise.setLevel( LEVEL_ONE );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "If at any time you feel uncomfortable, stop and wait until the feeling clears. " +
                        "You may need to breathe slower and deeper.\n" +
                        "\nIf uncomfortable feelings persist, you may wish to consult your Doctor.";

                // The counts give the rhythm: the in-breath spans four counts, one to four, and
                // the out-breath spans eight, five to twelve, so breathing out takes twice as long
                // as breathing in. The lines are joined by a single "\n", so there are no blank
                // lines between them.
                notes = "Sitting or standing, place both feet firmly flat on the floor.\n" +
                        "Breathe in to a count of one-two-three-four...\n" +
                        "Breathe out to a count of five-six-seven-eight-nine-ten-eleven-twelve.\n" +
                        "You can also try this while walking at a steady pace.\n" +
                        "Repeat twice daily.";
                break;



            // The timing in the notes gives 5 seconds of tension plus 10 seconds of relaxing, so
            // each muscle takes 15 seconds, with the relax phase twice as long as the hold. The
            // notes use <br> breaks, and their last line refers to a timer button that goes with
            // MENU_TYPE_TOOL items like this one.
            case ITEM_MUSCLE_RELAXATION_1:
                exercise.setCategory( TYPE_RELAXATION_PHYSICAL );
                exercise.setMenuType( MENU_TYPE_TOOL );
                exercise.setTimeLimit( MINUTE_TEN );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL );
                exercise.setLevel( LEVEL_TWO );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "If at any time it feels painful, stop and wait until the feeling clears.\n" +
                        "\nYou may be tensing too hard or have a minor injury.\n" +
                        "\nIf the pain continues, consult your Doctor.";

                notes = "Sit or lie comfortably without crossing your limbs.<br><br>Starting with your toes and moving up your body, focus on each muscle in turn:<br><br>" +
                        "Gently tense the muscle and hold that tension for 5 seconds.<br><br>" +
                        "Then relax it for 10 seconds.<br><br>" +
                        "Repeat twice daily.<br><br>" +
                        "The green timer button will help you with timing the tense muscle and hold, and relax muscle phases.";
                break;



            // Plain text item that builds on the tense-and-relax technique from
            // ITEM_MUSCLE_RELAXATION_1, which comes before it in the physical relaxation list.
            case ITEM_MUSCLE_RELAXATION_2:
                exercise.setCategory( TYPE_RELAXATION_PHYSICAL );
                exercise.setMenuType( MENU_TYPE_TEXT_ONLY );
                exercise.setTimeLimit( MINUTE_ONE_TO_FIVE );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL );
                exercise.setLevel( LEVEL_TWO );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "Get in the habit of doing this a few times a day.";
                notes = "Wherever you are, whatever you're doing, you can scan your body for areas of muscle tension.\n" +
                        "\nCheck first that you are not sitting or standing in a position that causes tension.\n" +
                        "\nWhen you notice an area of tension, use the tense-and-relax technique.\n" +
                        "\nNotice if some areas tense up more easily and need more attention than others.";
                break;



            // Sets the longest related list of any case, five items. Its first two related items,
            // calm breathing and change focus, match option 1 in the notes, and ITEM_WORRY_SHARED
            // matches option 4.
            case ITEM_GROUND_YOURSELF_1:
                exercise.setCategory( TYPE_RELAXATION_PHYSICAL );
                exercise.setMenuType( MENU_TYPE_TEXT_ONLY );
                exercise.setTimeLimit( MINUTE_FIVE_TO_TEN );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL_LINK );
                exercise.setLevel( LEVEL_TWO );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "Remind yourself that high levels of natural hormones, part of your body's anxiety response, are causing these effects.";
                // The options are numbered by hand from 1 to 4 inside the string, so adding or
                // removing an option means renumbering the text itself.
                notes = "Anxiety can be an intense experience where you feel detached from reality.\n" +
                        "\nLearn to ground yourself in the present, in your body and in images of calm.\n" +
                        "\nHere are some examples from which you can develop your own approach:\n" +
                        "\n1. Breathing and focusing exercises as shown on this app.\n" +
                        "\n2. Touch the physical objects around you and feel their solidity. Do a bit of tidying up if you feel like it.\n" +
                        "\n3. Walk with firm steps around your room or garden. Pop to the shop for something.\n" +
                        "\n4. Talk to someone, maybe tell them you're feeling a bit stresssed.";

                // Related items for this one.
                relatedItems = new ArrayList<ToolItem>();
                relatedItems.add( ITEM_CALM_BREATHING);
                relatedItems.add( ITEM_CHANGE_FOCUS );
                relatedItems.add( ITEM_PICTURE_PEACE);
                relatedItems.add( ITEM_WORRY_SHARED );
                relatedItems.add( ITEM_IMAGINE_IT  );
                exercise.setRelatedItems( relatedItems );
                break;



            // Plain text item at LEVEL_THREE, the highest level among the physical relaxation
            // items, with no lists or related items.
            case ITEM_GROUND_YOURSELF_2:
                exercise.setCategory( TYPE_RELAXATION_PHYSICAL );
                exercise.setMenuType( MENU_TYPE_TEXT_ONLY );
                exercise.setTimeLimit( MINUTE_ONE_TO_FIVE );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL );
                exercise.setLevel( LEVEL_THREE );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "Practice this a few times to establish the connection.";
                notes = "Take a few minutes to think about a place and time when you felt relaxed.\n" +
                        "\nGive that memory a name and create a hand or finger movement (e.g. a wave or a twist) to remind you of it.\n" +
                        "\nUse the name and the movement to recall the calming memory when you need it.";
                break;



            // Its time limit is MINUTE_THIRTY, which matches the 30 minutes a day described in the
            // notes. It is the first item in the TYPE_RELAXATION_MENTAL list.
            case ITEM_WORRY_HALF_HOUR:
                exercise.setCategory( TYPE_RELAXATION_MENTAL );
                exercise.setMenuType( MENU_TYPE_TEXT_ONLY );
                exercise.setTimeLimit( MINUTE_THIRTY );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL );
                exercise.setLevel( LEVEL_ONE );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "Requires practice for a couple of weeks to be useful.";
                notes = "Rather than let worries take over, practice this activity to take more control of them:\n" +
                        "\nEvery day at a set time, take 30 minutes to work on your worries.\n" +
                        "\nWrite down everything that is worrying you and what you think you can do about it.\n" +
                        "\nHave a good worry and then leave it all till the same time tomorrow.";
                break;



            // A MENU_TYPE_TOOL item whose notes refer to a set of images to choose from. The
            // images themselves are not set here. It is also built under TYPE_HELP_FOR_ANXIETY_NOW
            // and listed as related by ITEM_GROUND_YOURSELF_1 and ITEM_ANXIETY_AND.
            case ITEM_PICTURE_PEACE:
                exercise.setCategory( TYPE_RELAXATION_MENTAL );
                exercise.setMenuType( MENU_TYPE_TOOL  );
                exercise.setTimeLimit( MINUTE_ONE_TO_FIVE );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL );
                exercise.setLevel( LEVEL_ONE );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "Find a quiet place to practice this.";
                notes = "Choose one of these peaceful images.\n" +
                        "Allow your eyes to move over the image.\n" +
                        "Attend to the detail of the image, not to what you are thinking.\n" +
                        "Combine with a breathing exercise.";
                break;



            // The only TYPE_RELAXATION_MENTAL item with COLOR_PURPLE; the other five in that
            // section use COLOR_GREEN. Its notes use <br> breaks.
            case ITEM_ITS_ONLY_THOUGHT:
                exercise.setCategory( TYPE_RELAXATION_MENTAL  );
                exercise.setMenuType( MENU_TYPE_TOOL );
                exercise.setTimeLimit( MINUTE_ONE_TO_FIVE );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL );
                exercise.setLevel( LEVEL_TWO );
                exercise.setThemeColor( COLOR_PURPLE );
                advice = "Requires regular practice to be useful.";

                notes = "Picture your thoughts as cars driving along a road, or as boats sailing down a river.<br><br>" +
                        "Picture yourself sitting on the edge of the road, or on the riverbank, watching them pass by.<br><br>" +
                        "Stay where you are and let your thoughts pass you by.";

                break;



            // Links to a single related item, the social cloud, from the shared branch, so the
            // link leads to a main-menu entry rather than to another self-help text.
            case ITEM_WORRY_SHARED:
                exercise.setCategory( TYPE_RELAXATION_MENTAL  );
                exercise.setMenuType( MENU_TYPE_TEXT_ONLY  );
                exercise.setTimeLimit( MINUTE_ONE_TO_FIVE );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL_LINK );
                exercise.setLevel( LEVEL_TWO );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "Try sharing small concerns at first.";
                notes = "It can be embarrassing to admit to anxiety.\n" +
                        "\nYet talking is often a relief and friends can offer advice and support.\n" +
                        "\nWho could you most easily talk to about your worries?\n" +
                        "\nAim to share at least one of your worries with this person.";


                relatedItems = new ArrayList<ToolItem>();
                // ITEM_SOCIAL_CLOUD comes from the shared branch near the end, where buildItem
                // gives it empty advice and notes.
                relatedItems.add( ITEM_SOCIAL_CLOUD );
                exercise.setRelatedItems( relatedItems );


                break;



            // Plain text item with the longest fixed time limit in the mental relaxation section,
            // MINUTE_TWENTY, and no lists.
            case ITEM_SIMPLE_MEDITATION:
                exercise.setCategory( TYPE_RELAXATION_MENTAL );
                exercise.setMenuType( MENU_TYPE_TEXT_ONLY );
                exercise.setTimeLimit( MINUTE_TWENTY );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL );
                exercise.setLevel( LEVEL_THREE );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "Quiet, private surroundings are essential.";
                notes = "Find a quiet place where you won't be disturbed.\n" +
                        "\nSit or lie down and make yourself comfortable.\n" +
                        "\nAllow your breathing to get into a steady rhythm then close your eyes.\n" +
                        "\nPay attention to your breath as it enters and leaves your body.\n" +
                        "\nAllow your thoughts and sensations to come and go.\n" +
                        "\nStay focused on your breathing.";
                break;



            // MENU_TYPE_TOOL item at LEVEL_THREE whose notes use <br> breaks. Two of its lines end
            // without a full stop before the break, which shows as written.
            case ITEM_STOP_THAT_THOUGHT:
                exercise.setCategory( TYPE_RELAXATION_MENTAL );
                exercise.setMenuType( MENU_TYPE_TOOL );
                exercise.setTimeLimit( MINUTE_ONE );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL );
                exercise.setLevel( LEVEL_THREE );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "We all talk to ourselves and we can influence what our inner voice is saying.";
                notes = "Focus on a thought passing through your mind.<br><br>" +
                        "Using your inner voice, say 'Stop' to that thought<br><br>" +
                        "You can back it up by stamping your foot or by snapping a rubber band on your wrist.<br><br>" +
                        "Practice this technique to stop your worrying thoughts<br><br>" +
                        "Experiment with your own methods.";

                break;



            // Notes stay empty and no lists are set, so the only text this Exercise carries is the
            // advice string.
            case ITEM_MAKE_ANXIETY_WORSE:
                exercise.setCategory( TYPE_HEALTH_AND_ANXIETY  );
                exercise.setMenuType( MENU_TYPE_TOOL );
                exercise.setTimeLimit( MINUTE_ONE );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL );
                exercise.setLevel( LEVEL_TWO );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "Try doing less of the above!";
                notes = "";

                break;



            // The examples and steps lists have nine entries each, one topic title per example,
            // with notes telling the reader to swipe for more advice. The two related items, calm
            // breathing and picture peace, are both also listed under TYPE_HELP_FOR_ANXIETY_NOW.
            case ITEM_ANXIETY_AND:
                exercise.setCategory( TYPE_HEALTH_AND_ANXIETY );
                exercise.setMenuType( MENU_TYPE_TOOL );
                exercise.setTimeLimit( MINUTE_ONE_TO_FIVE );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL_LINK );
                exercise.setLevel( LEVEL_TWO );
                exercise.setThemeColor( COLOR_PURPLE );
                advice = "Don't work on all of these at once – but don't ignore them either.";
                notes = "Swipe your finger to the right across the text to reveal more words of advice.";

                examples = new ArrayList<String>();
                // Each example holds exactly one ':' separating a statement from a saying, so
                // splitting any of these nine strings on ':' yields two parts. Adding a colon to
                // either part, or dropping the separator, would change that split.
                examples.add("Excessive drinking and alcohol withdrawal can make anxiety worse.:Moderation in all things.");
                examples.add("If you avoid what makes you anxious, you're missing an opportunity to learn to cope with it.:Don't put off to tomorrow what you can do today.");
                examples.add("The brain is 2% of our body weight but uses 20% of our energy (approximately).:Eat up your greens, fruit, veg and beans.");
                examples.add("Moderate exercise discharges anxious energy and stimulates the production of endorphins.:Worrying never changed nothing.");
                examples.add("Kindness to others can shift attention away from your anxieties and produce positive feelings.:Do as you would be done by.");
                examples.add("Research shows that the support of friends and family helps to reduce stress and anxiety.:A worry shared is a worry halved.");
                examples.add("Start with 1/3 for your work, 1/3 for your body, 1/3 for your mind. Adjust accordingly.:All work and no play make Jack a dull boy.");
                examples.add("Reduce mental stimulation near bedtime. Use relaxation and meditation exercises at bedtime.:The amount of sleep required by the average person is usually thirty minutes more.");
                examples.add("Setting realistic priorities helps to control anxiety.:There's only twenty-four hours in a day.");
                exercise.setExamples( examples );

                // Topic titles for the advice above.
                steps = new ArrayList<String>();
                // The titles are kept in a separate list, so their count has to stay equal to the
                // nine examples above for every example to have a title at the same position.
                steps.add( "Alcohol" );
                steps.add( "Avoidance" );
                steps.add( "Brainpower" );
                steps.add( "Exercise" );
                steps.add( "Kindness" );
                steps.add( "Relationship" );
                steps.add( "Time" );
                steps.add( "Sleep" );
                steps.add( "Work" );
                exercise.setSteps( steps );

                // Related items for this one.
                relatedItems = new ArrayList<ToolItem>();
                relatedItems.add(ITEM_CALM_BREATHING);
                relatedItems.add( ITEM_PICTURE_PEACE);
                exercise.setRelatedItems( relatedItems );

                break;



            // The notes are eleven questions, each on its own paragraph, and the advice joins its
            // two sentences with a single "\n".
            case ITEM_LOOKING_AFTER_ME:
                exercise.setCategory( TYPE_HEALTH_AND_ANXIETY );
                exercise.setMenuType( MENU_TYPE_TEXT_ONLY );
                exercise.setTimeLimit( MINUTE_ONE_TO_FIVE );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL );
                exercise.setLevel( LEVEL_THREE );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "Accept rather than criticise your answers.\n" +
                        "Use your answers to think about changes you could make.";

                notes = "Do I have realistic expectations of myself?\n" +
                        "\nDo I try and see things in perspective?\n" +
                        "\nCan I be optimistic as well as pessimistic?\n" +
                        "\nCan I admit I'm wrong,sometimes?\n" +
                        "\nDo I give myself a fair trial over mistakes?\n" +
                        "\nCan I be flexible?\n" +
                        "\nDo I share my worries with others?\n" +
                        "\nDo I look after myself, physically and mentally?\n" +
                        "\nHave I got interests or activities that I enjoy?\n" +
                        "\nDo I take action as well as thinking about things?\n" +
                        "\nAm I grateful for the small things in life?";
                break;



            // The notes ask for 10 minutes of recording and at least two rounds of
            // record-and-listen, so the talking alone takes at least 20 minutes. That fits the
            // MINUTE_TWENTY_TO_THIRTY limit set here. The steps are numbered by hand from 1 to 6
            // and use <br> breaks and a <u> tag.
            case ITEM_MYSTICAL_MONITOR:
                exercise.setCategory( TYPE_HEALTH_AND_ANXIETY  );
                exercise.setMenuType( MENU_TYPE_TOOL );
                exercise.setTimeLimit( MINUTE_TWENTY_TO_THIRTY );
                exercise.setRating( RATING_ZERO );
                exercise.setSideMenuItem( SIDE_MENU_TOOL );
                exercise.setLevel( LEVEL_THREE );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "Will probably become more useful as you start to manage your anxiety.";
                notes = "1. Find a quiet place where you won't be disturbed.<br><br>" +
                        "2. Using the audio recorder, talk about yourself and your life for 10 minutes.<br><br>" +
                        "3. Listen to the playback and think about what you've heard.<br><br>" +
                        "4. Repeat steps 2 to 3 <u>at least once</u>.<br><br>" +
                        "5. What have you learnt?<br><br>" +
                        "6. How can you use this in your life?";
                break;



            // The small-steps items never call setSideMenuItem, and neither do the Working-with-SAM
            // items further down, so that field keeps whatever Exercise starts with.
            case ITEM_TAKE_SMALL_STEPS:
                // All eight small-steps cases use MENU_TYPE_TEXT_PLUS. Only these and the
                // Working-with-SAM cases set that menu type, and only these set
                // TYPE_TAKING_SMALL_STEPS as their category.
                exercise.setCategory( TYPE_TAKING_SMALL_STEPS );
                exercise.setMenuType( MENU_TYPE_TEXT_PLUS );
                exercise.setTimeLimit( MINUTE_ONE_TO_FIVE );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_ONE );
                exercise.setThemeColor( COLOR_PURPLE );
                // All eight small-steps cases assign this same advice string, so each one's own
                // content is in its notes.
                advice = "Study the information before taking action.";
                notes = "Reducing your anxiety involves getting used to situations that make you anxious.\n" +
                        "\nYou will need to do this one small step at a time, with lots of practice.\n" +
                        "\nDon't expect a quick fix.";
                break;



            // Its notes ask for an anxiety score on a scale of 0 to 100 taken before and after a
            // situation. For example, a score of 60 before and 40 after would show a drop of 20.
            // The score itself is not stored by this code.
            case ITEM_GET_STARTED:
                exercise.setCategory( TYPE_TAKING_SMALL_STEPS );
                exercise.setMenuType( MENU_TYPE_TEXT_PLUS );
                exercise.setTimeLimit( MINUTE_ONE_TO_FIVE );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_ONE );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "Study the information before taking action.";
                notes = "To get started, think of a situation that makes you slightly anxious and which happens fairly often.\n" +
                        "\nRecord your level of anxiety (0-100) before and after being in this situation.\n" +
                        "\nRepeat this exercise with other low-anxiety situations.";
                break;



            // Continues the sequence started by ITEM_GET_STARTED: the notes build on the list of
            // low-anxiety situations from that item and move on to slightly harder ones.
            case ITEM_BUILD_CONFIDENCE:
                exercise.setCategory( TYPE_TAKING_SMALL_STEPS );
                exercise.setMenuType( MENU_TYPE_TEXT_PLUS );
                exercise.setTimeLimit( MINUTE_ONE_TO_FIVE );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_ONE );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "Study the information before taking action.";
                notes = "You now have a target list of low-anxiety situations where you can try out self-help options for managing anxiety.\n" +
                        "\nWhen you feel more confident about these situations, try something that makes you a bit more anxious.\n" +
                        "\nAnd so on, with lots of practice.\n" +
                        "\nBut don't rush to the next level till you're ready for it.";
                break;



            // A short story item with MINUTE_ONE, the shortest time limit among the small-steps
            // cases, together with ITEM_YOU_CAN_DO_IT.
            case ITEM_GET_SLAP:
                exercise.setCategory( TYPE_TAKING_SMALL_STEPS );
                exercise.setMenuType( MENU_TYPE_TEXT_PLUS );
                exercise.setTimeLimit( MINUTE_ONE );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_ONE );
                exercise.setThemeColor( COLOR_PURPLE );
                advice = "Study the information before taking action.";
                notes = "As a young student, a famous psychologist was anxious about asking girls for a date.\n" +
                        "\nTo overcome his anxiety, he resolved to ask 100 girls for a date.\n" +
                        "\nHe didn't get any dates.\n" +
                        "\nHe did get a slap.\n" +
                        "\nBut he got over his dating anxiety.";
                break;



            // Its notes are a seven-line visualisation sequence. ITEM_GROUND_YOURSELF_1 lists this
            // item as related.
            case ITEM_IMAGINE_IT:
                exercise.setCategory( TYPE_TAKING_SMALL_STEPS  );
                exercise.setMenuType( MENU_TYPE_TEXT_PLUS );
                exercise.setTimeLimit( MINUTE_FIVE );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_TWO );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "Study the information before taking action.";
                notes = "Add this to your self-help options:\n" +
                        "\nThink of a situation that makes you moderately anxious.\n" +
                        "\nSpend a few minutes imagining it in detail – colours, sounds, smells...\n" +
                        "\nImagine being there and feeling calm.\n" +
                        "\nImagine how you would look, move and speak.\n" +
                        "\nUse a relaxation exercise if it helps.\n" +
                        "\nPractice this visualisation to prepare for the real thing.";
                break;



            // Both related items are shared-branch constants, so following either link builds an
            // Exercise with MENU_TYPE_MAIN and empty texts. Its notes, in turn, point the reader
            // back to the information and thinking sections.
            case ITEM_EXPERIMENT:
                exercise.setCategory( TYPE_TAKING_SMALL_STEPS );
                exercise.setMenuType( MENU_TYPE_TEXT_PLUS );
                exercise.setTimeLimit( MINUTE_ONE_TO_FIVE );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_THREE );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "Study the information before taking action.";
                notes = "Following the guidance above, try out the self-help options on SAM, and any others that you discover.\n" +
                        "\nFind out which ones work for you and practice them whenever you can.\n" +
                        "\nRe-read the Reflections on 'Information about anxiety' and 'Thinking and Anxiety'.\n" +
                        "\nCheck out how they apply to your work on anxiety.";


                relatedItems = new ArrayList<ToolItem>();
                relatedItems.add( ITEM_THINKING_AND_ANXIETY );
                relatedItems.add( ITEM_INFORMATION_ABOUT_ANXIETY );
                exercise.setRelatedItems( relatedItems );

                break;



            // Notes quote three reminders, each in single quotes on its own paragraph, followed by
            // a closing question.
            case ITEM_YOU_CAN_DO_IT:
                exercise.setCategory( TYPE_TAKING_SMALL_STEPS );
                exercise.setMenuType( MENU_TYPE_TEXT_PLUS );
                exercise.setTimeLimit( MINUTE_ONE );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_THREE );
                exercise.setThemeColor( COLOR_PURPLE );

                advice = "Study the information before taking action.";
                notes = "In a survey of people recovering from anxiety, they found it most useful to remind themselves that:\n" +
                        "\n'I am not crazy and I will not go crazy.'\n" +
                        "\n'My problem is very common. Many people live with it. I am not alone.'\n" +
                        "\n'The power to heal myself is within me. I can do it.'\n" +
                        "\nWhat would be helpful to say to yourself while you are learning to manage your anxiety?";
                break;



            // Its notes are an HTML list of eight points, each ending in <br> inside its <li>, so
            // the text depends on HTML display for its bullets.
            case ITEM_CHECKLIST:
                exercise.setCategory( TYPE_TAKING_SMALL_STEPS );
                exercise.setMenuType( MENU_TYPE_TEXT_PLUS );
                exercise.setTimeLimit( MINUTE_ONE_TO_FIVE );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_THREE );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "Study the information before taking action.";
                notes = "<ul><li>Start with low-anxiety situations<br></li>" +
                        "<li>Study anxiety responses<br></li>" +
                        "<li>Practice self-help skills<br></li>" +
                        "<li>Progress to slightly more anxious situations<br></li>" +
                        "<li>Record anxiety levels before and after<br></li>" +
                        "<li>Explore what works best<br></li>" +
                        "<li>Recognise progress<br></li>" +
                        "<li>Go slowly<br></li>" +
                        "</ul>";
                break;



            // Sets no category, and getItemsForSection never lists it, so it is reached by id or
            // by a direct buildItem call. findItemById tests it first. Its advice stays empty.
            case ITEM_READ_THIS_TWICE:
                // A plain text item at LEVEL_TWO with SIDE_MENU_TOOL and neither lists nor related
                // items.
                exercise.setMenuType( MENU_TYPE_TEXT_ONLY );
                exercise.setTimeLimit( MINUTE_FIVE_TO_TEN );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_TWO );
                exercise.setThemeColor( COLOR_PURPLE );
                exercise.setSideMenuItem( SIDE_MENU_TOOL );
                advice = "";
                // The notes end with a trailing "\n", so the displayed text finishes with an empty
                // line.
                notes = "Panic is an intense form of anxiety which is a normal response to stress. " +
                        "Rightly or wrongly, my brain senses a threat to my health and wellbeing.\n" +
                        "\nThese panicky feelings are uncomfortable but they will gradually subside.\n";
                break;



            // All Working-with-SAM items share MINUTE_OPEN, LEVEL_ZERO, COLOR_GREEN and an empty
            // advice. Their content is the notes alone.
            case ITEM_WORKING_WHATS_IT_FOR:
                // Notes hold a long text of numbered conditions and support contacts. It uses "\t"
                // to separate labels from values and numbers from their items, so those gaps
                // depend on how tabs are displayed. No lists or related items are set, and
                // everything sits in the single notes string.
                exercise.setCategory( TYPE_WORKING_WITH_SAM );
                exercise.setMenuType( MENU_TYPE_TEXT_PLUS );
                exercise.setTimeLimit( MINUTE_OPEN );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_ZERO );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "";
                notes = "Use SAM to:\nObserve how anxiety affects you\nover time;\n" +
                        "\nLearn how thinking and lifestyle can contribute to anxiety;\n" +
                        "\nIdentify situations where you want to reduce anxiety;\n" +
                        "\nPractice self-help options for managing anxiety.\n" +
                        "\nSocial Cloud:  Advisory conditions of use\n" +
                        "\n1.\tThe Social Cloud is intended for users of SAM to share support and guidance about managing anxiety.\n" +
                        "\n2.\tPlease try not to use the Social Cloud for sharing personal concerns that are NOT related to learning to manage your anxiety.\n" +
                        "\n3.\tFor other mental health and wellbeing concerns, you may wish to consider using an alternative option, such as those listed below.\n" +
                        "\n4.\tYou are requested to use the Social Cloud responsibly and with regard for the wellbeing of other users.\n" +
                        "\n5.\tIf you are concerned about the wellbeing of another user, you may wish to advise them to seek help from one of the sources listed below.\n" +
                        "\nAlternative sources of support\n" +
                        "\nYour medical doctor, physician or other health adviser.\nA counsellor or psychotherapist.\nA friend or family member who you trust.\n" +
                        "\nIn the UK\n" +
                        "\nSamaritans:  A charity which offers confidential, non-judgmental emotional support, 24 hours a day, to anyone experiencing feelings of distress or despair, including those which could lead to suicide.\n" +
                        "Tel:\t08457 90 90 90\n" +
                        "1850 60 90 90 (Republic of Ireland)\n" +
                        "Email: jo@samaritans.org\n" +
                        "For more information, visit www.samaritans.org\n" +
                        "\nPapyrus:  A charity committed to suicide prevention, focussing predominately on the emotional well-being of children and young adults. www.papyrus-uk.org\n" +
                        "\nStudents against depression / Self-harm and suicide pages:\nstudentsagainstdepression.org/get-support/check-suicide-and-self-harm/\n" +
                        "\nIn the US\nNational Suicide Prevention Lifeline:\n1-800-273-8255\nNationalEatingDisorders.org:\nReferral helpline:\t1-800-931-2237\nNational Eating Disorder Association.\nHotline: 1-800-931-2237.\nSAMHSA National Helpline:\n1-800-662-HELP (4357)\n" +
                        "\nFor substance abuse or mental health issues.\n" +
                        "\nWorldwide, a list of suicide prevention hotlines can be found at\nBefrienders: www.befrienders.org\nInternational Association for Suicide Prevention: www.iasp.info/resources/Crisis_Centres";
                break;



            // Notes only, four paragraphs, with the quotation kept inside escaped double quotes.
            case ITEM_WORKING_WHAT_FREUD_SAID:
                exercise.setCategory( TYPE_WORKING_WITH_SAM );
                exercise.setMenuType( MENU_TYPE_TEXT_PLUS );
                exercise.setTimeLimit( MINUTE_OPEN );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_ZERO );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "";
                notes = "Freud (1895) wrote that the aim of psychological therapy is to:\n" +
                        "\n\"Transform neurotic misery into common unhappiness.\"\n" +
                        "\nDon't expect to become completely free of anxiety, with or without the app.\n" +
                        "\nAim for improvement in how you manage your anxieties in daily life.";
                break;



            // Notes only. The 66 days in the text are part of the message and are not used as a
            // time value; the time limit here is MINUTE_OPEN like the other Working items.
            case ITEM_WORKING_TIME_AND_PRACTICE:
                exercise.setCategory( TYPE_WORKING_WITH_SAM );
                exercise.setMenuType( MENU_TYPE_TEXT_PLUS );
                exercise.setTimeLimit( MINUTE_OPEN );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_ZERO );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "";
                notes = "Take time to think about and to practice the self-help options.\n" +
                        "\nA recent study found that, on average, people took 66 days to establish a new habit.\n" +
                        "\nAppreciate small improvements in how you manage your anxiety.";
                break;



            // Notes only, with a four-line list of suggestions separated by blank lines.
            case ITEM_WORKING_GET_PERSONAL:
                exercise.setCategory( TYPE_WORKING_WITH_SAM );
                exercise.setMenuType( MENU_TYPE_TEXT_PLUS );
                exercise.setTimeLimit( MINUTE_OPEN );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_ZERO );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "";
                notes = "This app is for you, so adapt it to what suits you best.\n" +
                        "\nFor example:\nUse photos of people, places and things you like as backgrounds.\n" +
                        "\nDownload your music to go with the exercises.\n" +
                        "\nStart your own collection of self-help information and advice.";
                break;



            // The last question ends with "\n" and the next piece starts with "\n\n", so three
            // newlines in a row leave a wider gap before the final sentence than between the
            // questions.
            case ITEM_WORKING_USING_ANXIETY_PROFILE:
                exercise.setCategory( TYPE_WORKING_WITH_SAM );
                exercise.setMenuType( MENU_TYPE_TEXT_PLUS );
                exercise.setTimeLimit( MINUTE_OPEN );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_ZERO );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "";
                notes = "Study your Anxiety tracker and ask yourself:\n" +
                        "\nOn which of the four anxiety factors do\nI score high and low?\n" +
                        "\nWhat is my usual range of scores for each anxiety factor?\n" +
                        "\nWhich anxiety factors concern me most?\n" +
                        "\nWhat methods do I already use for managing anxiety?\n" +
                        "\n\nThink about your answers when trying out the self-help options.";
                break;



            // Notes only, three paragraphs describing two example users and their tracker scores.
            case ITEM_WORKING_EXAMPLES:
                exercise.setCategory( TYPE_WORKING_WITH_SAM );
                exercise.setMenuType( MENU_TYPE_TEXT_PLUS );
                exercise.setTimeLimit( MINUTE_OPEN );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_ZERO );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "";
                notes = "When he is anxious, Joe suffers unpleasant physical sensations such as shaking and breathlessness, recording a high score on his Anxiety tracker.  He is practicing methods of physical relaxation to reduce these sensations.\n" +
                        "\nKim's Anxiety tracker shows a high score for her worrying thoughts about particular events or situations. She is studying the information on thinking and anxiety and trying out methods of mental relaxation.\n" +
                        "\nBoth Joe and Kim are aiming to reduce their anxiety to a level that they can tolerate and that does not interfere with their daily life.";
                break;



            // Notes only, an introductory line followed by four uses, each on its own paragraph.
            case ITEM_WORKING_THINGS_MAKE_ANXIOUS:
                exercise.setCategory( TYPE_WORKING_WITH_SAM );
                exercise.setMenuType( MENU_TYPE_TEXT_PLUS );
                exercise.setTimeLimit( MINUTE_OPEN );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_ZERO );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "";
                notes = "Use this list with the calendar to:\n" +
                        "\nRecognise situations that you can manage;\n" +
                        "\nIdentify anxious situations to prepare for;\n" +
                        "\nSet reminders to practice anxiety management skills;\n" +
                        "\nSet reminders to take a break and do something you enjoy.";
                break;



            // Notes only, and like ITEM_READ_THIS_TWICE the text ends with a trailing "\n".
            case ITEM_WORKING_ARE_YOU_THINKER_OR_DOER:
                exercise.setCategory( TYPE_WORKING_WITH_SAM );
                exercise.setMenuType( MENU_TYPE_TEXT_PLUS );
                exercise.setTimeLimit( MINUTE_OPEN );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_ZERO );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "";
                notes = "Sometimes it's helpful to have clear tasks and be more action-oriented.\n" +
                        "\nSometimes it's helpful to explore ideas and be more reflective.\n" +
                        "\nSAM provides a mix of Action and Reflection options.\n";
                break;



            case ITEM_WORKING_HOW_HARD_CAN_IT_BE:
                exercise.setCategory( TYPE_WORKING_WITH_SAM );
                exercise.setMenuType( MENU_TYPE_TEXT_PLUS );
                exercise.setTimeLimit( MINUTE_OPEN );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_ZERO );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "";
                // Every self-help item above passes LEVEL_ONE, LEVEL_TWO or LEVEL_THREE to
                // setLevel, matching the three levels named in this text. The Working-with-SAM
                // items and the shared branch use LEVEL_ZERO.
                notes = "Each self-help option has a Learning Level of 1, 2 or 3.\n";
                break;



            // Its notes are an HTML list of seven points, built like the ITEM_CHECKLIST list, and
            // it is the last item in the TYPE_WORKING_WITH_SAM list.
            case ITEM_WORKING_SAM_SUMMARY:
                exercise.setCategory( TYPE_WORKING_WITH_SAM );
                exercise.setMenuType( MENU_TYPE_TEXT_PLUS );
                exercise.setTimeLimit( MINUTE_OPEN );
                exercise.setRating( RATING_ZERO );
                exercise.setLevel( LEVEL_ZERO );
                exercise.setThemeColor( COLOR_GREEN );
                advice = "";
                notes = "<ul><li>Review your anxiety profile<br></li>" +
                        "<li>List what makes you anxious<br></li>" +
                        "<li>Try out the self-help options<br></li>" +
                        "<li>Share self-help tips in the social cloud<br></li>" +
                        "<li>See what works for you<br></li>" +
                        "<li>Build your personal anxiety management toolkit<br></li>" +
                        "<li>Practice, practice, practice.<br></li>" +
                        "</ul>";
                break;



            // These four share one branch: MENU_TYPE_MAIN, MINUTE_NONE, COLOR_NONE and empty
            // texts, with no category or side menu item set. Other cases list them as related items,
            // and findItemById does not test them.
            case ITEM_HOWS_MY_ANXIETY_RIGHT_NOW:
            case ITEM_THINKING_AND_ANXIETY:
            case ITEM_INFORMATION_ABOUT_ANXIETY:
            case ITEM_SOCIAL_CLOUD:
                // No list is set here either, so following one of these items as a related link
                // gives an Exercise that carries only its item, menu type, time limit, rating,
                // level and colour.
                exercise.setMenuType( MENU_TYPE_MAIN );
                exercise.setTimeLimit( MINUTE_NONE );
                exercise.setRating(RATING_ZERO);
                exercise.setLevel( LEVEL_ZERO );
                exercise.setThemeColor( COLOR_NONE );
                advice = "";
                notes = "";
                break;


            default:
                // Other items carry only their item, without texts.
                return exercise;

        }





        // Reached only by the listed cases. The default branch has already returned, so it never
        // gets advice or notes here.
        exercise.setAdvice( advice );
        // Both setters run once per listed case, after the switch, so a case only needs to assign
        // the local variables.
        exercise.setNotes(notes );

        return exercise;
    }


    /**
     * Returns a new list of freshly built Exercises for one section, in the order they are added
     * below. The list is declared raw in the signature but only ever holds Exercise objects.
     * Outside TYPE_HELP_FOR_ANXIETY_NOW, every item listed under a section sets that same section
     * as its category in buildItem. A null sectionType makes the switch throw NullPointerException
     * before anything is built.
     */
    public static ArrayList getItemsForSection( SectionType sectionType ) {
        // Created before the switch so that a section with no case still gets an empty list back,
        // never null.
        ArrayList<Exercise> items = new ArrayList<Exercise>();

        switch ( sectionType ) {

            case TYPE_INFORMATION_ABOUT_ANXIETY:

                // The four information items are built in the order they should be read, from what
                // anxiety is to the biases in anxious thinking.
                items.add( buildItem( ITEM_WHAT_IS_ANXIETY));

                items.add( buildItem( ITEM_SYMPTOMS_OF_ANXIETY));

                items.add( buildItem( ITEM_CYCLE_OF_ANXIETY));

                items.add( buildItem( ITEM_YOU_ARE_BIASED));

                break;



            case TYPE_THINKING_AND_ANXIETY:
                // Six thinking items. ITEM_POSITIVITY_PRACTICE is the only MENU_TYPE_TOOL item
                // among them; the rest are text only.
                items.add( buildItem( ITEM_HOW_YOU_THINK));

                items.add( buildItem( ITEM_EXAMPLES_ANXIOUS_THINKING));

                items.add( buildItem( ITEM_QUESTION_YOUR_THOUGHTS));

                items.add( buildItem( ITEM_POSITIVITY_PRACTICE ));

                items.add( buildItem( ITEM_FOCUSING_ILLUSION));

                items.add( buildItem( ITEM_CHANGE_FOCUS));

                break;



            case TYPE_HEALTH_AND_ANXIETY:

                // Four health items, built fresh on each call, so two calls for this section
                // return separate Exercise objects with equal contents.
                items.add( buildItem( ITEM_MAKE_ANXIETY_WORSE ));

                items.add( buildItem( ITEM_ANXIETY_AND ));

                items.add( buildItem( ITEM_LOOKING_AFTER_ME));

                items.add( buildItem( ITEM_MYSTICAL_MONITOR));

                break;



            case TYPE_TAKING_SMALL_STEPS:

                // Eight small-steps items in a fixed order that follows their notes, from getting
                // started to building confidence to the closing checklist.
                items.add( buildItem( ITEM_TAKE_SMALL_STEPS));

                items.add( buildItem( ITEM_GET_STARTED));

                items.add( buildItem( ITEM_BUILD_CONFIDENCE));

                items.add( buildItem( ITEM_GET_SLAP));

                items.add( buildItem( ITEM_IMAGINE_IT));

                items.add( buildItem( ITEM_EXPERIMENT));

                items.add( buildItem( ITEM_YOU_CAN_DO_IT));

                items.add( buildItem( ITEM_CHECKLIST));

                break;



            case TYPE_RELAXATION_PHYSICAL:

                // Five physical relaxation items. ITEM_CALM_BREATHING is built again under
                // TYPE_HELP_FOR_ANXIETY_NOW, so changing its case in buildItem changes both
                // sections.
                items.add( buildItem( ITEM_CALM_BREATHING));

                items.add( buildItem( ITEM_MUSCLE_RELAXATION_1));

                items.add( buildItem( ITEM_MUSCLE_RELAXATION_2));

                items.add( buildItem( ITEM_GROUND_YOURSELF_1));

                items.add( buildItem( ITEM_GROUND_YOURSELF_2));

                break;



            case TYPE_RELAXATION_MENTAL:
                // Six mental relaxation items. ITEM_PICTURE_PEACE also appears under
                // TYPE_HELP_FOR_ANXIETY_NOW.
                items.add( buildItem( ITEM_WORRY_HALF_HOUR));
                items.add( buildItem( ITEM_PICTURE_PEACE));
                items.add( buildItem( ITEM_ITS_ONLY_THOUGHT));
                items.add( buildItem( ITEM_WORRY_SHARED));
                items.add( buildItem( ITEM_SIMPLE_MEDITATION));
                items.add( buildItem( ITEM_STOP_THAT_THOUGHT));
                break;



            case TYPE_WORKING_WITH_SAM:

                // All ten Working-with-SAM items, in the same order as their cases in buildItem.
                items.add( buildItem( ITEM_WORKING_WHATS_IT_FOR ));

                items.add( buildItem( ITEM_WORKING_WHAT_FREUD_SAID ));

                items.add( buildItem( ITEM_WORKING_TIME_AND_PRACTICE ));

                items.add( buildItem( ITEM_WORKING_GET_PERSONAL ));

                items.add( buildItem( ITEM_WORKING_USING_ANXIETY_PROFILE ));

                items.add( buildItem( ITEM_WORKING_EXAMPLES ));

                items.add( buildItem( ITEM_WORKING_THINGS_MAKE_ANXIOUS));

                items.add( buildItem( ITEM_WORKING_ARE_YOU_THINKER_OR_DOER ));

                items.add( buildItem( ITEM_WORKING_HOW_HARD_CAN_IT_BE ));

                items.add( buildItem( ITEM_WORKING_SAM_SUMMARY ));

                break;



            case TYPE_HELP_FOR_ANXIETY_NOW:
                // This section has no category of its own: its three items keep the categories
                // their cases set, physical relaxation, mental relaxation and thinking, so their
                // category does not equal the requested section. Each is a new Exercise separate
                // from the one built for its home section.
                items.add( buildItem( ITEM_CALM_BREATHING));
                items.add( buildItem( ITEM_PICTURE_PEACE));
                items.add( buildItem( ITEM_CHANGE_FOCUS));
                break;


            // Any other section falls through to here and gets an empty list.
            default:
                break;

        }



        // Callers own the returned list and its Exercises; the next call builds new ones, so
        // changes to these do not carry over.
        return items;
    }

}
