/*
 * Labels: get(label) gives the text to show for a label. There is no language file, so it is the label
 * itself, and the start-up call init() has nothing to load.
 */
package gr.pririria.fire.util;

public final class Labels
{

	public static void init()
	{
	}

	public static String get(String label)
	{
		return label;
	}
}
