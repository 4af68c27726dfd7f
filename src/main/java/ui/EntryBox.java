/*
 * Shows a full-screen text box for one Entry and writes the edited text back when the user
 * confirms. The constructor seeds it from the entry's label, value and capacity, and switches to
 * password input when state is 2. Either command returns to Home.screen.
 */
package ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

final class EntryBox extends TextBox implements CommandListener
{
	private static Entry entry;
	static boolean backPressed;

	EntryBox(Entry source)
	{
		super(source.label, source.value, source.capacity, TextField.ANY);
		Home.open_5 = 0;
		Home.run_4 = 0;
		EntryBox.entry = source;

		if (source.state == 2)
			setConstraints(TextField.PASSWORD);

		addCommand(new Command(Home.texts[0], Command.OK, 1));
		addCommand(new Command(Home.texts[4], Command.CANCEL, 1));
		setCommandListener(this);
	}

	public final void commandAction(Command cmd, Displayable d)
	{
		backPressed = (cmd.getCommandType() == Command.CANCEL);

		// The value changes only on OK with changed text: it is cut to capacity and each '|'
		// becomes U+00A6, so with capacity 5, "ab|cdef" is stored as "ab¦cd".
		if (!backPressed && !entry.value.equals(getString()))
		{
			if (getString().length() <= entry.capacity)
				entry.value = getString().replace('|', (char)0x00A6);
			else
				entry.value = getString().substring(0, entry.capacity).replace('|', (char)0x00A6);
		}

		Home.display.setCurrent(Home.screen);
	}
}
