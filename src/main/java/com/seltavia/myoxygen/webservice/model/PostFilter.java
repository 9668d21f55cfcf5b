package com.seltavia.myoxygen.webservice.model;

import java.io.Serializable;

/**
 * Serializable query settings for a post list. The numeric fields start at -1, and count at 0,
 * until they are set. Being Serializable lets a filter travel inside a Bundle or Intent.
 */
public class PostFilter implements Serializable {
	private String title;
	private PostListType listType;
	private int position = -1;
	private int count = 0;
	private int page = -1;
	private int size = -1;
	private String summary;
	private String author;
	private int score = -1;
	private int votes = -1;
	private int replies = -1;
	
	public String getTitle() {
		return title;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setListType(PostListType listType) {
		this.listType = listType;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getPosition() {
		return position;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public int getCount() {
		return count;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getPage() {
		return page;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getSize() {
		return size;
	}
	public void setVotes(int votes) {
		this.votes = votes;
	}
	public String getAuthor() {
		return author;
	}
	public void setReplies(int replies) {
		this.replies = replies;
	}
	public String getSummary() {
		return summary;
	}
	public int getScore() {
		return score;
	}
	public int getVotes() {
		return votes;
	}
	public int getReplies() {
		return replies;
	}
	public PostListType getListType() {
		return listType;
	}
}
