/*
 * Holds the figures from one run of one task that a QA comparison needs: the database name, the
 * task number, type and name, the stop code, and counts of warnings, errors, analyses, log errors
 * and log exceptions. Every field starts at 0 or null and changes only through its setter.
 * Subclasses add the metrics for one kind of problem, and QAReport reads an old instance and a new
 * instance side by side.
 */
package vdoc.qa.model;

public abstract class CompareData {

	// Instance variables
	private int nNumWarnings = 0;
	private int nNumErrors = 0;
	private int nStopCode = 0;
	private int nNumAnalyses = 0;
	private String dbName = null;
	private int nTaskID = 0;
	private int nTaskType = 0;
	private String taskName = null;
	private int nNumLogErrors = 0;
	private int nNumLogExcp = 0;

	public String getDbName() {

		return dbName;
	}
	public int getNumAnalyses() {

		return nNumAnalyses;
	}
	public int getNumErrors() {

		return nNumErrors;
	}
	public int getNumLogErrors() {

		return nNumLogErrors;
	}
	public int getNumLogExcp() {

		return nNumLogExcp;
	}
	public int getNumWarnings() {

		return nNumWarnings;
	}
	public int getStopCode() {

		return nStopCode;
	}
	/**
	 * Turns the task type codes 0 to 3 into short labels. Any other value, including a negative
	 * one, yields the fallback label.
	 */
	public String getStringTaskType() {

		String s = "";
		switch(getTaskType()){
		case 0: 
			s = "dgo";
			break;
		case 1:
			s = "rsa";
			break;
		case 2:
			s = "doe";
			break;
		case 3:
			s = "ngo";
			break;
		default: s = "unkown";		
		}

		return s;
	}
	public int getTaskID(){

		return nTaskID;
	}
	public String getTaskName() {

		return taskName;
	}
	public int getTaskType() {

		return nTaskType;
	}

	public void setDbName(String name) {

		dbName = name;
	}

	public void setNumAnalyses(int nA) {

		nNumAnalyses = nA;
	}
	public void setNumErrors(int nE) {

		nNumErrors = nE;
	}
	public void setNumLogErrors(int nNLE) {
		
		nNumLogErrors = nNLE;
	}
	public void setNumLogExcp(int nNLX) {
		
		nNumLogExcp = nNLX;
	}
	public void setNumWarnings(int nW) {

		nNumWarnings = nW;
	}
	public void setStopCode(int nSC) {

		nStopCode = nSC;
	}
	public void setTaskID(int nID){

		nTaskID = nID;
	}
	public void setTaskName(String name){

		taskName = name;
	}
	public void setTaskType(int nTT){

		nTaskType = nTT;
	}
}
