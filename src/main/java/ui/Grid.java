/*
 * State of the symbol grid: the selected cell, the first row shown and how many rows are shown.
 */
package ui;

final class Grid
{
	int selected;
	int top;
	int rows;
}
