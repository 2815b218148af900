/*
 * Implements a modal Swing dialog for editing an interface box's settings: one file name plus two
 * tables, one of input rows and one of response rows. Each constructor stores the controller and
 * the box, builds an InterfaceModel from the box's model, creates the widgets in initComponents,
 * then fills them from that model in postInit according to its type code 1, 2 or 3. Table edits
 * and file-name changes go into dataModel, and OK alone hands dataModel back to the box through
 * setDataModel. The Create New button turns the current rows into Excel column names and opens an
 * Excel dialog. A Transfer popup item on the input table inserts rows chosen in a lazily built
 * list dialog.
 */
package vdoc.vscript.dialogs;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.project.ExcelModel;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.vscript.Controller;
import vdoc.vscript.graphics.InterfaceBox;
import vdoc.vscript.scriptactions.DataAction;
import vdoc.vscript.scriptactions.InterfaceTransferAction;
import vdoc.vscript.scriptactions.VScriptExtractAction;
import vdoc.vscript.tables.InputInterfaceTableModel;
import vdoc.vscript.tables.RespInterfaceTable;

/**
 * The widget fields declared at the bottom of the class are assigned in initComponents and stay
 * null until it runs, so initComponents must precede postInit and every handler.
 */
public class VdocInterfaceDialog extends javax.swing.JDialog implements vdoc.gui.DialogConstants  {

    static  {
        // remove default action when it hits the enter key
        javax.swing.JTextField removeKeystroke = new javax.swing.JTextField();
        // Runs once, when the class is loaded; the text field exists only so its keymap can be
        // reached.
        javax.swing.KeyStroke keyStroke = javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);

        // Text components that keep the default keymap share it, so removing the plain Enter
        // binding here reaches other text fields too, not only this throwaway one.
        removeKeystroke.getKeymap().removeKeyStrokeBinding(keyStroke);
    }

    /**
     * Working model that the tables and the file field edit; the box receives it only in
     * okButtonActionPerformed.
     */
    private vdoc.vscript.data.InterfaceModel dataModel = null;
    /**
     * Box whose model seeds dataModel and which receives dataModel back on OK; getListDialog also
     * passes it to the list dialog.
     */
    private InterfaceBox interfaceBox = null;
    /**
     * Supplies the project name, stores the last directory chosen, and is handed to the list
     * dialog; main passes null here.
     */
    private Controller controller = null;
    /**
     * Built in postInit from dataModel's input data and shown in the left scroll pane.
     */
    private vdoc.vscript.tables.InputInterfaceTable inputTable = null;
    /**
     * Built in postInit from dataModel's response data and shown in the right scroll pane.
     */
    private RespInterfaceTable respTable = null;

    // List dialog
    private InputInterfaceListDialog listDialog = null;

    /**
     * The order matters: the box must be set before dataModel is built from it, and postInit needs
     * both dataModel and the widgets from initComponents; any Throwable goes to handleException
     * and leaves the dialog only partly set up.
     */
    public VdocInterfaceDialog(java.awt.Frame parent, Controller controller, InterfaceBox interfBox )  {
        super (parent);
        try {
            this.controller = controller;

            setInterfaceBox(interfBox);
            // Later edits act on this new model, not on the box's own; the box sees them only when
            // OK calls setDataModel.
            this.dataModel = new vdoc.vscript.data.InterfaceModel(interfBox.getDataModel());

            initComponents();
            postInit();       // setup components after gui created

            // Center the window
            vdoc.util.WindowUtil.centerWindow(parent, this);
            // Enter in the dialog triggers the OK handler through the root pane's default button.
            this.getRootPane().setDefaultButton(okButton);
            pack();


            // Setup help key for dialog
            try {
                // With no help broker the Help button stays visible but disabled; the button has
                // no other listener.
                if (vdoc.gui.VDocHelpSet.vdocHelpBroker != null)  {
                    String helpKey = vdoc.util.InterUtil.getHelpKey("VdocInterfaceDialog");
                    vdoc.gui.VDocHelpSet.vdocHelpBroker.enableHelpKey(this.getRootPane(), helpKey, null);
                    vdoc.gui.VDocHelpSet.vdocHelpBroker.enableHelpOnButton(this.helpButton, helpKey, null);
                }
                else {
                    this.helpButton.setEnabled(false);
                }
            }
            catch (Exception e) {
                //Disable help button since an exception occurred trying to attach a handler
                helpButton.setEnabled(false);
            }
        }
        catch(Throwable t) {
            handleException(t);
        }
    }

    /**
     * Does the same setup as the Frame constructor, but for a dialog owner, so the list dialog or
     * another dialog can open this one.
     */
    public VdocInterfaceDialog(java.awt.Dialog parent, Controller controller, InterfaceBox interfBox )  {
        super (parent);
        try {
            this.controller = controller;
            setInterfaceBox(interfBox);
            this.dataModel = new vdoc.vscript.data.InterfaceModel(interfBox.getDataModel());

            initComponents();
            postInit();       // setup components after gui created

            // Center the window
            vdoc.util.WindowUtil.centerWindow(parent, this);
            this.getRootPane().setDefaultButton(okButton);
            pack();


            // Setup help key for dialog
            try {
                if (vdoc.gui.VDocHelpSet.vdocHelpBroker != null)  {
                    String helpKey = vdoc.util.InterUtil.getHelpKey("VdocInterfaceDialog");
                    vdoc.gui.VDocHelpSet.vdocHelpBroker.enableHelpKey(this.getRootPane(), helpKey, null);
                    vdoc.gui.VDocHelpSet.vdocHelpBroker.enableHelpOnButton(this.helpButton, helpKey, null);
                }
                else {
                    this.helpButton.setEnabled(false);
                }
            }
            catch (Exception e) {
                //Disable help button since an exception occurred trying to attach a handler
                helpButton.setEnabled(false);
            }
        }
        catch(Throwable t) {
            handleException(t);
        }
    }
    /**
     * Builds the widget tree: a two-row north panel holding the file row and the Create New
     * button, two side-by-side table panes with captions in the centre, and OK, Cancel and Help on
     * the south edge. The generic title and file label set here are replaced in postInit.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        contentPane = new javax.swing.JPanel();
        fileInputGridPanel = new javax.swing.JPanel();
        fileInputPanel = new javax.swing.JPanel();
        fileNameLabel = new javax.swing.JLabel();
        fileNameTextField = new vdoc.textcomponents.BoundJTextField();
        browseButton = new javax.swing.JButton();
        subButtonPanel = new javax.swing.JPanel();
        createNewButton = new javax.swing.JButton();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        helpButton = new javax.swing.JButton();
        mainTablePanel = new javax.swing.JPanel();
        mainTableScrollPanel = new javax.swing.JPanel();
        inputTableScrollPane = new javax.swing.JScrollPane();
        respTableScrollPane = new javax.swing.JScrollPane();
        tableLabelPanel = new javax.swing.JPanel();
        tableInputsLabel = new javax.swing.JLabel();
        tableRespsLabel = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(InterUtil.getVscriptString("Excel_Interface"));
        // Modal, so setVisible(true) blocks the caller until closeDialog hides the dialog.
        setModal(true);
        // The window close box goes through closeDialog, so it disposes just as Cancel does and
        // leaves the box untouched.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        contentPane.setLayout(new java.awt.BorderLayout(10, 5));

        contentPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(7, 7, 0, 7));
        // Two rows: the file row and the Create New row; postInit drops the second for types 2 and
        // 3.
        fileInputGridPanel.setLayout(new java.awt.GridLayout(2, 1, 0, 5));

        fileInputPanel.setLayout(new java.awt.BorderLayout(10, 0));

        fileNameLabel.setText(InterUtil.getVscriptString("Interface_File"));
        fileInputPanel.add(fileNameLabel, java.awt.BorderLayout.WEST);


        fileNameTextField.setColumns(15);
        // Each "text" property change on this field is mirrored into dataModel by propertyChange,
        // so setText calls made in postInit, browse and Create New also update the model.
        fileNameTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                VdocInterfaceDialog.this.propertyChange(evt);
            }
        });

        fileInputPanel.add(fileNameTextField, java.awt.BorderLayout.CENTER);


        browseButton.setText(InterUtil.getVscriptString("Browse..."));
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        fileInputPanel.add(browseButton, java.awt.BorderLayout.EAST);


        fileInputGridPanel.add(fileInputPanel);

        subButtonPanel.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 0, 0));

        createNewButton.setText(InterUtil.getVscriptString("Create_New_Excel_Interface_File..."));
        createNewButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createNewButtonActionPerformed(evt);
            }
        });

        subButtonPanel.add(createNewButton);

        fileInputGridPanel.add(subButtonPanel);

        contentPane.add(fileInputGridPanel, java.awt.BorderLayout.NORTH);

        // Right-aligned so OK, Cancel and Help sit together in the bottom-right corner.
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        okButton.setText(InterUtil.getVscriptString("OK"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText(InterUtil.getVscriptString("Cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        helpButton.setText(InterUtil.getVscriptString("Help"));
        buttonPanel.add(helpButton);

        contentPane.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        mainTablePanel.setLayout(new java.awt.BorderLayout(0, 5));

        // A one-row, two-column grid gives the input and response tables equal widths with a
        // 10-pixel gap; tableLabelPanel uses the same grid so each caption lines up over its
        // table.
        mainTableScrollPanel.setLayout(new java.awt.GridLayout(1, 2, 10, 0));

        mainTableScrollPanel.add(inputTableScrollPane);

        mainTableScrollPanel.add(respTableScrollPane);

        mainTablePanel.add(mainTableScrollPanel, java.awt.BorderLayout.CENTER);

        tableLabelPanel.setLayout(new java.awt.GridLayout(1, 2, 10, 0));

        tableInputsLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        tableInputsLabel.setText(InterUtil.getVscriptString("Inputs"));
        tableLabelPanel.add(tableInputsLabel);

        tableRespsLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        tableRespsLabel.setText(InterUtil.getVscriptString("Responses"));
        tableLabelPanel.add(tableRespsLabel);

        mainTablePanel.add(tableLabelPanel, java.awt.BorderLayout.NORTH);

        contentPane.add(mainTablePanel, java.awt.BorderLayout.CENTER);

        getContentPane().add(contentPane, java.awt.BorderLayout.CENTER);

        // The constructors pack again after postInit, once the tables have their preferred sizes.
        pack();
    }//GEN-END:initComponents

    /** Show the Excel template dialog box.
     *
     * @param evt The event that caused this action
     */
    private void createNewButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_createNewButtonActionPerformed
        try {
            // Cell edits still in progress must be committed first, or getExcelModel would read
            // the row data without them.
            if (inputTable.isEditing())  {
                try {
                    inputTable.getCellEditor().stopCellEditing();
                }
                catch (Exception e)  {
                }
            }
            if (respTable.isEditing())  {
                try {
                    respTable.getCellEditor().stopCellEditing();
                }
                catch (Exception e)  {
                }
            }

            // Tries the field's text relative to the first project name first, and falls back to
            // the text as given. For example, project "proj" and text "a.vxl" give "proj/a.vxl" if
            // that file exists, otherwise "a.vxl".
            String projectName = controller.getProjectName()[0];
            File projFile = new File(projectName, fileNameTextField.getText());
            if (!projFile.exists())  {
                projFile = new File(fileNameTextField.getText());
            }

            vdoc.dialogs.excel.ExcelDialog excelTemplateDialog = new vdoc.dialogs.excel.ExcelDialog(vdoc.vscript.Controller.getVScriptGUI(),
                                                                                                   getExcelModel(),
                                                                                                   vdoc.vscript.Controller.getCurrentDir(),
                                                                                                   projFile.getPath());

            // The Excel dialog is opened over the VScript main window, not over this dialog.
            excelTemplateDialog.setVisible(true);       // blocking method
            if (excelTemplateDialog.getFile() != null)  {
                // Only the bare file name is stored here, unlike Browse, which stores the full
                // path; the field's listener also copies it into dataModel.
                fileNameTextField.setText(excelTemplateDialog.getFile().getName());
            }
            if (excelTemplateDialog.getCurrentDir() != null)  {
                // Remembers the directory the Excel dialog ended in, for later file dialogs.
                controller.setCurrentDir(excelTemplateDialog.getCurrentDir());
            }
        }
        catch (Throwable t) {
            handleException(t);
        }
    }//GEN-LAST:event_createNewButtonActionPerformed

    /** Make addtional adjusts to gui components after creation.
     *
     */
    private void postInit()  {
        // Any Throwable here skips the remaining setup, so the tables may be left unbuilt.
        try {
            // Set data model onto gui
            fileNameTextField.setText(dataModel.getFileName());

            // Update title/labels depending on type (1 = Excel, 2 = MATLAB, 3 = user executable)
            int type = dataModel.getType();
            // Type 1 keeps the Create New row; types 2 and 3 remove it and shrink the grid to one
            // row; any other code throws, and the error skips the table setup below.
            switch (type)  {
                case 1    :
                    setTitle(InterUtil.getVscriptString("VisualDOC-Excel_Interface"));
                    fileNameLabel.setText(InterUtil.getVscriptString("Excel_Interface_File"));
                    break;
                case 2    :
                    setTitle(InterUtil.getVscriptString("VisualDOC-MATLAB_Interface"));
                    fileNameLabel.setText(InterUtil.getVscriptString("Matlab_Interface_File"));
                    // The grid must be rebuilt with one row, or the removed row would still take
                    // space in the layout.
                    fileInputGridPanel.remove(subButtonPanel);
                    fileInputGridPanel.setLayout(new GridLayout(1, 1, 0, 0));
                    break;
                case 3    :
                    setTitle(InterUtil.getVscriptString("User_Supplied_Executable_Interface"));
                    fileNameLabel.setText(InterUtil.getVscriptString("User_Supplied_Executable"));
                    fileInputGridPanel.remove(subButtonPanel);
                    fileInputGridPanel.setLayout(new GridLayout(1, 1, 0, 0));
                    break;
                default :
                    throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVscriptString("Invalid_option"), String.valueOf(type)));
            }

            // Make buttons same height as text field
            browseButton.setPreferredSize(new Dimension(browseButton.getPreferredSize().width, fileNameTextField.getPreferredSize().height));
            createNewButton.setPreferredSize(new Dimension(createNewButton.getPreferredSize().width, fileNameTextField.getPreferredSize().height));


            // Setup input table
            vdoc.vscript.data.InputInterfaceTableData inTableData = dataModel.getInputData();
            // The table model reads and writes inTableData, so cell edits land directly in
            // dataModel's input data.
            vdoc.vscript.tables.InputInterfaceTableModel inputModel = new vdoc.vscript.tables.InputInterfaceTableModel(inTableData);
            inputTable = new vdoc.vscript.tables.InputInterfaceTable(inputModel);

            // Setup preferred size for scroll panel that contains table
            inputTableScrollPane.setPreferredSize(new Dimension(inputTable.getColumnModel().getTotalColumnWidth(), (inputTable.getRowHeight() + inputTable.getRowMargin()) * 10));
            inputTableScrollPane.setViewportView(inputTable);

            // Setup response table
            vdoc.vscript.data.RespInterfaceTableData respTableData = dataModel.getRespData();
            // Likewise backed by dataModel's response data.
            vdoc.vscript.tables.RespInterfaceTableModel respTableModel = new vdoc.vscript.tables.RespInterfaceTableModel(respTableData);
            respTable = new RespInterfaceTable(respTableModel);

            // Setup preferred size for scroll panel that contains table
            respTableScrollPane.setPreferredSize(new Dimension(respTable.getColumnModel().getTotalColumnWidth(), (respTable.getRowHeight() + respTable.getRowMargin()) * 10));
            respTableScrollPane.setViewportView(respTable);

            // Add Actions to the popup menu/table pop up menu
            inputTable.addPopupMenuItem(new ListDialogAction());

        }
        catch(Throwable t) {
            handleException(t);
        }
    }

    /** Setup property change handling.
     *
     * @param evt The property change event
     */
    private void propertyChange(java.beans.PropertyChangeEvent evt) {
        try  {
                // The listener is attached to this field alone, but the checks keep other sources
                // and other properties, such as focus or border changes, from rewriting the file
                // name.
                if (evt.getSource() == fileNameTextField)  {
                    if (evt.getPropertyName().equals("text"))  {
                        // Update data model with new file name value
                        dataModel.setFileName(fileNameTextField.getText());
                    }
                }
        }
        catch (Throwable t) {
            handleException(t);
        }
    }

    /** Bring up file dialog.
     *
     * @param evt The event that called this action
     */
    private void browseButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Picks a title and a file filter by type: type 1 filters on "vxl", type 2 on "m", and
        // type 3 has no filter, so any file can be chosen.
        VdocFileFilter fileFilter = null;
        String dialogTitle = null;
        try {
            int type = dataModel.getType();

            switch (type)  {
                case 1 :
                    dialogTitle = InterUtil.getVscriptString("VisualDOC-Excel_Interface_File");
                    String extension = "vxl";
                    String description = InterUtil.getVscriptString("VisualDOC-Excel_Interface_Files");
                    fileFilter = new VdocFileFilter(extension, description);
                    break;
                case 2    :
                    dialogTitle = InterUtil.getVscriptString("VisualDOC-MATLAB_Interface_File");
                    String extension2 = "m";
                    String description2 = InterUtil.getVscriptString("MATLAB_M_Files");
                    fileFilter = new VdocFileFilter(extension2, description2);
                    break;
                case 3 :
                    dialogTitle = InterUtil.getVscriptString("User_Supplied_Executable_File");
                    break;
                default :
                    // Unknown type codes end here, and handleException reports the error without
                    // any dialog being shown.
                    throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVscriptString("Invalid_option"), String.valueOf(type)));
            }


            // Opens in the VScript's current directory, read through Controller's static accessor.
            File dialogDir = new File(vdoc.vscript.Controller.getCurrentDir());
            VdocFileDialogBox fD = new VdocFileDialogBox(JFileChooser.OPEN_DIALOG, dialogTitle, dialogDir);
            if (fileFilter != null)  {
                // Removing the accept-all filter leaves the type's filter as the only choice in
                // the file-type list.
                fD.removeChoosableFileFilter(fD.getAcceptAllFileFilter());
                fD.setFileFilter(fileFilter);
            }

            int retVal = fD.showDialog(this, InterUtil.getVscriptString("Select"));
            File file = fD.getSelectedFile();

            // On Cancel or when nothing was chosen, the field and the directory stay unchanged.
            if (retVal == JFileChooser.CANCEL_OPTION || file == null)  {
                return;
            }

            // Stores the chosen file's folder as the current directory for later file dialogs.
            controller.setCurrentDir(file.getParent());
            // The full path is stored, and the field's listener copies it into dataModel.
            fileNameTextField.setText(file.getPath());
        }
        catch (Throwable t) {
            handleException(t);
        }
    }

    /** OK button processing.
     *
     * @param evt The event that called this action
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Stops open edits so typed-in cell values reach the model before it is handed over.
        try {
            // Update the model with any off cell data
            if (inputTable.isEditing())  {
                try {
                    inputTable.getCellEditor().stopCellEditing();
                }
                catch (Exception e)  {
                }
            }
            if (respTable.isEditing())  {
                try {
                    respTable.getCellEditor().stopCellEditing();
                }
                catch (Exception e)  {
                }
            }

            // Update row numbers
            dataModel.getRespData().resetRowNumbers();
            dataModel.getInputData().resetRowNumbers();

            // Put data into the dataModel
            getInterfaceBox().setDataModel(dataModel);
        }
        catch (Throwable t) {
            handleException(t);
        }
        // Outside the try, so the dialog closes even if committing the data failed.
        closeDialog(null);      // hide and dispose
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt)  {
        closeDialog(null);
    }

    /**
     * The event argument is ignored; closing means hiding the dialog and then releasing its window
     * resources.
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    private void handleException(Throwable t) {
        // NumberFormatException is dropped without any report; other throwables are wrapped in a
        // ProcessException that is neither thrown nor kept, so any reporting happens inside its
        // constructor.
        if (t instanceof NumberFormatException)  {
            return;
        }
        new ProcessException(t);
    }

    /**
     * Opens the dialog on its own over a new frame, with a null controller and a freshly built
     * box.
     */
    public static void main(String args[]) {
        InterfaceBox box = new InterfaceBox(null, null, 1);
        new VdocInterfaceDialog(new javax.swing.JFrame(), null, box).setVisible(true);
    }

    private InterfaceBox getInterfaceBox() {
        return interfaceBox;
    }

    private void setInterfaceBox(InterfaceBox interfaceBox) {
        this.interfaceBox = interfaceBox;
    }

    /**
     * Builds the list dialog on first call; if that fails, the error is reported and null is
     * returned, and a later call tries again.
     */
    public InputInterfaceListDialog getListDialog() {
        if (listDialog == null)  {
            try  {
                listDialog = new InputInterfaceListDialog(this, controller, getInterfaceBox());
            }
            catch (Throwable t)  {
                handleException(t);
            }
        }
        return listDialog;
    }

    public void setListDialog(InputInterfaceListDialog listDialog) {
        this.listDialog = listDialog;
    }
    /**
     * Popup-menu action labelled "Transfer", with an icon, that moves entries picked in the list
     * dialog into the input table.
     */
    class ListDialogAction extends AbstractAction  {

        public ListDialogAction()  {

            // Setup action
            String iconFileName = InterUtil.getIconName("TransferS");
            // The icon path is resolved relative to this class's package by the class loader.
            URL imageUrl = this.getClass().getResource(iconFileName);
            ImageIcon actionIcon = new ImageIcon(imageUrl);
            this.putValue(Action.SMALL_ICON, actionIcon);
            String dataSetName = InterUtil.getVscriptString("Transfer");
            this.putValue(Action.NAME, dataSetName);
            String toolTipMessage = InterUtil.getVscriptString("Transfer");
            putValue(Action.SHORT_DESCRIPTION, toolTipMessage);

        }

        public void actionPerformed(ActionEvent e) {
            // Shows the list dialog and only continues when it reports 1 from getType_2; any other
            // value ends the action with no change.
            getListDialog().setVisible(true);
            // Only continue when the list dialog was confirmed
            if (getListDialog().getType_2() != 1)  return;
            VScriptExtractAction[] actions = getListDialog().getSelectedActions();
            if (actions != null) {
                    // Each selected action is wrapped in an InterfaceTransferAction and inserted
                    // at consecutive rows, in order. For example, with row 3 selected and two
                    // actions chosen, they land at rows 3 and 4.
                    int startRow = inputTable.getSelectedRow();
                    for (int count = 0; count < actions.length; ) {
                        ( (InputInterfaceTableModel)inputTable.getModel()).addDataAtRow(startRow, new InterfaceTransferAction(actions[count]));
                        count++;
                        startRow++;
                    }
            }
        }

    }


    /**
     * Flattens the table rows into Excel column names, in row order. An array row expands to
     * name_0 through name_(n-1), and a scalar row gives its plain name. For example, array "x" of
     * length 3 followed by scalar "y" gives keys 0 to 3 holding x_0, x_1, x_2 and y.
     */
    private vdoc.project.ExcelModel getExcelModel()  {
        // Get input columns
        SortedMap inputMap = null;
        SortedMap respMap = null;
        ArrayList inputObjects = null;
        ArrayList respObjects = null;

        inputMap = new TreeMap();
        List inputList = this.dataModel.getInputData().getAllData();
        int offset = 0;
        DataAction dataAction = null;
        InterfaceTransferAction iAction = null;
        // Only DataAction and InterfaceTransferAction rows count; other row types are skipped and
        // use no key.
        for (int i = 0; i < inputList.size(); i++) {
            if (inputList.get(i) instanceof DataAction) {
                dataAction = (DataAction)inputList.get(i);
                if (dataAction.isArray()) {
                    for (int j = 0; j < dataAction.getArrayLength(); j++) {
                        StringBuffer buff = new StringBuffer();
                        buff.append(dataAction.getName());
                        buff.append('_');
                        buff.append(j);
                        inputMap.put(new Integer(offset++), buff.toString());
                    }
                }
                else {
                    inputMap.put(new Integer(offset++), dataAction.getName());
                }
            }
            else
            if (inputList.get(i) instanceof InterfaceTransferAction)  {
                iAction = (InterfaceTransferAction)inputList.get(i);
                if (iAction.isArray()) {
                    for (int j = 0; j < iAction.getArrayLength(); j++) {
                        StringBuffer buff = new StringBuffer();
                        buff.append(iAction.getName());
                        buff.append('_');
                        buff.append(j);
                        inputMap.put(new Integer(offset++), buff.toString());
                    }
                }
                else {
                    inputMap.put(new Integer(offset++), iAction.getName());
                }
            }
        }

        // Get response columns - only data actions are used
        respMap = new TreeMap();
        List respList = this.dataModel.getRespData().getAllData();
        offset = 0;
        for (int i = 0; i < respList.size(); i++) {
            // Transfer actions are ignored here; only DataAction rows become response columns.
            if (respList.get(i) instanceof DataAction)  {
                dataAction = (DataAction)respList.get(i);
                if (dataAction.isArray()) {
                    for (int j = 0; j < dataAction.getArrayLength(); j++) {
                        StringBuffer buff = new StringBuffer();
                        buff.append(dataAction.getName());
                        buff.append('_');
                        buff.append(j);
                        respMap.put(new Integer(offset++), buff.toString());
                    }
                }
                else {
                    respMap.put(new Integer(offset++), dataAction.getName());
                }
            }
        }

        // Create list of data objects
        inputObjects = new ArrayList(inputMap.values());
        respObjects = new ArrayList(respMap.values());

        // The dialog passes itself as the ExcelModel's first argument, along with the input and
        // response column name lists.
        return new ExcelModel(this, inputObjects, respObjects);

    }

    /**
     * Widget fields created in initComponents; postInit and the handlers read them, so they are
     * null until initComponents runs.
     */
    private javax.swing.JButton browseButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel contentPane;
    private javax.swing.JButton createNewButton;
    private javax.swing.JPanel fileInputGridPanel;
    private javax.swing.JPanel fileInputPanel;
    private javax.swing.JLabel fileNameLabel;
    private vdoc.textcomponents.BoundJTextField fileNameTextField;
    private javax.swing.JButton helpButton;
    private javax.swing.JScrollPane inputTableScrollPane;
    private javax.swing.JPanel mainTablePanel;
    private javax.swing.JPanel mainTableScrollPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JScrollPane respTableScrollPane;
    private javax.swing.JPanel subButtonPanel;
    private javax.swing.JLabel tableInputsLabel;
    private javax.swing.JPanel tableLabelPanel;
    private javax.swing.JLabel tableRespsLabel;
    // End of variables declaration//GEN-END:variables

}
