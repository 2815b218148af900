/*
 * Runs the external runtask command for a record directory and numeric mode. It logs the command
 * line and reads the child's stdout and stderr through ReadProcessBuffers threads. It then blocks
 * until the child exits and throws if the exit status is nonzero.
 */
package vdoc.qa.util;

import vdoc.util.ReadProcessBuffers;
import vdoc.util.TraceLogger;

public class QARun {
	private TraceLogger trc = TraceLogger.trc;

	public QARun(int recId, String recDir, int mode, int maxTime) throws Exception {
		String[] cmd = new String[5];
		String   cmdMsg;
		int      ii;

		cmd[0] = "runtask";
		cmd[1] = "-d";
		cmd[2] = recDir;
		cmd[3] = "-t";
		cmd[4] = String.valueOf(mode);

		// The logged line ends with a trailing space, e.g. "runtask -d dir -t 2 ".
		cmdMsg = new String();
		for (ii=0; ii<cmd.length; ii++) {
			cmdMsg = cmdMsg + cmd[ii] + ' ';
		}

		trc.msg(cmdMsg);

		// Run the application.
		Process child = Runtime.getRuntime().exec(cmd);

		ReadProcessBuffers prcStdout = new ReadProcessBuffers(child.getInputStream());
		ReadProcessBuffers prcStderr = new ReadProcessBuffers(child.getErrorStream());

		prcStdout.startThread();
		prcStderr.startThread();

		// Wait for the process and fail on a nonzero exit status.
		int exitStatus = child.waitFor();

		if (exitStatus != 0)
		{
			// The exception message is only the exit status, e.g. "3".
			throw new Exception("" + exitStatus);
		}
	}
}
