/*
 * Opens the dialog for loading inputs from a design point, enabled only while a project is open;
 * errors go to handleException and the status label resets to 0 either way.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import vdoc.gui.Controller;
import vdoc.util.InterUtil;

public class LoadInputsFromDesignPoint extends VdocGUIAction
	{

	public LoadInputsFromDesignPoint( String text, Controller c)
		{
		super.putValue(Action.NAME, text);
		super.putValue(Action.SHORT_DESCRIPTION, text);
        super.putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Load_Inputs_From_Design_Point"));
		setController(c);
		}

	public void actionPerformed(ActionEvent e)
		{
		try 
			{
			// The dialog class shares this action's simple name, so it is written fully qualified.
			new vdoc.dialogs.loadinputs.LoadInputsFromDesignPoint(getController().getVdocGUI(), getController()).setVisible(true);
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
