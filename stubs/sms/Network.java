// stands in for the phone's sms network, on this machine: each udp datagram to the loopback address at the port is one text message
package sms;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

public final class Network extends ConnectorAdapter implements ImplementationInitialization
{
	public void registerImplementation(Map parameters)
	{
		ImplFactory.registerGCF("sms", this);
	}

	public void notifyMIDletStart() {}

	public void notifyMIDletDestroyed() {}

	public Connection open(String name, int mode, boolean timeouts) throws IOException
	{
		Inbox inbox = new Inbox(new DatagramSocket(Integer.parseInt(name.substring(name.lastIndexOf(':') + 1)), InetAddress.getLoopbackAddress()));
		inbox.start();
		return inbox;
	}

	static final class Inbox extends Thread implements MessageConnection
	{
		private final DatagramSocket socket;
		private final LinkedBlockingQueue<String> kept = new LinkedBlockingQueue<String>();
		private volatile MessageListener listener;

		Inbox(DatagramSocket socket)
		{
			this.socket = socket;
		}

		public void run()
		{
			DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);

			try
			{
				while (true)
				{
					socket.receive(packet);
					kept.add(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));

					if (listener != null)
						listener.notifyIncomingMessage(this);
				}
			}
			catch (IOException ee) {}
		}

		public Message receive() throws IOException
		{
			final String text;

			try
			{
				text = kept.take();
			}
			catch (InterruptedException ee)
			{
				throw new InterruptedIOException();
			}

			return new TextMessage()
			{
				public String getPayloadText() { return text; }
				public void setPayloadText(String payload) {}
				public String getAddress() { return null; }
				public Date getTimestamp() { return null; }
				public void setAddress(String address) {}
			};
		}

		public void setMessageListener(MessageListener listener)
		{
			this.listener = listener;
		}

		public void close()
		{
			socket.close();

			try
			{
				join();
			}
			catch (InterruptedException ee) {}
		}

		/**
		 * newMessage gives null in this stub, whereas a WMA MessageConnection returns a new
		 * message of the asked type.
		 */
		public Message newMessage(String type) { return null; }

		public Message newMessage(String type, String address) { return null; }

		public int numberOfSegments(Message message) { return 0; }

		/**
		 * send discards the message here, whereas WMA's send transmits it.
		 */
		public void send(Message message) {}
	}
}
