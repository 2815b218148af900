// Part of the stand-in for the engine program runtask: the -N log (stubs/bin).
package vdocstub.engine;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Part of the stand-ins for the engine programs `runtask` and `dbreport`: the run log given
 * with -N. Every line is appended at once (the GUI may show the file while the run goes on);
 * WARNING/ERROR/EXCEPTION lines are the ones util/ParseLogFile counts, and their numbers go
 * into the task's counts. Lines are echoed on stdout, which the run window shows.
 */
class RunLog {

    private final File file;
    private final boolean debug;
    int nWarn, nErr, nExcp;

    RunLog(String path, boolean debug) {
        this.file = path == null ? null : new File(path);
        this.debug = debug;
    }

    synchronized void info(String s) {
        write(s);
    }

    synchronized void debug(String s) {
        if (debug) {
            write("DEBUG: " + s);
        }
    }

    synchronized void warn(String s) {
        nWarn++;
        write("WARNING: " + s);
    }

    synchronized void error(String s) {
        nErr++;
        write("ERROR: " + s);
    }

    synchronized void exception(Throwable t) {
        nExcp++;
        write("EXCEPTION: " + t);
        if (debug) {
            t.printStackTrace(System.out);
        }
    }

    private void write(String s) {
        System.out.println(s);
        System.out.flush();
        if (file == null) {
            return;
        }
        try (PrintWriter w = new PrintWriter(new FileWriter(file, true))) {
            w.println(s);
        } catch (IOException e) {
            System.err.println("could not write the log " + file + ": " + e.getMessage());
        }
    }
}
