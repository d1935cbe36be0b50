package gr.pririria.fire.components;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.L2CAPConnectionNotifier;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

import com.intel.bluetooth.BlueCoveImpl;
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
	/** the emulated device's stack, null until it is made */
	private Object									stack;
	String											name;
	Connection										connection;
	private DataOutputStream						output;
	private DataInputStream							input;
	private final CountDownLatch					ready		= new CountDownLatch(1);
	final LinkedBlockingQueue<String>			received	= new LinkedBlockingQueue<String>();

	private Peer(boolean spp)
	{
		this.spp = spp;
	}

	/**
	 * Offers the chat service as many times as asked, takes the app's link on whichever it chose and
	 * then withdraws them all.
	 */
	static Peer serve(boolean spp, int services) throws Exception
	{
		final Peer peer = new Peer(spp);
		peer.run(() -> {
			String url = (spp ? "btspp" : "btl2cap") + "://localhost:" + SERVICE + (spp ? "" : ";TransmitMTU=672");
			Object stack = BlueCoveImpl.getThreadBluetoothStackID();
			LinkedBlockingQueue<Connection> accepted = new LinkedBlockingQueue<Connection>();
			Connection[] notifiers = new Connection[services];
			for (int k = 0; k < services; k++)
			{
				Connection notifier = notifiers[k] = Connector.open(url);
				new Thread(() -> {
					try
					{
						BlueCoveImpl.setThreadBluetoothStackID(stack);
						accepted.put(spp ? ((StreamConnectionNotifier)notifier).acceptAndOpen()
								: ((L2CAPConnectionNotifier)notifier).acceptAndOpen());
					} catch (Exception ex)
					{
					}
				}).start();
			}
			peer.ready.countDown();
			Connection connection = accepted.take();
			for (int k = 0; k < services; k++)
				notifiers[k].close();
			return connection;
		});
		peer.ready.await();
		return peer;
	}

	/** Looks on the app's device for the chat service and connects to it, from a new device. */
	static Peer connect(boolean spp) throws Exception
	{
		return new Peer(spp).connect();
	}

	/** Connects once more from the same device. */
	Peer again() throws Exception
	{
		Peer peer = new Peer(spp);
		peer.stack = stack;
		return peer.connect();
	}

	private Peer connect() throws Exception
	{
		run(() -> {
			String[] url = new String[1];
			// the app's server registers its service on a thread of its own: search again until it is there
			for (int tries = 0; url[0] == null && tries < 100; tries++)
			{
				if (tries > 0)
					Thread.sleep(100);
				CountDownLatch done = new CountDownLatch(1);
				LocalDevice.getLocalDevice().getDiscoveryAgent().searchServices(null, new UUID[] { new UUID(SERVICE, false) },
						new RemoteDevice(Phone.address) {}, new DiscoveryListener() {
							public void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass) {}

							public void inquiryCompleted(int discType) {}

							public void servicesDiscovered(int transId, ServiceRecord[] records)
							{
								url[0] = records[0].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
							}

							public void serviceSearchCompleted(int transId, int respCode)
							{
								done.countDown();
							}
						});
				done.await();
			}
			return Connector.open(url[0]);
		});
		return this;
	}

	private void run(final Callable opener) throws Exception
	{
		Runnable reader = () -> {
			try
			{
				stack = BlueCoveImpl.getThreadBluetoothStackID();
				name = LocalDevice.getLocalDevice().getFriendlyName();
				connection = opener.open();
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
		};
		if (stack == null)
			EmulatorTestsHelper.runNewEmulatorStack(reader);
		else
			new Thread(() -> {
				BlueCoveImpl.setThreadBluetoothStackID(stack);
				reader.run();
			}).start();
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

	/** Breaks the link: a stream connection stays open while its streams are. */
	void close() throws Exception
	{
		if (spp)
		{
			input.close();
			output.close();
		}
		connection.close();
	}

	private interface Callable
	{
		Connection open() throws Exception;
	}
}
