// Stand-in for the host's project editor: one phase with one bid (a quote), a BOM table of the quote's
// lines and a Notes control. The selection is the selected lines, or the quote when none is selected.
package ingen.oasis.projects2.editor;

import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.data._CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.specialization.WasSelected;
import istad.sql.DBObject;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class ProjectEditor extends JPanel implements WasSelected, IAnyEditor {
	final TransactionSet ts;
	final CHSC_QUOTE quote;
	final JTextArea taNotes = new JTextArea(4, 40);
	final BOM bom = new BOM();
	final JTable table = new JTable(bom);

	public ProjectEditor(_CHSC_PROJECTBIDPACKAGE phase, CHSC_QUOTE quote) {
		super(new BorderLayout());
		this.ts = new TransactionSet(phase, quote);
		this.quote = quote;
		taNotes.setEditable(false);
		taNotes.setText(quote.getQuoteNotes());
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(new JScrollPane(taNotes), BorderLayout.SOUTH);
	}

	@Override
	public DBObject[] getSelected() {
		int[] an = table.getSelectedRows();
		if (an.length == 0) return new DBObject[] { quote };
		DBObject[] db = new DBObject[an.length];
		for (int n = 0; n < an.length; n++) db[n] = quote.getLines().get(an[n]);
		return db;
	}

	public Phase getSelectedPhase(boolean bCreate) { return new Phase(); }

	public Bid getSelectedBid(boolean bCreate) { return new Bid(); }

	public BOM getSelectedBOM() { return bom; }

	public static class TransactionSet {
		final _CHSC_PROJECTBIDPACKAGE phase;
		final CHSC_QUOTE quote;

		TransactionSet(_CHSC_PROJECTBIDPACKAGE phase, CHSC_QUOTE quote) {
			this.phase = phase;
			this.quote = quote;
		}

		public _CHSC_PROJECTBIDPACKAGE getPhase() { return phase; }

		public CHSC_QUOTE getQuote() { return quote; }
	}

	public class Phase {
		public TransactionSet getTransactionSet() { return ts; }

		public Bid getSelectedBid() { return new Bid(); }
	}

	public class Bid {
		public TransactionSet getTransactionSet() { return ts; }

		public Controls getControls() { return new Controls(); }
	}

	public class Controls {
		/** Only the "Notes" control is on this editor. */
		public Control getControl(String strName) {
			return "Notes".equals(strName) ? () -> SwingUtilities.invokeLater(() -> taNotes.setText(quote.getQuoteNotes())) : null;
		}
	}

	public interface Control {
		/** Shows the record's current values. */
		void setValues();
	}

	public class BOM extends AbstractTableModel {
		final String[] astrColumns = { "Line", "Manufacturer", "Part", "Spec'd manufacturer", "Spec'd part" };

		/** Shows the lines' current values. */
		public void rebind() { SwingUtilities.invokeLater(this::fireTableDataChanged); }

		public int getRowCount() { return quote.getLines().size(); }

		public int getColumnCount() { return astrColumns.length; }

		@Override
		public String getColumnName(int n) { return astrColumns[n]; }

		public Object getValueAt(int nRow, int nColumn) {
			CHSC_QUOTELINE line = quote.getLines().get(nRow);
			switch (nColumn) {
			case 0: return line.getLineUID();
			case 1: return line.getManufacturerID();
			case 2: return line.getPartNumber();
			case 3: return line.getSpecdManufacturerID();
			default: return line.getSpecdPartNumber();
			}
		}
	}
}
