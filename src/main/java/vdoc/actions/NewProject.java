/*
 * Lets the user create a project in a directory they choose. NewProjectWorker picks and checks the
 * directory. If a project database named after that directory already exists, the user must
 * confirm, and its .vdb and .vx files are deleted. Then the controller's current directory is
 * updated and a LoadWorker loads the project at the base path. If a matching .xml script project
 * is also present, the user may import it through the Imprt action, after which the project is
 * marked unsaved and a SaveWorker is created.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import vdoc.exceptions.ImportException;
import vdoc.gui.Controller;
import vdoc.gui.VisualDOC;
import vdoc.project.SaveStatus;
import vdoc.util.InterUtil;

/**
 * Create a new default project.
 * 
 */
@SuppressWarnings("serial")
public class NewProject extends VdocGUIAction {
  
  /**
   * Constructs the NewProject object.
   * @param name name
   * @param controller controller
   */
  public NewProject(String name, Controller controller) {
    
    String smallIconName = InterUtil.getIconName("NewS");
    String largeIconName = InterUtil.getIconName("NewL");
    putValue(SMALL_ICON, new ImageIcon(getClass().getResource(
        smallIconName)));
    // "LargeIcon" is a plain string key, not a standard Action constant, so any code that reads
    // this icon must use the same literal.
    putValue("LargeIcon", new ImageIcon(getClass().getResource(
        largeIconName)));
    putValue(NAME, name);
    putValue(SHORT_DESCRIPTION, name);
    putValue(LONG_DESCRIPTION, InterUtil.getVdocString("Create_new_project"));
    setController(controller);
  }
  
  /**
   * Creates a new project.
   * @param event event
   */
  public void actionPerformed(ActionEvent event) {
    
    VisualDOC vdocGUI = getController().getVdocGUI();  
    File newProjectDirectory;
    NewProjectWorker worker = new NewProjectWorker(vdocGUI, getController()
        .getCurrentDir());   

    // getNewProjectDirectory keeps asking until a usable directory is chosen, and returns null
    // only on cancel, so null means the user backed out.
    if ((newProjectDirectory = worker.getNewProjectDirectory()) == null) {
      return;
    }
    
    // The base path has no extension: the directory path plus its own name, e.g. /home/u/wing
    // gives /home/u/wing/wing. The .vdb, .vx and .xml names are built by appending to it.
    StringBuffer pathBuilder = new StringBuffer();
    pathBuilder.append(newProjectDirectory.getAbsolutePath());
    pathBuilder.append('/');
    pathBuilder.append(newProjectDirectory.getName());
    
    if (worker.vdocPrjExist(newProjectDirectory)) { 
      
      // Any answer other than Yes, including closing the dialog, aborts before any file is
      // touched.
      if (JOptionPane.showConfirmDialog(getController().getVdocGUI(), 
          InterUtil.formatString(
          InterUtil.getVdocString("Existing_DB_Found_Message"),
          newProjectDirectory.getAbsolutePath()),
          InterUtil.getVdocString("Warning_Message"), 
          JOptionPane.YES_NO_OPTION, 
          JOptionPane.WARNING_MESSAGE) 
          != JOptionPane.YES_OPTION) {
        
        return;
      }
      
      StringBuffer vdbPathBuilder = new StringBuffer();
      vdbPathBuilder.append(pathBuilder.toString());
      vdbPathBuilder.append('.');
      vdbPathBuilder.append("vdb");
      File vdbFile = new File(vdbPathBuilder.toString());
      
      StringBuffer vxPathBuilder = new StringBuffer();
      vxPathBuilder.append(pathBuilder.toString());
      vxPathBuilder.append('.');
      vxPathBuilder.append("vx");
      File vxFile = new File(vxPathBuilder.toString());
      
      // The .vdb file is deleted first. If it cannot be removed the action stops before trying the
      // .vx file; if the .vx deletion fails, the .vdb file is already gone.
      if (vdbFile.exists() && !vdbFile.delete()) {
        JOptionPane.showMessageDialog(getController().getVdocGUI(), 
            InterUtil.formatString(InterUtil.getVdocString(
            "Could_Not_Delete_DB_File_Message"), 
            vdbFile.getAbsolutePath()),
            InterUtil.getVdocString("Warning_Message"), 
            JOptionPane.WARNING_MESSAGE);
        return;
      }
      
      if (vxFile.exists() && !vxFile.delete()) {
        JOptionPane.showMessageDialog(getController().getVdocGUI(), 
            InterUtil.formatString(InterUtil.getVdocString(
            "Could_Not_Delete_DB_File_Message"), vxFile.getAbsolutePath()),
            InterUtil.getVdocString("Warning_Message"), 
            JOptionPane.WARNING_MESSAGE);
        return;
      }
    }
    
    // This is set before loading, so it changes even if the load then fails. The next
    // NewProjectWorker starts its chooser here.
    getController().setCurrentDir(newProjectDirectory.getAbsolutePath());
    // The flag is true here; OpenProject passes false and no path.
    LoadWorker loadWorker = new LoadWorker(true, pathBuilder.toString(), getController());
    
    // A failed load returns without resetting the status label.
    if (!loadWorker.load()) {     
      return;
    }
    
    // The script project is checked only after a successful load, so the import goes into the
    // newly loaded project.
    if (worker.vscriptPrjExist(newProjectDirectory)) {
      
      if (JOptionPane.showConfirmDialog(getController().getVdocGUI(),       
          InterUtil.getVdocString(
          "VisualScript_Project_Already_Exists_Message"), 
          InterUtil.getVdocString("Warning_Message"), 
          JOptionPane.YES_NO_OPTION, 
          JOptionPane.WARNING_MESSAGE) 
          == JOptionPane.YES_OPTION) {
        VdocGUIAction vUAction = null; 
        // The import action is taken from the controller's registry and cast to Imprt. Its loader
        // gets the .xml file at the base path.
        vUAction = (VdocGUIAction) getController().getAction(Controller.ACT_IMPRT);
        
        try {          
          StringBuffer xmlPathBuilder = new StringBuffer();
          xmlPathBuilder.append(pathBuilder);
          xmlPathBuilder.append('.');
          xmlPathBuilder.append("xml");
          ((Imprt) vUAction).loadVScript(null, new File(xmlPathBuilder.toString()));
        } 
        catch (ImportException importException) { 
          
        } catch (Exception javaException) {
          String msg = InterUtil.formatString(InterUtil.getVdocString(
              "Error_Trying_To_Load_Project_Message"),
              javaException.getMessage());
          JOptionPane.showMessageDialog(getController().getVdocGUI(), msg, 
              InterUtil.getVdocString("Error_Message"), 
              JOptionPane.ERROR_MESSAGE);
        }
        // This runs whether or not the import threw, so any import attempt marks the project
        // unsaved before saving.
        SaveStatus.setSaved(false);
        new SaveWorker(13, getController());
      }
    }
    
    // This is reached only on normal completion; every early return above skips the status reset.
    getController().getVdocGUI().getStatusBar().setStatusLabel(0);
  }
  
  /**
   * Updates the enable state of the action according 
   * to the selected frame.
   */
  public void updateState() {
    
    // Enabled only while no project is open.
    if (getController().getProjectOpenStatus()) {
      setEnabled(false);
    } else {
      setEnabled(true);
    }
  }
}
