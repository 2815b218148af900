/*
 * Shows elapsed time on a Swing label as the prefix, a space and HH:MM:SS, refreshed about once a
 * second by a background thread. startThread creates the worker and sets the run flag. run loops
 * while that flag stays true, and stopThread clears it. Each tick writes the shared newText field
 * and posts one reused Runnable that copies it into the label on the event dispatch thread.
 */
package vdoc.dialogs.run;

import java.util.Date;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import vdoc.util.InterUtil;
import vdoc.util.TraceLogger;

public class ClockThread implements Runnable {

    //************************
    //*** Private Members  ***
    //************************

    private Thread clockThread = null;
    private Thread updateThread = null;
    private boolean updateClock = false;
    private JLabel outputLabel = null;
    private long startTime = 0;
    private String prefix = null;
    private String newText = null;
    private TraceLogger trc = TraceLogger.trc;


    //********************
    //**** Constructor ***
    //********************
    public ClockThread(JLabel outputLabel, String prefix) {
        this.outputLabel = outputLabel;
        this.prefix = prefix;

        // This Thread is never started; it only serves as the Runnable handed to invokeLater, so
        // setText runs on the event dispatch thread with whatever newText holds at that moment.
        updateThread = new Thread() {
            public void run() {
                ClockThread.this.outputLabel.setText(newText);
            }
        };
        resetDisplay();
    }


    //****************
    //*** resetDisplay
    //****************
    public void resetDisplay() {
        StringBuffer buf = new StringBuffer();
        buf.append(prefix);
        buf.append(' ');
        buf.append("00:00:00");
        newText = buf.toString();
        SwingUtilities.invokeLater(updateThread);
    }


    //************
    //*** run  ***
    //************
    public void run() {
        StringBuffer buf;
        int hours, minutes, seconds;
        double dSeconds;

        // Rejects run when it is called on any thread other than the one startThread created, such
        // as a direct call to run().
        if (clockThread !=  Thread.currentThread()) {
            trc.err("(ClockThread)  Cannot run RunClock thread");
            throw new RuntimeException(InterUtil.getVdocString("Cannot_run_ClockThread"));
        }

        // Elapsed time is counted from when the worker begins, not from construction or
        // resetDisplay.
        startTime = (new Date()).getTime();

        while (updateClock) {
            // Example: 3725500 ms gives 3725.5 s, so hours is 1, the remainder 125.5 gives minutes
            // 2 and seconds 5, shown as 01:02:05.
            dSeconds = (System.currentTimeMillis() - startTime)/1000.;
            hours = 0;
            minutes = 0;
            seconds = 0;

            hours = (int) (dSeconds/3600.0);
            dSeconds = dSeconds % 3600.0;
            minutes = (int) (dSeconds/60.0);
            seconds = (int) (dSeconds%60.0);

            buf = new StringBuffer();
            if (prefix != null) {
                buf.append(prefix);
                buf.append(' ');
            }


            // Hours
            buf.append('0');
            // A zero is added first and removed when the value has two or more digits, so 7 shows
            // as 07 and 12 as 12.
            if (hours >= 10) {
                int bufLen = buf.length();
                buf.delete(bufLen-1, bufLen);
            }
            buf.append(hours);
            buf.append(':');

            // Minutes
            buf.append('0');
            if (minutes >= 10) {
                int bufLen = buf.length();
                buf.delete(bufLen-1, bufLen);
            }
            buf.append(minutes);
            buf.append(':');

            // Seconds
            buf.append('0');
            if (seconds >= 10) {
                int bufLen = buf.length();
                buf.delete(bufLen-1, bufLen);
            }
            buf.append(seconds);

            newText = buf.toString();
            SwingUtilities.invokeLater(updateThread);

            try {
                clockThread.sleep(1000);
            } catch (Exception e) {
                trc.dbg(3, "(ClockThread)  Could not sleep in the clockThread");
            }

        } //End while statement

        // Clearing the reference lets a later startThread create a fresh worker.
        clockThread = null;
    }


    //******************
    //** startThread  **
    //******************
    public void startThread() {
        if (clockThread == null) {
            clockThread = new Thread(this, "RunClock");
            // The flag is set before start so the loop runs on its first check.
            updateClock = true;
            clockThread.start();
        }
    }


    //*****************
    //** stopThread  **
    //*****************
    public void stopThread() {
        // The loop ends after its current sleep, so the label can change once more after this
        // call.
        updateClock = false;
    }

}
