// Stand-in for the host's BOM catalog (part) field.
package ingen.oasis.projects.awi.editor.bom.api.quotes;

public class Catalog {
	public String getName() { return "Catalog"; }
}
