/*
 * Imports a VisualScript XML file as a new database named after it. actionPerformed picks the file
 * and derives the base path. It then clears any .vdb or .vx file already at that base once the
 * user confirms, and calls loadXML, which accepts only files VScript recognizes and passes them to
 * loadVScript. loadVScript parses the input and response data, opens the new database through
 * LoadWorker, sets the executable name and fills the controller's input and response models. Back
 * in actionPerformed the database is flagged unsaved and a SaveWorker is created; on errors only
 * the status bar is reset.
 */
package vdoc.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import vdoc.exceptions.ImportException;
import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.gui.Controller;
import vdoc.imprt.VScript;
import vdoc.project.InputData;
import vdoc.project.RespData;
import vdoc.project.SaveStatus;
import vdoc.util.InterUtil;

/**
 * Action that imports an external file into a new database.
 */
public class Imprt extends VdocGUIAction
{
	/**
	 * Constructs a new <code>Imprt</code> Action using the
	 * given associated Controller instance.
	 *
	 * @param ctrl the associated Controller instance.
	 */
	public Imprt(String name, Controller ctrl)
	{
		super();
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
		putValue(Action.LONG_DESCRIPTION, InterUtil.getVdocString("Import_External_File"));
		setController(ctrl);
	}

	/**
	 * Performs the action of importing an external file
	 *
	 * @param ae the trigger event
	 */
	public void actionPerformed(ActionEvent ae)
	{
		int rt = 0; // user's return value
		File destFile;
		VdocFileFilter filter;

		String dialogTitle = InterUtil.getVdocString("Import_File");
		VdocFileDialogBox fDialog = new VdocFileDialogBox(JFileChooser.OPEN_DIALOG,
                                                    dialogTitle,
                                                    new File(Controller.getCurrentDir()));
		filter = new VdocFileFilter("xml", InterUtil.getVdocString("VisualScript_Files"));
		fDialog.addChoosableFileFilter(filter);
		fDialog.setFileFilter(filter);
		// With the accept-all filter gone, the only filter left is the xml VdocFileFilter, which
		// the cast after the dialog relies on.
		fDialog.removeChoosableFileFilter(fDialog.getAcceptAllFileFilter());

		Controller ctrl = this.controller;
		rt = fDialog.showDialog(Controller.getVdocGUI(),
								   InterUtil.getVdocString("Import"));
		destFile = fDialog.getSelectedFile();
		if ((rt == JFileChooser.CANCEL_OPTION) || (destFile == null))
		{
			destFile = null;
			return;
		}

		/* Get base sans file extension name to use for saved database file name */
		String xtnsn = (((VdocFileFilter)fDialog.getFileFilter()).getFilterExtension());
		String dbFileName = destFile.getAbsolutePath(); /* Get rid of file extension */
		// Strips the filter's extension, for example "/d/run.xml" becomes "/d/run". A chosen name
		// without ".xml" is used whole.
		int xtnsnIndex = dbFileName.lastIndexOf("." + xtnsn);
		if (xtnsnIndex >= 0)
			dbFileName = dbFileName.substring(0, xtnsnIndex);

		StringBuffer tmpPath = new StringBuffer();
		tmpPath.append(dbFileName);
		tmpPath.append('.');
		tmpPath.append("vdb");
		String dbPath = tmpPath.toString();

		// The database and its .vx companion share the stripped base, so "/d/run" yields
		// "/d/run.vdb" and "/d/run.vx".
		StringBuffer tmpPath2 = new StringBuffer();
		tmpPath2.append(dbFileName);
		tmpPath2.append('.');
		tmpPath2.append("vx");
		String xPythonPath = tmpPath2.toString();

		File f1 = new File(dbPath);
		File f2 = new File(xPythonPath);
		if (f1.exists() || f2.exists())
		{
			Controller deleteController = this.controller;
			int n = JOptionPane.showConfirmDialog(Controller.getVdocGUI(),
												  InterUtil.getVdocString("DB_Exists_Message"),
												  InterUtil.getVdocString("Warning_Message"),
												  JOptionPane.YES_NO_OPTION,
												  JOptionPane.WARNING_MESSAGE);
			if (n != JOptionPane.YES_OPTION)
				return;

			// f2.delete() sits left of the && so the second file is still deleted after the first
			// one failed; a failure on either file stops the import.
			boolean success = true;
			if (f1.exists())
				success = f1.delete();
			if (f2.exists())
				success = f2.delete() && success;
			if (!success)
			{
				Controller deleteController2 = this.controller;
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
											  InterUtil.getVdocString("Could_Not_Delete_DB_Message"),
											  InterUtil.getVdocString("Error_Message"),
											  JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		try
		{
			loadXML(dbFileName, destFile);
		}
		catch(ImportException ie)
		{
			Controller.getVdocGUI().getStatusBar().setStatusLabel(0);
			return;
		}
		catch(Exception e)
		{
			handleException(e);
			Controller.getVdocGUI().getStatusBar().setStatusLabel(0);
			return;
		}

		// Reached only after a successful import; the new database is marked unsaved before the
		// SaveWorker is created.
		SaveStatus.setSaved(false);
		new SaveWorker(13, getController());
		Controller.getVdocGUI().getStatusBar().setStatusLabel(0);
	}

	private void loadDyna3D(String destFileName, File destFile) throws ImportException
	{
	}

	private void loadInsight(String destFileName, File destFile) throws ImportException
	{
	}

	public void loadVScript(String destFileName, File destFile) throws ImportException
	{
		VScript vObj = null;
		InputData[] inputData = null;
		RespData[] respData = null;

		// Parsing happens before any database is opened, so a bad file shows its message and
		// aborts with nothing changed.
		try
		{
			vObj = new VScript(destFile.getPath());
			inputData = vObj.getInputData();
			respData = vObj.getRespData();
		}
		catch(ImportException ie)
		{
			JOptionPane.showMessageDialog(Controller.getVdocGUI(),
					                          ie.getMessage(),
				                          InterUtil.getVdocString("Error_Message"),
				                          JOptionPane.ERROR_MESSAGE);
			throw ie;
		}

		// With a null name no database is opened, and the data goes into whichever models the
		// controller already holds.
		if (destFileName != null)
		{
			getController().setCurrentDir(destFile.getParent());
			LoadWorker lw = new LoadWorker(true, destFileName, getController());
			if (!lw.load())
			{
				JOptionPane.showMessageDialog(Controller.getVdocGUI(),
											  InterUtil.getVdocString("Could_not_open_database"),
											  InterUtil.getVdocString("Error_Message"),
											  JOptionPane.ERROR_MESSAGE);
				throw new ImportException(InterUtil.getVdocString("Could_not_open_database"));
			}
		}

		/*
		* Derive the executable name from the XML file name by replacing
		* the "xml" extension with "py"
		*/
		String xmlPath = destFile.getAbsolutePath();
		// lastIndexOf is case sensitive and finds "xml" anywhere in the path: "/d/run.xml" becomes
		// "/d/run.py", while "/d/run.XML" finds no match and leaves the executable name as it was.
		int index = xmlPath.lastIndexOf("xml");
		if (index > 0)
		{
		   xmlPath = xmlPath.substring(0, index);
		   xmlPath = xmlPath + "py";
		   getController().getDesignControlData().setExeName(xmlPath);
		}

		// Each row goes to the slot given by its own row number, then one change event refreshes
		// the whole table.
		for (int i=0; i < inputData.length; i++)
		{
			getController().getInputModel().putData(inputData[i].getRowNum(), inputData[i]);
		}
		getController().getInputTableModel().fireTableDataChanged();
		for (int i=0; i < respData.length; i++)
		{
			getController().getRespModel().putData(respData[i].getRowNum(), respData[i]);
		}
		getController().getResponseTableModel().fireTableDataChanged();
	}

	private void loadVeros(String destFileName, File destFile) throws ImportException
	{
	}

	private void loadXML(String dbFileName, File destFile) throws ImportException
	{
		// A file VScript does not recognize gets an error dialog and an ImportException without a
		// message, which actionPerformed treats as already reported.
		if (VScript.isVScriptFile(destFile))
		{
			loadVScript(dbFileName, destFile);
		}
		else
		{
			JOptionPane.showMessageDialog(Controller.getVdocGUI(),
										  InterUtil.getVdocString("Unsupported_Import_File_Message"),
										  InterUtil.getVdocString("Error_Message"),
										  JOptionPane.ERROR_MESSAGE);
			throw new ImportException();
		}
	}

	/**
	 * Updates the state of this <code>Imprt</code> Action depending
	 * on whether a project is open.
	 */
	public void updateState()
	{
		// Opposite of most actions: import is offered only while no project is open, because it
		// opens a new database through LoadWorker.
		if (getController().getProjectOpenStatus())
			setEnabled(false);
		else
			setEnabled(true);
	}
}
