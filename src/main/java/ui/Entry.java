/*
 * Mutable record read and written directly by the editors: label, value and capacity seed the text
 * input, and state holds a scroll offset or input mode.
 */
package ui;

import javax.microedition.lcdui.Image;

final class Entry
{
	String label;
	String value;
	String hint;
	int cursor;
	int total;
	int height;
	int lineHeight;
	int state;
	int capacity;
	byte[] data;
	String[] options;
	String[] choices;
	String[] labels;
	String title;
	String description;
	String tip;
	String unit;
	String suffix;
	Image icon;
	boolean modified;
	boolean enabled;
	boolean visible;
	boolean selected;
	boolean editable;
	int fontSize;
	int anchor;
	int delay;
	int index;
	int columns;
}
