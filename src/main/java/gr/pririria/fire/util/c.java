/*
 * Labels: a(label) gives the text to show for a label. There is no language file, so it is the label
 * itself, and the start-up call a() has nothing to load.
 */
package gr.pririria.fire.util;

public final class c
{

	public static void a()
	{
	}

	public static String a(String label)
	{
		return label;
	}
}
