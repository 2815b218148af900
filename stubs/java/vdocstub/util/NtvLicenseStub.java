// Stand-in for the native GuiUtil library, class vdoc.jni.NtvLicense: a licence client that
// always refuses. Check-out throws LCheckException, the licence type is 0 (demo) and the model
// size limits are the small demo limits; host name and id are those of this machine.
package vdocstub.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Collections;

import vdoc.exceptions.LCheckException;
import vdoc.jni.NtvLicense;

public final class NtvLicenseStub {

  /** demo limits: number of design-variable scalars and of response scalars */
  static final int DEMO_NDVAR = 10;
  static final int DEMO_NRESP = 10;

  private NtvLicenseStub() {
  }

  public static void initialize(Class<?> c) {
  }

  public static void initWinSock(Class<?> c) {
  }

  public static int ntvGetType(NtvLicense self) {
    return 0;
  }

  public static int ntvGetExprDays(NtvLicense self) {
    return -1;
  }

  public static int ntvGetNDvar(NtvLicense self) {
    return DEMO_NDVAR;
  }

  public static int ntvGetNResp(NtvLicense self) {
    return DEMO_NRESP;
  }

  public static String ntvGetHostName(NtvLicense self) throws LCheckException {
    try {
      return InetAddress.getLocalHost().getHostName();
    } catch (UnknownHostException e) {
      String h = System.getenv("HOSTNAME");
      if (h == null || h.isEmpty()) {
        throw new LCheckException("The host name of this machine is not known: " + e.getMessage());
      }
      return h;
    }
  }

  /** the first hardware address of this machine, else the contents of /etc/machine-id */
  public static String ntvGetHostID(NtvLicense self) throws LCheckException {
    try {
      for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        byte[] mac = n.getHardwareAddress();
        if (mac != null && mac.length > 0 && !n.isLoopback()) {
          StringBuilder b = new StringBuilder();
          for (byte x : mac) {
            b.append(String.format("%02x", x));
          }
          return b.toString();
        }
      }
      java.nio.file.Path id = java.nio.file.Paths.get("/etc/machine-id");
      if (java.nio.file.Files.isReadable(id)) {
        return new String(java.nio.file.Files.readAllBytes(id)).trim();
      }
    } catch (java.io.IOException e) {
      throw new LCheckException("The host id of this machine is not known: " + e.getMessage());
    }
    throw new LCheckException("The host id of this machine is not known");
  }

  public static void ntvCheckOut(NtvLicense self, int product) throws LCheckException {
    throw new LCheckException("No licence is available for this product; it runs in demo mode.");
  }

  public static void ntvClear(NtvLicense self, int option) {
  }

  public static int ntvHeartBeat(NtvLicense self) {
    return 0;
  }

  public static String ntvGetClientInfo(NtvLicense self) throws LCheckException {
    throw new LCheckException("No licence is checked out.");
  }
}
