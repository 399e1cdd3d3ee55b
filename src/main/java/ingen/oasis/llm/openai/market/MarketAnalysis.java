/*
 * Adds a "Market Analysis" menu item. When the selection source is a project editor whose selected
 * bid has a transaction set, it builds a MarketAnalysis_API from the selected phase and the bid's
 * quote and opens the chat dialog with it.
 */
package ingen.oasis.llm.openai.market;

import ingen.oasis.llm.openai.ui.ChatGPT_dialog;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.specialization.WasSelected;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import norian.util.Debug;

public class MarketAnalysis extends JMenuItem implements ActionListener {
    WasSelected source=null;
	public MarketAnalysis(WasSelected source) {
		this.source=source;
		setText( "Market Analysis" );
        addActionListener( this );
	}
    public void actionPerformed(ActionEvent e) {
        if(source instanceof ProjectEditor ) { ProjectEditor pe=(ProjectEditor)source;
            if(pe.getSelectedBid(false).getTransactionSet()!=null) {
                // The cloned connection is closed when this try block exits, after activate
                // returns. Any exception thrown here is logged and not rethrown.
                try(UserContext context=UserLogin.getContext().cloneNewConnection()) {
                    MarketAnalysis_API api=new MarketAnalysis_API(context,pe.getSelectedPhase(false).getTransactionSet().getPhase(),pe.getSelectedBid(false).getTransactionSet().getQuote());
                    ChatGPT_dialog.activate((Component)source, context,api);
                } catch (Exception ex) { Debug.getInstance().log(ex); }
            }
        }
    }
}
