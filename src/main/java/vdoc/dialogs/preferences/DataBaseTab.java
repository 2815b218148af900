/*
 * Builds a preferences panel with two check boxes (a temporary backup made from the GUI, and
 * auto-loading the last database at startup) and an integer lock-timeout field, and keeps each one
 * in step with a vdoc.gui.Preferences object. Each widget is created lazily by its getter and
 * cached in a field, and initialize lays the widgets out and registers the inner event handler on
 * them. Values move in two directions: the handler copies an edited widget value into the
 * preferences through a connPtoPnSetSource method, while setPreferences pushes stored values back
 * into the widgets through the connPtoPnSetTarget methods. Every step passes failures to
 * handleException instead of throwing them.
 */
package vdoc.dialogs.preferences;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.gui.DialogConstants;
import vdoc.textcomponents.BoundIntJTextField;
import vdoc.util.BoundJCheckBox;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

/**
 *  DataBase preferences panel.  Enables control of a temporary database backup
 *  from the GUI, automatic loading of the last open database on startup,
 *  and the database lock timeout.
 */
public class DataBaseTab extends JPanel implements DialogConstants
{
    private JLabel lockTimeOutLabel = null;
    private BoundIntJTextField lockTimeOutTextField = null;
    private JPanel lockTimeOutPanel = null;
    private JPanel ivjBackupCheckBoxPanel = null;
    private GridLayout ivjBackupCheckBoxPanelGridLayout = null;
    private BoundJCheckBox ivjGUICheckBox = null;
    /**
     * Created by the field initializer, which runs after super() and before the constructor calls
     * initialize(), so initConnections can register it.
     */
    private IvjEventHandler ivjEventHandler = new IvjEventHandler();
    /**
     * Null until setPreferences is called, and while it is null every connPtoP method does
     * nothing.
     */
    private vdoc.gui.Preferences ivjPreferences = null;
    private BoundJCheckBox ivjAutoLoadCheckBox = null;



    /**
     * Forwards only the "selected" property of the two check boxes and the "text" property of the
     * timeout field, matching each source by identity, and ignores every other event.
     */
    class IvjEventHandler implements java.beans.PropertyChangeListener
    {
        public void propertyChange(java.beans.PropertyChangeEvent evt)
        {
            if (evt.getSource() == DataBaseTab.this.getGUICheckBox() && (evt.getPropertyName().equals("selected")))
                connPtoP1SetSource();
            if (evt.getSource() == DataBaseTab.this.getAutoLoadCheckBox() && (evt.getPropertyName().equals("selected")))
                connPtoP2SetSource();
            if (evt.getSource() == DataBaseTab.this.getLockTimeOutTextField() && (evt.getPropertyName().equals("text")))
                connPtoP3SetSource();
        };
    };

    /**
     * Runs once, when the class loads. Because the keymap is shared, removing the binding affects
     * text fields outside this panel as well.
     */
    static
    {
        // Remove the Enter key binding from the shared text field keymap
        JTextField aTextField = new JTextField();
        KeyStroke enter = KeyStroke.getKeyStroke(10, 0);
        aTextField.getKeymap().removeKeyStrokeBinding(enter);
    }

    public DataBaseTab()
    {
        super();
        initialize();
    }

    /**
     * Copies the backup check box state into the preferences. The null check lets the widget
     * change freely before any preferences object is attached.
     */
    private void connPtoP1SetSource()
    {
        try
        {
            if (getPreferences() != null)
            {
                getPreferences().setDB_BackupGUI(getGUICheckBox().isSelected());
            }
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * Reverse direction: loads the stored backup flag into the check box.
     */
    private void connPtoP1SetTarget()
    {
        try
        {
            if (getPreferences() != null)
            {
                getGUICheckBox().setSelected(getPreferences().isDB_BackupGUI());
            }
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * Copies the auto-load check box state into the preferences.
     */
    private void connPtoP2SetSource()
    {
        try
        {
            if (getPreferences() != null)
            {
                getPreferences().setVDOC_AutoLoadLast(getAutoLoadCheckBox().isSelected());
            }
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * Loads the stored auto-load flag into its check box.
     */
    private void connPtoP2SetTarget()
    {
        try
        {
            if (getPreferences() != null)
            {
                getAutoLoadCheckBox().setSelected(getPreferences().isVDOC_AutoLoadLast());
            }
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    /**
     * If the field text does not parse and getIntValue throws NumberFormatException,
     * handleException drops it and the stored timeout keeps its previous value.
     */
    private void connPtoP3SetSource()
    {
        try
        {
            if (getPreferences() != null)
            {
                getPreferences().setDB_LockTimeOut(getLockTimeOutTextField().getIntValue());
            }
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * Writes the stored timeout as decimal text, so 30 becomes "30".
     */
    private void connPtoP3SetTarget()
    {
        try
        {
            if (getPreferences() != null)
            {
                getLockTimeOutTextField().setText(
                    String.valueOf(getPreferences().getDB_LockTimeOut()));
            }
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * Return the AutoLoadCheckBox property value.
     * @return vdoc.util.BoundJCheckBox
     */
    private BoundJCheckBox getAutoLoadCheckBox()
    {

        // If construction throws, the field stays null, null is returned, and the next call tries
        // again.
        if (ivjAutoLoadCheckBox == null)
        {
            try
            {
                ivjAutoLoadCheckBox = new BoundJCheckBox(InterUtil.getVdocString("Auto_load_last_database_at_startup"));
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjAutoLoadCheckBox;
    }

    /**
     * Return the BackupCheckBoxPanel property value.
     * @return JPanel
     */

    private JPanel getBackupCheckBoxPanel()
    {
        // Stacks the two check boxes under a titled border. The auto-load box sits in this backup
        // group too.
        if (ivjBackupCheckBoxPanel == null)
        {
            try
            {
                ivjBackupCheckBoxPanel = new JPanel();
                ivjBackupCheckBoxPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Database_Backup")));
                ivjBackupCheckBoxPanel.setLayout(getBackupCheckBoxPanelGridLayout());
                ivjBackupCheckBoxPanel.add(getGUICheckBox());
                ivjBackupCheckBoxPanel.add(getAutoLoadCheckBox());
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjBackupCheckBoxPanel;
    }

    /**
     * Return the BackupCheckBoxPanelGridLayout property value.
     * @return java.awt.GridLayout
     */
    private GridLayout getBackupCheckBoxPanelGridLayout()
    {
        // This local variable, not the field of the same name, holds the result, so a new layout
        // is built on each call.
        GridLayout ivjBackupCheckBoxPanelGridLayout = null;
        try
        {
            // Two rows and one column, one row per check box, with 5 pixels between them.
            ivjBackupCheckBoxPanelGridLayout = new GridLayout(2,1);
            ivjBackupCheckBoxPanelGridLayout.setVgap(5);
        }
        catch (java.lang.Throwable ivjExc)
        {
                handleException(ivjExc);
        }
        return ivjBackupCheckBoxPanelGridLayout;
    }

    /**
     * Return the GUICheckBox property value.
     * @return vdoc.util.BoundJCheckBox
     */
    private BoundJCheckBox getGUICheckBox()
    {
        if (ivjGUICheckBox == null)
        {
            try
            {
                ivjGUICheckBox = new BoundJCheckBox(InterUtil.getVdocString("Create_temporary_backup_from_GUI"));
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjGUICheckBox;
    }

    /**
     * Returns the Preferences property value.
     * @return vdoc.gui.Preferences
     */
    public vdoc.gui.Preferences getPreferences()
    {
        return ivjPreferences;
    }

    /**
     * Called whenever the part throws an exception.
     * @param exception java.lang.Throwable
     */
    private void handleException(java.lang.Throwable exception)
    {
        // A NumberFormatException, as from unparsable numeric text, is dropped silently. Any other
        // throwable is passed to a new ProcessException. Nothing is rethrown, so the caller
        // carries on.
        if (exception instanceof NumberFormatException)
            return;

        new ProcessException(exception);
    }
    /**
     * Registers the listeners and loads the initial values.
     */
    private void initConnections() throws java.lang.Exception
    {
        // The listeners are added before the values are loaded. At construction the preferences
        // are still null, so the three SetTarget calls change nothing.
        getGUICheckBox().addPropertyChangeListener(ivjEventHandler);
        getAutoLoadCheckBox().addPropertyChangeListener(ivjEventHandler);
        getLockTimeOutTextField().addPropertyChangeListener(ivjEventHandler);
        connPtoP1SetTarget();
        connPtoP2SetTarget();
        connPtoP3SetTarget();
    }
    /**
     * Initialize the class.
     */
    private void initialize()
    {
        try
        {
            setLayout(new BorderLayout());
            setSize(282, 66);

            JPanel backupPanel = new JPanel(new BorderLayout());
            // The check boxes go north and the timeout group goes in the center of backupPanel.
            // backupPanel is placed north in this panel, so it keeps its preferred height instead
            // of stretching.
            backupPanel.add(getBackupCheckBoxPanel(), BorderLayout.NORTH);
            initConnections();

            backupPanel.add(getLockTimeOutPanel(), BorderLayout.CENTER);
            
            //Put the backup section in the north of this panel
            add(backupPanel, BorderLayout.NORTH);
            initConnections();
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }
    /**
     * Set the Preferences property value.
     * @param newValue vdoc.gui.Preferences
     */
    public void setPreferences(vdoc.gui.Preferences newValue)
    {
        // The comparison is by identity, so passing the same object again neither reloads the
        // widgets nor fires an event.
        if (ivjPreferences != newValue)
        {
            try
            {
                vdoc.gui.Preferences oldValue = getPreferences();
                ivjPreferences = newValue;
                // All three widgets are refreshed from the new object before listeners hear about
                // the change.
                connPtoP1SetTarget();
                connPtoP2SetTarget();
                connPtoP3SetTarget();
                firePropertyChange("preferencesVar", oldValue, newValue);
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
    }

    private BoundIntJTextField getLockTimeOutTextField()
    {
        if(lockTimeOutTextField == null)
        {
            try
            {
                // Eight columns wide, with right-aligned digits.
                lockTimeOutTextField = new BoundIntJTextField(8);
                lockTimeOutTextField.setHorizontalAlignment(BoundIntJTextField.RIGHT);
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return lockTimeOutTextField;
    }

    private JLabel getLockTimeOutLabel()
    {
        if(lockTimeOutLabel == null)
        {
            try
            {
                lockTimeOutLabel = new JLabel(InterUtil.getVdocString("Lock_Timeout_Seconds"));
                lockTimeOutLabel.setHorizontalAlignment(JLabel.RIGHT);
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return lockTimeOutLabel;
    }

    private JPanel getLockTimeOutPanel()
    {
        if(lockTimeOutPanel == null)
        {
            try
            {
                // The label in the center takes the spare width, and the field in the east keeps
                // its preferred width. The gaps are 10 pixels across and 5 down.
                lockTimeOutPanel = new JPanel(new BorderLayout(10,5));
                lockTimeOutPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Database_Lock_Timeout")));
                lockTimeOutPanel.add(getLockTimeOutLabel(), BorderLayout.CENTER);
                lockTimeOutPanel.add(getLockTimeOutTextField(), BorderLayout.EAST);
            }
            catch (java.lang.Throwable ivjExc)
            {
                    handleException(ivjExc);
            }
        }
        return lockTimeOutPanel;
    }
}
