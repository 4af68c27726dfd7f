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
			if (conn != e.connection)
				return;

			conn.receive();

			e.showNewMessage();
		}
		catch (SecurityException se)
		{
			try
			{
				Alert a = new Alert("", " Permission refused to receive SMS\n", null, AlertType.INFO);
				a.setTimeout(Alert.FOREVER);
				e.display.setCurrent(a);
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
				e.display.setCurrent(a);
				Thread.sleep(2000);
			}
			catch(Exception e) {}
		}
	}

	public void startApp()
	{
		e.show(this);
	}

	public void destroyApp(boolean flag)
	{
		e.stopping = true;

		// wait until the worker threads have stopped
		while ((e.gc_6 != null) && e.gc_6.isAlive());
		while ((e.StackMap_6 != null) && e.StackMap_6.isAlive());
		while ((e.Code_4 != null) && e.Code_4.isAlive());

		try
		{
			e.connection.setMessageListener(null);
			e.connection.close();
		}
		catch (Exception ee) {}

		e.screen = null;
	}

	public void pauseApp()
	{
		e.paused = true;
	}

	public Main()
	{
		e.display = null;
		e.Code_2 = null;
		e.Code_4 = null;
		e.screen = null;
		e.StackMap_6 = null;
		e.Code_18 = null;
		e.Code_19 = null;
		e.StackMap_2 = null;
		e.Code_6 = null;
		e.Code_11 = null;
		e.StackMap_3 = null;
		e.metrics = null;
		e.run_2 = null;
		e.gc_2 = null;
		e.font = Font.getDefaultFont();
		e.size_3 = 0;
		e.StackMap_5 = 0;
		e.close_2 = 0;
		e.paint_2 = 0;
		e.Code_14 = 0;
		e.read_5 = (-1);
		e.StackMap_8 = 0;
		e.Code_22 = 0;
		e.run_5 = false;
		e.gc_5 = false;
		e.stopping = false;
		e.paused = false;
		e.gc_4 = (-1);
		e.open_3 = new int[8];
		e.read_4 = new int[8];
		e.size_2 = new int[8];
		e.Code_15 = new int[7][];
		e.Code_17 = new String[7][];
		e.pages = new Entry[8];
		e.entries = new Entry[8][];
		e.StackMap_7 = new Entry[8];
		e.gc_9 = new Entry[16];
		e.run_6 = new Entry[0];
		e.open_6 = new Entry[0];
		e.sleep = 5000;
		e.start = (-1);
		e.setup();
	}
}
