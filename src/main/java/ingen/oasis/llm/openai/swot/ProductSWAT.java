/*
 * Adds a "Product SWOT" menu item that walks the objects selected in its source. For each
 * QUOTELINE among them, it opens the chat dialog with a ProductSWAT_API built from the editor, the
 * line's quote and the line itself.
 */
package ingen.oasis.llm.openai.swot;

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

public class ProductSWAT extends JMenuItem implements ActionListener {
    WasSelected source=null;
    public ProductSWAT(WasSelected source) {
        this.source=source;
        setText( "Product SWOT" );
        addActionListener( this );
    }
    public void actionPerformed(ActionEvent e) {
        if(source!=null) {
            DBObject [] db=source.getSelected();
            if(db!=null) {
                for(DBObject item: db) {
                    if(item instanceof _CHSC_QUOTE) {

                    }
                    if(item instanceof CHSC_QUOTELINE) {

                    }
                    // Only QUOTELINE items open a dialog, one per line, each with its own cloned
                    // connection that is closed when the try block exits. The catch inside the
                    // loop logs a failing line and lets the rest continue.
                    if(item instanceof QUOTELINE) { QUOTELINE line=(QUOTELINE)item;
                        try(UserContext context=UserLogin.getContext().cloneNewConnection()) {
                            IAnyEditor edit=(IAnyEditor)source;
                            ProductSWAT_API api=new ProductSWAT_API(context, edit, line.getQuote(), line);
                            ChatGPT_dialog.activate((Component)source, context, api);
                        } catch (Exception ex) { Debug.getInstance().log(ex); }
                    }
                }
            }
        }
    }
}
