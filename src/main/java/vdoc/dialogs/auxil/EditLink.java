/*
 * Shows a modal dialog that edits a link's name and its argument and coefficient rows on a working
 * LinkData, then writes that working object back into the controller's link model when OK is
 * pressed. The constructors keep the passed link, build the working object from it (or a new empty
 * one when the link is null), then let initialize build the lazily created components and register
 * the listeners. The name field and the table both edit only the working object: name changes
 * arrive through the field's "text" property events, and table edits go through
 * EditLinkTableModel. OK first commits any open cell edit, stores the working object, marks it
 * unsaved, refreshes the link table and then disposes. Cancel only disposes.
 */
package vdoc.dialogs.auxil;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.gui.VDocHelpSet;
import vdoc.project.LinkData;
import vdoc.project.SaveStatus;
import vdoc.tables.VdocTableUtil;
import vdoc.textcomponents.BoundJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/*******************************************************************************
 * Dialog for editing <code>LinkData</code>.
 *******************************************************************************
*/

@SuppressWarnings("serial")
public class EditLink extends javax.swing.JDialog implements vdoc.gui.DialogConstants {
	/**
	 * Created once, on first use, from the working LinkData, so it must not be requested before
	 * that object is set.
	 */
	private EditLinkTable editLinkTable = null;
	/** The link being edited */
	private LinkData linkData = null;
	/** The application controller */
	private vdoc.gui.Controller controller = null;
	private JButton helpButton = null;
	private javax.swing.JPanel ivjButtonPanel = null;
	private javax.swing.JPanel ivjCreateEditLinkContentPane = null;
	private javax.swing.JPanel ivjLinkNamePanel = null;
	private javax.swing.JButton ivjOKButton = null;
	private javax.swing.JScrollPane ivjTableScrollPane = null;
	private javax.swing.JLabel ivjLinkNameLabel = null;
	/**
	 * Routes button clicks and name field changes. For OK, the store step runs before the dispose
	 * step, so the data is saved before the dialog closes.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener,
			java.beans.PropertyChangeListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == EditLink.this.getCancelButton())
				connEtoM1(e);
			if (e.getSource() == EditLink.this.getOKButton())
				connEtoC1(e);
			// Stays a separate check after the store step, so the dialog also closes when storing
			// fails.
			if (e.getSource() == EditLink.this.getOKButton())
				connEtoM2(e);
		}

		/**
		 * Only changes to the "text" property are copied back into the working object.
		 */
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			if (evt.getSource() == EditLink.this.getLinkNameTextField()
					&& (evt.getPropertyName().equals("text")))
				connPtoP1SetSource();
		}
	};
	/**
	 * Created during field initialization, ahead of the constructor body, so initConnections can
	 * register it.
	 */
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private javax.swing.JButton ivjCancelButton = null;
	private java.awt.BorderLayout ivjCreateEditLinkContentPaneBorderLayout = null;
	private BoundJTextField ivjLinkNameTextField = null;
	/**
	 * The working object that the name field and the table edit; linkData keeps the original until
	 * OK replaces it.
	 */
	private LinkData ivjLinkDataVar = null;

	static {
		// Removes the Enter key binding from the shared text field keymap.
		JTextField tf = new JTextField();
		// Runs once, when the class loads, and changes the keymap that text fields share.
		KeyStroke ksEnter = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0);
		tf.getKeymap().removeKeyStrokeBinding(ksEnter);
	}

	public EditLink(java.awt.Dialog owner, vdoc.gui.Controller controller,
			LinkData link) {
		super(owner);
		try {
			setController(controller);
			// Both branches keep the passed link, even when it is null. A null link means create
			// mode, with an empty working LinkData.
			if (link != null) {
				setLinkData(link);
				this.setLinkDataVar(new LinkData(true, link));
			} else {
				setLinkData(link);
				this.setLinkDataVar(new LinkData());
			}
			// Must come after setLinkDataVar: building the content pane creates the table model
			// from the working object.
			initialize();
			if (link == null)
				setTitle(InterUtil.getVdocString("Create_Link"));
			getTableScrollPane().setViewportView(this.getEditLinkTable());
			pack();
			WindowUtil.centerWindow(controller.getVdocGUI(), this);
			// Enter in the dialog presses OK, which is enabled only while the name is non-empty.
			this.getRootPane().setDefaultButton(getOKButton());
			// A help setup failure only disables the help button; the dialog still opens.
			try {
				if (VDocHelpSet.vdocHelpBroker != null) {
					String helpId = InterUtil.getHelpKey("EditLinkDialog");
					VDocHelpSet.vdocHelpBroker.enableHelpKey(this.getRootPane(), helpId, null);
					VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(),
							helpId, null);
				} else {
					// no help available
					this.getHelpButton().setEnabled(false);
				}
			} catch (Exception e) {
				this.getHelpButton().setEnabled(false);
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * Same steps as the Dialog-owner constructor, only with a Frame owner.
	 */
	public EditLink(java.awt.Frame owner, vdoc.gui.Controller controller,
			LinkData link) {
		super(owner);
		try {
			setController(controller);
			if (link != null) {
				setLinkData(link);
				this.setLinkDataVar(new LinkData(true, link));
			} else {
				setLinkData(link);
				this.setLinkDataVar(new LinkData());
			}
			initialize();
			if (link == null)
				setTitle(InterUtil.getVdocString("Create_Link"));
			getTableScrollPane().setViewportView(this.getEditLinkTable());
			pack();
			WindowUtil.centerWindow(controller.getVdocGUI(), this);
			this.getRootPane().setDefaultButton(getOKButton());
			try {
				if (VDocHelpSet.vdocHelpBroker != null) {
					String helpId = InterUtil.getHelpKey("EditLinkDialog");
					VDocHelpSet.vdocHelpBroker.enableHelpKey(this.getRootPane(), helpId, null);
					VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(),
							helpId, null);
				} else {
					// no help available
					this.getHelpButton().setEnabled(false);
				}
			} catch (Exception e) {
				this.getHelpButton().setEnabled(false);
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	private void connEtoC1(ActionEvent e) {
		try {
			this.oKButtonActionPerformed(e);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Cancel path: closes without touching the original link or the link model.
	 */
	private void connEtoM1(java.awt.event.ActionEvent arg1) {
		try {
			this.dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoM2(java.awt.event.ActionEvent arg1) {
		try {
			this.dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Pushes the field text into the working object. OK is enabled only for a non-empty name, so
	 * clearing the field disables OK.
	 */
	private void connPtoP1SetSource() {
		try {
			if (getLinkDataVar() != null)
				getLinkDataVar().setName(getLinkNameTextField().getText());
			if (getLinkNameTextField().getText() == null
					|| getLinkNameTextField().getText().length() == 0) {
				getOKButton().setEnabled(false);
			} else
				getOKButton().setEnabled(true);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * The reverse direction: fills the field from the working object and applies the same OK rule,
	 * so a working object with no name opens with OK disabled.
	 */
	private void connPtoP1SetTarget() {
		try {
			if (getLinkDataVar() != null)
				getLinkNameTextField().setText(getLinkDataVar().getName());
			if (getLinkNameTextField().getText() == null
					|| getLinkNameTextField().getText().length() == 0) {
				getOKButton().setEnabled(false);
			} else
				getOKButton().setEnabled(true);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private javax.swing.JPanel getButtonPanel() {
		if (ivjButtonPanel == null) {
			try {
				ivjButtonPanel = new javax.swing.JPanel();
				ivjButtonPanel.setLayout(new java.awt.FlowLayout(
						java.awt.FlowLayout.RIGHT));
				ivjButtonPanel.add(getOKButton());
				ivjButtonPanel.add(getCancelButton());
				ivjButtonPanel.add(getHelpButton());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjButtonPanel;
	}

	/**
	 * Return the CancelButton property value.
	 * 
	 */
	private javax.swing.JButton getCancelButton() {
		if (ivjCancelButton == null) {
			try {
				ivjCancelButton = new javax.swing.JButton();
				ivjCancelButton.setText(InterUtil.getVdocString("Cancel"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCancelButton;
	}
	
	private vdoc.gui.Controller getController() {
		return controller;
	}

	/**
	 * Return the CreateEditLinkContentPane property value.
	 * 
	 */
	private javax.swing.JPanel getCreateEditLinkContentPane() {
		if (ivjCreateEditLinkContentPane == null) {
			try {
				ivjCreateEditLinkContentPane = new javax.swing.JPanel();
				// 7-pixel margins on the top, left and right, none at the bottom; the button row
				// supplies its own spacing.
				ivjCreateEditLinkContentPane
						.setBorder(javax.swing.BorderFactory
								.createEmptyBorder(7, 7, 0, 7));
				ivjCreateEditLinkContentPane
						.setLayout(getCreateEditLinkContentPaneBorderLayout());
				ivjCreateEditLinkContentPane.add(getButtonPanel(), "South");
				ivjCreateEditLinkContentPane
						.add(getTableScrollPane(), "Center");
				ivjCreateEditLinkContentPane.add(getLinkNamePanel(), "North");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCreateEditLinkContentPane;
	}

	/**
	 * Return the CreateEditLinkContentPaneBorderLayout property value.
	 * 
	 */
	private java.awt.BorderLayout getCreateEditLinkContentPaneBorderLayout() {
		// A new layout is built on each call, with a 5-pixel vertical gap between the name row,
		// the table and the buttons.
		java.awt.BorderLayout ivjCreateEditLinkContentPaneBorderLayout = null;
		try {
			ivjCreateEditLinkContentPaneBorderLayout = new java.awt.BorderLayout();
			ivjCreateEditLinkContentPaneBorderLayout.setVgap(5);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		;
		return ivjCreateEditLinkContentPaneBorderLayout;
	}

	/**
	 * Returns null if building the model or the table throws, after the failure is reported.
	 */
	private EditLinkTable getEditLinkTable() {
		try {
			if (editLinkTable == null) {
				EditLinkTableModel elModel = new EditLinkTableModel(
						getLinkDataVar());
				editLinkTable = new EditLinkTable(elModel);
			}
		} catch (Exception e) {
			handleException(e);
			return null;
		}
		return editLinkTable;
	}

	/** Returns the link being edited. */
	private LinkData getLinkData() {
		return linkData;
	}

	/**
	 * Return the LinkDataVar property value.
	 * 
	 */
	private LinkData getLinkDataVar() {
		return ivjLinkDataVar;
	}

	/**
	 * Return the LinkNameLabel property value.
	 * 
	 */
	private javax.swing.JLabel getLinkNameLabel() {
		if (ivjLinkNameLabel == null) {
			try {
				ivjLinkNameLabel = new javax.swing.JLabel();
				ivjLinkNameLabel.setText(InterUtil.getVdocString("Link_Name"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLinkNameLabel;
	}

	/**
	 * Return the LinkNamePanel property value.
	 * 
	 */
	private javax.swing.JPanel getLinkNamePanel() {
		if (ivjLinkNamePanel == null) {
			try {
				ivjLinkNamePanel = new javax.swing.JPanel();
				// Leaves 10 pixels between the label and the field; the field takes the remaining
				// width.
				ivjLinkNamePanel.setLayout(new java.awt.BorderLayout(10, 5));
				ivjLinkNamePanel.add(getLinkNameLabel(), "West");
				ivjLinkNamePanel.add(getLinkNameTextField(), "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLinkNamePanel;
	}

	/**
	 * Return the LinkNameTextField property value.
	 * 
	 */
	private BoundJTextField getLinkNameTextField() {
		if (ivjLinkNameTextField == null) {
			try {
				ivjLinkNameTextField = new BoundJTextField();
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLinkNameTextField;
	}

	/**
	 * Return the OKButton property value.
	 * 
	 */
	private javax.swing.JButton getOKButton() {
		if (ivjOKButton == null) {
			try {
				ivjOKButton = new javax.swing.JButton();
				ivjOKButton.setText(InterUtil.getVdocString("OK"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOKButton;
	}

	/**
	 * Returns the table's scrollpane.
	 * 
	 */
	private javax.swing.JScrollPane getTableScrollPane() {
		if (ivjTableScrollPane == null) {
			try {
				ivjTableScrollPane = new javax.swing.JScrollPane();
				// Fits the columns to their headers before the preferred width is read.
				VdocTableUtil tu = new VdocTableUtil(null);
				tu.fitColumnHeaders(true, getEditLinkTable());
				// now adjust table size.
				ivjTableScrollPane.setPreferredSize(
						new java.awt.Dimension(getEditLinkTable()
								.getPreferredSize().width
								+ ivjTableScrollPane
										.getVerticalScrollBar()
										.getPreferredSize().width,
								10 * getEditLinkTable().getRowHeight()));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTableScrollPane;
	}

	/**
	 * Hands the failure to a new ProcessException; the created object is not kept.
	 */
	private void handleException(java.lang.Throwable exception) {
		new ProcessException(exception);
	}

	private void initConnections() throws java.lang.Exception {
		getCancelButton().addActionListener(ivjEventHandler);
		getOKButton().addActionListener(ivjEventHandler);
		getLinkNameTextField().addPropertyChangeListener(ivjEventHandler);
		// Syncs the field and the OK state once, now that the listeners are registered.
		connPtoP1SetTarget();
	}

	/**
	 * Initializes the dialog.
	 * 
	 */
	private void initialize() {
		try {
			setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
			// The later pack() in the constructor replaces this size.
			setSize(315, 325);
			setModal(true);
			setTitle(InterUtil.getVdocString("Edit_Link"));
			setContentPane(getCreateEditLinkContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Stores the edited copy as the link and refreshes the link table.
	 */
	private void oKButtonActionPerformed(java.awt.event.ActionEvent e) {
		try {
			try {
				// A value still being typed is committed before the copy is stored and the link
				// table refreshed; with no cell editor there is nothing to commit.
				getEditLinkTable().getCellEditor().stopCellEditing();
			} catch (Exception ex) {}
			// The working object replaces the original reference, has its copy flag cleared and is
			// stored at its own row number. It is then marked unsaved, and the link table is
			// redrawn so a new name shows. Any failure here is swallowed, and the dialog still
			// closes.
			setLinkData(getLinkDataVar());
			getLinkData().setCopy(false);
			getController().getLinkModel().putData(getLinkData().getRowNum(), getLinkData());
			SaveStatus.setLinkSaved(getLinkData(), false);
			getController().getLinkTableModel().fireTableDataChanged(); // update
																			// link
																			// name
		} catch (Exception ee) {
		}
	}
	
	private void setController(vdoc.gui.Controller c) {
		controller = c;
	}

	private void setLinkData(LinkData p) {
		linkData = p;
	}

	/**
	 * Set the LinkDataVar to a new value.
	 * 
	 */
	private void setLinkDataVar(LinkData newValue) {
		// Setting the same object again skips re-syncing the name field.
		if (ivjLinkDataVar != newValue) {
			try {
				ivjLinkDataVar = newValue;
				connPtoP1SetTarget();
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		;
	}

	/**
	 * Return the HelpButton property value, initializing if necessary.
	 * 
	 */
	private javax.swing.JButton getHelpButton() {
		if (helpButton == null) {
			try {
				helpButton = new javax.swing.JButton();
				helpButton.setText(InterUtil.getVdocString("Help"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return helpButton;
	}
}
