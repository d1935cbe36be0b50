/*
 * Vertical scrolling list of child components with a 5-pixel scrollbar strip on its right edge.
 * paint draws the visible children clipped to the area between the one-pixel top and bottom
 * paddings, then draws a 16-pixel thumb when contentSize exceeds the track. handlePointer turns
 * taps into selection changes, forwards a tap on the already selected child to it, or turns a tap
 * in the strip into a scroll key code.
 */
package gr.pririria.fire.components;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import gr.pririria.fire.displayables.Theme;

public final class ScrollContainer extends ComponentListener
{

	public ScrollContainer()
	{
		super();
		topPadding = 1;
		bottomPadding = 1;
		font = Theme.defaultFont;
	}

	public final void paint(Graphics g)
	{
		trackLength = getHeight() - bottomPadding - topPadding;
		int y = topPadding;
		int clipY = 0;
		int clipWidth = getContentSize();
		int clipHeight = getHeight();
		int oldTranslateX = g.getTranslateX();
		int oldTranslateY = g.getTranslateY();
		g.setColor(Theme.backgroundColor);
		g.fillRect(0, 0, clipWidth, clipHeight);
		g.setColor(0);
		g.drawRect(0, 0, clipWidth - 1, clipHeight - 1);
		g.drawLine(clipWidth - 5 + 3, 0, clipWidth - 5 + 3, clipHeight);
		int i = 0;
		int h;
		// y starts at the top padding and grows by each child's height; the loop stops once y
		// passes the bottom of the visible window, so children below it are skipped.
		for (; i < items.size() && y < scrollOffset + clipHeight; y += h, i++)
		{
			Component comp = (Component)items.elementAt(i);
			h = comp.getHeight();
			if (y + h > scrollOffset)
			{
				int effectiveClipY = clipY;
				int effectiveHeight = h;
				int compY = y - scrollOffset;
				// Trims the clip for a child cut by the top or bottom padding. Example: topPadding
				// 1 and compY -5 give a clip that starts 6 pixels into the child and is 6 pixels
				// shorter.
				if (compY < topPadding)
					effectiveHeight -= effectiveClipY = topPadding - compY;
				if (compY + h > trackLength)
					effectiveHeight -= compY + h - (clipHeight - bottomPadding);
				g.translate(-g.getTranslateX() + oldTranslateX, -g.getTranslateY() + oldTranslateY);
				g.translate(0, compY);
				g.setClip(0, effectiveClipY, clipWidth - 5, effectiveHeight);
				comp.paint(g);
			}
		}

		g.translate(-g.getTranslateX() + oldTranslateX, -g.getTranslateY() + oldTranslateY);
		g.setClip(0, 0, clipWidth, clipHeight);
		if (contentSize > trackLength)
		{
			// thumbY is recomputed only while dragging or touched. Example: scrollOffset 0,
			// trackLength 98 and contentSize 196 give (49*98)/196 + 1 = 25; the result is then
			// clamped to the top padding or to 16 pixels above the bottom padding.
			if (dragging || touched)
				thumbY = ((scrollOffset + trackLength / 2) * trackLength) / contentSize + topPadding;
			if (thumbY <= Theme.getMinThumbY())
				thumbY = topPadding;
			if (thumbY > getHeight() - bottomPadding - 16)
				thumbY = clipHeight - 16 - bottomPadding;
			g.setColor(Theme.thumbColor);
			g.fillRect(clipWidth - 5 + 1, thumbY, 4, 16);
		}
	}

	public final synchronized int addComponent(Component comp)
	{
		if (comp instanceof ListItem)
		{
			((ListItem)comp).setFont(font);
			((ListItem)comp).setEmbedded(true);
		}
		return super.addComponent(comp);
	}

	public final boolean handlePointer(int x, int y)
	{
		int clipWidth;
		int clipHeight;
		Component comp;
		clipHeight = getHeight();
		clipWidth = getContentSize();
		if(y > clipHeight || y < 0 || x > clipWidth || x < 0) {
			host.onInputIgnored();
			return false;
		}
		if (y > topPadding && x < clipWidth - 5)
		{
			int y2 = 0;
			comp = null;
			int index;
			// Finds the first child whose bottom, shifted by scrollOffset and topPadding, reaches
			// the tap; index ends equal to items.size() when the tap lies below the last child.
			for (index = 0; index < items.size(); index++)
				if ((y2 += (comp = (Component)items.elementAt(index)).getHeight()) - scrollOffset + topPadding >= y)
					break;

			if (selectedIndex == index)
			{
				int startY = y2 - comp.getHeight();
				comp.handlePointer(x, (y + scrollOffset) - startY - topPadding);
				return true;
			}
			if (index == items.size())
				return true;
			if (selectedIndex >= 0)
			{
				comp = (Component)items.elementAt(selectedIndex);
				comp.setFocused(false);
			}
			selectedIndex = index;
			comp = (Component)items.elementAt(selectedIndex);
			comp.setFocused(true);
			return true;
		}
		// A tap in the scrollbar strip sends key 5 when it is below the thumb and key 2 when it is
		// above, reusing the key scrolling path.
		if (contentSize > trackLength)
			if (y > thumbY)
				return handleKey(5);
			else if (y < thumbY)
				return handleKey(2);
		return false;
	}

	public final boolean handleKey(int keyCode)
	{
		// only these key codes are passed on to the container
        if ((keyCode == 1) || 
        	(keyCode == 6) || 
        	(keyCode == 2) || 
        	(keyCode == 5) ||
        	keyCode == 8) {
			return super.handleKey(keyCode);
        }
    	host.onInputIgnored();
    	return false;
	}

	public final int getScrollX()
	{
		return scrollX;
	}

	public final void setScrollX(int scrollX)
	{
		this.scrollX = scrollX;
	}

	public final int getScrollY()
	{
		return scrollY;
	}

	public final void setScrollY(int scrollY)
	{
		this.scrollY = scrollY;
	}

	/**
	 * Shrinks the height to contentSize plus the paddings when the content is shorter, then sets
	 * the content size to the largest scroll offset among the children, which paint uses as the
	 * drawing width.
	 */
	public final void layout()
	{
		super.layout();
		int contentHeight;
		if ((contentHeight = contentSize + topPadding + bottomPadding) < getHeight())
			setHeight(contentHeight);
		int contentWidth = 0;
		Component comp;
		for (int i = 0; i < items.size(); i++)
			if ((comp = (Component)items.elementAt(i)).getScrollOffset() > contentWidth)
				contentWidth = comp.getScrollOffset();

		setContentSize(contentWidth);
	}

	private int			scrollX;
	private int			scrollY;
	private int			topPadding;
	private int			bottomPadding;
	private Font		font;
}
