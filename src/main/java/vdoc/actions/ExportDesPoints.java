/*
 * Lets the user save the design points of the open database to a text file whose separator follows
 * the chosen file name's ending. actionPerformed builds a save dialog offering only tab, comma and
 * space filters. It then hands the path, a separator constant and the exportATSV flag to
 * DesignPointModel.saveFile. getDesignPointModel is used both there and by updateState; it prefers
 * the temporary model held by the DesignPoints action and otherwise falls back to the controller's
 * model.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JFileChooser;

import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.gui.Controller;
import vdoc.project.DesignPointModel;
import vdoc.util.InterUtil;

/**
 * Action that exports the design points of the current database
 * to a delimited ASCII file.
 */
public class ExportDesPoints extends VdocGUIAction
{
	/**
	 * Passed unchanged as the last saveFile argument; it stays false here, while ExportToATSV runs
	 * the same code with it true.
	 */
	private boolean exportATSV = false;

	/**
	* Constructs a new <code>ExportDesPoints</code> Action using the
	* specified Controller and Action name.
	*
	* @param name the action name.
	* @param ctrl the Controller class.
	*/
	public ExportDesPoints(String name, Controller ctrl)
	{
		super();
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Export_design_points_from_the_current_database_to_an_ASCII_file"));
		setController(ctrl);
	}

	public void actionPerformed(ActionEvent ae)
	{
		int rt = 0; // user's return value
		File destFile;
		VdocFileFilter txtFilter;
		VdocFileFilter csvFilter;
		VdocFileFilter prnFilter;

		VdocFileDialogBox fDialog = new VdocFileDialogBox(JFileChooser.SAVE_DIALOG,
                                                    InterUtil.getVdocString("Export_Design_Points"),
                                                    new File(Controller.getCurrentDir()));
		fDialog.removeChoosableFileFilter(fDialog.getAcceptAllFileFilter());
		txtFilter = new VdocFileFilter("txt", InterUtil.getVdocString("Tab_delimited"));
		csvFilter = new VdocFileFilter("csv",InterUtil.getVdocString("Comma_delimited"));
		prnFilter = new VdocFileFilter("prn", InterUtil.getVdocString("Space_delimited"));
		fDialog.addChoosableFileFilter(txtFilter);
		fDialog.addChoosableFileFilter(csvFilter);
		fDialog.addChoosableFileFilter(prnFilter);
		// Tab is preselected, but the branch below looks only at the file name, not at the filter
		// that was active when the user confirmed.
		fDialog.setFileFilter(txtFilter);
		rt = fDialog.showDialog(Controller.getVdocGUI(),
								   InterUtil.getVdocString("Export"));
		destFile = fDialog.getSelectedFile();
		if ((rt == JFileChooser.CANCEL_OPTION) || (destFile == null))
		{
			destFile = null;
			return;
		}

		// export type: 2 = space, 1 = comma, 3 = tab delimited
		if ( (destFile.getName().toLowerCase()).endsWith("prn") ) {
				getDesignPointModel().saveFile(destFile.getPath(),
												DesignPointModel.SPACE_SEPARATED,
												exportATSV );
		}
		else if ( (destFile.getName().toLowerCase()).endsWith("csv") ) {
				getDesignPointModel().saveFile(destFile.getPath(),
												DesignPointModel.COMMA_SEPARATED,
											   exportATSV );
		}
		else {
				// Any name not ending in prn or csv, such as "points.dat" or "points", is written
				// tab separated.
				getDesignPointModel().saveFile(destFile.getPath(),
												DesignPointModel.TAB_SEPARATED,
												exportATSV );
		}

	}

	/**
	 * Returns a DesignPointModel instance
	 */
	private DesignPointModel getDesignPointModel()
	{
		DesignPointModel model = null;

		DesignPoints dpAction = (DesignPoints)this.getController().getAction(Controller.ACT_DPOINTS);
		// The temporary model wins whenever it is present, so both the export and the enabled
		// state follow it rather than the controller's model.
		model = dpAction.getTmpDesignPointModel();

		if (model == null)
		{
			model = getController().getDesignPointModel();
		}

		return model;
	}

	public void updateState()
	{
		Controller ctrl = getController();

		if (ctrl.getProjectOpenStatus())
		{
			DesignPointModel model = getDesignPointModel();
			// Enabled only with a project open and at least one design point; an empty model
			// disables export.
			if ( model.getSize() > 0)
			{
				setEnabled(true);
			}
			else
			{
				setEnabled(false);
			}
		}
		else
		{
			setEnabled(false);
		}
	}
}
