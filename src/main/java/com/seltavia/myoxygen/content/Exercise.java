package com.seltavia.myoxygen.content;

import com.seltavia.myoxygen.constants.AnxietyLevel;
import com.seltavia.myoxygen.constants.MenuType;
import com.seltavia.myoxygen.constants.Rating;
import com.seltavia.myoxygen.constants.SectionType;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.constants.ThemeColor;
import com.seltavia.myoxygen.constants.TimeLimit;
import com.seltavia.myoxygen.constants.ToolItem;

import java.util.ArrayList;

/**
 * Representation of an exercise item.
 */
public class Exercise {

    /**
     * The time limit for the technique.
     */
    private TimeLimit reason;

    /**
     * The anxiety level for this technique.
     */
    private AnxietyLevel goal;

    /**
     * The section type of the technique.
     */
    private SectionType category;

    /**
     * The text to display in the section header.
     */
    private String name;

    /**
     * The rating specifying the helpfulness of this item.
     */
    private Rating rating;

    /**
     * The colour used to represent the outcome rating for the section.
     */
    private ThemeColor outcome;

    /**
     * A short description for the section.
     */
    private String notes;

    /**
     * The type of situation for the section.
     */
    private MenuType situation;

    /**
     * The feeling item for the section.
     */
    private ToolItem feeling;

    /**
     * The behaviour item for the section.
     */
    private SideMenuItem behaviour;

    /**
     * The list of steps for the section.
     */
    private ArrayList steps;

    /**
     * The list of examples for the section.
     */
    private ArrayList examples;

    /**
     * The list of questions for the section.
     */
    private ArrayList question;

    /**
     * Constructor
     */
    public Exercise() {

    }

    /**
     * Null until setCategory is called.
     */
    public SectionType getCategory() {
        return category;
    }

    /**
     * Set exercise rating within a known range of values
     * @param value integer denoting a rating score
     */
    public void setRating(final int value) {
        // The value is compared with each constant's getValue in order from RATING_ONE to
        // RATING_FIVE, and the first match wins. Any other value, such as one above all of them or
        // a negative one, gives RATING_ZERO, so the rating is never null after this call.
        if (value == Rating.RATING_ONE.getValue()) {
            this.rating = Rating.RATING_ONE;
        } else
        if (value == Rating.RATING_TWO.getValue()) {
            this.rating = Rating.RATING_TWO;
        } else
        if (value == Rating.RATING_THREE.getValue()) {
            this.rating = Rating.RATING_THREE;
        } else
        if (value == Rating.RATING_FOUR.getValue()) {
            this.rating = Rating.RATING_FOUR;
        } else
        if (value == Rating.RATING_FIVE.getValue()) {
            this.rating = Rating.RATING_FIVE;
        } else {
            this.rating = Rating.RATING_ZERO;
        }
    }

    /**
     * Setter method
     * @param type value for the section type
     */
    public void setCategory(final SectionType type) {
        this.category = type;
    }

    /**
     * Setter method
     * @param theme colour expression for the rating
     */
    public void setOutcome(final ThemeColor theme) {
        this.outcome = theme;
    }

    /**
     * Setter method
     * @param time time limit for the section
     */
    public void setReason(final TimeLimit time) {
        this.reason = time;
    }

    /**
     * Setter method
     * @param level anxiety level for this technique
     */
    public void setGoal(final AnxietyLevel level) {
        this.goal = level;
    }

    /**
     * Setter method
     * @param expression value expressing state of feeling
     */
    public void setFeeling(final ToolItem expression) {
        this.feeling = expression;
    }

    /**
     * Setter method
     * @param menuType value identifying the type of situation
     */
    public void setSituation(final MenuType menuType) {
        this.situation = menuType;
    }

    /**
     * Setter method
     * @param score value set for the section
     */
    public void setRating(final Rating score) {
        // Unlike the int overload, this stores the value as given, null included.
        this.rating = score;
    }

    /**
     * Setter method
     * @param action value for the behaviour style
     */
    public void setBehaviour(final SideMenuItem action) {
        this.behaviour = action;
    }

    /**
     * Setter method
     * @param title value for the section heading
     */
    public void setName(final String title) {
        this.name = title;
    }

    /**
     * Setter method
     * @param speech value for brief expression
     */
    public void setNotes(final String speech) {
        this.notes = speech;
    }

    /**
     * Setter method
     * @param actions value for the steps list
     */
    public void setSteps(final ArrayList actions) {
        // The list is kept by reference, not copied, so later changes by the caller show here. Its
        // element type is unchecked.
        this.steps = actions;
    }

    /**
     * Setter method
     * @param cases value for the examples list
     */
    public void setExamples(final ArrayList cases) {
        // Kept by reference, not copied; its element type is unchecked.
        this.examples = cases;
    }

    /**
     * Setter method
     * @param questions value for the question array
     */
    public void setQuestions(final ArrayList questions) {
        // Kept by reference, not copied; getQuestions returns this same list.
        this.question = questions;
    }

    /**
     * Getter method
     * @return menuType value for a situation enum
     */
    public MenuType getSituation() {
        // Null until setSituation is called.
        return this.situation;
    }

    /**
     * Getter method
     * @return the type of feeling item
     */
    public ToolItem getFeeling() {
        return this.feeling;
    }

    /**
     * Getter method
     * @return the behaviour item
     */
    public SideMenuItem getBehaviour() {
        return this.behaviour;
    }

    /**
     * Getter method
     * @return the time limit for the section
     */
    public TimeLimit getReason() {
        return this.reason;
    }

    /**
     * Getter method
     * @return the rating from the user for helpfulness
     */
    public Rating getRating() {
        // Null only before any setRating call or after setRating with a null Rating.
        return this.rating;
    }

    /**
     * Getter method
     * @return the anxiety level for this technique
     */
    public AnxietyLevel getGoal() {
        return this.goal;
    }

    /**
     * Getter method
     * @return the colour indicating outcome status
     */
    public ThemeColor getOutcome() {
        return this.outcome;
    }

    /**
     * Getter method
     * @return the name value assigned to the section
     */
    public String getName() {
        return this.name;
    }

    /**
     * Getter method
     * @return the notes value for the section
     */
    public String getNotes() {
        return this.notes;
    }

    /**
     * Getter method
     * @return the steps value
     */
    public ArrayList getSteps() {
        // Returns the stored list itself, so changes made through it alter this exercise. It is
        // null until setSteps is called.
        return this.steps;
    }

    /**
     * Getter method
     * @return the examples array
     */
    public ArrayList getExamples() {
        // Returns the stored list itself; null until setExamples is called.
        return this.examples;
    }

    /**
     * Getter method
     * @return the questions array
     */
    public ArrayList getQuestions() {
        return this.question;
    }
}
