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
    private TimeLimit timeLimit;

    /**
     * The anxiety level for this technique.
     */
    private AnxietyLevel level;

    /**
     * The section type of the technique.
     */
    private SectionType category;

    /**
     * A one-line piece of advice, shown in the information text.
     */
    private String advice;

    /**
     * The rating specifying the helpfulness of this item.
     */
    private Rating rating;

    /**
     * The colour of the time limit shown for the section.
     */
    private ThemeColor themeColor;

    /**
     * The body text of the section.
     */
    private String notes;

    /**
     * The menu type of the section, which decides the screen it opens.
     */
    private MenuType menuType;

    /**
     * The tool item of the section.
     */
    private ToolItem toolItem;

    /**
     * The side menu shown with the section.
     */
    private SideMenuItem sideMenuItem;

    /**
     * The list of steps for the section.
     */
    private ArrayList steps;

    /**
     * The list of examples for the section.
     */
    private ArrayList examples;

    /**
     * The related items of the section, shown as links.
     */
    private ArrayList relatedItems;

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
     * @param themeColor colour of the time limit
     */
    public void setThemeColor(final ThemeColor themeColor) {
        this.themeColor = themeColor;
    }

    /**
     * Setter method
     * @param timeLimit time limit for the section
     */
    public void setTimeLimit(final TimeLimit timeLimit) {
        this.timeLimit = timeLimit;
    }

    /**
     * Setter method
     * @param level anxiety level for this technique
     */
    public void setLevel(final AnxietyLevel level) {
        this.level = level;
    }

    /**
     * Setter method
     * @param toolItem the tool item of the section
     */
    public void setToolItem(final ToolItem toolItem) {
        this.toolItem = toolItem;
    }

    /**
     * Setter method
     * @param menuType the menu type of the section
     */
    public void setMenuType(final MenuType menuType) {
        this.menuType = menuType;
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
     * @param sideMenuItem the side menu shown with the section
     */
    public void setSideMenuItem(final SideMenuItem sideMenuItem) {
        this.sideMenuItem = sideMenuItem;
    }

    /**
     * Setter method
     * @param advice one-line piece of advice
     */
    public void setAdvice(final String advice) {
        this.advice = advice;
    }

    /**
     * Setter method
     * @param notes body text of the section
     */
    public void setNotes(final String notes) {
        this.notes = notes;
    }

    /**
     * Setter method
     * @param steps value for the steps list
     */
    public void setSteps(final ArrayList steps) {
        // The list is kept by reference, not copied, so later changes by the caller show here. Its
        // element type is unchecked.
        this.steps = steps;
    }

    /**
     * Setter method
     * @param examples value for the examples list
     */
    public void setExamples(final ArrayList examples) {
        // Kept by reference, not copied; its element type is unchecked.
        this.examples = examples;
    }

    /**
     * Setter method
     * @param relatedItems the related items, as ToolItem constants
     */
    public void setRelatedItems(final ArrayList relatedItems) {
        // Kept by reference, not copied; getRelatedItems returns this same list.
        this.relatedItems = relatedItems;
    }

    /**
     * Getter method
     * @return the menu type of the section
     */
    public MenuType getMenuType() {
        // Null until setMenuType is called.
        return this.menuType;
    }

    /**
     * Getter method
     * @return the tool item of the section
     */
    public ToolItem getToolItem() {
        return this.toolItem;
    }

    /**
     * Getter method
     * @return the side menu shown with the section
     */
    public SideMenuItem getSideMenuItem() {
        return this.sideMenuItem;
    }

    /**
     * Getter method
     * @return the time limit for the section
     */
    public TimeLimit getTimeLimit() {
        return this.timeLimit;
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
    public AnxietyLevel getLevel() {
        return this.level;
    }

    /**
     * Getter method
     * @return the colour of the time limit
     */
    public ThemeColor getThemeColor() {
        return this.themeColor;
    }

    /**
     * Getter method
     * @return the one-line piece of advice for the section
     */
    public String getAdvice() {
        return this.advice;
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
     * @return the related items, as ToolItem constants
     */
    public ArrayList getRelatedItems() {
        return this.relatedItems;
    }
}
