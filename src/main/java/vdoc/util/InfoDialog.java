/*
 * Shows a block of text in a modal dialog with a scrolling text area and a right-aligned button
 * row holding Close, optionally preceded by Save, or Save and Print, buttons built from the text
 * area's own actions. Components are created lazily by getter methods, and initialize builds the
 * whole tree by asking for the content pane, which creates the button panel, scroll pane and text
 * area. The current directory must be set before initialize because the text area is created with
 * it. The owner constructors then add the extra buttons by dialog type, load the text, pack and
 * centre on the owner.
 */
package vdoc.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import vdoc.gui.DialogConstants;
import vdoc.textcomponents.VdocJTextArea;

public class InfoDialog extends JDialog implements DialogConstants
{
    /**
     * Dialog types for the constructor's nDialogType; setDialogType accepts only these three
     * values.
     */
    public static final int CLOSE = 1;
    public static final int CLOSE_SAVE = 2;
    public static final int CLOSE_SAVE_PRINT = 3;

    /**
     * Stays CLOSE for the single-argument constructor, which never sets a type.
     */
    private int nDialogType = CLOSE;

    private TraceLogger trc = TraceLogger.trc;

    private Component ownerComp = null;
    private String currentDir = null;
    private JPanel ivjButtonPanel = null;
    private JButton ivjCloseButton = null;
    private JPanel ivjJDialogContentPane = null;
    private BorderLayout ivjJDialogContentPaneBorderLayout = null;
    private VdocJTextArea ivjVdocJTextArea = null;

    private IvjEventHandler ivjEventHandler = new IvjEventHandler();
    private JScrollPane ivjJScrollPane = null;

    /**
     * Routes Close clicks to connEtoM1; initConnections registers it only on the Close button.
     */
    class IvjEventHandler implements ActionListener
    {

        public void actionPerformed(ActionEvent e)
        {
            if (e.getSource() == InfoDialog.this.getCloseButton())
            {
                InfoDialog.this.connEtoM1(e);
            };
        }
    }

    /**
     * Creates an ownerless dialog with only a Close button; it is neither packed nor centred, so
     * it keeps the 554 by 330 size and the localized System_Information title from initialize.
     */
    public InfoDialog(String currentDir)
    {
        setCurrentDir(currentDir);
        initialize();
    }

    public InfoDialog(Dialog owner, String currentDir, int nDialogType, String title, String content)
    {
        super(owner, title);
        setOwnerComp(owner);
        // Runs before initialize, so an invalid type throws before any component is built.
        setDialogType(nDialogType);
        // Must come before initialize, which creates the text area with this directory.
        setCurrentDir(currentDir);
        initialize();

        // initialize replaced the title passed to super with the System_Information default, so
        // the caller's title is set again here.
        setTitle(title);
        if ( getDialogType() == CLOSE_SAVE)
        {
            // Close is removed and re-added after the new buttons so it stays last, at the right
            // end of the right-aligned row.
            getButtonPanel().remove(getCloseButton());
            getButtonPanel().add(new ActionButton(getVdocJTextArea().getSaveAction()));
            getButtonPanel().add(getCloseButton());
        }
        else if ( getDialogType() == CLOSE_SAVE_PRINT)
        {
            getButtonPanel().remove(getCloseButton());
            getButtonPanel().add(new ActionButton(getVdocJTextArea().getSaveAction()));
            getButtonPanel().add(new ActionButton(getVdocJTextArea().getPrintAction()));
            getButtonPanel().add(getCloseButton());
        }
        // Packing after the text is set replaces the fixed size from initialize with the preferred
        // size of the 15-row by 70-column text area plus the buttons.
        setText(content);
        pack();
        getRootPane().setDefaultButton(getCloseButton());
        WindowUtil.centerWindow(owner, this);
    }

    /**
     * Same steps as the Dialog-owner constructor, for a Frame owner.
     */
    public InfoDialog(Frame owner, String currentDir, int nDialogType, String title, String content)
    {
        super(owner, title);
        setOwnerComp(owner);
        setDialogType(nDialogType);
        setCurrentDir(currentDir);
        initialize();

        setTitle(title);
        if ( getDialogType() == CLOSE_SAVE)
        {
            getButtonPanel().remove(getCloseButton());
            getButtonPanel().add(new ActionButton(getVdocJTextArea().getSaveAction()));
            getButtonPanel().add(getCloseButton());
        }
        else if ( getDialogType() == CLOSE_SAVE_PRINT)
        {
            getButtonPanel().remove(getCloseButton());
            getButtonPanel().add(new ActionButton(getVdocJTextArea().getSaveAction()));
            getButtonPanel().add(new ActionButton(getVdocJTextArea().getPrintAction()));
            getButtonPanel().add(getCloseButton());
        }
        setText(content);
        pack();
        getRootPane().setDefaultButton(getCloseButton());
        WindowUtil.centerWindow(owner, this);

    }

        /**
     * Append new info to the end of what is currently in the text area
     */

    public void appendText(String newInfo)
    {
        getVdocJTextArea().append(newInfo);
    }

    /**
     * Closes the dialog when Close is pressed; any Throwable from dispose goes to handleException.
     */
    private void connEtoM1(ActionEvent e)
    {
        try
        {
            dispose();
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        };
    }
    /**
     * Return the ButtonPanel property value.
     * @return JPanel
     */

    private JPanel getButtonPanel()
    {
        // Built on the first call and cached; the panel starts with only the Close button.
        if (ivjButtonPanel == null)
        {
            try
            {
                ivjButtonPanel = new JPanel();
                ivjButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
                ivjButtonPanel.add(getCloseButton());
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            };
        }
        return ivjButtonPanel;
    }
    /**
     * Return the CloseButton property value.
     * @return JButton
     */

    private JButton getCloseButton()
    {
        if (ivjCloseButton == null)
        {
            try
            {
                // Cached so initConnections, the default-button setting and the type handling all
                // refer to the same Close button.
                ivjCloseButton = new JButton(InterUtil.getVdocString("Close"));
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            };
        }
        return ivjCloseButton;
    }
    /**
     * Gets the dialogType property (int) value.
     * @return The dialogType property value.
     */
     private int getDialogType()
    {
        return nDialogType;
    }
    /**
     * Return the JDialogContentPane property value.
     * @return JPanel
     */

    private JPanel getJDialogContentPane()
    {
        if (ivjJDialogContentPane == null)
        {
            try
            {
                ivjJDialogContentPane = new JPanel();
                // Empty border of 7 pixels at the top, left and right and none at the bottom.
                ivjJDialogContentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
                ivjJDialogContentPane.setLayout(getJDialogContentPaneBorderLayout());
                ivjJDialogContentPane.add(getButtonPanel(), "South");
                ivjJDialogContentPane.add(getJScrollPane(), "Center");
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            };
        }
        return ivjJDialogContentPane;
    }
    /**
     * Return the JDialogContentPaneBorderLayout property value.
     * @return BorderLayout
     */

    private BorderLayout getJDialogContentPaneBorderLayout()
    {
        // Builds a new BorderLayout with a 5-pixel vertical gap on every call; the result is not
        // cached.
        BorderLayout ivjJDialogContentPaneBorderLayout = null;
        try
        {
            ivjJDialogContentPaneBorderLayout = new BorderLayout();
            ivjJDialogContentPaneBorderLayout.setVgap(5);
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        };
        return ivjJDialogContentPaneBorderLayout;
    }
    /**
     * Return the JScrollPane property value.
     * @return JScrollPane
     */

    private JScrollPane getJScrollPane()
    {
        if (ivjJScrollPane == null)
        {
            try
            {
                ivjJScrollPane = new JScrollPane();
                // The text area is created here on demand through getVdocJTextArea.
                ivjJScrollPane.setViewportView(getVdocJTextArea());
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            };
        }
        return ivjJScrollPane;
    }
    /**
     * Gets the ownerComp property (java.awt.Component) value.
     * @return The ownerComp property value.
     */
     private Component getOwnerComp()
    {
        return ownerComp;
    }

    private String getCurrentDir()
    {
        return currentDir;
    }

    /**
     * Gives callers the text area as a plain JTextArea, so they can read or change its content.
     */
    public JTextArea getTextArea()
    {
        return getVdocJTextArea();
    }

    /**
     * Return the VdocJTextArea property value.
     * @return VdocJTextArea
     */

    private VdocJTextArea getVdocJTextArea()
    {
        if (ivjVdocJTextArea == null)
        {
            try
            {
                // Created with the current directory, which is why setCurrentDir runs before
                // initialize.
                ivjVdocJTextArea = new VdocJTextArea(getCurrentDir());
                // Fifteen rows and 70 columns set the preferred size that pack uses.
                ivjVdocJTextArea.setRows(15);
                ivjVdocJTextArea.setColumns(70);
            }
            catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            };
        }
        return ivjVdocJTextArea;
    }

    /**
     * Each Throwable caught in this class is handed to a newly constructed ProcessException.
     */
    private void handleException(java.lang.Throwable exception)
    {
        new ProcessException(exception);

    }
    /**
     * Initializes connections
     * @exception java.lang.Exception The exception description.
     */
    private void initConnections() throws java.lang.Exception
    {
        getCloseButton().addActionListener(ivjEventHandler);
    }
    /**
     * Initialize the class.
     */

    private void initialize()
    {
        try
        {
            // Closing the window disposes the dialog as Close does; the 554 by 330 size holds
            // unless an owner constructor calls pack.
            setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
            setSize(554, 330);
            setModal(true);
            setTitle(InterUtil.getVdocString("System_Information"));
            // Requesting the content pane builds the whole component tree; initConnections then
            // registers the event handler on the same cached Close button.
            setContentPane(getJDialogContentPane());
            initConnections();
        }
        catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    private final void setDialogType(int nNewType)
    {
        // The three accepted values fall through to one assignment; any other value, such as 0 or
        // 4, throws a RuntimeException with a localized message naming it.
        switch ( nNewType)
        {
            case CLOSE:
            case CLOSE_SAVE:
            case CLOSE_SAVE_PRINT:
                this.nDialogType = nNewType;
                break;
            default:
                throw new RuntimeException(InterUtil.formatString(InterUtil.getVdocString("Invalid_option"), String.valueOf(nNewType)));
        }
    }

    /**
     * Sets the ownerComp property (java.awt.Component) value.
     * @param ownerComponent The new value for the property.
     * @see #getOwnerComp
     */
    private void setOwnerComp(Component ownerComponent)
    {
        ownerComp = ownerComponent;
    }

    private void setCurrentDir(String currentDirectory)
    {
        currentDir = currentDirectory;
    }
    /**
     * Replaces the whole content, whereas appendText adds to the end.
     */
    public void setText(String newInfo)
    {
        getVdocJTextArea().setText(newInfo);

        // Scroll back to the start of the text
        getVdocJTextArea().setCaretPosition(0);
    }
}
