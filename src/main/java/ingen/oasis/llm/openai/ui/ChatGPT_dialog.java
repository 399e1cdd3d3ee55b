/*
 * Shows a modal Swing dialog that sends a question through a ChatGPT_API object on a background
 * thread, then polls for the answer and displays it. activate parents the dialog to the nearest
 * dialog or frame, sizes and centres it, and calls setValues before showing it. setValues stores
 * the context and API, wires a LinkListener to the text pane and starts Chat, which checks for an
 * error, asks the question and, on a positive request id, starts GetResponseThread to poll. A
 * received response is kept in the response field and rendered by the other setValues, either as
 * plain text wrapped in HTML or as an HTML page whose first table gets styling, row links and
 * "use" buttons.
 */
package ingen.oasis.llm.openai.ui;

import ingen.oasis.llm.openai.api.ChatGPT_API;
import ingen.oasis.llm.openai.api.ChatResponse;

import istad.chs.UserContext;
import istad.chs.specialization.WasSelected;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class ChatGPT_dialog extends javax.swing.JDialog
{
	/**
	 * Milliseconds GetResponseThread sleeps before each poll, so answers are checked roughly every
	 * five seconds plus the time of each call.
	 */
	final int SLEEP_TIME = 5000;
	WasSelected  ws;
	UserContext  contextP;
	ChatGPT_API  api;
	ChatResponse response;
	/**
	 * Returned by getSelectedIndex; nothing in this class assigns it after the initial -1.
	 */
	int nRC = -1;

/*************************************************************\
|*  activate
\*************************************************************/

	public static ChatGPT_dialog activate(Component cmp, UserContext context, ChatGPT_API api)
	{
		ChatGPT_dialog dlg = null;

		// An enclosing JDialog is preferred as owner over a JFrame; when neither is found, dlg
		// stays null and null is returned without showing anything.
		if (GUI.locateJDialog(cmp) != null)
		{
			dlg = new ChatGPT_dialog(GUI.locateJDialog(cmp));
		}
		else if (GUI.locateJFrame(cmp) != null)
		{
			dlg = new ChatGPT_dialog(GUI.locateJFrame(cmp));
		}

		if (dlg != null)
		{
			try
			{
				// Escape fires cmdClose, whose handler disposes the dialog.
				GUI.addESCListener(dlg, dlg.cmdClose);
				dlg.setSize(800, 600);
				GUI.centerWindowOnWindow(dlg, cmp);
				// This has to come before setVisible, because setVisible(true) on a modal dialog
				// blocks until the dialog closes.
				dlg.setValues(context, api);
				// Blocks until the dialog is closed, so by the time activate returns,
				// getChatResponse and getGoal hold their final values.
				dlg.setVisible(true);
			}
			catch (Exception ex)
			{
				Message.msg(dlg, "Error showing follow up task", ex);
			}
		}

		return dlg;
	}

	/**
	 * Runs Chat on a new thread so the API calls do not block the caller. The Use button stays
	 * hidden until a response is rendered. Each call adds another LinkListener to ta.
	 */
	public void setValues(UserContext context, ChatGPT_API api) throws Exception
	{
		this.contextP = context;

		this.ta.addHyperlinkListener(new LinkListener(context, this));

		setTitle(api.getTitle());
		lblGoal.setText(api.getInitialGoal());
		cmdUse.setVisible(false);
		this.api = api;

		Thread th = new Thread(new Chat());
		th.start();
	}

	/**
	 * Runs once per setValues call and shows the API's startup message first. A non-blank getError
	 * result replaces that message and nothing is asked. Otherwise a request id above zero starts
	 * the poller, while zero or below shows the refusal text. Any exception is shown and logged.
	 */
	public class Chat implements Runnable
	{
/*************************************************************\
|*  run
\*************************************************************/
		@Override
		public void run()
		{
			ChatGPT_dialog.this.ta.setHTML(ChatGPT_dialog.this.api.getStartupMessage());
			// The context from cloneNewConnection is closed by try-with-resources when the block
			// ends, including on an exception.
			try (
			     UserContext context = ChatGPT_dialog.this.contextP.cloneNewConnection()
			)
			{
				String strError = ChatGPT_dialog.this.api.getError(context);
				if (!NString.isBlank(strError))
				{
					ChatGPT_dialog.this.ta.setHTML(strError);
				}
				else
				{
					int nRequestID = ChatGPT_dialog.this.api.askQuestion(context);
					if (nRequestID > 0)
					{
						Thread th = new Thread(new GetResponseThread());
						th.start();
					}
					else
					{
						ChatGPT_dialog.this.ta.setHTML("<html><body><p>Well, that didn't seem to work out.<br><br>Request was refused ... hmmm ... time to call support.</p></body></html>");
					}
				}
			}
			catch (Exception ex)
			{
				ChatGPT_dialog.this.ta.setHTML("<html><body><p>Well, that didn't seem to work out.<br><br>Error: " + ex + "</p></body></html>");
				Debug.getInstance().log(ex);
			}
		}
	}

	/**
	 * Loops only while the dialog is visible, so closing it stops polling at the next check, up to
	 * one sleep later. A null response shows the API's waiting text and polls again. A non-null
	 * one is stored, rendered, and ends the loop. An interrupted sleep is only logged, but any
	 * exception from fetching or rendering shows the error and stops polling.
	 */
	public class GetResponseThread implements Runnable
	{
/*************************************************************\
|*  run
\*************************************************************/
		@Override
		public void run()
		{
			while (ChatGPT_dialog.this.isVisible())
			{
				try
				{
					Thread.sleep(SLEEP_TIME);
				}
				catch (Exception ex)
				{
					Debug.getInstance().log(ex);
				}

				try(
					UserContext context = ChatGPT_dialog.this.contextP.cloneNewConnection()
				)
				{
					ChatGPT_dialog.this.response = ChatGPT_dialog.this.api.getResponse(context);

					if (ChatGPT_dialog.this.response != null)
					{
						// Rendered while the cloned context is still open, because rendering uses
						// context.getFullName and api.getLink(context, ...).
						setValues(context, ChatGPT_dialog.this.response);
						break;
					}
					else
					{
						ChatGPT_dialog.this.ta.setHTML(ChatGPT_dialog.this.api.getWaitingSnark());
					}
				}
				catch (Exception ex)
				{
					ChatGPT_dialog.this.ta.setHTML("<html><body><p>Well, that didn't seem to work out.<br><br>Error: " + ex  + "</p></body></html>");
					Debug.getInstance().log(ex);
					break;
				}
			}
		}
	}

/*************************************************************\
|*  setValues
\*************************************************************/
	void setValues(UserContext context, ChatResponse response) throws Exception
	{
		// Plain text is turned into HTML lines, and a page containing "<html" has its first table
		// restyled and linked. Both paths then set the Use button's visibility from the API.
		lblGoal.setText(response.getTextIn());

		String str = response.getTextOut();

		// Output without "<html" is handled as plain text.
		if (!str.contains("<html"))
		{
			StringBuilder sb = new StringBuilder();

			// The leading "\n" lets a "---" on the very first line match. Only lines after the
			// first "---" line are kept, so "Sure!\n---\nA\nB" becomes "A<BR>B<BR>". Later "---"
			// lines are kept as text.
			if (("\n" + str).contains("\n---\n"))
			{
				boolean bFound = false;

				for (String strLine : NString.splitBy(str, '\n'))
				{
					if (bFound)
					{
						sb.append(strLine);
						sb.append("<BR>");
					}
					else if (strLine.equals("---"))
					{
						bFound = true;
					}
				}
			}
			else
			{
				// Without a separator every line is kept, so "A\nB" becomes "A<br>B<br>".
				for (String strLine : NString.splitBy(str, '\n'))
				{
					sb.append(strLine);
					sb.append("<br>");
				}
			}

			str = "<html><body><p>" + sb.toString() + "</p></body></html>";
			// The name placeholder is filled from the context, and the company placeholder is
			// removed.
			str = NString.replaceAll(str, "[Your Name]", context.getFullName());
			str = NString.replaceAll(str, "[Your Company]", "");

			ta.setHTML(str);
		}
		else
		{
			// The edits below are made on nodes taken from the response, and the result is then
			// read back with getHTMLFromPage.
			IXMLNode nHead = response.getHTMLPage().getPageXML().getNodeAtPath("head");

			// The style block is only added when the page has a head element.
			if (nHead != null)
			{
				IXMLNode nStyle = nHead.addNew();
				nStyle.setNodeName("style");

				String strStyle = "body {margin: 15px;}" +
						  "th {background: #DDDDDD;}" +
						  "tr {cursor: pointer;}" +
						  ".button {border: solid #DDDDDD 1px; border-radius: 5px; padding: 3px; background: #DDDDDD}" +
						  "a {color: #000000; font-style: normal;text-decoration: none;}" +
						  "table {border: solid #DDDDDD 1px;}";
				nStyle.setNodeValue(strStyle);
			}

			IXMLNode nTable = response.getFirstTable();

			if (nTable != null)
			{
				// The border attribute is dropped so the table border comes from the CSS above.
				nTable.removeAttribute("border");

				if (this.api.showUseButtons())
				{
					// An empty th is added to each header row so headers line up with the extra
					// "use" cell appended to body rows below.
					for (IXMLNode nRow : getHeaders(nTable))
					{
						IXMLNode nUseTD = nRow.addNew();
						nUseTD.setNodeName("th");
					}
				}

				for (IXMLNode nRow : getRows(nTable))
				{
					// alCols holds each cell's text in order for getLink, and strUse joins the
					// same texts with ":". For example, cells "Acme" and "42" give the href
					// "use:Acme:42". A cell text containing ":" comes back from LinkListener as
					// more than one column.
					List<String> alCols = new ArrayList<>();

					String strUse = null;

					for (IXMLNode nTD : nRow.getChildren())
					{
						alCols.add(nTD.getNodeValue());

						if (strUse == null)
						{
							strUse = nTD.getNodeValue();
						}
						else
						{
							strUse += ":" + nTD.getNodeValue();
						}
					}

					String strLink = this.api.getLink(context, alCols);

					// With a non-blank link, each cell's text moves into a new child anchor and
					// the cell's own value is cleared. This runs before the "use" cell is
					// appended, so that cell is never wrapped.
					if (!NString.isBlank(strLink))
					{
						for (IXMLNode nTD : nRow.getChildren())
						{
							IXMLNode nA = nTD.addNew();
							nA.setNodeName("a");
							nA.setAttribute("href", strLink);
							nA.setNodeValue(nTD.getNodeValue());
							nTD.setNodeValue("");
						}
					}

					// strUse is null only for a row with no children, so such rows get no button.
					if (this.api.showUseButtons() && strUse != null)
					{
						IXMLNode nUseTD = nRow.addNew();
						nUseTD.setNodeName("td");

						IXMLNode nA = nUseTD.addNew();
						nA.setNodeName("a");
						nA.setAttribute("href", "use:" + strUse);
						nA.setAttribute("class", "button");
						nA.setNodeValue("use");
					}
				}
			}

			String strHTML = response.getHTMLFromPage();
			strHTML = NString.replaceAll(strHTML, "&#35;", "#");

			ta.setHTML(strHTML);
		}

		// Set after rendering in both branches, which makes this the only place the hidden Use
		// button can reappear.
		cmdUse.setVisible(this.api.showMainUseButton());
	}

	/**
	 * Header rows are either tr elements whose first child is th, or every child of a thead. A tr
	 * with no children is passed over.
	 */
	List<IXMLNode> getHeaders(IXMLNode nTable)
	{
		List<IXMLNode> al = new ArrayList<>();

		// Only direct children of the table are examined.
		for (IXMLNode nChild : nTable.getChildren())
		{
			if (nChild.getNodeName().equals("tr"))
			{
				if (!nChild.getChildren().isEmpty() && nChild.getChildren().get(0).getNodeName().equals("th"))
				{
					al.add(nChild);
				}
			}
			else if (nChild.getNodeName().equals("thead"))
			{
				// Children of a thead are added without checking their element names.
				for (IXMLNode n : nChild.getChildren())
				{
					al.add(n);
				}
			}
		}

		return al;
	}

	/**
	 * Body rows are either tr elements whose first child is td, or every child of a tbody. A tr
	 * with no children is passed over.
	 */
	List<IXMLNode> getRows(IXMLNode nTable)
	{
		List<IXMLNode> al = new ArrayList<>();

		for (IXMLNode nChild : nTable.getChildren())
		{
			if (nChild.getNodeName().equals("tr"))
			{
				if (!nChild.getChildren().isEmpty() && nChild.getChildren().get(0).getNodeName().equals("td"))
				{
					al.add(nChild);
				}
			}
			else if (nChild.getNodeName().equals("tbody"))
			{
				// Children of a tbody are added without checking their element names.
				for (IXMLNode n : nChild.getChildren())
				{
					al.add(n);
				}
			}
		}

		return al;
	}

	/**
	 * Null until GetResponseThread receives a response.
	 */
	public ChatResponse getChatResponse()
	{
		return this.response;
	}

	/**
	 * Holds the API's initial goal until a response replaces it with getTextIn.
	 */
	public String getGoal()
	{
		return lblGoal.getText();
	}

/*************************************************************\
|*  getSelectedIndex
\*************************************************************/
	public int getSelectedIndex()
	{
		return nRC;
	}

/*************************************************************\
|*  Constructor
\*************************************************************/

	/**
	 * Creates new form ChatGPT_dialog
	 */
	public ChatGPT_dialog(javax.swing.JDialog dlg)
	{
		// The second argument makes the dialog modal.
		super(dlg, true);

		initComponents();
	}

	/**
	 * Creates new form ChatGPT_dialog
	 */
	public ChatGPT_dialog(javax.swing.JFrame frame)
	{
		super(frame, true);

		initComponents();
	}

	public ChatGPT_API getAPI()
	{
		return this.api;
	}

	/**
	 * This method is called from within the constructor to initialize the
	 * form. WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
        @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
    {

        jPanel1 = new javax.swing.JPanel();
        cmdUse = new javax.swing.JButton();
        cmdClose = new javax.swing.JButton();
        lblGoal = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        ta = new istad.swing.PrintableTextPane();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Chat GPT Crossover Tool");

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdUse.setText("Use");
        cmdUse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdUseActionPerformed(evt);
            }
        });
        jPanel1.add(cmdUse);

        cmdClose.setText("Close");
        cmdClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });
        jPanel1.add(cmdClose);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        lblGoal.setText("Starting ...");
        getContentPane().add(lblGoal, java.awt.BorderLayout.PAGE_START);

        ta.setEditable(false);
        jScrollPane1.setViewportView(ta);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cmdCloseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdCloseActionPerformed
    {//GEN-HEADEREND:event_cmdCloseActionPerformed
        // Disposing makes the dialog invisible, which also ends GetResponseThread's loop.
        dispose();
    }//GEN-LAST:event_cmdCloseActionPerformed

    private void cmdUseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdUseActionPerformed
    {//GEN-HEADEREND:event_cmdUseActionPerformed
        try
        {
            // Passes null columns, unlike the per-row "use:" links, which pass that row's values.
            // The dialog closes only if setSelected returns normally.
            this.api.setSelected(this.contextP, this.response, null);
			dispose();
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
            Message.msg(this, "Error using the response", ex);
        }
    }//GEN-LAST:event_cmdUseActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmdClose;
    private javax.swing.JButton cmdUse;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblGoal;
    private istad.swing.PrintableTextPane ta;
    // End of variables declaration//GEN-END:variables
}
