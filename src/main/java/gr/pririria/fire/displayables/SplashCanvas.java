/*
 * Splash screen: paints the logo in the middle of a blank screen.
 */
package gr.pririria.fire.displayables;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas
{

	public SplashCanvas()
	{
		// Full-screen mode lets getWidth and getHeight in paint span the whole display, so the
		// logo is centred on it.
		setFullScreenMode(true);
	}

	public final void setLogo(Image logo)
	{
		this.logo = logo;
		// Until a logo is set, paint draws only the background colour.
		repaint();
	}

	protected final void paint(Graphics g)
	{
		g.setColor(Theme.backgroundColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (logo != null)
			g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	private Image	logo;
}
