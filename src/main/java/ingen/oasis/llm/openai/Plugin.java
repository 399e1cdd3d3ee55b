/*
 * Builds the menu that a host component gets from this plugin, and returns null unless the user
 * passes both the async access check and the ChatGPT access check. The software supervisor screen
 * gets only the configuration item. The two project editors and the price quote get the five
 * analysis actions, but only when the global CHATGPT_SHOW preference is on. Each item gets the
 * component as its selection source when it implements WasSelected, and null otherwise. Any
 * exception is logged and no menu is returned.
 */
package ingen.oasis.llm.openai;

import ingen.oasis.interapp.folio.FolioSession;
import ingen.oasis.llm.openai.alternate.Alternate;
import ingen.oasis.llm.openai.config.ConfigureMenu;
import ingen.oasis.llm.openai.cross.Crossover;
import ingen.oasis.llm.openai.market.MarketAnalysis;
import ingen.oasis.llm.openai.rewrite.QuoteNotes;
import ingen.oasis.llm.openai.swot.ProductSWAT;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.specialization.WasSelected;

import java.awt.Component;

import javax.swing.JMenu;

import norian.util.Debug;

public class Plugin extends istad.chs.oasis.Plugin {
    @Override
    public String getName() {
        return "openai plugin";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public JMenu getCustomMenu(Component cmp) {
        JMenu menu = null;

        // The cloned connection is closed when this block exits, so it serves only the access and
        // preference checks; the menu items open their own connections.
        try (UserContext context = UserLogin.getContext().cloneNewConnection()) {
            if (FolioSession.getInstance().hasAccessAsync(context)) {
                if (FolioSession.getInstance().hasChatGPTAccess()) {
                    WasSelected ws = null;
                    if (cmp instanceof WasSelected) {
                        ws = (WasSelected) cmp;
                    }

                    // Matching uses the exact runtime class name, so subclasses of the listed
                    // screens get no menu.
                    String str = cmp.getClass().getName();

                    if (str.equals("ingen.oasis.supervisor.software.Software")) {
                        menu = new JMenu();
                        menu.setText("ChatGPT");
                        menu.add(new ConfigureMenu(ws));
                    } else {
                        // The preference counts as false when it is not set.
                        if (context.getGlobalPreferences(null).get("CHATGPT_SHOW", false)) {
                            if (str.equals("istad.chs.projects.ProjectEditor")
                                    || str.equals("ingen.oasis.projects2.editor.ProjectEditor")
                                    || str.equals("istad.chs.quotes.PriceQuote")) {
                                menu = new JMenu();
                                menu.setText("ChatGPT");
                                menu.add(new MarketAnalysis(ws));
                                menu.add(new Crossover(ws));
                                menu.add(new Alternate(ws));
                                menu.add(new ProductSWAT(ws));
                                menu.add(new QuoteNotes(ws));
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

        return menu;
    }
}
