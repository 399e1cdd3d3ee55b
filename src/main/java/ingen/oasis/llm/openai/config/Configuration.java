/*
 * Modal dialog that shows and edits four global preferences: the ChatGPT model, the key, whether
 * prompt menus are shown and whether document scanning is used. activate finds an owner window,
 * wires ESC to Cancel and Enter to Ok, loads the current preferences through setValues, then shows
 * the dialog. Because the dialog is modal, setVisible blocks until Ok or Cancel disposes it.
 * setValues and save each open their own cloned connection and close it when done. Ok closes the
 * dialog only when save reports success; otherwise the dialog stays open with the user's edits.
 */
package ingen.oasis.llm.openai.config;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFrame;

import norian.util.Debug;

/**
 * Minimalist Modal Dialog specific to obtaining ChatGPT configuration.
 */
public class Configuration extends javax.swing.JDialog 
{
	/**
	 * Activate the dialog with the specified component.
	 * 
	 * @param cmp This will be used to determine who gets centered.
	 */
	static public void activate( Component cmp )
	{
		// Stays null when neither an owning dialog nor a frame is found, and then nothing is
		// shown.
		Configuration dlg = null;
		if ( cmp == null )
			cmp = Frame.getAFrame();
		
		// An enclosing dialog is preferred over the frame, so the new modal dialog stacks on top
		// of a dialog that is already open rather than on the main frame.
		if ( GUI.locateJDialog( cmp ) != null )
			dlg = new Configuration( GUI.locateJDialog( cmp ));
		else if ( GUI.locateJFrame( cmp ) != null )
			dlg = new Configuration( GUI.locateJFrame( cmp ));
		
		if ( dlg != null )
		{
			try {
				// ESC runs the Cancel button's action, which disposes the dialog without saving.
				GUI.addESCListener( dlg, dlg.cmdCancel );
				dlg.getRootPane().setDefaultButton( dlg.cmdOk );
				dlg.pack();
				GUI.centerWindowOnWindow( dlg, cmp );
				// Loads the stored values after pack; the text fields have fixed column widths, so
				// the loaded text does not change the dialog's size.
				dlg.setValues();
				dlg.setVisible( true );
				
			} catch ( Exception ex ) {
				// Any failure while preparing or showing the dialog is reported to the user with
				// dlg as the owner.
				Message.msg( dlg, "Error showing follow up task", ex );
			}
		}
	}
		
	/**
	 * Establish the default values in the UI
	 */
	public void setValues() throws Exception
	{
		// A missing preference reads as "" for the text fields and false for the checkboxes.
		// Failures are only logged, so the fields keep whatever they held before.
		try ( UserContext context = UserLogin.getContext().cloneNewConnection() ) {
			tfChatGPTModel.setText( context.getGlobalPreferences( null ).get( "CHATGPT_MODEL", "" ));
			tfChatGPTKey.setText( context.getGlobalPreferences( null ).get( "CHATGPT_KEY", "" ));
			cbShowMenus.setSelected( context.getGlobalPreferences( null ).get( "CHATGPT_SHOW", false ));
			cbDocumentScanning.setSelected( context.getGlobalPreferences( null ).get( "CHATGPT_DOCUMENTS", false ));
			
		} catch ( Exception ex ) {
			Debug.getInstance().log( ex );
		}
	}
	
	/**
	 * Stores the values from the UI.
	 * 
	 * @return true if the values were saved... else false (ie, leave the dialog rolling.)
	 */
	public boolean save()
	{
		boolean b = false;
		
		// b becomes true only after all four set calls return. A failure in any of them is logged,
		// save returns false and the dialog stays open.
		try ( UserContext context = UserLogin.getContext().cloneNewConnection() ) {
			context.getGlobalPreferences( null ).set( "CHATGPT_MODEL", tfChatGPTModel.getText() );
			context.getGlobalPreferences( null ).set( "CHATGPT_KEY", tfChatGPTKey.getText() );
			context.getGlobalPreferences( null ).set( "CHATGPT_SHOW", cbShowMenus.isSelected() );
			context.getGlobalPreferences( null ).set( "CHATGPT_DOCUMENTS", cbDocumentScanning.isSelected() );
			b = true;
			
		} catch ( Exception ex ) {
			Debug.getInstance().log( ex );
		}
		
		return b;
	}

	/**
	 * Creates new form Configuration
	 */
	public Configuration( JDialog dlg ) 
	{
		// The second argument makes the dialog modal, which is why setVisible in activate blocks.
		super( dlg, true );
		initComponents();
	}
	
	public Configuration( JFrame frame ) 
	{
		super( frame, true );
		initComponents();
	}

	/**
	 * Builds an Ok/Cancel row at the bottom, and in the centre a vertical stack of rows: the two
	 * checkboxes, the model row, the key row and two empty panels. Both constructors call this, so
	 * every field below is set before activate uses it.
	 */
	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		cmdOk = new javax.swing.JButton();
		cmdCancel = new javax.swing.JButton();
		jPanel2 = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		cbShowMenus = new javax.swing.JCheckBox();
		jPanel5 = new javax.swing.JPanel();
		cbDocumentScanning = new javax.swing.JCheckBox();
		jPanel6 = new javax.swing.JPanel();
		jLabel67 = new javax.swing.JLabel();
		tfChatGPTModel = new javax.swing.JTextField();
		jLabel1 = new javax.swing.JLabel();
		jPanel7 = new javax.swing.JPanel();
		jLabel68 = new javax.swing.JLabel();
		tfChatGPTKey = new javax.swing.JTextField();
		jPanel8 = new javax.swing.JPanel();
		jPanel81 = new javax.swing.JPanel();

		// Closing the window frame disposes it without saving, the same as Cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("ChatGPT Configuration");

		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		cmdOk.setText("Ok");
		cmdOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdOkActionPerformed(evt);
			}
		});
		jPanel1.add(cmdOk);

		cmdCancel.setText("Cancel");
		cmdCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdCancelActionPerformed(evt);
			}
		});
		jPanel1.add(cmdCancel);

		getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

		jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.Y_AXIS));

		jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		cbShowMenus.setText("Show ChatGPT prompt menus");
		jPanel4.add(cbShowMenus);

		jPanel3.add(jPanel4);

		jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		cbDocumentScanning.setText("Use ChatGPT for document scanning");
		jPanel5.add(cbDocumentScanning);

		jPanel3.add(jPanel5);

		jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel67.setText("Model:  ");
		jPanel6.add(jLabel67);

		// The model field is 5 columns wide and the key field 30; pack sizes the dialog from these
		// widths.
		tfChatGPTModel.setColumns(5);
		jPanel6.add(tfChatGPTModel);

		// Tells the user that a blank model leaves the choice to the server side.
		jLabel1.setText("(blank allows Contoso servers to select.)");
		jPanel6.add(jLabel1);

		jPanel3.add(jPanel6);

		jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel68.setText("  Key:  ");
		jPanel7.add(jLabel68);

		tfChatGPTKey.setColumns(30);
		jPanel7.add(tfChatGPTKey);

		jPanel3.add(jPanel7);

		jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
		jPanel3.add(jPanel8);

		jPanel81.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
		jPanel3.add(jPanel81);

		jPanel2.add(jPanel3);

		getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

		pack();
	}

	private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) {
		// save returning false keeps the dialog open so the values can be corrected and Ok pressed
		// again.
		if ( save() )
			dispose();
	}
	
	// Variables declaration - do not modify
	private javax.swing.JCheckBox cbDocumentScanning;
	/**
	 * All of these are assigned only in initComponents. activate reads cmdOk and cmdCancel
	 * directly from outside the instance.
	 */
	private javax.swing.JCheckBox cbShowMenus;
	private javax.swing.JButton cmdCancel;
	private javax.swing.JButton cmdOk;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel67;
	private javax.swing.JLabel jLabel68;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JPanel jPanel7;
	private javax.swing.JPanel jPanel8;
	private javax.swing.JPanel jPanel81;
	private javax.swing.JTextField tfChatGPTKey;
	private javax.swing.JTextField tfChatGPTModel;
	// End of variables declaration
}
