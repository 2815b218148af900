package vdoc.dialogs.license;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import vdoc.gui.DialogConstants;
import vdoc.project.LicenseRequestData;
import vdoc.textcomponents.BoundJTextField;
import vdoc.util.BoundJCheckBox;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

/**
 * Class that displays the tabbed dialog's Product Info panel: the products
 * requested, the network license settings and the host identity.
 * This object synchronizes with LicenseRequestData's product and host info.
 */
public class LRMachineInfoPanel extends JPanel implements DialogConstants {

  /**
   * Class constructor.
   */
  public LRMachineInfoPanel() {
    super();
    initialize();
  }

  /**
   * Copies the VisualDOC check box into the license request data.
   */
  private void connPtoP1SetSource() {
    // Every connection method checks for null data and routes any throwable to handleException, so
    // a failed copy never reaches the caller.
    try {
      if (getLicenseRequestData() != null) {
        getLicenseRequestData().setWantVDOC(getVDOCCheckBox().isSelected());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the license request data's VisualDOC flag into the check box.
   */
  private void connPtoP1SetTarget() {
    try {
      if (getLicenseRequestData() != null) {
        getVDOCCheckBox().setSelected(getLicenseRequestData().isWantVDOC());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the DOT check box into the license request data.
   */
  private void connPtoP2SetSource() {
    try {
      if (getLicenseRequestData() != null) {
        getLicenseRequestData().setWantDOT(getDOTCheckBox().isSelected());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the license request data's DOT flag into the check box.
   */
  private void connPtoP2SetTarget() {
    try {
      if (getLicenseRequestData() != null) {
        getDOTCheckBox().setSelected(getLicenseRequestData().isWantDOT());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the BIGDOT check box into the license request data.
   */
  private void connPtoP3SetSource() {
    try {
      if (getLicenseRequestData() != null) {
        getLicenseRequestData().setWantBIGDOT(getBIGDOTCheckBox().isSelected());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the license request data's BIGDOT flag into the check box.
   */
  private void connPtoP3SetTarget() {
    try {
      if (getLicenseRequestData() != null) {
        getBIGDOTCheckBox().setSelected(getLicenseRequestData().isWantBIGDOT());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the network license check box into the license request data.
   */
  private void connPtoP4SetSource() {
    try {
      if (getLicenseRequestData() != null) {
        getLicenseRequestData().setNetworkLicense(getNetworkCheckBox().isSelected());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the license request data's network license flag into the check box.
   */
  private void connPtoP4SetTarget() {
    try {
      if (getLicenseRequestData() != null) {
        getNetworkCheckBox().setSelected(getLicenseRequestData().isNetworkLicense());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the number of licenses field into the license request data.
   */
  private void connPtoP5SetSource() {
    try {
      // With no license request data attached, edits are not stored anywhere, and they are
      // overwritten as soon as data is attached. An empty or blank field, or a value outside the
      // int range, also ends in NumberFormatException. Any int, including zero or a negative
      // number, is passed on unchecked.
      if (getLicenseRequestData() != null) {
        // a partly typed number throws NumberFormatException, which
        // handleException drops; the data keeps its last valid number
        getLicenseRequestData().setServerNumLicenses(Integer.parseInt(getNumLicensesTextField().getText().trim()));
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the license request data's number of licenses into the field.
   */
  private void connPtoP5SetTarget() {
    try {
      if (getLicenseRequestData() != null) {
        // The stored int is shown as decimal text, for example 12 becomes "12", which
        // connPtoP5SetSource can parse back unchanged.
        getNumLicensesTextField().setText(String.valueOf(getLicenseRequestData().getServerNumLicenses()));
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the license request data's host identity into the read-only fields.
   */
  private void connPtoP6SetTarget() {
    // Host identity is shown only. These fields are not editable and have no SetSource path back
    // into the data.
    try {
      if (getLicenseRequestData() != null) {
        getHostNameTextField().setText(getLicenseRequestData().getHostName());
        getHostIDTextField().setText(getLicenseRequestData().getHostID());
        getOpSystemTextField().setText(getLicenseRequestData().getHostOpSystem());
        getArchTextField().setText(getLicenseRequestData().getHostArch());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  private BoundJCheckBox ivjVDOCCheckBox = null;
  private BoundJCheckBox ivjDOTCheckBox = null;
  private BoundJCheckBox ivjBIGDOTCheckBox = null;
  private JPanel ivjProductPanel = null;
  private BoundJCheckBox ivjNetworkCheckBox = null;
  private JLabel ivjNumLicensesLabel = null;
  private BoundJTextField ivjNumLicensesTextField = null;
  private JPanel ivjNetworkPanel = null;
  private JLabel ivjHostNameLabel = null;
  private JTextField ivjHostNameTextField = null;
  private JLabel ivjHostIDLabel = null;
  private JTextField ivjHostIDTextField = null;
  private JLabel ivjOpSystemLabel = null;
  private JTextField ivjOpSystemTextField = null;
  private JLabel ivjArchLabel = null;
  private JTextField ivjArchTextField = null;
  private JPanel ivjHostPanel = null;
  private JPanel ivjHostLabelPanel = null;
  private JPanel ivjHostValuePanel = null;

  /**
   * Field initializers run before the constructor body, so this handler already exists when
   * initialize calls initConnections.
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
      // These are separate if statements rather than else-if, and each one matches its source by
      // identity together with its bound property name. A new bound component needs its own branch
      // here and its own addPropertyChangeListener call in initConnections.
      if ((evt.getSource() == LRMachineInfoPanel.this.getVDOCCheckBox()) && evt.getPropertyName().equals("selected")) {
        connPtoP1SetSource();
      }
      if ((evt.getSource() == LRMachineInfoPanel.this.getDOTCheckBox()) && evt.getPropertyName().equals("selected")) {
        connPtoP2SetSource();
      }
      if ((evt.getSource() == LRMachineInfoPanel.this.getBIGDOTCheckBox()) && evt.getPropertyName().equals("selected")) {
        connPtoP3SetSource();
      }
      if ((evt.getSource() == LRMachineInfoPanel.this.getNetworkCheckBox()) && evt.getPropertyName().equals("selected")) {
        connPtoP4SetSource();
      }
      // The text field reports changes as "text" rather than "selected", so the data is updated on
      // each change to the field's text, not only when editing ends.
      if ((evt.getSource() == LRMachineInfoPanel.this.getNumLicensesTextField()) && evt.getPropertyName().equals("text")) {
        connPtoP5SetSource();
      }
    }
  };

  private LicenseRequestData ivjLicenseRequestData = null;

  /**
   * Returns the ArchLabel field.
   * @return javax.swing.JLabel
   */
  private JLabel getArchLabel() {
    // Like every component getter here, this creates the component on the first call and returns
    // the same instance afterwards.
    if (ivjArchLabel == null) {
      try {
        ivjArchLabel = new JLabel();
        ivjArchLabel.setText(InterUtil.getVdocString("Architecture"));
        ivjArchLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjArchLabel;
  }

  /**
   * Returns the ArchTextField field.
   * @return javax.swing.JTextField
   */
  private JTextField getArchTextField() {
    if (ivjArchTextField == null) {
      try {
        ivjArchTextField = new JTextField();
        ivjArchTextField.setEditable(false);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjArchTextField;
  }

  /**
   * Returns the BIGDOTCheckBox field.
   * @return vdoc.util.BoundJCheckBox
   */
  private BoundJCheckBox getBIGDOTCheckBox() {
    if (ivjBIGDOTCheckBox == null) {
      try {
        // The product check boxes are labeled with LicenseRequestData's product name constants,
        // while the other labels come from InterUtil.getVdocString.
        ivjBIGDOTCheckBox = new BoundJCheckBox(LicenseRequestData.BIGDOT_NAME);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjBIGDOTCheckBox;
  }

  /**
   * Returns the DOTCheckBox field.
   * @return vdoc.util.BoundJCheckBox
   */
  private BoundJCheckBox getDOTCheckBox() {
    if (ivjDOTCheckBox == null) {
      try {
        ivjDOTCheckBox = new BoundJCheckBox(LicenseRequestData.DOT_NAME);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjDOTCheckBox;
  }

  /**
   * Returns the HostIDLabel field.
   * @return javax.swing.JLabel
   */
  private JLabel getHostIDLabel() {
    if (ivjHostIDLabel == null) {
      try {
        ivjHostIDLabel = new JLabel();
        ivjHostIDLabel.setText(InterUtil.getVdocString("Host_ID"));
        ivjHostIDLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjHostIDLabel;
  }

  /**
   * Returns the HostIDTextField field.
   * @return javax.swing.JTextField
   */
  private JTextField getHostIDTextField() {
    if (ivjHostIDTextField == null) {
      try {
        ivjHostIDTextField = new JTextField();
        ivjHostIDTextField.setEditable(false);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjHostIDTextField;
  }

  /**
   * Returns the HostLabelPanel field.
   * @return javax.swing.JPanel
   */
  private JPanel getHostLabelPanel() {
    if (ivjHostLabelPanel == null) {
      try {
        ivjHostLabelPanel = new JPanel();
        // This grid must keep the same row count, vertical gap and add order as getHostValuePanel,
        // so that each label sits beside its value.
        GridLayout layout = new GridLayout(4, 1);
        layout.setVgap(5);
        ivjHostLabelPanel.setLayout(layout);
        ivjHostLabelPanel.add(getHostNameLabel());
        ivjHostLabelPanel.add(getHostIDLabel());
        ivjHostLabelPanel.add(getOpSystemLabel());
        ivjHostLabelPanel.add(getArchLabel());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjHostLabelPanel;
  }

  /**
   * Returns the HostNameLabel field.
   * @return javax.swing.JLabel
   */
  private JLabel getHostNameLabel() {
    if (ivjHostNameLabel == null) {
      try {
        ivjHostNameLabel = new JLabel();
        ivjHostNameLabel.setText(InterUtil.getVdocString("Host_Name"));
        ivjHostNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjHostNameLabel;
  }

  /**
   * Returns the HostNameTextField field.
   * @return javax.swing.JTextField
   */
  private JTextField getHostNameTextField() {
    if (ivjHostNameTextField == null) {
      try {
        ivjHostNameTextField = new JTextField();
        ivjHostNameTextField.setEditable(false);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjHostNameTextField;
  }

  /**
   * Returns the HostPanel field.
   * @return javax.swing.JPanel
   */
  private JPanel getHostPanel() {
    if (ivjHostPanel == null) {
      try {
        ivjHostPanel = new JPanel();
        ivjHostPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Host_Information")));
        BorderLayout layout = new BorderLayout();
        layout.setHgap(10);
        ivjHostPanel.setLayout(layout);
        // The labels take their preferred width at West, and the values stretch to fill Center.
        ivjHostPanel.add(getHostLabelPanel(), "West");
        ivjHostPanel.add(getHostValuePanel(), "Center");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjHostPanel;
  }

  /**
   * Returns the HostValuePanel field.
   * @return javax.swing.JPanel
   */
  private JPanel getHostValuePanel() {
    if (ivjHostValuePanel == null) {
      try {
        ivjHostValuePanel = new JPanel();
        // This grid mirrors getHostLabelPanel row for row. Adding or reordering a field here needs
        // the matching label added there.
        GridLayout layout = new GridLayout(4, 1);
        layout.setVgap(5);
        ivjHostValuePanel.setLayout(layout);
        ivjHostValuePanel.add(getHostNameTextField());
        ivjHostValuePanel.add(getHostIDTextField());
        ivjHostValuePanel.add(getOpSystemTextField());
        ivjHostValuePanel.add(getArchTextField());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjHostValuePanel;
  }

  /**
   * Returns the LicenseRequestData field.
   * @return LicenseRequestData
   */
  private LicenseRequestData getLicenseRequestData() {
    return ivjLicenseRequestData;
  }

  /**
   * Returns the LicenseRequestData field.
   * @return LicenseRequestData
   */
  public LicenseRequestData getLicenseRequestDataVar() {
    // This public accessor only delegates to the private getter, which is what the connection
    // methods use.
    return getLicenseRequestData();
  }

  /**
   * Returns the NetworkCheckBox field.
   * @return vdoc.util.BoundJCheckBox
   */
  private BoundJCheckBox getNetworkCheckBox() {
    if (ivjNetworkCheckBox == null) {
      try {
        ivjNetworkCheckBox = new BoundJCheckBox(InterUtil.getVdocString("Network_License"));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjNetworkCheckBox;
  }

  /**
   * Returns the NetworkPanel field.
   * @return javax.swing.JPanel
   */
  private JPanel getNetworkPanel() {
    if (ivjNetworkPanel == null) {
      try {
        ivjNetworkPanel = new JPanel();
        BorderLayout layout = new BorderLayout();
        layout.setHgap(10);
        ivjNetworkPanel.setLayout(layout);
        ivjNetworkPanel.add(getNetworkCheckBox(), "West");
        // The label keeps its preferred width and the text field takes the remaining space in the
        // row.
        JPanel numPanel = new JPanel(new BorderLayout(10, 0));
        numPanel.add(getNumLicensesLabel(), "West");
        numPanel.add(getNumLicensesTextField(), "Center");
        ivjNetworkPanel.add(numPanel, "Center");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjNetworkPanel;
  }

  /**
   * Returns the NumLicensesLabel field.
   * @return javax.swing.JLabel
   */
  private JLabel getNumLicensesLabel() {
    if (ivjNumLicensesLabel == null) {
      try {
        ivjNumLicensesLabel = new JLabel();
        ivjNumLicensesLabel.setText(InterUtil.getVdocString("Number_of_Licenses"));
        ivjNumLicensesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjNumLicensesLabel;
  }

  /**
   * Returns the NumLicensesTextField field.
   * @return vdoc.textcomponents.BoundJTextField
   */
  private BoundJTextField getNumLicensesTextField() {
    if (ivjNumLicensesTextField == null) {
      try {
        ivjNumLicensesTextField = new BoundJTextField();
        // This sets the preferred width to about five characters.
        ivjNumLicensesTextField.setColumns(5);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjNumLicensesTextField;
  }

  /**
   * Returns the OpSystemLabel field.
   * @return javax.swing.JLabel
   */
  private JLabel getOpSystemLabel() {
    if (ivjOpSystemLabel == null) {
      try {
        ivjOpSystemLabel = new JLabel();
        ivjOpSystemLabel.setText(InterUtil.getVdocString("Operating_System"));
        ivjOpSystemLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjOpSystemLabel;
  }

  /**
   * Returns the OpSystemTextField field.
   * @return javax.swing.JTextField
   */
  private JTextField getOpSystemTextField() {
    if (ivjOpSystemTextField == null) {
      try {
        ivjOpSystemTextField = new JTextField();
        ivjOpSystemTextField.setEditable(false);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjOpSystemTextField;
  }

  /**
   * Returns the ProductPanel field.
   * @return javax.swing.JPanel
   */
  private JPanel getProductPanel() {
    if (ivjProductPanel == null) {
      try {
        ivjProductPanel = new JPanel();
        ivjProductPanel.setBorder(BorderFactory.createTitledBorder(InterUtil.getVdocString("Products")));
        // Three rows, one per product check box, in the order they are added below.
        ivjProductPanel.setLayout(new GridLayout(3, 1));
        ivjProductPanel.add(getVDOCCheckBox());
        ivjProductPanel.add(getDOTCheckBox());
        ivjProductPanel.add(getBIGDOTCheckBox());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjProductPanel;
  }

  /**
   * Returns the VDOCCheckBox field.
   * @return vdoc.util.BoundJCheckBox
   */
  private BoundJCheckBox getVDOCCheckBox() {
    if (ivjVDOCCheckBox == null) {
      try {
        ivjVDOCCheckBox = new BoundJCheckBox(LicenseRequestData.VDOC_NAME);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjVDOCCheckBox;
  }

  /**
   * All exceptions and input verifier exceptions for this dialog are handled here.
   */
  private void handleException(Throwable ivjExc) {

    // A NumberFormatException comes only from the number of licenses field while the user is still
    // typing, so it is dropped without any notice. Every other throwable is handed to a new
    // ProcessException, and nothing is rethrown, so the calling method simply returns.
    if (ivjExc instanceof NumberFormatException) {
      return;
    }

    new ProcessException(ivjExc);
  }

  /**
   * Initialize connections between objects and listeners.
   */
  private void initConnections() throws Exception {
    // Listeners are attached only after every component has been created by its getter. They are
    // then refreshed from whatever license request data is present.
    getVDOCCheckBox().addPropertyChangeListener(ivjEventHandler);
    getDOTCheckBox().addPropertyChangeListener(ivjEventHandler);
    getBIGDOTCheckBox().addPropertyChangeListener(ivjEventHandler);
    getNetworkCheckBox().addPropertyChangeListener(ivjEventHandler);
    getNumLicensesTextField().addPropertyChangeListener(ivjEventHandler);

    // user code begin {1}
    connPtoP1SetTarget();
    connPtoP2SetTarget();
    connPtoP3SetTarget();
    connPtoP4SetTarget();
    connPtoP5SetTarget();
    connPtoP6SetTarget();
    // user code end
  }

  /**
   * Initializes components and build them on screen.
   */
  private void initialize() {
    try {
      setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
      BorderLayout layout = new BorderLayout();
      layout.setVgap(5);
      setLayout(layout);
      setSize(263, 249);
      // The panel's BorderLayout stacks the products on top, the network settings in the middle
      // and the host information at the bottom.
      add(getProductPanel(), "North");
      add(getNetworkPanel(), "Center");
      add(getHostPanel(), "South");
      // Connections are made last, after every component has been built and added.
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
    // The check compares identity, so passing the same object again neither refreshes the
    // components nor fires a change. Passing null clears the reference but leaves the components
    // showing the old values, because every SetTarget skips null data.
    if (this.ivjLicenseRequestData != ivjLicenseRequestData) {
      try {
        LicenseRequestData oldValue = getLicenseRequestData();

        // The field must be assigned before the connPtoP*SetTarget calls, because they read the
        // data through getLicenseRequestData.
        this.ivjLicenseRequestData = ivjLicenseRequestData;
        connPtoP1SetTarget();
        connPtoP2SetTarget();
        connPtoP3SetTarget();
        connPtoP4SetTarget();
        connPtoP5SetTarget();
        connPtoP6SetTarget();

        // Propagate the property change notification
        // from JavaBean to any Bound property listeners.
        firePropertyChange("licenseRequestDataVar", oldValue, ivjLicenseRequestData);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
  }

  /**
   * Sets the LicenseRequestData field.  Fires a property CHANGE.
   * @param easLicenseRequestData LicenseRequestData
   */
  public void setLicenseRequestDataVar(LicenseRequestData easLicenseRequestData) {
    // This is the public entry point. It refreshes every component from the given data and fires
    // "licenseRequestDataVar" when the reference changes.
    setLicenseRequestData(easLicenseRequestData);
  }

}
