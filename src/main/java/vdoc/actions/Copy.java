/*
 * Swing action that copies from the selected project table through VdocTableUtil, choosing between
 * a cell-range copy and a whole-object copy. It is enabled only while one of six frames is
 * selected: input, response, objective, link, synthetic or discrete.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import vdoc.gui.Controller;
import vdoc.tables.VdocTable;
import vdoc.tables.VdocTableModel;
import vdoc.tables.VdocTableUtil;
import vdoc.util.InterUtil;

//////////////////////////////////////////////////////////////////////////////////
/**
 * Action class for copy selected table entries
 * @see javax.swing.Action
 */

public class Copy extends VdocGUIAction
{
	public Copy(String name, Controller controller)
	{
		String aStr = InterUtil.getIconName("CopyS");
		String bStr = InterUtil.getIconName("CopyL");
		putValue(Action.SMALL_ICON, new ImageIcon(this.getClass().getResource(aStr)));
		putValue("LargeIcon", new ImageIcon(this.getClass().getResource(bStr)));
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		aStr = InterUtil.getVdocString("Copy_selection_from_table");
		putValue(Action.LONG_DESCRIPTION, aStr);
		setController(controller);
	}

	public void actionPerformed(ActionEvent ae)
	{
		VdocTableUtil tableUtil = new VdocTableUtil(getController());
		VdocTable selectedTable = getFrameUtil().
			getSelectedTable();
		VdocTableModel selectedModel = (VdocTableModel)selectedTable.
			getModel();
		// A selection that does not span all columns but one and does not start at column 0 copies
		// cells; otherwise the whole object is copied. In a 5-column table, columns 2 to 3 give
		// count 2, not 4, and first column 2, so copySelection runs. Columns 1 to 4 give count 4,
		// so copyObject runs, as does any selection starting at column 0.
		if((selectedTable.getSelectedColumnCount() != 
			(selectedTable.getColumnCount() - 1)) && selectedTable.getSelectedColumn() != 0)
		{
			tableUtil.copySelection(selectedTable, selectedModel);
		}
		else
		{
			tableUtil.copyObject(selectedTable, selectedModel);
		}

		Controller.getVdocGUI().getStatusBar().setStatusLabel(0);
	}

	public void updateState() 
	{
		String aStr = getFrameUtil().getSelectedFrame();
		Controller controller = getController();
		if((aStr == controller.INPUT_FRAME)
			||(aStr == controller.RESP_FRAME)
			||(aStr == controller.OBJ_FRAME)
			||(aStr == controller.LINK_FRAME)
			||(aStr == controller.SYNTH_FRAME)
			||(aStr == controller.DISCRETE_FRAME))
		{
			setEnabled(true);
			return;
		}
		setEnabled(false);
	}
}
