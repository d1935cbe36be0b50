/*
 * A choice of an OptionGroup: a row with its label, the value it stands for and whether it is checked.
 */
package gr.pririria.fire.components;

public final class Option extends ListItem
{

	public Option(String label, String value, boolean checked)
	{
		super(label);
		this.value = value;
		this.checked = checked;
	}

	public final void c(boolean checked)
	{
		this.checked = checked;
	}

	public final String getValue()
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
