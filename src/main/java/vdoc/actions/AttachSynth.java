/*
 * Swing action that associates a defined synthetic function with the selected input or response
 * row; it opens AttachAux with isLink set to false. actionPerformed first checks that the selected
 * row holds a CatalogData with a non-blank name and reports a missing selection through an error
 * dialog. It then shows the dialog, refreshes the table model and resets the status label.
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
 * Action class for associating defined synthetic function with an input or 
 * response object
 * @see javax.swing.Action
 */

public class AttachSynth extends VdocGUIAction
{
	public AttachSynth(String name, Controller controller)
	{
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		String aStr = InterUtil.
			getVdocString("Associate_defined_synth._with_input_or_response");
		putValue(Action.LONG_DESCRIPTION, aStr);
		setController(controller);
	}

	public void actionPerformed(ActionEvent ae)
    {
        VdocTable table = getFrameUtil().getSelectedTable();
        VdocTableModel model = (VdocTableModel)table.getModel();

        // false selects the synthetic-function mode of AttachAux; the link action passes true to
        // the same dialog.
        boolean isLink = false;

        if((table != null) && (model != null))
        {
            try
            {
                CatalogData catalogData = (CatalogData)model.getDataAtRow(
										table.getSelectedRow());
                String aStrng = catalogData.getName();
                // A blank name is turned into an exception so it shares the error path with cast
                // failures and bad row indexes.
                if(aStrng == null || aStrng.trim().length()==0)
                {
                    throw new Exception();
                }
            }
            catch(Exception e)
            {
                String srchStr = InterUtil.
                  getVdocString("No_input_or_response_object_selected");
                String subStr = InterUtil.getVdocString("Error_Message");
                JOptionPane.showMessageDialog(Controller.getVdocGUI(), srchStr, subStr, 
					JOptionPane.ERROR_MESSAGE);
                trc.err("(AttachSynth)  No input or response object selected");
                return;
            }
        }
		else
        {
			trc.err("(AttachSynth)  No valid table/model object found");
            return;
        }
        try
        {
            AttachAux atthSynth = new AttachAux(Controller.getVdocGUI(), 
				(CatalogData)model.getDataAtRow(table.getSelectedRow()),
				isLink, getController());
            atthSynth.setVisible(true);
        }
        catch(Exception e)
        {
			super.handleException(e);
        } 
		// The table is redrawn even when the dialog failed, so the view is refreshed from the
		// model after either outcome.
		model.fireTableDataChanged();

		Controller.getVdocGUI().getStatusBar().setStatusLabel(0);
	}

	public void updateState()
	{
		String aStrng = getFrameUtil().getSelectedFrame();
		Controller controller = getController();
		// Enabled only for the input or response frame; every other frame, or a null selection,
		// disables the action.
		if(aStrng == controller.INPUT_FRAME)
		{
			setEnabled(true);
			return;
		}
		else
		{
			aStrng = getFrameUtil().getSelectedFrame();
			controller = getController();
			if(aStrng == controller.RESP_FRAME)
			{
				setEnabled(true);
				return;
			}
		}
		setEnabled(false);
	}
}
