/*
 * A menu item that, when clicked, opens the chat dialog once for each quote line in the current
 * selection, with each dialog driven by an Alternate_API built from that line and its quote.
 */
package ingen.oasis.llm.openai.alternate;

import ingen.oasis.llm.openai.ui.ChatGPT_dialog;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.specialization.WasSelected;
import istad.sql.DBObject;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import norian.util.Debug;

public class Alternate extends JMenuItem implements ActionListener {
	WasSelected ws = null;
	
	public Alternate(WasSelected ws) {
		this.ws = ws;
		setText("Suggest Alternate");
		addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Does nothing when the menu was built for a component that is not a selection source.
		if(ws != null) {
			DBObject[] db = ws.getSelected();
			
			if(db != null) {
				for(DBObject db1: db) {
					if(db1 instanceof _CHSC_QUOTE) {
					}
					
					if(db1 instanceof CHSC_QUOTELINE) {
					}
					
					// Each QUOTELINE gets its own connection and dialog. Because ws is cast to
					// both IAnyEditor and Component, a source that lacks either type throws a
					// ClassCastException, which is caught and logged here.
					if(db1 instanceof QUOTELINE) {
						// The connection is closed as soon as activate returns.
						try(UserContext context = UserLogin.getContext().cloneNewConnection()) {
							QUOTELINE line = (QUOTELINE) db1;
							IAnyEditor edit = (IAnyEditor) ws;
							// The line's quote is passed in as the attachment factory argument.
							Alternate_API api = new Alternate_API(context, edit, line.getQuote(), line);
							
							ChatGPT_dialog.activate((Component) ws, context, api);
							
						}catch(Exception ex) {
							Debug.getInstance().log(ex);
						}
					}
				}
			}
		}
	}
}
