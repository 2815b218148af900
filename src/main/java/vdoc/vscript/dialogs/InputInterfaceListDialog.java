package vdoc.vscript.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;

import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.data.ExtractModel;
import vdoc.vscript.data.ScriptBoxModel;
import vdoc.vscript.graphics.InterfaceBox;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.scriptactions.VScriptAction;
import vdoc.vscript.scriptactions.VScriptExtractAction;

public class InputInterfaceListDialog extends JDialog implements DialogConstants {
	public static final int OK_OPTION = 1;
	public static final int CANCEL_OPTION = 2;
	/**
	 * Starts as CANCEL_OPTION so closing the window without a button reads as cancel.
	 */
	private int nType = CANCEL_OPTION;
	private Controller controller = null;
	private InterfaceBox interfaceBox = null;
	private JList actionList;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JPanel contentPane;
	private JButton helpButton;
	private JScrollPane listScrollPane;
	private JButton okButton;
/**
 * InputInterfaceListDialog constructor.
 */
public InputInterfaceListDialog(
		JDialog parent, Controller controller, InterfaceBox interfaceBox) {

	// The dialog is modal, so setVisible(true) blocks until OK, Cancel or the window close button
	// ends it.
	super(parent, true);
	try {
		// Controller and interface box must be stored before initListContents, which reads both.
		setController(controller);
		setInterfaceBox(interfaceBox);
		initComponents();
		initListContents();
		WindowUtil.centerWindow(parent, this);
		
		// Enter triggers OK, which stores OK_OPTION before closing.
		getRootPane().setDefaultButton(okButton);
		// Enable context-sensitive help if the help set has been loaded.
		try {
			// Help stays disabled when no help broker exists or enabling help fails; the dialog
			// still opens.
			if (VDocHelpSet.vdocHelpBroker != null) {
				String keyName = InterUtil.getHelpKey("InputInterfaceDialog");
				VDocHelpSet.vdocHelpBroker.enableHelpKey(this.getRootPane(), keyName, null);
				VDocHelpSet.vdocHelpBroker.enableHelpOnButton(helpButton, keyName, null);
			}
			else {
				helpButton.setEnabled(false);
			}
		} catch (Exception e) {
			helpButton.setEnabled(false);
		}
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Invoked when the cancel button is pressed.
 * @param event java.awt.event.ActionEvent - The event signifying a button was pressed.
 */
private void cancelButtonActionPerformed(java.awt.event.ActionEvent event) {
	try {
		setType(CANCEL_OPTION);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	closeDialog(null);
}

/**
 * Gets the type attribute of this dialog.
 *
 * @return   The type value
 */
public int getType_2() {
	return nType;
}
/**
 * Builds the dialog's components.
 */
private void initComponents() {
	contentPane = new JPanel();
	buttonPanel = new JPanel();
	okButton = new JButton();
	cancelButton = new JButton();
	helpButton = new JButton();
	listScrollPane = new JScrollPane();
	actionList = new JList();

	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	setTitle(InterUtil.getVscriptString("Existing_Action_Selection_Dialog_Dialog_Title"));
	setModal(true);
	addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				InputInterfaceListDialog.this.closeDialog(e);
			}
		});
	contentPane.setLayout(new BorderLayout(10, 5));
	contentPane.setBorder(BorderFactory.createEmptyBorder(7,7,0,7));
	buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
	okButton.setText(InterUtil.getVscriptString("OK"));
	okButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				InputInterfaceListDialog.this.okButtonActionPerformed(e);
			}
		});
	buttonPanel.add(okButton);
	cancelButton.setText(InterUtil.getVscriptString("Cancel"));
	cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				InputInterfaceListDialog.this.cancelButtonActionPerformed(e);
			}
		});
	buttonPanel.add(cancelButton);
	helpButton.setText(InterUtil.getVscriptString("Help"));
	buttonPanel.add(helpButton);
	contentPane.add(buttonPanel, BorderLayout.SOUTH);
	listScrollPane.setViewportView(actionList);
	contentPane.add(listScrollPane, BorderLayout.CENTER);
	getContentPane().add(contentPane, BorderLayout.CENTER);
	
	pack();
}
private void okButtonActionPerformed(java.awt.event.ActionEvent event) {
	try {
		setType(OK_OPTION);
	} catch (java.lang.Throwable ivjExc) {

		handleException(ivjExc);
	}
	closeDialog(null);
}
/**
 * Hides and disposes the dialog.
 */
private void closeDialog(WindowEvent evt) {	
	setVisible(false);
	dispose();

}
public static void main(String[] args) {
	InputInterfaceListDialog x = new InputInterfaceListDialog(new JDialog(),null,null);

	x.setVisible(true);
}
private void initListContents() {
	try {
		// Show the name and type for each VScriptAction.
		actionList.setCellRenderer(new CustomListCellRenderer());
		
		// Initialize the list contents with the appropriate extract actions.
		InterfaceBox interfaceBox = getInterfaceBox();
		ExtractModel extractModel;
		// With a parent box the list is built from the script canvas model for that parent;
		// otherwise from this controller's model for the interface box itself.
		if (interfaceBox.parBox != null) {
			ScriptBox parBox = interfaceBox.parBox;
			ScriptBoxModel smodel = Controller.getVScriptGUI().getScriptCanvas().getScriptBoxModel();
			extractModel = new ExtractModel(smodel,parBox,false, false);
		}
		else {
			extractModel = new ExtractModel(this.getController().getScriptBoxModel(), interfaceBox, false, false);
		}
		// Initialize the list of actions.
		DefaultListModel listModel = new DefaultListModel();
		// Only the first action at each extract model position is offered.
		for (int index = 0; index < extractModel.size(); index++) {
			listModel.addElement(extractModel.getFirstActionAt(index));
		}
		
		actionList.setModel(listModel);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Reports an exception; number format errors are ignored.
 */
private void handleException(java.lang.Throwable exception) {
	// Number format errors are dropped without any report.
	if (exception instanceof NumberFormatException) {
		return;
	}	
	// Wrapping the throwable in a ProcessException is the only reporting step; the object is not
	// kept.
	ProcessException pe = new vdoc.util.ProcessException(exception);
}
/**
 * Gets the controller attribute of this dialog.
 *
 * @return   The controller value
 */
private Controller getController() {
	return controller;
}

private void setController(Controller newController) {
	this.controller = newController;
}

private InterfaceBox getInterfaceBox() {
	return interfaceBox;
}

private void setInterfaceBox(InterfaceBox newInterfaceBox) {
	this.interfaceBox = newInterfaceBox;
}
/**
 * Sets the type attribute of this dialog.
 *
 * @param  newType  The new type value
 */
private void setType(int newType) {
	nType = newType;
}



public VScriptExtractAction[] getSelectedActions() {
	try {
		// Selected entries are returned in selection index order; an empty selection gives an
		// empty array.
		int[] indices = actionList.getSelectedIndices();
		VScriptExtractAction[] extractActions = new VScriptExtractAction[indices.length];
		int counter = 0;
	
		for (int i = 0; i < indices.length; i++) {
			// Every list entry must be a VScriptExtractAction, otherwise the cast fails and null
			// is returned.
			extractActions[counter++] = (VScriptExtractAction)actionList.getModel().getElementAt(indices[i]);
		}
	
		return extractActions;
	} catch (Throwable e) {
		handleException(e);
	}

	// Reached only after an exception, so callers must handle null.
	return null;
}

/**
	 * The <code>ListCellRenderer</code> to use when painting the list entries.
	 */
	private class CustomListCellRenderer extends JLabel implements ListCellRenderer {

		// The empty border is used to provide an empty border so that when the
		// cell gets painted, there is room for the focus indicator to show if
		// the cell gets focus.  Otherwise the text moves slightly as the focus
		// is moved around in the list.
		private Border emptyBorder =
			BorderFactory.createEmptyBorder(1, 1, 1, 1);

		public CustomListCellRenderer() {
			super();
			// Opaque so the selection background colour set below is actually painted.
			setOpaque(true);
		}

		/**
		 * Returns a component whose text corresponds to the given object.  For
		 * a VScriptAction the text and font of its name label are used.
		 * @param list the list being rendered
		 * @param value the cell being rendered
		 * @param index the cell's index
		 * @param selected whether or not the cell is selected
		 * @param hasFocus whether or not the cell has focus
		 */
		public Component getListCellRendererComponent(
			JList list, Object value, int index, boolean selected, boolean hasFocus) {

			// The renderer looks up the entry by index instead of using value, so both must refer
			// to the same model.
			Object valAtIndex = list.getModel().getElementAt(index);
			if (valAtIndex instanceof VScriptAction) {
				// Retrieve the name label; this holds the name of the action.
				JLabel actionNameLabel = ((VScriptAction)valAtIndex).getNameLabel();
				setText(actionNameLabel.getText());
				setFont(actionNameLabel.getFont());
			}
			else {
				// Non-action entries fall back to toString and the list font; a null value throws
				// here.
				setText(value.toString());
				setFont(list.getFont());
			}

			if (selected) {
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
			} else {
				setForeground(list.getForeground());
				setBackground(list.getBackground());
			}

			// Draw a focus indicator around the cell if necessary.
			setBorder((hasFocus) ?
				UIManager.getBorder("List.focusCellHighlightBorder") : emptyBorder);

			return this;
		}
	}
}
