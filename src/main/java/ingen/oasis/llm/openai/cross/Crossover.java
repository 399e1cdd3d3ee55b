/*
 * Menu item labelled "Crossover". For each selected QUOTELINE it opens the ChatGPT dialog with a
 * Crossover_API built from that line and its quote. The selection source is cast to both Component
 * and IAnyEditor, so it must implement both. Selected items of any other type produce no action.
 * Each line gets its own cloned connection, which is closed when activate returns.
 */
package ingen.oasis.llm.openai.cross;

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

public class Crossover extends JMenuItem implements ActionListener
{
	WasSelected ws = null;
	
	public Crossover( WasSelected ws )
	{
		this.ws = ws;
		setText( "Crossover" );
		addActionListener( this );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		if ( ws  != null )
		{
			DBObject[] selected = ws.getSelected();
			if ( selected != null )
			{
				for ( DBObject item : selected )
				{
					if ( item instanceof _CHSC_QUOTE ) {
					}
					if ( item instanceof CHSC_QUOTELINE ) {
					}
					if ( item instanceof QUOTELINE ) {
						// A failure for one line is logged and the loop moves on to the next
						// selected item.
						try ( UserContext context = UserLogin.getContext().cloneNewConnection() ) {
							QUOTELINE line = (QUOTELINE) item;
							IAnyEditor edit = (IAnyEditor) ws;
							// The line's quote is passed as the attachment factory, so the saved
							// response attaches to that quote.
							Crossover_API api = new Crossover_API( context, edit, line.getQuote(), line );
							ChatGPT_dialog.activate( (Component) ws, context, api );
							
						} catch ( Exception ex ) {
							Debug.getInstance().log( ex );
						}
					}
				}
			}
		}
	}
}
