package com.seltavia.myoxygen.content;

import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.constants.SendResult;

/**
 * Data element for a stored exercise section entry
 */
public class MenuEntry {

    /**
     * Unique exercise entry id.
     */
    private int id;

    /**
     * Unique exercise section id.
     */
    private int techniqueId;
    /**
     * Exercise post id
     */
    private int postId;
    /**
     * The score assigned by user to an exercise section.
     */
    private int rate;

    /**
     * Last date and time the user accessed the section.
     */
    private long lastAccessed;

    /**
     * Date and time the user assigned a rate to a section.
     */
    private long rateDate;

    /**
     * Flag set when the item is in the toolkit.
     */
    private boolean toolkit;


    /**
     * State of the request sent.
     */
    private PostState requestState;

    /**
     * When request response completes indicate if transaction was successful or failed.
     */
    private SendResult responseResult;

    /**
     * Getter method
     * @return TechniqueId exercise section id.
     */
    public int getTechniqueId() {
        // MenuDataDao finds and updates rows by this id, not by the entry id.
        return this.techniqueId;
    }

    /**
     * Setter method
     * @param entryId value for the entry id
     */
    public void setId(final int entryId) {
        // Matches the _id column and is set only when an entry is read back; insertEntry does not
        // write it.
        this.id = entryId;
    }
    /**
     * Setter method
     * @param state initial value for the RequestState
     */
    public void setRequestState(final PostState state) {
        // Must be non-null before the entry is inserted or updated, since MenuDataDao calls
        // getCode on it.
        this.requestState = state;
    }

    /**
     * Setter method
     * @param flag initial value for setting InToolkit
     */
    public void setToolkit(final boolean flag) {
        // Persisted as 1 for true and 0 for false.
        this.toolkit = flag;
    }

    /**
     * Setter method
     * @param result initial value for setting ResponseResult
     */
    public void setResponseResult(final SendResult result) {
        // Must be non-null before the entry is inserted or updated, since MenuDataDao calls
        // getValue on it.
        this.responseResult = result;
    }

    /**
     * Setter method
     * @param date rated date and time for the exercise section
     */
    public void setRateDate(final long date) {
        this.rateDate = date;
    }

    /**
     * Getter method
     * @return postId unique exercise post id.
     */
    public int getPostId() {
        return postId;
    }

    /**
     * Setter method
     * @param sectionId exercise id for the section
     */
    public void setTechniqueId(final int sectionId) {
        this.techniqueId = sectionId;
    }

    /**
     * Setter method
     * @param date date and time last accessed for the exercise section
     */
    public void setLastAccessed(final long date) {
        this.lastAccessed = date;
    }

    /**
     * Getter method
     * @return Rating from the user for the exercise section.
     */
    public int getRate() {
        return this.rate;
    }

    /**
     * Setter method
     * @param postId unique exercise post id
     */
    public void setPostId(final int postId) {
        this.postId = postId;
    }

    /**
     * Getter method
     * @return RateDate the date time value the rating was assigned.
     */
    public long getRateDate() {
        return this.rateDate;
    }

    /**
     * Setter method
     * @param value score to assign to the exercise section.
     */
    public void setRate(final int value) {
        // No range check here; values matching no Rating constant later become RATING_ZERO in
        // Exercise.setRating.
        this.rate = value;
    }

    /**
     * Getter method
     * @return LastAccessed the date time value the section was last accessed.
     */
    public long getLastAccessed() {
        return this.lastAccessed;
    }

    /**
     * Getter method
     * @return toolkit flag indicating whether the item is in the toolkit.
     */
    public boolean isToolkit() {
        return this.toolkit;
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
        return this.responseResult;
    }
}
