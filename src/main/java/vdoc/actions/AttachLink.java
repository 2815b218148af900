/*
 * Swing action that associates a defined link relationship with the selected input or response
 * row. actionPerformed first checks that the selected row holds a CatalogData entry with a
 * non-blank name. It then opens AttachAux in link mode (isLink true) and refreshes the table.
 * updateState enables the action only while the input or response frame is selected.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

import vdoc.dialogs.auxil.AttachAux;
import vdoc.gui.Controller;
import vdoc.project.CatalogData;
import vdoc.tables.VdocTable;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;

//////////////////////////////////////////////////////////////////////////////////
/**
 * Action class for associating defined link relationship with an input or 
 * response object
 * @see javax.swing.Action
 */

public class AttachLink extends VdocGUIAction
{
	public AttachLink(String name, Controller controller)
	{
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		String aStr = InterUtil.
			getVdocString("Associate_defined_link_with_input_or_response");
		putValue(Action.LONG_DESCRIPTION, aStr);
		setController(controller);
	}

	public void actionPerformed(ActionEvent ae)
	{
		VdocTable table = getFrameUtil().getSelectedTable();  
		VdocTableModel model = (VdocTableModel)table.getModel();

		boolean isLink = true;

		// Every failure inside the check lands in the same catch: a failed cast to CatalogData, a
		// bad row index, or a null or blank name. Each shows the no-selection error and returns.
		if((table != null) && (model != null))
		{
			try
			{
				CatalogData catalogData = (CatalogData)model.getDataAtRow(
											table.getSelectedRow());
				String aStr = catalogData.getName();
				if(aStr == null || aStr.trim().length()==0)
				{
					throw new Exception();
				}
			}
			catch(Exception e)
			{
				String aStr = InterUtil.getVdocString("No_input_or_response_object_selected");
				String bStr = InterUtil.getVdocString("Error_Message");
				JOptionPane.showMessageDialog(Controller.getVdocGUI(), aStr,
					bStr, JOptionPane.ERROR_MESSAGE);
				trc.err("(AttachLink)  No input or response object selected");
				return;
			}
		}
		else
		{
			trc.err("(AttachLink)  No valid table/model object found");
			return;
		}

		try
		{
			// The row is read again rather than reused, because catalogData is scoped to the try
			// block above.
			AttachAux attachAux = new AttachAux(Controller.getVdocGUI(), 
				(CatalogData)model.getDataAtRow(table.getSelectedRow()),
				isLink, getController());
			attachAux.setVisible(true);
		}
		catch(Exception e)
		{
			super.handleException(e);
		} 
		model.fireTableDataChanged();

		Controller.getVdocGUI().getStatusBar().setStatusLabel(0);
	}

	public void updateState()
	{
		String aStr = getFrameUtil().getSelectedFrame();
		Controller controller = getController();
		// Frames are matched by reference against the controller's constants; any other frame, or
		// none, disables the action.
		if(aStr == controller.INPUT_FRAME)
		{
			setEnabled(true);
			return;
		}
		else
		{
			aStr = getFrameUtil().getSelectedFrame();
			controller = getController();
			if(aStr == controller.RESP_FRAME)
			{
				setEnabled(true);
				return;
			}
		}
		setEnabled(false);
	}
}
