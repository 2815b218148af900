package vdoc.dialogs.auxil;

import com.magelang.box.HorizontalStrut;
import com.magelang.box.VerticalGlue;
import com.magelang.box.VerticalStrut;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.NoSuchElementException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.gui.Controller;
import vdoc.gui.DialogConstants;
import vdoc.gui.VDocHelpSet;
import vdoc.project.CatalogData;
import vdoc.project.InputData;
import vdoc.project.LinkData;
import vdoc.project.LinkModel;
import vdoc.project.RespData;
import vdoc.project.SynthData;
import vdoc.project.SynthModel;
import vdoc.tables.VdocTable;
import vdoc.tables.VdocTableModel;
import vdoc.util.IntKey;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.util.WindowUtil;

/**
 * Use this modal dialog box to attach pre-defined links and synthetic data
 * structures to current input and response variables. In the main panel, the
 * top panel (BorderLayout.North) displays the current variable, the link or
 * synthetic data structure to attach and a Create/Edit button. The bottom
 * panel (BorderLayout.South) consists of three buttons: OK, Cancel and Help.
 * In the center panel, there are three sub-panels (areas). The left one is
 * the table of available arguments. The middle one is a two-button panel. It
 * acts as a control panel to add selected arguments to the attach table or
 * remove attached arguments from the attach table. The right one is the attach
 * table, which contains the arguments attached to the current variable.
 * Clicking on the OK button copies the changes into the current variable.
 * Clicking on the Cancel button will cancel all the changes done to the
 * table. The Help button opens the corresponding help page.
 */
public class AttachAux extends JDialog
    implements DialogConstants
{

  /**
   * ------------------------------------------------------------------
   * ------------------------- Static Section -------------------------
   * ------------------------------------------------------------------
   */
  static {
    // Removes the Enter binding from the keymap that JTextField instances get by default. Enter
    // typed in a text field then reaches the root pane's default button, which postInit sets to
    // OK.
    JTextField nameTextTemp = new JTextField();
    KeyStroke enterKey
        = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    nameTextTemp.getKeymap().removeKeyStrokeBinding(enterKey);
  }

  private JButton helpButton = null;

  private Controller controller = null;
  private VdocTable attachTable = null;
  private AvailableTable availableTable = null;
  private boolean isLink = true;
  private CatalogData origCatData = null;
  private TraceLogger trc = TraceLogger.trc;
  /**
   * One handler serves every button and the combo box. updateAuxNameComboBox detaches and
   * reattaches this same instance, so it must stay a single shared object.
   */
  private IvjEventHandler ivjEventHandler
      = new IvjEventHandler();

  /**
   * Routes each event by its source. The OK button matches two branches: connEtoC3 copies the
   * changes back, then connEtoM2 disposes the dialog. Swapping them would dispose the dialog
   * before the data is saved.
   */
  class IvjEventHandler
      implements ActionListener, ItemListener
  {
    public void actionPerformed(ActionEvent e) {
      if (e.getSource() == AttachAux.this.getRemoveButton()) {
        connEtoC10(e);
      }
      if (e.getSource() == AttachAux.this.getAddButton()) {
        connEtoC11(e);
      }
      if (e.getSource() == AttachAux.this.getAuxCreateButton()) {
        connEtoC1(e);
      }
      if (e.getSource() == AttachAux.this.getCancelButton()) {
        connEtoM1(e);
      }
      if (e.getSource() == AttachAux.this.getOKButton()) {
        connEtoC3(e);
      }
      if (e.getSource() == AttachAux.this.getOKButton()) {
        connEtoM2(e);
      }
    }

    public void itemStateChanged(ItemEvent e) {
      if (e.getSource() == AttachAux.this.getAuxNameComboBox()) {
        connEtoC2(e);
      }
    }
  }

  private JButton ivjAddButton = null;
  private JButton ivjRemoveButton = null;
  private JPanel ivjButtonPanel = null;
  private JButton ivjCancelButton = null;
  private JPanel ivjMainCenterPanel = null;
  private JButton ivjOKButton = null;
  private JPanel ivjAttachPanel = null;
  private JScrollPane ivjAttachScrollPane = null;
  private JPanel ivjAttachAuxDialogContentPane = null;

  private BorderLayout ivjAttachAuxDialogContentPaneBorderLayout
      = null;

  private JButton ivjAuxCreateButton = null;
  private JLabel ivjAuxNameLabel = null;
  private JPanel ivjAvailablePanel = null;
  private JScrollPane ivjAvailableScrollPane = null;
  private JPanel ivjControlPanel = null;
  private BoxLayout ivjControlPanelBoxLayout = null;
  private JPanel ivjNamePanel = null;
  private JLabel ivjCatNameLabel = null;
  private JTextField ivjCatNameTextField = null;
  private CatalogData ivjCatatalogEntryVar = null;
  private JComboBox ivjAuxNameComboBox = null;


  /**
   * Creates the dialog with a Dialog as owner.
   */
  public AttachAux(Dialog dialog,
                   CatalogData newCatalogEntry,
                   boolean theIsLink,
                   Controller theController)
  {
    super(dialog);

    try {
      // The caller's entry is kept aside and is written only when OK is pressed. All editing
      // happens on the copy made below, so Cancel (which only disposes) leaves the original
      // unchanged.
      setOrigCatData(newCatalogEntry);

      // The working copy must be set before initialize(), because the available table model is
      // built from getCatatalogEntryVar() while the layout is created. Only InputData and RespData
      // are accepted; anything else is reported through handleException.
      if (newCatalogEntry instanceof InputData) {
        setCatatalogEntryVar(new InputData(
            true,
            (InputData) newCatalogEntry));
      } else {
        if (newCatalogEntry instanceof RespData) {
          setCatatalogEntryVar(new RespData(
              true,
              (RespData) newCatalogEntry));
        } else {
          throw new VdocRuntimeException(
              InterUtil.formatString(
                  InterUtil.getVdocString(
                      "Invalid_option"),
                  newCatalogEntry.toString()));
        }
      }
      isLink = theIsLink;
      setController(theController);

      initialize();
      postInit(getCatatalogEntryVar());

      // A help setup failure only disables the Help button; the dialog still opens.
      try {
        if (VDocHelpSet.vdocHelpBroker != null) {
          String key
              = InterUtil.getHelpKey(
              "AttachAuxDialog");
          VDocHelpSet.vdocHelpBroker.enableHelpKey(
              getRootPane(),
              key,
              null);
          VDocHelpSet.vdocHelpBroker.enableHelpOnButton(
              getHelpButton(),
              key,
              null);
        } else {
          getHelpButton().setEnabled(false);
        }
      } catch (Exception ex) {
        getHelpButton().setEnabled(false);
      }
    } catch (Exception ex) {
      handleException(ex);
    }
  }


  /**
   * Creates the dialog with a Frame as owner.
   */
  public AttachAux(Frame frame,
                   CatalogData newCatalogEntry,
                   boolean theIsLink,
                   Controller theController)
  {
    super(frame);

    try {
      setOrigCatData(newCatalogEntry);
      if (newCatalogEntry instanceof InputData) {
        setCatatalogEntryVar(new InputData(
            true,
            (InputData) newCatalogEntry));
      } else {
        if (newCatalogEntry instanceof RespData) {
          setCatatalogEntryVar(new RespData(
              true,
              (RespData) newCatalogEntry));
        } else {
          throw new VdocRuntimeException(
              InterUtil.formatString(
                  InterUtil.getVdocString(
                      "Invalid_option"),
                  newCatalogEntry.toString()));
        }
      }
      isLink = theIsLink;
      setController(theController);

      initialize();
      postInit(getCatatalogEntryVar());

      try {
        if (VDocHelpSet.vdocHelpBroker != null) {
          String key
              = InterUtil.getHelpKey(
              "AttachAuxDialog");
          VDocHelpSet.vdocHelpBroker.enableHelpKey(
              getRootPane(),
              key,
              null);
          VDocHelpSet.vdocHelpBroker.enableHelpOnButton(
              getHelpButton(),
              key,
              null);
        } else {
          getHelpButton().setEnabled(false);
        }
      } catch (Exception ex) {
        getHelpButton().setEnabled(false);
      }
    } catch (Exception ex) {
      handleException(ex);
    }
  }


  /**
   * Method addArguments.
   * When this button is pressed, selected arguments in the available table
   * will be added to the attach table.
   * And if an argument has more than one atom value, such as an array, the
   * user will be asked to select an atom value of the argument.
   */
  private void addArguments() {
    // Pairs the i-th selected available row with the i-th selected attach row. Once the selected
    // attach rows run out, it uses the rows that follow. For example, available rows {2,4,5} with
    // attach rows {3} target attach rows 3, 4 and 5. Targets at or past the attach table's row
    // count are skipped.
    int[] availRows = null;
    int[] attachRows = null;
    int attachRow = 0;
    int selStart = 0;
    int selEnd = 0;

    try {
      availRows = getAvailableTable().getSelectedRows();
      attachRows = getAttachTable().getSelectedRows();

      for (int i = 0; i < availRows.length; i++) {
        // Past the selected attach rows, continue with the
        // following rows
        if ((attachRows != null)
            && (i < attachRows.length)) {
          attachRow = attachRows[i];
        } else {
          attachRow++;
        }
        if (attachRow < getAttachTable().getModel().
            getRowCount()) {
          int guiId
              = getAvailableTableModel().
              getGUI_IDValueAt(availRows[i]);
          int length
              = getAvailableTableModel().
              getLengthAt(availRows[i]);
          String name = (String) getAvailableTableModel().
              getValueAt(availRows[i], 0);
          int varType
              = getAvailableTableModel().getTypeAt(
              availRows[i]);

          // Inputs are stored with negative GUI ids
          if (varType == 1) {
            guiId = -guiId;
          }

          int indexValue = 0;
          int numSynthAug = 1;
          // Arrays (length > 1) need an element choice. Link mode asks for one zero-based index.
          // Synthetic mode asks for a start index plus an element count. Cancelling either prompt
          // returns at once and drops any remaining selected rows, but the finally block still
          // moves the selections.
          if (length > 1) {
            if (isLink) {
              indexValue = getIndexValue(length);
              if (indexValue < 0) {
                return;
              }
            } else {
              int[] myArraySpec = getArraySpecification(length);
              if (myArraySpec == null) {
                return;
              }
              indexValue = myArraySpec[0];
              numSynthAug = myArraySpec[1];
            }
          }

          // For links the model row is one below the view row. The link table's selections in this
          // class always start at view row 1.
          if (isLink) {
            ((AttachLinkTableModel) getAttachTableModel()).
                setValueAt(
                    guiId, length, indexValue,
                    numSynthAug,
                    name, attachRow - 1);
          } else {
            ((AttachSynthTableModel) getAttachTableModel()).
                setValueAt(
                    guiId, length, indexValue,
                    numSynthAug,
                    name, attachRow);
          }
        }
      }
    } catch (Exception exc) {
      trc.err("(AttachAux)  Add arguments failed");
      trc.dbg(2, exc);
    } finally {
      // Moves the available selection to the row after the anchor, wrapping to row 0 after the
      // last row, so repeated Add presses walk down the list.
      if (availRows != null) {
        selStart = 0;
        selEnd = 0;
        int lastActRow
            = getAvailableTable().getSelectionModel()
            .getAnchorSelectionIndex();

        if ((lastActRow + 1)
            == getAvailableTable().getRowCount()) {
          selStart = 0;
          selEnd = 0;
        } else {
          selStart = lastActRow + 1;
          selEnd = lastActRow + 1;
        }
        getAvailableTable().getSelectionModel()
            .setSelectionInterval(selStart, selEnd);
      }

      // Advances the attach selection past the rows just filled. For example, last selected attach
      // row 3 with three available rows selects row 6 if that row exists. Otherwise it wraps to
      // row 1 for links or row 0 for synthetic structures.
      if (attachRows != null && attachRows.length > 0) {
        selStart = 0;
        selEnd = 0;

        if (availRows.length > attachRows.length) {
          if ((attachRows[attachRows.length - 1]
              + availRows.length)
              < getAttachTable().getRowCount()) {
            selStart = attachRows[attachRows.length - 1]
                + availRows.length;
            selEnd = attachRows[attachRows.length - 1]
                + availRows.length;
          } else {
            if (isLink) {
              selStart = 1;
              selEnd = 1;
            } else {
              selStart = 0;
              selEnd = 0;
            }
          }
        } else {
          if (attachRows[attachRows.length - 1]
              < getAttachTable().getRowCount() - 1) {
            selStart = attachRows[attachRows.length - 1] + 1;
            selEnd = attachRows[attachRows.length - 1] + 1;
          } else {
            if (isLink) {
              selStart = 1;
              selEnd = 1;
            } else {
              selStart = 0;
              selEnd = 0;
            }
          }
        }
        getAttachTable().getSelectionModel()
            .setSelectionInterval(selStart, selEnd);
      }
    }
  }

  /**
   * Saves the attach table for the deselected combo item and updates the
   * Create/Edit button and the attach table for the selected one.
   */
  private void auxComboStateChanged(ItemEvent e) {
    // JComboBox fires DESELECTED for the old item before SELECTED for the new one. The old item's
    // table is therefore saved before the table is refilled for the new item.
    if (e.getStateChange() == ItemEvent.DESELECTED) {
      Object item = e.getItem();

      // A String item is the "<New ...>" placeholder and has no structure to save into.
      if (!(item instanceof String)) {
        // only save data to attach table is it is
        // not new
        saveAttachTable(item);
      }
    }
    if (e.getStateChange() == ItemEvent.SELECTED) {
      updateAuxCreateButton();
      updateAttachTable();
    }
  }

  /**
   * Method connEtoC1 opens the create/edit dialog after the Create/Edit
   * button is pressed
   */
  private void connEtoC1(ActionEvent e) {
    try {
      // Despite its name, this opens the modal create/edit dialog.
      getEditAuxDialog();
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Method connEtoC10 Calls the removeAruments method after the Remove button is
   * pressed
   */
  private void connEtoC10(ActionEvent arg1) {
    try {
      removeArguments();
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Method connEtoC11 calls the addArguments after the Add button is pressed
   */
  private void connEtoC11(ActionEvent arg1) {
    try {
      addArguments();
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Method connEtoC2 passes item changes of the AuxNameComboBox to
   * auxComboStateChanged.
   */
  private void connEtoC2(java.awt.event.ItemEvent arg1) {
    try {
      auxComboStateChanged(arg1);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Method connEtoC3
   */
  private void connEtoC3(ActionEvent e) {
    try {
      oKButtonActionPerformed(e);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Method connEtoM1
   */
  private void connEtoM1(ActionEvent e) {
    try {
      dispose();
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Method connEtoM2
   */
  private void connEtoM2(ActionEvent e) {
    try {
      dispose();
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Method connPtoP1SetTarget.
   */
  private void connPtoP1SetTarget() {
    /* Set the target from the source */
    try {
      if (getCatatalogEntryVar() != null) {
        getCatNameTextField().setText(
            getCatatalogEntryVar().getName());
      }
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Return the AddButton property value.
   *
   * @return JButton
   */
  private JButton getAddButton() {
    if (ivjAddButton == null) {
      try {
        ivjAddButton = new JButton();
        ivjAddButton.setText(">>");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjAddButton;
  }

  /**
   * @return the lengths of the given arguments, or null if there are none
   */
  private int[] getArgLengths(int[] guiArgs) {
    // Returns one length per GUI id. A negative id is looked up in the input model with its sign
    // removed; a positive id is looked up in the response model. An id that cannot be resolved
    // counts as length 1.
    int[] argLengths = null;

    if ((guiArgs != null) && (guiArgs.length != 0)) {
      argLengths = new int[guiArgs.length];

      for (int i = 0; i < guiArgs.length; i++) {
        try {
          CatalogData catData = null;

          if (guiArgs[i] < 0) {
            catData = (InputData) getController().getInputModel().
                getDataAtGUI_ID(-(guiArgs[i]));
          } else {
            catData = (RespData) getController().getRespModel().
                getDataAtGUI_ID(guiArgs[i]);
          }
          argLengths[i] = catData.getLength();
        } catch (Exception exc) {
          argLengths[i] = 1;
        }
      }
    }
    return argLengths;
  }

  /**
   * @return the names of the given arguments, or null if there are none
   */
  private String[] getArgNames(int[] guiArgs) {
    // Same lookup as getArgLengths. An unresolved id yields a null name instead of aborting the
    // whole list.
    String[] argNames = null;

    if ((guiArgs != null) && (guiArgs.length != 0)) {
      argNames = new String[guiArgs.length];

      for (int i = 0; i < guiArgs.length; i++) {
        try {
          CatalogData catData = null;

          if (guiArgs[i] < 0) {
            catData = (InputData) getController().getInputModel().
                getDataAtGUI_ID(-(guiArgs[i]));
          } else {
            catData = (RespData) getController().getRespModel().
                getDataAtGUI_ID(guiArgs[i]);
          }
          argNames[i] = catData.getName();
        } catch (Exception exc) {
          argNames[i] = null;
        }
      }
    }
    return argNames;
  }

  /**
   * Return the AttachAuxDialogContentPane property value.
   *
   * @return JPanel
   */
  private JPanel getAttachAuxDialogContentPane() {
    if (ivjAttachAuxDialogContentPane == null) {
      try {
        ivjAttachAuxDialogContentPane = new JPanel();
        ivjAttachAuxDialogContentPane.setBorder(
            BorderFactory.createEmptyBorder(7, 7, 0, 7));
        ivjAttachAuxDialogContentPane.setLayout(
            getAttachAuxDialogContentPaneBorderLayout());
        ivjAttachAuxDialogContentPane.add(getButtonPanel(),
                                          BorderLayout.SOUTH);
        ivjAttachAuxDialogContentPane.add(getMainCenterPanel(),
                                          BorderLayout.CENTER);
        ivjAttachAuxDialogContentPane.add(getNamePanel(),
                                          BorderLayout.NORTH);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjAttachAuxDialogContentPane;
  }

  /**
   * Return the AttachAuxDialogContentPaneBorderLayout property value.
   *
   * @return BorderLayout
   */
  private BorderLayout getAttachAuxDialogContentPaneBorderLayout() {
    // This local variable shadows the field, so each call returns a new layout with a 10-pixel
    // vertical gap between the north, center and south areas.
    BorderLayout ivjAttachAuxDialogContentPaneBorderLayout = null;
    try {
      /* Create part */
      ivjAttachAuxDialogContentPaneBorderLayout
          = new BorderLayout();
      ivjAttachAuxDialogContentPaneBorderLayout.
          setVgap(10);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    return ivjAttachAuxDialogContentPaneBorderLayout;
  }

  /**
   * Return the AttachPanel property value.
   *
   * @return JPanel
   */
  private JPanel getAttachPanel() {
    if (ivjAttachPanel == null) {
      try {
        ivjAttachPanel = new JPanel();
        ivjAttachPanel.setLayout(new BorderLayout());
        ivjAttachPanel.add(getAttachScrollPane(),
                           BorderLayout.CENTER);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjAttachPanel;
  }

  /**
   * Return the AttachScrollPane property value.
   *
   * @return JScrollPane
   */
  private JScrollPane getAttachScrollPane() {
    if (ivjAttachScrollPane == null) {
      try {
        ivjAttachScrollPane = new JScrollPane();
        // The height is ten rows of the available table, so both scroll panes show the same number
        // of rows. This builds the available table as a side effect.
        ivjAttachScrollPane.setPreferredSize(
            new Dimension(300,
                          10 * getAvailableTable().getRowHeight()));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjAttachScrollPane;
  }

  /**
   * Return the AttachTable property value.
   *
   * @return VdocTable
   */
  private VdocTable getAttachTable() {
    try {
      // The table is built once and its kind is fixed by isLink at that moment. Only the link
      // table gets AttachLinkSelectionModel. Returns null if construction fails.
      if (attachTable == null) {
        if (isLink) {
          AttachLinkTableModel attachTableModel
              = new AttachLinkTableModel(
              null, getController());

          attachTable = new AttachLinkTable(attachTableModel);
          attachTable.setSelectionModel(
              new AttachLinkSelectionModel());
        } else {
          AttachSynthTableModel attachTableModel
              = new AttachSynthTableModel(
              null, getController());

          attachTable = new AttachSynthTable(attachTableModel);
        }
      }
    } catch (Exception exc) {
      handleException(exc);
      return null;
    }
    return attachTable;
  }

  /**
   * The cast holds because getAttachTable always installs a VdocTableModel subclass.
   */
  private VdocTableModel getAttachTableModel() {
    return (VdocTableModel) getAttachTable().getModel();
  }

  /**
   * Return the AuxCreateButton property value.
   *
   * @return JButton
   */
  private JButton getAuxCreateButton() {
    if (ivjAuxCreateButton == null) {
      try {
        ivjAuxCreateButton = new JButton();
        ivjAuxCreateButton.setText(
            InterUtil.getVdocString("Create..."));
        // Matches the button height to the read-only name field so the top row lines up.
        ivjAuxCreateButton.setPreferredSize(
            new Dimension(
                ivjAuxCreateButton.getPreferredSize().width,
                getCatNameTextField().getPreferredSize().height));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjAuxCreateButton;
  }

  /**
   * Return the AuxNameComboBox property value.
   *
   * @return JComboBox
   */
  private JComboBox getAuxNameComboBox() {
    if (ivjAuxNameComboBox == null) {
      try {

        ivjAuxNameComboBox = new JComboBox();
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjAuxNameComboBox;
  }

  /**
   * Return the AuxNameLabel property value.
   *
   * @return JLabel
   */
  private JLabel getAuxNameLabel() {
    if (ivjAuxNameLabel == null) {
      try {
        ivjAuxNameLabel = new JLabel();
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjAuxNameLabel;
  }

  /**
   * Return the AvailablePanel property value.
   *
   * @return JPanel
   */
  private JPanel getAvailablePanel() {
    if (ivjAvailablePanel == null) {
      try {
        ivjAvailablePanel = new JPanel();
        ivjAvailablePanel.setLayout(new BorderLayout());
        ivjAvailablePanel.add(getAvailableScrollPane(),
                              BorderLayout.CENTER);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjAvailablePanel;
  }

  /**
   * Return the AvailableScrollPane property value.
   *
   * @return JScrollPane
   */
  private JScrollPane getAvailableScrollPane() {
    if (ivjAvailableScrollPane == null) {
      try {
        ivjAvailableScrollPane = new JScrollPane();
        ivjAvailableScrollPane.setPreferredSize(
            new Dimension(150,
                          10 * getAvailableTable().getRowHeight()));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjAvailableScrollPane;
  }

  /**
   * Return the AvailableTable property value.
   *
   * @return JTable
   */
  private JTable getAvailableTable() {
    try {
      if (availableTable == null) {
        // The model reads the working catalog entry, which must already be set when this first
        // runs.
        AvailableTableModel availableTableModel
            = new AvailableTableModel(
            getCatatalogEntryVar(), getController());

        availableTable = new AvailableTable(availableTableModel);
      }
    } catch (Exception exc) {
      handleException(exc);
      return null;
    }
    return availableTable;
  }

  private AvailableTableModel getAvailableTableModel() {
    return (AvailableTableModel) getAvailableTable().getModel();
  }

  /**
   * Return the ButtonPanel property value.
   *
   * @return JPanel
   */
  private JPanel getButtonPanel() {
    if (ivjButtonPanel == null) {
      try {
        ivjButtonPanel = new JPanel();
        ivjButtonPanel.setLayout(
            new FlowLayout(FlowLayout.RIGHT));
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
   * @return JButton
   */
  private JButton getCancelButton() {
    if (ivjCancelButton == null) {
      try {

        ivjCancelButton = new JButton();
        ivjCancelButton.setText(
            InterUtil.getVdocString("Cancel"));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjCancelButton;
  }

  /**
   * Return the CatatalogEntryVar property value.
   *
   * @return CatalogData
   */
  private CatalogData getCatatalogEntryVar() {
    return ivjCatatalogEntryVar;
  }

  /**
   * Return the CatNameLabel property value.
   *
   * @return JLabel
   */
  private JLabel getCatNameLabel() {
    if (ivjCatNameLabel == null) {
      try {

        ivjCatNameLabel = new JLabel();
        ivjCatNameLabel.setText(
            InterUtil.getVdocString("DVar_Name"));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjCatNameLabel;
  }

  /**
   * Return the CatNameTextField property value.
   *
   * @return JTextField
   */
  private JTextField getCatNameTextField() {
    if (ivjCatNameTextField == null) {
      try {

        ivjCatNameTextField = new JTextField();
        // Read-only: it only shows the name of the variable being edited, which
        // setCatatalogEntryVar and postInit fill in.
        ivjCatNameTextField.setEditable(false);
        ivjCatNameTextField.setColumns(15);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjCatNameTextField;
  }

  private Controller getController() {
    return controller;
  }

  /**
   * Return the ControlPanel property value.
   *
   * @return JPanel
   */
  private JPanel getControlPanel() {
    if (ivjControlPanel == null) {
      try {
        ivjControlPanel = new JPanel();
        // getControlPanel() inside the BoxLayout call returns the panel already stored in the
        // field, so there is no recursion.
        ivjControlPanel.setLayout(
            getControlPanelBoxLayout());
        ivjControlPanel.add(new VerticalGlue());
        ivjControlPanel.add(getAddButton());
        VerticalStrut vstrut1 = new VerticalStrut();

        vstrut1.setPixels(5);
        ivjControlPanel.add(vstrut1);
        ivjControlPanel.add(getRemoveButton());
        ivjControlPanel.add(new VerticalGlue());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjControlPanel;
  }

  /**
   * Return the ControlPanelBoxLayout property value.
   *
   * @return BoxLayout
   */
  private BoxLayout getControlPanelBoxLayout() {
    BoxLayout ivjControlPanelBoxLayout = null;
    try {
      /* Create part */
      ivjControlPanelBoxLayout
          = new BoxLayout(getControlPanel(),
                          BoxLayout.Y_AXIS);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    return ivjControlPanelBoxLayout;
  }

  /**
   * Opens the dialog to create or edit the selected link or synthetic data
   * structure and refreshes the combo box afterwards.
   */
  private void getEditAuxDialog() {
    LinkData linkDataSel = null;
    SynthData synthDataSel = null;
    // The current table is saved first because the edit dialog is modal and the combo box is
    // rebuilt afterward. That rebuild runs with the listener detached, so no DESELECTED save would
    // happen.
    Object comboAuxNameComboBoxSelectedItem
        = getAuxNameComboBox().getSelectedItem();
    // Save table before opening the edit dialog
    if (!(comboAuxNameComboBoxSelectedItem instanceof String)) {
      // only save data to attach table is it is
      // not new
      saveAttachTable(comboAuxNameComboBoxSelectedItem);
    }
    if (isLink) {
      try {
        // A "<New Link>" String selection fails this cast, leaving linkDataSel null and opening
        // the dialog in create mode.
        linkDataSel = (LinkData) getAuxNameComboBox().
            getSelectedItem();
      } catch (Exception excDM) {
        /*
         * user may have selected
         * new link
         */
      }
      EditLink dialog = new EditLink(
          this, getController(), linkDataSel);

      dialog.setVisible(true);
      // In create mode the new entry is taken to be the model's last key. If the model is empty,
      // lastKey throws NoSuchElementException and key 0 is looked up instead.
      if (linkDataSel == null) {
        IntKey lastKey = new IntKey(0);

        try {
          lastKey = (IntKey) getController().
              getLinkModel().lastKey();
        } catch (NoSuchElementException exc) {
        }

        updateAuxNameComboBox((LinkData)
                              getController().getLinkModel().
                              getDataAtGUI_ID(lastKey.getKey()));
      } else {
        updateAuxNameComboBox((LinkData)
                              getController().getLinkModel().
                              getDataAtGUI_ID(linkDataSel.getGUI_ID()));
      }
    } else {
      try {
        synthDataSel = (SynthData)
                       getAuxNameComboBox().getSelectedItem();
      } catch (Exception exc) {
        // user may have selected new synth
      }

      EditSynth dialog = new EditSynth(
          this, getController(), synthDataSel);

      dialog.setVisible(true);
      if (synthDataSel == null) {
        IntKey lastKey = new IntKey(0);

        try {
          lastKey = (IntKey) getController().
              getSynthModel().lastKey();
        } catch (NoSuchElementException exc) {
        }

        updateAuxNameComboBox((SynthData)
                              getController().getSynthModel().
                              getDataAtGUI_ID(lastKey.getKey()));
      } else {
        updateAuxNameComboBox((SynthData)
                              getController().getSynthModel().
                              getDataAtGUI_ID(synthDataSel.getGUI_ID()));
      }
    }
  }

  /**
   * Asks the user for an array index from 1 to maxIndex.
   * If they want to specify the third element, enter 3.
   * If they want the fifth element, enter 5, etc.
   * Returns the zero based index, or -1 if the user cancelled.
   */
  private int getIndexValue(int maxIndex) {
    // Must convert to zero based array.
    int indexValue = 0;
    String newLenStr = "";
    boolean inputNeeded = true;

    while (inputNeeded) {
      newLenStr = (String) JOptionPane.showInputDialog(
          this,
          InterUtil.formatString(
              InterUtil.getVdocString(
                  "Enter_Array_Index_Value_Message"),
              String.valueOf(maxIndex)),
          InterUtil.getVdocString("Enter_array_index"),
          JOptionPane.QUESTION_MESSAGE);
      // Check for Cancel
      if (newLenStr == null) {
        return -1; // We are through.
      }
      try {
        indexValue = Integer.parseInt(newLenStr);
        // Make sure this is in correct range.
        if ((indexValue < 1) ||
            (indexValue > maxIndex)) {
          throw new Exception();
        }
        inputNeeded = false;
      } catch (Exception excGAL) {
        JOptionPane.showMessageDialog(
            this,
            InterUtil.formatString(
                InterUtil.getVdocString(
                    "Invalid_Array_Length_Message"),
                String.valueOf(maxIndex)),
            InterUtil.getVdocString("Error_Message"),
            JOptionPane.ERROR_MESSAGE);
      }
    }

    return indexValue - 1;
  }

  /**
   * Asks the user for the start index and the number of elements of an
   * array argument; returns null if no index was given.
   */
  private int[] getArraySpecification(int arrayLength) {
    // Opens with start index 0 and element count 1 as defaults. A negative index from the dialog
    // means the user cancelled.
    SpecifyArrayDialog argSpecifiyArrayDialog
        = new SpecifyArrayDialog(this, arrayLength,
                                 0, 1);

    argSpecifiyArrayDialog.setVisible(true);

    int indexValue = argSpecifiyArrayDialog.getArgIndex();
    int numSynthAug = argSpecifiyArrayDialog.getArgLength();
    int[] myArraySpec = null;

    if (indexValue < 0) {
      return null;
    } else {
      myArraySpec = new int[2];
      myArraySpec[0] = indexValue;
      myArraySpec[1] = numSynthAug;
    }

    return myArraySpec;
  }

  /**
   * Return LinKModel.
   */
  private LinkModel getLinkModel() {
    return getController().getLinkModel();
  }

  /**
   * Return the MainCenterPanel property value.
   *
   * @return JPanel
   */
  private JPanel getMainCenterPanel() {
    if (ivjMainCenterPanel == null) {
      try {
        ivjMainCenterPanel = new JPanel();
        // getMainCenterPanel() here returns the panel already assigned to the field, so the nested
        // call does not loop.
        ivjMainCenterPanel.setLayout(
            new BoxLayout(getMainCenterPanel(),
                          BoxLayout.X_AXIS));
        // Ten-pixel struts separate the available table, the Add/Remove buttons and the attach
        // table.
        HorizontalStrut hstrut1 = new HorizontalStrut();

        hstrut1.setPixels(10);
        ivjMainCenterPanel.add(hstrut1);
        ivjMainCenterPanel.add(getAvailablePanel());
        HorizontalStrut hstrut2 = new HorizontalStrut();

        hstrut2.setPixels(10);
        ivjMainCenterPanel.add(hstrut2);
        ivjMainCenterPanel.add(getControlPanel());
        HorizontalStrut hstrut3 = new HorizontalStrut();

        hstrut3.setPixels(10);
        ivjMainCenterPanel.add(hstrut3);
        ivjMainCenterPanel.add(getAttachPanel());
        HorizontalStrut hstrut4 = new HorizontalStrut();

        hstrut4.setPixels(10);
        ivjMainCenterPanel.add(hstrut4);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjMainCenterPanel;
  }

  /**
   * Return the NamePanel property value.
   *
   * @return JPanel
   */
  private JPanel getNamePanel() {
    if (ivjNamePanel == null) {
      try {
        ivjNamePanel = new JPanel();
        // As in getMainCenterPanel, the nested getNamePanel() returns the already-assigned field.
        ivjNamePanel.setLayout(
            new BoxLayout(getNamePanel(),
                          BoxLayout.X_AXIS));
        HorizontalStrut hstrut5 = new HorizontalStrut();

        hstrut5.setPixels(20);
        ivjNamePanel.add(hstrut5);
        ivjNamePanel.add(getCatNameLabel());
        HorizontalStrut hstrut6 = new HorizontalStrut();

        hstrut6.setPixels(10);
        ivjNamePanel.add(hstrut6);
        ivjNamePanel.add(getCatNameTextField());
        HorizontalStrut hstrut7 = new HorizontalStrut();

        hstrut7.setPixels(30);
        ivjNamePanel.add(hstrut7);
        ivjNamePanel.add(getAuxNameLabel());
        HorizontalStrut hstrut8 = new HorizontalStrut();

        hstrut8.setPixels(10);
        ivjNamePanel.add(hstrut8);
        ivjNamePanel.add(getAuxNameComboBox());
        HorizontalStrut hstrut9 = new HorizontalStrut();

        hstrut9.setPixels(10);
        ivjNamePanel.add(hstrut9);
        ivjNamePanel.add(getAuxCreateButton());
        HorizontalStrut hstrut10 = new HorizontalStrut();

        hstrut10.setPixels(20);
        ivjNamePanel.add(hstrut10);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjNamePanel;
  }

  /**
   * Return the OKButton property value.
   *
   * @return JButton
   */
  private JButton getOKButton() {
    if (ivjOKButton == null) {
      try {

        ivjOKButton = new JButton();
        ivjOKButton.setText(InterUtil.getVdocString("OK"));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjOKButton;
  }

  private CatalogData getOrigCatData() {
    return origCatData;
  }

  /**
   * Return the RemoveButton property value.
   *
   * @return JButton
   */
  private JButton getRemoveButton() {
    if (ivjRemoveButton == null) {
      try {
        ivjRemoveButton = new JButton();
        ivjRemoveButton.setText("<<");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjRemoveButton;
  }

  /**
   * Return the SynthModel property value.
   */
  private SynthModel getSynthModel() {
    return getController().getSynthModel();
  }

  /**
   * Passes the exception on to ProcessException.
   *
   * @param exception Throwable
   */
  private void handleException(Throwable exception) {
    // The exception is passed to a new ProcessException; the object is not kept.
    new ProcessException(exception);
  }

  /**
   * initConnections
   * connections
   */
  private void initConnections()
      throws java.lang.Exception
  {
    getRemoveButton().addActionListener(ivjEventHandler);
    getAddButton().addActionListener(ivjEventHandler);
    getAuxNameComboBox().addItemListener(ivjEventHandler);
    getAuxCreateButton().addActionListener(ivjEventHandler);
    getCancelButton().addActionListener(ivjEventHandler);
    getOKButton().addActionListener(ivjEventHandler);
    // Fills the name field from the working entry once the listeners are in place.
    connPtoP1SetTarget();
  }

  /**
   * Initialize the class.
   */
  private void initialize() {
    try {
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      setSize(542, 319);
      // Modal, so a caller's setVisible(true) blocks until OK or Cancel disposes the dialog.
      setModal(true);
      setContentPane(getAttachAuxDialogContentPane());
      initConnections();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * When OK button is pressed, the attach table is saved and its settings
   * are copied into the original catalog entry.
  */
  private void oKButtonActionPerformed(ActionEvent ae) {
    // The visible combo item's table has not been saved by any item event yet, so it is saved here
    // before copying.
    Object comboAuxNameComboBoxSelectedItem
        = getAuxNameComboBox().getSelectedItem();

    // Save table before closing
    if (!(comboAuxNameComboBoxSelectedItem instanceof String)) {
      // only save data to attach table is it is
      // not new
      saveAttachTable(comboAuxNameComboBoxSelectedItem);
    }

    // Update original catalog entry data with changed data
    getOrigCatData().setType(
        getCatatalogEntryVar().getType());
    // Only these fields move back to the original entry. Synthetic lengths are copied only in
    // synthetic mode.
    getOrigCatData().setAuxGUI_ID(
        getCatatalogEntryVar().getAuxGUI_ID());
    getOrigCatData().setGUIArgs(
        getCatatalogEntryVar().getGUIArgs());
    getOrigCatData().setIndices(
        getCatatalogEntryVar().getIndices());
    if (!isLink) {
      getOrigCatData().setSynthLengths(
          getCatatalogEntryVar().getSynthLengths());
    }
    getOrigCatData().setArgString(
        getCatatalogEntryVar().getArgString());

    // Clearing the working entry skips the name field refresh, because connPtoP1SetTarget ignores
    // a null entry.
    setCatatalogEntryVar(null); // Clear out
  }

  /**
   * Method to do the rest of the initialization after the dialog gets
   * initialized.
   *
   * @param catalogData CatalogData
   */
  private void postInit(CatalogData catalogData) {
    // Set button size so that it will stay the same size, regardless of
    // its text ( "Create..." vs. "Edit..." )
    Font font = getAuxCreateButton().getFont();
    // The Create/Edit button is fixed at the width of the "Create..." text plus twice its left
    // inset, so changing its label does not shift the layout.
    FontMetrics metrics
        = getAuxCreateButton().getFontMetrics(font);
    String createEditButtonStr
        = InterUtil.getVdocString("Create...");
    int width = metrics.stringWidth(createEditButtonStr)
        + (2 * getAuxCreateButton().getInsets().left);
    int height
        = getAuxCreateButton().getPreferredSize().height;

    Dimension size = new Dimension(width, height);

    getAuxCreateButton().setMinimumSize(size);
    getAuxCreateButton().setMaximumSize(size);
    getAuxCreateButton().setPreferredSize(size);

    getAvailableScrollPane().setViewportView(getAvailableTable());
    getAttachScrollPane().setViewportView(getAttachTable());

    // Initial selections
    getAvailableTable().getSelectionModel()
        .setSelectionInterval(0, 0);
    if (isLink) {
      getAttachTable().getSelectionModel()
          .setSelectionInterval(1, 1);
    } else {
      getAttachTable().getSelectionModel()
          .setSelectionInterval(0, 0);
    }

    if (isLink) {
      this.setTitle(
          InterUtil.getVdocString("Attach_Link_Relationship"));
      getAuxNameLabel().setText(
          InterUtil.getVdocString("Link") + ':');
      // Selects the entry's current link or synthetic structure. A null selection falls back to
      // index 0, the "<New ...>" placeholder.
      updateAuxNameComboBox((LinkData)
                            getLinkModel().getDataAtGUI_ID(
                                catalogData.getLinkGUI_ID()));
    } else {
      this.setTitle(
          InterUtil.getVdocString(
              "Attach_Synthetic_Relationship"));
      getAuxNameLabel().setText(
          InterUtil.getVdocString("Synthetic") + ':');
      updateAuxNameComboBox((SynthData)
                            getSynthModel().getDataAtGUI_ID(
                                catalogData.getSynthGUI_ID()));
    }
    if (catalogData instanceof InputData) {
      getCatNameLabel().setText(
          InterUtil.getVdocString("Input") + ':');
      getCatNameTextField().setText(catalogData.getName());
    } else {
      if (catalogData instanceof RespData) {
        getCatNameLabel().setText(
            InterUtil.getVdocString("Response") + ':');
        getCatNameTextField().setText(catalogData.getName());
      } else {
        throw new VdocRuntimeException(
            InterUtil.formatString(
                InterUtil.getVdocString(
                    "Invalid_option"),
                catalogData.toString()));
      }
    }
    // pack() runs after all texts are set so sizes fit the localized strings, and centering uses
    // the packed size.
    pack();
    WindowUtil.centerWindow(getController().getVdocGUI(), this);
    getRootPane().setDefaultButton(getOKButton());
  }

  /**
   * Method removeArguments.
   * When this button is pressed, selected arguments in the attach table will
   * be removed.
   * (if selected)
   */
  private void removeArguments() {
    // A row is cleared by writing zeros and a null name. For links the model row is again one
    // below the view row.
    int[] attachRows = getAttachTable().getSelectedRows();

    for (int i = 0; i < attachRows.length; i++) {
      if (isLink) {
        ((AttachLinkTableModel) getAttachTableModel()).
            setValueAt(
                0, 0, 0, 0, null, attachRows[i] - 1);
      } else {
        ((AttachSynthTableModel) getAttachTableModel()).
            setValueAt(
                0, 0, 0, 0, null, attachRows[i]);
      }
    }
    if (attachRows != null && attachRows.length > 0) {
      int selStart = 0;
      int selEnd = 0;
      // Moves the selection to the row after the last removed one, wrapping to row 1 for links or
      // row 0 for synthetic structures.
      if (attachRows[attachRows.length - 1]
          < getAttachTable().getRowCount() - 1) {
        selStart = attachRows[attachRows.length - 1] + 1;
        selEnd = attachRows[attachRows.length - 1] + 1;
      } else {
        if (isLink) {
          selStart = 1;
          selEnd = 1;
        } else {
          selStart = 0;
          selEnd = 0;
        }
      }
      getAttachTable().getSelectionModel().
          setSelectionInterval(selStart, selEnd);
    }
  }

  /**
   * Stores the attach table settings for the given link or synthetic data
   * structure in the working catalog entry.
   *
   * @param saveData LinkData or SynthData
   */
  private void saveAttachTable(Object saveData) {
    // Type 1 marks a link attachment and type 2 a synthetic one, for inputs and responses alike.
    // Failures are only logged, so OK still copies and closes.
    CatalogData newCatalogData = null;
    LinkData selLinkData = null;
    SynthData selSynthData = null;

    try {
      newCatalogData = getCatatalogEntryVar();
      if (isLink) {
        selLinkData = (LinkData) saveData;
        if (newCatalogData instanceof InputData) {
          newCatalogData.setType(1);
        } else if (newCatalogData instanceof RespData) {
          newCatalogData.setType(1);
        }
        newCatalogData.setAuxGUI_ID(
            selLinkData.getGUI_ID());
        ((AttachLinkTableModel) getAttachTableModel()).
            updateCatData(newCatalogData);
      } else {
        selSynthData = (SynthData) saveData;
        if (newCatalogData instanceof InputData) {
          newCatalogData.setType(2);
        } else if (newCatalogData instanceof RespData) {
          newCatalogData.setType(2);
        }
        newCatalogData.setAuxGUI_ID(
            selSynthData.getGUI_ID());
        ((AttachSynthTableModel) getAttachTableModel()).
            updateCatData(newCatalogData);
      }
    } catch (Exception exc) {
      trc.err("(AttachAux)  Save attach table failed");
      trc.dbg(2, exc);
    }
  }

  /**
   * Set the CatatalogEntryVar to a new value.
   */
  private void setCatatalogEntryVar(CatalogData catatalogEntry) {
    // A repeated assignment of the same reference is ignored. Any new value also refreshes the
    // name field.
    if (ivjCatatalogEntryVar != catatalogEntry) {
      try {
        ivjCatatalogEntryVar = catatalogEntry;
        connPtoP1SetTarget();
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
  }

  /**
   * @param newController
   */
  private void setController(Controller newController) {
    this.controller = newController;
  }

  /**
   * @param newOrigCatData
   */
  private void setOrigCatData(CatalogData newOrigCatData) {
    origCatData = newOrigCatData;
  }

  /**
   * When a combo menu item is selected or modified, the attach table is
   * refilled for the selected item or cleared for a new one.
   */
  private void updateAttachTable() {
    // A "<New Link>" String selection fails the cast and clears the table. Otherwise the table is
    // filled from the working entry's saved link arguments, indices, lengths and names.
    if (isLink) {
      LinkData linkData = null;
      try {
        linkData = (LinkData) getAuxNameComboBox().
            getSelectedItem();
      } catch (Exception excUAT) {
        linkData = null; // New link was selected
      }
      if (linkData == null) {
        ((AttachLinkTableModel) getAttachTable().getModel()).
            clearTable();
      } else {
        ((AttachLinkTableModel) getAttachTable().getModel()).
            setLinkData(
                linkData,
                getCatatalogEntryVar().getLinkGUIArgs(),
                getArgLengths(
                    getCatatalogEntryVar().getLinkGUIArgs()),
                getCatatalogEntryVar().getLinkIndices(),
                getArgNames(
                    getCatatalogEntryVar().getLinkGUIArgs()));
      }
      getAttachTable().getSelectionModel().
          setSelectionInterval(1, 1);
      // Both the row and the column selection are reset so the first argument cell of the new
      // content is selected.
      getAttachTable().getColumnModel().getSelectionModel().
          setSelectionInterval(1, 1);
    } else {
      // Synthetic mode also restores the per-argument synthetic lengths saved by saveAttachTable.
      SynthData synthData = null;
      try {
        synthData = (SynthData) getAuxNameComboBox().
            getSelectedItem();
      } catch (Exception excUAT) {
        synthData = null; // New synth was selected
      }
      if (synthData == null) {
        ((AttachSynthTableModel) getAttachTable().getModel()).
            clearTable();
      } else {
        ((AttachSynthTableModel) getAttachTable().getModel()).
            setSynthData(synthData,
                         getCatatalogEntryVar().getSynthGUIArgs(),
                         getArgLengths(
                             getCatatalogEntryVar().getSynthGUIArgs()),
                         getCatatalogEntryVar().getSynthIndices(),
                         getCatatalogEntryVar().getSynthLengths(),
                         getArgNames(
                             getCatatalogEntryVar().getSynthGUIArgs()));
      }
      getAttachTable().getSelectionModel().
          setSelectionInterval(0, 0);
      getAttachTable().getColumnModel().getSelectionModel().
          setSelectionInterval(1, 1);
    }
  }

  /**
   * Currently unused.
   */
  private void updateAuxCreateButtion(Object data) {
    if (data instanceof LinkData
        || data instanceof SynthData) {
      getAuxCreateButton().setText(
          InterUtil.getVdocString("Edit..."));
    } else {
      getAuxCreateButton().setText(
          InterUtil.getVdocString("Create..."));
    }
  }

  /**
   * Sets the Create/Edit button text according to the selected combo menu
   * item.
   */
  private void updateAuxCreateButton() {
    Object data
        = getAuxNameComboBox().getSelectedItem();

    if (data instanceof LinkData
        || data instanceof SynthData) {
      getAuxCreateButton().setText(
          InterUtil.getVdocString("Edit..."));
    } else {
      getAuxCreateButton().setText(
          InterUtil.getVdocString("Create..."));
    }
  }

  /**
   * Updates the AuxNameComboBox to appear with the current link dictionary list
   * of values
   */
  private void updateAuxNameComboBox(LinkData selLinkData) {
    // Listener is removed while the items are rebuilt
    getAuxNameComboBox().removeItemListener(this.ivjEventHandler);
    try {
      getAuxNameComboBox().removeAllItems();
    } catch (IndexOutOfBoundsException excUAC) {
      /* If none, ignore the error */
    }

    // Add in "New Link"
    getAuxNameComboBox().addItem('<'
                                   + InterUtil.getVdocString("New_Link")
                                   + '>');
    // Add entries from link model

    LinkData[] linkData = getLinkModel().getAllData();

    for (int i = 0; i < linkData.length; i++) {
      getAuxNameComboBox().addItem(linkData[i]);
    }
    try {
      if (selLinkData != null) {
        getAuxNameComboBox().
            setSelectedItem(selLinkData);
      } else {
        getAuxNameComboBox().setSelectedIndex(0);
      }
    } catch (Exception excUAC) {
    }

    if (getAuxNameComboBox().getItemCount() > 0) {
      getAuxNameComboBox().setEnabled(true);
      getAddButton().setEnabled(true);
      getRemoveButton().setEnabled(true);
    } else {
      getAuxNameComboBox().setEnabled(false);
      getAddButton().setEnabled(false);
      getRemoveButton().setEnabled(false);
    }
    // Keep the combo box at the height of the name text field
    getAuxNameComboBox().setPreferredSize(
        new Dimension(
            getAuxNameComboBox().getPreferredSize().width,
            getCatNameTextField().getPreferredSize().height));
    // The listener is reattached only after the selection is settled.
    getAuxNameComboBox().addItemListener(this.ivjEventHandler);

    updateAuxCreateButton();

    updateAttachTable();
  }

  /**
   * Method updateAuxNameComboBox.
   * Updates the AuxNameComboBox to appear with the current synthetic data
   * structure list of values
   */
  private void updateAuxNameComboBox(SynthData selSynthData) {
    // Listener is removed while the items are rebuilt
    getAuxNameComboBox().removeItemListener(this.ivjEventHandler);
    try {
      getAuxNameComboBox().removeAllItems();
    } catch (IndexOutOfBoundsException excUAC) {
      /* If none, ignore the error */
    }
    // Add in "New Synth"
    getAuxNameComboBox().addItem('<'
                                   + InterUtil.getVdocString("New_Synth")
                                   + '>');
    // Add entries from synthetic model
    SynthData[] synthData = getSynthModel().getAllSynthData();

    for (int i = 0; i < synthData.length; i++) {
      getAuxNameComboBox().addItem(synthData[i]);
    }
    try {
      if (selSynthData != null) {
        getAuxNameComboBox().
            setSelectedItem(selSynthData);
      } else {
        getAuxNameComboBox().setSelectedIndex(0);
      }
    } catch (Exception excUAC) {
    }

    if (getAuxNameComboBox().getItemCount() > 0) {
      getAuxNameComboBox().setEnabled(true);
      getAddButton().setEnabled(true);
      getRemoveButton().setEnabled(true);
    } else {
      getAuxNameComboBox().setEnabled(false);
      getAddButton().setEnabled(false);
      getRemoveButton().setEnabled(false);
    }
    // Keep the combo box at the height of the name text field
    getAuxNameComboBox().setPreferredSize(
        new Dimension(
            getAuxNameComboBox().getPreferredSize().width,
            getCatNameTextField().getPreferredSize().height));
    getAuxNameComboBox().addItemListener(this.ivjEventHandler);

    updateAuxCreateButton();

    updateAttachTable();
  }

  /**
   * @return the Help button
   */
  private JButton getHelpButton() {
    if (helpButton == null) {
      try {
        helpButton = new JButton();
        helpButton.setText(
            InterUtil.getVdocString("Help"));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return helpButton;
  }
}
