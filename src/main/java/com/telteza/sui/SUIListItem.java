package com.telteza.sui;

/**
 * One entry of an SUIList: str is what the list shows, value what it reports when selected.
 */
class SUIListItem {
	String str;
	String value;
}
