package vdoc.filedialogs;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

import vdoc.gui.Defs;
import vdoc.util.InterUtil;

/**
  * This class creates and manages instances of a JFileChooser filter to handle
  * all of VDOC's opening and saving of files.  The interface for this class
  * requires presetting of the FilenameFilter, showing the shower and returning
  * a valid file to open or save if an actual file was selected.
  */
@SuppressWarnings("serial")
public class VdocFileDialogBox extends JFileChooser {

   /** Define a dialog as type "Save As" */
   public static int SAVE_AS_DIALOG = 1001;

   /** Type of dialog being used by the object */
   private int nType;

   /**
     * Constructor for a class with a given type, window name and connection to an object.
     * @param   type        type of dialog that the object will create
     * @param   dialogTitle window title
     * @param   currentDir  State that the dialog's current directory object is in
     */
   public VdocFileDialogBox (int type, String dialogTitle, File currentDir) {

        // Hook to translated UI elements
        UIManager.put("FileChooser.lookInLabelText", InterUtil.getVdocString("Look_In"));
        // A mnemonic of -1 disables the keyboard mnemonic, since the translated label may not
        // contain the default letter.
        UIManager.put("FileChooser.lookInLabelMnemonic", new Integer(-1));
        UIManager.put("FileChooser.fileNameLabelText", InterUtil.getVdocString("File_Name"));
        UIManager.put("FileChooser.fileNameLabelMnemonic", new Integer(-1));
        UIManager.put("FileChooser.filesOfTypeLabelText", InterUtil.getVdocString("Files_of_Type"));
        UIManager.put("FileChooser.filesOfTypeLabelMnemonic", new Integer(-1));
        // UIManager entries are read only when the UI is built, so updateUI must follow the puts
        // for the labels to take effect.
        this.updateUI();

        // The type is set before any selection can happen, because approveSelection and
        // checkFileExistance branch on it.
        setType (type);
        setDialogTitle (dialogTitle);
        setCurrentDirectory (currentDir);
    }

    /** Returns the file name with the extension appended in case it is not already present */
    private String addExtension (String filename, String extension) {
        StringBuffer auxFileName = new StringBuffer();
        // Returns an empty string if either argument is null, not the original name.
        if ((filename != null) && (extension != null)) {
            // The test ignores case, so "data.VDB" with extension "vdb" is kept as is; otherwise a
            // dot is added, e.g. "data" becomes "data.vdb".
            if (!filename.toLowerCase().endsWith (extension.toLowerCase())) {
                auxFileName.append (filename);
                auxFileName.append ('.');
                auxFileName.append (extension);
            } else {
                auxFileName.append (filename);
            }
        }
        return auxFileName.toString();
    }

    /** Checks to be executed upon the selection of a file */
    @Override
    public void approveSelection() {

        File selFile = getSelectedFile ();

        // Directories and empty selections skip every check below and go straight to the default
        // approval.
        if ((selFile != null) && (selFile.isDirectory() == false)) {

            if ( (getType() == JFileChooser.SAVE_DIALOG) || (getType() == SAVE_AS_DIALOG) ) {

                FileFilter filter = getFileFilter ();
                // An extension is only added when the active filter is a VdocFileFilter; other
                // filters keep the typed name.
                if (filter instanceof VdocFileFilter) {
                    String filenameAux = addExtension (selFile.getPath(), ( (VdocFileFilter) filter).getFilterExtension());
                    selFile = new File (filenameAux);
                }

                //check existance
                selFile = checkFileExistance (selFile);

                // A null result means the user declined to overwrite or deletion failed, so the
                // dialog stays open.
                if (selFile == null)
                    return;
            }

            //vdb and vx database check
            if ( isDBFile (selFile) ) {
                String filenameAux = selFile.getPath ();
                filenameAux = delExtension (filenameAux, "vdb");
                filenameAux = delExtension (filenameAux, "vx");
                selFile = new File (filenameAux);
            }

            setSelectedFile (selFile);
        }
        super.approveSelection ();
    }

    /** Method to check if a file exists */
    private File checkFileExistance (File file) {

        if ((file != null) && (file.exists())) {

            int dialogAns = JOptionPane.showConfirmDialog (this, InterUtil.getVdocString ("File_Exists_Message"),
                                                            Defs.PRODUCT, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

            // Plain saves delete an existing file after the user says yes; Save As keeps the file,
            // and any other answer cancels.
            if ((dialogAns != JOptionPane.YES_OPTION) || (getType() != SAVE_AS_DIALOG)) {

                if ((dialogAns != JOptionPane.YES_OPTION) || (getType() == SAVE_AS_DIALOG))
                    return null;

                // erase previous file
                try {
                    // A false return from delete counts as failure only when the file still
                    // exists.
                    if (file.delete() == false) {
                        if (file.exists())
                            throw new Exception();
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog (this, InterUtil.formatString(InterUtil.getVdocString("Could_not_delete_the_selected_file"),
                                                    file.getPath()), Defs.PRODUCT, JOptionPane.ERROR_MESSAGE);
                    return null;
                }

                // A database has a .vdb and a .vx file, so the matching .vx file is deleted too.
                if (isDBFile(file)) {
                    // erase previous db file
                    String filenameAux = file.getPath();
                    filenameAux = delExtension (filenameAux, "vdb");
                    // Strips .vdb and appends .vx, e.g. "db.vdb" becomes "db.vx"; a path already
                    // ending in vx is kept.
                    file = new File (addExtension (filenameAux, "vx"));
                    try {
                        if (file.delete() == false) {
                            if (file.exists())
                                throw new Exception ();
                        }
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog (this,
                            InterUtil.formatString( InterUtil.getVdocString("Could_not_delete_the_selected_file"),  file.getPath()),
                            Defs.PRODUCT, JOptionPane.ERROR_MESSAGE);
                        return null;
                    }
                }
            }
        }
        // Returns the file passed in when it does not exist; after the database cleanup it may
        // instead be the .vx file.
        return file;
    }

    private String delExtension (String filename, String ext) {

        String auxFilename = filename;

        // The suffix is matched without a dot, so everything after the last dot is removed; a name
        // with a matching suffix but no dot throws StringIndexOutOfBoundsException.
        if (filename.toLowerCase().endsWith (ext.toLowerCase()))
            auxFilename = filename.substring (0, filename.lastIndexOf('.'));

        return auxFilename;
    }

    /** Method to get the type of dialog displayed by the object */
    private int getType() {

        return nType;
    }

    /** Method to check if the selected file is a file db */
    private boolean isDBFile (File file) {

        boolean isDb = false;
        String path = file.getPath ().toLowerCase ();
        // Matching is on the bare suffix, so a name like "movdb" also counts as a database file.
        if (path.endsWith ("vdb") || path.endsWith ("vx"))
            isDb = true;
        return isDb;
    }

    /** Method that sets the different attributes depending on the dialog to be created */
    @Override
    public void setFileSelectionMode(int opc) {

        // The label is swapped so directory-only dialogs say "Directory name" instead of "File
        // name".
        super.setFileSelectionMode(opc);

        if (opc == JFileChooser.DIRECTORIES_ONLY){
            //Translated message
            UIManager.put("FileChooser.fileNameLabelText", InterUtil.getVdocString("Directory_Name"));
            UIManager.put("FileChooser.fileNameLabelMnemonic", new Integer(-1));
        }
        else{
            //Translated message
            UIManager.put("FileChooser.fileNameLabelText", InterUtil.getVdocString("File_Name"));
            UIManager.put("FileChooser.fileNameLabelMnemonic", new Integer(-1));
        }
        // Rebuilds the UI so the new label text is picked up.
        this.updateUI();
    }

    private void setType(int type) {

        nType = type;
    }
}
