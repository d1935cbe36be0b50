/*
 * The one full-screen Canvas that shows the panels. It gives the shown panel the whole display,
 * passes it the soft keys, the other keys as game actions and the taps, and paints a busy spinner over
 * it while asked to. A panel shown from a direction slides in from the left (1) or the right (2) in as
 * many frames as setTransitionFrames sets. A system screen such as a TextBox can be put in
 * front of it without changing the current panel.
 */
package gr.pririria.fire.displayables;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import gr.pririria.fire.components.LoadingSpinner;
import gr.pririria.fire.components.Panel;

public final class PanelCanvas extends Canvas
{

	/**
	 * The colour of the title and soft-key bars and of the list headings.
	 */
	public static int	headerColor	= 0x7090D0;

	public static void setTransitionFrames(int frames)
	{
		transitionFrames = frames;
	}

	/**
	 * The screen for that display, made on the first call.
	 */
	public static PanelCanvas getInstance(Display display)
	{
		if (screen == null)
			screen = new PanelCanvas();
		screen.display = display;
		return screen;
	}

	private PanelCanvas()
	{
		spinner = new LoadingSpinner();
		timer = new Timer();
		timer.schedule(new TimerTask()
		{
			public final void run()
			{
				tick();
			}
		}, FRAME_TIME, FRAME_TIME);
	}

	/**
	 * The colour behind a panel that slides in.
	 */
	public final void setBackgroundColor(int color)
	{
		backgroundColor = color;
	}

	/**
	 * Whether a held key repeats.
	 */
	public final void setKeyRepeat(boolean repeat)
	{
		keyRepeat = repeat;
	}

	public final void show(Panel panel)
	{
		show(panel, 0);
	}

	public final void show(Panel panel, int direction)
	{
		panel.setFocused(true);
		panel.setScreen(this, getWidth(), getHeight());
		offset = (direction == 1) ? -getWidth() : (direction == 2) ? getWidth() : 0;
		this.panel = panel;
		bringToFront();
		repaint();
	}

	public final void show(Displayable system)
	{
		display.setCurrent(system);
	}

	public final Panel getPanel()
	{
		return panel;
	}

	/**
	 * Brings this screen back in front of a system screen.
	 */
	public final void bringToFront()
	{
		display.setCurrent(this);
	}

	public final void setBusy(boolean busy)
	{
		this.busy = busy;
		repaint();
	}

	public final void stop()
	{
		timer.cancel();
	}

	protected final void sizeChanged(int width, int height)
	{
		if (panel != null)
			panel.setScreen(this, width, height);
	}

	protected final void paint(Graphics g)
	{
		Panel shown = panel;
		g.setColor(backgroundColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (shown != null)
		{
			g.translate(offset, 0);
			shown.paint(g);
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, getWidth(), getHeight());
		}
		if (busy)
		{
			g.translate(getWidth() / 2 - 16, getHeight() / 2 - 16);
			spinner.paint(g);
			g.translate(-g.getTranslateX(), -g.getTranslateY());
		}
	}

	protected final void keyPressed(int keyCode)
	{
		Panel shown = panel;
		if (shown == null)
			return;
		if (keyCode == LEFT_SOFT_KEY || keyCode == RIGHT_SOFT_KEY)
			shown.softKey(keyCode == LEFT_SOFT_KEY);
		else
			shown.handleKey(getGameAction(keyCode));
		repaint();
	}

	protected final void keyRepeated(int keyCode)
	{
		if (keyRepeat)
			keyPressed(keyCode);
	}

	protected final void pointerPressed(int x, int y)
	{
		Panel shown = panel;
		if (shown != null)
		{
			shown.handlePointer(x, y);
			repaint();
		}
	}

	/**
	 * Moves a sliding panel one frame on and turns the spinner while busy.
	 */
	private void tick()
	{
		if (offset == 0 && !busy)
			return;
		offset = offset * (transitionFrames - 1) / transitionFrames;
		if (busy)
			spinner.update();
		repaint();
	}

	private static final int	LEFT_SOFT_KEY	= -6;
	private static final int	RIGHT_SOFT_KEY	= -7;
	private static final long	FRAME_TIME		= 50;
	private static int			transitionFrames	= 1;
	private static PanelCanvas	screen;
	private Display				display;
	private Panel					panel;
	private LoadingSpinner		spinner;
	private Timer				timer;
	private int					offset;
	private int					backgroundColor;
	private boolean				keyRepeat;
	private boolean				busy;
}
