/*
 * Writes chart data to a delimited text file entirely within the ExportGraphData constructor. It
 * checks the headers against the first row, asks for a target file in a save dialog, chooses a
 * delimiter from the file name's ending and writes one header line followed by one line per row. A
 * cancelled dialog ends the work quietly, while a FileIOException is reported in an error dialog
 * over the parent component.
 */
package vdoc.post;

import java.awt.Component;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import vdoc.exceptions.FileIOException;
import vdoc.exceptions.VdocRuntimeException;
import vdoc.filedialogs.VdocFileDialogBox;
import vdoc.filedialogs.VdocFileFilter;
import vdoc.gui.Controller;
import vdoc.util.FileIO;
import vdoc.util.InterUtil;

public class ExportGraphData {
	
	public ExportGraphData(Component parentComponent, 
			String[] dataHeaders,
			List  exportData) {
		
		// An empty exportData list makes get(0) throw IndexOutOfBoundsException instead of this
		// VdocRuntimeException.
		if (dataHeaders == null || exportData == null || 
				exportData.get(0) == null) {
			throw new VdocRuntimeException(
					InterUtil.getVdocString("Unexpected_null_pointer_provided"));
		}	
		
		// Only the first row's size is compared; every row is then read with that count, so a
		// shorter later row throws IndexOutOfBoundsException while the file is being written.
		if (dataHeaders.length != ((List)exportData.get(0)).size()) {
			throw new VdocRuntimeException(
					InterUtil.getVdocString("Invalid_array_size_provided"));
		}
		
		String sFilename = getFileName();
		
		if (sFilename == null) {
			return;
		}		
		
		String sDelim = null;
		
		// The ending is matched without a dot and ignoring case: "Report.PRN" gives spaces,
		// "data.csv" gives commas, and ".txt" or any other name gives tabs.
		if (sFilename.toLowerCase().endsWith("prn")) {
			sDelim = " ";
		} else if (sFilename.toLowerCase().endsWith("csv")) {
			sDelim = ",";
		} else {
			sDelim = "\t";
		}		
		
		int nNumPoints = exportData.size();
		int nNumProps  = ((List)exportData.get(0)).size();
		
		FileIO fileio = new FileIO();
		try {
			// mode 2 opens the file for writing
			fileio.open(sFilename, 2);
			
			StringBuffer line = new StringBuffer();
			for (int j=0; j < dataHeaders.length; j++) {
				line.append(dataHeaders[j]);
				line.append(sDelim);
			}   

			// Drops the trailing delimiter. This relies on at least one header, since an empty
			// buffer would be given a negative length and throw.
			line.setLength(line.length() -
					sDelim.length());
			
			fileio.writeLine(line.toString());
			for (int n=0; n < nNumPoints; n++) {
				line = new StringBuffer();
				for (int m=0; m < nNumProps; m++) {
					// Each cell is written through its string form, so a null cell appears as the
					// text "null".
					line.append(((List)exportData.get(n)).get(m));
					line.append(sDelim);
				}   
				line.setLength(line.length() -
						sDelim.length());
				
				fileio.writeLine(line.toString());
			}    
			
			fileio.close();
		} catch (FileIOException fioe) {
			JOptionPane.showMessageDialog(parentComponent,
					InterUtil.formatString(
							InterUtil.getVdocString(
									"Exporting_Graph_Data_Failed_Message"),
									fioe.getMessage()),
									InterUtil.getVdocString(
											"Error_Message"),
											JOptionPane.ERROR_MESSAGE);
			return;
		}		
		
	}
	
	/**
	 * Shows a save dialog opened in the current directory, offering only the tab, comma and space
	 * filters with tab preselected. It returns the chosen path, or null when the user cancels or
	 * no file is selected.
	 */
	private String getFileName() {
		
		int nReturnedValue = 0;
		
		VdocFileDialogBox saveDialogBox = new VdocFileDialogBox(
				JFileChooser.SAVE_DIALOG,
				InterUtil.getVdocString("Export_Plot_Data"),
				new File(Controller.getCurrentDir()));
		saveDialogBox.removeChoosableFileFilter(
				saveDialogBox.getAcceptAllFileFilter());
		
		VdocFileFilter txtFilter = new VdocFileFilter(
				"txt",
				InterUtil.getVdocString("Tab_delimited"));
		
		VdocFileFilter csvFilter = new VdocFileFilter(
				"csv",
				InterUtil.getVdocString("Comma_delimited"));
		
		VdocFileFilter prnFilter = new VdocFileFilter(
				"prn",
				InterUtil.getVdocString("Space_delimited"));
		
		saveDialogBox.addChoosableFileFilter(txtFilter);
		saveDialogBox.addChoosableFileFilter(csvFilter);
		saveDialogBox.addChoosableFileFilter(prnFilter);
		saveDialogBox.setFileFilter(txtFilter);
		
		nReturnedValue = saveDialogBox.showDialog(Controller.getVdocGUI(),
				InterUtil.getVdocString("Export"));
		File file = saveDialogBox.getSelectedFile();
		
		if (nReturnedValue == JFileChooser.CANCEL_OPTION || file == null) {
			return null;
		}
		
		return file.getPath();
	}
	
}
