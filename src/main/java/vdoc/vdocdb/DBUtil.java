/*
 * Lets the user pick a database file through a file chooser limited to .vdb files, for saving
 * under a new name, opening, or creating, and remembers where the last accepted pick was. dbName
 * hands an operation code to getDBFileName, which builds a localized dialog rooted at workDir,
 * shows it over parentFrame, and returns null for a cancelled pick or a path with non-ASCII
 * characters. An accepted path updates both workDir and selectedFile, so the next dialog starts in
 * that directory and getSelectedFile returns that path until another pick is accepted.
 */
package vdoc.vdocdb;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.util.CheckEncoding;
import vdoc.util.InterUtil;

public class DBUtil
{
/**
 * Operation codes for dbName; getDBFileName handles only SAVE_AS, LOAD and NEW, so SAVE reaches
 * its default case and throws a RuntimeException.
 */
public final int SAVE = 1;
public final int SAVE_AS = 2;
public final int NEW = 3;
public final int LOAD = 4;

private String workDir = null;

/**
 * Stays null until a pick is accepted, and a cancelled or rejected pick leaves the previous value
 * in place.
 */
private String selectedFile = null;

private JFrame parentFrame = null;

/**
 * Constructor.
 * <br>
 * 
 * @param pframe
 * @param wkdir
 *
 */
public DBUtil(JFrame pframe, String wkdir)
  {
  setParentFrame(pframe);
  setWorkDir(wkdir);
  }
  
  

/**
 * Method dbName.
 * <br>
 * 
 * @param ID
 * @return String
 *
 **/

public String dbName(int ID)
  {
  String returnString = null;
  
  // Null means no usable path: the dialog was cancelled, nothing was selected, or the path held
  // non-ASCII characters.
  returnString = getDBFileName(ID);
  
  return returnString;
  }



/**
 * Method getDBFileName.
 * Constructs the path & filename for the database to
 * be saved/opened.
 * <br>
 * 
 * @param ID
 * @return String
 *
 **/
private String getDBFileName(int ID)
  {
  int instruction = 0;
  String returnString = null;
  StringBuffer sb = new StringBuffer();
  StringBuffer dlgTltle = new StringBuffer();
  VdocFileDialogBox fd = null;
  
  // Every handled case localizes the dialog text and button label and roots the chooser at
  // workDir, which must not be null here because new File with a null String throws
  // NullPointerException.
  switch(ID)
    {
    case SAVE_AS:
      {
      sb.append(InterUtil.getVdocString("Save_VisualDOC_Database"));
      dlgTltle.append(InterUtil.getVdocString("Save"));
      fd =  new VdocFileDialogBox
        (
        VdocFileDialogBox.SAVE_AS_DIALOG,
        sb.toString(),
        new File(getWorkDir()));
      }
      break;
    
    case LOAD:
      {
      sb.append(InterUtil.getVdocString("Open_VisualDOC_Database"));
      dlgTltle.append(InterUtil.getVdocString("Open"));
      fd =  new VdocFileDialogBox
        (
        0,
        sb.toString(),
        new File(getWorkDir()));
      }
      break;
    
    case NEW:
      {
      sb.append(InterUtil.getVdocString("Create_VisualDOC_Database"));
      dlgTltle.append(InterUtil.getVdocString("Create"));
      fd = new VdocFileDialogBox
        (
        1,
        sb.toString(),
        new File(getWorkDir()));
      }
      break;
    
    // Throwing here also guarantees fd is set when the code after the switch runs; e.g. ID 1
    // (SAVE) gives the Invalid_option message formatted with "1".
    default:
      {
      // any other option is invalid:
      // throw a runtime exception
      String errString = InterUtil.formatString
        (
        InterUtil.getVdocString("Invalid_option"),
        String.valueOf(ID));
      throw new RuntimeException(errString);
      }  
    }
  
  // With the accept-all filter removed, the .vdb filter is the only choice offered.
  fd.removeChoosableFileFilter(fd.getAcceptAllFileFilter());
  
  fd.setFileFilter
    (
    new VdocFileFilter
    ("vdb",
    InterUtil.getVdocString("VisualDOC_Database_Files"))
    );
  
  instruction = fd.showDialog(getParentFrame(), dlgTltle.toString());
      
  File seldFile = fd.getSelectedFile();
  fd = null;
  
  // Results other than CANCEL_OPTION go on, as long as a file is selected.
  if((instruction == JFileChooser.CANCEL_OPTION) || (seldFile == null))
    {
    return null; // canceled the selection
    }
  
  returnString = seldFile.getPath();
  
  if(! CheckEncoding.isASCII(returnString))
    {
    JOptionPane.showMessageDialog(
      getParentFrame(),
      InterUtil.getVdocString("DBName_Withh_Invalid_Chars_Message"),
      InterUtil.getVdocString("Error_Message"),
      JOptionPane.ERROR_MESSAGE
      );
    return null; 
    }
    
  seldFile = null;
  // e.g. picking /data/proj/model.vdb sets workDir to /data/proj and selectedFile to
  // /data/proj/model.vdb.
  setWorkDir(new File(returnString).getParent());
  setSelectedFile(returnString);
  return returnString;
  }

  
  
  

/**
 * Method getDBSuffix.
 * <br>
 * 
 * @return String
 *
 **/
private String getDBSuffix()
  {
  StringBuffer sb = new StringBuffer();
  
  sb.append('.');
  sb.append("vdb");
  
  return sb.toString();
  }



/**
 * Method getIndxSuffix.
 * <br>
 * 
 * @return String
 *
 **/
private String getIndxSuffix()
  {
  StringBuffer sb = new StringBuffer();
  
  sb.append('.');
  sb.append("vx");
  
  return sb.toString();
  }



  
/**
 * Method getWorkDir.
 * <br>
 * 
 * @return String
 *
 **/
public String getWorkDir()
  {
  return workDir;   
  }



/**
 * Method setWorkDir.
 * <br>
 * 
 * @param wkdir
 *
 **/
private void setWorkDir(String wkdir)
  {
  workDir = wkdir;
  }



/**
 * Method getSelectedFile.
 * <br>
 * 
 * @return String
 *
 **/
public String getSelectedFile()
  {
  return selectedFile;
  }



/**
 * Method setSelectedFile.
 * <br>
 * 
 * @param string
 *
 **/
private void setSelectedFile(String string)
  {
  selectedFile = string;
  }



/**
 * Method getParentFrame.
 * <br>
 * 
 * @return JFrame
 *
 **/
public JFrame getParentFrame()
  {
  return parentFrame;  
  }



/**
 * Method setParentFrame.
 * <br>
 * 
 * @param frame
 *
 **/
private void setParentFrame(JFrame frame)
  {
  parentFrame = frame;
  }
}
