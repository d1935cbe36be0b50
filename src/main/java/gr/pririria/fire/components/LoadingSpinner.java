/*
 * Animated loading indicator: each update advances one frame and returns true, and paint draws the
 * current frame. All instances share one static Sprite cut into 32 by 32 frames.
 */
package gr.pririria.fire.components;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import gr.pririria.fire.util.ResourceLoader;

public final class LoadingSpinner extends Component
{

	public LoadingSpinner()
	{
	}

	public final boolean isSelectable()
	{
		return true;
	}

	public final boolean update()
	{
		spinner.nextFrame();
		return true;
	}

	public final void paint(Graphics g)
	{
		spinner.paint(g);
	}

	private static Sprite	spinner;
	static 
	{
		spinner = new Sprite(ResourceLoader.loadImage("loading"), 32, 32);
	}
}
