/*
 * Pairs a display label with an integer index; toString returns the label, so anything rendering
 * it by toString shows the label.
 */
package unnamed;

public final class LabeledIndex
{
	@Override
    public final String toString()
    {
        return this.label;
    }

    public LabeledIndex(String label, int index)
    {
        this.label = label;
        this.index = index;
    }

    public String label;
    public int index;
}
