/*
 * Table action that cuts data from the selected frame's table, either as whole objects or as a
 * cell selection, and then clears the status label.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import vdoc.gui.Controller;
import vdoc.tables.VdocTable;
import vdoc.tables.VdocTableModel;
import vdoc.tables.VdocTableUtil;
import vdoc.util.InterUtil;

public class Cut extends VdocGUIAction {

	public Cut(String name, Controller c) {
		super();

		String smallIconString = InterUtil.getIconName("CutS");
		String largeIconString = InterUtil.getIconName("CutL");

		putValue(SMALL_ICON, new ImageIcon(getClass().getResource(smallIconString)));
		putValue("LargeIcon", new ImageIcon(getClass().getResource(largeIconString)));
		putValue(NAME, name);
		putValue(SHORT_DESCRIPTION, name);
		putValue(LONG_DESCRIPTION, InterUtil.getVdocString("Cut_selection_from_table"));
		setController(c);
	}

	public void actionPerformed(ActionEvent ae) {
		VdocTableUtil vtu = new VdocTableUtil(getController());
		VdocTable inputTable = getFrameUtil().getSelectedTable();
		VdocTableModel inputModel = (VdocTableModel)inputTable.getModel();
		
		// Whole objects are cut when every column but one is selected, or when the selection
		// starts at the fixed column 0. For example, with 5 columns and 4 selected, cutObject
		// runs, while columns 2-3 of 5 go to cutSelection.
		if ((inputTable.getSelectedColumnCount() == inputTable.getColumnCount()-1) || (inputTable.getSelectedColumn() == 0)) {
			// Select all or fixed column/s ...
			vtu.cutObject(inputTable, inputModel);
		}
		else {
			vtu.cutSelection(inputTable, inputModel);
		}
		
		// Reset Status here
		controller.getVdocGUI().getStatusBar().setStatusLabel(0);

	}

	public void updateState() {
		String frame = getFrameUtil().getSelectedFrame();
		// The frame is compared by reference against the six controller frame constants, so only
		// those very instances enable the action.
		if ((frame != controller.INPUT_FRAME) && (frame != controller.RESP_FRAME) && (frame != controller.OBJ_FRAME) && (frame != controller.LINK_FRAME) && (frame != controller.SYNTH_FRAME) && (frame != controller.DISCRETE_FRAME)) {
			setEnabled(false);
		}
		else {
			setEnabled(true);
		}
	}
	
}
