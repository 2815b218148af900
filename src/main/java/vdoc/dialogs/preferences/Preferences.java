package vdoc.dialogs.preferences;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

import vdoc.event.PreferencesChangedEvent;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

/**
 * Modal dialog where the user can change the program preferences.
 * It edits a preferences object built from the controller's user
 * preferences.  When the user presses OK a PreferencesChangedEvent is
 * fired and the user preferences are saved.
 */
public class Preferences extends JDialog implements ActionListener, java.beans.PropertyChangeListener, DialogConstants {
private javax.swing.JButton helpButton = null;
private javax.swing.JButton defaultsButton = null;
private JPanel ivjJDialogContentPane = null;

private Controller controller;

private JButton ivjCancelButton = null;
private JButton ivjOKButton = null;
/**
 * Each Aligning flag guards one two-way connection so that a setPreferences triggered from inside
 * it cannot re-enter that same connection and recurse.
 */
private boolean ivjConnPtoP1Aligning = false;
private vdoc.gui.Preferences ivjPreferences = null;
private JPanel ivjButtonPanel = null;
private GeneralTab ivjGeneralTab = null;
private JPanel ivjDatabasePage = null;
private DataBaseTab ivjDatabaseTab = null;
private JPanel ivjGeneralPage = null;
private JTabbedPane ivjOptionTabPane = null;
private boolean ivjConnPtoP2Aligning = false;
private JPanel ivjGraphicsPage = null;
private GraphicsTab ivjGraphicsTab = null;
private boolean ivjConnPtoP3Aligning = false;

// Removes the Enter key binding from the shared default text field keymap.
static {
	JTextField t1 = new JTextField ();
	KeyStroke k1 = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
	Keymap iMap = t1.getKeymap();
	iMap.removeKeyStrokeBinding(k1);
}
/**
 * Creates the preferences dialog for the given frame and controller,
 * centered over the main window.
 */
public Preferences(Frame controllingFrame,Controller cntrllr) {
    super(controllingFrame);
    try {
        // The dialog edits a copy built from the controller's user preferences, so Cancel can
        // simply dispose without touching the live object.
        setPreferences(new vdoc.gui.Preferences(cntrllr.getUserPref()));
        setController(cntrllr);
        initialize();
        pack();
        // The default button is set after pack so the root pane exists with its content; together
        // with the removed Enter binding, Enter presses OK.
        getRootPane().setDefaultButton(getOKButton());
        getController();
        // Centering needs the final size, so it runs after pack.
        WindowUtil.centerWindow(Controller.getVdocGUI(), this);
        try {
            // Without a help broker, or if enabling help fails, the Help button is disabled
            // instead of left without an action.
            if (VDocHelpSet.vdocHelpBroker != null) {
                String helpKey = InterUtil.getHelpKey("PreferencesDialog");
                VDocHelpSet.vdocHelpBroker.enableHelpKey(this.getRootPane(), helpKey, null);
                VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(), helpKey, null);
            }
            else
                getHelpButton().setEnabled(false);
        }
        catch (Exception ex) {
            getHelpButton().setEnabled(false);
        }
    } catch (Exception exception) {
        handleException(exception);
    }
}

/**
 * Method to handle events for the ActionListener interface.
 * @param e java.awt.event.ActionEvent
 */
public void actionPerformed(java.awt.event.ActionEvent e) {
	// For OK the preferences are applied and saved first and only then is the dialog disposed;
	// reversing these would close the dialog before the event fires.
	if (e.getSource() == getOKButton()) 
		connEtoC1(e);
	if (e.getSource() == getOKButton()) 
		connEtoM2(e);
	if (e.getSource() == getCancelButton()) 
		connEtoM1(e);
	// Help gets no listener here; its action comes only from the help broker.
	if (e.getSource() == getDefaultsButton()) 
		defaultsButtonAction(e);
}

/**
 * connEtoC1:  (OKButton.action.actionPerformed(java.awt.event.ActionEvent) --> Preferences.okButtonAction(java.awt.event.ActionEvent))
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC1(java.awt.event.ActionEvent arg1) {
	try {
		this.okButtonAction(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoM1:  (CancelButton.action.actionPerformed(java.awt.event.ActionEvent) --> Preferences.dispose()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoM2:  (OKButton.action.actionPerformed(java.awt.event.ActionEvent) --> Preferences.dispose()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM2(java.awt.event.ActionEvent arg1) {
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connPtoP1SetSource:  (Preferences.preferences <--> GeneralTab.preferences)
 */
private void connPtoP1SetSource() {
	try {
		if (!ivjConnPtoP1Aligning)
		{
			ivjConnPtoP1Aligning = true;
			// A null preferences object is never pushed into the tab; the flag is still reset so
			// later changes pass through.
			if (getPreferences() != null)
			{
				getGeneralTab().setPreferences(getPreferences());
			}
			ivjConnPtoP1Aligning = false;
		}
	} catch (java.lang.Throwable ivjExc) {
		// The flag is cleared on failure too, otherwise this connection would be blocked for the
		// rest of the dialog's life.
		ivjConnPtoP1Aligning = false;
		handleException(ivjExc);
	}
}

/**
 * connPtoP1SetTarget:  (Preferences.preferences <--> GeneralTab.preferences)
 */
private void connPtoP1SetTarget() {
	try {
		if (!ivjConnPtoP1Aligning)
		{
			ivjConnPtoP1Aligning = true;
			if (getPreferences() != null)
			{
				getGeneralTab().setPreferences(getPreferences());
			}
			ivjConnPtoP1Aligning = false;
		}
	} catch (java.lang.Throwable ivjExc) {
		ivjConnPtoP1Aligning = false;
		handleException(ivjExc);
	}
}

/**
 * connPtoP2SetSource:  (Preferences.preferences <--> DatabaseTab.preferencesVar)
 */
private void connPtoP2SetSource() {
	try {
		if (!ivjConnPtoP2Aligning)
		{
			ivjConnPtoP2Aligning = true;
			// A tab that replaced its preferences object becomes the source; setPreferences then
			// pushes that object to the other tabs while this flag keeps it from being pushed
			// straight back.
			this.setPreferences(getDatabaseTab().getPreferences());
			ivjConnPtoP2Aligning = false;
		}
	} catch (java.lang.Throwable ivjExc) {
		ivjConnPtoP2Aligning = false;
		handleException(ivjExc);
	}
}

/**
 * connPtoP2SetTarget:  (Preferences.preferences <--> DatabaseTab.preferencesVar)
 */
private void connPtoP2SetTarget() {
	try {
		if (!ivjConnPtoP2Aligning)
		{
			ivjConnPtoP2Aligning = true;
			if (getPreferences() != null)
			{
				getDatabaseTab().setPreferences(getPreferences());
			}
			ivjConnPtoP2Aligning = false;
		}
	} catch (java.lang.Throwable ivjExc) {
		ivjConnPtoP2Aligning = false;
		handleException(ivjExc);
	}
}

/**
 * connPtoP3SetSource:  (Preferences.preferences <--> GraphicsTab.preferencesVar)
 */
private void connPtoP3SetSource() {
	try {
		if (!ivjConnPtoP3Aligning)
		{
			ivjConnPtoP3Aligning = true;
			// Same as the database connection: the graphics tab's new object is adopted and sent
			// to the other tabs, with this flag stopping the echo to the graphics tab.
			this.setPreferences(getGraphicsTab().getPreferences());
			ivjConnPtoP3Aligning = false;
		}
	} catch (java.lang.Throwable ivjExc) {
		ivjConnPtoP3Aligning = false;
		handleException(ivjExc);
	}
}

/**
 * connPtoP3SetTarget:  (Preferences.preferences <--> GraphicsTab.preferencesVar)
 */
private void connPtoP3SetTarget() {
	try {
		if (!ivjConnPtoP3Aligning)
		{
			ivjConnPtoP3Aligning = true;
			if (getPreferences() != null)
			{
				getGraphicsTab().setPreferences(getPreferences());
			}
			ivjConnPtoP3Aligning = false;
		}
	} catch (java.lang.Throwable ivjExc) {
		ivjConnPtoP3Aligning = false;
		handleException(ivjExc);
	}
}

/**
 * Return the ButtonPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getButtonPanel() {
	if (ivjButtonPanel == null) {
		try {
			ivjButtonPanel = new JPanel();
			ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			ivjButtonPanel.add(getOKButton());
			ivjButtonPanel.add(getDefaultsButton());
			ivjButtonPanel.add(getCancelButton());
			ivjButtonPanel.add(getHelpButton());
		} catch (java.lang.Throwable ivjExc9) {
			handleException(ivjExc9);
		}
	}
	return ivjButtonPanel;
}

/**
 * Return the CancelButton property value.
 * @return javax.swing.JButton
 */
private JButton getCancelButton() {
	if (ivjCancelButton == null) {
		try {
			ivjCancelButton = new JButton(InterUtil.getVdocString("Cancel"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelButton;
}
/**
 * Return the controller property value.
 * @return vdoc.gui.Controller
 */
private Controller getController() {
    return controller;
}

/**
 * Return the DatabasePage property value.
 * @return javax.swing.JPanel
 */
private JPanel getDatabasePage() {
	if (ivjDatabasePage == null) {
		try {
			ivjDatabasePage = new JPanel();
			ivjDatabasePage.setLayout(new BorderLayout());
			ivjDatabasePage.add(getDatabaseTab(), java.awt.BorderLayout.CENTER);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDatabasePage;
}
 
/**
 * Return the DatabaseTab property value.
 * @return vdoc.dialogs.preferences.DataBaseTab
 */
private DataBaseTab getDatabaseTab() {
	if (ivjDatabaseTab == null) {
		try {
			ivjDatabaseTab = new DataBaseTab();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDatabaseTab;
}

/**
 * Return the GeneralPage property value.
 * @return javax.swing.JPanel
 */
private JPanel getGeneralPage() {
	if (ivjGeneralPage == null) {
		try {
			ivjGeneralPage = new JPanel();
			ivjGeneralPage.setLayout(new BorderLayout());
			ivjGeneralPage.add(getGeneralTab(), BorderLayout.CENTER);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjGeneralPage;
}

/**
 * Return the GeneralTab property value.
 * @return vdoc.dialogs.preferences.GeneralTab
 */
private GeneralTab getGeneralTab() {
	if (ivjGeneralTab == null) {
		try {
			ivjGeneralTab = new GeneralTab();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjGeneralTab;
}

/**
 * Return the GraphicsPage property value.
 * @return javax.swing.JPanel
 */
private JPanel getGraphicsPage() {
	if (ivjGraphicsPage == null) {
		try {
			ivjGraphicsPage = new JPanel();
			ivjGraphicsPage.setLayout(new BorderLayout());
			ivjGraphicsPage.add(getGraphicsTab(), BorderLayout.CENTER);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjGraphicsPage;
}

/**
 * Return the GraphicsTab property value.
 * @return vdoc.dialogs.preferences.GraphicsTab
 */
private GraphicsTab getGraphicsTab() {
	if (ivjGraphicsTab == null) {
		try {
			ivjGraphicsTab = new GraphicsTab();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjGraphicsTab;
}

/**
 * Return the JDialogContentPane property value.
 * @return javax.swing.JPanel
 */
private JPanel getJDialogContentPane() {
	if (ivjJDialogContentPane == null) {
		try {
			ivjJDialogContentPane = new JPanel();
			ivjJDialogContentPane.setLayout(new BorderLayout(10, 5));
			ivjJDialogContentPane.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
			ivjJDialogContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			ivjJDialogContentPane.add(getOptionTabPane(), BorderLayout.CENTER);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJDialogContentPane;
}

/**
 * Return the OKButton property value.
 * @return javax.swing.JButton
 */
private JButton getOKButton() {
	if (ivjOKButton == null) {
		try {
			ivjOKButton = new JButton(InterUtil.getVdocString("OK"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOKButton;
}

/**
 * Return the OptionTabPane property value.
 * @return javax.swing.JTabbedPane
 */
private JTabbedPane getOptionTabPane() {
	if (ivjOptionTabPane == null) {
		try {
			ivjOptionTabPane = new JTabbedPane();
			// Tab order is fixed by the explicit indexes 0, 1 and 2: General, Database, Graphics.
			ivjOptionTabPane.insertTab(InterUtil.getVdocString("General"), null, getGeneralPage(), null, 0);
			ivjOptionTabPane.insertTab(InterUtil.getVdocString("Database"), null, getDatabasePage(), null, 1);
			ivjOptionTabPane.insertTab(InterUtil.getVdocString("Graphics"), null, getGraphicsPage(), null, 2);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOptionTabPane;
}

/**
 * Return the Preferences property value.
 * @return vdoc.gui.Preferences
 */
private vdoc.gui.Preferences getPreferences() {
	return ivjPreferences;
}

/**
 * Called whenever a part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
    new ProcessException(exception);
}

/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	getGeneralTab().addPropertyChangeListener(this);
	 getOKButton().addActionListener(this);
	 getCancelButton().addActionListener(this);
	 getDefaultsButton().addActionListener(this);
	getDatabaseTab().addPropertyChangeListener(this);
	getGraphicsTab().addPropertyChangeListener(this);
	// The initial pushes happen after all listeners are attached so every tab starts with the same
	// preferences object.
	connPtoP1SetTarget();
	connPtoP2SetTarget();
	connPtoP3SetTarget();
}

/**
 * Initialize the class.
 */
private void initialize() {
	try {
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setSize(351, 328);
		setModal(true);
		setTitle(InterUtil.getVdocString("Preferences"));
		setContentPane(getJDialogContentPane());
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Fires the preferences changed event and saves the user preferences.
 * @param event java.awt.event.ActionEvent
 */
private void okButtonAction(java.awt.event.ActionEvent event) {
	// The event carries the edited copy; the controller's user preferences are then saved, so the
	// copy's values are expected to have reached them through the event's listeners.
	getPreferences().firePreferencesChanged(new PreferencesChangedEvent(getPreferences()));
    getController().getUserPref().savePreferences();
}

/**
 * Method to handle events for the PropertyChangeListener interface.
 * @param evt java.beans.PropertyChangeEvent
 */
public void propertyChange(java.beans.PropertyChangeEvent evt) {
	// The general tab is answered with connPtoP1SetTarget, which pushes this dialog's object back
	// to it rather than adopting the tab's object.
	if (evt.getSource() == getGeneralTab() && (evt.getPropertyName().equals("preferences"))) 
		connPtoP1SetTarget();
	if (evt.getSource() == getDatabaseTab() && (evt.getPropertyName().equals("preferencesVar"))) 
		connPtoP2SetSource();
	if (evt.getSource() == getGraphicsTab() && (evt.getPropertyName().equals("preferencesVar"))) 
		connPtoP3SetSource();
}

/**
 * Set the Controller to a new value.
 * @param newValue vdoc.gui.Controller
 */
private void setController(vdoc.gui.Controller newValue) {
    this.controller = newValue;
}

/**
 * Set the Preferences property value.
 * @param newValue vdoc.gui.Preferences
 */
private void setPreferences(vdoc.gui.Preferences newValue) {
	// Identity is compared, not equality, so an equal but distinct object still replaces the
	// current one and is sent to all three tabs.
	if (ivjPreferences != newValue) {
		try {
			ivjPreferences = newValue;
			connPtoP1SetSource();
			connPtoP2SetTarget();
			connPtoP3SetTarget();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
}
/**
 * Return the Help Button property value.
 * @return javax.swing.JButton
 */
private JButton getHelpButton() {
    if (helpButton == null) {
        try {
            helpButton = new JButton(InterUtil.getVdocString("Help"));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return helpButton;
}

    /**
     * Return the Defaults Button property value.
     * @return JButton
     */
    private JButton getDefaultsButton() {
        if (defaultsButton == null) {
            try {
                defaultsButton = new JButton();
                defaultsButton.setText(InterUtil.getVdocString("Defaults"));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return defaultsButton;
    }
    
    /**
     * Replaces the edited preferences with a copy reset to the defaults.
     * @param le java.awt.event.ActionEvent
     */
    private void defaultsButtonAction(ActionEvent le) {
        // The defaults are built on a new copy, so the values edited so far are discarded only in
        // the dialog, not in the user preferences, until OK is pressed.
        vdoc.gui.Preferences defautsPref = new vdoc.gui.Preferences(getPreferences());
        defautsPref.resetToDefauts();
        setPreferences(defautsPref);
        // The colour button is not updated by the general tab's preferences binding alone, so its
        // background is set here from the reset value.
        getGeneralTab().getColorButton().setBackground(defautsPref.getVDOC_DesktopColor());
        
    }
    
}
