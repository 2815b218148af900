/*
 * Swing action that opens EditDiscrete on the discrete set in the selected row. When that row
 * yields no DiscreteData, it opens with null, the case its debug trace reports as generating a new
 * set. It is enabled only while the discrete frame is selected, so the frame check normally passes
 * and a null comes from the row data itself.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

import vdoc.dialogs.auxil.EditDiscrete;
import vdoc.gui.Controller;
import vdoc.project.DiscreteData;
import vdoc.tables.VdocTable;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;

//////////////////////////////////////////////////////////////////////////////////
/**
 * Action class for creating a new (or updating an existing) discrete set
 * @see javax.swing.Action
 */

public class CreateDiscrete extends VdocGUIAction
{
	public CreateDiscrete(String name, Controller controller)
	{
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		String aStr = InterUtil.getVdocString("Define_descrete_set");
		putValue(Action.LONG_DESCRIPTION, aStr);
		setController(controller);
	}

	public void actionPerformed(ActionEvent ae) 
	{
		VdocTable table = getFrameUtil().getSelectedTable();
		VdocTableModel model = (VdocTableModel)table.getModel();
		DiscreteData discData = null;
		String aStr = getFrameUtil().getSelectedFrame();
		Controller controller = getController();
		if(aStr == controller.DISCRETE_FRAME)
		{
			discData = (DiscreteData)model.getDataAtRow(table.getSelectedRow());
		}

		// A missing selection only shows an information message and does not abort: the editor is
		// still opened afterwards with null data.
		if(discData == null)
		{
			String srchStr = InterUtil.getVdocString("No_Discrete_Set_Selected_Message");
			String subStr = InterUtil.getVdocString("Information_Message");
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), srchStr, subStr,
				JOptionPane.INFORMATION_MESSAGE);
			trc.dbg(1, "(CreateDiscrete)  No discrete set was selected");
			trc.dbg(1, "(CreateDiscrete)  A new discete set will be generated");
		}

		try
		{
			EditDiscrete editDiscrete = new EditDiscrete(Controller.getVdocGUI(), this.controller, discData);
			editDiscrete.setVisible(true);
		}
		catch(Exception e)
		{
			// Failures while building the dialog go to the shared handler, and the status label is
			// reset regardless.
			super.handleException(e);
		}

		Controller.getVdocGUI().getStatusBar().setStatusLabel(0);
	}

	public void updateState()
	{
		String aStr = getFrameUtil().getSelectedFrame();
		Controller controller = getController();
		if(aStr == controller.DISCRETE_FRAME)
		{
			setEnabled(true);
			return;
		}
		setEnabled(false);
	}
}
