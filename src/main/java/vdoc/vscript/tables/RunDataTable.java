/*
 * A Swing table that shows a RunDataTableModel as rows of name and value, with a non-editable name
 * column and a double editor and renderer on the value column. Its right-click menu is built once
 * and offers import for a design-variable model and export otherwise. Import reads a file line by
 * line and writes the first token of each non-blank line into the value column of successive rows.
 * Export writes one line per row, made of the name, a delimiter and the value, with the delimiter
 * chosen from the file extension. Both actions start in the Controller's current directory and
 * store the chosen file's folder back into it.
 */
package vdoc.vscript.tables;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import vdoc.exceptions.FileIOException;
import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.tableeditors.DoubleEditor;
import vdoc.tablerenderers.DoubleRenderer;
import vdoc.tablerenderers.NonEditRenderer;
import vdoc.tables.VdocTable;
import vdoc.util.FileIO;
import vdoc.util.InterUtil;
import vdoc.vscript.Controller;

/**
 * VScript run data table showing design variable or extracted values.
 */
public class RunDataTable extends VdocTable {

    /**
     * Supplies the current directory and the parent window for the file dialogs; set once in the
     * constructor.
     */
    private Controller vscriptController = null;

    public RunDataTable(TableModel model, Controller controller) {

        // Columns are looked up by the header names RunDataTableModel uses, and JTable.getColumn
        // throws IllegalArgumentException if the model has no column with that name.
        super(model, null);
        setVscriptController(controller);
        NonEditRenderer cr = new NonEditRenderer();
        this.getColumn(RunDataTableModel.VARIABLE_COL_NAME).setCellRenderer(cr);

        JTextField textField = new JTextField();
        this.getColumn(RunDataTableModel.VALUE_COL_NAME).setCellEditor
            (new DoubleEditor(textField));

        this.getColumn(RunDataTableModel.VALUE_COL_NAME).setCellRenderer
            (new DoubleRenderer());

        // Fit columns to the table
        this.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    /**
     * The menu is built on the first call and cached in popupMenu, so the model type is checked
     * only once. Any exception is passed to handleException, and null is returned.
     */
    protected JPopupMenu getPopupMenu() {

        try {
            if (popupMenu == null) {
                popupMenu = new JPopupMenu();
                // The cast requires a RunDataTableModel; a ClassCastException is caught below.
                if (((RunDataTableModel)getModel()).isDvarModel()) {
                    popupMenu.add(new ImportAction());
                } else {
                    popupMenu.add(new ExportAction());
                }
            }
        } catch (Exception e) {
            handleException(e);
            return null;
        }

        return popupMenu;
    }

    private Controller getVscriptController() {
        return vscriptController;
    }

    private void setVscriptController(Controller vscriptController) {
        this.vscriptController = vscriptController;
    }

    /**
     * Menu action that loads values into the value column from a text file chosen by the user.
     */
    class ImportAction extends AbstractAction {

        public ImportAction() {
            super(InterUtil.getVscriptString("Import_Data..."));
        }

        public void actionPerformed(ActionEvent e) {

            int openType = 0;
            int typeOfDialog = 0;

            String title = InterUtil.getVscriptString("Import_Data");

            // Ask the user for the file to import
            VdocFileDialogBox vfdb = new VdocFileDialogBox(
                openType, title,
                new File(getVscriptController().getCurrentDir()));

            int value =
                vfdb.showDialog(getVscriptController().getVScriptGUI(),
                          InterUtil.getVscriptString("Import"));
            File file = vfdb.getSelectedFile();
            // On cancel, or when no file is selected, it returns before the directory or the model
            // is touched.
            if (value != JFileChooser.CANCEL_OPTION && file != null) {
                // Remember the chosen directory
                getVscriptController().setCurrentDir(file.getParent());
            } else {
                return;
            }

            // An index used to iterate over data
            int index = 0;

            String waveName = null;

            String nameTokens = null;
            StringTokenizer tokens = null;

            // Create a FileIO to process the file
            FileIO fileIO = new FileIO();
            try {

                fileIO.open(file.getPath(), 1);

                // Read one line at a time
                while ((nameTokens = fileIO.readLine()) != null) {
                    // Splits on space, tab and comma, and only the first token is used: "1.5, 2.0"
                    // sets "1.5". A blank line yields no token and does not advance index, so the
                    // next line fills the same row.
                    tokens = new StringTokenizer(nameTokens, " \t,");

                    if (tokens.hasMoreTokens()) {
                        // File line n goes to row n-1. With a RunDataTableModel, rows past
                        // getRowCount and text that is not a number are ignored by its setValueAt.
                        getModel().setValueAt(tokens.nextToken(), index++, 1);
                    }
                }

            } catch (FileIOException fioe) {
                // Rows already set before the failure keep their new values.
                JOptionPane.showMessageDialog(
                    RunDataTable.this, InterUtil.formatString
                    (InterUtil.getVscriptString(
                        "Could_Not_Create_Script_Input_File_Message"),
                     fioe.getMessage()),
                    InterUtil.getVscriptString("Error_Message"),
                    JOptionPane.ERROR_MESSAGE);

            } finally {

                // Runs whether reading finished or failed, so the file is released in both cases.
                fileIO.close();
            }
        }
    }

    /**
     * Menu action that writes every row's name and value to a delimited text file chosen by the
     * user.
     */
    class ExportAction extends AbstractAction {

        public ExportAction() {
            super(InterUtil.getVscriptString("Export_Data..."));
        }

        public void actionPerformed(ActionEvent event) {

            int openType = 1;
            int typeOfDialog = 0;

            String title = InterUtil.getVscriptString("Export_Data");

            // Ask the user for the file to export to
            VdocFileDialogBox vfdb = new VdocFileDialogBox(
                openType, title,
                new File(getVscriptController().getCurrentDir()));
            // Removing the accept-all filter leaves only the three delimiter filters added below,
            // with tab-delimited text chosen first.
            vfdb.removeChoosableFileFilter(vfdb.getAcceptAllFileFilter());

            VdocFileFilter txtFilter = new VdocFileFilter(
                "txt", InterUtil.getVscriptString("Tab_delimited"));
            VdocFileFilter csvFilter = new VdocFileFilter(
                "csv", InterUtil.getVscriptString("Comma_delimited"));
            VdocFileFilter prnFilter = new VdocFileFilter(
                "prn", InterUtil.getVscriptString("Space_delimited"));

            vfdb.addChoosableFileFilter(txtFilter);
            vfdb.addChoosableFileFilter(csvFilter);
            vfdb.addChoosableFileFilter(prnFilter);
            vfdb.setFileFilter(txtFilter);

            int value =
                vfdb.showDialog(getController().getVdocGUI(),
                                InterUtil.getVscriptString("Export"));
            File file = vfdb.getSelectedFile();
            // On cancel, or when no file is selected, nothing is written and the directory is left
            // unchanged.
            if (value != JFileChooser.CANCEL_OPTION && file != null) {
                // Remember the chosen directory in the vscript controller
                getVscriptController().setCurrentDir(file.getParent());
            } else {
                return;
            }

            // The delimiter used to delimit fields in the exported data
            char delimiter = '\t';

            // The file extension selects the delimiter
            if (file.getName().toLowerCase().endsWith("prn")) {
                // The delimiter follows the typed file name, not the selected filter, and the
                // suffix is checked without a dot, case-insensitively: "out.CSV" gets a comma,
                // "out.dat" gets a tab.
                delimiter = ' ';
            } else if (file.getName().toLowerCase().endsWith("csv")) {
                delimiter = ',';
            }

            // The index that represents the line number
            int rowIndex = 0;

            // Create a FileIO to process the file
            FileIO fileIO = new FileIO();

            // Both arrays are getRowCount long and are indexed together, so they include the
            // filler rows for unused lines. Values are given as String.valueOf of a double, for
            // example "3.0".
            RunDataTableModel model = (RunDataTableModel) getModel();
            String[] names = model.getNames();
            String[] value1 = model.getValues();

            try {

                // Create the file for writing
                fileIO.open(file.getPath(), 2);

                // Write each name and value out to the file.
                for (int i = 0; i < names.length; i++) {

                    // Each output line has the form name, delimiter, value, for example "x (1/2)"
                    // + tab + "3.0".
                    StringBuffer nextData = new StringBuffer();

                    // Add the name to the data
                    nextData.append(names[i]);

                    // Add the delimiter to the data
                    nextData.append(delimiter);

                    // Add the value to the data
                    nextData.append(value1[i]);

                    // Write the data to the file
                    fileIO.writeLine(nextData.toString());
                }
                // Close the file
                fileIO.close();

            } catch (FileIOException fIOE) {

                // The dialog reports the failure; lines written before the failure remain in the
                // file.
                JOptionPane.showMessageDialog(RunDataTable.this,
                    InterUtil.formatString(
                        InterUtil.getVscriptString("Could_Not_Create_Script_Output_File_Message"),
                        fIOE.getMessage()),
                    InterUtil.getVscriptString("Error_Message"),
                    JOptionPane.ERROR_MESSAGE);
            } finally {
                // Make sure the file is closed, no matter what happens.
                fileIO.close();
            }
        }
    }
}
