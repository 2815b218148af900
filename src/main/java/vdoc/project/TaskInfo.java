/*
 * Reads one task's name, type, minimum cycle time and run flag from an NtvTask source when built,
 * then only returns those values. toString formats them for a list, e.g. "*3:  name" for a running
 * task 3.
 */
package vdoc.project;

import vdoc.exceptions.NtvDBLockException;
import vdoc.exceptions.NtvException;
import vdoc.vdocdb.NtvTask;

public class TaskInfo {

 	private String  name  = "";
	private int     nTaskID  = 0;
	private boolean run        = false;
	private int     nType  = 0;
    /**
     * Kept as the cycle-time minimum when no NtvTask is given.
     */
    private double  dCTMin = 0.003;
 	

	public TaskInfo(int id, NtvTask nt) throws
		NtvException, NtvDBLockException {
		nTaskID = id;
        if (nt !=null) {
	    try {
            // Any nonzero run status counts as running; a failing status lookup only clears the
            // flag, and the name, cycle time and type are still read afterwards.
            if (nt.getRunStatus(nTaskID) == 0) {
                run = false;
            } else {
                run = true;
            }
	    } catch(Exception nds) {run = false;}
        name     = nt.getName(nTaskID);     
        dCTMin   = nt.getCTMin(nTaskID);     
		nType    = nt.getType(nTaskID);
        } 
	}

	public double getCTMin() {
		return dCTMin;
	}

	public String getName() {
		return name;
	}

	public int getTaskID() {
		return nTaskID;
	}

    public int getType() {
        return nType;
    }

	public boolean isRun() {
		return run;
	}

	public String  toString() {

		StringBuffer sb = new StringBuffer();
		if (isRun()) {
			sb.append('*');
		} else {
			sb.append(' ');
		}
		sb.append(getTaskID()).append(":  ").append(getName());
		return sb.toString();
	}

}
