/*
 * A panel: a title, rows and two soft-key commands, a Command.BACK one on the left and a Command.OK
 * one on the right, either of which may open a popup menu. The screen gives it the whole display and
 * it draws the title bar on top and the soft-key bar at the bottom around its rows. A message box may
 * cover the rows until the next key or tap, or until clearMessage(). Its id,
 * getId(), is its title's hash, so two panels with the same title compare equal.
 */
package gr.pririria.fire.components;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import gr.pririria.fire.displayables.Theme;
import gr.pririria.fire.displayables.PanelCanvas;
import unnamed.Main;

public final class Panel extends ComponentListener
{

	public final void a(String title)
	{
		this.title = title;
		setComponentId(title.hashCode());
	}

	public final void a(Component row)
	{
		int index = addComponent(row);
		if (selectedIndex < 0 && row.isSelectable())
			selectedIndex = index;
	}

	public final void a(Command command)
	{
		if (command.getCommandType() == Command.BACK)
			leftCommand = command;
		else
			rightCommand = command;
	}

	public final void a(Command command, ScrollContainer menu)
	{
		a(command);
		menuCommand = command;
		this.menu = menu;
		menu.host = this;
		menu.setListener(this);
	}

	public final void a(Main main)
	{
		midlet = main;
	}

	public final void refresh()
	{
		layout();
		repaint();
	}

	public final int getRowCount()
	{
		return items.size();
	}

	/**
	 * Removes the row at index; an index past the end is ignored.
	 */
	public final synchronized void removeRow(int index)
	{
		if (index >= items.size())
			return;
		items.removeElementAt(index);
		if (selectedIndex >= items.size())
			selectedIndex = -1;
	}

	public final void selectRow(int index)
	{
		select(index);
	}

	public final int getSelectedRow()
	{
		return selectedIndex;
	}

	public final int getId()
	{
		return getComponentId();
	}

	public final int getVisibleHeight()
	{
		return visibleHeight();
	}

	public final int getContentHeight()
	{
		return contentSize;
	}

	public final void setContentHeight(int height)
	{
		contentSize = height;
	}

	public final void scrollTo(int offset)
	{
		scrollOffset = offset;
		repaint();
	}

	public final void showMessage(String text, Image icon)
	{
		box = new ListItem(icon, text);
		box.a(new Integer(Theme.backgroundColor));
		box.setContentSize(getContentSize() - 2 * MARGIN);
		box.layout();
		repaint();
	}

	public final void clearMessage()
	{
		box = null;
		repaint();
	}

	/**
	 * Called by the screen that shows this panel, with the size of the display.
	 */
	public final void setScreen(Canvas screen, int width, int height)
	{
		this.screen = screen;
		setContentSize(width);
		setHeight(height);
		layout();
		select(selectedIndex);
	}

	public final void softKey(boolean left)
	{
		Command command = left ? leftCommand : rightCommand;
		if (box != null || menuOpen)
			notifyClose();
		else if (command != null && command == menuCommand)
		{
			menu.setContentSize(getContentSize());
			menu.setHeight(visibleHeight());
			menu.layout();
			if (menu.selectedIndex < 0)
				menu.select(0);
			menuOpen = true;
		}
		else if (command != null && midlet != null)
			midlet.handleCommand(command, this);
	}

	public final boolean handleKey(int keyCode)
	{
		if (box != null)
			notifyClose();
		else if (menuOpen)
			menu.handleKey(keyCode);
		else
			return super.handleKey(keyCode);
		return true;
	}

	/**
	 * Takes taps in display coordinates: the soft-key bar is split into its left and right halves.
	 */
	public final boolean handlePointer(int x, int y)
	{
		int bottom = barHeight() + visibleHeight();
		if (box != null)
			notifyClose();
		else if (menuOpen)
			menu.handlePointer(x, y - bottom + menu.getHeight());
		else if (y >= bottom)
			softKey(x < getContentSize() / 2);
		else
			return y >= barHeight() && super.handlePointer(x, y - barHeight());
		return true;
	}

	/**
	 * Closes the message box and the popup menu.
	 */
	protected final void notifyClose()
	{
		box = null;
		menuOpen = false;
		repaint();
	}

	public final void onInputIgnored()
	{
		notifyClose();
	}

	public final synchronized void paint(Graphics g)
	{
		int width = getContentSize();
		int bar = barHeight();
		int visible = visibleHeight();
		g.setColor(Theme.backgroundColor);
		g.fillRect(0, 0, width, getHeight());
		g.setClip(0, bar, width, visible);
		g.translate(0, bar);
		super.paint(g);
		if (contentSize > visible)
		{
			g.setColor(Theme.thumbColor);
			g.fillRect(width - 3, scrollOffset * visible / contentSize, 3, visible * visible / contentSize);
		}
		if (box != null)
		{
			int y = (visible - box.getHeight()) / 2;
			g.translate(MARGIN, y);
			box.paint(g);
			g.setColor(Theme.textColor);
			g.drawRect(0, 0, box.getContentSize() - 1, box.getHeight() - 1);
			g.translate(-MARGIN, -y);
		}
		if (menuOpen)
		{
			g.translate(0, visible - menu.getHeight());
			menu.paint(g);
			g.translate(0, menu.getHeight() - visible);
		}
		g.translate(0, -bar);
		g.setClip(0, 0, width, getHeight());
		g.setColor(PanelCanvas.headerColor);
		g.fillRect(0, 0, width, bar);
		g.fillRect(0, bar + visible, width, bar);
		g.setColor(0xFFFFFF);
		g.setFont(Theme.headingFont);
		if (title != null)
			g.drawString(title, width / 2, 2, Graphics.HCENTER | Graphics.TOP);
		if (leftCommand != null)
			g.drawString(leftCommand.getLabel(), 2, bar + visible + 2, Graphics.LEFT | Graphics.TOP);
		if (rightCommand != null)
			g.drawString(rightCommand.getLabel(), width - 2, bar + visible + 2, Graphics.RIGHT | Graphics.TOP);
	}

	protected final int visibleHeight()
	{
		return getHeight() - 2 * barHeight();
	}

	private int barHeight()
	{
		return Theme.headingFont.getHeight() + 4;
	}

	private void repaint()
	{
		if (screen != null)
			screen.repaint();
	}

	private static final int	MARGIN	= 8;
	String						title;
	private Command				leftCommand;
	private Command				rightCommand;
	private Command				menuCommand;
	private ScrollContainer		menu;
	boolean						menuOpen;
	ListItem					box;
	private Main				midlet;
	private Canvas				screen;
}
