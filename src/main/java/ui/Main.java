/*
 * MIDlet entry point: its constructor resets Home's static state before calling Home.setup, and
 * startApp hands control to Home.show. Incoming messages are handled only from Home.connection:
 * one message is received and Home.showNewMessage is called, while failures show an alert and
 * pause for two seconds. destroyApp sets Home.stopping, waits for three threads to end, then
 * detaches and closes the connection. pauseApp only sets a flag.
 */
package ui;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

public class Main extends MIDlet implements MessageListener
{
	public void notifyIncomingMessage(MessageConnection conn)
	{
		try
		{
			// Messages on any other connection are left unread.
			if (conn != Home.connection)
				return;

			conn.receive();

			Home.showNewMessage();
		}
		catch (SecurityException se)
		{
			try
			{
				Alert a = new Alert("", " Permission refused to receive SMS\n", null, AlertType.INFO);
				a.setTimeout(Alert.FOREVER);
				Home.display.setCurrent(a);
				// The alert never times out, and the sleep holds this callback thread for two
				// seconds while it shows.
				Thread.sleep(2000);
			}
			catch(Exception e) {}
		}
		catch (Exception ee)
		{
			try
			{
				Alert a = new Alert("", " Problem while receiving message\n", null, AlertType.INFO);
				a.setTimeout(Alert.FOREVER);
				Home.display.setCurrent(a);
				Thread.sleep(2000);
			}
			catch(Exception e) {}
		}
	}

	public void startApp()
	{
		Home.show(this);
	}

	public void destroyApp(boolean flag)
	{
		Home.stopping = true;

		// wait until the worker threads have stopped
		while ((Home.gc_6 != null) && Home.gc_6.isAlive());
		while ((Home.StackMap_6 != null) && Home.StackMap_6.isAlive());
		while ((Home.Code_4 != null) && Home.Code_4.isAlive());

		// The listener is cleared before closing so no callback arrives during shutdown; errors
		// are ignored, so Home.screen is still cleared.
		try
		{
			Home.connection.setMessageListener(null);
			Home.connection.close();
		}
		catch (Exception ee) {}

		Home.screen = null;
	}

	public void pauseApp()
	{
		Home.paused = true;
	}

	/**
	 * These fields are static, so they are reset here, or a new instance in the same VM would see
	 * the old values; setup runs only after every array exists.
	 */
	public Main()
	{
		Home.display = null;
		Home.Code_2 = null;
		Home.Code_4 = null;
		Home.screen = null;
		Home.StackMap_6 = null;
		Home.Code_18 = null;
		Home.Code_19 = null;
		Home.StackMap_2 = null;
		Home.Code_6 = null;
		Home.Code_11 = null;
		Home.StackMap_3 = null;
		Home.metrics = null;
		Home.run_2 = null;
		Home.gc_2 = null;
		Home.font = Font.getDefaultFont();
		Home.size_3 = 0;
		Home.StackMap_5 = 0;
		Home.close_2 = 0;
		Home.paint_2 = 0;
		Home.Code_14 = 0;
		Home.read_5 = (-1);
		Home.StackMap_8 = 0;
		Home.Code_22 = 0;
		Home.run_5 = false;
		Home.gc_5 = false;
		Home.stopping = false;
		Home.paused = false;
		Home.gc_4 = (-1);
		Home.open_3 = new int[8];
		Home.read_4 = new int[8];
		Home.size_2 = new int[8];
		Home.Code_15 = new int[7][];
		Home.Code_17 = new String[7][];
		Home.pages = new Entry[8];
		Home.entries = new Entry[8][];
		Home.StackMap_7 = new Entry[8];
		Home.gc_9 = new Entry[16];
		Home.run_6 = new Entry[0];
		Home.open_6 = new Entry[0];
		Home.sleep = 5000;
		Home.start = (-1);
		Home.setup();
	}
}
