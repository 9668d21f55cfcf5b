package com.seltavia.myoxygen.content;

import android.text.Html;

import java.io.Serializable;

/**
 * A social cloud post or reply, or a self-help tool entry of the tools list.
 */
public class Article implements Serializable {

    /**
     * The body of a post; for a self-help tool entry, its section's title.
     */
    private String title;

    /**
     * The date of a post; for a self-help tool entry, its modified date.
     */
    private String subtitle;

    /**
     * The subject of the post.
     */
    private String subject;

    /**
     * The date the post was last modified.
     */
    private String modDate;

    /**
     * Tags for the article.
     */
    private String[] tags;

    /**
     * The user name of a post; for a self-help tool entry, the tool's title.
     */
    private String text;

    /**
     * The id of the post this one replies to, -1 for none.
     */
    private int parentId;

    /**
     * The server's id of the post.
     */
    private int postId;

    /**
     * The technique the post is about, -1 for none.
     */
    private int techniqueId;

    /**
     * Whether the post carries flags.
     */
    private boolean flagged;

    /**
     * Star rating as a float
     */
    private float rating;

    /**
     * The number of votes behind the rating
     */
    private int voteCount;

    /**
     * The number of replies
     */
    private int replyCount;

    /**
     * The deleted flag of the post
     */
    private int deleted;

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
     * @param postId the server's id of the post
     */
    public void setPostId(final int postId) {
        this.postId = postId;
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
     * @param flag whether the post carries flags
     */
    public void setFlagged(final boolean flag) {
        this.flagged = flag;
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
     * @return the server's id of the post
     */
    public int getPostId() {
        return postId;
    }

    /**
     * Setter method
     * @param value the deleted flag of the post
     */
    public void setDeleted(final int value) {
        this.deleted = value;
    }

    /**
     * Unlike title, subject and text, the subtitle is stored as given, with no backslash removal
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
     * @param id the id of the post this one replies to, -1 for none
     */
    public void setParentId(final int id) {
        this.parentId = id;
    }

    /**
     * Setter method
     */
    public void setModDate(final String text) {
        this.modDate = text;
    }

    /**
     * Getter method
     */
    public String getModDate() {
        return modDate;
    }

    /**
     * Setter method
     * @param value the technique the post is about, -1 for none
     */
    public void setTechniqueId(final int value) {
        this.techniqueId = value;
    }

    /**
     * Handled like setText: html must not be null, backslashes are removed, and tags and entities
     * are turned into plain text.
     */
    public void setSubject(String html) {
        html = html.replace("\\", "");
        this.subject = Html.fromHtml(html).toString();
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
     * @param value the number of votes behind the rating
     */
    public void setVoteCount(final int value) {
        this.voteCount = value;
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
     * @param value the number of replies
     */
    public void setReplyCount(final int value) {
        this.replyCount = value;
    }

    /**
     * Getter method
     * @return the technique the post is about, -1 for none
     */
    public int getTechniqueId() {
        return this.techniqueId;
    }

    /**
     * Getter method
     * @return the number of replies
     */
    public int getReplyCount() {
        return this.replyCount;
    }
}
