/*
 * Holds the per-task state behind the What If dialog: the owning frame and dialog, the task id and
 * name, two lazily created data models, and the native post-processing object built from them.
 * Because the constructor passes the getters' instances to NtvGPost, the dialog, its panels and
 * the native side share one pair of models. Failures go to ProcessException instead of being
 * thrown, so callers may get null models or a null native object.
 */
package vdoc.gpost;

import java.awt.Cursor;

import javax.swing.JFrame;

import vdoc.exceptions.NtvDBLockException;
import vdoc.gpost.data.DvarDataModel;
import vdoc.gpost.data.RespDataModel;
import vdoc.util.ProcessException;
import vdoc.vdocdb.NtvGPost;
import vdoc.vdocdb.NtvTask;

public class GPostController
{
	private JFrame parentFrame 		= null;
	private GPostDialog gpostDialog = null;
	private int nTaskID          = 0;
	private String taskName      	= null;

	private DvarDataModel dvarDataModel = null;
	private RespDataModel respDataModel = null;

	private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	private Cursor waitCursor	 = new Cursor(Cursor.WAIT_CURSOR);

	private NtvGPost ntvGPost 	= null;

	/** Creates new Controller */
	public GPostController(JFrame parentFrame, GPostDialog dialog, int taskID)
	{
		this.parentFrame = parentFrame;
		this.gpostDialog  = dialog;

		this.nTaskID = taskID;

		try {
			NtvTask ntvTask = new NtvTask();
			setTaskName(ntvTask.getName(taskID));

			// These getter calls create both models on first use, so every later getter call
			// returns these same instances.
			ntvGPost = new NtvGPost(taskID,
									getDvarDataModel(),
									getRespDataModel());
		}
		catch (NtvDBLockException dbLockException) {
			// a locked database is ignored here
		}
		catch (Exception exception)
		{
			handleException(exception);
		}
	}

	/** Returns the parentFrame. */
	public JFrame getParentFrame()
	{
		return parentFrame;
	}

	/** Returns the gpostDialog. */
	public GPostDialog getGPostDialog()
	{
		return gpostDialog;
	}

	protected void handleException(Throwable exception)
	{
		// Constructing the ProcessException is the whole handling; nothing is rethrown, so the
		// caller continues after its catch block.
		new ProcessException(exception);
	}

	public void setOptimize( boolean flag )
	{
		// The dialog also enables Validate whenever the flag is true.
		getGPostDialog().setOptimizationButtonStatus( flag );
	}

	public void reset()
	{
		try
		{
			getDvarDataModel().resetData();

			getRespDataModel().resetRespData();
			getRespDataModel().resetObjData();
		}
		catch (Throwable throwable)
		{
			handleException(throwable);
		}
	}

	public DvarDataModel getDvarDataModel()
	{
		// If the constructor throws, the field stays null, the error is reported, and the next
		// call tries again.
		if (dvarDataModel == null)
		{
			try
			{
				dvarDataModel = new DvarDataModel();
			}
			catch (Throwable throwable)
			{
				handleException(throwable);
			}
		}
		return dvarDataModel;
	}

	public RespDataModel getRespDataModel()
	{
		if (respDataModel == null)
		{
			try
			{
				respDataModel = new RespDataModel();
			}
			catch (Throwable throwable)
			{
				handleException(throwable);
			}
		}
		return respDataModel;
	}

	public int getTaskID()
	{
		return nTaskID;
	}

	public NtvGPost getNtvGPost()
	{
		return ntvGPost;
	}

	public String getTaskName()
	{
		return taskName;
	}

	public void setTaskName(String name)
	{
		this.taskName = name;
	}
}
