package vdoc.gpost;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import vdoc.exceptions.NtvDBLockException;
import vdoc.gpost.data.DvarDataModel;
import vdoc.gpost.data.RespDataModel;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.vdocdb.NtvGPost;

/**
 * Runs one optimization or validation on its own thread and disposes the status dialog when done,
 * whether or not the work succeeded.
 */
public class GPostOptimize
		implements Runnable
{
    /**
     * Constant for specifying to optimize
     */
    public final static int OPTIMIZE = 1;
    /**
     * Constant for specifying to validate
     */
    public final static int VALIDATE = 2;
    /**
     * Optimization type, either OPTIMIZE or VALIDATE
     */
    private int nType;
    /**
     * Optimization thread.
     */
    private Thread optimizeThread = null;
    /**
     *
     * Datamodel for design variables
     */
    private DvarDataModel dvarModel = null;
    /**
     * Datamodel for response varaibles
     */
    private RespDataModel respModel = null;
    /**
     * Native post-processing interface
     */
    private NtvGPost ntvGPost = null;
    /**
     * Parent object
     */
    private Object parent = null;
    /**
     * Status dialog disposed when the work is done
     */
    private JDialog blockDialog = null;

    /**
     * @param nType Optimization type, either OPTIMIZE or VALIDATE
     * @param parent Parent of the GPostOptimize call
     * @param blockDialog Status dialog disposed when the work is done
     * @param ntvGPost NtvGPost for running the optimization
     * @param dvarModel Datamodel for design variable
     * @param respModel Datamodel for response variables
     *
     */
    public GPostOptimize(int nType, Object parent, JDialog blockDialog,
                         NtvGPost ntvGPost, DvarDataModel dvarModel,
                         RespDataModel respModel)
    {
        this.setType(nType);
        this.parent = parent;
        this.blockDialog = blockDialog;
        this.ntvGPost = ntvGPost;
        this.dvarModel = dvarModel;
        this.respModel = respModel;
    }

    public void run()
    {
		/** Make sure this runs on the optimization thread */
        if (optimizeThread != Thread.currentThread())
        {
            throw new RuntimeException(
					InterUtil.getVdocString("Cannot_run_optimization_thread"));
        }

        if (parent != null)
        {
            // Wakes a thread waiting on the parent, then waits half a second while still holding
            // the parent's lock before starting the work.
            synchronized (parent)
            {
				try
				{
					parent.notify();
					Thread.sleep(500);
				}
				catch (Exception e) 
				{}
            }
        }

        try
        {
            switch (getType())
            {
				case OPTIMIZE:
					ntvGPost.optimize(dvarModel, respModel);
					break;
				case VALIDATE:
					ntvGPost.validate(dvarModel, respModel);
					break;
				default:
					break;
           }
		}
		catch(NtvDBLockException dbLockException) 
		{
			// A database lock shows the same message as any other failure but is not passed to
			// handleException.
			SwingUtilities.invokeLater(new ShowError());
        } 
		catch (Throwable throwable) 
		{
			handleException(throwable);

			// The message box is queued on the event thread because Swing components must not be
			// touched from this worker thread.
			SwingUtilities.invokeLater(new ShowError());
        }

        // Reached after both success and failure, so the status dialog always closes.
        if (blockDialog != null)
        {
            blockDialog.dispose();
        }
    }


    public void startThread()
    {
        // A second call does nothing, so each instance runs its work at most once.
        if (optimizeThread == null)
        {
            optimizeThread = new Thread(this, "OptimizationThread");
            optimizeThread.start();
        }
	}

	/** Accessors ********************************************************/

	/**
	 * Gets the type (either VALIDATE or OPTIMIZE) of optimization
	 */
	public int getType()
	{
		return nType;
	}

	/**
	 * Sets the optimization type
	 * @param nType OPTIMIZE or VALIDATE
	 */
	public void setType(int nType)
	{
		this.nType = nType;
	}

	/** Shows an error message when the action did not complete */
	class ShowError implements Runnable
	{
		public void run() 
		{
			String errorMessage = null;

			switch(getType()) 
			{
				case OPTIMIZE:
					errorMessage =
						InterUtil.formatString(
							InterUtil.getVdocString("Did_Not_Complete_Action_Message"),
							InterUtil.getVdocString("approximate_optimization"));
					break;
				case VALIDATE:
					errorMessage =
						InterUtil.formatString(
							InterUtil.getVdocString("Did_Not_Complete_Action_Message"),
							InterUtil.getVdocString("validation"));
					break;
				default:
					break;
			}

			// parent is cast to Component here, so it must be one whenever an error can be shown.
			JOptionPane.showMessageDialog((Component)parent, errorMessage,
				InterUtil.getVdocString("Error_Message"),
				JOptionPane.ERROR_MESSAGE );
		}
	}

    private void handleException(Throwable exception)
    {
        new ProcessException(false, exception);
    }
}
