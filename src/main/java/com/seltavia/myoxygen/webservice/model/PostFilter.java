/*
 * Carries the options of a post list query as a serializable bean: the asking user's guid, the
 * list kind, a parent id and paging and filter numbers, each with plain accessors that store and
 * return values unchecked.
 */
package com.seltavia.myoxygen.webservice.model;

import java.io.Serializable;

public class PostFilter implements Serializable {
	private String userGuid;
	private PostListType listType;
	/**
	 * Every int option but count starts at -1 and count starts at 0; getters return these defaults
	 * until a setter runs, while userGuid, validAfter, author and listType start null.
	 */
	private int parentId = -1;
	private int count = 0;
	private int mine = -1;
	private int size = -1;
	private String validAfter;
	private String author;
	private int pageSize = -1;
	private int page = -1;
	private int tools = -1;
	
	public String getUserGuid() {
		return userGuid;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public void setListType(PostListType listType) {
		this.listType = listType;
	}
	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}
	public int getParentId() {
		return parentId;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setValidAfter(String validAfter) {
		this.validAfter = validAfter;
	}
	public int getCount() {
		return count;
	}
	public void setMine(int mine) {
		this.mine = mine;
	}
	public int getMine() {
		return mine;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getSize() {
		return size;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public String getAuthor() {
		return author;
	}
	public void setTools(int tools) {
		this.tools = tools;
	}
	public String getValidAfter() {
		return validAfter;
	}
	public int getPageSize() {
		return pageSize;
	}
	public int getPage() {
		return page;
	}
	public int getTools() {
		return tools;
	}
	public PostListType getListType() {
		return listType;
	}
}
