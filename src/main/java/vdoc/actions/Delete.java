package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import vdoc.gui.Controller;
import vdoc.tables.VdocTable;
import vdoc.tables.VdocTableModel;
import vdoc.tables.VdocTableUtil;
import vdoc.util.InterUtil;

/**
 * The custom AbstractAction class for doing
 * a delete command. This class calls <code>VdocTableUtil</code>
 * to handle the real nuts and bolts of this action.
 *
 * @see vdoc.gui.VisualDOC
 * @see vdoc.tables.VdocTableUtil
 */
public class Delete extends VdocGUIAction {

	public Delete(String text, Controller controller) {
		super();

		String small = InterUtil.getIconName("DeleteS");
		String large = InterUtil.getIconName("DeleteL");

		putValue(SMALL_ICON, new ImageIcon(getClass().getResource(small)));
		putValue("LargeIcon", new ImageIcon(getClass().getResource(large)));

		putValue(NAME, text);
		putValue(SHORT_DESCRIPTION, text);
        putValue(LONG_DESCRIPTION, InterUtil.getVdocString("Delete_selection_from_table"));
		
        setController(controller);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		VdocTable table = null;
        VdocTableModel model = null;
        VdocTableUtil vtu = new VdocTableUtil(getController());

		table = getFrameUtil().getSelectedTable();
		// Assumes a selected table exists; updateState enables the action only for the table
		// frames listed below.
		model = (VdocTableModel) table.getModel();

		// if all columns or the first column are selected, remove whole rows
		if (table.getSelectedColumnCount() == (table.getColumnCount() - 1) ||
            table.getSelectedColumn() == 0)
				vtu.removeRows(table, model);
		else
			vtu.deleteSelection(table, model);

        // set the status to ready
        getController().getVdocGUI().getStatusBar().setStatusLabel(0);
	}

	public void updateState() {
        // Only these six table frames support deletion.
        if (getFrameUtil().getSelectedFrame() == Controller.INPUT_FRAME || 
            getFrameUtil().getSelectedFrame() == Controller.RESP_FRAME ||
            getFrameUtil().getSelectedFrame() == Controller.OBJ_FRAME ||
            getFrameUtil().getSelectedFrame() == Controller.LINK_FRAME ||
            getFrameUtil().getSelectedFrame() == Controller.SYNTH_FRAME ||
            getFrameUtil().getSelectedFrame() == Controller.DISCRETE_FRAME) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
	}
}
