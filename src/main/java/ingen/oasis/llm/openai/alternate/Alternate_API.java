/*
 * Reuses the crossover flow but seeds it from the quote line itself: the brand text is the line's
 * manufacturer name and the catalog text is its part number, so the goal asks for an alternate to
 * that exact product.
 */
package ingen.oasis.llm.openai.alternate;

import ingen.oasis.llm.openai.cross.Crossover_API;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTELINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

public class Alternate_API extends Crossover_API {

	@Override
	public String getInitialGoal() {
		// For example, brand "X" and part "123" give the goal "Alternate X 123".
		return "Alternate " + getSpecBrandText() + " " + getSpecCatalogText();
	}
	
	public Alternate_API(UserContext context, IAnyEditor edit, IAttachmentFactory af, _CHSC_QUOTELINE line) throws Exception {
		super(context, edit, af, line);
		
		// get the manufacturer text
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, line.getManufacturerID());
		// These setters run after the parent constructor, so they override any spec text it
		// assigned.
		setSpecBrandText(mfg.getManufacturerName());
		
		// get the catalog text
		setSpecCatalogText(line.getPartNumber());
	}
}
