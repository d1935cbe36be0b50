/*
 * Drives the app end to end through the Phone helpers. start boots the MIDlet once, and before
 * each test the main menu panel is shown again. Keys, taps and commands then move through the
 * panels, while assertions read titles, rows, messages and the numeric codes the peer receives.
 * serveChat and joinChat bring up a chat from either side, over SPP or L2CAP. Each returns a Peer
 * that sends codes and texts and reads the app's replies. All tests share the one running MIDlet.
 */
package gr.pririria.fire.components;

import static gr.pririria.fire.components.Phone.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import gr.pririria.fire.util.ResourceLoader;
import unnamed.Main;
import unnamed.MessageBox;

/**
 * One test a job of the app, driven through its keys as MicroEmulator's headless runner starts it.
 */
public class JobsTest
{

	@BeforeClass
	public static void startPhone() throws Exception
	{
		// Runs once for the class, so every test works against the same MIDlet instance and its
		// settings.
		start();
	}

	@Before
	public void backToMessenger() throws Exception
	{
		Main.addComponent(Main.instance.commands.mainMenu());
		settle();
	}

	@Test
	public void job1StartShowsMessengerAndItsMenu() throws Exception
	{
		assertEquals("[Start Conversation, Search Buddies, Buddy List]", rows().toString());
		keys(LEFT_SOFT);
		assertTrue(panel().menuOpen);
		// DOWN, DOWN, UP leaves the second menu row selected, which is the same Help entry that
		// job3 reaches with a single DOWN.
		keys(DOWN, DOWN, UP, FIRE);
		assertEquals("Help", title());
	}

	@Test
	public void job2PreferencesAreSavedAndReadBack() throws Exception
	{
		keys(LEFT_SOFT, FIRE);
		assertEquals("Preferences", title());
		keys(FIRE, DOWN, FIRE, DOWN, DOWN, FIRE, RIGHT_SOFT); // Sound off, automatic search on, SPP, Back
		assertEquals("Messenger", title());
		// The in-memory values are overwritten here, so the asserts that follow pass only if
		// Preferences reads the saved choices back from storage.
		Main.instance.tonesEnabled = true;
		Main.instance.autoConnect = false;
		Main.instance.setMode(0);
		keys(LEFT_SOFT, FIRE); // Preferences reads the record store again
		assertEquals("[A]", checked(1));
		assertEquals("[SPP]", checked(3));
		assertEquals(1, Main.instance.getMode());
		keys(FIRE, DOWN, FIRE, DOWN, FIRE, RIGHT_SOFT); // and back to Sound, no automatic search, L2CAP
		assertTrue(Main.instance.tonesEnabled);
		assertFalse(Main.instance.autoConnect);
		assertEquals(0, Main.instance.getMode());
	}

	@Test
	public void job3HelpPagesAndBackWalkBack() throws Exception
	{
		keys(LEFT_SOFT, DOWN, FIRE);
		assertEquals("[Introduction, Smileys Index, About]", rows().toString());
		keys(FIRE);
		assertEquals("Introduction", title());
		keys(RIGHT_SOFT, DOWN, FIRE);
		assertEquals("Smileys Index", title());
		assertEquals(13, panel().getRowCount());
		for (int k = 0; k < 13; k++)
			assertNotNull(((ListItem)panel().items.elementAt(k)).icon);
		keys(RIGHT_SOFT, DOWN, DOWN, FIRE);
		assertEquals("About", title());
		keys(RIGHT_SOFT);
		assertEquals("Help", title());
		keys(RIGHT_SOFT);
		assertEquals("Messenger", title());
	}

	@Test
	public void job4StartConversationServesTheBuddyThatConnects() throws Exception
	{
		keys(FIRE, LEFT_SOFT);
		assertEquals("Unable to start.", message());
		// A third RIGHT_SOFT is not needed: one clears the message and one goes back.
		keys(RIGHT_SOFT, RIGHT_SOFT); // the first key clears the message, Back stops the server
		assertEquals("Messenger", title());
		Peer peer = serveChat(false);
		keys(LEFT_SOFT); // Close
		assertEquals("9", peer.next());
		assertEquals("Messenger", title());
	}

	@Test
	public void job5SearchBuddiesJoinsTheChosenOne() throws Exception
	{
		Peer peer = joinChat(true);
		buddy.handleKey(javax.microedition.lcdui.Canvas.FIRE);
		assertEquals("Connection already established!", message());
		peer.send(9); // the peer closes the chat
		waitFor("Messenger", () -> "Messenger".equals(title()));
	}

	@Test
	public void job6ChatShowsTypingAndTextsBothWays() throws Exception
	{
		Peer peer = serveChat(false);
		peer.send(6);
		// Code 6 from the peer shows that it is typing, and code 7 clears the message again.
		waitFor("typing", () -> (peer.name + " is typing...").equals(message()));
		peer.send(7);
		waitFor("typing to clear", () -> message() == null);
		peer.say("hi :) there");
		waitFor("the text", () -> rows().contains(" there"));
		// The smiley splits the text into three rows. Row 2 has empty text and carries the
		// face-smile icon, as the next assert checks.
		assertEquals("[" + peer.name + " say:, hi , ,  there]", rows().toString());
		assertSame(ResourceLoader.loadImage("face-smile"), ((ListItem)panel().items.elementAt(2)).icon);
		keys(RIGHT_SOFT); // Send opens the text box
		assertTrue(current() instanceof MessageBox);
		assertEquals("6", peer.next());
		((TextBox)current()).setString("yo");
		command(Command.ITEM);
		// Sending "yo" reaches the peer as 8, then the text, then 7.
		assertEquals("8 yo 7", peer.next() + " " + peer.next() + " " + peer.next());
		assertEquals("I say:", rows().elementAt(4));
		keys(RIGHT_SOFT);
		command(Command.ITEM); // an empty text is not sent
		assertEquals("6 7", peer.next() + " " + peer.next());
		assertEquals(6, panel().getRowCount());
		keys(LEFT_SOFT);
	}

	@Test
	public void job7CloseLetsTheLinkGoAndABrokenLinkSaysDisconnected() throws Exception
	{
		Peer closed = serveChat(true);
		keys(LEFT_SOFT); // Close
		// After code 9, the peer's next read reports the link closed.
		assertEquals("9 closed", closed.next() + " " + closed.next());
		Peer peer = serveChat(true);
		peer.close();
		// When the peer drops the link without sending code 9, the app reports "Disconnected!" and
		// returns to Messenger.
		waitFor("Disconnected!", () -> "Disconnected!".equals(message()));
		assertEquals("Messenger", title());
	}

	@Test
	public void job8TheChatRunsOverBothProtocols() throws Exception
	{
		Peer peer = joinChat(false);
		// The non-ASCII text checks the UTF-8 encoding over L2CAP.
		peer.say("γειά over L2CAP"); // UTF-8 both ways
		waitFor("the text", () -> rows().contains("γειά over L2CAP"));
		keys(RIGHT_SOFT);
		((TextBox)current()).setString("back");
		command(Command.ITEM);
		assertEquals("6 8 back 7", peer.next() + " " + peer.next() + " " + peer.next() + " " + peer.next());
		peer.close();
		waitFor("Disconnected!", () -> "Disconnected!".equals(message()));
	}

	/** Start Conversation; the peer connects and is listed; Start: both are in the chat. */
	private Peer serveChat(boolean spp) throws Exception
	{
		// Mode 1 selects SPP and mode 0 selects L2CAP, as in job2.
		Main.instance.setMode(spp ? 1 : 0);
		keys(FIRE);
		assertEquals("Waiting...", title());
		Peer peer = Peer.connect(spp);
		waitFor("the buddy", () -> rows().contains(peer.name));
		keys(LEFT_SOFT);
		// Start sends code 4, and the peer's reply 5 opens the chat. joinChat uses the same
		// exchange with the roles reversed.
		assertEquals("4", peer.next());
		peer.send(5);
		waitFor("the chat", () -> ("Chat with " + peer.name).equals(title()));
		return peer;
	}

	/**
	 * Search Buddies finds the peer, which offers the service twice and is listed once; choosing it
	 * connects, and the peer starts the chat.
	 */
	private Peer joinChat(boolean spp) throws Exception
	{
		Main.instance.setMode(spp ? 1 : 0);
		Peer peer = Peer.serve(spp, 2);
		keys(DOWN, FIRE);
		assertTrue(busy());
		waitFor("the buddy", () -> message() != null && rows().contains(peer.name));
		// The peer offers the service twice, so equal first and last indexes prove it is listed
		// only once.
		assertEquals(rows().indexOf(peer.name), rows().lastIndexOf(peer.name));
		int row = rows().indexOf(peer.name);
		while (panel().getSelectedRow() != row)
			keys(DOWN); // the first key clears the message
		buddy = (ListItem)panel().items.elementAt(row);
		keys(FIRE);
		assertEquals("Waiting for start.", rows().elementAt(0));
		waitFor("the link", () -> peer.connection != null);
		peer.send(4);
		assertEquals("5", peer.next());
		waitFor("the chat", () -> ("Chat with " + peer.name).equals(title()));
		return peer;
	}

	private static String checked(int row)
	{
		// Vector.toString of the checked values, for example "[SPP]" for the protocol group in row
		// 3.
		Vector choices = ((OptionGroup)panel().items.elementAt(row)).getChecked();
		Vector values = new Vector();
		for (int k = 0; k < choices.size(); k++)
			values.addElement(((Option)choices.elementAt(k)).getValue());
		return values.toString();
	}

	private ListItem	buddy;
}
