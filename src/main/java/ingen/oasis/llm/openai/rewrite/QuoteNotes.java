/*
 * Adds a "Rewrite Quote Notes" menu item that walks the objects selected in its source. For each
 * quote, or each quote line through the quote it belongs to, it opens the chat dialog with a
 * QuoteNotes_API seeded with that quote's current notes. Each handled item gets its own cloned
 * connection and dialog.
 */
package ingen.oasis.llm.openai.rewrite;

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

public class QuoteNotes extends JMenuItem implements ActionListener {
    WasSelected source=null;
    public QuoteNotes(WasSelected source) {
        this.source=source;
        setText( "Rewrite Quote Notes" );
        addActionListener( this );
    }
    public void actionPerformed(ActionEvent e) {
        // With no source or a null selection, the action does nothing.
        if(source!=null) {
            DBObject [] db=source.getSelected();
            if(db!=null) {
                for(DBObject item: db) {
                    if(item instanceof _CHSC_QUOTE) {
                        // The source is cast to both IAnyEditor and Component, so it must
                        // implement both. Because the catch sits inside the loop, a failure on one
                        // item is logged and the remaining items are still processed.
                        try(UserContext context=UserLogin.getContext().cloneNewConnection()) {
                            IAnyEditor edit=(IAnyEditor)source;
                            _CHSC_QUOTE quote=(_CHSC_QUOTE)item;
                            QuoteNotes_API api=new QuoteNotes_API(context,edit, quote);
                            api.setText(quote.getQuoteNotes());
                            ChatGPT_dialog.activate((Component)source, context,api);
                        } catch (Exception ex) { Debug.getInstance().log(ex); }
                    }
                    if(item instanceof CHSC_QUOTELINE) {

                    }
                    // These type tests are separate ifs rather than else-ifs. Two selected lines
                    // of the same quote each open a dialog for that quote.
                    if(item instanceof QUOTELINE) { QUOTELINE line=(QUOTELINE)item;
                        try(UserContext context=UserLogin.getContext().cloneNewConnection()) {
                            IAnyEditor edit=(IAnyEditor)source;
                            _CHSC_QUOTE quote=line.getQuote();
                            QuoteNotes_API api=new QuoteNotes_API(context,edit, quote);
                            api.setText(quote.getQuoteNotes());
                            ChatGPT_dialog.activate((Component)source, context,api);
                        } catch (Exception ex) { Debug.getInstance().log(ex); }
                    }
                }
            }
        }
    }
}
