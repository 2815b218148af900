/*
 * Keeps, for each design variable (DVAR) and each response (RESP), the spreadsheet cell that holds
 * its value as a sheet number, row number and column, plus three workbook settings: file name,
 * save on exit and keep open. The constructor gives every entry a default cell, with variables in
 * column A and responses in column B. load parses a text file into temporary maps, then copies
 * cell positions onto the existing entries, matching them by name and by occurrence order. save
 * writes the same line format back out. The three workbook setters fire property change events
 * through a lazily created PropertyChangeSupport, and I/O or parse errors are shown as dialogs on
 * the owner component instead of being thrown.
 */
package vdoc.project;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.JOptionPane;

import vdoc.exceptions.FileIOException;
import vdoc.util.FileIO;
import vdoc.util.IntKey;
import vdoc.util.IntKeyComparator;
import vdoc.util.InterUtil;

public class ExcelModel {

	private String excelFileName = "analysis.xls";

	private boolean saveWorkBook = false;

	private boolean keepExcelOpen = false;

	/**
	 * Parent component for every error and warning dialog this class shows; JOptionPane uses a
	 * default frame when it is null.
	 */
	private Component owner = null;

	/**
	 * Holds the DVAR entries parsed by the most recent load call, keyed 0, 1, 2… in the order
	 * their lines appear; each call replaces it with a new map.
	 */
	private SortedMap tempDvarRowMap = null;

	private SortedMap tempRespRowMap = null;

	/**
	 * Model entries keyed by IntKey position, starting at 0 when the constructor fills it. The key
	 * is a list index and not the spreadsheet row stored inside each ExcelData, and save and load
	 * walk entries in this map's key order.
	 */
	private SortedMap dvarRowMap = new TreeMap(new IntKeyComparator()); 

	private SortedMap respRowMap = new TreeMap(new IntKeyComparator()); 

	/**
	 * add a PropertyChangeListener for a specific property
	 */
    public synchronized void addPropertyChangeListener(
    		String propertyName, 
    		PropertyChangeListener l) {
        // Every registration and fire goes through getPropertyChange, so the support object exists
        // whichever method is called first.
        getPropertyChange().addPropertyChangeListener(propertyName, l);
    }

	/**
	 * add a PropertyChangeListener for all properties
	 */
    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        getPropertyChange().addPropertyChangeListener(l);
    }

	/**
	 * Will fire property change
	 */
    public void firePropertyChange(PropertyChangeEvent evt) {
        getPropertyChange().firePropertyChange(evt);
    }

	/**
	 * Will fire property change
	 */
    public void firePropertyChange(String propertyName, 
    								  int oldValue, 
    								  int newValue) {
        getPropertyChange().firePropertyChange(propertyName,
        									   oldValue,
        									   newValue);
    }

	/**
	 * Will fire property change
	 */
    public void firePropertyChange(String propertyName, 
    								  Object oldValue, 
    								  Object newValue) {
        getPropertyChange().firePropertyChange(propertyName,
        									   oldValue,
        									   newValue);
    }

	/**
	 * Will fire property change
	 */
    public void firePropertyChange(String propertyName, 
									  boolean oldValue, 
									  boolean newValue) {
        getPropertyChange().firePropertyChange(propertyName,
        									   oldValue,
        									   newValue);
    }

	/**
	 * getDVarAtRow
	 */
    public ExcelData getDVarAtRow(int rowNum) {
    	
    	// rowNum is the map key (the zero-based position), not ExcelData's row number, which the
    	// constructor sets to position + 1; returns null when no entry has that key.
    	return (ExcelData) dvarRowMap.get(new IntKey(rowNum));
    }

	/**
	 * getDVarFromName
	 */
    public ExcelData getDVarFromName(String name) {

    	ExcelData excelData;
    	
		// Linear scan in key order that returns the first entry whose name matches after trimming
		// both sides and ignoring case; name must be non-null, since it is trimmed on every pass.
		for (Iterator iter = dvarRowMap.keySet().iterator(); iter.hasNext();) {

			excelData = (ExcelData) dvarRowMap.get(iter.next());
			
			if (excelData.getName().trim().equalsIgnoreCase(name.trim())) {

				return excelData;
				
			}
		}
		
		return null;
		
    }

	/**
	 * getDVarSize
	 */
    public int getDVarSize() {

		return dvarRowMap.size();

	}

	/**
	 * getExcelFileName
	 */
    public String getExcelFileName() {

		return excelFileName;

	}

	/**
	 * getPropertyChange
	 */
	protected PropertyChangeSupport getPropertyChange() {
		
        // Created on first use with this model as the event source.
        if (propertyChange == null) {
        	
            propertyChange = new PropertyChangeSupport(this);
        
        }
        
        return propertyChange;
  	
     }

	/**
	 * getRespAtRow
	 */
    public ExcelData getRespAtRow(int rowNum) {
    	
    	return (ExcelData) respRowMap.get(new IntKey(rowNum));
    }

	/**
	 * getRespFromName
	 */
    public ExcelData getRespFromName(String name) {

    	ExcelData excelData;
    	
		// Same first-match scan as getDVarFromName, over the response entries.
		for (Iterator iter = respRowMap.keySet().iterator(); iter.hasNext();) {

			excelData = (ExcelData) respRowMap.get(iter.next());
			
			if (excelData.getName().trim().equalsIgnoreCase(name.trim())) {

				return excelData;
				
			}
		}
		
		return null;
		
    }

	/**
	 * getRespSize
	 */
    public int getRespSize() {

		return respRowMap.size();

	}

	/**
	 * hasListeners
	 */
	public synchronized boolean hasListeners(String propertyName) {
		
        return getPropertyChange().hasListeners(propertyName);
   	
     }

	/**
	 * isSaveWorkBook
	 */
    public boolean isSaveWorkBook() {

		return saveWorkBook;

	}

	/**
	 * isKeepExcelOpen
	 */
    public boolean isKeepExcelOpen() {

		return keepExcelOpen;

	}

    /**
     * Builds default cells from the two lists, using each element's toString as the name. For
     * example, dvarData ["x", "y"] gives key 0 → x at sheet 1, row 1, col A, and key 1 → y at
     * sheet 1, row 2, col A; responses get the same rows in column B.
     */
    public ExcelModel(Component owner, List dvarData, List respData) {

        //-- defaults to analysis.xls

    	setExcelFileName("analysis.xls");
    	setSaveWorkBook(false);
    	setKeepExcelOpen(false);
    	setOwner(owner);
    	
    	int count = 0;
    	// count advances in the loop update, so each entry's key is count and its row is count +
    	// 1.
    	for (Iterator iter = dvarData.iterator(); iter.hasNext(); count++) {

    		ExcelData excelData = new ExcelData();
    		
    		excelData.setName(iter.next().toString());
    		excelData.setSheetNum(1);
    		excelData.setRowNum(count+1);
    		excelData.setColID("A");
    		
    		dvarRowMap.put(new IntKey(count), excelData);
    		
    	}
    	
    	count = 0;
    	for (Iterator iter = respData.iterator(); iter.hasNext(); count++) {

    		ExcelData excelData = new ExcelData();
    		
    		excelData.setName(iter.next().toString());
    		excelData.setSheetNum(1);
    		excelData.setRowNum(count+1);
    		excelData.setColID("B");
    		
    		respRowMap.put(new IntKey(count), excelData);
    		
    	}
    	
    }

	/**
	 * load
	 */
    public void load(String fileName) {
    
    	//-- file to read

   		FileIO fIO = null;
   		
   		// Fresh maps on every call, so entries from an earlier load never mix with this one.
   		tempDvarRowMap = new TreeMap(new IntKeyComparator());
   		tempRespRowMap = new TreeMap(new IntKeyComparator());
   		
    	try {
			
			fIO = new FileIO();
			
			fIO.open(fileName, 1);
			
	    	int dvarCount = 0;
	    	
	    	int respCount = 0;
	    	
	    	int lines = 0;
	    	
	    	try {
		    	
	    		String line;
	    		
				// Lines starting with '#' are skipped whole; on other lines a '#' starts a
				// trailing comment, which for DVAR/RESP lines carries the entry name.
				while ((line = fIO.readLine()) != null) {
					
					String trimmedLine = line.trim();
					
					lines++;
					
					//-- ignore as a blank line or if it is a comment
					
					if (trimmedLine.length() == 0 || trimmedLine.startsWith("#")) {
						
						continue;
						
					} else {

						String upperCaseLine = trimmedLine.toUpperCase();
						
						//-- get the Excel workbook file name
						
						if (upperCaseLine.startsWith("WORKBOOK.FILE")) {
							
				    		// '=' and '#' both split, so the first token is the key and the second
				    		// is the value, with any trailing comment dropped: "WorkBook.File =
				    		// Model.XLS # x" gives "model.xls". A line with no value throws
				    		// NoSuchElementException, which the inner catch reports.
				    		StringTokenizer st = new StringTokenizer(trimmedLine, "=#");
				    		
				    		st.nextToken();
				    		setExcelFileName(st.nextToken().toLowerCase().trim());
				    		
						} else if (upperCaseLine.startsWith("WORKBOOK.SAVEONEXIT")) {
							
				    		StringTokenizer st = new StringTokenizer(trimmedLine, "=#");
				    		
				    		st.nextToken();
				    		// Boolean.valueOf yields true only for "true" in any case; every other
				    		// value turns the setting off.
				    		setSaveWorkBook(Boolean.valueOf(st.nextToken().toLowerCase().trim()).booleanValue());
				    		
						} else if (upperCaseLine.startsWith("WORKBOOK.KEEPOPEN")) {
							
				    		StringTokenizer st = new StringTokenizer(trimmedLine, "=#");
				    		
				    		st.nextToken();
				    		setKeepExcelOpen(Boolean.valueOf(st.nextToken().toLowerCase().trim()).booleanValue());
				    		
						} else if (upperCaseLine.startsWith("DVAR")) {
							
							ExcelData excelData = new ExcelData();
							
							// The name is the text after the first '#', trimmed: "DVAR Sheet=1
							// Row=3 Col=A    # x" gives "x". Without a '#' the name is empty.
							StringTokenizer st = new StringTokenizer(trimmedLine, "#");

							st.nextToken();
							
							if (st.hasMoreTokens()) {
																
								excelData.setName(st.nextToken().trim());
								
							} else {
								
								excelData.setName("");
								
							}
							
							// Splitting on '=', space and '#' turns the line above into DVAR,
							// Sheet, 1, Row, 3, Col, A; the keywords must come in exactly this
							// order (case ignored), and any tokens after the column are ignored.
							st = new StringTokenizer(trimmedLine, "= #");

							st.nextToken();
							
							if (!st.nextToken().trim().equalsIgnoreCase("SHEET")) {
								
								throw new Exception();
								
							} else {
								
								// A non-integer value throws NumberFormatException, which is
								// caught below like the keyword mismatches.
								excelData.setSheetNum(Integer.parseInt(st.nextToken().trim()));
								
							}
							
							if (!st.nextToken().trim().equalsIgnoreCase("ROW")) {
								
								throw new Exception();
								
							} else {
								
								excelData.setRowNum(Integer.parseInt(st.nextToken().trim()));
								
							}
							
							if (!st.nextToken().trim().equalsIgnoreCase("COL")) {
								
								throw new Exception();
								
							} else {
								
								excelData.setColID(st.nextToken().trim());
								
							}
							
							// Keyed by how many DVAR lines came before this one, so the first DVAR
							// line in the file is key 0, whatever its name.
							tempDvarRowMap.put(new IntKey(dvarCount), excelData);
							
							dvarCount++;
							
						} else if (upperCaseLine.startsWith("RESP")) {
							
							ExcelData excelData = new ExcelData();
							
							StringTokenizer st = new StringTokenizer(trimmedLine, "#");

							st.nextToken();
							
							if (st.hasMoreTokens()) {
																
								excelData.setName(st.nextToken().trim());
								
							} else {
								
								excelData.setName("");
								
							}
							
							st = new StringTokenizer(trimmedLine, "= #");

							st.nextToken();
							
							if (!st.nextToken().trim().equalsIgnoreCase("SHEET")) {
								
								throw new Exception();
								
							} else {
								
								excelData.setSheetNum(Integer.parseInt(st.nextToken().trim()));
								
							}
							
							if (!st.nextToken().trim().equalsIgnoreCase("ROW")) {
								
								throw new Exception();
								
							} else {
								
								excelData.setRowNum(Integer.parseInt(st.nextToken().trim()));
								
							}
							
							if (!st.nextToken().trim().equalsIgnoreCase("COL")) {
								
								throw new Exception();
								
							} else {
								
								excelData.setColID(st.nextToken().trim());
								
							}
							
							tempRespRowMap.put(new IntKey(respCount), excelData);
							
							respCount++;
							
						} else {
							
							// Any other non-blank, non-comment line aborts the whole load.
							throw new Exception();

						}

					}

				}
	    	
			} catch (Exception e) {
				
				// A parse failure returns here before either model map is touched, so entries keep
				// their old cells. Workbook settings read from lines above the failing one have
				// already been applied through their setters and stay changed.
				JOptionPane.showMessageDialog(getOwner(),
						e.getMessage(),
						InterUtil.getVdocString("Error_Message"),
						JOptionPane.ERROR_MESSAGE);
										
				return;
				
			}
			
			// A file with no DVAR lines leaves both model maps unchanged, even if it has RESP
			// lines.
			if (tempDvarRowMap.size() == 0) {

				return;
				
			}
			
			//-- update dvarRowMap
			
			HashMap oldNameMap = setupNameMap(dvarRowMap);
			// Both maps go from name to the keys carrying that name, in key order, which lets
			// repeated names be paired occurrence by occurrence.
			HashMap newNameMap = setupNameMap(tempDvarRowMap);
			
			int count = 0;
			
			// Every model entry is first set to the NO_* markers, so an entry the file does not
			// match ends up without a cell instead of keeping its old one.
			for (Iterator iter = dvarRowMap.keySet().iterator(); iter.hasNext();) {
				
				ExcelData excelData = (ExcelData) dvarRowMap.get(iter.next());
				
				if (excelData != null) {
					
					excelData.setColID(ExcelData.NO_COL);
					excelData.setRowNum(ExcelData.NO_ROW);
					excelData.setSheetNum(ExcelData.NO_SHEET);
					
				}
				
			}
			
			// The lcv-th file entry with a given name goes to the lcv-th model entry with that
			// name, matched exactly (case-sensitive and untrimmed on the model side). For example,
			// model a, b, a at keys 0, 1, 2 and file a at keys 0 and 5 give model key 0 the cell
			// of file entry 0 and model key 2 the cell of file entry 5, while b stays unplaced.
			for (Iterator iterNames = newNameMap.keySet().iterator(); iterNames.hasNext();) {
				
				String name = (String) iterNames.next();
				
				ArrayList indices = (ArrayList) newNameMap.get(name);
				
				for (int lcv = 0; lcv < indices.size(); lcv++) {
					
					IntKey newIntKey = new IntKey(((Integer) indices.get(lcv)).intValue());
					
					ExcelData newExcelData = (ExcelData) tempDvarRowMap.get(newIntKey);
					
					ArrayList tempIntKeys = (ArrayList) oldNameMap.get(name);
					
					if (tempIntKeys != null && tempIntKeys.size() > lcv) {
						
						Integer entry = (Integer) tempIntKeys.get(lcv);
						
						if (entry != null) {
							
							IntKey tempIntKey = new IntKey(entry.intValue());
							
							ExcelData excelData = (ExcelData) dvarRowMap.get(tempIntKey);
							
							// Only sheet, row and column are copied; the model keeps its own
							// ExcelData object and name.
							if (excelData != null) {

								excelData.setColID(newExcelData.getColID());
								excelData.setRowNum(newExcelData.getRowNum());
								excelData.setSheetNum(newExcelData.getSheetNum());

								count++;
								
							}							
							
						}
						
					}

				}
				
			}
			
			// Each model key is matched at most once, so count can only fall short of the size;
			// the warning therefore means some model entries were left unplaced. File entries with
			// no partner in the model are dropped without a count.
			if (count != dvarRowMap.size()) {
				
				JOptionPane.showMessageDialog(getOwner(),
						InterUtil.getVdocString("Excel_Dvar_Mismatch_Message"), 
						InterUtil.getVdocString("Warning_Message"),
						JOptionPane.WARNING_MESSAGE);

			}
			
			//-- Update respRowMap
			
			for (Iterator iter = respRowMap.keySet().iterator(); iter.hasNext();) {
				
				ExcelData excelData = (ExcelData) respRowMap.get(iter.next());
				
				if (excelData != null) {
					
					excelData.setColID(ExcelData.NO_COL);
					excelData.setRowNum(ExcelData.NO_ROW);
					excelData.setSheetNum(ExcelData.NO_SHEET);
					
				}
				
			}

			// Responses go through the same reset-then-match steps as the variables; resetting
			// before the name maps are built does not matter, because those maps read only names.
			oldNameMap = setupNameMap(respRowMap);
			newNameMap = setupNameMap(tempRespRowMap);
			
			count = 0;
			
			for (Iterator iterNames = newNameMap.keySet().iterator(); iterNames.hasNext();) {
				
				String name = (String) iterNames.next();
				
				ArrayList indices = (ArrayList) newNameMap.get(name);
				
				for (int lcv = 0; lcv < indices.size(); lcv++) {
					
					IntKey newIntKey = new IntKey(((Integer) indices.get(lcv)).intValue());
					
					ExcelData newExcelData = (ExcelData) tempRespRowMap.get(newIntKey);
					
					ArrayList tempIntKeys = (ArrayList) oldNameMap.get(name);
					
					if (tempIntKeys != null && tempIntKeys.size() > lcv) {
						
						Integer entry = (Integer) tempIntKeys.get(lcv);
						
						if (entry != null) {
							
							IntKey tempIntKey = new IntKey(entry.intValue());
							
							ExcelData excelData = (ExcelData) respRowMap.get(tempIntKey);
							
							if (excelData != null) {

								excelData.setColID(newExcelData.getColID());
								excelData.setRowNum(newExcelData.getRowNum());
								excelData.setSheetNum(newExcelData.getSheetNum());

								count++;
								
							}							
							
						}
						
					}

				}
				
			}
			
			// Same check as for the variables, with its own warning text.
			if (count != respRowMap.size()) {
				
				JOptionPane.showMessageDialog(getOwner(),
						InterUtil.getVdocString("Excel_Resp_Mismatch_Message"), 
						InterUtil.getVdocString("Warning_Message"),
						JOptionPane.WARNING_MESSAGE);

			}
			
		} catch (FileIOException e) {

			// Open or read failures end up here, before any model entry has been changed.
			JOptionPane.showMessageDialog(getOwner(),
					e.getMessage(),
					InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);

			return;
			
    	} finally {
    		
			// Runs on every exit path, including the early returns inside the try, so the file is
			// closed after errors too.
			if (fIO != null) {

				fIO.close();
				
			}
			
    	}
    	
    }

	/**
	 * removePropertyChangeListener
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
		
        getPropertyChange().removePropertyChangeListener(l);
   	
     }

	/**
	 * removePropertyChangeListener
	 */
	public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener l) {
		
        getPropertyChange().removePropertyChangeListener(propertyName, l);
   	
     }

	/**
	 * save
	 */
    public void save(String fileName) {

		// Writes a file that load can read back: '#' header lines, the three WorkBook settings,
		// then one DVAR line and one RESP line per entry in key order.
		StringBuffer strBuffer;
		
		ExcelData entry;
		
		//-- file to write
		
		FileIO fIO = null;
		  		
    	try {
		
			fIO = new FileIO();
			
			fIO.open(fileName, 2);

			//-- write out the preamble
			
			fIO.writeLine("#--------------------------------------------------------------------------");
			fIO.writeLine("#-- VisualDOC-Excel Interface file.  This file was created using the");
			fIO.writeLine("#-- VisualDOC GUI.");
			fIO.writeLine("#--");
			fIO.writeLine("#-- NOTE:  It is recommended to change this file using the Create Excel");
			fIO.writeLine("#--        Interface dialog in the VisualDOC GUI");
			fIO.writeLine("#--");
			
			strBuffer = new StringBuffer();
			
			strBuffer.append("#-- File created for       : ");
			// The header records the current user's login name from the user.name system property.
			strBuffer.append(System.getProperty("user.name"));
			
			fIO.writeLine(strBuffer.toString());

			strBuffer = new StringBuffer();
			
			strBuffer.append("#-- File created on        : ");
			// Date and time are formatted in the default locale's full and long styles.
			strBuffer.append(DateFormat.getDateInstance(DateFormat.FULL).format(Calendar.getInstance().getTime()));
			strBuffer.append(" at ");
			strBuffer.append(DateFormat.getTimeInstance(DateFormat.LONG).format(Calendar.getInstance().getTime()));
			fIO.writeLine(strBuffer.toString());
			
			fIO.writeLine("#--------------------------------------------------------------------------");
			fIO.writeLine("");
			
			fIO.writeLine("#--------------------------------------------------------------------------");
			fIO.writeLine("# WorkBook properties:");
			fIO.writeLine("#   WorkBook.File       - Excel file to open for analysis");
			fIO.writeLine("#   WorkBook.SaveOnExit - Save Excel workbook when done");
			fIO.writeLine("#   WorkBook.KeepOpen   - Keep Excel open for user interaction when done");
			fIO.writeLine("#--------------------------------------------------------------------------");

			strBuffer = new StringBuffer();

			strBuffer.append("WorkBook.File");
			strBuffer.append(" = ");
			// Written without lowercasing; load lowercases the value when it reads it back.
			strBuffer.append(getExcelFileName());
			
			fIO.writeLine(strBuffer.toString());
			
			strBuffer = new StringBuffer();

			strBuffer.append("WorkBook.SaveOnExit");
			strBuffer.append(" = ");
			strBuffer.append(String.valueOf(isSaveWorkBook()));
			
			fIO.writeLine(strBuffer.toString());
			
			strBuffer = new StringBuffer();

			strBuffer.append("WorkBook.KeepOpen");
			strBuffer.append(" = ");
			strBuffer.append(String.valueOf(isKeepExcelOpen()));
			
			fIO.writeLine(strBuffer.toString());
			
			fIO.writeLine("");

			fIO.writeLine("#--------------------------------------------------------------------------");
			fIO.writeLine("# DVAR specification (space separated entries):");
			fIO.writeLine("#   - DVAR entries appear in same order as DVAR entries in VisualDOC");
			fIO.writeLine("#   - One entry for each DVAR in VisualDOC");
			fIO.writeLine("#   - Sheet, Row, Col order must be respected");
			fIO.writeLine("#   - Col must be a character");
			fIO.writeLine("#");
			fIO.writeLine("# TEMPLATE:  DVAR Sheet=<Int> Row=<Int> Col=<Char>");
			fIO.writeLine("#--------------------------------------------------------------------------");

			// Entries are written in key order, which is the order load assigns when reading back,
			// so pairing by name and occurrence holds on a round trip. Every value in the map must
			// be non-null here.
			for (Iterator iter = dvarRowMap.keySet().iterator(); iter.hasNext();) {

				strBuffer = new StringBuffer();

				entry = (ExcelData) dvarRowMap.get(iter.next());

				strBuffer.append("DVAR");
				strBuffer.append(" Sheet=");
				strBuffer.append(entry.getSheetNum());
				strBuffer.append(" Row=");
				strBuffer.append(entry.getRowNum());
				strBuffer.append(" Col=");
				strBuffer.append(entry.getColID());
				
				// The name goes after "    # " so that load's '#' split recovers it as the entry
				// name; a name is trimmed on reading.
				strBuffer.append("    # ");
				strBuffer.append(entry.getName());
				
				fIO.writeLine(strBuffer.toString());

			}

			fIO.writeLine("");
			
			fIO.writeLine("#--------------------------------------------------------------------------");
			fIO.writeLine("# RESP specification (space separated entries):");
			fIO.writeLine("#   - RESP entries appear in same order as RESP entries in VisualDOC");
			fIO.writeLine("#   - One entry for each RESP in VisualDOC (use dummy entries for");
			fIO.writeLine("#     link/synthetic RESP entries");
			fIO.writeLine("#   - Sheet, Row, Col order must be respected");
			fIO.writeLine("#   - Col must be a character");
			fIO.writeLine("#");
			fIO.writeLine("# TEMPLATE:  RESP Sheet=<Int> Row=<Int> Col=<Char>");
			fIO.writeLine("#--------------------------------------------------------------------------");

			for (Iterator iter = respRowMap.keySet().iterator(); iter.hasNext();) {

				strBuffer = new StringBuffer();

				// Entries left at the NO_* markers by load are written with those marker values as
				// their sheet, row and column.
				entry = (ExcelData) respRowMap.get(iter.next());

				strBuffer.append("RESP");
				strBuffer.append(" Sheet=");
				strBuffer.append(entry.getSheetNum());
				strBuffer.append(" Row=");
				strBuffer.append(entry.getRowNum());
				strBuffer.append(" Col=");
				strBuffer.append(entry.getColID());
				
				strBuffer.append("    # ");
				strBuffer.append(entry.getName());
				
				fIO.writeLine(strBuffer.toString());

			}

		} catch (FileIOException e) {

			JOptionPane.showMessageDialog(getOwner(),
					e.getMessage(),
					InterUtil.getVdocString("Error_Message"),
					JOptionPane.ERROR_MESSAGE);

			return;
			
    	} finally {
    		
			if (fIO != null) {

				fIO.close();
				
			}
			
    	}
    	
     }

	/**
	 * setDVarAtRow
	 */
    public void setDVarAtRow(int rowNum, ExcelData excelData) {

    	// Puts the entry under position rowNum, replacing any entry already there; no property
    	// change event is fired.
    	dvarRowMap.put(new IntKey(rowNum), excelData);
    	
    }

	/**
	 * setExcelFileName
	 */
    public void setExcelFileName(String suppliedExcelFileName) {

    	String oldFileName = excelFileName;
    	
		excelFileName = suppliedExcelFileName;

		// PropertyChangeSupport does not notify listeners when the old and new values are equal
		// and non-null.
		firePropertyChange("excelFileName", oldFileName, suppliedExcelFileName);
	
	}

	/**
	 * setSaveWorkBook
	 */
    public void setSaveWorkBook(boolean suppliedSaveWorkBook) {

    	boolean oldSaveWorkBook = saveWorkBook;
    	
		saveWorkBook = suppliedSaveWorkBook;

		// Uses the boolean overload, which sends no event when the value is unchanged.
		firePropertyChange("saveWorkBook", oldSaveWorkBook, suppliedSaveWorkBook);
	
	}

	/**
	 * setKeepExcelOpen
	 */
    public void setKeepExcelOpen(boolean suppliedKeepExcelOpen) {

    	boolean oldKeepExcelOpen = keepExcelOpen;
    	
		keepExcelOpen = suppliedKeepExcelOpen;

		firePropertyChange("keepExcelOpen", oldKeepExcelOpen, suppliedKeepExcelOpen);
	
	}

	/**
	 * setRespAtRow
	 */
    public void setRespAtRow(int rowNum, ExcelData excelData) {

    	respRowMap.put(new IntKey(rowNum), excelData);
    	
    }

	/**
     * getOwner
     * 
	 * @return returns the owner for the UI.
	 */
	private Component getOwner() {
		
		return owner;
		
	}

	/**
     * setOwner
     * 
	 * @param panel The panel to set.
	 */
	private void setOwner(Component panel) {
		
		owner = panel;
		
	}

	/**
	 * Groups keys by entry name in the map's key order. For example, names a, b, a under keys 0,
	 * 1, 2 give {a: [0, 2], b: [1]}; names are compared exactly, and a null name becomes its own
	 * group.
	 */
	private HashMap setupNameMap(SortedMap inputTreeMap) {
		
		HashMap result = new HashMap();
		
		for (Iterator iter = inputTreeMap.keySet().iterator(); iter.hasNext();) {
			
			IntKey intKey = (IntKey) iter.next();
			
			ExcelData excelData = (ExcelData) inputTreeMap.get(intKey);
			
			String variableName = excelData.getName();
			
			//-- entry in map already?
			
			if (result.containsKey(variableName)) {
				
				//-- yes .. get the arraylist and add the next entry
				
				ArrayList tempList = (ArrayList) result.get(variableName);
				
				tempList.add(new Integer(intKey.getKey()));
				
			} else {
				
				//-- no .. create an arraylist and add the entry and put this into the map
				
				ArrayList tempList = new ArrayList();
				
				tempList.add(new Integer(intKey.getKey()));
				
				result.put(variableName, tempList);
				
			}
			
		}
		
		return result;
		
	}

	//-- properties
	
	/**
	 * propertyChange
	 */
	protected transient PropertyChangeSupport propertyChange;
	
}
