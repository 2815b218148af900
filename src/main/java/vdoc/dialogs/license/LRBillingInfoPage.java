/*
 * Keeps five one-line fields and a multi-line address area in step with the admin entries of a
 * LicenseRequestData, in both directions. From field to data, each bound text component reports a
 * "text" property change to the shared IvjEventHandler, which calls the matching SetSource method
 * to copy the text into the data. From data to field, setLicenseRequestDataVar stores a new data
 * object and runs all six SetTarget methods to fill the fields from it. Both directions do nothing
 * while no data object is set; text typed before one is attached is replaced by the data's values
 * when it is.
 */
package vdoc.dialogs.license;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import vdoc.gui.DialogConstants;
import vdoc.project.LicenseRequestData;
import vdoc.textcomponents.BoundJTextArea;
import vdoc.textcomponents.BoundJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

/**
 * Class that displays the tabbed dialog's Billing Info panel.
 * This object synchronizes with LicenseRequestData's admin (billing) info.
 */
public class LRBillingInfoPage extends JPanel implements DialogConstants {

  /**
   * Class constructor.
   */
  public LRBillingInfoPage() {
    super();
    // initialize builds the layout and registers the listeners; no data object exists yet, so the
    // fields start empty.
    initialize();
  }

  /**
   * Copies the company field into the license request data.
   */
  private void connPtoP1SetSource() {
    try {
      // Every SetSource method checks for a null data object first, so edits made before
      // setLicenseRequestDataVar are not stored anywhere.
      if (getLicenseRequestData() != null) {
        // The company text is stored as typed, without trimming.
        getLicenseRequestData().setAdminCompany(getCompanyTextField().getText());
      }
    } catch (Throwable e) {
      // Each copy method handles its own errors, so one failing field does not stop the copies for
      // the others.
      handleException(e);
    }
  }

  /**
   * Copies the license request data's company into the company field.
   */
  private void connPtoP1SetTarget() {
    try {
      // Every SetTarget method skips a null data object, so the fields keep whatever text they
      // already show.
      if (getLicenseRequestData() != null) {
        getCompanyTextField().setText(getLicenseRequestData().getAdminCompany());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the address text into the license request data.
   */
  private void connPtoP2SetSource() {
    try {
      if (getLicenseRequestData() != null) {
        // The whole text of the address area, line breaks included, becomes the admin address.
        getLicenseRequestData().setAdminAddress(getAddressTextPane().getText());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the license request data's address into the address text.
   */
  private void connPtoP2SetTarget() {
    try {
      if (getLicenseRequestData() != null) {
        // Replaces the entire address text with the stored value.
        getAddressTextPane().setText(getLicenseRequestData().getAdminAddress());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the contact field into the license request data.
   */
  private void connPtoP3SetSource() {
    try {
      if (getLicenseRequestData() != null) {
        getLicenseRequestData().setAdminContact(getContactTextField().getText());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the license request data's contact into the contact field.
   */
  private void connPtoP3SetTarget() {
    try {
      if (getLicenseRequestData() != null) {
        getContactTextField().setText(getLicenseRequestData().getAdminContact());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the phone field into the license request data.
   */
  private void connPtoP4SetSource() {
    try {
      if (getLicenseRequestData() != null) {
        // Phone text is stored as typed; no format check is made here.
        getLicenseRequestData().setAdminPhone(getPhoneTextField().getText());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the license request data's phone into the phone field.
   */
  private void connPtoP4SetTarget() {
    try {
      if (getLicenseRequestData() != null) {
        getPhoneTextField().setText(getLicenseRequestData().getAdminPhone());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the fax field into the license request data.
   */
  private void connPtoP5SetSource() {
    try {
      if (getLicenseRequestData() != null) {
        getLicenseRequestData().setAdminFax(getFaxTextField().getText());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the license request data's fax into the fax field.
   */
  private void connPtoP5SetTarget() {
    try {
      if (getLicenseRequestData() != null) {
        getFaxTextField().setText(getLicenseRequestData().getAdminFax());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the e-mail field into the license request data.
   */
  private void connPtoP6SetSource() {
    try {
      if (getLicenseRequestData() != null) {
        // E-mail text is stored as typed; no format check is made here.
        getLicenseRequestData().setAdminEMail(getEMailTextField().getText());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the license request data's e-mail into the e-mail field.
   */
  private void connPtoP6SetTarget() {
    try {
      if (getLicenseRequestData() != null) {
        getEMailTextField().setText(getLicenseRequestData().getAdminEMail());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Lazily created widgets. Each getter builds its component on the first call and returns the
   * same instance afterwards, which the event handler relies on when it compares event sources by
   * identity.
   */
  private JLabel ivjAddressLabel = null;
  private JScrollPane ivjAddressScrollPane = null;
  private JLabel ivjCompanyLabel = null;
  private JPanel ivjCompanyPanel = null;
  private BoundJTextField ivjCompanyTextField = null;
  private JLabel ivjContactLabel = null;
  private JPanel ivjContactPanel = null;
  private BoundJTextField ivjContactTextField = null;
  private JLabel ivjEMailLabel = null;
  private JPanel ivjEMailPanel = null;
  private BoundJTextField ivjEMailTextField = null;
  private JLabel ivjFaxLabel = null;
  private JPanel ivjFaxPanel = null;
  private BoundJTextField ivjFaxTextField = null;
  private JLabel ivjPhoneLabel = null;
  private JPanel ivjPhonePanel = null;
  private BoundJTextField ivjPhoneTextField = null;

  /**
   * One handler listens to all six bound components and tells them apart by the event source.
   */
  private IvjEventHandler ivjEventHandler = new IvjEventHandler();

  /**
   * Private class for handling all GUI events.
   */
  class IvjEventHandler implements PropertyChangeListener {
    /**
     * @param evt java.beans.PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent evt) {
      // Only "text" changes are copied; events with other property names pass every test and are
      // ignored.
      if ((evt.getSource() == LRBillingInfoPage.this.getCompanyTextField()) && evt.getPropertyName().equals("text")) {
        connPtoP1SetSource();
      }
      if ((evt.getSource() == LRBillingInfoPage.this.getContactTextField()) && evt.getPropertyName().equals("text")) {
        connPtoP3SetSource();
      }
      if ((evt.getSource() == LRBillingInfoPage.this.getPhoneTextField()) && evt.getPropertyName().equals("text")) {
        connPtoP4SetSource();
      }
      if ((evt.getSource() == LRBillingInfoPage.this.getFaxTextField()) && evt.getPropertyName().equals("text")) {
        connPtoP5SetSource();
      }
      if ((evt.getSource() == LRBillingInfoPage.this.getEMailTextField()) && evt.getPropertyName().equals("text")) {
        connPtoP6SetSource();
      }
      // Each event has a single source and the six components are distinct, so at most one branch
      // runs per event.
      if ((evt.getSource() == LRBillingInfoPage.this.getAddressTextPane()) && evt.getPropertyName().equals("text")) {
        connPtoP2SetSource();
      }
    }
  };

  /**
   * The data object being edited; it is null until setLicenseRequestDataVar is called, and every
   * copy in either direction is skipped while it is null.
   */
  private LicenseRequestData ivjLicenseRequestData = null;
  /**
   * The layout getters below build a new layout in a local variable on each call and leave these
   * fields unassigned.
   */
  private BorderLayout ivjLRBillingInfoPageBorderLayout = null;
  private JPanel ivjMainAddressPanel = null;
  private JPanel ivjMainValuePanel = null;
  private java.awt.GridLayout ivjMainValuePanelGridLayout = null;
  private BoundJTextArea ivjAddressTextPane = null;
  private JPanel ivjMainInfoPanel = null;
  private java.awt.BorderLayout ivjMainInfoPanelBorderLayout = null;
  private JPanel ivjMainLabelPanel = null;
  private java.awt.GridLayout ivjMainLabelPanelGridLayout = null;
  private JPanel ivjMainPanel = null;
  private java.awt.BorderLayout ivjMainPanelBorderLayout = null;

  /**
   * Returns the AddressLabel field.
   * @return javax.swing.JLabel
   */
  private JLabel getAddressLabel() {
    if (ivjAddressLabel == null) {
      try {
        ivjAddressLabel = new JLabel();
        ivjAddressLabel.setText(InterUtil.getVdocString("Address"));
        // The address label is centred over the text area, unlike the right-aligned labels of the
        // one-line fields.
        ivjAddressLabel.setHorizontalAlignment(SwingConstants.CENTER);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjAddressLabel;
  }

  /**
   * Returns the AddressScrollPane field.
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getAddressScrollPane() {
    if (ivjAddressScrollPane == null) {
      try {
        ivjAddressScrollPane = new JScrollPane();
        // The text area is the scroll pane's view, so an address longer than the visible rows
        // scrolls.
        ivjAddressScrollPane.setViewportView(getAddressTextPane());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjAddressScrollPane;
  }

  /**
   * Returns the AddressTextPane field.
   * @return vdoc.textcomponents.BoundJTextArea
   */
  private BoundJTextArea getAddressTextPane() {
    if (ivjAddressTextPane == null) {
      try {
        ivjAddressTextPane = new BoundJTextArea(null);
        ivjAddressTextPane.setFont(TEXTAREA_FONT);
        // Four rows by 35 columns sets the area's preferred size, which in turn sizes the scroll
        // pane and the address part of the page.
        ivjAddressTextPane.setRows(4);
        ivjAddressTextPane.setColumns(35);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjAddressTextPane;
  }

  /**
   * Returns the CompanyLabel field.
   * @return javax.swing.JLabel
   */
  private JLabel getCompanyLabel() {
    if (ivjCompanyLabel == null) {
      try {
        ivjCompanyLabel = new JLabel();
        ivjCompanyLabel.setText(InterUtil.getVdocString("Company"));
        // Right alignment places each label next to its field across the gap of the info panel.
        ivjCompanyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjCompanyLabel;
  }

  /**
   * Returns the CompanyPanel field.
   * @return javax.swing.JPanel
   */
  private JPanel getCompanyPanel() {
    if (ivjCompanyPanel == null) {
      try {
        ivjCompanyPanel = new JPanel();
        // Putting the field in the centre of a BorderLayout makes it fill the full width of its
        // grid cell.
        ivjCompanyPanel.setLayout(new BorderLayout());
        ivjCompanyPanel.add(getCompanyTextField(), "Center");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjCompanyPanel;
  }

  /**
   * Returns the CompanyTextField field.
   * @return vdoc.textcomponents.BoundJTextField
   */
  private BoundJTextField getCompanyTextField() {
    if (ivjCompanyTextField == null) {
      try {
        ivjCompanyTextField = new vdoc.textcomponents.BoundJTextField();
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjCompanyTextField;
  }

  /**
   * Returns the ContactLabel field.
   * @return javax.swing.JLabel
   */
  private JLabel getContactLabel() {
    if (ivjContactLabel == null) {
      try {
        ivjContactLabel = new JLabel();
        ivjContactLabel.setText(InterUtil.getVdocString("Contact"));
        ivjContactLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjContactLabel;
  }

  /**
   * Returns the ContactPanel field.
   * @return javax.swing.JPanel
   */
  private JPanel getContactPanel() {
    if (ivjContactPanel == null) {
      try {
        ivjContactPanel = new JPanel();
        ivjContactPanel.setLayout(new BorderLayout());
        ivjContactPanel.add(getContactTextField(), "Center");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjContactPanel;
  }

  /**
   * Returns the ContactTextField field.
   * @return vdoc.textcomponents.BoundJTextField
   */
  private BoundJTextField getContactTextField() {
    if (ivjContactTextField == null) {
      try {
        ivjContactTextField = new vdoc.textcomponents.BoundJTextField();
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjContactTextField;
  }

  /**
   * Returns the EMailLabel field.
   * @return javax.swing.JLabel
   */
  private JLabel getEMailLabel() {
    if (ivjEMailLabel == null) {
      try {
        ivjEMailLabel = new JLabel();
        ivjEMailLabel.setText(InterUtil.getVdocString("EMail"));
        ivjEMailLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjEMailLabel;
  }

  /**
   * Returns the EMailPanel field.
   * @return javax.swing.JPanel
   */
  private JPanel getEMailPanel() {
    if (ivjEMailPanel == null) {
      try {
        ivjEMailPanel = new JPanel();
        ivjEMailPanel.setLayout(new BorderLayout());
        ivjEMailPanel.add(getEMailTextField(), "Center");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjEMailPanel;
  }

  /**
   * Returns the EMailTextField field.
   * @return vdoc.textcomponents.BoundJTextField
   */
  private BoundJTextField getEMailTextField() {
    if (ivjEMailTextField == null) {
      try {
        ivjEMailTextField = new vdoc.textcomponents.BoundJTextField();
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjEMailTextField;
  }

  /**
   * Returns the FaxLabel field.
   * @return javax.swing.JLabel
   */
  private JLabel getFaxLabel() {
    if (ivjFaxLabel == null) {
      try {
        ivjFaxLabel = new JLabel();
        ivjFaxLabel.setText(InterUtil.getVdocString("Fax"));
        ivjFaxLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjFaxLabel;
  }

  /**
   * Returns the FaxPanel field.
   * @return javax.swing.JPanel
   */
  private JPanel getFaxPanel() {
    if (ivjFaxPanel == null) {
      try {
        ivjFaxPanel = new JPanel();
        ivjFaxPanel.setLayout(new BorderLayout());
        ivjFaxPanel.add(getFaxTextField(), "Center");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjFaxPanel;
  }

  /**
   * Returns the FaxTextField field.
   * @return vdoc.textcomponents.BoundJTextField
   */
  private BoundJTextField getFaxTextField() {
    if (ivjFaxTextField == null) {
      try {
        ivjFaxTextField = new vdoc.textcomponents.BoundJTextField();
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjFaxTextField;
  }

  /**
   * Returns the LicenseRequestData field.
   * @return LicenseRequestData
   */
  private LicenseRequestData getLicenseRequestData() {
    // Private read used by all twelve copy methods.
    return ivjLicenseRequestData;
  }

  /**
   * Returns the LicenseRequestData field.
   * @return LicenseRequestData
   */
  public LicenseRequestData getLicenseRequestDataVar() {
    // Public read under the bean name licenseRequestDataVar, the same name as the property fired
    // by setLicenseRequestData.
    return getLicenseRequestData();
  }

  /**
   * Returns the BorderLayout field.
   * @return BorderLayout
   */
  private BorderLayout getLRBillingInfoPageBorderLayout() {
    // Makes a new layout with a 5-pixel vertical gap on every call; only initialize calls it.
    java.awt.BorderLayout ivjLRBillingInfoPageBorderLayout = null;
    try {
      ivjLRBillingInfoPageBorderLayout = new java.awt.BorderLayout();
      ivjLRBillingInfoPageBorderLayout.setVgap(5);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    return ivjLRBillingInfoPageBorderLayout;
  }

  /**
   * Returns the MainAddressPanel field.
   * @return javax.swing.JPanel
   */
  private JPanel getMainAddressPanel() {
    if (ivjMainAddressPanel == null) {
      try {
        ivjMainAddressPanel = new JPanel();
        ivjMainAddressPanel.setLayout(new BorderLayout());
        ivjMainAddressPanel.add(getAddressLabel(), "North");
        ivjMainAddressPanel.add(getAddressScrollPane(), "Center");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjMainAddressPanel;
  }

  /**
   * Returns the MainInfoPanel field.
   * @return javax.swing.JPanel
   */
  private JPanel getMainInfoPanel() {
    if (ivjMainInfoPanel == null) {
      try {
        ivjMainInfoPanel = new JPanel();
        ivjMainInfoPanel.setLayout(getMainInfoPanelBorderLayout());
        // Labels go west at their preferred width and the values take the remaining width, 10
        // pixels apart.
        ivjMainInfoPanel.add(getMainLabelPanel(), "West");
        ivjMainInfoPanel.add(getMainValuePanel(), "Center");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjMainInfoPanel;
  }

  /**
   * Returns the MainInfoPanelBorderLayout field.
   * @return java.awt.BorderLayout
   */
  private java.awt.BorderLayout getMainInfoPanelBorderLayout() {
    java.awt.BorderLayout ivjMainInfoPanelBorderLayout = null;
    try {
      ivjMainInfoPanelBorderLayout = new java.awt.BorderLayout();
      // A 10-pixel horizontal gap separates the label column from the value column.
      ivjMainInfoPanelBorderLayout.setHgap(10);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    return ivjMainInfoPanelBorderLayout;
  }

  /**
   * Returns the MainLabelPanel field.
   * @return javax.swing.JPanel
   */
  private JPanel getMainLabelPanel() {
    if (ivjMainLabelPanel == null) {
      try {
        ivjMainLabelPanel = new JPanel();
        ivjMainLabelPanel.setLayout(getMainLabelPanelGridLayout());
        // The label order must match the value panel order, because the two 5-row grids pair rows
        // by position: company, contact, phone, fax, e-mail.
        ivjMainLabelPanel.add(getCompanyLabel());
        ivjMainLabelPanel.add(getContactLabel());
        ivjMainLabelPanel.add(getPhoneLabel());
        ivjMainLabelPanel.add(getFaxLabel());
        ivjMainLabelPanel.add(getEMailLabel());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjMainLabelPanel;
  }

  /**
   * Returns the MainLabelPanelGridLayout field.
   * @return java.awt.GridLayout
   */
  private java.awt.GridLayout getMainLabelPanelGridLayout() {
    java.awt.GridLayout ivjMainLabelPanelGridLayout = null;
    try {
      // Five rows, one per label, with the same 5-pixel gap as the value grid so the rows line up.
      ivjMainLabelPanelGridLayout = new java.awt.GridLayout(5, 1);
      ivjMainLabelPanelGridLayout.setVgap(5);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    return ivjMainLabelPanelGridLayout;
  }

  /**
   * Returns the MainPanel field.
   * @return javax.swing.JPanel
   */
  private JPanel getMainPanel() {
    if (ivjMainPanel == null) {
      try {
        ivjMainPanel = new JPanel();
        ivjMainPanel.setLayout(getMainPanelBorderLayout());
        // The info fields sit north at their preferred height and the address panel takes the
        // centre below them.
        ivjMainPanel.add(getMainInfoPanel(), "North");
        ivjMainPanel.add(getMainAddressPanel(), "Center");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjMainPanel;
  }

  /**
   * Returns the MainPanelBorderLayout field.
   * @return java.awt.BorderLayout
   */
  private java.awt.BorderLayout getMainPanelBorderLayout() {
    java.awt.BorderLayout ivjMainPanelBorderLayout = null;
    try {
      ivjMainPanelBorderLayout = new java.awt.BorderLayout();
      ivjMainPanelBorderLayout.setVgap(5);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    return ivjMainPanelBorderLayout;
  }

  /**
   * Returns the MainValuePanel field.
   * @return javax.swing.JPanel
   */
  private JPanel getMainValuePanel() {
    if (ivjMainValuePanel == null) {
      try {
        ivjMainValuePanel = new JPanel();
        ivjMainValuePanel.setLayout(getMainValuePanelGridLayout());
        // Same order as the labels in getMainLabelPanel, so each field lines up with its label.
        ivjMainValuePanel.add(getCompanyPanel());
        ivjMainValuePanel.add(getContactPanel());
        ivjMainValuePanel.add(getPhonePanel());
        ivjMainValuePanel.add(getFaxPanel());
        ivjMainValuePanel.add(getEMailPanel());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjMainValuePanel;
  }

  /**
   * Returns the MainValuePanelGridLayout field.
   * @return java.awt.GridLayout
   */
  private java.awt.GridLayout getMainValuePanelGridLayout() {
    java.awt.GridLayout ivjMainValuePanelGridLayout = null;
    try {
      // Five rows of equal height, matching the label grid.
      ivjMainValuePanelGridLayout = new java.awt.GridLayout(5, 1);
      ivjMainValuePanelGridLayout.setVgap(5);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    return ivjMainValuePanelGridLayout;
  }

  /**
   * Returns the PhoneLabel field.
   * @return javax.swing.JLabel
   */
  private JLabel getPhoneLabel() {
    if (ivjPhoneLabel == null) {
      try {
        ivjPhoneLabel = new JLabel();
        ivjPhoneLabel.setText(InterUtil.getVdocString("Phone"));
        ivjPhoneLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjPhoneLabel;
  }

  /**
   * Returns the PhonePanel field.
   * @return javax.swing.JPanel
   */
  private JPanel getPhonePanel() {
    if (ivjPhonePanel == null) {
      try {
        ivjPhonePanel = new JPanel();
        ivjPhonePanel.setLayout(new BorderLayout());
        ivjPhonePanel.add(getPhoneTextField(), "Center");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjPhonePanel;
  }

  /**
   * Returns the PhoneTextField field.
   * @return vdoc.textcomponents.BoundJTextField
   */
  private BoundJTextField getPhoneTextField() {
    if (ivjPhoneTextField == null) {
      try {
        ivjPhoneTextField = new BoundJTextField();
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjPhoneTextField;
  }

  /**
   * All exceptions and input verifier exceptions for this dialog are handled here.
   */
  private void handleException(Throwable ivjExc) {

    // A NumberFormatException is dropped without any message; every other error goes to a new
    // ProcessException and is not rethrown.
    if (ivjExc instanceof NumberFormatException) {
      return;
    }

    new ProcessException(ivjExc);
  }

  /**
   * Initialize connections between objects and listeners.
   */
  private void initConnections() throws Exception {
    // All six bound components report to the same handler, which picks the matching SetSource by
    // source.
    getCompanyTextField().addPropertyChangeListener(ivjEventHandler);
    getContactTextField().addPropertyChangeListener(ivjEventHandler);
    getPhoneTextField().addPropertyChangeListener(ivjEventHandler);
    getFaxTextField().addPropertyChangeListener(ivjEventHandler);
    getEMailTextField().addPropertyChangeListener(ivjEventHandler);
    getAddressTextPane().addPropertyChangeListener(ivjEventHandler);

    // user code begin {1}
    connPtoP1SetTarget();
    // During construction the data object is still null, so these SetTarget calls leave the fields
    // unchanged; the fields are really filled in setLicenseRequestData.
    connPtoP3SetTarget();
    connPtoP4SetTarget();
    connPtoP5SetTarget();
    connPtoP6SetTarget();
    connPtoP2SetTarget();
    // user code end
  }

  /**
   * Initializes components and build them on screen.
   */
  private void initialize() {
    try {
      // A 7-pixel margin on the top and sides, and none at the bottom.
      setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
      setLayout(getLRBillingInfoPageBorderLayout());
      // Gives a starting size of 263 by 249 pixels; an enclosing layout may still resize the page.
      setSize(263, 249);
      // Added north, so the main panel keeps its preferred height and any extra page height stays
      // empty below it.
      add(getMainPanel(), "North");
      // Connections are made after the panels exist, so the getters they call return the
      // components already placed.
      initConnections();
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Sets the LicenseRequestData field.  Fires a property CHANGE.
   * @param ivjLicenseRequestData LicenseRequestData
   */
  private void setLicenseRequestData(LicenseRequestData ivjLicenseRequestData) {

    // Identity test: passing the same object again neither refreshes the fields nor fires an
    // event.
    if (this.ivjLicenseRequestData != ivjLicenseRequestData) {
      try {
        // The old value is kept for the property-change event fired at the end.
        LicenseRequestData oldValue = getLicenseRequestData();

        // Assigned before the SetTarget calls, which read the data through getLicenseRequestData.
        this.ivjLicenseRequestData = ivjLicenseRequestData;
        // Fills company, contact, phone, fax, e-mail, then address. If the new value is null,
        // every SetTarget skips and the fields keep the previous data's text.
        connPtoP1SetTarget();
        connPtoP3SetTarget();
        connPtoP4SetTarget();
        connPtoP5SetTarget();
        connPtoP6SetTarget();
        connPtoP2SetTarget();

        // Fired after the fields are filled, so listeners registered on this page for
        // licenseRequestDataVar see it already showing the new data.
        firePropertyChange("licenseRequestDataVar", oldValue, ivjLicenseRequestData);
      } catch (java.lang.Throwable ivjExc) {
        // Each SetTarget catches its own errors, so an error reaching here comes from the
        // assignment or from the event.
        handleException(ivjExc);
      }
    }
  }

  /**
   * Sets the LicenseRequestData field.  Fires a property CHANGE.
   * @param easLicenseRequestData LicenseRequestData
   */
  public void setLicenseRequestDataVar(LicenseRequestData easLicenseRequestData) {
    // Public entry point; all the work is done by setLicenseRequestData.
    setLicenseRequestData(easLicenseRequestData);
  }

}
