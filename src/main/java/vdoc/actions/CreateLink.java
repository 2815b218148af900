/*
 * Swing action that opens EditLink on the link relationship in the selected row of the link frame.
 * When no LinkData is found there, it opens with null, and the debug trace reports that a new
 * relationship will be generated. updateState enables it only while the link frame is selected.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

import vdoc.dialogs.auxil.EditLink;
import vdoc.gui.Controller;
import vdoc.project.LinkData;
import vdoc.tables.VdocTable;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;

//////////////////////////////////////////////////////////////////////////////////
/**
 * Action class for creating a new (or updating an existing) link relationship
 * @see javax.swing.Action
 */

public class CreateLink extends VdocGUIAction
{
	public CreateLink(String name, Controller controller)
	{
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		String aStr = InterUtil.getVdocString("Define_link_relationship");
		putValue(Action.LONG_DESCRIPTION, aStr);
		setController(controller);
	}

	public void actionPerformed(ActionEvent ae) 
	{
		VdocTable table = getFrameUtil().getSelectedTable();
		VdocTableModel model = (VdocTableModel)table.getModel();
		LinkData linkData = null;
		String aStr = getFrameUtil().getSelectedFrame();
		Controller controller = getController();
		// Row data is read only from the link frame; from any other frame linkData stays null and
		// the editor starts without existing data.
		if(aStr == controller.LINK_FRAME)
		{
			linkData = (LinkData)model.getDataAtRow(table.getSelectedRow());
		}

		// After the information message the flow continues, so the editor still opens unless its
		// construction throws, which goes to the shared handler.
		if(linkData == null)
		{
			String bStr = InterUtil.getVdocString("No_Link_Selected_Message");
			String cStr = InterUtil.getVdocString("Information_Message");
			JOptionPane.showMessageDialog(Controller.getVdocGUI(), bStr, cStr,
				JOptionPane.INFORMATION_MESSAGE);
			trc.dbg(1, "(CreateLink)  No existing link relationship selected");
			trc.dbg(1, "(CreateLink)  A new link relationship will be generated");
		}

		try
		{
			EditLink editLink = new EditLink(Controller.getVdocGUI(), this.controller, linkData);
			editLink.setVisible(true);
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
		if(aStr == controller.LINK_FRAME)
		{
			setEnabled(true);
			return;
		}
		setEnabled(false);
	}
}
