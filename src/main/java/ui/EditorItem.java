/*
 * Custom item that passes EditForm.page to Home.draw and turns directional keys into navigation
 * inside it. In mode 0, traversal passes on until UP is pressed. In mode 1, UP and DOWN scroll the
 * page by changing page.state. In mode 2, which EditForm sets, the keys move a selection over 77
 * cells and FIRE inserts the selected symbol through EditForm.insertSelected. Selection and scroll
 * data live in the shared Home.grid, which the constructor resets.
 */
package ui;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

final class EditorItem extends CustomItem
{
	private static int width = 233;
	private static int height = 190;
	static int mode = 0;

	EditorItem()
	{
		super(null);
		mode = 0;
		Home.grid.selected = 0;
		Home.grid.top = 0;
		// The visible rows are 188 divided by a cell pitch of 2 + (metrics[11] >> 4); a pitch of
		// 16 gives 11 rows.
		Home.grid.rows = 188 / (2 + (Home.metrics[11] >> 4));
	}

	protected final int getMinContentHeight()
	{
		return height;
	}

	protected final int getMinContentWidth()
	{
		return width;
	}

	protected final int getPrefContentHeight(int h)
	{
		return height;
	}

	protected final int getPrefContentWidth(int h)
	{
		return width;
	}

	protected final void paint(Graphics g, int w, int h)
	{
		g.setFont(Home.font);
		Home.draw(g, EditForm.page, 0, 0, w, h, true, mode);
	}

	public final void refresh()
	{
		repaint();
	}

	protected final void showNotify()
	{
		repaint();
	}

	protected final void keyPressed(int keyCode)
	{
		int key = Home.action(keyCode);

		// The key < 32 test is needed because Java uses only the low five bits of a shift count,
		// so a larger key would wrap and could match a mask.
		if ((mode == 2) && (key < 32) && (((1 << key) & GameCanvas.FIRE_PRESSED) != 0))
			EditForm.insertSelected();
	}

	protected final boolean traverse(int dir, int w, int h, int[] visRect)
	{
		int key = Home.action(dir);

		if ((mode == 0) && (key < 32) && (((1 << key) & GameCanvas.UP_PRESSED) != 0))
			mode = 1;

		if (mode == 2)
		{
			if ((key < 32) && (((1 << key) & GameCanvas.RIGHT_PRESSED) != 0))
				Home.grid.selected++;

			if ((key < 32) && (((1 << key) & GameCanvas.LEFT_PRESSED) != 0))
				Home.grid.selected--;

			// UP and DOWN move by one row of width / pitch - 2 cells; with a pitch of 16 that is
			// 233 / 16 - 2 = 12.
			if ((key < 32) && (((1 << key) & GameCanvas.UP_PRESSED) != 0))
				Home.grid.selected -= width / (2 + (Home.metrics[11] >> 4)) - 2;

			if ((key < 32) && (((1 << key) & GameCanvas.DOWN_PRESSED) != 0))
				Home.grid.selected += width / (2 + (Home.metrics[11] >> 4)) - 2;

			if (Home.grid.selected < 0)
				Home.grid.selected = 0;

			if (Home.grid.selected >= 77)
				Home.grid.selected = 76;

			// keep the row of the selected cell inside the visible rows
			if (Home.grid.top > Home.grid.selected / (width / (2 + (Home.metrics[11] >> 4)) - 2))
				Home.grid.top = Home.grid.selected / (width / (2 + (Home.metrics[11] >> 4)) - 2);

			// With 12 cells per row, 3 visible rows, top 0 and selected 40, the selection is in
			// row 3, past row 2, so top becomes 1.
			if ((Home.grid.top + Home.grid.rows - 1) < (Home.grid.selected / (width / (2 + (Home.metrics[11] >> 4)) - 2)))
				Home.grid.top = Home.grid.selected / (width / (2 + (Home.metrics[11] >> 4)) - 2) - Home.grid.rows + 1;

			return true;
		}

		if (mode == 1)
		{
			if ((key < 32) && (((1 << key) & GameCanvas.UP_PRESSED) != 0))
			{
				// Only pages with total >= capacity scroll; state stays at most total - capacity,
				// so total 10 and capacity 8 stop at 2.
				if ((EditForm.page.total >= EditForm.page.capacity) && (++EditForm.page.state + EditForm.page.capacity > EditForm.page.total))
					EditForm.page.state = EditForm.page.total - EditForm.page.capacity;

				repaint();
			}

			if ((key < 32) && (((1 << key) & GameCanvas.DOWN_PRESSED) != 0))
			{
				// Scrolling below 0 leaves scroll mode and returns false, so the form can move
				// focus off the item.
				if (--EditForm.page.state < 0)
				{
					EditForm.page.state = 0;
					mode = 0;
					return false;
				}
			}

			return true;
		}

		return false;
	}
}
