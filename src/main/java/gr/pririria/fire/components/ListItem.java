/*
 * A row: an optional icon beside a text that wraps onto as many lines as the width needs. A row with a
 * command is selectable, and FIRE or a tap on it sends the command to Main; embedded in a popup menu it
 * then asks the menu to close. Its scroll offset is the width it would like, on one line.
 */
package gr.pririria.fire.components;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import gr.pririria.fire.displayables.Theme;
import unnamed.Main;

public class ListItem extends Component
{

	public ListItem()
	{
		this(null, null);
	}

	public ListItem(String text)
	{
		this(null, text);
	}

	public ListItem(Image icon)
	{
		this(icon, null);
	}

	public ListItem(Image icon, String text)
	{
		super();
		this.icon = icon;
		this.text = text;
		font = Theme.defaultFont;
		textColor = Theme.textColor;
		lines = new Vector();
	}

	public final void a(Command command)
	{
		setCommand(command);
	}

	public final void a(Main main)
	{
		setMain(main);
	}

	public final void a(Integer color)
	{
		background = color;
	}

	public final void b(String text)
	{
		this.text = text;
	}

	public final void a(Image icon)
	{
		this.icon = icon;
	}

	public final void b(boolean heading)
	{
		font = heading ? Theme.headingFont : Theme.defaultFont;
	}

	/**
	 * The margin above the row, in pixels.
	 */
	public final void g(int margin)
	{
		marginTop = margin;
	}

	/**
	 * The margin below the row, in pixels.
	 */
	public final void i(int margin)
	{
		marginBottom = margin;
	}

	public final void setTextColor(int color)
	{
		textColor = color;
	}

	public final void setFont(Font font)
	{
		this.font = font;
	}

	public final void setEmbedded(boolean embedded)
	{
		this.embedded = embedded;
	}

	public boolean isSelectable()
	{
		return hasCommand();
	}

	public final boolean handleKey(int keyCode)
	{
		return keyCode == Canvas.FIRE && fire();
	}

	public final boolean handlePointer(int x, int y)
	{
		return fire();
	}

	private boolean fire()
	{
		if (!fireCommand())
			return false;
		if (embedded)
			notifyClose();
		return true;
	}

	/**
	 * Wraps the text to the width it is given and takes the height of its lines, at least one.
	 */
	public final void layout()
	{
		int iconWidth = (icon == null) ? 0 : icon.getWidth() + PADDING;
		wrap(getContentSize() - 2 * PADDING - iconWidth);
		int height = Math.max(lines.size(), 1) * font.getHeight();
		if (icon != null && icon.getHeight() > height)
			height = icon.getHeight();
		setHeight(marginTop + height + 2 * PADDING + marginBottom);
		setScrollOffset(4 * PADDING + iconWidth + ((text == null) ? 0 : font.stringWidth(text)));
	}

	public final void paint(Graphics g)
	{
		int width = getContentSize();
		int height = getHeight() - marginTop - marginBottom;
		if (isFocused() || background != null)
		{
			g.setColor(isFocused() ? Theme.selectionColor : background.intValue());
			g.fillRect(0, marginTop, width, height);
		}
		int x = PADDING;
		if (icon != null)
		{
			g.drawImage(icon, x, marginTop + height / 2, Graphics.LEFT | Graphics.VCENTER);
			x += icon.getWidth() + PADDING;
		}
		g.setFont(font);
		g.setColor(textColor);
		int y = marginTop + (height - lines.size() * font.getHeight()) / 2;
		for (int i = 0; i < lines.size(); i++)
			g.drawString((String)lines.elementAt(i), x, y + i * font.getHeight(), Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Breaks the text at the last space that fits, or inside a word longer than the width.
	 */
	private void wrap(int width)
	{
		lines.removeAllElements();
		if (text == null)
			return;
		int start = 0;
		while (start < text.length())
		{
			int end = start + 1;
			int lastSpace = -1;
			while (end < text.length() && font.substringWidth(text, start, end + 1 - start) <= width)
				if (text.charAt(end++) == ' ')
					lastSpace = end;
			if (end < text.length() && lastSpace > start)
				end = lastSpace;
			lines.addElement(text.substring(start, end).trim());
			start = end;
		}
	}

	private static final int	PADDING	= 2;
	Image						icon;
	String						text;
	private Font				font;
	private Integer				background;
	private int					textColor;
	private int					marginTop;
	private int					marginBottom;
	private boolean				embedded;
	private Vector				lines;
}
