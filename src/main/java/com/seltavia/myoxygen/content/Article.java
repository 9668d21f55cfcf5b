package com.seltavia.myoxygen.content;

import android.text.Html;

import java.io.Serializable;

/**
 * Details for an article.
 */
public class Article implements Serializable {

    /**
     * The title of the article.
     */
    private String title;

    /**
     * The subtitle of the article.
     */
    private String subtitle;

    /**
     * The summary of the article.
     */
    private String summary;

    /**
     * The reference for the article.
     */
    private String reference;

    /**
     * Tags for the article.
     */
    private String[] tags;

    /**
     * The full text of the article.
     */
    private String text;

    /**
     * Order of articles in the listing for the section
     */
    private int sortKey;

    /**
     * Order of articles within the document
     */
    private int index;

    /**
     * Relative priority to others.
     */
    private int priority;

    /**
     * Highlight indicator for the listing
     */
    private boolean highlighted;

    /**
     * Star rating as a float
     */
    private float rating;

    /**
     * The number of times viewed by a user
     */
    private int viewCount;

    /**
     * Row version for updates
     */
    private int version;

    /**
     * Page number for the article
     */
    private int pageNumber;

    /**
     * Constructor
     */
    public Article() {

    }

    /**
     * Returns the plain text made by setText, not the html that was passed in.
     */
    public String getText() {
        return text;
    }

    /**
     * Stored as given, with no range check on the star value.
     */
    public void setRating(final float rating) {
        this.rating = rating;
    }
    /**
     * Setter method
     * @param index ordering value for the article within the document
     */
    public void setIndex(final int index) {
        this.index = index;
    }

    /**
     * Setter method
     * @param value html text of the article, backslashes are removed before parsing
     */
    public void setText(String value) {
        // value must not be null. Every backslash is removed first, then the html is parsed to
        // plain text, so "it\'s <b>calm</b> &amp; slow" becomes "it's calm & slow".
        value = value.replace("\\", "");
        this.text = Html.fromHtml(value).toString();
    }

    /**
     * Setter method
     * @param flag set to indicate value highlighted or not for listing
     */
    public void setHighlighted(final boolean flag) {
        this.highlighted = flag;
    }

    /**
     * Setter method
     * @param value tags for the article
     */
    public void setTags(final String[] value) {
        this.tags = value;
    }

    /**
     * Getter method
     * @return the index order for the article within the document
     */
    public int getIndex() {
        return index;
    }

    /**
     * Setter method
     * @param value page number for the article.
     */
    public void setPageNumber(final int value) {
        this.pageNumber = value;
    }

    /**
     * Unlike title, summary and text, the subtitle is stored as given, with no backslash removal
     * or html parsing.
     */
    public void setSubtitle(final String text) {
        this.subtitle = text;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Setter method
     * @param order for displaying in a listview
     */
    public void setSortKey(final int order) {
        this.sortKey = order;
    }

    /**
     * Setter method
     */
    public void setReference(final String text) {
        this.reference = text;
    }

    /**
     * Getter method
     */
    public String getReference() {
        return reference;
    }

    /**
     * Setter method
     * @param value set priority for the article
     */
    public void setPriority(final int value) {
        this.priority = value;
    }

    /**
     * Handled like setText: html must not be null, backslashes are removed, and tags and entities
     * are turned into plain text.
     */
    public void setSummary(String html) {
        html = html.replace("\\", "");
        this.summary = Html.fromHtml(html).toString();
    }

    /**
     * Getter method
     * @return the title for the article
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Setter method
     * @param value indicate how many times viewed by a user
     */
    public void setViewCount(final int value) {
        this.viewCount = value;
    }

    /**
     * Setter method
     * @param html set title from an html string
     */
    public void setTitle(final String html) {
        // html must not be null. The result is plain text, so any markup in the title is lost.
        String value = html.replace("\\", "");
        this.title = Html.fromHtml(value).toString();
    }

    /**
     * Getter method
     * @return the star rating
     */
    public float getRating() {
        return this.rating;
    }

    /**
     * Setter method
     * @param value set the version for the item here
     */
    public void setVersion(final int value) {
        this.version = value;
    }

    /**
     * Getter method
     * @return the priority for the article
     */
    public int getPriority() {
        return this.priority;
    }

    /**
     * Getter method
     * @return the version for the item
     */
    public int getVersion() {
        return this.version;
    }
}
