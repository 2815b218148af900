/*
 * Writes two text files that compare a baseline (old) run of each QA task with the current (new)
 * run. The constructor creates both files and writes their headings. For each task a caller then
 * writes addEntryHeading followed by addEntry or addEntryFailure, and at the end calls
 * addReportSummary and then close. addEntry stores the pair in oldData and newData, where the
 * private builders entryData, doeEntryData, optEntryData and optTableData read it back; each
 * builder returns a string and addEntry does the writing. Differing lines get *** in the left
 * margin and other lines get four spaces, and only optimization tasks get a row in the table file.
 */
package vdoc.qa.util;

import java.text.DateFormat;
import java.util.Calendar;

import vdoc.exceptions.FileIOException;
import vdoc.qa.model.CompareData;
import vdoc.qa.model.CompareDoeData;
import vdoc.qa.model.CompareOptData;
import vdoc.qa.model.QAProblemRecord;
import vdoc.util.FileIO;
import vdoc.util.TraceLogger;
import vdoc.util.format.Format;
import vdoc.util.format.Parameters;

public class QAReport {

	// Instance variables
	private CompareData oldData = null, newData = null;
	/**
	 * The report (.log) and table (.tbl) outputs, created and opened in the constructor and closed
	 * by close.
	 */
	private FileIO reportFile = null, tableFile = null;
	/**
	 * The shared static trace logger, used for every error message in this class.
	 */
	private TraceLogger trc = TraceLogger.trc;

	/**
	 * Constructs a new QA report
	 *
	 * @param baseName Name (relative path) of the report
	 */
	public QAReport(String baseName) {

		// Summary report file
		setReportFile(new FileIO());

		try {

			// The heading is written right after opening, so it is the first text in the file.
			getReportFile().open(baseName+".log", 2);
			getReportFile().write(reportHeading());
		}
		catch (FileIOException fioe) {

			// A failure to open or write the log file ends the whole JVM with status 1 instead of
			// throwing, so a constructed QAReport always has both files.
			trc.err("(QAReport)  Could not open log file\n"+fioe.getPath());
			trc.dbg(2, fioe);
			System.exit(1);
		}

		// Summary table file
		setTableFile(new FileIO());

		try {

			// The table file follows the same pattern, and it is opened after the report file.
			getTableFile().open(baseName+".tbl", 2);
			getTableFile().write(tableHeading());
		}
		catch (FileIOException fioe) {

			trc.err("(QAReport)  Could not open table file\n"+fioe.getPath());
			trc.dbg(2, fioe);
			System.exit(1);
		}
	}

	/**
	 * Stores new and old data and writes report entry
	 *
	 * @param oldData CompareData object containing old data
	 * @param newData CompareData object containing new data
	 * @throws Exception Thrown when the data objects are not both DOE data
	 * or both optimization data
	 *
	 * @see CompareData
	 */
	public void addEntry(CompareData oldData, CompareData newData) throws Exception {

		// The pair is stored before any writing, because entryData and the type-specific builders
		// read it through getOldData and getNewData.
		setOldData(oldData);
		setNewData(newData);
		// The shared count lines are written before the type check, so a mismatched pair still
		// leaves these lines in the report before the Exception is thrown. A write failure here is
		// not caught and reaches the caller.
		getReportFile().write(entryData());

		// Check problem type
		if (oldData instanceof CompareDoeData && newData instanceof CompareDoeData) {

			getReportFile().write(doeEntryData());
			// Flushing after each entry pushes that entry's text to the file before the next task
			// begins.
			getReportFile().flush();

		}
		else if (oldData instanceof CompareOptData && newData instanceof CompareOptData) {

			getReportFile().write(optEntryData());
			getReportFile().flush();

			// Only optimization pairs add a row to the table, and its columns match those laid out
			// in tableHeading.
			getTableFile().write(optTableData());
			getTableFile().flush();
		}
		else
			throw new Exception();
	}

	/**
	 * Adds entry to report file describing a task which did not complete successfully
	 */
	public void addEntryFailure() {

		// Write log file header entry
		StringBuffer buff = new StringBuffer();
		// Used instead of addEntry for a failed task. A write error here is logged and swallowed,
		// unlike in addEntry.
		buff.append("***    Task did not complete successfull    ***\n");
		buff.append("*** See logfile for a detailed error report ***\n");
		try {
			getReportFile().write(buff.toString());
		}
		catch (FileIOException fioe) {

			// Error writing to report - not fatal
			trc.err("(QAReport.addEntryFailure)  Error writing to file\n"+fioe.getPath());
			trc.dbg(2, fioe);
		}
	}

	/**
	 * Writes report entry header
	 *
	 * @param newData CompareData object containing new data
	 */
	public void addEntryHeading(CompareData newData) {

		// Write log file header entry
		StringBuffer buff = new StringBuffer();
		// Only newData is read and the stored pair is left alone. Text reaches the file in call
		// order, so this must be called before addEntry for the heading to sit above that task's
		// lines.
		buff.append("\n\n\n");
		buff.append("    ----------------------------------------------------\n");
		buff.append("    Database    : ");
		buff.append(newData.getDbName());
		buff.append("\n");
		buff.append("    Task Number : ");
		buff.append(newData.getTaskID());
		buff.append("\n");
		buff.append("    Task Type   : ");
		buff.append(newData.getStringTaskType());
		buff.append("\n");
		buff.append("    Task Name   : ");
		buff.append(newData.getTaskName());
		buff.append("\n");
		buff.append("    ----------------------------------------------------\n");
		try {
			getReportFile().write(buff.toString());
		}
		catch (FileIOException fioe) {

			// Error writing to report - not fatal
			trc.err("(QAReport.addEntryHeading)  Error writing to file\n"+fioe.getPath());
			trc.dbg(2, fioe);
		}
	}

	/**
	 * Writes QA problem set summary entry
	 *
	 * @param nNumProblems Number of problems submitted
	 * @param qapr QAProblemRecord containing error information
	 *
	 * @see QAProblemRecord
	 */
	public void addReportSummary(int nNumProblems, QAProblemRecord qapr) {

		// Get number of errors
		int nNE = qapr.getNumErrors();
		StringBuffer buff = new StringBuffer();
		buff.append("\n\n\n");
		buff.append("========================================================\n");
		buff.append("==              QA Problem Set Summary                ==\n");
		buff.append("========================================================\n");
		buff.append("==  Number of QA Problems Submitted         :  ");
		buff.append(Format.sprintf("%4d\n", new Parameters(nNumProblems)));
		buff.append("==  Number of QA Problems Completed         :  ");
		buff.append(Format.sprintf("%4d\n", new Parameters(nNumProblems-nNE)));
		buff.append("\n");
		// The list of unfinished databases is printed only when there is at least one; the closing
		// border lines are written either way.
		if (nNE > 0) {

			buff.append("==\n");
			buff.append("==  QA Problems Not Completed\n");
			buff.append("==  -------------------------\n");
			for (int i=0; i<nNE; i++) {

				buff.append("==  ");
				buff.append(qapr.getErrorDBNameAt(i));
				buff.append("\n");
			}
		}
		buff.append("==\n");
		buff.append("========================================================\n");
		try {
			getReportFile().write(buff.toString());
		}
		catch (FileIOException fioe) {

			// Error writing to report - not fatal
			trc.err("(QAReport.addReportSummary)  Error writing to file\n"+fioe.getPath());
			trc.dbg(2, fioe);
		}
	}

	/**
	 * Closes report and table files
	 */
	public void close() {

		// Meant as the last call, after addReportSummary, so that the summary is written before
		// the files close.
		getReportFile().close();
		getTableFile().close();
	}

	private String doeEntryData() {

		// Compute percent differences from old to new
		CompareDoeData oldData = (CompareDoeData) getOldData();
		// Both casts rely on the instanceof check in addEntry, and these locals hide the fields of
		// the same names.
		CompareDoeData newData = (CompareDoeData) getNewData();
		StringBuffer buff = new StringBuffer();
		double dPerDiff = 0.0;
		// The loop length comes from the old R^2 array alone. Every other old and new array needs
		// at least len elements or an ArrayIndexOutOfBoundsException follows, and a null array
		// throws NullPointerException.
		int len = oldData.getR2().length;
		String s = null;
		for (int i=0; i<len; i++) {

			buff.append("\n");
			// The difference is a percentage of the old value: old 0.95 and new 0.94 give
			// 100*|0.01/0.95| = 1.05, which is at least 0.01 and so flagged. An old 0 gives
			// Infinity, which is flagged, or NaN when new is also 0, which fails the test and goes
			// unflagged.
			dPerDiff = 100.0 * Math.abs((oldData.getR2()[i] - newData.getR2()[i]) / oldData.getR2()[i]);
			if (dPerDiff >= 0.01)
				s = "*** ";
			else
				s = "    ";
			buff.append(s);
			// The %c argument supplies the literal percent sign after the difference, so the
			// format string never needs an escaped percent.
			buff.append(Format.sprintf("R^2 ........... Diff = %6.2f%c  Old = %15.9g  New = %15.9g\n",
					new Parameters(dPerDiff).add('%').add(oldData.getR2()[i]).add(newData.getR2()[i])));

			// The remaining six statistics repeat the same compute, mark and print steps for index
			// i, each on its own line.
			dPerDiff = 100.0 * Math.abs((oldData.getAdjR2()[i] - newData.getAdjR2()[i]) / oldData.getAdjR2()[i]);
			if (dPerDiff >= 0.01)
				s = "*** ";
			else
				s = "    ";
			buff.append(s);
			buff.append(Format.sprintf("Adj. R^2 ...... Diff = %6.2f%c  Old = %15.9g  New = %15.9g\n",
					new Parameters(dPerDiff).add('%').add(oldData.getAdjR2()[i]).add(newData.getAdjR2()[i])));

			dPerDiff = 100.0 * Math.abs((oldData.getR2PRESS()[i] - newData.getR2PRESS()[i]) / oldData.getR2PRESS()[i]);
			if (dPerDiff >= 0.01)
				s = "*** ";
			else
				s = "    ";
			buff.append(s);
			buff.append(Format.sprintf("R^2 PRESS ..... Diff = %6.2f%c  Old = %15.9g  New = %15.9g\n",
					new Parameters(dPerDiff).add('%').add(oldData.getR2PRESS()[i]).add(newData.getR2PRESS()[i])));

			dPerDiff = 100.0 * Math.abs((oldData.getPRESS()[i] - newData.getPRESS()[i]) / oldData.getPRESS()[i]);
			if (dPerDiff >= 0.01)
				s = "*** ";
			else
				s = "    ";
			buff.append(s);
			buff.append(Format.sprintf("PRESS ......... Diff = %6.2f%c  Old = %15.9g  New = %15.9g\n",
					new Parameters(dPerDiff).add('%').add(oldData.getPRESS()[i]).add(newData.getPRESS()[i])));

			dPerDiff = 100.0 * Math.abs((oldData.getRMSE()[i] - newData.getRMSE()[i]) / oldData.getRMSE()[i]);
			if (dPerDiff >= 0.01)
				s = "*** ";
			else
				s = "    ";
			buff.append(s);
			buff.append(Format.sprintf("RMSE .......... Diff = %6.2f%c  Old = %15.9g  New = %15.9g\n",
					new Parameters(dPerDiff).add('%').add(oldData.getRMSE()[i]).add(newData.getRMSE()[i])));

			dPerDiff = 100.0 * Math.abs((oldData.getMeanResp()[i] - newData.getMeanResp()[i]) / oldData.getMeanResp()[i]);
			if (dPerDiff >= 0.01)
				s = "*** ";
			else
				s = "    ";
			buff.append(s);
			buff.append(Format.sprintf("Mean Resp ..... Diff = %6.2f%c  Old = %15.9g  New = %15.9g\n",
					new Parameters(dPerDiff).add('%').add(oldData.getMeanResp()[i]).add(newData.getMeanResp()[i])));

			dPerDiff = 100.0 * Math.abs((oldData.getStdErrSum()[i] - newData.getStdErrSum()[i]) / oldData.getStdErrSum()[i]);
			if (dPerDiff >= 0.01)
				s = "*** ";
			else
				s = "    ";
			buff.append(s);
			buff.append(Format.sprintf("StdErr Sum .... Diff = %6.2f%c  Old = %15.9g  New = %15.9g\n",
					new Parameters(dPerDiff).add('%').add(oldData.getStdErrSum()[i]).add(newData.getStdErrSum()[i])));
		}

		// Return problem entry
		return buff.toString();
	}

	/**
	 * Builds the count lines shared by both task types from the stored pair, so both objects must
	 * already be set.
	 */
	private String entryData() {

		// Compare log and run counts from old to new
		StringBuffer buff = new StringBuffer();
		String s = null;
		// Log errors and log exceptions are flagged whenever the new run has any, and the old
		// run's counts are never read.
		int i = getNewData().getNumLogErrors();
		if (i != 0)
			s = "*** ";
		else
			s = "    ";
		buff.append(s);
		buff.append(Format.sprintf("Number of Log Errors = %4d\n", new Parameters(i)));

		i = getNewData().getNumLogExcp();
		if (i != 0)
			s = "*** ";
		else
			s = "    ";
		buff.append(s);
		buff.append(Format.sprintf("Number of Log Excps  = %4d\n", new Parameters(i)));

		// The remaining counts are flagged only when old and new differ, so a drop is flagged the
		// same as a rise.
		if (getOldData().getStopCode() != getNewData().getStopCode())
			s = "*** ";
		else
			s = "    ";
		buff.append(s);
		buff.append(Format.sprintf("Stop Code ..... Old  = %4d  New = %4d\n",
				new Parameters(getOldData().getStopCode()).add(getNewData().getStopCode())));

		if (getOldData().getNumWarnings() != getNewData().getNumWarnings())
			s = "*** ";
		else
			s = "    ";
		buff.append(s);
		buff.append(Format.sprintf("Warnings ...... Old  = %4d  New = %4d\n",
				new Parameters(getOldData().getNumWarnings()).add(getNewData().getNumWarnings())));

		if (getOldData().getNumErrors() != getNewData().getNumErrors())
			s = "*** ";
		else
			s = "    ";
		buff.append(s);
		buff.append(Format.sprintf("Errors ........ Old  = %4d  New = %4d\n",
				new Parameters(getOldData().getNumErrors()).add(getNewData().getNumErrors())));

		if (getOldData().getNumAnalyses() != getNewData().getNumAnalyses())
			s = "*** ";
		else
			s = "    ";
		buff.append(s);
		buff.append(Format.sprintf("Analyses ...... Old  = %4d  New = %4d\n",
				new Parameters(getOldData().getNumAnalyses()).add(getNewData().getNumAnalyses())));

		return buff.toString();
	}

	private CompareData getNewData(){

		return newData;
	}

	private CompareData getOldData() {

		return oldData;
	}

	private FileIO getReportFile() {

		return reportFile;
	}

	private FileIO getTableFile() {

		return tableFile;
	}

	private String optEntryData() {

		// Compute percent differences from old to new
		CompareOptData oldData = (CompareOptData) getOldData();
		CompareOptData newData = (CompareOptData) getNewData();
		StringBuffer buff = new StringBuffer();
		double dPerDiff = 0.0;
		String s = null;
		buff.append("\n");
		// This uses the same relative formula as doeEntryData: old -20.0 and new -20.5 give
		// 100*|0.5/-20.0| = 2.5, which is flagged. Math.abs is needed because the old value can be
		// negative.
		dPerDiff = 100.0 * Math.abs((oldData.getBestObj() - newData.getBestObj()) / oldData.getBestObj());
		if (dPerDiff >= 0.01)
			s = "*** ";
		else
			s = "    ";
		buff.append(s);
		buff.append(Format.sprintf("Best Obj ...... Diff = %6.2f%c  Old = %15.9g  New = %15.9g\n",
				new Parameters(dPerDiff).add('%').add(oldData.getBestObj()).add(newData.getBestObj())));


		dPerDiff = 100.0 * Math.abs((oldData.getWorstCons() - newData.getWorstCons()) / oldData.getWorstCons());
		if (dPerDiff >= 0.01)
			s = "*** ";
		else
			s = "    ";
		buff.append(s);
		buff.append(Format.sprintf("Worst Cons .... Diff = %6.2f%c  Old = %15.9g  New = %15.9g\n",
				new Parameters(dPerDiff).add('%').add(oldData.getWorstCons()).add(newData.getWorstCons())));


		// The counts are widened to double so the division is floating point; with int division,
		// old 10 and new 11 would give (10-11)/10 = 0 and hide the change.
		double nOldVal = (double) oldData.getNumIter();
		double nNewVal = (double) newData.getNumIter();
		dPerDiff = 100.0 * Math.abs((nOldVal - nNewVal) / nOldVal);
		if (dPerDiff >= 0.01)
			s = "*** ";
		else
			s = "    ";
		buff.append(s);
		buff.append(Format.sprintf("Num Iter ...... Diff = %6.2f%c  Old = %15.9g  New = %15.9g\n",
				new Parameters(dPerDiff).add('%').add(nOldVal).add(nNewVal)));

		nOldVal = (double) oldData.getBestIter();
		nNewVal = (double) newData.getBestIter();
		dPerDiff = 100.0 * Math.abs((nOldVal - nNewVal) / nOldVal);
		if (dPerDiff >= 0.01)
			s = "*** ";
		else
			s = "    ";
		buff.append(s);
		buff.append(Format.sprintf("Best Iter ..... Diff = %6.2f%c  Old = %15.9g  New = %15.9g\n",
				new Parameters(dPerDiff).add('%').add(nOldVal).add(nNewVal)));

		nOldVal = (double) oldData.getBestSubIter();
		nNewVal = (double) newData.getBestSubIter();
		dPerDiff = 100.0 * Math.abs((nOldVal - nNewVal) / nOldVal);
		if (dPerDiff >= 0.01)
			s = "*** ";
		else
			s = "    ";
		buff.append(s);
		buff.append(Format.sprintf("Best SubIter .. Diff = %6.2f%c  Old = %15.9g  New = %15.9g\n",
				new Parameters(dPerDiff).add('%').add(nOldVal).add(nNewVal)));

		return buff.toString();
	}

	private String optTableData() {

		// Get data objects
		CompareOptData oldData = (CompareOptData) getOldData();
		CompareOptData newData = (CompareOptData) getNewData();

		// Build table data string
		StringBuffer s = new StringBuffer();

		// Database name and task ID
		int nFirst = Math.max(newData.getDbName().lastIndexOf("/"), newData.getDbName().lastIndexOf("\\"));
		s.append(newData.getDbName().substring(nFirst+1));
		s.append('_');
		// The name stem and the task number, joined by an underscore, fill the TaskID column.
		s.append(Format.sprintf("%-3d", new Parameters(newData.getTaskID())));

		// Number of analyses
		s.append(Format.sprintf("  %4d  %4d", new Parameters(oldData.getNumAnalyses()).add(newData.getNumAnalyses())));

		// Best objective
		s.append(Format.sprintf("  %15.9g  %15.9g",
				new Parameters(oldData.getBestObj()).add(newData.getBestObj())));

		// Worst constraint
		s.append(Format.sprintf("  %15.9g  %15.9g",
				new Parameters(oldData.getWorstCons()).add(newData.getWorstCons())));

		// Task name
		s.append("  ");
		s.append(newData.getTaskName());
		s.append("\n");

		return s.toString();
	}

	private String reportHeading() {

		// Return heading string
		StringBuffer buff = new StringBuffer();
		buff.append("========================================================\n");
		buff.append("==            VisualDOC QA Summary Report             ==\n");
		buff.append("========================================================\n");
		buff.append("==  Date    : ");
		// Date and time come from two separate Calendar.getInstance() calls, formatted in the
		// default locale.
		buff.append(DateFormat.getDateInstance(DateFormat.FULL).format(Calendar.getInstance().getTime()));
		buff.append(" at ");
		buff.append(DateFormat.getTimeInstance(DateFormat.LONG).format(Calendar.getInstance().getTime()));
		buff.append("\n");
		buff.append("==  User    : ");
		// The user and machine details are read from standard JVM system properties when the
		// heading is built.
		buff.append(System.getProperty("user.name"));
		buff.append("\n");
		buff.append("==  Machine : ");
		buff.append(System.getProperty("os.name"));
		buff.append(" ");
		buff.append(System.getProperty("os.version"));
		buff.append(" (");
		buff.append(System.getProperty("os.arch"));
		buff.append(")\n");
		buff.append("==            ---------------------------\n");
		// This note explains the *** marker that entryData, doeEntryData and optEntryData put on
		// differing lines.
		buff.append("==  Note    :  Differences between current and baseline\n");
		buff.append("==             are marked with *** in the left margin\n");
		buff.append("========================================================\n");

		return buff.toString();
	}

	private void setNewData(CompareData data) {

		newData = data;
	}

	private void setOldData(CompareData data) {

		oldData = data;
	}

	private void setReportFile(FileIO reportFile) {

		this.reportFile = reportFile;
	}

	private void setTableFile(FileIO t) {

		tableFile = t;
	}

	private String tableHeading() {

		// Generate table heading
		StringBuffer buff = new StringBuffer();
		buff.append("========================================================\n");
		buff.append("==             VisualDOC QA Summary Table             ==\n");
		buff.append("========================================================\n");
		buff.append("==  Date    : ");
		buff.append(DateFormat.getDateInstance(DateFormat.FULL).format(Calendar.getInstance().getTime()));
		buff.append(" at ");
		buff.append(DateFormat.getTimeInstance(DateFormat.LONG).format(Calendar.getInstance().getTime()));
		buff.append("\n");
		buff.append("==  User    : ");
		buff.append(System.getProperty("user.name"));
		buff.append("\n");
		buff.append("==  Machine : ");
		buff.append(System.getProperty("os.name"));
		buff.append(" ");
		buff.append(System.getProperty("os.version"));
		buff.append(" (");
		buff.append(System.getProperty("os.arch"));
		buff.append(")\n");
		buff.append("========================================================\n");
		buff.append("\n");
		// Column header for the rows that optTableData writes; these widths must stay in step with
		// the formats in that method.
		buff.append("  TaskID     An_O  An_N   Best_Obj_Old     Best_Obj_New    Worst_Cnstr_Old  Worst_Cnstr_New  Description\n");
		buff.append("-----------  ----  ----  ---------------  ---------------  ---------------  ---------------  -----------\n");
		return buff.toString();
	}
}
