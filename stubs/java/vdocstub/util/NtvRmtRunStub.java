// Stand-in for the native GuiUtil library, class vdoc.jni.NtvRmtRun: the test of a remote-run
// setup. Any host it is given is this machine: the test copies the file into the work folder,
// runs a command there and copies it back, writing its progress into the given file, all
// within the time-out. Returns 0 (ok), 1 (time-out) or 2 (failed).
package vdocstub.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import vdoc.exceptions.NtvException;
import vdoc.jni.NtvRmtRun;

public final class NtvRmtRunStub {

  private NtvRmtRunStub() {
  }

  public static void initialize(Class<?> c) {
  }

  public static int ntvTestRemote(NtvRmtRun self, String file, String connect, String copyTo, String copyFrom,
      String user, String host, String work, int timeout) throws NtvException {
    long end = System.currentTimeMillis() + Math.max(1, timeout) * 1000L;
    File progress = new File(file);
    try (PrintWriter out = new PrintWriter(new FileWriter(progress, true), true)) {
      out.println("Remote run test: host " + host + " is run on this machine as user "
          + System.getProperty("user.name") + " (connect template: " + connect + ")");
      File dir = new File(work);
      if (!dir.isAbsolute()) {
        dir = new File(System.getProperty("user.home"), work);
      }
      if (!dir.isDirectory() && !dir.mkdirs()) {
        out.println("ERROR: work folder " + dir + " could not be made");
        return 2;
      }
      String name = "vdocrmt_test_" + ProcessHandle.current().pid() + ".txt";
      File sent = new File(dir, name);
      Files.write(sent.toPath(), ("test file for " + host + "\n").getBytes(StandardCharsets.UTF_8));
      out.println("Copied test file to " + sent);
      Process p = new ProcessBuilder("/bin/sh", "-c", "pwd; uname -n; ls -l " + name).directory(dir)
          .redirectErrorStream(true).start();
      long left = end - System.currentTimeMillis();
      if (left <= 0 || !p.waitFor(left, TimeUnit.MILLISECONDS)) {
        p.destroyForcibly();
        out.println("Remote run test timed out after " + timeout + " s");
        sent.delete();
        return 1;
      }
      out.print(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
      File back = new File(progress.getAbsoluteFile().getParentFile(), name);
      Files.copy(sent.toPath(), back.toPath(), StandardCopyOption.REPLACE_EXISTING);
      out.println("Copied test file back to " + back);
      sent.delete();
      back.delete();
      if (p.exitValue() != 0) {
        out.println("ERROR: the test command failed (exit " + p.exitValue() + ")");
        return 2;
      }
      out.println("Remote run test completed");
      return 0;
    } catch (IOException e) {
      throw new NtvException("Remote run test: " + e.getMessage());
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new NtvException("Remote run test interrupted");
    }
  }
}
