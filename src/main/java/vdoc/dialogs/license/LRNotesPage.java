package vdoc.dialogs.license;

import java.awt.BorderLayout;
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
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;

/**
 * A panel used for entering optional information in the
 * License Request dialog specific to VRD support engineer.
 * The data should correspond with the LicenseRequestData object.
 */
public class LRNotesPage extends JPanel implements DialogConstants {

  static {
    // Remove the Enter key binding from the shared text field keymap
    JTextField f = new JTextField();
    // The static block runs once, when the class loads. Swing text fields share one default
    // keymap, so removing Enter here affects every JTextField in the application, not just this
    // page. Removing a binding that is already gone changes nothing.
    KeyStroke strokeReturn = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    f.getKeymap().removeKeyStrokeBinding(strokeReturn);
  }

  /**
   * LRNotesPage constructor.
   */
  public LRNotesPage() {
    // initialize() is called after super(), so the components are built once the panel itself
    // exists.
    super();
    initialize();
  }

  /**
   * Copies the text area's notes into the license request data.
   */
  private void connPtoP1SetSource() {
    // Writes the area's text into the current data object. When no data object has been set yet,
    // the text stays only in the area.
    try {
      if (getLicenseRequestData() != null) {
        // Each call replaces the stored notes with the full current text.
        getLicenseRequestData().setNotes(getBoundJTextArea1().getText());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Copies the license request data's notes into the text area.
   */
  private void connPtoP1SetTarget() {
    // Pushes the stored notes into the area. With no data object, the area keeps whatever it
    // already shows.
    try {
      if (getLicenseRequestData() != null) {
        // If the area reports this change as a "text" property event, the handler copies the same
        // value straight back into the same data object, which leaves it unchanged.
        getBoundJTextArea1().setText(getLicenseRequestData().getNotes());
      }
    } catch (Throwable e) {
      handleException(e);
    }
  }

  private JLabel ivjJLabel1 = null;

  private JScrollPane ivjJScrollPane1 = null;
  private BorderLayout ivjLRNotesPageBorderLayout = null;

  private LicenseRequestData ivjLicenseRequestData = null;

  private BoundJTextArea ivjBoundJTextArea1 = null;
  private IvjEventHandler ivjEventHandler = new IvjEventHandler();

  /**
   * Private class for handling all GUI events.
   */
  class IvjEventHandler implements PropertyChangeListener {
    /**
     * @param evt java.beans.PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent evt) {
      // Only "text" events from the notes area update the data. Other property events from the
      // area, such as font or columns, are ignored here.
      if ((evt.getSource() == LRNotesPage.this.getBoundJTextArea1()) && evt.getPropertyName().equals("text")) {
        connPtoP1SetSource();
      }
    }
  };

  /**
   * Returns the BoundJTextArea field.
   * @return vdoc.textcomponents.BoundJTextArea
   */
  private BoundJTextArea getBoundJTextArea1() {
    // The area is created lazily on first call. If construction throws, the field stays null and
    // null is returned.
    if (ivjBoundJTextArea1 == null) {
      try {
        // The area is passed null, so it starts with no bound value of its own.
        ivjBoundJTextArea1 = new vdoc.textcomponents.BoundJTextArea(null);
        ivjBoundJTextArea1.setFont(TEXTAREA_FONT);
        // 46 columns sets the area's preferred width, which helps decide the page width inside the
        // border layout.
        ivjBoundJTextArea1.setColumns(46);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjBoundJTextArea1;
  }

  /**
   * Returns the JLabel that displays the Optional Comments To VRD Support String.
   * @return javax.swing.JLabel
   */
  private JLabel getJLabel1() {
    if (ivjJLabel1 == null) {
      try {
        ivjJLabel1 = new JLabel();
        // The label text comes from the string lookup under this key and is centred above the
        // area.
        ivjJLabel1.setText(InterUtil.getVdocString("Optional_Comments_to_VRD_Support"));
        ivjJLabel1.setHorizontalAlignment(SwingConstants.CENTER);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel1;
  }

  /**
   * Returns the JScrollPane1 field.
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getJScrollPane1() {
    if (ivjJScrollPane1 == null) {
      try {
        ivjJScrollPane1 = new JScrollPane();
        // The area is wrapped in a scroll pane so long notes can scroll instead of growing the
        // page.
        ivjJScrollPane1.setViewportView(getBoundJTextArea1());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJScrollPane1;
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
    return getLicenseRequestData();
  }

  /**
   * Returns the BorderLayout field.
   * @return BorderLayout
   */
  private BorderLayout getLRNotesPageBorderLayout() {
    // A new layout is created on every call and returned without being stored, so initialize()
    // calls this only once.
    java.awt.BorderLayout ivjLRNotesPageBorderLayout = null;
    try {
      ivjLRNotesPageBorderLayout = new java.awt.BorderLayout();
      // A 5-pixel vertical gap separates the label in "North" from the scroll pane in "Center".
      ivjLRNotesPageBorderLayout.setVgap(5);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    return ivjLRNotesPageBorderLayout;
  }

  /**
   * All exceptions and input verifier exceptions for this dialog are handled here.
   */
  private void handleException(Throwable ivjExc) {

    // NumberFormatException is dropped silently. Every other throwable is handed to a new
    // ProcessException.
    if (ivjExc instanceof NumberFormatException) {
      return;
    }

    new ProcessException(ivjExc);
  }

  /**
   * Initialize connections between objects and listeners.
   */
  private void initConnections() throws Exception {
    // The listener is attached before the first data load, so later edits in the area reach the
    // data object.
    getBoundJTextArea1().addPropertyChangeListener(ivjEventHandler);

    // user code begin {1}
    connPtoP1SetTarget();
    // user code end
  }

  /**
   * Initializes components and build them on screen.
   */
  private void initialize() {
    try {
      // The empty border is 7 pixels on the top, left and right, with nothing at the bottom.
      setBorder(BorderFactory.createEmptyBorder(7, 7, 0, 7));
      setLayout(getLRNotesPageBorderLayout());
      // This size is only an initial value. An enclosing layout may resize the page.
      setSize(245, 183);
      add(getJLabel1(), "North");
      add(getJScrollPane1(), "Center");
      // Connections are made last, after the components are added. Any exception here goes to
      // handleException and does not escape the constructor.
      initConnections();
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Set the LicenseRequestData field.  Fires a property CHANGE.
   * @param ivjLicenseRequestData LicenseRequestData
   */
  private void setLicenseRequestData(LicenseRequestData ivjLicenseRequestData) {
    // The check compares references. Passing the object that is already set skips both the refresh
    // and the event, even if that object's notes have changed since.
    if (this.ivjLicenseRequestData != ivjLicenseRequestData) {
      try {
        LicenseRequestData oldValue = getLicenseRequestData();

        // The field must be assigned before the refresh, because connPtoP1SetTarget reads the data
        // through the getter. With null, the area keeps its old text.
        this.ivjLicenseRequestData = ivjLicenseRequestData;
        connPtoP1SetTarget();

        // Propagate the property change notification
        // from JavaBean to any Bound property listeners.
        firePropertyChange("licenseRequestDataVar", oldValue, ivjLicenseRequestData);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
  }

  /**
   * Set the LicenseRequestData field.  Fires a property CHANGE.
   * @param easLicenseRequestData LicenseRequestData
   */
  public void setLicenseRequestDataVar(LicenseRequestData easLicenseRequestData) {
    // This is the public bean-style accessor for the bound property "licenseRequestDataVar".
    setLicenseRequestData(easLicenseRequestData);
  }

}
