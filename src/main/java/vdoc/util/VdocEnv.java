package vdoc.util;

import vdoc.exceptions.VdocEnvNotFoundException;
import vdoc.jni.NtvUtil;

/**
 * Resolves settings from system properties first, then from the native process environment through
 * NtvUtil.
 */
public class VdocEnv
{
  private TraceLogger trc = TraceLogger.trc;
/**
 *  Method to get the specified vdoc directory environment. The value is read from the system
 *  properties or, if not set there, from the native environment.  A trailing slash is removed.
 *
 *  @param  envStr   vdoc, extents or temporary work directory environment to be read
 *
 *  @return a string with the vdoc environment
 */
  public String getVdocDir(String envStr) throws VdocEnvNotFoundException
  {
    String ep = System.getProperty(envStr);
    if ( ep == null )
    {
      // A system property takes precedence, so -D on the command line overrides the OS
      // environment.
      ep = new NtvUtil().getEnv(envStr);
    }

    if ( ep == null )
    {
      throw new VdocEnvNotFoundException(
        InterUtil.formatString(InterUtil.getVdocString("Could_Not_Find_ENV_Message"), envStr));
    }

    // Backslashes become forward slashes, and one trailing slash is dropped. For example
    // "C:\vdoc\" becomes "C:/vdoc". Only one slash goes, so "a//" becomes "a/", and "/" becomes
    // "".
    ep = ep.replace('\\','/');
    if ( ep.endsWith("/") )
    {
      StringBuffer sb = new StringBuffer();
      sb.append(ep);
      sb.setLength(ep.length()-1);
      ep = sb.toString();
    }

    return ep;
  }
/**
 *  Method to get the specified vdoc environment. The value is read from the system properties
 *  or, if not set there, from the native environment.
 *
 *  @param  envStr   vdoc, extents or temporary work directory environment to be read
 *
 *  @return a string with the environment variable
 */
  public String getVdocEnv(String envStr) throws VdocEnvNotFoundException
  {
    // The value is returned exactly as found, without normalising slashes.
    String ep = System.getProperty(envStr);
    if ( ep == null )
    {
      ep = new NtvUtil().getEnv(envStr);
    }

    if ( ep == null )
    {
      throw new VdocEnvNotFoundException(
        InterUtil.formatString(InterUtil.getVdocString("Could_Not_Find_ENV_Message"), envStr));
    }
    return ep;
  }
/**
 *  Method to get the specified path. The value is read from the system properties or, if not set
 *  there, from the native environment.  A trailing slash is appended if missing.
 *
 *  @param  envStr   vdoc, extents or temporary work directory environment to be read
 *
 *  @return a string with the vdoc environment
 */
  public String getVdocPath(String envStr) throws VdocEnvNotFoundException
  {
    String ep = System.getProperty(envStr);
    if ( ep == null )
    {
    	ep = new NtvUtil().getEnv(envStr);
    }
   
    if ( ep == null )
    {
      throw new VdocEnvNotFoundException(
        InterUtil.formatString(InterUtil.getVdocString("Could_Not_Find_ENV_Message"), envStr));
    }

    ep = ep.replace('\\', '/');
    // The result always ends in exactly one added slash. For example "C:\tmp" becomes "C:/tmp/",
    // and an empty value becomes "/".
    if ( !ep.endsWith("/") )
    {
      StringBuffer sb = new StringBuffer();
      sb.append(ep);
      sb.append('/');
      ep = sb.toString();
    }
    return ep;
  }
}
