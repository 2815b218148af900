/*
 * Shows a modal, tabbed license request form whose four pages all edit one LicenseRequestData
 * object, and saves that object as an XML file the user picks. Lazy getters build each panel and
 * button once. initialize puts them into the content pane, and initConnections registers one inner
 * handler for button clicks and for the pages' licenseRequestDataVar property changes. When a page
 * reports a new data object, the dialog adopts it and pushes it to the other pages; one guard flag
 * per page stops the push from echoing back to the sender. A successful save records OK_OPTION,
 * which callers read through getType_2, and in stand-alone mode closing the dialog ends the JVM.
 */
package vdoc.dialogs.license;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.gui.DialogConstants;
import vdoc.gui.Preferences;
import vdoc.gui.VDocHelpSet;
import vdoc.project.LicenseRequestData;
import vdoc.util.InterUtil;
import vdoc.util.OwnerFrame;
import vdoc.util.ProcessException;
import vdoc.util.WindowUtil;

public class LicenseRequestDialog
       extends javax.swing.JDialog
       implements DialogConstants
{
      /**
       * Result codes kept in nType. The dialog starts at CANCEL_OPTION, and within this class only
       * a successful save switches it to OK_OPTION.
       */
      public static final int  OK_OPTION = 1;
      public static final int  CANCEL_OPTION = 2;

      /**
       * Callers read this through getType_2 after the modal dialog returns. It stays CANCEL_OPTION
       * if the user closes the dialog, fails validation, gets no file from the chooser, or the
       * write fails.
       */
      private int nType = CANCEL_OPTION;

      /**
       * Start directory for the save chooser; null leaves the choice of folder to the chooser.
       */
      private String          cwd         = null;
      /**
       * Decides what a save does at the end. In embedded use the dialog disposes itself; in
       * stand-alone use it stays open, and closing it exits the process.
       */
      private boolean         isStandAlone = false;

      private JButton         helpButton         = null;
      private JPanel          ivjBillingInfoPage = null;
      private JPanel          ivjButtonPanel     = null;
      private JButton         ivjCloseButton     = null;
      private JPanel          ivjJDialogContentPane = null;
      private JTabbedPane     ivjJTabbedPane1 = null;
      private JPanel          ivjNotesPage = null;
      private JButton         ivjSaveButton = null;
      private JPanel          ivjShippingInfoPage = null;
      private LRMachineInfoPanel ivjLRMachineInfoPanel1 = null;
      private LRShippingInfoPage ivjLRShippingInfoPage1 = null;
      private LRBillingInfoPage ivjLRBillingInfoPage1 = null;
      private LRNotesPage ivjLRNotesPage1 = null;
      private JPanel ivjProductInfoPage = null;
      /**
       * Re-entry guards, one per page link. While a flag is true, that link's SetSource and
       * SetTarget do nothing, so a page's own change is not written back into it.
       */
      private boolean ivjConnPtoP1Aligning = false;
      private boolean ivjConnPtoP2Aligning = false;
      private boolean ivjConnPtoP3Aligning = false;
      private boolean ivjConnPtoP4Aligning = false;

      /**
       * One listener shared by the two buttons and the four pages. It is created during field
       * initialization, so it already exists when the constructor calls initialize.
       */
      private IvjEventHandler ivjEventHandler = new IvjEventHandler();
      /**
       * The shared request object; after setLicenseRequestData, every page is handed this same
       * reference.
       */
      private LicenseRequestData ivjLicenseRequestData = null;

/**
 * Components are built first and the data is set second, because the push to the pages happens
 * inside setLicenseRequestData. While initialize runs, the data is still null, so the SetTarget
 * calls in initConnections skip every page. Any exception during setup goes to handleException and
 * leaves a partly configured dialog.
 */
public LicenseRequestDialog(boolean         bStandAlone,
                            JFrame          owner,
                            LicenseRequestData   licReqData,
                            String          wrkDir)
{
      super(owner);

      try
      {
            initialize();

            setIsStandAlone(bStandAlone);

            // sets the current working directory for reading/writing files
            setCwd(wrkDir);

            // work on a copy of the given request data, or on a fresh one
            if (licReqData == null)
            { setLicenseRequestData(new LicenseRequestData()); }
            else
            { setLicenseRequestData(new LicenseRequestData(licReqData)); }

            //
            // if stand alone mode
            //
            if (bStandAlone)
            {
                // The look and feel is switched after initialize has already built the components.
                // updateComponentTreeUI is therefore needed to restyle the existing tree; without
                // it the panels would keep the look they were created with.
                UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
                Preferences.applyCustomFonts(11);
                SwingUtilities.updateComponentTreeUI(this);

                // Exits the JVM when the window closes. Because of DISPOSE_ON_CLOSE and the
                // dispose call in connEtoM1, both the window's close control and the Close button
                // lead here.
                addWindowListener(new WindowEventHandler());

                //  for the help
                new VDocHelpSet();
            }

            // pack replaces the 346 by 406 size set in initialize with the content's preferred
            // size. It must run before centerWindow so that centering uses the final size.
            pack();

            // Pressing Enter in the dialog triggers Save through the root pane's default button.
            getRootPane().setDefaultButton(getSaveButton());

            WindowUtil.centerWindow(owner,this);

            //
            // setup F1 for help context
            //
            try
            {
                // Without a help broker, or if registering help throws, the Help button is
                // disabled, since nothing else in this class gives it an action.
                if (VDocHelpSet.vdocHelpBroker != null)
                {
                    String hKey = InterUtil.getHelpKey("LicenseDialog");

                    VDocHelpSet.vdocHelpBroker.enableHelpKey(getRootPane(), hKey, null);
                    // F1 on the root pane and the Help button both open the same help key, looked
                    // up under the name LicenseDialog.
                    VDocHelpSet.vdocHelpBroker.enableHelpOnButton(getHelpButton(), hKey, null);
                }
                else
                { getHelpButton().setEnabled(false); }
            }
            catch (Exception ex)
            { getHelpButton().setEnabled(false); }
      }
      catch (Exception ex)
      { handleException(ex); }
}

    /**
     * Save click path. It wraps saveButton_ActionPerformed so that any throwable from validation,
     * the chooser or the write goes to handleException rather than out of the event dispatch
     * thread.
     */
    private void connEtoC1(
        ActionEvent event) {
        try {
            saveButton_ActionPerformed(event);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Close click path. dispose then fires windowClosed, which in stand-alone mode ends the JVM
     * through WindowEventHandler.
     */
    private void connEtoM1(
        ActionEvent event) {
        try {
            dispose();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Page-to-dialog link for the product tab's machine info panel: the dialog adopts the panel's
     * data object. The flag is set first, so the connPtoP1SetTarget call made inside
     * setLicenseRequestData is skipped and the panel is not handed its own object back.
     */
    private void connPtoP1SetSource() {
        try {
            if (ivjConnPtoP1Aligning == false)
            {
                ivjConnPtoP1Aligning = true;
                // Example: the machine panel fires licenseRequestDataVar holding object B. This
                // line stores B, and setLicenseRequestData calls all four SetTarget methods. Link
                // 1 is guarded and skipped, while links 2, 3 and 4 give B to the billing, notes
                // and shipping pages.
                setLicenseRequestData(getLRMachineInfoPanel1().getLicenseRequestDataVar());
                ivjConnPtoP1Aligning = false;
            }
        } catch (java.lang.Throwable ivjExc) {
            // The flag is also reset in the catch; otherwise a single failure would leave this
            // link disabled for the rest of the dialog's life.
            ivjConnPtoP1Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * Dialog-to-page link for the machine panel. A null object is never pushed, which is exactly
     * the case while initConnections runs inside initialize.
     */
    private void connPtoP1SetTarget() {
        try {
            if (ivjConnPtoP1Aligning == false)
            {
                ivjConnPtoP1Aligning = true;
                if ((getLicenseRequestData() != null)) {
                    getLRMachineInfoPanel1().setLicenseRequestDataVar(getLicenseRequestData());
                }
                ivjConnPtoP1Aligning = false;
            }
        } catch (java.lang.Throwable ivjExc) {
            ivjConnPtoP1Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * Same pattern as link 1, for the billing page: it adopts the page's object and keeps the push
     * from returning to that page.
     */
    private void connPtoP2SetSource() {
        try {
            if (ivjConnPtoP2Aligning == false)
            {
                ivjConnPtoP2Aligning = true;
                setLicenseRequestData(getLRBillingInfoPage1().getLicenseRequestDataVar());
                ivjConnPtoP2Aligning = false;
            }
        } catch (java.lang.Throwable ivjExc) {
            ivjConnPtoP2Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * Pushes the dialog's object to the billing page unless link 2 is already aligning or the
     * object is null.
     */
    private void connPtoP2SetTarget() {
        try {
            if (ivjConnPtoP2Aligning == false)
            {
                ivjConnPtoP2Aligning = true;
                if ((getLicenseRequestData() != null)) {
                    getLRBillingInfoPage1().setLicenseRequestDataVar(getLicenseRequestData());
                }
                ivjConnPtoP2Aligning = false;
            }
        } catch (java.lang.Throwable ivjExc) {
            ivjConnPtoP2Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * Same pattern, for the notes page, using link 3's guard.
     */
    private void connPtoP3SetSource() {
        try {
            if (ivjConnPtoP3Aligning == false)
            {
                ivjConnPtoP3Aligning = true;
                    setLicenseRequestData(getLRNotesPage1().getLicenseRequestDataVar());
                ivjConnPtoP3Aligning = false;
            }
        } catch (java.lang.Throwable ivjExc) {
            ivjConnPtoP3Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * Pushes the current object to the notes page, skipping null and calls made while link 3 is
     * aligning.
     */
    private void connPtoP3SetTarget() {
        try {
            if (ivjConnPtoP3Aligning == false)
            {
                ivjConnPtoP3Aligning = true;
                if ((getLicenseRequestData() != null)) {
                    getLRNotesPage1().setLicenseRequestDataVar(getLicenseRequestData());
                }
                ivjConnPtoP3Aligning = false;
            }
        } catch (java.lang.Throwable ivjExc) {
            ivjConnPtoP3Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * Same pattern, for the shipping page, using link 4's guard.
     */
    private void connPtoP4SetSource() {
        try {
            if (ivjConnPtoP4Aligning == false)
            {
                ivjConnPtoP4Aligning = true;
                setLicenseRequestData(getLRShippingInfoPage1().getLicenseRequestDataVar());
                ivjConnPtoP4Aligning = false;
            }
        } catch (java.lang.Throwable ivjExc) {
            ivjConnPtoP4Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * Pushes the current object to the shipping page, skipping null and calls made while link 4 is
     * aligning.
     */
    private void connPtoP4SetTarget() {
        try {
            if (ivjConnPtoP4Aligning == false)
            {
                ivjConnPtoP4Aligning = true;
                if ((getLicenseRequestData() != null)) {
                    getLRShippingInfoPage1().setLicenseRequestDataVar(getLicenseRequestData());
                }
                ivjConnPtoP4Aligning = false;
            }
        } catch (java.lang.Throwable ivjExc) {
            ivjConnPtoP4Aligning = false;
            handleException(ivjExc);
        }
    }

/**
 * Return the BillingInfoPage property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getBillingInfoPage() {
    // Wraps the billing page in a BorderLayout panel so it fills its tab. The panel is built on
    // the first call and reused afterwards.
    if (ivjBillingInfoPage == null)
    {
        try
        {
            ivjBillingInfoPage = new JPanel();
            ivjBillingInfoPage.setLayout(new java.awt.BorderLayout());
            ivjBillingInfoPage.add(getLRBillingInfoPage1(), java.awt.BorderLayout.CENTER);
        }
        catch (java.lang.Throwable ivjExc)
        { handleException(ivjExc); }
    }
    return ivjBillingInfoPage;
}



/**
 * Return the ButtonPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getButtonPanel() {
    // The buttons are right-aligned in the order Save, Close, Help.
    if (ivjButtonPanel == null)
    {
        try
        {
            ivjButtonPanel = new javax.swing.JPanel();
            ivjButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
            ivjButtonPanel.add(getSaveButton());
            ivjButtonPanel.add(getCloseButton());
            ivjButtonPanel.add(getHelpButton());
        }
        catch (java.lang.Throwable ivjExc)
        { handleException(ivjExc); }
    }
    return ivjButtonPanel;
}



/**
 * Return the CloseButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getCloseButton() {
    if (ivjCloseButton == null)
    {
        try
        {
            ivjCloseButton = new javax.swing.JButton();
            // Button and tab labels come from the localized string table through
            // InterUtil.getVdocString.
            ivjCloseButton.setText(InterUtil.getVdocString("Close"));
        }
        catch (java.lang.Throwable ivjExc)
        { handleException(ivjExc); }
    }
    return ivjCloseButton;
}



/**
 * Return the JDialogContentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJDialogContentPane() {
    if (ivjJDialogContentPane == null)
    {
        try
        {
            ivjJDialogContentPane = new javax.swing.JPanel();
            ivjJDialogContentPane.setLayout(new java.awt.BorderLayout());
            // The empty border adds 3 pixels on the left and right only. Tabs go north and buttons
            // south, so extra height is not given to the tabs.
            ivjJDialogContentPane.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
            ivjJDialogContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
            ivjJDialogContentPane.add(getJTabbedPane1(), java.awt.BorderLayout.NORTH);
        }
        catch (java.lang.Throwable ivjExc)
        { handleException(ivjExc); }
    }
    return ivjJDialogContentPane;
}



/**
 * Return the JTabbedPane1 property value.
 * @return javax.swing.JTabbedPane
 */
private javax.swing.JTabbedPane getJTabbedPane1() {
    if (ivjJTabbedPane1 == null)
    {
        try
        {
            ivjJTabbedPane1 = new javax.swing.JTabbedPane();
            // The explicit indices fix the tab order as Shipping, Product, Billing, Notes. The
            // Product tab holds the machine info panel.
            ivjJTabbedPane1.insertTab(InterUtil.getVdocString("Shipping_Info"), null, getShippingInfoPage(), null, 0);
            ivjJTabbedPane1.insertTab(InterUtil.getVdocString("Product_Info"), null, getProductInfoPage(), null, 1);
            ivjJTabbedPane1.insertTab(InterUtil.getVdocString("Billing_Info"), null, getBillingInfoPage(), null, 2);
            ivjJTabbedPane1.insertTab(InterUtil.getVdocString("Notes"), null, getNotesPage(), null, 3);
        }
        catch (java.lang.Throwable ivjExc)
        { handleException(ivjExc); }
    }
    return ivjJTabbedPane1;
}



/**
 * Return the LicenseRequestData property value.
 * @return vdoc.project.LicenseRequestData
 */
public LicenseRequestData getLicenseRequestData() {
    // Returns the dialog's current shared object, not a copy made here. It is null only until the
    // constructor calls setLicenseRequestData.
    return ivjLicenseRequestData;
}



/**
 * Return the LRBillingInfoPage1 property value.
 * @return vdoc.dialogs.license.LRBillingInfoPage
 */
private LRBillingInfoPage getLRBillingInfoPage1() {
    // Each page getter creates its page once. If construction throws, the field stays null, this
    // call returns null, and the next call tries again.
    if (ivjLRBillingInfoPage1 == null)
    {
        try
        {
            ivjLRBillingInfoPage1 = new LRBillingInfoPage();
        }
        catch (java.lang.Throwable ivjExc)
        { handleException(ivjExc); }
    }
    return ivjLRBillingInfoPage1;
}



/**
 * Return the LRMachineInfoPanel1 property value.
 * @return vdoc.dialogs.license.LRMachineInfoPanel
 */
private LRMachineInfoPanel getLRMachineInfoPanel1() {
    if (ivjLRMachineInfoPanel1 == null)
    {
        try
        {
            ivjLRMachineInfoPanel1 = new LRMachineInfoPanel();
        }
        catch (java.lang.Throwable ivjExc)
        { handleException(ivjExc); }
    }
    return ivjLRMachineInfoPanel1;
}



/**
 * Return the LRNotesPage1 property value.
 * @return vdoc.dialogs.license.LRNotesPage
 */
private LRNotesPage getLRNotesPage1() {
    if (ivjLRNotesPage1 == null)
    {
        try
        {
            ivjLRNotesPage1 = new LRNotesPage();
        }
        catch (java.lang.Throwable ivjExc)
        { handleException(ivjExc); }
    }
    return ivjLRNotesPage1;
}



/**
 * Return the LRShippingInfoPage1 property value.
 * @return vdoc.dialogs.license.LRShippingInfoPage
 */
private LRShippingInfoPage getLRShippingInfoPage1() {
    if (ivjLRShippingInfoPage1 == null)
    {
        try
        {
            ivjLRShippingInfoPage1 = new LRShippingInfoPage();
        }
        catch (java.lang.Throwable ivjExc)
        { handleException(ivjExc); }
    }
    return ivjLRShippingInfoPage1;
}



/**
 * Return the NotesPage property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getNotesPage() {
    if (ivjNotesPage == null)
    {
        try
        {
            ivjNotesPage = new JPanel();
            ivjNotesPage.setLayout(new java.awt.BorderLayout());
            ivjNotesPage.add(getLRNotesPage1(), java.awt.BorderLayout.CENTER);
        }
        catch (java.lang.Throwable ivjExc)
        { handleException(ivjExc); }
    }
    return ivjNotesPage;
}



/**
 * Return the ProductInfoPage property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getProductInfoPage() {
    if (ivjProductInfoPage == null)
    {
        try
        {
            ivjProductInfoPage = new JPanel();
            ivjProductInfoPage.setLayout(new java.awt.BorderLayout());
            ivjProductInfoPage.add(getLRMachineInfoPanel1(), java.awt.BorderLayout.CENTER);
        }
        catch (java.lang.Throwable ivjExc)
        { handleException(ivjExc); }
    }
    return ivjProductInfoPage;
}



/**
 * Return the SaveButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getSaveButton() {
    if (ivjSaveButton == null)
    {
        try
        {
            ivjSaveButton = new javax.swing.JButton();
            ivjSaveButton.setText(InterUtil.getVdocString("Save..."));
        }
        catch (java.lang.Throwable ivjExc)
        { handleException(ivjExc); }
    }
    return ivjSaveButton;
}


/**
 * Built like the other buttons, but its action comes only from the help broker set up in the
 * constructor.
 */
private javax.swing.JButton getHelpButton()
{
    if (helpButton == null)
    {
        try
        {
        helpButton = new javax.swing.JButton();
        helpButton.setText(InterUtil.getVdocString("Help"));
        }
        catch (java.lang.Throwable ivjExc)
        { handleException(ivjExc); }
    }
    return helpButton;
}


/**
 * Return the ShippingInfoPage property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getShippingInfoPage() {
    if (ivjShippingInfoPage == null)
    {
        try
        {
            ivjShippingInfoPage = new JPanel();
            ivjShippingInfoPage.setLayout(new java.awt.BorderLayout());
            ivjShippingInfoPage.add(getLRShippingInfoPage1(), java.awt.BorderLayout.CENTER);
        }
        catch (java.lang.Throwable ivjExc)
        { handleException(ivjExc); }
    }
    return ivjShippingInfoPage;
}

/**
 * Error sink for every wrapper in the class. Any throwable other than NumberFormatException is
 * passed to a new ProcessException. Because the NumberFormatException case returns first, such
 * errors raised through the page links produce no ProcessException.
 */
private void handleException(Throwable exception)
{
    // number format errors from the input fields are ignored
    if (exception instanceof NumberFormatException)
    {
        return;
    }

    new ProcessException(exception);
}

/**
 * Registers the event handler with the pages and buttons and pushes the
 * current request data to the pages.
 */
private void initConnections() throws java.lang.Exception {
    // Listeners are registered before the SetTarget calls so that later page changes reach the
    // handler. On this first build the data is still null, so the four SetTarget calls below
    // change nothing.
    getLRMachineInfoPanel1().addPropertyChangeListener(ivjEventHandler);
    getLRBillingInfoPage1().addPropertyChangeListener(ivjEventHandler);
    getLRNotesPage1().addPropertyChangeListener(ivjEventHandler);
    getLRShippingInfoPage1().addPropertyChangeListener(ivjEventHandler);
    getCloseButton().addActionListener(ivjEventHandler);
    getSaveButton().addActionListener(ivjEventHandler);
    connPtoP1SetTarget();
    connPtoP2SetTarget();
    connPtoP3SetTarget();
    connPtoP4SetTarget();
}

private void initialize()
{
    try
    {
        // Sets size, modality and title, then builds the whole component tree through
        // getJDialogContentPane and wires the events. The constructor calls it once, before any
        // data is set.
        setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        setSize(346, 406);
        // Modal, so setVisible(true) blocks the caller until the dialog is hidden or disposed;
        // getType_2 then gives the outcome.
        setModal(true);
        setTitle(InterUtil.getVdocString("License_Request"));
        setContentPane(getJDialogContentPane());
        initConnections();
    }
    catch (java.lang.Throwable ivjExc)
    { handleException(ivjExc); }
}

/**
 * Runs the dialog stand-alone with null data and a null working directory. It therefore starts
 * from a new LicenseRequestData, the chooser gets a null start directory, and closing the dialog
 * exits through WindowEventHandler.
 */
public static void main(String[] args)
{
    try
    {
        OwnerFrame     of = new OwnerFrame();
        LicenseRequestDialog licreqdialog = new LicenseRequestDialog(true, of, null, null);

        licreqdialog.setModal(true);
        licreqdialog.setVisible(true);
    }
    catch (java.lang.Throwable ivjExc)
    {
        System.err.println("Exception occurred in main() of javax.swing.JDialog");
        ivjExc.printStackTrace(System.out);
    }
}

    /**
     * Checks the request, asks for a file, writes XML and reports the result. Both checks run
     * before the chooser opens, so an incomplete request never reaches a file. A failed check
     * shows a message and returns, with the type unchanged and the dialog still open.
     */
    private void saveButton_ActionPerformed(ActionEvent actionEvent)
    {
            //
            // does the user want a product?
            //
            if (!getLicenseRequestData().isWantDOT() && !getLicenseRequestData().isWantVDOC())
            {
                JOptionPane.showMessageDialog(this,
                                              InterUtil.getVdocString("Must_select_at_least_one_product_before_saving"),
                                              InterUtil.getVdocString("Information_Message"),
                                              JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            //
            // were shipping info entered?
            //
            if ((getLicenseRequestData().getUserContact() == null) ||
                (getLicenseRequestData().getUserContact().length() == 0))
            {
                JOptionPane.showMessageDialog(this,
                                              InterUtil.getVdocString("Must_complete_the_shipping_information_before_saving"),
                                              InterUtil.getVdocString("Information_Message"),
                                              JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            int nRtn = 0;

            // A null cwd is passed on as null instead of being wrapped, because new File((String)
            // null) would throw.
            VdocFileDialogBox licCreatDialog = new VdocFileDialogBox(1,
                                                                      InterUtil.getVdocString("Save_License_Request_File"),
                                                                      getCwd() == null ? null : new File(getCwd()));

            // Proposes request.xml as the file name. Removing the accept-all filter leaves the xml
            // filter as the only choice offered.
            licCreatDialog.setSelectedFile(new File("request.xml"));


            licCreatDialog.removeChoosableFileFilter(licCreatDialog.getAcceptAllFileFilter());
            licCreatDialog.setFileFilter(new VdocFileFilter("xml", InterUtil.getVdocString("VisualDOC_License_Request_Files")));

            // The chooser is parented to the dialog's owner window, and its approve button is
            // labelled Save.
            nRtn = licCreatDialog.showDialog(getOwner(), InterUtil.getVdocString("Save"));

            // get the selected file
            File selLicFile = licCreatDialog.getSelectedFile();

            // dialog cancelled or no file selected
            if (nRtn == 1 ||
                selLicFile == null)
            { selLicFile = null; return; }

            // save the file
            try
            { getLicenseRequestData().saveXML(selLicFile.getPath()); }
            catch (Exception ignore)
            {
                // A write failure shows an error and leaves the type as it was. In embedded mode
                // the dialog still closes; in stand-alone mode it stays open so the user can try
                // again.
                JOptionPane.showMessageDialog(this, InterUtil.getVdocString("Error_saving_license_request_file"),
                                                    InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);

                // if this dialog was called by api and it is not stand alone mode
                if (!isStandAlone())
                {
                    dispose();
                }

                return;
            }

            // The destination address is inserted into the localized message by formatString
            // before it is shown.
            JOptionPane.showMessageDialog(this, InterUtil.formatString(InterUtil.getVdocString("License_request_saved_Please_e-mail_the_saved_file_to"), "license.support@company.example"),
                                                InterUtil.getVdocString("Information_Message"), JOptionPane.INFORMATION_MESSAGE);

            // This line is reached only after saveXML returned normally, so OK_OPTION set here
            // always follows a completed write.
            setType(OK_OPTION);

            // if this dialog was called by api and it is not stand alone mode
            if (!isStandAlone()) { dispose(); }
    }
    /**
     * The check compares references. Passing the object already held does nothing, so repeated
     * notices carrying the same object cause no further pushes. A different object is stored and
     * then offered to all four pages, each one filtered by its own guard flag and by the null
     * check.
     */
    private void setLicenseRequestData(LicenseRequestData newValue) {
        if (ivjLicenseRequestData != newValue) {
            try {
                ivjLicenseRequestData = newValue;
                connPtoP1SetTarget();
                connPtoP2SetTarget();
                connPtoP3SetTarget();
                connPtoP4SetTarget();
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
    }

    /**
     * Outcome for callers: CANCEL_OPTION unless a save succeeded or setType gave another value.
     */
    public int getType_2()
    { return ( nType); }

    public void setType(int nTypeIn)
    { nType = nTypeIn; }

    public String getCwd()
    { return ( cwd); }

    /**
     * Read only when Save opens the chooser, so it can change at any time before then.
     */
    public void setCwd(String cwdIn)
    { cwd = cwdIn; }

    public boolean isStandAlone()
    { return ( isStandAlone); }

    public void setIsStandAlone(boolean bIn)
    { isStandAlone = bIn; }

/**
 * Routes events by comparing the event source, by reference, with the components. The getters
 * return the instances already built, so these comparisons match the registered objects.
 */
class IvjEventHandler implements java.awt.event.ActionListener, java.beans.PropertyChangeListener
{
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
            // Two separate checks, but a source can equal at most one of the two buttons, so at
            // most one wrapper runs per click.
            if (e.getSource() == LicenseRequestDialog.this.getCloseButton()) connEtoM1(e);
            if (e.getSource() == LicenseRequestDialog.this.getSaveButton()) connEtoC1(e);
        }
        public void propertyChange(java.beans.PropertyChangeEvent evt)
        {
            // Only the licenseRequestDataVar property is acted on, and only from the page that
            // owns each link; other property changes from the pages are ignored.
            if (evt.getSource() == LicenseRequestDialog.this.getLRMachineInfoPanel1() && (evt.getPropertyName().equals("licenseRequestDataVar"))) {
                LicenseRequestDialog.this.connPtoP1SetSource();
            }
            if (evt.getSource() == LicenseRequestDialog.this.getLRBillingInfoPage1() && (evt.getPropertyName().equals("licenseRequestDataVar"))) {
                LicenseRequestDialog.this.connPtoP2SetSource();
            }
            if (evt.getSource() == LicenseRequestDialog.this.getLRNotesPage1() && (evt.getPropertyName().equals("licenseRequestDataVar"))) {
                LicenseRequestDialog.this.connPtoP3SetSource();
            }
            if (evt.getSource() == LicenseRequestDialog.this.getLRShippingInfoPage1() && (evt.getPropertyName().equals("licenseRequestDataVar"))) {
                LicenseRequestDialog.this.connPtoP4SetSource();
            }
        }
 }

//
// trap window events
//
class WindowEventHandler extends java.awt.event.WindowAdapter
{
        public void windowActivated(java.awt.event.WindowEvent e) {}
        /**
         * Ends the JVM on every close of a dialog that has this listener. windowClosing needs no
         * code, because DISPOSE_ON_CLOSE already disposes the window, and disposal then fires
         * windowClosed.
         */
        public void windowClosed(java.awt.event.WindowEvent e)
        { System.exit(0); }
        public void windowClosing(java.awt.event.WindowEvent e) {}
}

// remove the Enter binding from the shared text field keymap
static
{
  // Runs once, when the class loads. It removes the keymap entry for a plain Enter keystroke from
  // the keymap a new JTextField reports. The default text keymap is shared in Swing, so this can
  // affect text fields outside this dialog as well.
  JTextField jButtonCrack = new JTextField();
  KeyStroke enterKey     = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
  jButtonCrack.getKeymap().removeKeyStrokeBinding(enterKey);
}


}
