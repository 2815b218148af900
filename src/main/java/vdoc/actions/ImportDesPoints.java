package vdoc.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.gui.Controller;
import vdoc.project.DesignPointModel;
import vdoc.util.InterUtil;

/**
 * Action that imports design points from an ASCII file into the
 * current database.
 */
public class ImportDesPoints extends VdocGUIAction
{
	/**
	* Constructs a new <code>ImportDesPoints</code> Action using the
	* specified Controller and Action name.
	*
	* @param name the action name.
	* @param ctrl the Controller class.
	*/
	public ImportDesPoints(String name, Controller ctrl)
	{
		super();
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Import_design_points_from_an_ASCII_file_into_the_current_database"));
		setController(ctrl);
	}

	public void actionPerformed(ActionEvent ae)
	{
		// The default is to replace when the model is empty, so no question is asked.
		boolean replace = true;

		if (getDesignPointModel(ae).getSize() > 0)
		{
    		int opt = JOptionPane.showConfirmDialog(
    		    					Controller.getVdocGUI(),
	    	    						InterUtil.getVdocString("Table_Already_Contain_Data_Message"),
	        						InterUtil.getVdocString("Question_Message"),
									JOptionPane.YES_NO_CANCEL_OPTION,
									JOptionPane.QUESTION_MESSAGE
                        );
         	// Yes replaces the existing rows and No appends to them. Cancel or closing the dialog
         	// aborts the import before any file is chosen.
         	if (opt == JOptionPane.YES_OPTION)
			{
				replace = true;
			}
			else if (opt == JOptionPane.NO_OPTION)
			{
				replace = false;
			}
			else
			{
				return;
			}
        }

		int rt = 0; // user's return value
		File destFile;

		VdocFileDialogBox fDialog = new VdocFileDialogBox(JFileChooser.OPEN_DIALOG,
   	                                           		  InterUtil.getVdocString("Import_Design_Points"),
       	                                       		  new File(Controller.getCurrentDir()));
		rt = fDialog.showDialog(Controller.getVdocGUI(),
								   InterUtil.getVdocString("Import"));
		destFile = fDialog.getSelectedFile();
		if ((rt == JFileChooser.CANCEL_OPTION) || (destFile == null))
		{
			destFile = null;
			return;
		}

		// The model is looked up again from the event source, so it is the same table the replace
		// question was about.
		getDesignPointModel(ae).loadFile(!replace, destFile.getPath());

		try
		{
			((DesignPoints)getController().getAction(Controller.ACT_DPOINTS)).updateTables();
		}
		catch(NullPointerException e)
		{
			trc.dbg(2, e);
		}
	}

	/*
	* returns a DesignPoint model
	* @param ae trigger action event
	*/
	private DesignPointModel getDesignPointModel(ActionEvent ae)
	{
		DesignPointModel dModel = null;

		// The source's component name picks the model: "Candidate Point Table" uses the temporary
		// model of the DesignPoints action, anything else uses the controller's. A source with no
		// name throws here.
		if (((Component)ae.getSource()).getName().equals("Candidate Point Table"))
		{
			dModel = ((DesignPoints)getController().getAction(Controller.ACT_DPOINTS)).getTmpDesignPointModel();
		}
		else
		{
			dModel = getController().getDesignPointModel();
		}
		return dModel;
	}

	/**
	 * Updates the state of this <code>ImportDesPoints</code> Action depending on
	 * whether a project is open.
	 */
	public void updateState()
	{
		Controller ctrl = getController();

		if (ctrl.getProjectOpenStatus())
		{
			setEnabled(true);
		}
		else
		{
			setEnabled(false);
		}
	}
}
