/*
 * A choice of a group h: a row with its label, the value it stands for and whether it is checked.
 */
package gr.pririria.fire.components;

public final class i extends d
{

	public i(String label, String value, boolean checked)
	{
		super(label);
		this.value = value;
		this.checked = checked;
	}

	public final void c(boolean checked)
	{
		this.checked = checked;
	}

	public final String n()
	{
		return value;
	}

	public final boolean isSelectable()
	{
		return true;
	}

	boolean			checked;
	private String	value;
}
