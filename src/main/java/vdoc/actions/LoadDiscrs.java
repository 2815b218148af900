/*
 * Asks for a task ID, checks that the task holds discrete sets in the database, and opens the
 * shared LoadDialog for it with the value 3. The action is enabled only while a project is open,
 * and the ID dialog is sized with the same arguments as the link and synthetic loads.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

import vdoc.dialogs.load.LoadDialog;
import vdoc.dialogs.post.GetTaskID;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.project.TaskInfo;
import vdoc.util.InterUtil;
import vdoc.vdocdb.NtvDiscrete;

public class LoadDiscrs extends VdocGUIAction 
	{

	public LoadDiscrs(String name, Controller controller)
		{
		super.putValue(Action.NAME, name);
		super.putValue(Action.SHORT_DESCRIPTION, name);
        super.putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Load_discrete_sets_from_database"));
		setController(controller);
		}

	public void actionPerformed(ActionEvent e)
		{
        try 
            {
            TaskInfo	tinfo;

            tinfo = new GetTaskID(getController().getVdocGUI(), getController()).showDialog(20, 5);
			// A null TaskInfo ends the action; like the returns below, it leaves before the status
			// label is reset to 0.
			if (tinfo == null)
				{
				return;
				}
			int	taskId = tinfo.getTaskID();
			NtvDiscrete	ntv = null;
			try
				{
				ntv = new NtvDiscrete();
				// NtvDiscrete supplies the count; zero discrete sets in the task brings up a
				// warning that names the task ID, and no load dialog opens.
				if (ntv.getTaskNumDiscrs(taskId) == 0)
					{
					String	msg =
						InterUtil.formatString(InterUtil.getVdocString("No_discrete_sets_found_in_task"),
							String.valueOf(taskId));
		        	JOptionPane.showMessageDialog(getController().getVdocGUI(), 
										msg, 
										InterUtil.getVdocString("Warning_Message"),
						 				JOptionPane.WARNING_MESSAGE);
					return;
					}
				}
			catch (NtvDBLockException ex) 
				{
				// A lock exception stops the action silently; other NtvException errors are passed
				// to handleException before returning.
				return;
				}
			catch (NtvException ex) 
				{
				handleException(ex);
				return;
				}

            new LoadDialog(getController().getVdocGUI(), getController(), 3, taskId).setVisible(true);
			}

		catch (Exception ex)
			{
			handleException(ex);
			}                    
		getController().getVdocGUI().getStatusBar().setStatusLabel(0);
		}
	
	public void	updateState()
		{
		if (getController().getProjectOpenStatus())
			{
			setEnabled(true);
			}
		else
			{
            setEnabled(false);
			}
		}
	}
