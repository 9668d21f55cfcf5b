package com.seltavia.myoxygen.content;

import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.constants.SendResult;

import java.io.Serializable;

/**
 * An anxiety record: a rating record (no title) or a thing that makes the user anxious (with a title).
 */
public class TechniqueInfo implements Serializable {

    /**
     * Record id.
     */
    private int id;

    /**
     * Rating of avoidance.
     */
    private int avoidance;

    /**
     * The server's id of the record, 0 until it is uploaded.
     */
    private int profileGuid;

    /**
     * Rating of worrying thoughts.
     */
    private int worry;

    /**
     * The thing that makes the user anxious; null for a rating record.
     */
    private String title;

    /**
     * Rating of unpleasant sensations.
     */
    private int sensation;

    /**
     * The user's note.
     */
    private String note;

    /**
     * The reminder date, as text.
     */
    private String reminderDate;

    /**
     * Time of the last update, epoch milliseconds as text.
     */
    private String updated;

    /**
     * Rating of feelings of anxiety or tension.
     */
    private int feeling;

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
     * @return record id.
     */
    public int getId() {
        // Held in a Serializable class, so every field type, PostState and SendResult included,
        // must stay serializable for instances to be serialized.
        return this.id;
    }

    /**
     * Rating of avoidance.
     */
    public int getAvoidance() {
        return avoidance;
    }

    /**
     * Setter method
     * @param recordId value for the record id
     */
    public void setId(final int recordId) {
        this.id = recordId;
    }

    /**
     * No range check is made; any int is kept as given.
     */
    public void setAvoidance(final int value) {
        this.avoidance = value;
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
     * @param value the thing that makes the user anxious, or null
     */
    public void setTitle(final String value) {
        this.title = value;
    }

    /**
     * Getter method
     * @return the server's id of the record, 0 until it is uploaded
     */
    public int getProfileGuid() {
        return profileGuid;
    }

    /**
     * Setter method
     * @param value the server's id of the record
     */
    public void setProfileGuid(final int value) {
        this.profileGuid = value;
    }

    /**
     * Setter method
     * @param text the user's note
     */
    public void setNote(final String text) {
        this.note = text;
    }

    /**
     * Getter method
     * @return the thing that makes the user anxious, or null for a rating record
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Setter method
     * @param value rating of feelings of anxiety or tension
     */
    public void setFeeling(final int value) {
        // Stored as given, with no check for zero or negative values.
        this.feeling = value;
    }

    /**
     * Setter method
     * @param text the reminder date, as text
     */
    public void setReminderDate(final String text) {
        this.reminderDate = text;
    }

    /**
     * Getter method
     * @return the user's note
     */
    public String getNote() {
        return this.note;
    }

    /**
     * Setter method
     * @param value rating of worrying thoughts
     */
    public void setWorry(final int value) {
        this.worry = value;
    }

    /**
     * Setter method
     * @param text time of the last update, epoch milliseconds as text
     */
    public void setUpdated(final String text) {
        this.updated = text;
    }

    /**
     * Getter method
     * @return the reminder date, as text
     */
    public String getReminderDate() {
        return this.reminderDate;
    }

    /**
     * Setter method
     * @param value rating of unpleasant sensations
     */
    public void setSensation(final int value) {
        this.sensation = value;
    }

    /**
     * Getter method
     * @return time of the last update, epoch milliseconds as text
     */
    public String getUpdated() {
        return this.updated;
    }

    /**
     * Getter method
     * @return rating of feelings of anxiety or tension
     */
    public int getFeeling() {
        return this.feeling;
    }

    /**
     * Getter method
     * @return rating of worrying thoughts
     */
    public int getWorry() {
        return this.worry;
    }

    /**
     * Getter method
     * @return rating of unpleasant sensations
     */
    public int getSensation() {
        return this.sensation;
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
