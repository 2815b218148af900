/*
 * Adds optimization results to the common run figures: best objective, worst constraint, iteration
 * count, best iteration and best sub-iteration. All start at zero, and QAReport divides by the old
 * instance's values to get percent differences.
 */
package vdoc.qa.model;

public class CompareOptData extends CompareData {

	// Instance variables
	private double dBestObj = 0.0, dWorstCons = 0.0;
	private int nBestIter = 0, nBestSubIter = 0, nNumIter = 0;

	public int getBestIter() {

		return nBestIter;
	}
	public double getBestObj() {

		return dBestObj;
	}
	public int getBestSubIter() {

		return nBestSubIter;
	}
	public int getNumIter() {

		return nNumIter;
	}
	public double getWorstCons() {

		return dWorstCons;
	}

	public void setBestIter(int nBI) {

		nBestIter = nBI;
	}
	public void setBestObj(double bO) {

		dBestObj = bO;
	}
	public void setBestSubIter(int nBSI) {

		nBestSubIter = nBSI;
	}
	public void setNumIter(int nNI) {

		nNumIter = nNI;
	}
	public void setWorstCons(double wC) {

		dWorstCons = wC;
	}
}
