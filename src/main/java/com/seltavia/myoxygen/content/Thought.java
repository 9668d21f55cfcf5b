package com.seltavia.myoxygen.content;

/**
 * Representation of a thought record
 */
public class Thought {

    /**
     * The type of the thought.
     */
    private ThoughtType type;

    /**
     * The text describing the thought.
     */
    private String text;

    /**
     * The waypoint of the cloud path this thought's cloud has reached.
     */
    private int count;

    /**
     * Constructor method
     */
    public Thought() {
    }

    /**
     * Getter method
     * @return the text describing the thought
     */
    public String getText() {
        // Null until setText is called.
        return text;
    }

    /**
     * Setter method
     * @param value the waypoint the thought's cloud has reached
     */
    public void setCount(final int value) {
        // No range is enforced; any int is stored.
        this.count = value;
    }

    /**
     * Setter method
     * @param value assign the type of thought
     */
    public void setType(final ThoughtType value) {
        // Null until set; THOUGHT_BLANK is a separate value from an unset type.
        this.type = value;
    }

    /**
     * Setter method
     * @param value assign the description for the thought
     */
    public void setText(final String value) {
        this.text = value;
    }

    /**
     * Getter method
     * @return the thought type
     */
    public ThoughtType getType() {
        return this.type;
    }

    /**
     * Getter method
     * @return the waypoint the thought's cloud has reached
     */
    public int getCount() {
        return this.count;
    }
}
