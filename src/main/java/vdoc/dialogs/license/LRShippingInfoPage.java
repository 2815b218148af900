/*
 * Builds a panel of shipping contact fields (company, contact, phone, fax, e-mail and a multi-line
 * address) and keeps them in two-way step with a LicenseRequestData object. Components are made
 * lazily by getter methods and cached in their fields on first call, and initialize nests them
 * into panels before initConnections attaches one shared property-change listener to all six text
 * components. When a component reports a "text" change, the listener copies that text into the
 * matching user property of the data object. When a new data object is set, each property is
 * copied back into its component and a "licenseRequestDataVar" change is fired. Failures at any
 * step go to handleException instead of reaching the caller.
 */
package vdoc.dialogs.license;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import vdoc.gui.DialogConstants;
import vdoc.project.LicenseRequestData;
import vdoc.textcomponents.BoundJTextArea;
import vdoc.textcomponents.BoundJTextField;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

/**
 * Class that displays the tabbed dialog's Shipping Info panel.
 * This object synchronizes with LicenseRequestData's user info.
 */
public class LRShippingInfoPage extends JPanel implements DialogConstants {

  static {
    // Remove the Enter key binding from the shared text field keymap
    JTextField f = new JTextField();
    // The keymap is taken from a throwaway field, so the Enter binding is removed from the keymap
    // itself. Swing shares that keymap among text components that have no keymap of their own, so
    // this block runs once, at class load, and reaches beyond this page.
    KeyStroke strokeReturn = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    f.getKeymap().removeKeyStrokeBinding(strokeReturn);
  }

  /**
   * Class constructor.
   */
  public LRShippingInfoPage() {
    super();
    // No data object exists yet when initialize runs, so the first copy into the fields in
    // initConnections finds null and leaves every field empty.
    initialize();
  }

  /**
   * Copies the company field into the license request data.
   */
  private void connPtoP1SetSource() {
    // Because of the null check, text typed before a data object is set, or after it is set to
    // null, stays only in the field. It is overwritten as soon as setLicenseRequestData loads the
    // next object.
    try {
      if (getLicenseRequestData() != null) {
        getLicenseRequestData().setUserCompany(getCompanyTextField().getText());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the license request data's company into the company field.
   */
  private void connPtoP1SetTarget() {
    // With no data object, the field keeps the text it already shows, so setting the data to null
    // does not blank the page.
    try {
      if (getLicenseRequestData() != null) {
        getCompanyTextField().setText(getLicenseRequestData().getUserCompany());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the address text into the license request data.
   */
  private void connPtoP2SetSource() {
    // The text comes from a multi-line area, so line breaks the user types become part of the
    // stored user address.
    try {
      if (getLicenseRequestData() != null) {
        getLicenseRequestData().setUserAddress(getAddressTextPane().getText());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the license request data's address into the address text.
   */
  private void connPtoP2SetTarget() {
    // Address is the second pair by number but runs last in each refresh sequence, after the five
    // single-line fields.
    try {
      if (getLicenseRequestData() != null) {
        getAddressTextPane().setText(getLicenseRequestData().getUserAddress());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the contact field into the license request data.
   */
  private void connPtoP3SetSource() {
    // Contact text is copied as typed, with no trimming or conversion on this side.
    try {
      if (getLicenseRequestData() != null) {
        getLicenseRequestData().setUserContact(getContactTextField().getText());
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
        getContactTextField().setText(getLicenseRequestData().getUserContact());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the phone field into the license request data.
   */
  private void connPtoP4SetSource() {
    // Phone is stored as the field's raw text; this method does no parsing.
    try {
      if (getLicenseRequestData() != null) {
        getLicenseRequestData().setUserPhone(getPhoneTextField().getText());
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
        getPhoneTextField().setText(getLicenseRequestData().getUserPhone());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the fax field into the license request data.
   */
  private void connPtoP5SetSource() {
    // Like every copy method, this catches any Throwable, including one from the data object's
    // setter, and passes it to handleException. The listener that triggered the copy therefore
    // never sees the failure.
    try {
      if (getLicenseRequestData() != null) {
        getLicenseRequestData().setUserFax(getFaxTextField().getText());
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
        getFaxTextField().setText(getLicenseRequestData().getUserFax());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the e-mail field into the license request data.
   */
  private void connPtoP6SetSource() {
    // The e-mail text is not checked here; whatever the field holds is passed to setUserEMail.
    try {
      if (getLicenseRequestData() != null) {
        getLicenseRequestData().setUserEMail(getEMailTextField().getText());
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
        getEMailTextField().setText(getLicenseRequestData().getUserEMail());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Each component field stays null until its getter first runs, and stays null if creation
   * throws. Use the getters, not the fields, to reach components.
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
   * One listener instance serves all six text components and tells them apart by comparing the
   * event source with each getter's result.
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
      // The getters return the cached components built during initialize, so these tests compare
      // by identity. An event from any other source, or for a property other than "text", matches
      // nothing and is ignored. The six components are separate objects, so one event matches at
      // most one test.
      if ((evt.getSource() == LRShippingInfoPage.this.getCompanyTextField()) && evt.getPropertyName().equals("text")) {
        connPtoP1SetSource();
      }
      if ((evt.getSource() == LRShippingInfoPage.this.getContactTextField()) && evt.getPropertyName().equals("text")) {
        connPtoP3SetSource();
      }
      if ((evt.getSource() == LRShippingInfoPage.this.getPhoneTextField()) && evt.getPropertyName().equals("text")) {
        connPtoP4SetSource();
      }
      if ((evt.getSource() == LRShippingInfoPage.this.getFaxTextField()) && evt.getPropertyName().equals("text")) {
        connPtoP5SetSource();
      }
      if ((evt.getSource() == LRShippingInfoPage.this.getEMailTextField()) && evt.getPropertyName().equals("text")) {
        connPtoP6SetSource();
      }
      // The address area is tested last even though its copy methods are numbered 2.
      if ((evt.getSource() == LRShippingInfoPage.this.getAddressTextPane()) && evt.getPropertyName().equals("text")) {
        connPtoP2SetSource();
      }
    }
  };

  /**
   * The data object this page edits. It is null until setLicenseRequestDataVar is called, and
   * replacement is decided by identity, not equality.
   */
  private LicenseRequestData ivjLicenseRequestData = null;
  private BorderLayout ivjLRShippingInfoPageBorderLayout = null;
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
    // The label text is looked up by key through InterUtil. It is centered because it sits alone
    // above the address area, not in the right-aligned label column.
    if (ivjAddressLabel == null) {
      try {
        ivjAddressLabel = new JLabel();
        ivjAddressLabel.setText(InterUtil.getVdocString("Address"));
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
        // The scroll pane lets an address longer than the four visible rows scroll instead of
        // growing the panel.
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
        // Rows 4 and columns 35 set the area's preferred size, which is about four lines of
        // roughly 35 average-width characters in TEXTAREA_FONT.
        ivjAddressTextPane = new BoundJTextArea(null);
        ivjAddressTextPane.setFont(TEXTAREA_FONT);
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
        // Right alignment pushes each label against the 10-pixel gap beside the value column, so
        // it reads next to its field.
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
        ivjCompanyPanel.setLayout(new BorderLayout());
        // Placing the field in the Center of its own BorderLayout panel stretches it to the full
        // width and height of its grid cell.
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
        // If this constructor throws, the field stays null, and every later call tries again and
        // may return null.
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
        // Every label in the left column is right-aligned, like this one, so their right edges
        // line up against the fields.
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
        // Fax uses the same plain single-line field as company, contact, phone and e-mail.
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
    // All copy methods read the data object through this getter, so they always see the value most
    // recently stored by setLicenseRequestData.
    return ivjLicenseRequestData;
  }

  /**
   * Returns the LicenseRequestData field.
   * @return LicenseRequestData
   */
  public LicenseRequestData getLicenseRequestDataVar() {
    return getLicenseRequestData();
  }

  /**
   * Returns the BorderLayout field.
   * @return BorderLayout
   */
  private BorderLayout getLRShippingInfoPageBorderLayout() {
    // The local variable has the same name as the field, so the field is left as it is and each
    // call returns a new layout. The 5-pixel vertical gap separates the page's regions.
    java.awt.BorderLayout ivjLRShippingInfoPageBorderLayout = null;
    try {
      ivjLRShippingInfoPageBorderLayout = new java.awt.BorderLayout();
      ivjLRShippingInfoPageBorderLayout.setVgap(5);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    return ivjLRShippingInfoPageBorderLayout;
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
        // The label goes North at its preferred height, and the scroll pane takes the Center below
        // it.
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
        // West gets the labels' preferred width and Center gets the rest, so the fields widen with
        // the page while the labels do not.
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
      // This 10-pixel horizontal gap is the only space between the label column and the value
      // column.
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
        // The add order is the row order: company, contact, phone, fax, e-mail. getMainValuePanel
        // must add its panels in the same order, or labels sit beside the wrong fields.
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
      // The grid has 5 rows and 1 column, one row per label, and GridLayout makes all rows the
      // same height. The value grid uses the same row count and 5-pixel gap, and both grids share
      // the info panel's height, so their rows line up.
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
        // The info rows go North at their preferred height, and the address block takes Center.
        // The whole main panel is itself placed North on the page, so the address block also ends
        // up at its preferred height.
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
      // This 5-pixel vertical gap separates the five info rows from the address label.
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
        // These five panels must stay in the same order as the labels added in getMainLabelPanel.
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
      // The row count and gap match getMainLabelPanelGridLayout. Changing one without the other
      // breaks the row alignment.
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
        // Created by its short class name, which is the same BoundJTextField type as the other
        // single-line fields.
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

    // A NumberFormatException is dropped without any report, and the step that threw simply stops.
    if (ivjExc instanceof NumberFormatException) {
      return;
    }

    // Every other throwable is passed to a new ProcessException, and nothing is rethrown, so
    // callers carry on, possibly holding a null component.
    new ProcessException(ivjExc);
  }

  /**
   * Initialize connections between objects and listeners.
   */
  private void initConnections() throws Exception {
    // Registration happens before the first copy into the fields, so a change the components
    // announce during that copy would reach the handler.
    getCompanyTextField().addPropertyChangeListener(ivjEventHandler);
    getContactTextField().addPropertyChangeListener(ivjEventHandler);
    getPhoneTextField().addPropertyChangeListener(ivjEventHandler);
    getFaxTextField().addPropertyChangeListener(ivjEventHandler);
    getEMailTextField().addPropertyChangeListener(ivjEventHandler);
    getAddressTextPane().addPropertyChangeListener(ivjEventHandler);

    // user code begin {1}
    connPtoP1SetTarget();
    // This is the same refresh order that setLicenseRequestData uses, with address last.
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
      // The empty border leaves 7 pixels at the top, left and right, and none at the bottom.
      setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
      setLayout(getLRShippingInfoPageBorderLayout());
      // This is only an initial size. A parent container with a layout manager normally resizes
      // the panel.
      setSize(263, 249);
      // Only the North region is used, so the main panel keeps its preferred height and any extra
      // vertical space stays empty below it.
      add(getMainPanel(), "North");
      // This runs after the components are built and added. Because the getters cache their
      // results, the listeners attach to the same instances shown on screen.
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

    // If the same object is passed again, nothing is refreshed and no event fires, so text in the
    // fields is kept. Passing null when a data object is stored does take this branch.
    if (this.ivjLicenseRequestData != ivjLicenseRequestData) {
      try {
        LicenseRequestData oldValue = getLicenseRequestData();

        // The new object is stored before the copies because each copy method reads it through
        // getLicenseRequestData. Swapping the order would load the previous object's values.
        this.ivjLicenseRequestData = ivjLicenseRequestData;
        // Fills all six components from the new object. If a component announces its new text as a
        // change, the handler copies that same value straight back into the data object.
        connPtoP1SetTarget();
        connPtoP3SetTarget();
        connPtoP4SetTarget();
        connPtoP5SetTarget();
        connPtoP6SetTarget();
        connPtoP2SetTarget();

        // Propagate the property change notification
        // from JavaBean to any Bound property listeners.
        firePropertyChange("licenseRequestDataVar", oldValue, ivjLicenseRequestData);
      } catch (java.lang.Throwable ivjExc) {
        // A failure in one copy skips the copies after it and the property-change event, but the
        // new object is already stored.
        handleException(ivjExc);
      }
    }
  }

  /**
   * Sets the LicenseRequestData field.  Fires a property CHANGE.
   * @param easLicenseRequestData LicenseRequestData
   */
  public void setLicenseRequestDataVar(LicenseRequestData easLicenseRequestData) {
    // Public entry point for the licenseRequestDataVar property. With null, the stored reference
    // is cleared but the fields keep their current text.
    setLicenseRequestData(easLicenseRequestData);
  }

}
