/*
 * Fonts and colours shared by the components and the screen.
 */
package gr.pririria.fire.displayables;

import javax.microedition.lcdui.Font;

public final class Theme
{

	public static final Font	defaultFont		= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font	headingFont		= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static final int		backgroundColor	= 0xFFFFFF;
	public static final int		textColor		= 0x000000;
	public static final int		selectionColor	= 0xFFD080;
	public static final int		thumbColor		= 0xD04000;

	/**
	 * The lowest thumb position that is not snapped to the top of the track.
	 */
	public static int getMinThumbY()
	{
		return 0;
	}
}
