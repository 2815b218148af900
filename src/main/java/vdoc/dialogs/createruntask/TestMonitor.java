package vdoc.dialogs.createruntask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import vdoc.util.InterUtil;

/** Monitors remote run file for updates
 */
public class TestMonitor implements Runnable{
    
    /**
     * Poll interval in milliseconds between checks of the output file.
     */
    private final static long SLEEP_TIME = 500;
    
    private File outFile = null;
    
    private Thread monitorThread = null;
    
    private boolean bShouldMonitor = false;
    
    private JTextArea textArea = null;
    
    /**
     * Each call of run appends the pending text once and then clears it. The monitor queues a new
     * instance for each chunk, so no chunk replaces another before it is appended.
     */
    class UpdateTextAreaThread implements Runnable {
        String newData = null;
        
        public final void setNewData(String s) {
            newData = s;
        }
        
        public void run() {
            if ( newData != null ) {
                textArea.append(newData);
                newData = null;
            }
            return;
        }
        
    }
    
    /** Creates a new instance of TestMonitor */
    public TestMonitor(JTextArea textArea, File outFile) {
        this.outFile = outFile;
        this.textArea = textArea;
    }
    
    
    // This method is called when the thread runs
    // copies new data from the output file into the text area
    public void run() {
        BufferedReader br = null;
        int bufferLength = 1024;
        char buffer[] = new char[bufferLength];
        int charsRead = 0;
        
        Object lock = null;
        Object lock2 = null;
        
        // check integrity of internal thread reference
        if ( monitorThread != Thread.currentThread() ) {
            // run must be started through startThread, which sets monitorThread before starting
            // the thread.
            throw new RuntimeException(InterUtil.getVdocString("Cannot_run_process_monitor_thread"));
        }
        
        try {
            // The file has to exist already; if it doesn't, an error dialog is shown and the
            // monitor returns at once.
            br = new BufferedReader(new FileReader(outFile));
        }
        catch (FileNotFoundException fnfe) {
            JOptionPane.showMessageDialog(textArea, InterUtil.getVdocString("Could_not_open_the_remote_run_output_file_for_reading"), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // monitor for data
        while ( bShouldMonitor ) {
            
            try {
                // Reads only what is available now, so the loop can poll again instead of blocking
                // on a growing file.
                while (br.ready()) {
                    charsRead = br.read(buffer, 0, bufferLength);
                    if (charsRead > 0) {
                        String s = String.valueOf(buffer, 0, charsRead);
                        try {
                            UpdateTextAreaThread update = new UpdateTextAreaThread();
                            update.setNewData(s);
                            SwingUtilities.invokeLater(update);
                        } catch (Exception e) {
                            // ignore errors related to swing threading problems
                        }
                    }
                }
            } catch (IOException ioe) {
                JOptionPane.showMessageDialog(textArea, InterUtil.getVdocString("Could_not_read_from_the_remote_run_output_file"), InterUtil.getVdocString("Error_Message"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            try {
                // An interrupt just cuts the sleep short; the loop keeps going until stopThread
                // clears the flag.
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException ie) {
                
            }
            
        } // end while
        
        // deal with final output
        try {
            // A last drain after stopThread picks up output written between the final poll and the
            // stop request.
            while (br.ready()) {
                charsRead = br.read(buffer, 0, bufferLength);
                if (charsRead > 0) {
                    String s = String.valueOf(buffer, 0, charsRead);
                    UpdateTextAreaThread update = new UpdateTextAreaThread();
                    update.setNewData(s);
                    try {
                        SwingUtilities.invokeLater(update);
                    } catch (Exception e) {
                        // ignore errors related to swing threading problems
                    }
                }
            }
            
            br.close();
        } catch (IOException ioe2) {
            JOptionPane.showMessageDialog(textArea, InterUtil.getVdocString("Could_not_close_the_remote_run_output_file"), InterUtil.getVdocString("Warning_Message"), JOptionPane.WARNING_MESSAGE);
        }
        
        // Clearing the reference lets startThread start a new monitor later. The early error
        // returns skip this, so a failed monitor can't be restarted.
        monitorThread = null;
        bShouldMonitor = false;
    }
    
    // public method for starting the monitor
    public void startThread() {
        // Calling this while a monitor is already running does nothing.
        if (monitorThread == null) {
            monitorThread = new Thread(this, "Monitor");
            bShouldMonitor = true;
            monitorThread.start();
        }
    }
    
    // public method for stopping the monitor
    public void stopThread() {
        // Only requests a stop. The thread finishes after its current sleep and the final drain,
        // so this returns before the file is closed.
        bShouldMonitor = false;
    }
    
    // allow other threads to run
    public void yieldThread() {
        if (monitorThread != null) {
            Thread.yield();
        }
    }
    
    
}
