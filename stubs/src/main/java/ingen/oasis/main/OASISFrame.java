// Stand-in for the host's main frame, and the example desktop host: signs in, puts the sample data in
// the store, boots the plug-in by name, shows a project editor and a Software screen with a menu bar
// built from the registered plug-ins for the screen shown, and hands files dropped on the frame to
// DropActions. The background monitor is the status line.
package ingen.oasis.main;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.DropActions;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.supervisor.software.Software;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.oasis.Plugin;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import norian.util.Debug;

import org.w3c.dom.Document;

public class OASISFrame extends JFrame {
	final BackgroundMonitor monitor = new BackgroundMonitor();
	final JTabbedPane tabs = new JTabbedPane();

	public OASISFrame() {
		super("OASIS");
		add(tabs, BorderLayout.CENTER);
		add(monitor, BorderLayout.SOUTH);
		tabs.addChangeListener(e -> buildMenu());
		setTransferHandler(new TransferHandler() {
			@Override
			public boolean canImport(TransferSupport support) { return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor); }

			@Override
			@SuppressWarnings("unchecked")
			public boolean importData(TransferSupport support) {
				try {
					List<File> al = (List<File>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
					new Thread(() -> drop(al)).start();
					return true;
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
					return false;
				}
			}
		});
	}

	public void addScreen(String strTitle, Component screen) { tabs.addTab(strTitle, screen); }

	public BackgroundMonitor getBackgroundMonitor() { return monitor; }

	/** Each registered plug-in's menu for the screen shown. */
	void buildMenu() {
		JMenuBar bar = new JMenuBar();
		for (Plugin plugin : Plugin.getPlugins()) {
			JMenu menu = plugin.getCustomMenu(tabs.getSelectedComponent());
			if (menu != null) bar.add(menu);
		}
		setJMenuBar(bar);
		revalidate();
	}

	/** Off the event thread: a translator may ask questions and wait on a server. */
	void drop(List<File> al) {
		for (File file : al) {
			try {
				Object o = DropActions.getInstance().translate(UserLogin.getContext(), tabs.getSelectedComponent(), file);
				if (o instanceof Document)
					monitor.setNotification("Imported " + file.getName() + " as " + ((Document) o).getDocumentElement().getNodeName());
				else
					monitor.setNotification("Dropped " + o);
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
				monitor.setNotification("Drop failed: " + ex);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		UserLogin.signIn(new UserContext("Pat Jones"));
		CHSC_QUOTE quote = SampleData.load();
		new BootSequence().boot("ingen.oasis.llm.openai.Boot");
		CHSC_PROJECTBIDPACKAGE phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(null, quote.getParentDBID(), quote.getParentID(), quote.getParentSubID());
		SwingUtilities.invokeLater(() -> {
			OASISFrame frame = new OASISFrame();
			frame.addScreen("Project", new ProjectEditor(phase, quote));
			frame.addScreen("Software", new Software());
			frame.setSize(900, 600);
			frame.setDefaultCloseOperation(EXIT_ON_CLOSE);
			frame.setVisible(true);
		});
	}
}
