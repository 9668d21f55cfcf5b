package com.seltavia.myoxygen.constants;

//Menu type
public enum MenuType
{
	/**
	 * There are no explicit values; name() and ordinal() are the only identity, so renaming or
	 * reordering changes both.
	 */
	MENU_TYPE_TEXT_ONLY,	//text only
	MENU_TYPE_TEXT_PLUS,	//text plus
	MENU_TYPE_TOOL,			//tools
	MENU_TYPE_MAIN;			//main menu
}
