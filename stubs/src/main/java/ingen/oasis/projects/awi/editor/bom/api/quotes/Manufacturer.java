// Stand-in for the host's BOM manufacturer field.
package ingen.oasis.projects.awi.editor.bom.api.quotes;

public class Manufacturer {
	public String getName() { return "Manufacturer"; }
}
