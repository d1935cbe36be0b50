package gr.pririria.fire.components;

import java.util.Vector;
import java.util.concurrent.Callable;

import javax.bluetooth.LocalDevice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

import gr.pririria.fire.displayables.PanelCanvas;
import unnamed.Main;

/**
 * The app as MicroEmulator's headless runner starts it on an emulated Bluetooth device, driven through
 * the phone's keys and read from the panel that it shows.
 */
final class Phone
{
	static final int	UP			= -1;
	static final int	DOWN		= -2;
	static final int	FIRE		= -5;
	static final int	LEFT_SOFT	= -6;
	static final int	RIGHT_SOFT	= -7;

	private static DisplayAccess	display;
	/** the app's Bluetooth address */
	static String					address;

	static synchronized void start() throws Exception
	{
		if (display != null)
			return;
		// the app's threads share this thread's stack as the default; each peer gets one of its own
		EmulatorTestsHelper.startInProcessServer();
		EmulatorTestsHelper.useThreadLocalEmulator();
		BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
		address = LocalDevice.getLocalDevice().getBluetoothAddress();
		Headless.main(new String[] { "--appclassloader", "system", "unnamed.Main" });
		waitFor("the Messenger panel", () -> Main.instance != null && "Messenger".equals(title()));
		display = MIDletBridge.getMIDletAccess(Main.instance).getDisplayAccess();
	}

	static Panel panel()
	{
		return PanelCanvas.getInstance(Display.getDisplay(Main.instance)).getPanel();
	}

	static String title()
	{
		Panel shown = panel();
		return (shown == null) ? null : shown.title;
	}

	/** The texts of the shown panel's rows, "" for a row without text (an icon or a spacer). */
	static Vector rows()
	{
		Vector texts = new Vector();
		for (int k = 0; k < panel().getRowCount(); k++)
		{
			Object row = panel().items.elementAt(k);
			texts.addElement((row instanceof ListItem && ((ListItem)row).text != null) ? ((ListItem)row).text : "");
		}
		return texts;
	}

	/** The text of the message box over the shown panel, null when there is none. */
	static String message()
	{
		ListItem box = panel().box;
		return (box == null) ? null : box.text;
	}

	static void keys(int... codes) throws Exception
	{
		for (int k = 0; k < codes.length; k++)
		{
			press(codes[k]);
			settle();
		}
	}

	static void press(int code)
	{
		display.keyPressed(code);
		display.keyReleased(code);
	}

	/** Runs a command of the system screen in front, as its soft key would. */
	static void command(int type) throws Exception
	{
		display.commandAction(new Command("", type, 1), display.getCurrent());
		settle();
	}

	static Object current()
	{
		return display.getCurrent();
	}

	/** Whether the screen shows its busy spinner. */
	static boolean busy() throws Exception
	{
		java.lang.reflect.Field busy = PanelCanvas.class.getDeclaredField("busy");
		busy.setAccessible(true);
		return busy.getBoolean(PanelCanvas.getInstance(Display.getDisplay(Main.instance)));
	}

	/** Waits until the events posted so far have run. */
	static void settle() throws Exception
	{
		final boolean[] done = new boolean[1];
		Display.getDisplay(Main.instance).callSerially(() -> done[0] = true);
		waitFor("the event queue", () -> done[0]);
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 60000;
		while (!Boolean.TRUE.equals(condition.call()))
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what + "; shown: " + title() + " " + rows() + " " + message());
			Thread.sleep(50);
		}
	}
}
