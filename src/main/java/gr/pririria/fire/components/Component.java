/*
 * Base class for drawable UI components: every input, paint, layout and update hook is a no-op
 * that returns false or does nothing, for subclasses to override. It stores height, content size,
 * scroll offset, selected index and focus for its owner to set and read. Events go outward either
 * as a Command sent to Main or through an optional ComponentListener.
 */
package gr.pririria.fire.components;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import unnamed.Main;

public class Component
{

	public Component()
	{
		// Both start at -1 until set; equals compares only componentId, so two components whose
		// ids were never set compare equal.
		componentId = -1;
		height = -1;
		contentSize = -1;
		command = null;
		main = null;
		focused = false;
		listener = null;
	}

	public void paint(Graphics g)
	{
	}

	public boolean hasCommand()
	{
		if (command == null)
			return false;
		else
			return true;
	}

	public boolean isSelectable()
	{
		return false;
	}

	public boolean update()
	{
		return false;
	}

	public final void setFocused(boolean focus)
	{
		focused = focus;
	}

	public final boolean isFocused()
	{
		return focused;
	}

	public boolean handleKey(int keyCode)
	{
		return false;
	}

	public boolean handlePointer(int x, int y)
	{
		return false;
	}

	public void layout()
	{
	}

	public final int getHeight()
	{
		return height;
	}

	public final void setHeight(int height)
	{
		this.height = height;
	}

	public final int getSelectedIndex()
	{
		return selectedIndex;
	}

	public final void setSelectedIndex(int v)
	{
		selectedIndex = v;
	}

	public final int getScrollOffset()
	{
		return scrollOffset;
	}

	public final void setScrollOffset(int v)
	{
		scrollOffset = v;
	}

	public final int getContentSize()
	{
		return contentSize;
	}

	public final void setContentSize(int contentSize)
	{
		this.contentSize = contentSize;
	}

	public void setCommand(Command cmd)
	{
		command = cmd;
	}

	public void setMain(Main main)
	{
		this.main = main;
	}

	/**
	 * Sends the command to main.handleCommand together with this component and returns true;
	 * returns false and does nothing when either main or the command is unset.
	 */
	protected final boolean fireCommand()
	{
		if (main != null && command != null)
		{
			main.handleCommand(command, this);
			return true;
		} else
		{
			return false;
		}
	}

	final int getComponentId()
	{
		return componentId;
	}

	final void setComponentId(int componentId)
	{
		this.componentId = componentId;
	}

	public boolean equals(Object component)
	{
		if (component instanceof Component && ((Component) component).getComponentId() == getComponentId())
			return true;
		else
			return false;
	}

	final void setListener(ComponentListener listener)
	{
		this.listener = listener;
	}

	/**
	 * notifyListener, showScreen and notifyClose all do nothing while no listener has been set.
	 */
	protected final void notifyListener()
	{
		if (listener != null)
		{
			listener.onComponentChanged(this);
		}
	}

	protected void showScreen(Displayable screen)
	{
		if (listener != null)
		{
			listener.showScreen(screen);
		}
	}

	protected void notifyClose()
	{
		if (listener != null)
		{
			listener.notifyClose();
		}
	}

	private int			componentId;
	private int			height;
	private int			contentSize;
	private int			scrollOffset;
	private int			selectedIndex;
	private Command		command;
	private Main		main;
	private boolean		focused;
	private ComponentListener	listener;
}
