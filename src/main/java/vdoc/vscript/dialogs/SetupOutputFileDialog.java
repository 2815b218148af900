/*
 * A modal dialog for editing the script's output file name and a table of output file entries. The
 * constructor builds the components through lazy getters and wires the buttons. It then builds an
 * OutputFileModel from the controller's script box model, wraps it in a table model and table, and
 * puts the table in the scroll pane. OK commits any open cell edit, writes the file name to the
 * controller, calls updateModel on the model and setSaved(false), then disposes. Cancel only
 * disposes. Renumber renumbers the model's line numbers and refreshes the table.
 */
package vdoc.vscript.dialogs;

import com.magelang.box.HorizontalGlue;
import com.magelang.box.HorizontalStrut;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.data.OutputFileModel;
import vdoc.vscript.tables.OutputFileTable;
import vdoc.vscript.tables.OutputFileTableModel;

/**
This dialog implements the logic required to enable entry
and maintenance of output files.
@invariant true
*/
@SuppressWarnings("serial")
public class SetupOutputFileDialog extends javax.swing.JDialog implements DialogConstants {
	private Controller controller = null;
	private OutputFileModel outputFileModel = null;
	private OutputFileTable outputFileTable = null;
	private JButton helpButton = null;
	private JButton renumButton = null;
	private JPanel ivjJDialogContentPane = null;
	private JPanel ivjButtonPanel = null;
	private JButton ivjCancelButton = null;
	private JLabel ivjFileNameLabel = null;
	private JPanel ivjFileNamePanel = null;
	private JTextField ivjFileNameTextField = null;
	private java.awt.BorderLayout ivjJDialogContentPaneBorderLayout = null;
	private JButton ivjOKButton = null;
	private JScrollPane ivjTableScrollPane = null;
	private JLabel ivjTableHeaderLabel = null;
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JPanel ivjTablePanel = null;
	private HorizontalStrut ivjHorizontalStrut1 = null;
	private HorizontalGlue ivjHorizontalGlue1 = null;
	private HorizontalGlue ivjHorizontalGlue11 = null;
	
	/**
	 * One listener serves all three wired buttons and dispatches by event source. For OK, the save
	 * step is tested before the dispose step, so the edits are stored before the dialog closes. A
	 * failed save is caught inside connEtoC1, so dispose still runs afterwards.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener{
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			if (e.getSource() == getRenumButton())
					renumButton_ActionPerformed(e);
			if (e.getSource() == SetupOutputFileDialog.this.getCancelButton()) 
				connEtoM1(e);
			if (e.getSource() == SetupOutputFileDialog.this.getOKButton()) 
				connEtoC1(e);
			if (e.getSource() == SetupOutputFileDialog.this.getOKButton()) 
				connEtoM2(e);
		};
	};
	static {
		JTextField txField = new JTextField();
		
		KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
		javax.swing.text.Keymap keymap = txField.getKeymap();
		keymap.removeKeyStrokeBinding(enterKey);
	}
	/**
	 * This method initializes 
	 * @param owner 
	 * @param cont
	 * @pre owner and controller may not be null 
	 * @post this object and it's components are initialized
	 */
	public SetupOutputFileDialog(Frame owner, Controller cont) {
		// The order of the steps below matters. initialize must build and wire the components
		// first, and the model and table can only be made once the controller is stored. pack
		// comes after the table is placed in the scroll pane, so the scroll pane's 300x250
		// preferred size sets the dialog size in place of the earlier setSize.
		super(owner);
		try {
			initialize();
			setController(cont);
			OutputFileModel outFileModel = new OutputFileModel(Controller.getVScriptGUI(),cont.getScriptBoxModel());
			setOutputFileModel(outFileModel);
			// The field starts with the controller's current output file name; OK writes it back.
			getFileNameTextField().setText(cont.getOutputFilename());
			OutputFileTableModel tblModel = new OutputFileTableModel(getOutputFileModel(),cont);
			setOutputFileTable(new OutputFileTable(tblModel,cont));
			getTableScrollPane().setViewportView(getOutputFileTable());
			this.pack();
			WindowUtil.centerWindow(owner,this);
			getRootPane().setDefaultButton(getOKButton());

			// Help is wired only when a help broker exists. If there is no broker, or wiring it
			// throws, the Help button is disabled rather than left without an action.
			try {
				if (VDocHelpSet.vdocHelpBroker != null) {
					String keyStr = InterUtil.getHelpKey("SetupOutputFileDialog");
					VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(),keyStr, null); 
					VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(),keyStr, null);
				}
				else 
					getHelpButton().setEnabled(false);
			}
			catch (Exception e1) {
				getHelpButton().setEnabled(false);
			}

		} catch (Exception ivjExc) {
			// An exception here leaves the dialog partly built, for example with no table or model
			// set.
			handleException(ivjExc);
		}
	}
	/**
	 * Each lazy getter creates its component on first call and returns the same instance
	 * afterwards. If creation throws, the exception goes to handleException and the getter returns
	 * null.
	 */
	private JPanel getButtonPanel() {
		if (ivjButtonPanel == null) {
			try {
				ivjButtonPanel = new JPanel();
				// Right-aligned buttons appear in the order OK, Renumber, Cancel, Help.
				ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
				ivjButtonPanel.add(getOKButton());
				ivjButtonPanel.add(getRenumButton());
				ivjButtonPanel.add(getCancelButton());
				ivjButtonPanel.add(getHelpButton());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjButtonPanel;
	}
	private JButton getCancelButton() {
		if (ivjCancelButton == null) {
			try {
				ivjCancelButton = new JButton(InterUtil.getVscriptString("Cancel"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCancelButton;
	}

	private JButton getRenumButton() {
		if (renumButton == null) {
			try {
				renumButton = new JButton(InterUtil.getVscriptString("Renumber_Lines"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return renumButton;
	}
	/**
	 * This method returns the controller that this dialog was
	 * created with #setController
	 * @return the controller object
	 * @pre we have a valid controller
	 * @post nothing
	 */
	private Controller getController() {
		return controller;
	}
	private JLabel getFileNameLabel() {
		if (ivjFileNameLabel == null) {
			try {
				ivjFileNameLabel = new JLabel(InterUtil.getVscriptString("Script_Output_File"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFileNameLabel;
	}
	/**
	 * Glue on both sides of the label and field centres the pair horizontally, and the strut keeps
	 * a gap between them.
	 */
	private JPanel getFileNamePanel() {
		if (ivjFileNamePanel == null) {
			try {
				ivjFileNamePanel = new JPanel();
				ivjFileNamePanel.setLayout(new javax.swing.BoxLayout(ivjFileNamePanel, javax.swing.BoxLayout.X_AXIS));
				ivjFileNamePanel.add(getHorizontalGlue1());
				ivjFileNamePanel.add(getFileNameLabel());
				ivjFileNamePanel.add(getHorizontalStrut1());
				ivjFileNamePanel.add(getFileNameTextField());
				ivjFileNamePanel.add(getHorizontalGlue11());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFileNamePanel;
	}
	private JTextField getFileNameTextField() {
		if (ivjFileNameTextField == null) {
			try {
				ivjFileNameTextField = new JTextField();
				// Fifteen columns set the field's preferred width. BoxLayout may still stretch it.
				ivjFileNameTextField.setColumns(15);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFileNameTextField;
	}
	private HorizontalGlue getHorizontalGlue1() {
		if (ivjHorizontalGlue1 == null) {
			try {
				ivjHorizontalGlue1 = new HorizontalGlue();
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjHorizontalGlue1;
	}
	private HorizontalGlue getHorizontalGlue11() {
		if (ivjHorizontalGlue11 == null) {
			try {
				ivjHorizontalGlue11 = new HorizontalGlue();
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjHorizontalGlue11;
	}
	private HorizontalStrut getHorizontalStrut1() {
		if (ivjHorizontalStrut1 == null) {
			try {
				ivjHorizontalStrut1 = new HorizontalStrut();
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjHorizontalStrut1;
	}

	private JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new JPanel();
				// Gives 7 pixels of padding on the top, left and right and none at the bottom,
				// because the button panel sits at the bottom edge.
				ivjJDialogContentPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(7, 7, 0, 7));
				ivjJDialogContentPane.setLayout(getJDialogContentPaneBorderLayout());
				// The file name row goes north, the table fills the centre, and the buttons go
				// south. The centre takes any extra space when the dialog is resized.
				ivjJDialogContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
				ivjJDialogContentPane.add(getFileNamePanel(), java.awt.BorderLayout.NORTH);
				ivjJDialogContentPane.add(getTablePanel(), java.awt.BorderLayout.CENTER);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}

	private java.awt.BorderLayout getJDialogContentPaneBorderLayout() {
		if (ivjJDialogContentPaneBorderLayout == null) {
			try {
				ivjJDialogContentPaneBorderLayout = new java.awt.BorderLayout();
				// Puts 5 pixels of vertical space between the north, centre and south regions.
				ivjJDialogContentPaneBorderLayout.setVgap(5);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPaneBorderLayout;
	}
	private JButton getOKButton() {
		if (ivjOKButton == null) {
			try {
				ivjOKButton = new JButton(InterUtil.getVscriptString("OK"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOKButton;
	}
	/**
	 * This method returns the outputFileModel if it has been set
	 * @return the outputFileModel object
	 * @pre outputFileModel has been set
	 * @post nothing
	 */
	private OutputFileModel getOutputFileModel() {
		return outputFileModel;
	}
	/**
	 * This method returns the outputFileTable if it has been set
	 * @return the outputFileTable object
	 * @pre outputFileTable has been set
	 * @post nothing
	 */
	private OutputFileTable getOutputFileTable() {
		return outputFileTable;
	}
	private JLabel getTableHeaderLabel() {
		if (ivjTableHeaderLabel == null) {
			try {
				// The heading is centred above the scroll pane in the table panel's north region.
				ivjTableHeaderLabel = new JLabel(InterUtil.getVscriptString("Association_Table"));
				ivjTableHeaderLabel.setHorizontalAlignment(SwingConstants.CENTER);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTableHeaderLabel;
	}
	private JPanel getTablePanel() {
		if (ivjTablePanel == null) {
			try {
				ivjTablePanel = new JPanel();
				ivjTablePanel.setLayout(new BorderLayout());
				ivjTablePanel.add(getTableHeaderLabel(), java.awt.BorderLayout.NORTH);
				ivjTablePanel.add(getTableScrollPane(), java.awt.BorderLayout.CENTER);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTablePanel;
	}
	private JScrollPane getTableScrollPane() {
		if (ivjTableScrollPane == null) {
			try {
				ivjTableScrollPane = new JScrollPane();
				// This preferred size drives the packed dialog size, because the constructor calls
				// pack after setting the viewport.
				ivjTableScrollPane.setPreferredSize(new java.awt.Dimension(300, 250));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTableScrollPane;
	}
	private void handleException(Throwable exception) {
		// Only constructs a ProcessException and keeps no reference to it. Any reporting is left
		// to that constructor.
		new ProcessException(exception);
	}
	/**
	 * Wire action events for the buttons
	 */
	private void initConnections() throws Exception {
		// The Help button is not wired here; the help broker attaches its own action in the
		// constructor.
		getRenumButton().addActionListener(ivjEventHandler);
		getCancelButton().addActionListener(ivjEventHandler);
		getOKButton().addActionListener(ivjEventHandler);
	}
	/**
	 * This method initializes the instance of this class.
	 */
	private void initialize() {
		try {
			// Closing the window disposes it without saving, the same as Cancel.
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			// This size is replaced when the constructor calls pack.
			setSize(292, 307);
			// Being modal, showing the dialog blocks the caller until one of the buttons or the
			// window close disposes it.
			setModal(true);
			setTitle(InterUtil.getVscriptString("Setup_Script_Output_File"));
			setContentPane(getJDialogContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * This method processes an OK button click
	 * @param event java.awt.event.ActionEvent
	 */
	private void oKButton_ActionPerformed(java.awt.event.ActionEvent event) {
		// If a cell is still being edited, stopping the edit commits the typed value to the table
		// model first, so updateModel sees it. A failure to stop is ignored and the save goes
		// ahead.
		if (getOutputFileTable().isEditing()) {
			try {
				getOutputFileTable().getCellEditor().stopCellEditing();
			} catch (Exception e) {
			}
		}
		// The text is passed through as typed; an empty field stores an empty name.
		getController().setOutputFilename(getFileNameTextField().getText());
		getOutputFileModel().updateModel();
		// Tells the controller there are changes not yet saved.
		getController().setSaved(false);
	}
	/**
	 * This method initializes the controller and should
	 * be set up with the dialog is created
	 * @param aControllerValue the controller for this dialog
	 * @pre none
	 * @post controller is set
	 */
	private void setController(Controller aControllerValue) {
		controller = aControllerValue;
	}
	/**
	 * This method initializes the output file model for
	 * the controller this dialog was created with
	 * @param newOutputFileModel
	 * @pre newOutputFileModel is valid
	 * @post outputFileModel is set
	 */
	private void setOutputFileModel(OutputFileModel newOutputFileModel) {
		outputFileModel = newOutputFileModel;
	}
	/**
	 * This method initializes the outputFileTable for this
	 * dialog from the newOutputFileTable
	 * @param newOutputFileTable
	 * @pre newOutputFileTable is valid
	 * @post outputFileTable is set
	 */
	private void setOutputFileTable(OutputFileTable newOutputFileTable) {
		outputFileTable = newOutputFileTable;
	}
	private JButton getHelpButton() {
		if (helpButton == null) {
			try {
				helpButton = new JButton(InterUtil.getVscriptString("Help"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return helpButton;
	}
	private void renumButton_ActionPerformed(ActionEvent event) {
		// The model renumbers first, then the table is told that all its data changed, so every
		// row is redrawn with the new numbers. The cast requires the table's model to be a
		// VdocTableModel.
		getOutputFileModel().renumberLineNumbers();
		// Note this needs to run in event dispatch thread- 
		// below makes a little dubious assumptions- 
		// the correct solution would be to make this a transaction between the model and the view
		((VdocTableModel)getOutputFileTable().getModel()).fireTableDataChanged();

	}
	/**
	 * Wraps the OK handling so that any Throwable is reported and does not stop the later dispose
	 * call for the same event.
	 */
	private void connEtoC1(ActionEvent e) {
		try {
			oKButton_ActionPerformed(e);
		} catch (Throwable ex) {
			handleException(ex);
		}
	}
	/**
	 * The Cancel path only disposes, so nothing typed in the dialog reaches the controller or the
	 * model.
	 */
	private void connEtoM1(ActionEvent e) {
		try {
			dispose();
		} catch (Throwable ex) {
			handleException(ex);
		}
	}
	/**
	 * Closes the dialog after OK. The event handler calls this after connEtoC1 has run.
	 */
	private void connEtoM2(ActionEvent e) {
		try {
			dispose();
		} catch (Throwable ex) {
			handleException(ex);
		}
	}
}
