/*
 * Serves the chat-assistant endpoint: the action and step query parameters choose between reading
 * or saving the assistant settings in global preferences and driving a chat session on a quote.
 * For a session, the URI resolves to a quote and optionally one of its lines, and the action picks
 * which ChatGPT_API subclass to build. The step then runs one phase: start validates and describes
 * the session, question submits a request and hands a Question to QuestionsBottle, answer polls it
 * and renders the reply as HTML, and use applies a row the user picked. Each step is a separate
 * request, so the API is rebuilt every time and only the request id links them.
 */
package ingen.oasis.llm.openai.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.llm.openai.alternate.Alternate_API;
import ingen.oasis.llm.openai.api.ChatGPT_API;
import ingen.oasis.llm.openai.api.ChatResponse;
import ingen.oasis.llm.openai.cross.Crossover_API;
import ingen.oasis.llm.openai.market.MarketAnalysis_API;
import ingen.oasis.llm.openai.rewrite.QuoteNotes_API;
import ingen.oasis.llm.openai.swot.ProductSWAT_API;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class ChatGPTHandler extends BaseAxiosApi
{
	/**
	 * Query parameter names read by process; questionID carries the RequestID returned by the
	 * question step, and lineUID may carry a 'Q' prefix.
	 */
	String ACTION_KEY = "action";
	String STEP_KEY = "step";
	String QUESTION_ID_KEY = "questionID";
	String URI_KEY = "uri";
	String LINE_KEY = "lineUID";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception
	{
		// A blank action is answered with an Error field; a missing step makes the String switch
		// below throw, which the outer catch reports as Error.
		String strAction = getQueryParam( ctx, ACTION_KEY );
		String strStep = getQueryParam( ctx, STEP_KEY );
		
		// The transaction context is closed when this block ends, even when a step throws; the
		// only explicit commit here is in the default branch of the use step.
		try( UserContext context = ctx.getUserContext().startTransaction() )
		{
			if ( !NString.isBlank( strAction ) )
			{
				if ( NString.equals( strAction, "configure" ) )
				{
					JObject jConfigData = new JObject();
					switch( strStep )
					{
						case "get":
							// get returns the four stored settings, falling back to an empty model
							// and key and false flags when a setting is unset.
							jConfigData.set( "Model", context.getGlobalPreferences(null).get( "CHATGPT_MODEL", "" ) );
							jConfigData.set( "Key", context.getGlobalPreferences(null).get( "CHATGPT_KEY", "" ) );
							jConfigData.set( "Show", context.getGlobalPreferences(null).get( "CHATGPT_SHOW", false ) );
							jConfigData.set( "Documents", context.getGlobalPreferences(null).get( "CHATGPT_DOCUMENTS", false ) );
							response.set( "ConfigData", jConfigData );
						break;
						
						case "set":
							try
							{
								// Any failure reading configData or storing a setting is logged
								// and reported as Saved false rather than as Error.
								JObject jData = getRequest(request);
								jConfigData = jData.getObjectForKey("configData");
								context.getGlobalPreferences(null).set( "CHATGPT_MODEL", jConfigData.getStringForKey("Model" ) );
								context.getGlobalPreferences(null).set( "CHATGPT_KEY", jConfigData.getStringForKey("Key" ) );
								context.getGlobalPreferences(null).set( "CHATGPT_SHOW", jConfigData.getBooleanForKey( "Show" ) );
								context.getGlobalPreferences(null).set( "CHATGPT_DOCUMENTS", jConfigData.getBooleanForKey( "Documents" ) );
								
								response.set( "Saved", true );
							}
							catch(Exception configEx )
							{
								Debug.getInstance().log(configEx);
								response.set( "Saved", false );
							}
						break;
					}
				}
				else
				{
					ChatGPT_API chatAPI = null;
					
					String strURI = getQueryParam( ctx, URI_KEY );
					String strLineUID = getQueryParam( ctx, LINE_KEY );
					// Removing 'Q' lets "Q12" and "12" both give 12; a result of -1 means no line
					// is looked up.
					int nLineUID = norian.math.Integer.parse(NString.removeChar(strLineUID, 'Q' ));
					
					if ( !NString.isBlank( strURI ) )
					{
						URIToObject uto = new URIToObject( strURI );
						
						// Only a quote goes on; any other object, or none, leaves chatAPI null, so
						// no step runs and the response goes back without session fields.
						DBObject dbo = uto.getFirstTransactionDBO(context);
						
						CHSC_QUOTE quote = null;
						CHSC_PROJECTBIDPACKAGE phase = null;
						CHSC_QUOTELINE line = null;
						
						if ( ( dbo != null ) && dbo instanceof CHSC_QUOTE )
						{
							quote = (CHSC_QUOTE)dbo;
							// The bid package is found from the quote's parent ids and only the
							// market analysis action uses it.
							phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), quote.getParentDBID(), quote.getParentID(), quote.getParentSubID());
							if ( nLineUID != -1 )
								line = quote.getLineByUID(nLineUID);
							
							// Actions that work on one line reply with Valid false and blank
							// startup fields when no line matched, instead of building an API; an
							// unrecognised action builds none.
							switch( strAction )
							{
								case "alternate":
									if ( line == null )
									{
										response.set( "StartupMessage", "" );
										response.set( "Title", "" );
										response.set( "InitialGoal", "" );
										
										response.set( "Valid", false );
										response.set( "ErrorMessage", "I'm sorry. You must select a valid line." );
									}
									else
										chatAPI = new Alternate_API( context, null, quote, line );
								break;
								
								case "crossover":
									if ( line == null )
									{
										response.set( "StartupMessage", "" );
										response.set( "Title", "" );
										response.set( "InitialGoal", "" );
										
										response.set( "Valid", false );
										response.set( "ErrorMessage", "I'm sorry. You must select a valid line." );
									}
									else
										chatAPI = new Crossover_API( context, null, quote, line );
								break;
								
								case "marketAnalysis":
									chatAPI = new MarketAnalysis_API( context, phase, quote );
								break;
								
								case "rewriteNotes":
									chatAPI = new QuoteNotes_API( context, null, quote );
									((QuoteNotes_API)chatAPI).setText( quote.getQuoteNotes() );
								break;
								
								case "productSWOT":
									if ( line == null )
									{
										response.set( "StartupMessage", "" );
										response.set( "Title", "" );
										response.set( "InitialGoal", "" );
										
										response.set( "Valid", false );
										response.set( "ErrorMessage", "I'm sorry. You must select a valid line." );
									}
									else
										chatAPI = new ProductSWAT_API( context, null, quote, line );
								break;
							}
						}
						
						// Each step works on the API built above from this request's quote;
						// nothing about it survives between requests except the question held in
						// QuestionsBottle.
						if ( chatAPI != null )
						{
							switch( strStep )
							{
								case "start":
									response.set( "StartupMessage", chatAPI.getStartupMessage() );
									response.set( "Title", chatAPI.getTitle() );
									response.set( "InitialGoal", chatAPI.getInitialGoal() );
									
									// A blank string from getError means the session can run; any
									// text becomes ErrorMessage with Valid false.
									String strValidateError = chatAPI.getError(context);
									
									response.set( "Valid", NString.isBlank( strValidateError ) );
									response.set( "ErrorMessage", strValidateError );
									
									response.set( "ShowUse", chatAPI.showMainUseButton() );
								break;
								
								case "question":
									// The API is built anew for each step, so what getError loads (the mapped brands) is loaded again here.
									chatAPI.getError(context);
									// A positive id means the request was accepted; the Question
									// polls for its reply on the bottle's thread, and the client
									// sends the id back as questionID on later answer and use
									// calls.
									int nRequestID = chatAPI.askQuestion(context);
									
									if ( nRequestID > 0 )
									{
										response.set( "Started", true );
										response.set( "RequestID", nRequestID );
										Question q = new Question( context, chatAPI, nRequestID );
										QuestionsBottle.getInstance().addQuestion(q);
										response.set( "Message", q.getWaitingMessage() );
									}
									else
										response.set( "Started", false );
								break;
								
								case "answer":
									// Polling order: an unknown id gives an error, a queued
									// question a fixed waiting text, a complete one the rendered
									// result, a failed one its message (and it is removed), a
									// running one a fresh waiting line. Complete is true only when
									// a result is returned; an id of -1 sets no fields.
									int nQuestionID = norian.math.Integer.parse( getQueryParam(ctx,QUESTION_ID_KEY ) );
									boolean bComplete = false;
									if ( nQuestionID != -1 )
									{
										if ( QuestionsBottle.getInstance().hasQuestion(nQuestionID) )
										{
											if ( QuestionsBottle.getInstance().hasStarted(nQuestionID) )
											{
												if ( QuestionsBottle.getInstance().isComplete( nQuestionID ) )
												{
													bComplete = true;
													// The completed question stays registered so a later
													// use step can still read its response.
													ChatResponse chatResponse = QuestionsBottle.getInstance().getResponse(nQuestionID);
													
													// Rendering uses the request's user context rather
													// than the transaction opened above, for the user's
													// name and the row links.
													response.set( "Result", processResponse( ctx.getUserContext(), chatAPI, chatResponse ) );
												}
												else if ( QuestionsBottle.getInstance().hasError(nQuestionID ) )
												{
													response.set( "ErrorMessage", QuestionsBottle.getInstance().getErrorMessage(nQuestionID) );
													QuestionsBottle.getInstance().clearQuestion(nQuestionID);
												}
												else if ( QuestionsBottle.getInstance().isRunning(nQuestionID) )
												{
													response.set( "Message", QuestionsBottle.getInstance().getWaitingMessage(nQuestionID) );
												}
											}
											else
											{
												response.set( "Message", "Waiting for question to be asked..." );
											}
										}
										else
											response.set( "ErrorMessage", "Failed to find answer.. try asking again." );
										
										response.set( "Complete", bComplete );
									}
								break;
								
								case "use":
									JObject jData = getRequest(request);
									boolean bSaved = false;
									if ( jData != null )
									{
										// The question must still be registered and complete;
										// otherwise nothing is applied and Saved is false.
										nQuestionID = norian.math.Integer.parse(getQueryParam(ctx,QUESTION_ID_KEY));
										
										if ( QuestionsBottle.getInstance().hasQuestion(nQuestionID) &&
												QuestionsBottle.getInstance().isComplete( nQuestionID ) )
										{
											ChatResponse chatResponse = QuestionsBottle.getInstance().getResponse(nQuestionID);
											String strSelectedValue = jData.getStringForKey( "selectedValue" );
											
											if ( !NString.isBlank( strSelectedValue ) )
											{
												// selectedValue has the form built by
												// processResponse's use buttons, 'use:' followed by
												// the row's cells joined with ':'; dropping the
												// first piece leaves the cells, so "use:A:B" gives
												// [A, B].
												List<String> alCols = new ArrayList<String>();
												String[] astr = NString.splitBy( strSelectedValue, ':' );
												for( int n=1; n<astr.length; n++ )
													alCols.add( astr[n] );
												
												// Alternate and crossover return BOM data to the
												// client and change nothing here; every other action
												// writes the choice into the quote, saves it and
												// commits.
												switch( strAction )
												{
													case "alternate":
													case "crossover":
														response.set( "BOMData", chatAPI.setSelectedOnline(ctx, chatResponse, alCols) );
													break;
													
													default:
														chatAPI.setSelected(context, chatResponse, alCols);
														quote.save(context.getAnyConnection());
														context.commit();
													break;
												}
												
												// The question is dropped once applied, so a second
												// use with the same id reports Saved false.
												QuestionsBottle.getInstance().clearQuestion(nQuestionID);
												bSaved = true;
											}
										}
									}
									
									response.set( "Saved", bSaved );
								break;
							}
						}
					}
				}
			}
			else
			{
				response.set( "Error", "must provide valid model value" );
			}
		}
		catch( Exception ex )
		{
			Debug.getInstance().log(ex);
			response.set( "Error", String.valueOf( ex ) );
		}
		
		return response;
	}
	
	/**
	 * Turns the model's reply into the HTML shown to the user. Plain text is wrapped into a page
	 * line by line; a reply that is already an HTML page gets styling, and its first table gets
	 * row links and, when the API asks for them, a use button per data row that feeds the use
	 * step.
	 */
	private String processResponse(UserContext context, ChatGPT_API chatAPI, ChatResponse response) throws Exception
	{
		String strHTML = "";
		
		String str = response.getTextOut();
		
		if ( !str.contains( "<html" ) )
		{
			StringBuilder sb = new StringBuilder();
			
			// Prefixing a newline lets a '---' on the first line count too; only lines after the
			// first '---' line are kept, so "Intro\n---\nA\nB" becomes "A<BR>B<BR>".
			if ( ( "\n" + str ).contains( "\n---\n" ) ) 
			{
				boolean bFound = false;
				
				for(String strLine : NString.splitBy(str,'\n' ) )
				{
					if ( bFound )
					{
						sb.append( strLine );
						sb.append( "<BR>" );
					}
					else
					{
						if ( strLine.equals("---" ) )
							bFound = true;
					}
				}
			}
			else
			{
				// Without a separator every line is kept, each followed by <br>.
				for(String strLine : NString.splitBy(str,'\n' ) )
				{
					sb.append( strLine );
					sb.append( "<br>" );
				}
			}
			
			str = "<html><body><p>" + sb.toString() + "</p></body></html>";
			
			// Computed Tags..
			
			str = NString.replaceAll( str, "[Your Name]", context.getFullName() );
			// The company placeholder is removed, while the name placeholder above takes the
			// user's full name.
			str = NString.replaceAll( str, "[Your Company]", "" );
			
			strHTML = str;
		}
		else
		{
			// Add styles to the page head...
			IXMLNode nHead = response.getHTMLPage().getPageXML().getNodeAtPath( "head" );
			// Styles go into a new style element in the head; a page without a head gets none.
			if ( nHead != null )
			{
				IXMLNode nStyle = nHead.addNew();
				nStyle.setNodeName( "style" );
				String strStyle = "body {margin: 15px;}" +
						"th {background: #DDDDDD;}" +
						"tr {cursor: pointer;}" +
						".button {border: solid #DDDDDD 1px; border-radius: 5px; padding: 3px; background: #DDDDDD}" +
						"a {color: #000000; font-style: normal;text-decoration: none;}" +
						"table {border: solid #DDDDDD 1px;}";
				nStyle.setNodeValue( strStyle );
			}
			
			IXMLNode nTable = response.getFirstTable();
			if ( nTable != null )
			{
				// Only the first table is altered; its border attribute is dropped in favour of
				// the CSS border added above.
				nTable.removeAttribute( "border" );
				
				// Add a blank TH to each header row for the use column.
				if ( chatAPI.showUseButtons() )
				{
					for( IXMLNode nRow : getHeaders( nTable ) )
					{
						IXMLNode nUseTD = nRow.addNew();
						nUseTD.setNodeName( "th" );						
					}
				}
				
				// For each data row the cell texts go to getLink as a list and are also joined
				// with ':' into strUse, the value its use button passes back.
				for( IXMLNode nRow : getRows( nTable ) )
				{
					List<String> alCols = new ArrayList<String>();
					
					String strUse = null;
					for( IXMLNode nTD : nRow.getChildren() )
					{
						alCols.add( nTD.getNodeValue() );
						if ( strUse == null )
							strUse = nTD.getNodeValue();
						else
							strUse += ":" + nTD.getNodeValue();
					}
					
					String strLink = chatAPI.getLink(context, alCols );
					
					// With a link, each cell's text moves into an anchor that opens the link in a
					// new tab, and the cell's own text is cleared.
					if ( !NString.isBlank( strLink ) )
					{
						for( int nColumn = 0; nColumn < nRow.getChildren().size(); nColumn++ )
						{
							IXMLNode nTD = nRow.getChildren().get(nColumn);
							
							IXMLNode nA = nTD.addNew();
							nA.setNodeName( "a" );
							nA.setAttribute( "class", "link" );
							nA.setAttribute( "href", strLink );
							nA.setAttribute( "target", "_blank" );
							nA.setNodeValue( nTD.getNodeValue() );
							nTD.setNodeValue( "" );
						}
					}
					
					// A row with no cells has no strUse and gets no button.
					if ( chatAPI.showUseButtons() && ( strUse != null ) )
					{
						IXMLNode nUseTD = nRow.addNew();
						nUseTD.setNodeName( "td" );
						IXMLNode nA = nUseTD.addNew();
						
						nA.setNodeName( "a" );
						// The value sits in a quoted script string, so its quotes, backslashes and line breaks are escaped.
						nA.setAttribute( "onclick", "chatGPTApp.useSelectedValue('use:" + strUse.replace( "\\", "\\\\" ).replace( "'", "\\'" ).replace( "\n", "\\n" ).replace( "\r", "\\r" ) + "')" );
						nA.setAttribute( "type", "button" );
						nA.setAttribute( "class", "button" );
						nA.setNodeValue( "use" );
					}
				}
			}
			// Any &#35; entity in the serialised page is turned back into a literal '#'.
			strHTML = response.getHTMLFromPage();
			strHTML = NString.replaceAll( strHTML, "&#35;", "#" );
		}
		return strHTML;
	}
	
	/**
	 * Collects header rows: direct tr children whose first cell is th, plus every child of a thead
	 * without checking its name; rows inside tbody are not searched.
	 */
	List<IXMLNode> getHeaders(IXMLNode nTable )
	{
		List<IXMLNode> al = new ArrayList<IXMLNode>();
		for( IXMLNode nChild : nTable.getChildren() )
		{
			if ( nChild.getNodeName().equals( "tr" ) )
			{
				if ( !nChild.getChildren().isEmpty() && nChild.getChildren().get(0).getNodeName().equals( "th" ) )
					al.add( nChild );
			}
			else if ( nChild.getNodeName().equals( "thead" ) )
			{
				for( IXMLNode n : nChild.getChildren() )
					al.add( n );
			}

		}
		return al;
	}
	
	/**
	 * Collects data rows the same way: direct tr children whose first cell is td, plus every child
	 * of a tbody; a tr with no cells is skipped.
	 */
	List<IXMLNode> getRows(IXMLNode nTable )
	{
		List<IXMLNode> al = new ArrayList<IXMLNode>();
		for( IXMLNode nChild : nTable.getChildren() )
		{
			if ( nChild.getNodeName().equals( "tr" ) )
			{
				if ( !nChild.getChildren().isEmpty() && nChild.getChildren().get(0).getNodeName().equals( "td" ) )
					al.add( nChild );
			}
			else if ( nChild.getNodeName().equals( "tbody" ) )
			{
				for( IXMLNode n : nChild.getChildren() )
					al.add( n );
			}

		}
		return al;
	}
	
}
