package com.seltavia.myoxygen.content;

/**
 * Type of a thought record
 */
public enum ThoughtType {

    /**
     * Positive thought
     */
    THOUGHT_POSITIVE,
    /**
     * Negative thought
     */
    THOUGHT_NEGATIVE,
    /**
     * Thought is blank
     */
    THOUGHT_BLANK

}
