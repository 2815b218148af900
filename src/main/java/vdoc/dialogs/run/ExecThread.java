/*
 * Runs a list of external commands one after another on a background thread. Each command has a
 * task type, ID and name at the same index of parallel arrays. For each command the process output
 * is streamed either into the text area or, in silent mode, read in the background while a
 * one-second Swing timer appends point counts from the results database. Registered listeners are
 * told when each task starts and finishes. stopExecThread ends the sequence by setting a flag and
 * destroying the current process.
 */
package vdoc.dialogs.run;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.event.EventListenerList;

import vdoc.event.ExecThreadEvent;
import vdoc.event.ExecThreadListener;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;
import vdoc.util.ReadProcessBuffers;
import vdoc.util.TraceLogger;
import vdoc.vdocdb.NtvResults;
import vdoc.vdocdb.NtvTask;

public class ExecThread implements Runnable {

    //************************
    //*** Private Members  ***
    //************************

    private Process optProcess = null;
    private Thread execThread = null;
    /**
     * Row i is the argument vector for one process and pairs with taskTypes[i], taskIDs[i] and
     * taskNames[i].
     */
    private String[][] cmdArray = (String[][]) null;
    private String[] taskNames = null;
    private int[] taskIDs = null;
    private int[] taskTypes = null;
    private JTextArea outputArea = null;
    private TraceLogger trc = TraceLogger.trc;
    private transient EventListenerList listenerList;
    private ReadProcessBuffers readStdOut = null,
                               readStdErr = null;
    private boolean textAreaDisplayChoice = false;
    /**
     * Holds the last count appended, so timer ticks that see the same count add nothing.
     */
    private int numPointsCounter = 0;
    /**
     * ID of the task now running in silent mode; the timer reads it to query the database.
     */
    private int nTaskID = 0;
    private Timer timer;
    /**
     * Volatile because the caller's thread writes it and the exec thread reads it.
     */
    private volatile boolean stopRequested = false;

    //********************
    //**** Constructor ***
    //********************
    public ExecThread(int[] taskTypes, int[] taskIDs,
                      String taskNames[], String cmdArray[][],
                      JTextArea outputArea, boolean textAreaDisplayChoice) {
        // Each parallel array must match cmdArray's length; the message carries both lengths.
        if (taskTypes.length != cmdArray.length) {
            String[] errMsg = new String[] {
                String.valueOf(taskTypes.length),
                String.valueOf(cmdArray.length)
            };
            throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("typesArray_cmdArray_Length_Check"), errMsg));
        }

        if (taskIDs.length != cmdArray.length) {
            String[] errMsg = new String[] {
                String.valueOf(taskIDs.length),
                String.valueOf(cmdArray.length)
            };
            throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("taskIDs_cmdArray_Length_Check"), errMsg));
        }

        if (taskNames.length != cmdArray.length) {
            String[] errMsg = new String[] {
                String.valueOf(taskNames.length),
                String.valueOf(cmdArray.length)
            };
            throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVdocString("taskNames_cmdArray_Length_Check"), errMsg));
        }

        this.taskTypes = taskTypes;
        this.taskIDs = taskIDs;
        this.taskNames = taskNames;
        this.cmdArray = cmdArray;
        this.outputArea = outputArea;
        this.textAreaDisplayChoice = textAreaDisplayChoice;
        listenerList = new EventListenerList();

        // Set up the timer
        timer = new Timer(1000, new ActionListener(){
            public void actionPerformed(ActionEvent ae) {
                update();                
            }
        });
    }


    //************
    //*** run  ***
    //************
    public void run() {
        StringBuffer buf;

        for (int i = 0; i < cmdArray.length; i++) {
            // The stop flag is checked only before each command starts, so a running command is
            // ended by destroying its process.
            if (stopRequested) {
                break;
            }

            buf = new StringBuffer();
            for (int j = 0; j < cmdArray[i].length; j++) {
                buf.append(cmdArray[i][j]);
                buf.append(' ');
            }
            // Drops the trailing space; an empty row would set the length to -1 and throw before
            // any process starts.
            buf.setLength(buf.length() - 1);

            // Checked on every pass, so a direct call to run() fails on the first command.
            if (execThread !=  Thread.currentThread()) {
                trc.err("(ExecThread)  Cannot run the ExecThread thread - "+buf.toString());
                throw new RuntimeException(InterUtil.getVdocString("Cannot_start_the_requested_thread"));
            }

            int processExitValue = -1;
            boolean finishedPremature = false;
            // DOE task
            if (taskTypes[i] ==  2) {
              new NtvTask();
            }

            try {
                // The array form passes arguments without a shell, so no shell quoting or
                // expansion is applied.
                optProcess = Runtime.getRuntime().exec( cmdArray[i] );
                if (textAreaDisplayChoice) {
                    readStdOut = new ReadProcessBuffers(optProcess.getInputStream(),
                                                        outputArea);
                    readStdErr = new ReadProcessBuffers(optProcess.getErrorStream(),
                                                        outputArea);

                    readStdOut.startThread();
                    readStdErr.startThread();
                } else { //This branch is when we are running in silent mode (e.g., DOE with background process.)
                    if (!textAreaDisplayChoice) {

                        StringBuffer runningMsg = new StringBuffer();

                        readStdOut = new ReadProcessBuffers(optProcess.getInputStream());
                        readStdErr = new ReadProcessBuffers(optProcess.getErrorStream());

                        readStdOut.startThread();
                        readStdErr.startThread();

                        // Set before the timer starts so the first tick queries this task's ID.
                        setTaskID(taskIDs[i]);

                        runningMsg.append(InterUtil.formatString(InterUtil.getVdocString("Task_Running_Message"),
                                                        String.valueOf(nTaskID)));
                        outputArea.append(runningMsg.toString());
                        timer.start();

                    }
                }


                fireExecThreadStarted(
                    new ExecThreadEvent(this, taskIDs[i], taskTypes[i],
                                        taskNames[i], finishedPremature));

                // waitFor blocks this thread until the process exits; exit code 0 maps to 0 and
                // any other code to 1.
                if (optProcess.waitFor() ==  0) {
                    processExitValue = 0;
                } else {
                    processExitValue = 1;
                }


                if (processExitValue ==  0) {
                    finishedPremature = true;
                }

                fireExecThreadFinished(
                    new ExecThreadEvent(this, taskIDs[i], taskTypes[i],
                                        taskNames[i], finishedPremature));
                timer.stop();    
                
            	
            } catch (Exception ex) {
                trc.err("(ExecThread)  Could not execute the specified executable "+
                         buf.toString());
                trc.dbg(2, ex);
                // Database lock failures are only logged; other failures also show an error dialog
                // naming the command.
                if (!(ex instanceof NtvDBLockException)) {
                    JOptionPane.showMessageDialog(
                        null,
                        InterUtil.formatString(InterUtil.getVdocString("Could_Not_Execute_Message"),
                                               buf.toString()),
                        InterUtil.getVdocString("Error_Message"),
                        JOptionPane.ERROR_MESSAGE);
                }

                // Listeners get a finished event with false even when the failure came before the
                // started event fired.
                fireExecThreadFinished(
                    new ExecThreadEvent(this, taskIDs[i], taskTypes[i],
                                        taskNames[i], false));
            }
             
        }
    }


    //**********************
    //** startExecThread  **
    //**********************
    public void startExecThread() {
        // execThread is never cleared, so only the first call on an instance starts anything.
        if (execThread == null) {
            execThread = new Thread(this, "ExecThread");
            execThread.start();
        }
    }


    //**********************
    //** stopExecThread  ***
    //**********************
    public void stopExecThread() {
        // The flag is set first so the loop starts no further command once waitFor returns from
        // the destroyed process; any exception here is logged and ignored.
        stopRequested = true;
        try {
            readStdOut.interrupt();
            readStdErr.interrupt();
            optProcess.destroy();
        } catch (Exception ex) {
            trc.err("(ExecThread)  Could not destroy running process");
        }
    }


    //****************************
    //*** addExecThreadListener
    //****************************
    public void addExecThreadListener(ExecThreadListener etl) {
        listenerList.add(ExecThreadListener.class, etl);
    }


    //****************************
    //*** removeExecThreadListener
    //****************************
    public void removeExecThreadListener(ExecThreadListener etl) {
        listenerList.remove(ExecThreadListener.class, etl);
    }


    //**************************
    //** fireExecThreadStarted
    //**************************
    protected void fireExecThreadStarted(ExecThreadEvent ete) {
        Object listenerArray[] = listenerList.getListenerList();
        // EventListenerList stores class and listener pairs side by side, so the loop steps by two
        // from the end and notifies the most recently added listener first.
        for (int i = listenerArray.length - 2; i >= 0; i-= 2 ) {
            if (listenerArray[i] ==  ExecThreadListener.class) {
                ((ExecThreadListener)listenerArray[i+1]).execThreadStarted(ete);
            }
        }
    }


    //***************************
    //** fireExecThreadFinished
    //***************************
    protected void fireExecThreadFinished(ExecThreadEvent ete) {
        Object listenerArray[] = listenerList.getListenerList();
        for (int i = listenerArray.length - 2; i >= 0; i-= 2 ) {
            if (listenerArray[i] == ExecThreadListener.class) {
                ((ExecThreadListener)listenerArray[i+1]).execThreadFinished(ete);
            }
        }
    }
    
    
    /* ---------------------------------
    ** ----------------------------------
    ** Accessors
    ** ----------------------------------
    ** --------------------------------*/     
    private int getTaskID() { 
      return nTaskID;
    }
    
    private void setTaskID( int nTaskID ){
      this.nTaskID = nTaskID;
    }   
    
    
    /* ----------------------------------
    ** ----------------------------------
    ** Private Method - timer driven event
    ** ----------------------------------
    ** ----------------------------------*/
    private void update(){
       // Each tick handles every task type in the array, and each call queries the same single
       // nTaskID.
       for( int i = 0; i < taskTypes.length; i++ )
          textAreaProgressContent( taskTypes[i] );     
    }
    
    
    
    /* --------------------------------------
    ** --------------------------------------
    ** Private Method - sets the content for 
    ** the Text Area when running in silent
    ** mode.
    ** --------------------------------------
    ** -------------------------------------*/
    private void textAreaProgressContent( int taskType ){
    	
       StringBuffer totalPtsAnalyzedMsg = new StringBuffer();
       
    	try{
    	   // Task types that report analyzed points
    	   if( taskType == 0
    	      || taskType == 1
    	      || taskType == 3
    	      || taskType == 4 ) {
    	   	
    	   	   int currentTaskID = ( new NtvResults()).getNumPoints
    	   	      (this.getTaskID());
    	   	   	
    	   	   // An unchanged count returns before the append; for example a counter of 5 and a
    	   	   // query result of 5 add nothing, while a result of 8 stores 8 and appends a
    	   	   // message.
    	   	   if( numPointsCounter ==  currentTaskID)
    	   	      return;
    	   	   	
    	   	   numPointsCounter = currentTaskID;	
    	   	   
    	   	   totalPtsAnalyzedMsg.append( InterUtil.formatString(InterUtil.getVdocString("Num_Points_Analyzed"),
    	   	      String.valueOf( numPointsCounter ) ) );
    	   	      
        }else if( taskType == 2 ){
          
          int currentTaskID = (new NtvResults()).getDOEPointCnt
          	(this.getTaskID());
          
          if( numPointsCounter == currentTaskID )
          	return;
          
          numPointsCounter = currentTaskID;	
          	
          totalPtsAnalyzedMsg.append( InterUtil.formatString(InterUtil.getVdocString("Num_Points_Generated"),
          	String.valueOf( numPointsCounter ) ) );
          	
        }
       }
       catch( NtvDBLockException  ne ) {
    		// All three handlers only log and then fall through to the append, which adds an empty
    		// string when the message was not built.
    		trc.dbg(1, "(ObjectiveData)  NtvException occurred");
    		trc.dbg(2, ne);    		
       }
       catch( NtvException ne ){
    		trc.dbg(1, "(ObjectiveData)  NtvException occurred");
    		trc.dbg(2, ne);    		
       }
       catch( Exception e ){
    		trc.dbg(1, "(ObjectiveData)  NtvException occurred");
    		trc.dbg(2, e);
       }
       
       // The message is appended with no separator of its own, so line breaks come only from the
       // localized text.
       outputArea.append( totalPtsAnalyzedMsg.toString() );
       
    }


}
