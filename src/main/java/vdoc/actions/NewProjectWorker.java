/*
 * Picks and checks the directory for a new project, and tests which project files already exist
 * there. A directories-only chooser opens at the current directory given at construction and
 * reappears until the user cancels or picks a directory that passes checkProjectDir. That check
 * offers to create a missing directory, and rejects plain files and directories that are not both
 * readable and writable. Each rejection shows its own message. The existence tests build the same
 * base path as NewProject, the directory path plus the directory's own name, and add an extension.
 */
package vdoc.actions;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.util.InterUtil;

/**
 * Creates a new default project.
 * 
 */
public class NewProjectWorker {

  private JFrame parentFrame = null;
  /**
   * This must be non-null, because new File(String) throws NullPointerException on null and it is
   * used for both the start folder and the initial selection.
   */
  private String currentDir = null;
  
  /**
   * Constructs the  NewProjectWorker object.
   * @param parentFrame parent frame
   * @param currentDir current directory
   */
  public NewProjectWorker(JFrame parentFrame, String currentDir) {
    
    this.parentFrame = parentFrame;
    this.currentDir  = currentDir;
  }
  
  /**
   * Obtains a new project directory.
   * @return selected project directory, or null if cancelled
   */
  public File getNewProjectDirectory() {

    int returnValue;
    boolean okFlag = false; 
    File newProjectDirectory = null;
        
    final VdocFileDialogBox dialog = new VdocFileDialogBox(
        JFileChooser.OPEN_DIALOG,
        InterUtil.getVdocString("Select_Project_Directory"), 
        new File(currentDir));   
          
    dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    dialog.setSelectedFile(new File(currentDir));
    // The accept-all filter is removed and replaced with a single directory filter, so the filter
    // box offers only that entry.
    dialog.removeChoosableFileFilter(dialog.getAcceptAllFileFilter());
    dialog.setFileFilter(new VdocFileFilter("",InterUtil.getVdocString(
        "All_Directories")));
        
    // The same dialog object is reused on each pass, so a rejected choice sends the user straight
    // back to the chooser instead of returning.
    while (!okFlag) {
      
      returnValue = dialog.showDialog(parentFrame, 
          InterUtil.getVdocString("Select"));
      newProjectDirectory = dialog.getSelectedFile();
      
      // A cancel or an empty selection ends the loop with null, which NewProject treats as abort.
      if (returnValue == JFileChooser.CANCEL_OPTION || 
          newProjectDirectory == null) {
        
        return null;
      }
      okFlag = checkProjectDir(newProjectDirectory);
    }
    return newProjectDirectory;
  }
 
  /**
   * Checks if the directory exists and has permissions.
   * @param newProjectDirectory new project directory
   * @return boolean ok flag
   */ 
  private boolean checkProjectDir(File newProjectDirectory) {
    
    int msgResponse;
    
    if (!newProjectDirectory.exists()) {
      
      msgResponse = JOptionPane.showConfirmDialog(parentFrame, 
            InterUtil.formatString(InterUtil.getVdocString(
            "Directory_Does_Not_Exists_Message"),
            newProjectDirectory.getAbsolutePath()), 
            InterUtil.getVdocString("Warning_Message"), 
            JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
    
      // Answering No returns false, which reopens the chooser.
      if (msgResponse != JOptionPane.YES_OPTION) {
        return false;
      }
    
      // mkdir creates only the last path element, so it fails when a parent directory is also
      // missing, and an error is shown.
      if (!newProjectDirectory.mkdir()) {
        JOptionPane.showMessageDialog(parentFrame,
            InterUtil.formatString(InterUtil.getVdocString(
            "Could_Not_Create_Directory_Message"),
            newProjectDirectory.getAbsolutePath()),
            InterUtil.getVdocString("Error_Message"),
            JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    
    // This also catches a path that already existed as a regular file, because the creation branch
    // above is skipped for existing paths.
    if (!newProjectDirectory.isDirectory()) {
      JOptionPane.showMessageDialog(parentFrame,
          InterUtil.formatString(InterUtil.getVdocString(
          "Directory_Is_a_File_Message"), 
          newProjectDirectory.getAbsolutePath()),
          InterUtil.getVdocString("Error_Message"),
          JOptionPane.ERROR_MESSAGE);
      return false;             
    }
    
    // Both read and write permission are needed, since the project files are created and deleted
    // here.
    if (!newProjectDirectory.canRead() || 
        !newProjectDirectory.canWrite()) {
      
      JOptionPane.showMessageDialog(parentFrame,
          InterUtil.formatString(InterUtil.getVdocString(
          "Diretory_Has_No_Read_Write_Message"), 
          newProjectDirectory.getAbsolutePath()),
          InterUtil.getVdocString("Error_Message"),
          JOptionPane.ERROR_MESSAGE);
      return false; 
    }
    
    return true; 
  }
  
  /**
   * Returns true only when dir/dirname.vdb exists, e.g. /p/wing gives /p/wing/wing.vdb. The .vx
   * path is built, but the result depends only on the .vdb file.
   */
  public boolean vdocPrjExist(File newProjectDirectory)
  {
    StringBuffer pathBuilder = new StringBuffer();
    StringBuffer tempBuilder = new StringBuffer();
    pathBuilder.append(newProjectDirectory.getAbsolutePath());
    pathBuilder.append('/');
    pathBuilder.append(newProjectDirectory.getName());
    pathBuilder.append('.');
    tempBuilder.append(pathBuilder.toString());
    pathBuilder.append("vdb");
    tempBuilder.append("vx");
    
    File vdbFile = new File(pathBuilder.toString());
    File vxFile = new File(tempBuilder.toString());
    
    return vdbFile.exists();
  }
  
  /**
   * Returns true only when dir/dirname.xml exists. The .py path is built, but it does not affect
   * the result.
   */
  public boolean vscriptPrjExist(File newProjectDirectory)
  {
    StringBuffer pathBuilder = new StringBuffer();
    StringBuffer tempBuilder = new StringBuffer();
    pathBuilder.append(newProjectDirectory.getAbsolutePath());
    pathBuilder.append('/');
    pathBuilder.append(newProjectDirectory.getName());
    pathBuilder.append('.');
    tempBuilder.append(pathBuilder.toString());
    pathBuilder.append("xml");
    tempBuilder.append("py");
    
    File xmlFile = new File(pathBuilder.toString());
    File pyFile = new File(tempBuilder.toString()); 
    
    return xmlFile.exists();
  }
}
