/*
 * A group of choices, each shown with its unchecked or checked icon: check boxes after b(true), one of
 * many after b(false). FIRE or a tap toggles the selected choice and sends the group's command to Main
 * with the group itself; getChecked() then gives the checked choices.
 */
package gr.pririria.fire.components;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import unnamed.Main;

public final class OptionGroup extends ComponentListener
{

	public final void b(boolean multiple)
	{
		this.multiple = multiple;
	}

	public final void a(Image unchecked)
	{
		uncheckedIcon = unchecked;
	}

	public final void b(Image checked)
	{
		checkedIcon = checked;
	}

	public final void a(Option choice)
	{
		addComponent(choice);
		selectedIndex = 0;
	}

	public final void a(Command command)
	{
		setCommand(command);
	}

	public final void a(Main main)
	{
		setMain(main);
	}

	/**
	 * The checked choices, in the order they were added.
	 */
	public final Vector getChecked()
	{
		Vector checked = new Vector();
		for (int k = 0; k < items.size(); k++)
			if (((Option)items.elementAt(k)).checked)
				checked.addElement(items.elementAt(k));
		return checked;
	}

	public final boolean isSelectable()
	{
		return true;
	}

	public final synchronized void layout()
	{
		for (int k = 0; k < items.size(); k++)
		{
			Option choice = (Option)items.elementAt(k);
			choice.a(choice.checked ? checkedIcon : uncheckedIcon);
		}
		super.layout();
		setHeight(contentSize);
	}

	public final boolean handleKey(int keyCode)
	{
		if (keyCode == Canvas.FIRE)
			return toggle();
		return super.handleKey(keyCode);
	}

	public final boolean handlePointer(int x, int y)
	{
		return super.handlePointer(x, y) && toggle();
	}

	private boolean toggle()
	{
		Option choice = (Option)items.elementAt(selectedIndex);
		if (multiple)
			choice.c(!choice.checked);
		else
		{
			for (int k = 0; k < items.size(); k++)
				((Option)items.elementAt(k)).c(false);
			choice.c(true);
		}
		notifyListener();
		fireCommand();
		return true;
	}

	private boolean	multiple;
	private Image	uncheckedIcon;
	private Image	checkedIcon;
}
