/*
 * Collects database names in insertion order, for the list of problems not completed that QAReport
 * writes.
 */
package vdoc.qa.model;

import java.util.ArrayList;

public class QAProblemRecord {

	// Instance variables
	private ArrayList errList = new ArrayList();

	public void addError(String errName) {

		errList.add(errName);
	}
	public String getErrorDBNameAt(int nIndex) {

		return (String)errList.get(nIndex);
	}
	public int getNumErrors() {

		return errList.size();
	}
}
