package vdoc.dialogs.run;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import vdoc.exceptions.NtvException;
import vdoc.gui.DialogConstants;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.vdocdb.NtvResults;
import vdoc.vdocdb.NtvTask;

/**
 * Polls the database once a second for a DOE task's status and point count, and shows them as a
 * progress bar plus an icon for the approximation step.
 */
public class DOEProgressBarPanel extends JPanel implements Runnable, DialogConstants {

    //************************
    //*** Private Members  ***
    //************************

    private Thread dbThread ;
    private JProgressBar pb ;
    private JLabel createApproxIcon ;
    private JPanel doeLabelPanel;
    private JPanel doeIconPanel;

    private int nValue,nMin,nMax;
    private int nTaskID = 0;
    private int nTaskType = 0;

    private NtvTask task;
    private NtvResults result;

    private boolean bStop = false;


    //**************************************
    //Constructor - Builds the monitor panel
    //with a title label and empty label and
    //icon sub-panels; the monitor thread is
    //started separately by startThread
    //**************************************
    public DOEProgressBarPanel() {
        nTaskID = 0;
        nTaskType = 0;
        // The panel starts stopped; startThread clears the flag before it starts monitoring.
        bStop = true;
        dbThread = null;
        result = null;
        task = null;

        setLayout(new BorderLayout(10, 5));
        setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        JPanel doePanel = new JPanel(new BorderLayout(10, 5));
        doePanel.add(new JLabel(InterUtil.getVdocString("DOE_Analysis_Monitor"),
                                JLabel.CENTER), BorderLayout.NORTH);

        doeLabelPanel = new JPanel(new GridLayout(1, 2, 10, 5));
        doeIconPanel  = new JPanel(new GridLayout(1, 2, 10, 5));
        doePanel.add(doeLabelPanel, BorderLayout.WEST);
        doePanel.add(doeIconPanel, BorderLayout.CENTER);
        add(doePanel, BorderLayout.NORTH);
    }


    //***************
    //*** startThread
    //***************
    public void startThread(int nTaskID) {
        // Does nothing while a monitor thread is still running; run sets dbThread back to null
        // when it ends.
        if (dbThread ==  null) {
            try {
                bStop = false;
                this.nTaskID = nTaskID;
                result = new NtvResults();
                task   = new NtvTask();
                // The task type has to be known before the bar is sized, because configurePanel is
                // what creates pb.
                nTaskType = task.getDOETaskType(nTaskID);

                // Set up the panel based on the kind of DOE Process
                // Should be either DOE by itself or DOE -> Threed Approximations.
                configurePanel(nTaskType);

               if (pb != null) {

                   pb.setMinimum(0);
                   // The bar's maximum is the total number of DOE points, so the value read in
                   // update maps directly onto it.
                   int nTotal = result.getDOEPointCnt(nTaskID);
                   pb.setMaximum(nTotal);

               }

               dbThread = new Thread(this, "DOEMonitor");
               dbThread.start();

            } catch (NtvException e) {
                handleException(e);
            } catch (Exception e) {
                handleException(e);
            }
        }
    }


    //***************
    //*** stopThread
    //***************
    public void stopThread(){
        bStop = true;
    }


    //--------------------
    // Run thread
    //--------------------
    public void run() {
        int nStatus;

        // Only the thread made by startThread may run this loop.
        if (dbThread !=  Thread.currentThread()) {
            throw new RuntimeException(InterUtil.getVdocString("Cannot_run_DOEMonitor"));
        }

        // These bounds are copied once, before the loop, so update can clamp values without
        // calling back into pb.
        nMin = pb.getMinimum();
        nMax = pb.getMaximum();
        while (!bStop){

            try {
                nStatus = task.getDOEStatus(nTaskID);
                update(nStatus);

                // A status of 7 ends polling early, without waiting for stopThread.
                if (nStatus ==7)
                    	break;

            } catch (NtvException e) {
            } catch (Exception e) {
            }

            try {
                  dbThread.sleep(1000);
            } catch (InterruptedException e) {

            }
        }


        // One last poll after the loop, so the bar shows the final count even when the loop was
        // left by stopThread.
        try {
            nStatus = task.getDOEStatus(nTaskID);
            update(nStatus);
        } catch (Exception e){
        }

        bStop = true;
        // Clears the thread reference so startThread can begin a new monitor.
        dbThread = null;
        result = null;
        task = null;
    }


    //--------------------
    // HandleException
    //--------------------
    private void handleException(Throwable e){
        new ProcessException(e);
    }



    //************************************************************
    //*** Configures the Panel depending on the type of DOE Task
    //************************************************************
    private void configurePanel(int nTaskType){

        int nRows = 0;
        JLabel createPtsLabel  = null;
        JLabel crtApproxLabel = null;

        // Every type of 0 or more gets the point-creation bar; a type of 2 or more also gets the
        // approximation row.
        if (nTaskType >= 0) {
          nRows = 1;
          createPtsLabel = new JLabel(InterUtil.getVdocString("Create_DOE_Points"),
                                      JLabel.RIGHT);
          pb = new JProgressBar(0, 100);
          pb.setStringPainted(true);
        }


       if (nTaskType >= 2) {
          nRows = 3;
          crtApproxLabel = new JLabel(InterUtil.getVdocString("Create_Approximations"),
                                      JLabel.RIGHT);
          ImageIcon icon = new ImageIcon(getClass().getResource( InterUtil.getIconName("Yes")));
          createApproxIcon = new JLabel(icon);
          createApproxIcon.setVisible(false);
       }

       // Removes the rows built by any earlier run before the new rows are added.
       this.reset();
       doeLabelPanel.setLayout(new GridLayout(nRows, 2, 10, 5));
       doeIconPanel.setLayout(new GridLayout(nRows, 2, 10, 5));

       if (createPtsLabel != null) {
          doeLabelPanel.add(createPtsLabel);
          doeIconPanel.add(pb);
       }

       if (crtApproxLabel != null) {
          doeLabelPanel.add(crtApproxLabel);
          doeIconPanel.add(createApproxIcon);
       }

    }


    //----------------------------------------
    // This routine updates the displayed
    // image, works in 3 steps.
    // 1. Checks to see if the create
    //	approximation step has been reached
    // (status >= 6), if so it makes the
    // create approx icon visible
    // 2. Gets the number of points
    // 	analyzed so far for this DOE process
    // 3. Finally clamps nValue to our
    //	min and max range and sets it as
    // the progressBar value
    //----------------------------------------
    private void update(int nStatus) throws Exception {

        // createApproxIcon exists only when the task type was 2 or more, so lower types skip this step.
        if (nStatus >=6 && nTaskType >= 2) {
          if (!createApproxIcon.isVisible())
             SwingUtilities.invokeLater (
                new Runnable() {
                   public void run() {
                     createApproxIcon.setVisible(true);
                   }
                }
             );
        }

        nValue = result.getNumPoints(nTaskID);

        
        SwingUtilities.invokeLater (
            new Runnable() {
                // Takes a copy of nValue now, because the field may change before the event thread
                // runs this code.
                private int m_nValue = nValue;
                public void run() {
                   // Clamps the value into the bar's range; for example, 120 points with a maximum
                   // of 100 shows as 100.
                   m_nValue = Math.max( nMin, m_nValue);
                   m_nValue = Math.min( nMax, m_nValue);
                   pb.setValue( m_nValue);
                }
            }
        );
        
    }


    public void reset () {
      try {
          if (createApproxIcon != null)
              createApproxIcon.setVisible(false);

	  doeLabelPanel.removeAll()	;
	  doeIconPanel.removeAll()	;

      } catch (Exception e){}
    }
}
