/*
 * Container of child components stacked from top to bottom; it is the listener its children report to.
 * contentSize is the children's total height, scrollOffset its vertical scroll and selectedIndex the
 * selected child, -1 for none. A key goes first to the selected child; then UP and DOWN move the
 * selection to the previous or next selectable child (or scroll a line when there is none), LEFT and
 * RIGHT scroll a page. showScreen and notifyClose pass on to this container's own listener, as
 * Component does.
 */
package gr.pririria.fire.components;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import gr.pririria.fire.displayables.Theme;

public class ComponentListener extends Component
{

	public ComponentListener()
	{
		super();
		items = new Vector();
		selectedIndex = -1;
	}

	/**
	 * A child changed: lays the children out again and tells this container's own listener.
	 */
	public void onComponentChanged(Component comp)
	{
		layout();
		notifyListener();
	}

	/**
	 * Called by a container for input that it does not use; the host decides what that means.
	 */
	public void onInputIgnored()
	{
	}

	/**
	 * Gives the child an id of its own, since Component.equals compares ids, and returns its index.
	 */
	public synchronized int addComponent(Component comp)
	{
		comp.setComponentId(++lastId);
		comp.setListener(this);
		items.addElement(comp);
		return items.size() - 1;
	}

	/**
	 * Gives every child this container's width, lays it out and adds its height to contentSize.
	 */
	public synchronized void layout()
	{
		contentSize = 0;
		for (int i = 0; i < items.size(); i++)
		{
			Component comp = (Component)items.elementAt(i);
			comp.setContentSize(getContentSize());
			comp.layout();
			contentSize += comp.getHeight();
		}
	}

	public synchronized void paint(Graphics g)
	{
		int y = -scrollOffset;
		for (int i = 0; i < items.size(); i++)
		{
			Component comp = (Component)items.elementAt(i);
			comp.setFocused(isFocused() && i == selectedIndex);
			g.translate(0, y);
			comp.paint(g);
			g.translate(0, -y);
			y += comp.getHeight();
		}
	}

	public boolean handleKey(int keyCode)
	{
		if (selectedIndex >= 0 && selectedIndex < items.size()
				&& ((Component)items.elementAt(selectedIndex)).handleKey(keyCode))
			return true;
		switch (keyCode)
		{
			case Canvas.UP:
				return move(-1);
			case Canvas.DOWN:
				return move(1);
			case Canvas.LEFT:
				return scroll(-visibleHeight());
			case Canvas.RIGHT:
				return scroll(visibleHeight());
		}
		return false;
	}

	/**
	 * Selects the selectable child under the tap and passes the tap on to it, in its own coordinates.
	 */
	public boolean handlePointer(int x, int y)
	{
		int top = -scrollOffset;
		for (int i = 0; i < items.size(); i++)
		{
			Component comp = (Component)items.elementAt(i);
			if (y >= top && y < top + comp.getHeight())
			{
				if (!comp.isSelectable())
					return false;
				select(i);
				comp.handlePointer(x, y - top);
				return true;
			}
			top += comp.getHeight();
		}
		return false;
	}

	protected int visibleHeight()
	{
		return getHeight();
	}

	/**
	 * Moves the focus to the child at index, none when it is out of range, and scrolls it into view.
	 */
	protected void select(int index)
	{
		if (selectedIndex >= 0 && selectedIndex < items.size())
			((Component)items.elementAt(selectedIndex)).setFocused(false);
		selectedIndex = index;
		if (index < 0 || index >= items.size())
			return;
		int top = 0;
		for (int i = 0; i < index; i++)
			top += ((Component)items.elementAt(i)).getHeight();
		Component comp = (Component)items.elementAt(index);
		comp.setFocused(true);
		if (top < scrollOffset)
			scrollOffset = top;
		else if (top + comp.getHeight() > scrollOffset + visibleHeight())
			scrollOffset = top + comp.getHeight() - visibleHeight();
	}

	private boolean move(int step)
	{
		for (int i = selectedIndex + step; i >= 0 && i < items.size(); i += step)
			if (((Component)items.elementAt(i)).isSelectable())
			{
				select(i);
				return true;
			}
		return scroll(step * Theme.defaultFont.getHeight());
	}

	/**
	 * Returns false when the scroll is already at that end.
	 */
	private boolean scroll(int delta)
	{
		int offset = Math.max(0, Math.min(scrollOffset + delta, contentSize - visibleHeight()));
		if (offset == scrollOffset)
			return false;
		scrollOffset = offset;
		return true;
	}

	protected Vector			items;
	protected int				scrollOffset;
	protected int				contentSize;
	protected int				selectedIndex;
	protected ComponentListener	host;
	/** the scroll bar's track length and thumb position, and whether it is dragged or touched */
	protected int				trackLength;
	protected int				thumbY;
	protected boolean			dragging;
	protected boolean			touched;
	private static int			lastId;
}
