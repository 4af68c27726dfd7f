/*
 * A Canvas that lists the Profile page's entries as labelled, word-wrapped lines; keys move a
 * cursor and open an editor for the chosen entry, and static fields hold state shared with other
 * classes. setup must run first, once font, pages and entries exist. show builds the screen and
 * the SMS connection only on its first call.
 */
package ui;

import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

final class Home extends Canvas
{
	static Display display;
	static Displayable screen;
	static MessageConnection connection;
	static Font font;
	static boolean stopping, paused, run_5, gc_5;
	static Thread Code_4, StackMap_6, gc_6;
	static int[] metrics, open_3, read_4, size_2;
	static String[] texts, symbols;
	static int[][] Code_15;
	static String[][] Code_17;
	static Entry[] pages, StackMap_7, gc_9, run_6, open_6;
	static Entry[][] entries;
	static Grid grid;
	static int size_3, StackMap_5, close_2, paint_2, Code_14, read_5, StackMap_8, Code_22, gc_4, sleep, start, open_5, run_4;
	static Object Code_2, Code_6, Code_11, Code_18, Code_19, StackMap_2, StackMap_3, run_2, gc_2;

	static void setup()
	{
		metrics = new int[12];
		// Kept as sixteen times the font height; draw shifts it back, so a 16-pixel font gives a
		// cell pitch of 2 + 16 = 18.
		metrics[11] = font.getHeight() << 4;
		texts = new String[26];
		texts[0] = "OK";
		texts[1] = "New message";
		texts[4] = "Back";
		texts[25] = "Symbols";

		// the 77 symbols, the first in the last cell
		String s = "";

		for (char c = '!'; c <= '\u00bf'; c++)
			if ((c < '0' || c > '9') && (c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && (c < 127 || c > 160) && (c != '\u00ad'))
				s += c;

		s += "\u00d7\u00f7\u20ac\u2022\u2026\u2013\u2014\u2018\u2019\u201c\u201d\u2122\u2030\u2020\u2021";
		// Four slots per symbol, of which only every fourth is filled and read.
		symbols = new String[77 << 2];

		for (int i = 0; i < 77; i++)
			symbols[(76 - i) << 2] = s.substring(i, i + 1);

		grid = new Grid();
		pages[0] = new Entry();
		pages[0].label = "Profile";
		entries[0] = new Entry[3];
		String[] labels = { "Name", "Password", "About" };
		int[] sizes = { 32, 16, 1000 };
		// draw masks state 2 with asterisks, and keyPressed opens an EditForm for state 1 and an
		// EntryBox for any other state.
		int[] states = { 0, 2, 1 };

		for (int i = 0; i < 3; i++)
		{
			Entry n = entries[0][i] = new Entry();
			n.label = labels[i];
			n.value = "";
			n.capacity = sizes[i];
			n.state = states[i];
		}
	}

	static void show(MIDlet m)
	{
		if (screen == null)
		{
			display = Display.getDisplay(m);
			screen = new Home();

			// A failed open, or a MIDlet that is not a MessageListener, is swallowed by the empty
			// catch, and the app then runs without incoming-message notice.
			try
			{
				connection = (MessageConnection)Connector.open("sms://:50000");
				connection.setMessageListener((MessageListener)m);
			}
			catch (Exception ee) {}

			display.setCurrent(screen);
		}

		paused = false;
	}

	static void showNewMessage()
	{
		display.setCurrent(new Alert("", texts[1], null, AlertType.INFO));
	}

	static String title(String label)
	{
		return label;
	}

	static int action(int key)
	{
		try
		{
			int action = ((Canvas)screen).getGameAction(key);
			// getGameAction gives 0 for keys with no game action, and the raw code is used
			// instead; key codes it rejects reach the catch.
			return (action != 0) ? action : key;
		}
		catch (Exception ee)
		{
			return key;
		}
	}

	static void draw(Graphics g, Entry page, int x, int y, int w, int h, boolean item, int mode)
	{
		Font f = g.getFont();
		g.setColor(0xffffff);
		g.fillRect(x, y, w, h);
		g.setColor(0);

		if (mode == 2)
		{
			int pitch = 2 + (metrics[11] >> 4);
			// One pitch of margin is kept on each side: width 233 with pitch 18 gives 12 - 2 = 10
			// columns, and each cell's x starts one pitch in.
			int columns = w / pitch - 2;

			for (int i = grid.top * columns; (i < 77) && (i < (grid.top + grid.rows) * columns); i++)
			{
				int cx = x + (i % columns + 1) * pitch;
				int cy = y + (i / columns - grid.top) * pitch;
				// Slot (76 - i) << 2 holds the i-th symbol of setup's string, so cells run in
				// string order.
				g.drawString(symbols[(76 - i) << 2], cx + 1, cy + 1, Graphics.TOP | Graphics.LEFT);

				if (i == grid.selected)
					g.drawRect(cx, cy, pitch - 1, pitch - 1);
			}

			return;
		}

		Vector lines = new Vector();
		Entry[] list = entries[page.index];

		for (int j = 0; j < list.length; j++)
		{
			String s = (list[j].state == 2) ? new String(new char[list[j].value.length()]).replace('\0', '*') : list[j].value;
			s = ((item || (j != page.cursor)) ? "" : "> ") + list[j].label + ": " + s;

			for (int i = 0, b = 0; i < s.length(); i++)
				if ((i + 1 == s.length()) || (s.charAt(i) == '\n') || (f.substringWidth(s, b, i + 2 - b) > w))
				{
					// A line closes at the last character, at a newline, or where one more
					// character would exceed w; the end test comes first, so substringWidth never
					// reads past the string.
					lines.addElement(s.substring(b, i + 1).trim());
					b = i + 1;
				}
		}

		page.total = lines.size();
		page.capacity = h / f.getHeight();

		for (int i = Math.max(0, page.total - page.capacity - page.state), k = 0; (i < page.total) && (k < page.capacity); i++, k++)
			g.drawString((String)lines.elementAt(i), x, y + k * f.getHeight(), Graphics.TOP | Graphics.LEFT);
	}

	protected final void paint(Graphics g)
	{
		g.setFont(font);
		draw(g, pages[0], 0, 0, getWidth(), getHeight(), false, 0);
	}

	protected final void keyPressed(int keyCode)
	{
		Entry page = pages[0];
		Entry[] list = entries[page.index];
		int key = action(keyCode);

		if ((key == UP) && (page.cursor > 0))
			page.cursor--;

		if ((key == DOWN) && (page.cursor < list.length - 1))
			page.cursor++;

		if (key == FIRE)
			display.setCurrent((list[page.cursor].state == 1) ? new EditForm(list[page.cursor], page) : new EntryBox(list[page.cursor]));

		repaint();
	}
}
