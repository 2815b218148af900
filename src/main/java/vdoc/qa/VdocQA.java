/*
 * Runs a regression pass over a baseline set of task databases and writes a comparison report,
 * with all of the work done inside the constructor. It detects the OS, validates the baseline and
 * working directories (ending the JVM on any problem), and lists the .vdb files for this OS. For
 * each file it copies the database and its index into the working directory and opens the copy.
 * For each task it loads the stored results, copies the analysis program, reruns the task, loads
 * the new results and adds the pair to the report. A failed task is logged, recorded in the
 * problem record and skipped, and the summary is written only after all databases have been
 * processed.
 */
package vdoc.qa;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import vdoc.exceptions.FileIOException;
import vdoc.exceptions.NtvException;
import vdoc.jni.NtvUtil;
import vdoc.qa.model.CompareData;
import vdoc.qa.model.QAProblemRecord;
import vdoc.qa.util.QAReport;
import vdoc.qa.util.QARun;
import vdoc.qa.util.VdocDB;
import vdoc.util.FileIO;
import vdoc.util.TraceLogger;

public class VdocQA {

  /**
   * One of the Defs OS codes; it stays 0 until setOSType assigns a recognised system.
   */
  private int nOSType = 0;
  /**
   * Absolute path ending in the separator, so file names can be appended directly.
   */
  private String workDir = null;
  /**
   * Ends in the separator; it is assigned only after every directory check has passed.
   */
  private String qaBaseDir = null;
  /**
   * Sorted, readable database files for this OS, as returned by getWorkingSet.
   */
  private ArrayList dbSet = new ArrayList();
  private String reportName = null;
  /**
   * Created first in the constructor, because every setter reports errors through it.
   */
  private TraceLogger trc = null;


  /**
   * Ends the JVM, so code after an exitQA call in the setters never runs with bad input.
   */
  private void exitQA(int exitCode) {
    System.exit(exitCode);
  }

  /*-------GETTERS---------*/

  private ArrayList getDBSet() {
    return dbSet;
  }

  /**
   * Working-copy path with its extension stripped at the last dot, for example /tmp/qa/ + beam.vdb
   * gives /tmp/qa/beam; VdocDB and QARun take this form.
   */
  private String getNewDBName(File file) {
    String ret_val;
    ret_val = getNewVDBName(file);
    ret_val = ret_val.substring(0,ret_val.lastIndexOf('.'));
    return ret_val;
  }

  /**
   * Strips a trailing .exe in any case and then always appends .exe, so both solver and solver.EXE
   * become workDir + solver.exe.
   */
  private String getNewExeName(String str) {
    String ret_val = "";
    StringBuffer rv = new StringBuffer();
    if (str.toLowerCase().endsWith(".exe")) {
      str = str.substring(0,str.lastIndexOf('.'));
    }    
    rv.append(getWorkDir());
    rv.append(str);
    rv.append(".exe");
    ret_val = rv.toString();
    return ret_val;
  }

  /**
   * Index file named after the database in the working directory, for example beam.vdb gives
   * workDir + beam.vx.
   */
  private String getNewIDXName(File file) {
    String ret_val = "";
    String name = file.getName();
    StringBuffer rv = new StringBuffer();
    rv.append(getWorkDir());
    rv.append(name.substring(0,name.lastIndexOf('.')));
    rv.append('.');
    rv.append(Defs.IDX_EXT);
    ret_val = rv.toString();
    return ret_val;
  }

  /**
   * Working copy keeps the baseline file name and sits directly in workDir.
   */
  private String getNewVDBName(File file) {
    String ret_val = "";
    String name = file.getName();
    StringBuffer rv = new StringBuffer();
    rv.append(getWorkDir());
    rv.append(name);
    ret_val = rv.toString();
    return ret_val;
  }

  /**
   * Baseline program location is base + exe/ + OS dir + name.exe, for example
   * base/exe/Linux_ix86/solver.exe; the default case appends no OS directory.
   */
  private String getOldExeName(String str) {
    String ret_val = "";
    StringBuffer rv = new StringBuffer();
    if (str.toLowerCase().endsWith(".exe")) {
      str = str.substring(0,str.lastIndexOf('.'));
    }
    rv.append(getQaBaseDir());
    rv.append(Defs.EXE_DIR);
    switch (getOSType()) {
      case Defs.WIN_OS:
        rv.append(Defs.WIN_DIR);
        break;
      case Defs.SGI_OS:
        rv.append(Defs.SGI_DIR);
        break;
      case Defs.SUN_OS:
        rv.append(Defs.SUN_DIR);
        break;
      case Defs.HP_OS:
        rv.append(Defs.HP_DIR);
        break;
      case Defs.DEC_OS:
        rv.append(Defs.DEC_DIR);
        break;
      case Defs.MAC_OS:
          rv.append(Defs.MAC_DIR);
          break;
      case Defs.IBM_OS:
        rv.append(Defs.IBM_DIR);
        break;
      case Defs.LINUX_OS:
        rv.append(Defs.LINUX_DIR);
        break;
      default:
        break;
    }
    rv.append(str);
    rv.append(".exe");
    ret_val = rv.toString();
    return ret_val;
  }

  /**
   * Uses the full baseline path, so the index is the file beside the database, for example
   * base/db/SunOS/beam.vdb gives base/db/SunOS/beam.vx.
   */
  private String getOldIDXName(File file) {
    String ret_val = "";
    String name = file.getPath();
    StringBuffer rv = new StringBuffer();
    rv.append(name.substring(0,name.lastIndexOf('.')));
    rv.append('.');
    rv.append(Defs.IDX_EXT);
    ret_val = rv.toString();
    return ret_val;
  }

  private String getOldVDBName(File file) {
    String ret_val = "";
    ret_val = file.getPath();
    return ret_val;
  }

  private int getOSType() {
    return nOSType;
  }

  private String getQaBaseDir() {
    return qaBaseDir;
  }

  private String getReportName() {
    return reportName;
  }

  private String getWorkDir() {
    return workDir;
  }

  /**
   * Lists base/db/<os>/ and sorts the entries, so databases are processed in a fixed alphabetical
   * order. It keeps regular, readable files whose path ends in vdb; unreadable ones are logged and
   * left out.
   */
  private ArrayList getWorkingSet() {
     ArrayList working_set = new ArrayList();
     StringBuffer rv = new StringBuffer();
     rv.append(getQaBaseDir());
     rv.append(Defs.DB_DIR);
     switch (getOSType()) {
       case Defs.WIN_OS:
         rv.append(Defs.WIN_DIR);
         break;
       case Defs.SGI_OS:
         rv.append(Defs.SGI_DIR);
         break;
       case Defs.SUN_OS:
         rv.append(Defs.SUN_DIR);
         break;
       case Defs.HP_OS:
         rv.append(Defs.HP_DIR);
         break;
       case Defs.DEC_OS:
       		rv.append(Defs.DEC_DIR);
       		break;
       case Defs.MAC_OS:
         	rv.append(Defs.MAC_DIR);
         	break;
         	
       case Defs.IBM_OS:
         rv.append(Defs.IBM_DIR);
         break;
       case Defs.LINUX_OS:
         rv.append(Defs.LINUX_DIR);
         break;
       default:
         break;
     }
     File baseDir = new File(rv.toString());
     File files[] = baseDir.listFiles();
     // listFiles returns null when the directory cannot be listed.
     if (files == null) {
       trc.err("No QA files found in the specfied QA directory");
       trc.err(getQaBaseDir());
     }

     // now filter the requested files
     Arrays.sort(files);
     for (int i=0; i< files.length; i++) {
         File aFile = files[i];
         trc.err("FileName = "+aFile.getPath());
         // The test runs on the lowercased path, so BEAM.VDB is accepted as well.
         if (aFile.isFile() && aFile.getPath().toLowerCase().endsWith(Defs.VDB_EXT)) {
           if (!aFile.canRead()) {
             trc.err("File not added to QA list - Do not have read acces");
             trc.err(aFile.getPath());
           }
           else {
             trc.err("  File Added = "+aFile.getPath());
             working_set.add(aFile);
           }
         }
     }
     return working_set;
  }


  public static void main(String[] args) {
    // Exactly three arguments are required: report base name, working directory and baseline
    // directory.
    if (args.length != 3) {
      System.err.println("USAGE:  java vdoc.qa.VdocQA <report base name> <work dir> <qa baseline dir>");
      System.exit(1);
    }
    new VdocQA(args[0],args[1],args[2]);
  }

  private void setDBSet(ArrayList an_ArrayList) {
    dbSet = an_ArrayList;
  }

  /**
   * Checks substrings of the lowercased os.name in a fixed order, and the first match wins:
   * "Windows 10" gives WIN_OS, "Linux" gives LINUX_OS and "Mac OS X" gives MAC_OS. Any name that
   * matches none of them is logged and ends the run.
   */
  private void setOSType(String str) {
    if (str.toLowerCase().indexOf("window") != -1) {
      nOSType = Defs.WIN_OS;
    }
    else if (str.toLowerCase().indexOf("hp") != -1) {
      nOSType = Defs.HP_OS;
    }
    else if (str.toLowerCase().indexOf("irix") != -1) {
      nOSType = Defs.SGI_OS;
    }
    else if ((str.toLowerCase().indexOf("sunos") != -1) ||
       (str.toLowerCase().indexOf("solaris") != -1)) {
      nOSType = Defs.SUN_OS;
    }
    else if (str.toLowerCase().indexOf("linux") != -1) {
      nOSType = Defs.LINUX_OS;
    }
    else {
      if ((str.toLowerCase().indexOf("digital")   != -1) ||
          (str.toLowerCase().indexOf("true")      != -1) ||
          (str.toLowerCase().indexOf("osf1")      != -1)){
          nOSType = Defs.DEC_OS;
      } else {
           if (str.toLowerCase().indexOf("mac os x")   != -1){
               nOSType = Defs.MAC_OS;
           }else{
               trc.err("This operating system not yet supported: "+str);
               trc.err(str);
               exitQA(1);
           }
      }
    }
    System.out.println("OS Name = "+str);
    System.out.println("OS Type = "+nOSType);
  }

  /**
   * Must run after setOSType, because the per-OS checks read getOSType.
   */
  private void setQaBaseDir(String str) {
    // make sure we have the correct separator char appended to the end of the string
    StringBuffer rv = new StringBuffer();
    // A separator is appended only when the string lacks one, and then both slash kinds are mapped
    // to the platform separator; on Windows, C:/qa becomes C:\qa\.
    if (!((str.endsWith("/")) || (str.endsWith("\\")))) {
      rv.append(str);
      rv.append(File.separatorChar);
      str = rv.toString();
    }
    // force the separator to be correct for the os we are running under
    str = str.replace('/',File.separatorChar);
    str = str.replace('\\',File.separatorChar);
    // check the basic file stuff
    File tFile = new File(str);
    if ((!tFile.exists()) || (!tFile.isDirectory())) {
      trc.err("The specified QA base directory is not a directory");
      trc.err(str);
      exitQA(1);
    }
    else {
      if (!tFile.canRead()) {
        trc.err("The specified QA base directory does not have read permission\n");
        trc.err(str);
        exitQA(1);
      }
    }
    // The base directory must hold db/, db/<os>/ and exe/<os>/, the places getWorkingSet and
    // getOldExeName read from.
    tFile = new File(str+Defs.DB_DIR);
    if ((!tFile.exists()) || (!tFile.isDirectory())) {
      trc.err("The specified QA base directory does not contain a db directory\n");
      trc.err(str);
      exitQA(1);
    }
    // make sure the necessary stuff is there for the OS we are running under
    String osString = null;
    switch (getOSType()) {
      case Defs.WIN_OS:
        osString = Defs.WIN_DIR;
        break;
      case Defs.SGI_OS:
        osString = Defs.SGI_DIR;
        break;
      case Defs.SUN_OS:
        osString = Defs.SUN_DIR;
        break;
      case Defs.HP_OS:
        osString = Defs.HP_DIR;
        break;
      case Defs.DEC_OS:
      	osString = Defs.DEC_DIR;
       	break;
      case Defs.MAC_OS:
       	osString = Defs.MAC_DIR;
       	break;
      case Defs.LINUX_OS:
        osString = Defs.LINUX_DIR;
        break;
      default:
        trc.err("This operating system not yet supported: "+getOSType());
        exitQA(1);
        break;
    }
    tFile = new File(str+Defs.DB_DIR+osString);
    if ((!tFile.exists()) || (!tFile.isDirectory())) {
      trc.err("The specified QA base directory does not contain a os specific database sub-directory\n");
      trc.err(str+osString);
      exitQA(1);
    }
    tFile = new File(str+Defs.EXE_DIR+osString);
    if ((!tFile.exists()) || (!tFile.isDirectory())) {
      trc.err("The specified QA base directory does not contain a os specific executable sub-directory\n");
      trc.err(str+osString);
      exitQA(1);
    }
    // if we have made it this far, everything is cool!
    qaBaseDir = str;
  }

  private void setReportName(String str) {
    reportName = str;
  }

  /**
   * Applies the same separator normalisation as setQaBaseDir, then requires the directory to exist
   * and to be readable and writable.
   */
  private void setWorkDir(String str) {
    // make sure we have the correct separator char appended to the end of the string
    StringBuffer rv = new StringBuffer();
    if (!((str.endsWith("/")) || (str.endsWith("\\")))) {
      rv.append(str);
      rv.append(File.separatorChar);
      str = rv.toString();
    }
    // force the separator to be correct for the os we are running under
    str = str.replace('/',File.separatorChar);
    str = str.replace('\\',File.separatorChar);
    File tFile = new File(str);
    if ((!tFile.exists()) || (!tFile.isDirectory())) {
      trc.err("The specified working directory is not a directory");
      trc.err(str);
      exitQA(1);
    }
    else {
      if (!tFile.canRead()) {
        trc.err("The specified working directory does not have read permission\n");
        trc.err(str);
        exitQA(1);
      }
      else {
        if (!tFile.canWrite()) {
          trc.err("The specified working directory does not have write permission\n");
          trc.err(str);
          exitQA(1);
        }
      }
    }
    // A relative path becomes absolute, for example out/ becomes /home/u/out/, so names built from
    // workDir still resolve after the current directory changes below.
    if (!tFile.isAbsolute()) {
      str = tFile.getAbsolutePath() + File.separatorChar;
    }
    workDir = str;
    // The native directory change runs last, with the final absolute workDir.
    NtvUtil nu = new NtvUtil();
    nu.changeCWD(workDir);
  }


/*------CONSTRUCTOR----------------- */

  public VdocQA(String report,
                String work_dir,
                String base_dir) {

    int tot_tasks = 0;
    int cur_db = 0;
    QAReport reportObj = null;
    ArrayList working_set = null;
    File cur_db_name = null;
    CompareData old_ad = null;
    CompareData new_ad = null;
    CompareData tmp_ad = null;
    VdocDB db = null;
    int [] ids = null;
    int taskNum = 0;
    int db_taskType = 0;
    String tmp1 = null;

    String tmp_osname = System.getProperty("os.name");

    QAProblemRecord qaPRObj = null;

    // The error log is named after the report, for example report base qa1 gives qa1.err.
    trc = new TraceLogger(report+".err");

    qaPRObj = new QAProblemRecord();
    FileIO fOp = new FileIO();

    // Order matters: the OS code is needed by setQaBaseDir and getWorkingSet, and the base
    // directory by getWorkingSet.
    setOSType(tmp_osname);
    setQaBaseDir(base_dir);
    setWorkDir(work_dir);
    setReportName(report);
    setDBSet(getWorkingSet());
    reportObj = new QAReport(getReportName());

    working_set = getDBSet();
    cur_db = 0;
    tot_tasks = 0;
    // cur_db counts from 1 for progress lines such as "Starting with database 2 of 5: Database
    // beam.vdb".
    for (Iterator it=working_set.iterator(); it.hasNext(); ) {
      cur_db_name = (File)it.next();
      cur_db++;
      StringBuffer buff = new StringBuffer();
      buff.append("Starting with database ");
      buff.append(cur_db);
      buff.append(" of ");
      buff.append(working_set.size());
      buff.append(": Database ");
      buff.append(cur_db_name.getName());
      System.out.println(buff.toString());
      trc.msg(buff.toString());
      // copy the vdb file
      try {
        // A failed copy is only logged, and the open below still goes ahead on the working path.
        fOp.copy(getOldVDBName(cur_db_name), getNewVDBName(cur_db_name));
        trc.dbg(3, "Copied vdb file " + cur_db + " to working directory");
      } catch (FileIOException e) {
          trc.err(e.getMessage());
          trc.dbg(2, e);
      }
      // copy the vx file
      try {
        fOp.copy(getOldIDXName(cur_db_name),
                 getNewIDXName(cur_db_name));
        trc.dbg(3, "Copied vx file " + cur_db + " to working directory ");      
        } 
        catch (FileIOException e) {
          trc.err(e.getMessage());
          trc.dbg(2, e);
        }
        try {
          // If the open fails, continue skips to the next database, and no report entry is written
          // for it.
          db = new VdocDB(getNewDBName(cur_db_name),
                          getReportName());
          trc.dbg(3, "Opened " + getNewDBName(cur_db_name));
        } catch (NtvException e2) {
            trc.err("Could not initialize the database - this run is aborted!");
            trc.dbg(2, e2);
            continue;
        }
        try {
            ids = db.ntvGetAllTaskIDs();
            trc.dbg(3, "Obtained all task IDs");
        } catch (NtvException e) {
            trc.err("Could not obtain all the task IDs - this run is aborted!");
            trc.dbg(2, e);
            continue;
        }
        taskNum = 0;
        // tot_tasks counts every task ID tried, including ones that fail, and that total feeds the
        // summary; taskNum restarts at 1 for each database.
        for (int i=0; i<ids.length; i++) {
          tot_tasks++;
          taskNum++;
          try {
            trc.dbg(3, "About to get task type for task id"+ids[i]);
            db_taskType = db.ntvGetTaskType(ids[i]);
            trc.dbg(3, "Obtained task type for task"+taskNum);
          } catch (NtvException e) {
              reportObj.addEntryFailure();
              qaPRObj.addError(getNewVDBName(cur_db_name)+" Task #"+ids[i]);
              trc.err("Could not obtain the task type - this run is aborted!");
              trc.dbg(2, e);
              continue;
          }  
          // Cleared so the catch below never sees the previous task's data.
          old_ad = null;
          try {
            // get the old data sets: task type 2 holds DOE data, types 0, 1 and 3 hold optimization data
            if (db_taskType == 2) {
              // true here and false after the run pick which results are read, matching the "old"
              // and "new" log lines.
              old_ad = db.getDOEData(true, ids[i]);
            }
            else if ((db_taskType==0) || 
            		 (db_taskType==1) || 
            		 (db_taskType==3)) {
               old_ad = db.getOPTData(true, ids[i]);
            }
            else {
              // An unknown type reuses the catch path; that catch records a problem but adds no
              // failure entry, since no heading exists yet.
              throw new Exception();
            }
            trc.dbg(3, "Got old data from " + getNewDBName(cur_db_name));
          } catch (Exception e) {
              qaPRObj.addError(getNewVDBName(cur_db_name)+" Task #"+ids[i]);
              trc.err("Could not load baseline data - this run is aborted!");
              trc.dbg(2, e);
              continue;
          }
          // Each later failure for this task adds a failure entry after this heading.
          reportObj.addEntryHeading(old_ad);

          // copy analysis exec if there is one
          try {              
              tmp1 = db.ntvGetAnalExeName(ids[i]);
              // A null or blank name means the task has no program to copy.
              if ((tmp1 != null) && (tmp1.trim().length() > 0)) {
                  fOp.copy(getOldExeName(tmp1),
                           getNewExeName(tmp1));
                  // The byte copy drops the execute permission, which the run needs.
                  new File(getNewExeName(tmp1)).setExecutable(true);
                  trc.dbg(3, "Copied analysis program " + getNewExeName(tmp1));
              }
          } catch (Exception e1) {
              reportObj.addEntryFailure();
              qaPRObj.addError(getNewVDBName(cur_db_name)+"Task "+old_ad.getTaskName());
              trc.err("Could not get the analysis program name - this run is aborted!");
              trc.dbg(2, e1);
              continue;
          }
          // now run the new task
          try {
              // Constructing QARun performs the rerun of the task in the working database, using
              // the task ID and type from the baseline data.
              new QARun(getOSType(),getNewDBName(cur_db_name),old_ad.getTaskID(),old_ad.getTaskType());
              trc.dbg(3, "Completed the run for " + getNewDBName(cur_db_name));
          } catch (Exception e1) {
              reportObj.addEntryFailure();
              qaPRObj.addError(getNewVDBName(cur_db_name)+"Task "+old_ad.getTaskName());
              trc.err("Could not complete the run - this run is aborted!");
              trc.dbg(2, e1);
              continue;
          }    
          // Reads the results the rerun left in the working database, with the same task-type rule
          // as the baseline read.
          try {
              if (db_taskType == 2) {
                  tmp_ad = db.getDOEData(false, ids[i]);
                  new_ad = tmp_ad;
              } else if ((db_taskType==0) || 
            		  (db_taskType==1) || 
            		  (db_taskType==3)) {
                  tmp_ad = db.getOPTData(false, ids[i]);
                  new_ad = tmp_ad;
              } else {
                  throw new Exception();
              }
              trc.dbg(3, "Got new data from " + getNewDBName(cur_db_name));
          } catch (Exception e1) {
              reportObj.addEntryFailure();
              qaPRObj.addError(getNewVDBName(cur_db_name)+"Task "+old_ad.getTaskName());
              trc.err("Could not load new data for comparison - this run is aborted!");
              trc.dbg(2, e1);
              continue;
          }
          try {
              // Adds the baseline and rerun results for this task as one report entry.
              reportObj.addEntry(old_ad,new_ad);
              trc.dbg(3, "Compared old and new data for " + getNewDBName(cur_db_name));
          } catch (Exception e) {
              reportObj.addEntryFailure();
              qaPRObj.addError(getNewVDBName(cur_db_name)+"Task "+old_ad.getTaskName());
              trc.err("Could not add data to report file - this run is aborted!");
              trc.dbg(2, e);
              continue;
          }
        }
        // Closes the database after its last task; a close failure is logged and the next database
        // still runs.
        try {
            db.ntvClose();
            trc.dbg(3, "Closed " + getNewDBName(cur_db_name));
        } catch (Exception e1) {
            trc.err("Could not close this database");
            trc.dbg(2, e1);
        }
        System.out.println("\t\t\t\t... Done!");
        trc.msg("\t\t\t\t... Done!");
      } 
      // Runs once, after every database, with the task total and the collected problem records.
      reportObj.addReportSummary(tot_tasks, qaPRObj) ;
      reportObj.close();
    }
}
