// Stand-in for the record-file platform's temp file spec (manit): the record layout of a temp
// file and its keys.
package manit;

public class MasicSpec
{
	Layout layout;

	public MasicSpec(Layout layout)
	{
		this.layout = layout.copyFields();
	}

	// A new key; <dup>: records may share it.
	public void addKey(boolean dup, boolean modifiable)
	{
		layout.addKey(dup);
	}

	public void addSegment(String field)
	{
		layout.addSegment(field);
	}
}
