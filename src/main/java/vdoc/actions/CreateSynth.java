/*
 * Swing action that opens EditSynth on the synthetic relationship in the selected row of the
 * synthetic frame. When no SynthData is found there, it opens with null, and the debug trace
 * reports that a new relationship will be generated. updateState enables it only while the
 * synthetic frame is selected.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

import vdoc.dialogs.auxil.EditSynth;
import vdoc.gui.Controller;
import vdoc.project.SynthData;
import vdoc.tables.VdocTable;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;

//////////////////////////////////////////////////////////////////////////////////
/**
 * Action class for creating a new (or updating an existing) synthetic relationship
 * @see javax.swing.Action
 */

public class CreateSynth extends VdocGUIAction
{
	public CreateSynth(String name, Controller controller)
	{
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		String aStr = InterUtil.getVdocString("Define_synthetic_function");
		putValue(Action.LONG_DESCRIPTION, aStr);
		setController(controller);
	}

	public void actionPerformed(ActionEvent ae) 
	{
		VdocTable table = getFrameUtil().getSelectedTable();
		VdocTableModel model = (VdocTableModel)table.getModel();
		SynthData synthData = null;
		String aStr = getFrameUtil().getSelectedFrame();
		Controller controller = getController();
		// Row data is read only from the synthetic frame; from any other frame synthData stays
		// null and the editor starts without existing data.
		if(aStr == controller.SYNTH_FRAME)
		{
			synthData = (SynthData)model.getDataAtRow(table.getSelectedRow());
		}

		// After the information message the flow continues, so the editor still opens with null
		// unless its construction throws, which goes to the shared handler.
		if(synthData == null)
		{
			String bStr = InterUtil.getVdocString("No_Synthetic_Selected_Message");
			String cStr = InterUtil.getVdocString("Information_Message");
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), bStr, cStr,
				JOptionPane.INFORMATION_MESSAGE);
			trc.dbg(1, "(CreateLink)  No existing synthetic relationship selected");
			trc.dbg(1, "(CreateLink)  A new synthetic relationship will be generated");
		}

		try
		{
			EditSynth editSynth = new EditSynth(Controller.getVdocGUI(), this.controller, synthData);
			editSynth.setVisible(true);
		}
		catch(Exception e)
		{
			super.handleException(e);
		}

		Controller.getVdocGUI().getStatusBar().setStatusLabel(0);
	}

	public void updateState()
	{
		String aStr = getFrameUtil().getSelectedFrame();
		Controller controller = getController();
		if(aStr == controller.SYNTH_FRAME)
		{
			setEnabled(true);
			return;
		}
		setEnabled(false);
	}
}
