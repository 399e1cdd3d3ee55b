/*
 * Builds a product SWOT request from a quote line, storing the manufacturer's folio ID and the
 * part number as the FolioManufacturerID and Catalog keys of the inherited request object.
 * getError checks those keys before a question is sent, and askQuestion submits the request under
 * "ProductSWOTAnalysis".
 */
package ingen.oasis.llm.openai.swot;

import ingen.oasis.llm.openai.api.ChatGPT_API;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTELINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import norian.util.NString;

public class ProductSWAT_API extends ChatGPT_API {
    IAnyEditor edit;
    IAttachmentFactory attachmentFactory;
    _CHSC_QUOTELINE line;
    public ProductSWAT_API(UserContext context, IAnyEditor edit, IAttachmentFactory attachmentFactory, _CHSC_QUOTELINE line) throws Exception {
        this.edit=edit;
        this.attachmentFactory=attachmentFactory;
        this.line=line;
        // The line's local manufacturer ID is looked up here. When no manufacturer is found, no
        // folio ID is set by this step.
        CHSC_MANUFACTURERS mfg= CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,line.getManufacturerID());
        if(mfg!=null) { setFolioManufacturerID(mfg.getIngenID()); }
        super.setFolioManufacturerByLocalID(context, line.getManufacturerID());
        setCatalog(line.getPartNumber());
    }
    public String getTitle() { return "Chat GPT Product SWOT Analysis"; }
    public String getInitialGoal() {
        // The goal names only the part number, not the manufacturer.
        return "Create a SWOT analysis for " + getCatalog();
    }
    public String getError(UserContext context) throws Exception {
        String error=null;
        // The catalog is checked first, so a line with neither value reports only the missing
        // catalog; null means both values are present.
        if(NString.isBlank(getCatalog())) { error=  "I'm sorry. The Part/Catalog required."; }
        else if(NString.isBlank(getFolioManufacturerID())) {error=  "I'm sorry. The manufacturer is required."; }
        return error;
    }
    public void setFolioManufacturerID(String value) { super.getRequestObject().set("FolioManufacturerID", value); }
    public String getFolioManufacturerID() { return super.getRequestObject().getStringForKey("FolioManufacturerID",null); }

    public void setCatalog(String value) { super.getRequestObject().set("Catalog", value); }
    public String getCatalog() { return super.getRequestObject().getStringForKey("Catalog",null); }

    public int askQuestion(UserContext context) throws Exception { return super.askQuestion(context,"ProductSWOTAnalysis"); }

}
