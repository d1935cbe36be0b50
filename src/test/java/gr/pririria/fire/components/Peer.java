package gr.pririria.fire.components;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.L2CAPConnectionNotifier;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

import com.intel.bluetooth.EmulatorTestsHelper;

/**
 * The other phone: a second emulated Bluetooth device, on a stack of its own, that speaks the app's
 * wire protocol. Over L2CAP each code and each text is a packet; over SPP a code is an int and the
 * text after code 8 is UTF. What it reads waits in a queue, "closed" when the link breaks.
 */
final class Peer
{
	private static final String	SERVICE	= "04e976267b9b6df4853decb9d94553b4";

	final boolean									spp;
	String											name;
	private Connection								connection;
	private DataOutputStream						output;
	private final CountDownLatch					ready		= new CountDownLatch(1);
	private final LinkedBlockingQueue<String>	received	= new LinkedBlockingQueue<String>();

	private Peer(boolean spp)
	{
		this.spp = spp;
	}

	/** Offers the chat service and waits for the app to connect. */
	static Peer serve(boolean spp) throws Exception
	{
		final Peer peer = new Peer(spp);
		peer.run(() -> {
			String url = (spp ? "btspp" : "btl2cap") + "://localhost:" + SERVICE + (spp ? "" : ";TransmitMTU=672");
			Connection notifier = Connector.open(url);
			peer.ready.countDown();
			return spp ? ((StreamConnectionNotifier)notifier).acceptAndOpen()
					: ((L2CAPConnectionNotifier)notifier).acceptAndOpen();
		});
		peer.ready.await();
		return peer;
	}

	/** Finds the app's chat service and connects to it. */
	static Peer connect(boolean spp) throws Exception
	{
		final Peer peer = new Peer(spp);
		peer.run(() -> {
			String url = LocalDevice.getLocalDevice().getDiscoveryAgent().selectService(
					new UUID(SERVICE, false), ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
			return Connector.open(url);
		});
		return peer;
	}

	private void run(final Callable opener) throws Exception
	{
		EmulatorTestsHelper.runNewEmulatorStack(() -> {
			try
			{
				name = LocalDevice.getLocalDevice().getFriendlyName();
				connection = opener.open();
				DataInputStream input = null;
				if (spp)
				{
					output = ((StreamConnection)connection).openDataOutputStream();
					input = ((StreamConnection)connection).openDataInputStream();
				}
				while (true)
				{
					if (!spp)
					{
						byte[] packet = new byte[((L2CAPConnection)connection).getReceiveMTU()];
						received.put(new String(packet, 0, ((L2CAPConnection)connection).receive(packet), "UTF-8"));
						continue;
					}
					int code = input.readInt();
					received.put(String.valueOf(code));
					if (code == 8)
						received.put(input.readUTF());
				}
			} catch (Exception ex)
			{
				received.add("closed");
			}
		});
	}

	/** The next code or text the app sent, as text. */
	String next() throws Exception
	{
		String item = received.poll(60, TimeUnit.SECONDS);
		if (item == null)
			throw new AssertionError("the peer got nothing");
		return item;
	}

	void send(int code) throws Exception
	{
		if (spp)
		{
			output.writeInt(code);
			output.flush();
		} else
			((L2CAPConnection)connection).send(String.valueOf(code).getBytes("UTF-8"));
	}

	/** Code 8 and the text. */
	void say(String text) throws Exception
	{
		send(8);
		if (spp)
		{
			output.writeUTF(text);
			output.flush();
		} else
			((L2CAPConnection)connection).send(text.getBytes("UTF-8"));
	}

	void close() throws Exception
	{
		connection.close();
	}

	private interface Callable
	{
		Connection open() throws Exception;
	}
}
