/*
 * Starts the MIDlet headless in MicroEmulator, with sms.Network serving the sms protocol over
 * loopback UDP. It then drives Home's key handler and the editors' commands directly, and checks
 * entry values and the current screen. Tests run in name order and share Home's static state, so
 * values left by one test carry into the next. Each test begins with Home made current, and the
 * z-prefixed destroy test runs last because it drops the shared screen.
 */
package ui;

import static org.junit.Assert.*;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainTest
{
	static Main main;
	final Command OK = new Command("OK", Command.OK, 1), BACK = new Command("Back", Command.CANCEL, 1);

	@BeforeClass
	public static void start()
	{
		Headless.main(new String[] { "--usesystemclassloader", "--impl", "sms.Network", "--device", "org/microemu/device/large/device.xml", "ui.Main" });
		main = (Main)MIDletBridge.getCurrentMIDlet();
	}

	@Before
	public void showPage() throws Exception
	{
		Home.display.setCurrent(Home.screen);
		await(Home.screen, true);
	}

	// the screen that is current once it is (same) or is no longer (!same) the given one
	static Displayable await(Displayable screen, boolean same) throws Exception
	{
		// Polls every 50 ms for up to about 5 seconds, and returns the current screen even if the
		// wait ran out.
		for (int i = 0; (i < 100) && ((Home.display.getCurrent() == screen) != same); i++)
			Thread.sleep(50);

		return Home.display.getCurrent();
	}

	// the keypad: up past the first entry, down to the chosen one, fire
	static Displayable open(int entry) throws Exception
	{
		// The cursor stops at 0, so three ups reach the first entry from any of the three.
		for (int i = 0; i < 3; i++)
			((Home)Home.screen).keyPressed(-1);

		// Downs stop at the last entry, so open(5) lands on About, index 2.
		for (int i = 0; i < entry; i++)
			((Home)Home.screen).keyPressed(-2);

		((Home)Home.screen).keyPressed(-5);
		return await(Home.screen, false);
	}

	static MessageConnection failing(final Exception problem)
	{
		// Every method of the proxy throws the given exception, which reaches the error paths.
		return (MessageConnection)Proxy.newProxyInstance(MessageConnection.class.getClassLoader(), new Class[] { MessageConnection.class }, (p, m, a) -> { throw problem; });
	}

	@Test
	public void startShowsThePage()
	{
		assertTrue(Home.screen instanceof Home);
		assertEquals("Profile", Home.pages[0].label);
	}

	@Test
	public void plainEntryIsEditedInEntryBox() throws Exception
	{
		EntryBox box = (EntryBox)open(0);
		box.setString("a|b");
		box.commandAction(OK, box);
		assertSame(Home.screen, await(Home.screen, true));
		// The test expects '|' to be stored as the broken bar U+00A6; BACK below must leave the
		// stored value untouched.
		assertEquals("a\u00a6b", Home.entries[0][0].value);
		box = (EntryBox)open(0);
		box.setString("c");
		box.commandAction(BACK, box);
		assertEquals("a\u00a6b", Home.entries[0][0].value);
	}

	@Test
	public void passwordEntryOpensPasswordBox() throws Exception
	{
		assertEquals(TextField.PASSWORD, ((EntryBox)open(1)).getConstraints());
	}

	@Test
	public void aboutEntryIsEditedInEditForm() throws Exception
	{
		EditForm form = (EditForm)open(5);
		((TextField)form.get(1)).setString("hi");
		form.commandAction(OK, form);
		assertSame(Home.screen, await(Home.screen, true));
		assertEquals("hi", Home.entries[0][2].value);
	}

	@Test
	public void symbolsInsertTheSelectedCell() throws Exception
	{
		// Cleared because earlier tests leave text in About.
		Home.entries[0][2].value = "";
		EditForm form = (EditForm)open(2);
		form.commandAction(new Command("Symbols", Command.CANCEL, 2), form);
		assertEquals(2, EditorItem.mode);
		// The test expects these moves to end on the cell of '"', the second symbol setup builds.
		int[] moves = { Canvas.LEFT, Canvas.RIGHT, Canvas.RIGHT, Canvas.DOWN, Canvas.UP, Canvas.LEFT };

		for (int i = 0; i < moves.length; i++)
			assertTrue(EditForm.editorItem.traverse(moves[i], 233, 190, new int[4]));

		EditForm.editorItem.keyPressed(-5);
		assertEquals("\"", ((TextField)form.get(1)).getString());
		form.commandAction(BACK, form);
		assertEquals(0, EditorItem.mode);
		((TextField)form.get(1)).setString(new String(new char[1000]).replace('\0', 'x'));
		// With the text at the entry's 1000-character capacity, inserting a symbol must leave it
		// at 1000.
		form.commandAction(new Command("Symbols", Command.CANCEL, 2), form);
		EditForm.editorItem.keyPressed(-5);
		assertEquals(1000, ((TextField)form.get(1)).size());
	}

	@Test
	public void longPreviewScrollsUpAndBackDown() throws Exception
	{
		// 400 characters wrap into more lines than fit the 190-pixel preview, so there is room to
		// scroll.
		Home.entries[0][2].value = new String(new char[400]).replace('\0', 'x');
		EditForm form = (EditForm)open(2);
		EditForm.editorItem.paint(Image.createImage(233, 190).getGraphics(), 233, 190);
		assertTrue(EditForm.page.total > EditForm.page.capacity);
		assertTrue(EditForm.editorItem.traverse(Canvas.UP, 233, 190, new int[4]));
		assertEquals(1, EditForm.page.state);
		assertTrue(EditForm.editorItem.traverse(Canvas.DOWN, 233, 190, new int[4]));
		// Back at the bottom, a further DOWN is refused and the symbol mode stays off.
		assertFalse(EditForm.editorItem.traverse(Canvas.DOWN, 233, 190, new int[4]));
		assertEquals(0, EditorItem.mode);
	}

	@Test
	public void resumeKeepsTheCurrentScreen() throws Exception
	{
		Displayable box = open(0);
		main.pauseApp();
		// The open box must survive pause and resume; the sleep gives startApp time to act.
		main.startApp();
		Thread.sleep(300);
		assertSame(box, Home.display.getCurrent());
	}

	@Test
	public void smsShowsNewMessage() throws Exception
	{
		DatagramSocket socket = new DatagramSocket();
		// The stub inbox turns this datagram on port 50000 into one incoming text message.
		socket.send(new DatagramPacket("Hello".getBytes("UTF-8"), 5, InetAddress.getLoopbackAddress(), 50000));
		socket.close();
		assertEquals("New message", ((Alert)await(Home.screen, false)).getString());
	}

	@Test
	public void smsErrorsShowTheirAlerts() throws Exception
	{
		MessageConnection held = Home.connection;
		// A connection other than Home.connection is expected to leave the screen unchanged.
		main.notifyIncomingMessage(failing(new SecurityException()));
		assertSame(Home.screen, Home.display.getCurrent());
		Home.connection = failing(new SecurityException());
		main.notifyIncomingMessage(Home.connection);
		assertEquals(" Permission refused to receive SMS\n", ((Alert)Home.display.getCurrent()).getString());
		Home.connection = failing(new IOException());
		main.notifyIncomingMessage(Home.connection);
		assertEquals(" Problem while receiving message\n", ((Alert)Home.display.getCurrent()).getString());
		// Restores the real inbox for the tests that follow.
		Home.connection = held;
	}

	@Test
	public void zDestroyDropsTheScreenAndClosesTheConnection() throws Exception
	{
		main.destroyApp(true);
		assertNull(Home.screen);
		// Binding port 50000 again succeeds only if destroy closed the inbox socket; otherwise it
		// throws and fails the test.
		new DatagramSocket(50000, InetAddress.getLoopbackAddress()).close();
	}
}
