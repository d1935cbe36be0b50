package gr.pririria.fire.components;

import static gr.pririria.fire.components.Phone.*;
import static org.junit.Assert.*;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import gr.pririria.fire.util.ResourceLoader;
import unnamed.Main;

/**
 * The rules the jobs rest on.
 */
public class RulesTest
{

	@BeforeClass
	public static void startPhone() throws Exception
	{
		System.setProperty("bluecove.emulator.properties", "two-buddies-of-one-name.properties");
		start();
	}

	/** Each code stands where it was, the longest of two that overlap wins, and empty pieces are left out. */
	@Test
	public void emoticonCodesSplitAReceivedText() throws Exception
	{
		Main.instance.chat.setMessage("Bob");
		Main.addComponent(Main.instance.commands.chatScreen("Bob"));
		Main.instance.receiveMessage("o:-)a:))b:(c");
		assertEquals("[Bob say:, , a, , b, , c]", rows().toString());
		String[] faces = { "face-angel", "face-smile-big", "face-sad" };
		for (int k = 0; k < 3; k++)
			assertSame(ResourceLoader.loadImage(faces[k]), ((ListItem)panel().items.elementAt(2 * k + 1)).icon);
	}

	/**
	 * The server lists every buddy that connects once, two of one name too, and lets go of a new link
	 * from a buddy already listed; in state 2 it starts the chat with the first alone.
	 */
	@Test
	public void serverStartsWithTheFirstClientOnly() throws Exception
	{
		Main.addComponent(Main.instance.commands.mainMenu());
		keys(FIRE);
		Peer first = Peer.connect(false);
		waitFor("the first buddy", () -> rows().contains(first.name));
		Peer second = Peer.connect(false);
		waitFor("the second buddy", () -> rows().size() == 4);
		Peer third = Peer.connect(false);
		waitFor("the third buddy", () -> third.connection != null && rows().contains(third.name));
		third.close();
		assertEquals("closed", third.again().next()); // the app keeps its link to the third: one link a buddy
		assertEquals("[Waiting for friend to start., Connected Buddy, " + first.name + ", " + second.name + ", "
				+ third.name + "]", rows().toString());
		keys(LEFT_SOFT);
		assertEquals("4", first.next());
		assertNull(second.received.poll(1, TimeUnit.SECONDS));
	}
}
