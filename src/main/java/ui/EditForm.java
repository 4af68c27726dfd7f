/*
 * Builds a form for editing one Entry's text in a TextField, with an EditorItem above it that
 * passes the page to Home.draw and offers a 77-cell symbol grid. The third command switches
 * EditorItem.mode to 2 and saves the caret, so insertSelected can splice the chosen symbol in at
 * that point. In text mode, OK stores the text into the entry, cut to its capacity, and any
 * command returns to Home.screen. All state is static, so each new form replaces the previous
 * form's state.
 */
package ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class EditForm extends Form implements CommandListener
{
	static EditorItem editorItem;
	private static TextField textField;
	private static Entry entry;
	static Entry page;
	private static int caretPos;
	static boolean backPressed;

	public EditForm(Entry source, Entry page)
	{
		super(Home.title(page.label));
		Home.open_5 = 0;
		Home.run_4 = 0;
		EditForm.entry = source;
		EditForm.page = page;
		EditForm.page.state = 0;
		caretPos = 0;

		textField = new TextField(source.label, source.value, source.capacity, TextField.INITIAL_CAPS_SENTENCE);
		editorItem = new EditorItem();
		append(editorItem);
		append(textField);

		addCommand(new Command(Home.texts[0], Command.OK, 1));
		addCommand(new Command(Home.texts[4], Command.CANCEL, 1));
		addCommand(new Command(Home.texts[25], Command.CANCEL, 2));
		setCommandListener(this);
		Home.display.setCurrentItem(textField);
	}

	/**
	 * Inserts the symbol at index (76 - selected) * 4 of Home.symbols at the saved caret, then
	 * advances caretPos so that repeated picks land in order. Selected 0 reads symbols[304] and 76
	 * reads symbols[0]; nothing is inserted if the field would overflow.
	 */
	public static void insertSelected()
	{
		// the selected cell is counted back from the last of the 77 cells
		if (textField.size() + Home.symbols[(76 - Home.grid.selected) << 2].length() > textField.getMaxSize())
			return;

		textField.insert(Home.symbols[(76 - Home.grid.selected) << 2], caretPos);
		caretPos += Home.symbols[(76 - Home.grid.selected) << 2].length();
	}

	public final void commandAction(Command cmd, Displayable d)
	{
		if (EditorItem.mode < 2)
		{
			// This command is told apart from the other CANCEL by its label; the caret is read
			// before focus leaves the text field.
			if ((cmd.getCommandType() == Command.CANCEL) && cmd.getLabel().equals(Home.texts[25]))
			{
				caretPos = textField.getCaretPosition();
				EditorItem.mode = 2;
				Home.display.setCurrentItem(editorItem);
				return;
			}

			backPressed = (cmd.getCommandType() == Command.CANCEL);

			if (!backPressed && !entry.value.equals(textField.getString()))
			{
				if (textField.getString().length() <= entry.capacity)
					entry.value = textField.getString().replace('|', (char)0x00A6);
				else
					entry.value = textField.getString().substring(0, entry.capacity).replace('|', (char)0x00A6);
			}

			Home.display.setCurrent(Home.screen);
			return;
		}

		// In grid mode either CANCEL returns to text mode and OK inserts the selected symbol,
		// while the form stays open.
		if (cmd.getCommandType() == Command.CANCEL)
		{
			EditorItem.mode = 0;
			Home.display.setCurrentItem(textField);
		}

		if (cmd.getCommandType() == Command.OK)
			insertSelected();
	}
}
