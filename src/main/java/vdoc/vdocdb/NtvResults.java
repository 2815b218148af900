package vdoc.vdocdb;

import javax.swing.JOptionPane;

import vdoc.dialogs.post.DvarRespListModel;
import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.gui.Controller;
import vdoc.util.InterUtil;

/**
 * Provides access to the analysis results stored in the database.
 */
public class NtvResults extends NtvDatabase {

  /**
   * Returns a point's actual response.
   *
   * @param job_id Identifier number for this job.
   * @param point_num Point number.
   * @exception Exception
   * @return An array containing the value of the requested response.
   */
  public double[] getActResp(int job_id, int point_num)
      throws NtvException, NtvDBLockException {
    // Every public accessor in this class follows the same shape: delegate to the native call and
    // let NtvException pass straight through, but report a database lock error to the user before
    // rethrowing it.
    try {
      return ntvGetActResp(job_id, point_num);
    } catch (NtvDBLockException db_lock_excp) {
      // The dialog is modal, so this call blocks until the user dismisses it. The exception then
      // still reaches the caller, which must handle the failure itself; a caller that also shows
      // the lock message will show it twice.
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);
				   
      // The same exception object is rethrown rather than being wrapped, so callers can catch
      // NtvDBLockException directly and read its lock message again.
      throw db_lock_excp;
    }
  }

  /**
   * The result comes from the native database layer. No null or length check is made on the Java
   * side, so the caller gets exactly what the native side returns.
   */
  private final native double[] ntvGetActResp(int job_id, int point_num)
      throws NtvException, NtvDBLockException;

  /**
   * Return a response's standard error coefficients.
   *
   * @param job_id Identifier number for this job.
   * @param response_num Response number.
   * @exception NtvException
   * @return Standard error coefficients.
   */
  public double[] getCoeffStdErr(int job_id, int response_num)
      throws NtvException, NtvDBLockException {
    // Same lock handling as getActResp: show the dialog, then rethrow.
    try {
      return ntvGetCoeffStdErr(job_id, response_num);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native double[] ntvGetCoeffStdErr(int job_id, int response_num)
      throws NtvException, NtvDBLockException;

  /**
   * Get a response's coefficients.
   *
   * @param job_id Identifier number for this job.
   * @param response_num Response number.
   * @param gen Subtask number; use 1 for parent analysis.
   * @exception NtvException
   * @return The model coefficients for the given response and
   * subtask, or zero if an invalid operation was requested.
   */
  public double[] getCoeffValue(int job_id, int response_num, int gen)
      throws NtvException, NtvDBLockException {
    try {
      // The native call decides what an invalid request yields, as the doc comment describes. This
      // wrapper adds no check for an empty or null array.
      return ntvGetCoeffValue(job_id, response_num, gen);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native double[] ntvGetCoeffValue(int job_id, int response_num,
      int gen)
      throws NtvException, NtvDBLockException;

/**
 * getRSACoeffValue
 *
 * @param job_id int
 * @return double[][]
 */
public double[][] getRSACoeffValue(int job_id) 
  throws NtvException, NtvDBLockException {
  try {
    // Unlike getCoeffValue, this call takes no response or subtask argument. The whole
    // two-dimensional result for the job comes back in a single native call.
    return ntvGetRSACoeffValue(job_id);
  } catch(NtvDBLockException db_lock_excp) {
    JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				  db_lock_excp.getLockMessage(),
				  InterUtil.getVdocString("Error_Message"),
				  JOptionPane.ERROR_MESSAGE);
    throw db_lock_excp;
  }
}

private final native double[][] ntvGetRSACoeffValue(int job_id) 
  throws NtvException, NtvDBLockException;

  /**
   * Return a response's Cook's D statistic for each observation.
   *
   * @param job_id Identifier number for this job.
   * @param response_num Response number.
   * @exception NtvException
   * @return Cook's D statistic for each observation.
   */
  public double[] getCookStat(int job_id, int response_num)
      throws NtvException, NtvDBLockException {
    try {
      return ntvGetCookStat(job_id, response_num);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native double[] ntvGetCookStat(int job_id, int response_num)
      throws NtvException, NtvDBLockException;

  /**
   * Return the boundary information for given design variables.
   *
   * @param job_id Identifier number for this job.
   * @param dvar_id Model/variable ids.
   * @param gen Subtask number; use 1 for parent analysis.
   * @exception NtvException
   * @return Array containing the boundary value information for
   * variables <I>dvar_id</I>.<P>The element [i,0] contains the value
   * for the lowerbound and [i,1] for the upperbound.<P>If
   * <I>dvar_id</I> is null then the boundary information for all
   * variables (independent) will be returned.  It should be noted
   * that lowerbound and upperbound information is only stored for the
   * parent analysis, not for subtasks. Thus one should only request
   * them for <I>gen</i> == 1.
   */
  public double[][] getDvarBoundInfo(int job_id, int[] dvar_id, int[] gen)
      throws NtvException, NtvDBLockException {
    try {
      // A null dvar_id is passed through unchanged; per the doc comment, the native side then
      // returns bounds for all independent variables. Any gen other than 1 asks for subtask
      // bounds, which the doc comment says are not stored.
      return ntvGetDvarBoundInfo(job_id, dvar_id, gen);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native double[][] ntvGetDvarBoundInfo(int job_id, int[] dvar_id,
      int[] gen)
      throws NtvException, NtvDBLockException;

  /**
   * Return the history information for a given design variables.
   *
   * @param job_id Identifier number for this job.
   * @param dvar_id Model/variable ids.
   * @param gen Subtask number; use 1 for parent analysis.
   * @exception NtvException
   * @return Array containing the history information for variables
   * <I>dvar_id</I> and the given subtask. For element [i,j] ->i
   * refers to the design point number, whilst j refers to the design
   * variables specified in dvar_id.
   */
  public double[][] getDvarHistInfo(int job_id, int[] dvar_id, int[] gen)
      throws NtvException, NtvDBLockException {
    try {
    // The row index is the design point and the column index follows the order of dvar_id, so
    // callers must keep dvar_id in step with any column labels they display.
    return ntvGetDvarHistInfo(job_id, dvar_id, gen);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native double[][] ntvGetDvarHistInfo(int job_id, int[] dvar_id,
      int[] gen)
      throws NtvException, NtvDBLockException;

  /**
   * Return the design variable information for this project.
   *
   * @param job_id Identifier number for this job.
   * @param gen Subtask number; use 1 for parent analysis.
   * @param dvar_list List of model/dvars.
   * @exception NtvException
   */
  public void getDvarNameInfo(int job_id, int gen,
			      DvarRespListModel dvar_list)
      throws NtvException, NtvDBLockException {
    try {
    // Nothing is returned here; the native call fills dvar_list in place. A lock failure may leave
    // the list partly filled, so callers should not trust its contents after an exception.
    ntvGetDvarNameInfo(job_id, gen, dvar_list);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native void ntvGetDvarNameInfo(int job_id, int gen,
					       DvarRespListModel dvar_list)
      throws NtvException, NtvDBLockException;

  /**
   * Return the Hat Matrix's diagonal element values for given
   * response.
   *
   * @param job_id Identifier number for this job.
   * @param response_num Response number.
   * @exception NtvException
   * @return Hat Matrix's diagonal element values.
    */
  public double[] getHDiag(int job_id, int response_num)
      throws NtvException, NtvDBLockException {
    try {
    return ntvGetHDiag(job_id, response_num);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native double[] ntvGetHDiag(int job_id, int response_num)
      throws NtvException, NtvDBLockException;

  /**
   * Return the independent design variables for this design.
   *
   * @param job_id Identifier number for this job.
   * @exception NtvException
   * @return The independent design variables.
     <P>
     Should still return master design variables for non Screening/RSM
     project types.
   */
  public String[] getIndDvarName(int job_id)
      throws NtvException, NtvDBLockException {
    try {
    return ntvGetIndDvarName(job_id);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native String[] ntvGetIndDvarName(int job_id)
      throws NtvException, NtvDBLockException;

/**
 * getModel
 *
 * @param job_id int
 * @param response_num int
 * @param gen int
 * @return int[][]
 */
public int[][] getModel(int job_id, int response_num, int gen) 
  throws NtvException, NtvDBLockException {
    try {
      // This delegates with job, response and subtask all passed through unchanged; the caller
      // picks the subtask exactly as it does for getCoeffValue.
      return ntvGetModel(job_id, response_num, gen);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
}

private final native int[][] ntvGetModel(int job_id, int response_num,
	   int gen)
      throws NtvException, NtvDBLockException;

/**
 * getRSAModel
 *
 * @param job_id int
 * @return int[][]
 */
public int[][] getRSAModel(int job_id) 
  throws NtvException, NtvDBLockException {
  try {
    return ntvGetRSAModel(job_id);
  } catch(NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

    throw db_lock_excp;
  }
}

private final native int[][] ntvGetRSAModel(int job_id) 
  throws NtvException, NtvDBLockException;

  /**
   * Return the total number of points associated with this job.
   *
   * @param job_id Identifier number for this job.
   * @return The total number of points associated with this job.
     <p>
     The following holds the relationship between total, doe and moe
     points: <I>total_pnts</I> == <I>doe_pnts</I> + <I>moe_pnts</I>
   */
  public int getNumPoints(int job_id)
      throws NtvException, NtvDBLockException {
    try {
    // Per the doc comment, this total equals the DOE count from getDOEPointCnt plus the MOE
    // points. For example, 12 DOE points and 8 MOE points give 20.
    return ntvGetNumPoints(job_id);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native int ntvGetNumPoints(int job_id)
      throws NtvException, NtvDBLockException;

  /**
   * Return the number of terms for a response.
   *
   * @param job_id Identifier number for this job.
   * @param response_id Response number.
   * @exception NtvException
   * @return The number of terms for response <I>response_id</I>.
   */
  public int getNumTerms(int job_id, int response_id)
      throws NtvException, NtvDBLockException {
    try {
    return ntvGetNumTerms(job_id, response_id);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native int ntvGetNumTerms(int job_id, int response_id)
      throws NtvException, NtvDBLockException;

  /**
   * Return the history for the objective function
   *
   * @param job_id Identifier number for this job.
   * @exception NtvException
   * @return Array containing an array of size two [i][0] being
   * iteration number, [i][1] being absolute value for the objective
   * error.
   */
  public double[][] getObjHistInfo(int job_id)
      throws NtvException, NtvDBLockException {
    try {
    return ntvGetObjHistInfo(job_id);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native double[][] ntvGetObjHistInfo(int job_id)
      throws NtvException, NtvDBLockException;

  /**
   * Return the multi-objective minimization data.
   *
   * @param job_id Identifier number for this job.
   * @param valid_point True if only points that are valid should be
   * returned, for this parameter <I>moe_points</I> is ignored.
   * @param response_num Response number.
   * @param moe_points Return data for all MOE points.
   * @exception NtvException
   * @return Array containing pareto data, array element 0 is fitness
   * value, elements 1..->* are responses.
   */
  public double[][] getParetoFront(int job_id, boolean valid_point,
				   int[] response_num,
				   int[] moe_points)
      throws NtvException, NtvDBLockException {
    try {
    // When valid_point is true, the doc comment says moe_points is ignored. Column 0 of each row
    // is the fitness value and columns 1 onward are the responses, in the order given by
    // response_num.
    return ntvGetParetoFront(job_id, valid_point, response_num, moe_points);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native double[][] ntvGetParetoFront(int job_id, boolean valid_point,
      int[] response_num,
      int[] moe_points)
      throws NtvException, NtvDBLockException;

  /**
   * Return the summary information for the least squares analysis.
   *
   * @param job_id Identifier number for this job.
   * @exception NtvException
   * @return Two dimensional array containing the summary information.
   * [i][0] contains the coefficient of multiple determination.
   * [i][1] contains the adjusted coefficient of multiple
   * determination.
   * [i][2] contains the R-squared statistic for "Prediction Error
   * Sum of Squares".
   */
  public double[][] getPointSummary(int job_id)
      throws NtvException, NtvDBLockException {
    try {
    // Each row holds three values: column 0 is R-squared, column 1 is adjusted R-squared and
    // column 2 is the PRESS-based R-squared.
    return ntvGetPointSummary(job_id);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native double[][] ntvGetPointSummary(int job_id)
      throws NtvException, NtvDBLockException;

  /**
   * Return a point's predicted response.
   *
   * @param job_id Identifier number for this job.
   * @param point_num Point number.
   * @exception NtvException
   * @return An array containing the value of the requested response.
   */
  public double[] getPredResp(int job_id, int point_num)
      throws NtvException, NtvDBLockException {
    try {
    return ntvGetPredResp(job_id, point_num);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native double[] ntvGetPredResp(int job_id, int point_num)
      throws NtvException, NtvDBLockException;

  /**
   * Return the PRESS residual of a response for each observation.
   *
   * @param job_id Identifier number for this job.
   * @param response_num Response number.
   * @exception NtvException
   * @return The PRESS residual of a response for each observation.
   */
  public double[] getPRESSResidual(int job_id, int response_num)
      throws NtvException, NtvDBLockException {
    try {
    return ntvGetPRESSResidual(job_id, response_num);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native double[] ntvGetPRESSResidual(int job_id, int response_num)
      throws NtvException, NtvDBLockException;

  /**
   * Return the residule information for a specified response and point
   *
   * @param job_id Identifier number for this job.
   * @param response_num Response number.
   * @exception NtvException
   * @return Array containing the residual values for the given
   * response
   */
  public double[] getResidual(int job_id, int response_num)
      throws NtvException, NtvDBLockException {
    try {
    return ntvGetResidual(job_id, response_num);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native double[] ntvGetResidual(int job_id, int response_num)
      throws NtvException, NtvDBLockException;

  /**
   * Return the boundary information for given responses.
   *
   * @param job_id Identifier number for this job.
   * @param resp_id Response ids.
   * @param gen Subtask number; use 1 for parent analysis.
   * @exception NtvException
   * @return Array containing the boundary value information for
   * responses <I>resp_id</I> and the specified subtask. The element
   * [i,0] contains the value for the lowerbound and [i,1] for the
   * upperbound.<P>If <I>resp_id</I> is null then the boundary
   * information for all responses will be returned.  It should be
   * noted that lowerbound and upperbound information is only stored
   * for the parent analysis, not for subtasks. Thus one should only
   * request them for a <I>gen</i> of 1.
   */
  public double[][] getRespBoundInfo(int job_id, int[] resp_id, int[] gen)
      throws NtvException, NtvDBLockException {
    try {
    // A null resp_id is passed through and, per the doc comment, selects every response. Bounds
    // exist only for gen 1.
    return ntvGetRespBoundInfo(job_id, resp_id, gen);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native double[][] ntvGetRespBoundInfo(int job_id, int[] resp_id,
      int[] gen)
      throws NtvException, NtvDBLockException;

  /**
   * Return the history information for given responses.
   *
   * @exception NtvException
   * @param job_id Identifier number for this job.
   * @param resp_id Response ids.
   * @param gen Subtask number; use 1 for parent analysis.
   * @return Array containing the history information for responses
   * <I>resp_id</I> and the given subtask. For element [i,j] ->i
   * refers to the design point number, whilst j refers to the
   * responses specified in resp_id.
   */
  public double[][] getRespHistInfo(int job_id, int[] resp_id, int[] gen)
      throws NtvException, NtvDBLockException {
    try {
    return ntvGetRespHistInfo(job_id, resp_id, gen);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native double[][] ntvGetRespHistInfo(int job_id, int[] resp_id,
      int[] gen)
      throws NtvException, NtvDBLockException;

  /**
   * Return the history information for given responses and design
   * vars.
   *
   * @exception NtvException
   * @param job_id Identifier number for this job.
   * @param fh_id Design variable or response ids.
   * @param gen Subtask number; use 1 for parent analysis.
   * @return matrix the history information, where matrix[i][j]
   * corresponds to the responses fh_id[i]'s history record for subtask gen[j].
   */
  public double[][] getDvarRespHistInfo(int job_id, int[] fh_id, int[] gen)
      throws NtvException, NtvDBLockException {
    try {
    // Here the layout is matrix[i][j], with i following fh_id and j following gen. This differs
    // from getRespHistInfo, where the row index is the design point.
    return ntvGetDvarRespHistInfo(job_id, fh_id, gen);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native double[][] ntvGetDvarRespHistInfo(int job_id,
							 int[] fh_id, 
							 int[] gen)
      throws NtvException, NtvDBLockException;

  /**
   * Return the information for a specified response.
   *
   * @param job_id Identifier number for this job.
   * @param response_num Response number.  If 0, returns all models or
   * submodels.
   * @param resp_list A List object to be filled with the specified
   * responses.
   * @exception NtvException
   */
  public void getRespNameInfo(int job_id, int response_num,
			      DvarRespListModel resp_list)
      throws NtvException, NtvDBLockException {
    try {
    // A response_num of 0 asks the native side for all models or submodels. resp_list is filled in
    // place rather than returned.
    ntvGetRespNameInfo(job_id, response_num, resp_list);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native void ntvGetRespNameInfo(int job_id, int response_num,
					       DvarRespListModel resp_list)
      throws NtvException, NtvDBLockException;

  /**
   * Return the information for all responses and design vars.
   *
   * @param job_id Identifier number for this job.
   * @param fh_list A List object to be filled with the responses and
   * design vars.
   * @exception NtvException
   */
  public void getDvarRespNameInfo(int job_id, DvarRespListModel fh_list)
      throws NtvException, NtvDBLockException {
    try {
    // The list receives responses and design variables together, so callers must tell the two
    // kinds apart by the list's own entries.
    ntvGetDvarRespNameInfo(job_id, fh_list);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native void ntvGetDvarRespNameInfo(int job_id,
						   DvarRespListModel fh_list)
      throws NtvException, NtvDBLockException;

  /**
   * Return the objective function information.
   *
   * @param job_id Identifier number for this job.
   * @param obj_list A List object to be filled with the objective
   * functions (fitness functions).
   * @exception NtvException
   */
  public void getObjNameInfo(int job_id, DvarRespListModel obj_list)
      throws NtvException, NtvDBLockException {
    try {
    // The list is filled in place with the objective (fitness) functions.
    ntvGetObjNameInfo(job_id, obj_list);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native void ntvGetObjNameInfo(int job_id,
					       DvarRespListModel obj_list)
      throws NtvException, NtvDBLockException;

  /**
   * Return a response's studentized residuals for each observation.
   *
   * @param job_id Identifier number for this job.
   * @param response_num Response number.
   * @exception NtvException
   * @return A response's studentized residuals for each observation.
   */
  public double[] getRStuResidual(int job_id, int response_num)
      throws NtvException, NtvDBLockException {
    try {
    return ntvGetRStuResidual(job_id, response_num);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native double[] ntvGetRStuResidual(int job_id, int response_num)
      throws NtvException, NtvDBLockException;

  /**
   * Return a response's standardized residuals for each observation.
   *
   * @param job_id Identifier number for this job.
   * @param response_num Response number.
   * @exception NtvException
   * @return A response's standardized residuals for each observation.
   */
  public double[] getStdResidual(int job_id, int response_num)
      throws NtvException, NtvDBLockException {
    try {
    return ntvGetStdResidual(job_id, response_num);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native double[] ntvGetStdResidual(int job_id, int response_num)
      throws NtvException, NtvDBLockException;

  /**
   * Return a response's studentized residuals for each observation.
   *
   * @param job_id Identifier number for this job.
   * @param response_id Response number.
   * @exception NtvException
   * @return Response's studentized residual for each observation.
   */
  public double[] getStuResidual(int job_id, int response_id)
      throws NtvException, NtvDBLockException {
    try {
    // This uses the same native-backed pattern as getRStuResidual, but through a separate native
    // entry point.
    return ntvGetStuResidual(job_id, response_id);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native double[] ntvGetStuResidual(int job_id, int response_id)
      throws NtvException, NtvDBLockException;

  /**
   * Return the count of the DOE analysis points.
   *
   * @param job_id Identifier number for this job.
   * @exception NtvException
   * @return The count of the DOE analysis points.
   */
  public int getDOEPointCnt(int job_id)
      throws NtvException, NtvDBLockException {
    try {
    return ntvGetDOEPointCnt(job_id);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native int ntvGetDOEPointCnt(int job_id)
      throws NtvException, NtvDBLockException;

  /**
   * Return the number of the current best MOE point.
   *
   * @param job_id Identifier number for this job.
   * @exception NtvException
   * @return The current best number.
   */
  public int getBestPointNumber(int job_id)
      throws NtvException, NtvDBLockException {
    try {
    // The point number is returned as the native side stores it; this wrapper adds no range check.
    return ntvGetBestPointNumber(job_id);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native int ntvGetBestPointNumber(int job_id)
      throws NtvException, NtvDBLockException;

  /**
   * Return data for <I>point_num</I>.
   *
   * @param job_id Identifier number for this job.
   * @param point_num Point number to get data for.
   * @exception NtvException
   * @return String containing the data for the point.
   */
  public String getPointAsString(int job_id, int point_num)
      throws NtvException, NtvDBLockException {
    try {
    // The string is built on the native side; nothing is parsed or formatted here.
    return ntvGetPointAsString(job_id, point_num);
    } catch (NtvDBLockException db_lock_excp) {
      JOptionPane.showMessageDialog(Controller.getVdocGUI(),
				    db_lock_excp.getLockMessage(),
				    InterUtil.getVdocString("Error_Message"),
				    JOptionPane.ERROR_MESSAGE);

      throw db_lock_excp;
    }
  }

  private final native String ntvGetPointAsString(int job_id, int point_num)
      throws NtvException, NtvDBLockException;
}
