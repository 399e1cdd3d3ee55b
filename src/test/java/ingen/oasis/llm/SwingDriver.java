package ingen.oasis.llm;

import static org.junit.Assert.fail;

import ingen.oasis.main.OASISFrame;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.supervisor.software.Software;

import istad.chs.data._CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.swing.PrintableTextPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Drives the desktop host's screens and the modal dialogs they open. */
public class SwingDriver {
	/** Shows the desktop host's frame with a Software screen and a project editor over the phase and quote. */
	public static ProjectEditor showHost(_CHSC_PROJECTBIDPACKAGE phase, CHSC_QUOTE quote) throws Exception {
		ProjectEditor[] editor = new ProjectEditor[1];
		SwingUtilities.invokeAndWait(() -> {
			OASISFrame frame = new OASISFrame();
			editor[0] = new ProjectEditor(phase, quote);
			frame.addScreen("Project", editor[0]);
			frame.addScreen("Software", new Software());
			frame.setSize(800, 500);
			frame.setVisible(true);
		});
		return editor[0];
	}

	/** Closes every window. */
	public static void closeAll() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	public static void waitUntil(String strWhat, BooleanSupplier condition) throws Exception {
		for (int n = 0; n < 300; n++) {
			if (condition.getAsBoolean()) return;
			Thread.sleep(100);
		}
		fail("timed out waiting for " + strWhat);
	}

	/** The showing window of the type, once there is one. */
	public static <T extends Window> T waitForWindow(Class<T> type) throws Exception {
		Window[] found = new Window[1];
		waitUntil(type.getSimpleName(), () -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()) { found[0] = w; return true; }
			return false;
		});
		return type.cast(found[0]);
	}

	/** The showing dialog with the title, once there is one. */
	public static JDialog waitForDialog(String strTitle) throws Exception {
		JDialog[] found = new JDialog[1];
		waitUntil(strTitle, () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && strTitle.equals(((JDialog) w).getTitle())) { found[0] = (JDialog) w; return true; }
			return false;
		});
		return found[0];
	}

	/** The first component of the type in c that matches, or null. */
	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> match) {
		for (Component cmp : c.getComponents()) {
			if (type.isInstance(cmp) && match.test(type.cast(cmp))) return type.cast(cmp);
			if (cmp instanceof Container) {
				T t = find((Container) cmp, type, match);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** The text of the chat pane in c, its white space folded, read on the event thread. */
	public static String paneText(Container c) {
		String[] astr = new String[1];
		try {
			SwingUtilities.invokeAndWait(() -> astr[0] = find(c, PrintableTextPane.class, p -> true).getText());
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return astr[0].replaceAll("\\s+", " ");
	}

	/** Clicks on the event thread without waiting: the click may open a modal dialog. */
	public static void click(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	public static void click(Container c, String strText) {
		click(find(c, AbstractButton.class, b -> strText.equals(b.getText())));
	}
}
