/*
 * Adds seven arrays of statistics to the common run figures, all null until set and stored by
 * reference as given. QAReport walks them by index up to the length of the old R^2 array, so every
 * array of both instances must hold at least that many elements.
 */
package vdoc.qa.model;

public class CompareDoeData extends CompareData {

	// Instance variables
	private double dR2[] = null, dAdjR2[] = null, dRMSE[] = null, dMeanResp[] = null;
	private double dPRESS[] = null, dR2PRESS[] = null, dStdErrSum[] = null;

	public double[] getAdjR2() {

		return dAdjR2;
	}
	public double[] getMeanResp() {

		return dMeanResp;
	}
	public double[] getPRESS() {

		return dPRESS;
	}
	public double[] getR2() {

		return dR2;
	}
	public double[] getR2PRESS() {

		return dR2PRESS;
	}
	public double[] getRMSE() {

		return dRMSE;
	}
	public double[] getStdErrSum() {

		return dStdErrSum;
	}
	public void setAdjR2(double[] adj) {

		dAdjR2 = adj;
	}
	public void setMeanResp(double[] m) {

		dMeanResp = m;
	}
	public void setPRESS(double[] p) {

		dPRESS = p;
	}
	public void setR2(double[] r) {

		dR2 = r;
	}
	public void setR2PRESS(double[] rp) {

		dR2PRESS = rp;
	}
	public void setRMSE(double[] r) {

		dRMSE = r;
	}
	public void setStdErrSum(double[] se) {

		dStdErrSum = se;
	}
}
