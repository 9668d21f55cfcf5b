package com.seltavia.myoxygen.content;

import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.constants.SendResult;

import java.io.Serializable;

/**
 * Information relating to an exercise section.
 */
public class TechniqueInfo implements Serializable {

    /**
     * Exercise section id.
     */
    private int id;

    /**
     * Exercise section position in set list
     */
    private int position;

    /**
     * Display order relative to others.
     */
    private int sortOrder;

    /**
     * Level for the section.
     */
    private int level;

    /**
     * Section title.
     */
    private String title;

    /**
     * Relative priority to others.
     */
    private int priority;

    /**
     * Brief excerpt from the body.
     */
    private String summary;

    /**
     * Main text for section.
     */
    private String body;

    /**
     * Text shown after the body text.
     */
    private String footer;

    /**
     * Time taken to complete the section
     */
    private int minutes;

    /**
     * State of the request.
     */
    private PostState requestState;

    /**
     * When request response completes indicate if transaction was successful or failed.
     */
    private SendResult responseResult;

    /**
     * Getter method
     * @return exercise section id.
     */
    public int getId() {
        // Held in a Serializable class, so every field type, PostState and SendResult included,
        // must stay serializable for instances to be serialized.
        return this.id;
    }

    /**
     * Position in the set list, kept apart from sortOrder, which gives the display order relative
     * to others.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Setter method
     * @param sectionId value for the TechniqueId
     */
    public void setId(final int sectionId) {
        this.id = sectionId;
    }

    /**
     * No range check is made; any int is kept as given.
     */
    public void setPosition(final int pos) {
        this.position = pos;
    }
    /**
     * Setter method
     * @param state initial value for the RequestState
     */
    public void setRequestState(final PostState state) {
        // Stays null until set, and getRequestState returns null before then.
        this.requestState = state;
    }

    /**
     * Setter method
     * @param result initial value for setting ResponseResult
     */
    public void setResponseResult(final SendResult result) {
        // Stays null until set, and getResponseResult returns null before then.
        this.responseResult = result;
    }

    /**
     * Setter method
     * @param value title for the section
     */
    public void setTitle(final String value) {
        this.title = value;
    }

    /**
     * Getter method
     * @return sort order for the section
     */
    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Setter method
     * @param value sort order for the section
     */
    public void setSortOrder(final int value) {
        // Not checked against position; the two values are independent.
        this.sortOrder = value;
    }

    /**
     * Setter method
     * @param text brief excerpt for the section
     */
    public void setSummary(final String text) {
        this.summary = text;
    }

    /**
     * Getter method
     * @return the title for the selected exercise section
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Setter method
     * @param value set exercise time
     */
    public void setMinutes(final int value) {
        // Stored as given, with no check for zero or negative values.
        this.minutes = value;
    }

    /**
     * Setter method
     * @param text body text containing exercise instructions
     */
    public void setBody(final String text) {
        this.body = text;
    }

    /**
     * Getter method
     * @return the brief description for the exercise section
     */
    public String getSummary() {
        return this.summary;
    }

    /**
     * Setter method
     * @param value level for the section
     */
    public void setLevel(final int value) {
        this.level = value;
    }

    /**
     * Setter method
     * @param text footer text for the section
     */
    public void setFooter(final String text) {
        this.footer = text;
    }

    /**
     * Getter method
     * @return the full description for the exercise section
     */
    public String getBody() {
        return this.body;
    }

    /**
     * Setter method
     * @param value section set priority
     */
    public void setPriority(final int value) {
        this.priority = value;
    }

    /**
     * Getter method
     * @return the footer text for the section
     */
    public String getFooter() {
        return this.footer;
    }

    /**
     * Getter method
     * @return the time for the section
     */
    public int getMinutes() {
        return this.minutes;
    }

    /**
     * Getter method
     * @return the level for the section
     */
    public int getLevel() {
        return this.level;
    }

    /**
     * Getter method
     * @return the priority for the section
     */
    public int getPriority() {
        return this.priority;
    }

    /**
     * Getter method
     * @return the state of the request.
     */
    public PostState getRequestState() {
        // Null when setRequestState was never called.
        return this.requestState;
    }

    /**
     * Getter method
     * @return the result of the response.
     */
    public SendResult getResponseResult() {
        // Null when setResponseResult was never called.
        return this.responseResult;
    }
}
