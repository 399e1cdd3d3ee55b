/*
 * Handles link clicks in the chat dialog's text pane, running each accepted click on its own
 * thread. "http" links are opened through OpenFile. "use:" links are split into column values and
 * passed, with the dialog's stored response, to the API's setSelected on a cloned context, after
 * which the dialog closes.
 */
package ingen.oasis.llm.openai.ui;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.swing.Message;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import norian.swing.OpenFile;
import norian.util.Debug;
import norian.util.NString;

public class LinkListener implements HyperlinkListener
{
	UserContext context;
	long        nLastTime = -1;
	ChatGPT_dialog dlg;

	public LinkListener(UserContext context, ChatGPT_dialog dlg)
	{
		this.context = context;
		this.dlg = dlg;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e)
	{
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{
			long nThisTime = System.currentTimeMillis();
			// Every activation updates nLastTime, even a dropped one, so a click runs only if more
			// than 300 ms passed since the previous click. For example, clicks at t, t+200 and
			// t+600 run at t and t+600.
			long nDiffTime = (nThisTime - nLastTime);
			nLastTime = nThisTime;

			if (nLastTime == -1 || nDiffTime > 300)
			{
				Runner run = new Runner(e);
				Thread th = new Thread(run);
				th.start();
			}
		}
	}

	class Runner implements Runnable
	{
		HyperlinkEvent e;

		Runner(HyperlinkEvent e)
		{
			this.e = e;
		}

		public void run()
		{
			// The description keeps the raw href, such as "use:Acme:42", which may not form a URL;
			// getURL is the fallback.
			String strURL = e.getDescription();

			if (strURL == null)
			{
				strURL = e.getURL().toString();
			}

			try
			{
				if (strURL != null)
				{
					if (strURL.startsWith("http"))
					{
						OpenFile.getInstance().open(Frame.getAFrame(), strURL);
					}
					else if (strURL.startsWith("use:"))
					{
						List<String> alCols = new ArrayList<>();
						// "use:Acme:42" splits into ["use", "Acme", "42"], and skipping index 0
						// leaves [Acme, 42].
						String[] astr = NString.splitBy(strURL, ':');

						for (int n=1;n<astr.length;n++)
						{
							alCols.add(astr[n]);
						}

						try (UserContext contextT = LinkListener.this.context.cloneNewConnection())
						{
							LinkListener.this.dlg.getAPI().setSelected(contextT, LinkListener.this.dlg.getChatResponse(), alCols);
							// Reached only if setSelected returns normally; otherwise the message
							// is shown and the dialog stays open.
							LinkListener.this.dlg.dispose();
						}
					}
				}
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
				Message.msg(LinkListener.this.dlg, "Error following the link", ex);
			}
		}
	}
}
