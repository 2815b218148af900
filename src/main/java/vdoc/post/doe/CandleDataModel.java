/*
 * Holds one response fit's coefficients, standard errors and readable term labels, and derives the
 * per-term arrays that a candlestick chart needs. setupNewData must run first: before it, size is
 * 0 and every derived array is empty. The origin is the constant term's coefficient, and it is
 * added to every other term so all bars share one scale. The candle body spans the coefficient
 * plus or minus half its standard error. Open and close swap when the relative error passes a
 * limit, which flips the candle's direction.
 */
package vdoc.post.doe;

import java.util.Arrays;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;

public class CandleDataModel {
	
	/**
	 * If the ratio |stdErr/coeff| is above this limit, open is set above close. For example, coeff
	 * 1.0 and stdErr 0.5 give a ratio of 0.5, so open is 1.25 and close is 0.75. A zero
	 * coefficient with a nonzero error gives an infinite ratio, which counts as above the limit;
	 * 0/0 gives NaN, which takes the else branch.
	 */
	private final double STD_ERR_LIMIT = 0.285714;
	
	private double[] coeffData = null;
	private double[] stdErrorData = null;
	private String[] modelTermData = null;
	
	/**
	 * -1 means no row of the model was a constant term.
	 */
	private int nConstIndex = -1;
	private double dOrigin = 0.0;
	
	public double[] getCoeffData() {
		return coeffData;
	}
	/**
	 * @param coeffData The coeffData to set.
	 */
	public void setCoeffData(double[] coeffData) {
		this.coeffData = coeffData;
	}
	/**
	 * @return Returns the stdErrorData.
	 */
	public double[] getStdErrorData() {
		return stdErrorData;
	}
	/**
	 * @param stdErrorData The stdErrorData to set.
	 */
	public void setStdErrorData(double[] stdErrorData) {
		this.stdErrorData = stdErrorData;
	}
	/**
	 * @return Returns the modelTermData.
	 */
	public String[] getModelTermData() {
		return modelTermData;
	}
	/**
	 * @param modelTermData The modelTermData to set.
	 */
	public void setModelTermData(String[] modelTermData) {
		this.modelTermData = modelTermData;
	}
	public String getModelTermDataAt(int i) {
		return modelTermData[i];
	}
	public int getSize() {
		return (coeffData==null?0:coeffData.length);
	}
	public double getStdErrAt(int i) {
		return stdErrorData[i];
	}
	public double getCoeffAt(int i) {
		return coeffData[i];
	}
	public int getConstIndex() {
		return nConstIndex;
	}
	public double getOrigin() {
		return dOrigin;
	}

	private void setConstIndex(int i) {
		nConstIndex = i;
	}

	private void setOrigin(double d) {
		dOrigin = d;
	}
	
	public double[] getXValues() {
		double[] xd = new double[getSize()];
		
		for (int i=0; i<xd.length; ++i) {
			xd[i] = i;
		}
		
		return xd;
	}
	/**
	 * Low is always the origin.
	 */
	public double[] getLowValues() {
		double[] xd = new double[getSize()];
		
		for (int i=0; i<xd.length; ++i) {
			xd[i] = getOrigin();
		}
		
		return xd;
	}
	public double[] getOpenValues() {
		double[] xd = new double[getSize()];
		
		for (int i=0; i<xd.length; ++i) {
			// The same ratio test and the same plus-or-minus half-error body appear in
			// getCloseValues with the signs swapped, so the two methods must stay in step.
			if (Math.abs(getStdErrAt(i)/getCoeffAt(i))>STD_ERR_LIMIT) {
				xd[i] = getCoeffAt(i)+0.5*getStdErrAt(i)+(i==getConstIndex()?0.0:getOrigin());
			} else {
				xd[i] = getCoeffAt(i)-0.5*getStdErrAt(i)+(i==getConstIndex()?0.0:getOrigin());
			}
		}
		
		return xd;
	}
	public double[] getCloseValues() {
		double[] xd = new double[getSize()];
		
		for (int i=0; i<xd.length; ++i) {
			if (Math.abs(getStdErrAt(i)/getCoeffAt(i))>STD_ERR_LIMIT) {
				xd[i] = getCoeffAt(i)-0.5*getStdErrAt(i)+(i==getConstIndex()?0.0:getOrigin());
			} else {
				xd[i] = getCoeffAt(i)+0.5*getStdErrAt(i)+(i==getConstIndex()?0.0:getOrigin());
			}
		}
		
		return xd;
	}
	public double[] getHighValues() {
		double[] xd = new double[getSize()];
		
		for (int i=0; i<xd.length; ++i) {
			// High is the largest of the origin and the two body ends. With origin 5, coeff 2 and
			// stdErr 0.4 on a non-constant row, the body is 6.8 to 7.2, so high is 7.2 and low is
			// 5.
			xd[i] = Math.max(Math.max(Math.max(-Double.MAX_VALUE,getOrigin()),getCoeffAt(i)-0.5*getStdErrAt(i)+(i==getConstIndex()?0.0:getOrigin())),
					            getCoeffAt(i)+0.5*getStdErrAt(i)+(i==getConstIndex()?0.0:getOrigin()));
		}
		
		return xd;
	}
	public double[] getVolumeValues() {
		double[] xd = new double[getSize()];
		
		for (int i=0; i<xd.length; ++i) {
			xd[i] = 0.0;
		}
		
		return xd;
	}

	/**
	 * Rebuilds all state from a fit. Row i of modelDegrees describes term i. Degree 1 appends
	 * "name * ", degree 2 appends "name**2 * ", and other degrees add nothing. For example, names
	 * {A,B} and row {1,2} give "A * B**2". A row with no variables becomes the constant; if
	 * several rows qualify, the last one wins.
	 */
	public void setupNewData(String[] varNames, int[][] modelDegrees, double[] coeffs, double[] stdErrs) {
		
		// An empty modelDegrees array fails on the [0] index with an index exception before this
		// message can be thrown.
		if (varNames==null||modelDegrees==null||modelDegrees[0]==null||coeffs==null) {
			throw new VdocRuntimeException(InterUtil.getVdocString("Unexpected_null_pointer_provided"));
		}
		
		int numCoeffs = coeffs.length;
		int numModels = modelDegrees.length;
		int numTerms = varNames.length;
		
		// Only row 0's width and the standard-error length are checked; the other rows and the
		// number of rows against the number of coefficients are not.
		if (numTerms!=modelDegrees[0].length||(stdErrs!=null&&numCoeffs!=stdErrs.length)) {
			throw new VdocRuntimeException(InterUtil.getVdocString("Invalid_array_size_provided"));
		}
		
		StringBuffer modelTerm = new StringBuffer();
		modelTermData = new String[numModels];
		setConstIndex(-1);
		
		for (int i=0; i<numModels; ++i) {
			// One buffer is reused for every row, so it is cleared at the start of each row.
			modelTerm.setLength(0);
			
			for (int j=0; j<numTerms; ++j) {
							
				if (modelDegrees[i][j]==1) {
					modelTerm.append(varNames[j]+" * ");
				} else if (modelDegrees[i][j]==2) {
					modelTerm.append(varNames[j]+"**2 * ");
				}
			}
			
			if (modelTerm.length()==0) {
				modelTerm.append(InterUtil.getVdocString("Constant"));
				setConstIndex(i);
			} else {
				// Removes the trailing " * " (three characters) left by the last appended factor.
				modelTerm.setLength(modelTerm.length()-3);
			}
			
			modelTermData[i] = modelTerm.toString();
			
		}
		
		// The coefficients are copied, so later changes to the caller's array do not reach the
		// model.
		coeffData = new double[numCoeffs];
		System.arraycopy(coeffs,0,coeffData,0,numCoeffs);
		
		// The constant index is reset before the term loop, so only this model's constant row
		// sets the origin.
		if (getConstIndex()>=0) {
			// Requires the constant row's index to be within the coefficient array.
			setOrigin(getCoeffAt(getConstIndex()));
		} else {
			setOrigin(0.0);
		}
		
		
		stdErrorData = new double[numCoeffs];
		
		// Without standard errors every body has zero height, and the ratio test becomes 0/coeff.
		if (stdErrs==null) {
			Arrays.fill(stdErrorData,0.0);
		}else {
			System.arraycopy(stdErrs,0,stdErrorData,0,numCoeffs);
		}
		
	}
	
}
