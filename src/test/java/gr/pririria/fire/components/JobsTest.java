package gr.pririria.fire.components;

import static gr.pririria.fire.components.Phone.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Main;

/**
 * One test a job of the app, driven through its keys as MicroEmulator's headless runner starts it.
 */
public class JobsTest
{

	@BeforeClass
	public static void startPhone() throws Exception
	{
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
		keys(DOWN, DOWN, UP, FIRE);
		assertEquals("Help", title());
	}
}
