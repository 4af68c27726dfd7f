package ui;

final class Grid
{
	int Code;
	int StackMap;
	int run;
}
