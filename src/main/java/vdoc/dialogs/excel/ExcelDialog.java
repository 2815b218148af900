/*
 * Builds the dialog for the Excel interface file in layers. The constructor loads an existing file
 * into the ExcelModel before any widget exists, so the lazily built text field, check boxes and
 * the two ExcelTableModel tables all start from the loaded values. The tables read and write the
 * model's DVAR and RESP rows directly as cells are edited. The workbook name and the two check
 * boxes are copied into the model only in writeFile. Save opens a file chooser; writeFile then
 * commits any open cell editor, copies the top fields, saves the model and records the file and
 * its directory, and the dialog is disposed.
 */
package vdoc.dialogs.excel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.gui.DialogConstants;
import vdoc.gui.Defs;
import vdoc.project.ExcelData;
import vdoc.project.ExcelModel;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.util.WindowUtil;

/**
 * Modal dialog that edits the workbook settings and the sheet, row and column of every DVAR and
 * RESP of an ExcelModel, and writes the VisualDOC-Excel interface (.vxl) file the model describes.
 * A file name that exists when the dialog opens is loaded into the model first and is offered
 * again when saving. getFile() and getCurrentDir() stay null unless a file was written.
 */
public class ExcelDialog
    extends JDialog
    implements DialogConstants {
  /**
   * Shared debug logger; writeFile checks it for null before tracing, so the dialog works without
   * one.
   */
  private TraceLogger trc = TraceLogger.trc;

  private JPanel ivjExcelDialogContentPane = null;
  private JPanel ivjWorkBookPanel = null;
  private JLabel ivjWorkBookLabel = null;
  private JTextField ivjWorkBookTextField = null;
  private JCheckBox ivjSaveWorkBookCheckBox = null;
  private JCheckBox ivjKeepExcelOpenCheckBox = null;
  private JTabbedPane ivjExcelTabbedPane = null;
  private JTable ivjDVarTable = null;
  private JTable ivjRespTable = null;
  private JPanel ivjButtonPanel = null;
  private JButton ivjSaveButton = null;
  private JButton ivjCancelButton = null;
  /**
   * Created when the fields are set up, so it exists before initialize() registers it on the two
   * buttons.
   */
  private IvjEventHandler ivjEventHandler = new IvjEventHandler();

  private ExcelModel excelModel = null;
  /**
   * Name passed in by the caller. It is used for loading and to preselect the file in the save
   * chooser, and a save never changes it.
   */
  private String fileName = null;
  private String startDir = null;
  /**
   * Set only at the end of a writeFile that returns normally, so it stays null after Cancel, after
   * closing the window, or after a failed write.
   */
  private File file = null;
  private String currentDir = null;

  /**
   * @param owner     the frame the dialog belongs to
   * @param model     the DVAR and RESP names with their default locations
   * @param dir       directory the file chooser starts in
   * @param fileName  interface file to load and offer for saving, or null
   */
  public ExcelDialog(Frame owner, ExcelModel model, String dir, String fileName) {
    super(owner);
    try {
      excelModel = model;
      startDir = dir;
      this.fileName = fileName;
      // Loading comes before initialize() because the text field and check-box getters read the
      // model once, when they are first built. A name that is null or not an existing regular file
      // leaves the model's own values in place.
      if (fileName != null && new File(fileName).isFile()) {
        excelModel.load(fileName);
      }
      initialize();
      pack();
      WindowUtil.centerWindow(owner, this);
    }
    catch (Throwable ivjExc) {
      // Any failure while loading or building goes to ProcessException and is not rethrown, so the
      // caller still gets a dialog, possibly only partly built.
      handleException(ivjExc);
    }
  }

  /**
   * The interface file written, or null when the dialog was cancelled.
   */
  public File getFile() {
    return file;
  }

  /**
   * The directory of the interface file written, or null when the dialog was cancelled.
   */
  public String getCurrentDir() {
    return currentDir;
  }

  /**
   * Save handler; if the chooser or writeFile throws, the error is handled here and the dialog
   * stays open.
   */
  private void connEtoC1(ActionEvent arg1) {
    try {
      saveButtonActionPerformed(arg1);
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Cancel handler: disposes without writing, so getFile() stays null. Edits already made in the
   * tables remain in the model, because the table models write straight into it.
   */
  private void connEtoM1(ActionEvent arg1) {
    try {
      dispose();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  private JPanel getExcelDialogContentPane() {
    if (ivjExcelDialogContentPane == null) {
      try {
        ivjExcelDialogContentPane = new JPanel();
        // BorderLayout gives the workbook panel and the buttons their preferred heights and lets
        // the tabbed tables take any extra space when the dialog grows.
        ivjExcelDialogContentPane.setLayout(new BorderLayout(0, ROW_V_SPACE));
        ivjExcelDialogContentPane.setBorder(BorderFactory.createEmptyBorder(BND_TOP_SPACE,
            BND_LEFT_SPACE, BND_BOTTOM_SPACE, BND_RIGHT_SPACE));
        ivjExcelDialogContentPane.add(getWorkBookPanel(), "North");
        ivjExcelDialogContentPane.add(getExcelTabbedPane(), "Center");
        ivjExcelDialogContentPane.add(getButtonPanel(), "South");
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjExcelDialogContentPane;
  }

  private JPanel getWorkBookPanel() {
    if (ivjWorkBookPanel == null) {
      try {
        ivjWorkBookPanel = new JPanel();
        // Three equal rows: the label with the file name, then the two options.
        ivjWorkBookPanel.setLayout(new GridLayout(3, 1, 0, ROW_V_SPACE));
        JPanel filePanel = new JPanel(new BorderLayout(COL_H_SPACE, 0));
        filePanel.add(getWorkBookLabel(), "West");
        filePanel.add(getWorkBookTextField(), "Center");
        ivjWorkBookPanel.add(filePanel);
        ivjWorkBookPanel.add(getSaveWorkBookCheckBox());
        ivjWorkBookPanel.add(getKeepExcelOpenCheckBox());
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjWorkBookPanel;
  }

  private JLabel getWorkBookLabel() {
    if (ivjWorkBookLabel == null) {
      try {
        ivjWorkBookLabel = new JLabel(InterUtil.getVdocString("Excel_Workbook_File"));
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjWorkBookLabel;
  }

  JTextField getWorkBookTextField() {
    if (ivjWorkBookTextField == null) {
      try {
        // The initial text is the model's workbook name at the moment the field is first built,
        // which after a load is the loaded name.
        ivjWorkBookTextField = new JTextField(excelModel.getExcelFileName(), TEXTFIELD_TEXT_WIDTH);
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjWorkBookTextField;
  }

  private JCheckBox getSaveWorkBookCheckBox() {
    if (ivjSaveWorkBookCheckBox == null) {
      try {
        ivjSaveWorkBookCheckBox = new JCheckBox(InterUtil.getVdocString("Save_Workbook_When_Done"),
                                                excelModel.isSaveWorkBook());
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjSaveWorkBookCheckBox;
  }

  private JCheckBox getKeepExcelOpenCheckBox() {
    if (ivjKeepExcelOpenCheckBox == null) {
      try {
        ivjKeepExcelOpenCheckBox = new JCheckBox(InterUtil.getVdocString("Keep_Excel_Open_When_Done"),
                                                 excelModel.isKeepExcelOpen());
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjKeepExcelOpenCheckBox;
  }

  private JTabbedPane getExcelTabbedPane() {
    if (ivjExcelTabbedPane == null) {
      try {
        ivjExcelTabbedPane = new JTabbedPane();
        // Tab 0 holds the DVAR table and tab 1 the RESP table; each table sits in a scroll pane so
        // its header shows and long lists scroll.
        ivjExcelTabbedPane.insertTab(InterUtil.getVdocString("Design_Variables"),
                                     null,
                                     new JScrollPane(getDVarTable()),
                                     null,
                                     0);
        ivjExcelTabbedPane.insertTab(InterUtil.getVdocString("Responses"),
                                     null,
                                     new JScrollPane(getRespTable()),
                                     null,
                                     1);
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjExcelTabbedPane;
  }

  JTable getDVarTable() {
    if (ivjDVarTable == null) {
      try {
        // true selects the DVAR rows in ExcelTableModel; the RESP table below passes false.
        ivjDVarTable = new JTable(new ExcelTableModel(true));
        // 400 by 200 pixels is the viewport size that pack() uses for each table area.
        ivjDVarTable.setPreferredScrollableViewportSize(new java.awt.Dimension(400, 200));
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjDVarTable;
  }

  JTable getRespTable() {
    if (ivjRespTable == null) {
      try {
        ivjRespTable = new JTable(new ExcelTableModel(false));
        ivjRespTable.setPreferredScrollableViewportSize(new java.awt.Dimension(400, 200));
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjRespTable;
  }

  private JPanel getButtonPanel() {
    if (ivjButtonPanel == null) {
      try {
        ivjButtonPanel = new JPanel();
        ivjButtonPanel.setLayout(new FlowLayout(BUTTON_ALIGN)); //alignment=right
        ivjButtonPanel.add(getSaveButton());
        ivjButtonPanel.add(getCancelButton());
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjButtonPanel;
  }

  private JButton getSaveButton() {
    if (ivjSaveButton == null) {
      try {
        ivjSaveButton = new JButton(InterUtil.getVdocString("Save..."));
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjSaveButton;
  }

  private JButton getCancelButton() {
    if (ivjCancelButton == null) {
      try {
        ivjCancelButton = new JButton(InterUtil.getVdocString("Cancel"));
      }
      catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjCancelButton;
  }

  private void handleException(Throwable exception) {
    // Constructing a ProcessException is the only handling; the error is not rethrown, so callers
    // carry on after it.
    new ProcessException(exception);
  }

  private void initConnections() throws Exception {
    getSaveButton().addActionListener(ivjEventHandler);
    getCancelButton().addActionListener(ivjEventHandler);
  }

  private void initialize() {
    try {
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      // Modal, so setVisible(true) blocks the caller until the dialog is disposed; afterwards
      // getFile() tells whether a file was written.
      setModal(true);
      setTitle(InterUtil.getVdocString("Create_VisualDOC-Excel_interface"));
      setContentPane(getExcelDialogContentPane());
      // Listeners are added after the content pane is set, which has already created both buttons
      // through their getters.
      initConnections();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Asks for the interface file, starting in the given directory with the given file name, and
   * writes it; the dialog stays open when the user cancels the file chooser.
   */
  private void saveButtonActionPerformed(ActionEvent event) {
    VdocFileDialogBox fd = new VdocFileDialogBox(JFileChooser.SAVE_DIALOG,
                                                 InterUtil.getVdocString("Save_File_As..."),
                                                 startDir == null ? null : new File(startDir));
    VdocFileFilter vxlFilter = new VdocFileFilter(Defs.VDOC_EXCL_EXT,
        InterUtil.getVdocString("VisualDOC-Excel_Interface_Files"));
    // Removing the accept-all filter leaves the .vxl filter as the only choice in the chooser.
    fd.removeChoosableFileFilter(fd.getAcceptAllFileFilter());
    fd.setFileFilter(vxlFilter);
    // Preselects the file that was passed in, so saving again defaults to that same file.
    if (fileName != null) {
      fd.setSelectedFile(new File(fileName));
    }

    int returnValue = fd.showDialog(this, InterUtil.getVdocString("Save"));
    File selFile = fd.getSelectedFile();
    // Cancelling or closing the chooser, or leaving no selection, returns without writing and
    // leaves the dialog open for more edits.
    if ((returnValue != JFileChooser.APPROVE_OPTION) || (selFile == null)) {
      return;
    }

    // dispose() runs only if writeFile returns normally; an exception skips it and is handled by
    // connEtoC1.
    writeFile(selFile);
    dispose();
  }

  /**
   * Commits the edits to the model and writes the model to the given file.
   */
  void writeFile(File vxlFile) {
    // A cell that is still being edited has not yet reached setValueAt. Stopping its editor
    // commits the value into the model so the save includes it; without this step the last typed
    // value would be lost.
    if (getDVarTable().isEditing()) {
      getDVarTable().getCellEditor().stopCellEditing();
    }
    if (getRespTable().isEditing()) {
      getRespTable().getCellEditor().stopCellEditing();
    }
    // Trimmed, so a name typed as "  book.xls " is stored as "book.xls".
    excelModel.setExcelFileName(getWorkBookTextField().getText().trim());
    excelModel.setSaveWorkBook(getSaveWorkBookCheckBox().isSelected());
    excelModel.setKeepExcelOpen(getKeepExcelOpenCheckBox().isSelected());

    // The chosen path is used exactly as given; no extension is added here.
    excelModel.save(vxlFile.getPath());
    if (trc != null) {
      trc.dbg(2, "(ExcelDialog)  Wrote the Excel interface file " + vxlFile.getPath());
    }

    // Recorded only after save returns, so a failed save leaves file and currentDir unchanged.
    file = vxlFile;
    // getAbsoluteFile makes sure a relative selection still yields a parent directory.
    currentDir = vxlFile.getAbsoluteFile().getParent();
  }

  class IvjEventHandler
      implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent e) {
      // Sources are compared by identity. The lazy getters return the same button after the first
      // call, so this matches the buttons that carry the listener.
      if (e.getSource() == ExcelDialog.this.getSaveButton()) {
        ExcelDialog.this.connEtoC1(e);
      }
      if (e.getSource() == ExcelDialog.this.getCancelButton()) {
        ExcelDialog.this.connEtoM1(e);
      }
    }
  }

  /**
   * One row per DVAR or RESP of the model: the name, then its sheet, row and column, which can be
   * edited. A sheet or row that is not a positive number, or a column that is not made of letters,
   * is not taken.
   */
  class ExcelTableModel
      extends AbstractTableModel {
    /**
     * Fixed at construction; every method below switches between the model's DVAR and RESP lists
     * on it.
     */
    private boolean isDVar;

    ExcelTableModel(boolean dvar) {
      isDVar = dvar;
    }

    private ExcelData getDataAtRow(int row) {
      return isDVar ? excelModel.getDVarAtRow(row) : excelModel.getRespAtRow(row);
    }

    public int getRowCount() {
      // The row count is read from the model on each call, so the table follows the model's list
      // sizes.
      return isDVar ? excelModel.getDVarSize() : excelModel.getRespSize();
    }

    public int getColumnCount() {
      return 4;
    }

    public String getColumnName(int col) {
      switch (col) {
        case 0:
          return InterUtil.getVdocString("Name");
        case 1:
          return InterUtil.getVdocString("Sheet");
        case 2:
          return InterUtil.getVdocString("Row");
        default:
          return InterUtil.getVdocString("Column");
      }
    }

    public boolean isCellEditable(int row, int col) {
      // Column 0, the name, is read-only; sheet, row and column can be edited.
      return col > 0;
    }

    public Object getValueAt(int row, int col) {
      ExcelData data = getDataAtRow(row);
      switch (col) {
        case 0:
          return data.getName();
        case 1:
          // Numbers are shown as strings, so the table edits them as text and setValueAt parses
          // them back.
          return String.valueOf(data.getSheetNum());
        case 2:
          return String.valueOf(data.getRowNum());
        default:
          return data.getColID();
      }
    }

    public void setValueAt(Object value, int row, int col) {
      ExcelData data = getDataAtRow(row);
      // trim lets " 3 " be taken as 3.
      String text = String.valueOf(value).trim();
      try {
        switch (col) {
          case 1:
            // Example: "0" or "-2" is ignored, "3" sets sheet 3, and "abc" throws
            // NumberFormatException, which is caught below.
            if (Integer.parseInt(text) > 0) {
              data.setSheetNum(Integer.parseInt(text));
            }
            break;
          case 2:
            if (Integer.parseInt(text) > 0) {
              data.setRowNum(Integer.parseInt(text));
            }
            break;
          case 3:
            // Only ASCII letters pass: "ab" is stored as "AB", while "A1" or an empty entry is
            // ignored.
            if (text.matches("[A-Za-z]+")) {
              data.setColID(text.toUpperCase());
            }
            break;
        }
      }
      catch (NumberFormatException e) {
        // not a number: the old value stays
      }
      // Fired in every case, rejected input included, so the cell repaints from the model and
      // shows the value that was kept.
      fireTableCellUpdated(row, col);
    }
  }
}
