/*
 * Adapts the generic ChatGPT request flow to finding a crossover part for a quote line. The
 * specified brand and catalog go into the inherited request object, and they drive both the goal
 * text and the checks in getError. When the user picks a result row, column 0 is taken as the
 * manufacturer and column 1 as the part. setSelected writes these straight onto the line, while
 * setSelectedOnline sends them as cell updates through ActionState. Both then store the response
 * text as an attachment from the factory and commit. getLink turns a result row into a lookup URL.
 */
package ingen.oasis.llm.openai.cross;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.folio.FolioBrand;
import ingen.oasis.interapp.folio.FolioBrands;
import ingen.oasis.interapp.web.URLMaker;
import ingen.oasis.llm.openai.api.ChatGPT_API;
import ingen.oasis.llm.openai.api.ChatResponse;
import ingen.oasis.projects.awi.editor.bom.api.ActionState;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Catalog;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Manufacturer;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTELINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class Crossover_API extends ChatGPT_API
{
	IAnyEditor edit = null;
	IAttachmentFactory af = null;
	_CHSC_QUOTELINE line = null;
	String strSelectedManufacturerID;
	String strSelectedPart;
	
	/**
	 * Copies the line's specified manufacturer and part into the request object, then resolves the
	 * line's local manufacturer ID through the inherited setter.
	 */
	public Crossover_API( UserContext context, IAnyEditor edit, IAttachmentFactory af, _CHSC_QUOTELINE line ) throws Exception
	{
		this.edit = edit;
		this.af = af;
		this.line = line;
		setSpecBrandText( line.getSpecdManufacturerID() );
		setSpecCatalogText( line.getSpecdPartNumber() );
		setFolioManufacturerByLocalID( context, line.getManufacturerID() );
	}

	@Override
	public String getTitle()
	{
		return "Chat GPT Crossover Tool";
	}
	
	@Override
	public String getInitialGoal()
	{
		// For example, brand "ABC" and catalog "123" give "Crossover ABC 123". A null value
		// appears as the text "null".
		return "Crossover " + getSpecBrandText() + " " + getSpecCatalogText();
	}
	
	@Override
	public String getError( UserContext context ) throws Exception
	{
		String error = null;
		
		// Tries to load the mapped brands before the checks, so the last check sees the result.
		// The checks run in order brand, catalog, manufacturer; the first failure is returned, and
		// null means the request can go ahead.
		if ( !hasManufacturer() )
			setMappedFolioBrands( context );
		
		if ( NString.isBlank( getSpecBrandText() ))
			error = "I'm sorry. The specified (AltMFG) brand is required.";
		else if ( NString.isBlank( getSpecCatalogText() ))
			error = "I'm sorry. The specified (AltPart) part/catalog is required.";
		
		else if ( !hasManufacturer() )
			error = "I'm sorry. I need to know what manufacturers you have mapped to folio.";

		return error;
	}
	
	public final void setSpecBrandText( String brand ) 
	{
		// Values live in the request object rather than in fields, and the getters read them back
		// from there. The setter is final because the constructor calls it.
		super.getRequestObject().set( "SpecBrandText", brand );
	}
	public String getSpecBrandText()
	{
		return super.getRequestObject().getStringForKey( "SpecBrandText", null );
	}
	
	public final void setSpecCatalogText( String cat )
	{
		super.getRequestObject().set( "SpecCatalogText", cat );
	}
	public String getSpecCatalogText()
	{
		return super.getRequestObject().getStringForKey( "SpecCatalogText", null );
	}
	
	@Override
	public int askQuestion( UserContext context ) throws Exception
	{
		return askQuestion( context, "Crossover" );
	}

	public String getSelectedManufacturerID()
	{
		return strSelectedManufacturerID;
	}
	
	public String getSelectedPart()
	{
		return strSelectedPart;
	}

	@Override
	public boolean showUseButtons()
	{
		// Returning true offers buttons to use a result row, which leads to setSelected or
		// setSelectedOnline.
		return true;
	}
	
	@Override
	public void setSelected( UserContext context, ChatResponse response, List<String> alCols ) throws Exception
	{
		// alCols needs at least two entries; with fewer, get throws and nothing is changed. The
		// part is set on the line even if no manufacturer is resolved below.
		strSelectedManufacturerID = alCols.get(0);
		strSelectedPart = alCols.get(1);
		this.line.setPartNumber( getSelectedPart() );
		
		CHSC_MANUFACTURERS mfg = null;
		// The manufacturer is resolved in this order: the guessed brand's ID as a code, then the
		// raw column as a code, then the raw column as a name. If all three fail, the line keeps
		// its manufacturer.
		FolioBrand fb = FolioBrands.getInstance().guessBrand( context, "", getSelectedManufacturerID() );
		if ( fb != null )
			mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByIngenCode( context, fb.getFolioManufacturerID(), true );
		
		if ( mfg == null )
			mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByIngenCode( context, getSelectedManufacturerID(), true );
			
		if ( mfg == null )
			mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByName( context, getSelectedManufacturerID() );
		
		if ( mfg != null )
			this.line.setManufacturerID( mfg.getManufacturerID() );
			
		// Outside O4 the editor must be a ProjectEditor for this cast; the rebind refreshes the
		// selected BOM so it shows the changed line.
		if ( !DBLogin.isO4() )
			( (ProjectEditor) edit ).getSelectedBOM().rebind();
	
		IAttachment att = af.newAttachment( context );
		att.setDescription( getInitialGoal() );
		AttachmentAttributes aa = new AttachmentAttributes( att );
		aa.updateFlags();
		
		// The response text becomes both the attachment body and its note. getBytes uses the
		// platform's default charset.
		String text = response.getTextOut();
		att.setAttachment( text.getBytes() );
		att.setNote( text );
		
		DBObject dbo = (DBObject)att;
		// The attachment is saved on one of the context's connections, and the commit covers it
		// together with the line changes.
		dbo.save( context.getAnyConnection() );
		context.commit();
	}

	@Override
	public JObject setSelectedOnline( APIContext ctx, ChatResponse response, List<String> alCols ) throws Exception
	{
		strSelectedManufacturerID = alCols.get(0);
		strSelectedPart = alCols.get(1);

		CHSC_MANUFACTURERS mfg = null;
		FolioBrand fb = FolioBrands.getInstance().guessBrand( ctx.getUserContext(), "", getSelectedManufacturerID() );
		if ( fb != null )
			mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByIngenCode( ctx.getUserContext(), fb.getFolioManufacturerID(), true );
		
		if ( mfg == null )
			mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByIngenCode( ctx.getUserContext(), getSelectedManufacturerID(), true );
			
		if ( mfg == null )
			mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByName( ctx.getUserContext(), getSelectedManufacturerID() );

		// Builds an update request with the line's DBID and QuoteID. Each UpdateCell entry pairs a
		// signature of "Q" + line UID + "_" + field name with a value. For example, a line UID of
		// 42 gives "Q42_" followed by the catalog field's name. The catalog update is always sent;
		// the manufacturer update is sent only when one was resolved.
		JObject jResponse = new JObject();
		JObject jRequest = new JObject();
		jRequest.set( "DBID", line.getDBID() );
		jRequest.set( "QuoteID", line.getQuoteID() );
		JArray jaUpdates = new JArray();
		
		String strLineID = "Q" + line.getLineUID() + "_";
		if ( mfg != null )
		{
			Manufacturer mfgField = new Manufacturer();
			JObject jMFG = new JObject();
			jMFG.set( "Signature", strLineID + mfgField.getName() );
			jMFG.set( "Value", mfg.getManufacturerID() );
			jaUpdates.add( jMFG );
		}
	
		Catalog catalogField = new Catalog();
		JObject jCatalog = new JObject();
		jCatalog.set( "Signature", strLineID + catalogField.getName() );
		jCatalog.set( "Value", getSelectedPart() );
		jaUpdates.add( jCatalog );
		
		jRequest.set( "UpdateCell", jaUpdates );
		
		// jResponse is passed to ActionState and returned at the end, so whatever applyLineUpdates
		// and getLines put into it becomes the online result.
		ActionState act = new ActionState( ctx, jResponse, jRequest );
		act.applyLineUpdates( true );
		act.getLines( true );
				
		// Unlike setSelected, this path changes the line only through the cell updates above, then
		// stores and commits the same attachment.
		IAttachment att = af.newAttachment( ctx.getUserContext() );
		att.setDescription( getInitialGoal() );
		AttachmentAttributes aa = new AttachmentAttributes( att );
		aa.updateFlags();
		
		String text = response.getTextOut();
		att.setAttachment( text.getBytes() );
		att.setNote( text );
		
		DBObject dbo = (DBObject)att;
		dbo.save( ctx.getUserContext().getAnyConnection() );
		ctx.getUserContext().commit();
		
		return jResponse;
	}

	@Override
	public String getLink( UserContext context, List<String> alCols ) throws Exception	
	{
		// A row without both a manufacturer and a part column, such as a note across the table, has no link.
		if ( alCols.size() < 2 )
			return null;
		// The base URL comes from URLMaker for this context, and the page and query parameters are
		// appended to it.
		String strBaseURL = URLMaker.getInstance().getBaseURL( context );
		String strFolioManufacturerID = alCols.get(0);
		// Falls back to the raw column value when no brand is guessed or the guess has a blank
		// folio ID. Values are URL-encoded into the query.
		FolioBrand fb = FolioBrands.getInstance().guessBrand( context, null, strFolioManufacturerID );
		if ( ( fb != null ) && (!NString.isBlank( fb.getFolioManufacturerID() )))
			strFolioManufacturerID = fb.getFolioManufacturerID();
		// For example, a catalog "12 &3" is encoded as "12+%263", so it cannot split the query.
		return strBaseURL + "/UI?PageID=FolioScope&ManufacturerID=" + URLEncoder.encode( strFolioManufacturerID, StandardCharsets.UTF_8 ) + "&CatalogNumber=" + URLEncoder.encode( alCols.get(1), StandardCharsets.UTF_8 );
	}
}
