package gr.pririria.fire.components;

import static gr.pririria.fire.components.Phone.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Main;

/**
 * Exit ends the MIDlet, so it runs in a JVM of its own.
 */
public class ExitTest
{

	@Test
	public void job9ExitFromTheMenuEndsTheMidlet() throws Exception
	{
		start();
		keys(LEFT_SOFT, DOWN, DOWN);
		press(FIRE);
		waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != Main.instance);
	}
}
