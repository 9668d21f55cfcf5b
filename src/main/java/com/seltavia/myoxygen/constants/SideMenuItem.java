/*
 * Eight side-menu entries with no extra data, told apart only by the constants themselves.
 */
package com.seltavia.myoxygen.constants;

public enum SideMenuItem
{
	SIDE_MENU_HOME,
	SIDE_MENU_TOOL,
	SIDE_MENU_TOOL_LINK,
	SIDE_MENU_LIST_SORT_ANXIETY,
	SIDE_MENU_LIST_SORT_RATING,
	SIDE_MENU_SOCIAL_CLOUD,
	SIDE_MENU_SOCIAL_CLOUD_POST,
	SIDE_MENU_GRAPH;
}
