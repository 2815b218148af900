package vdoc.util;

/**
 * Maps os.name to the platform directory names used in this program.
 */
public class VdocOSName
{
/**
 *  Method to get the name of the operating system (OS) currently running.
 *
 *  @return  Returns OS name on success
 *           Otherwise, it will return null when the OS is not recognized.
 */
  public static String getVdocOSName()
  {
    String osName = System.getProperty("os.name");
    if ( osName == null )
    {
      return null;
    }

    // Matching uses upper case, but the returned names keep their own mixed case.
    osName = osName.toUpperCase();
    osName = osName.trim();

    String arch   = null;
    if ( osName.indexOf("WINDOWS") != -1 )
    {
      arch = "WIN32";
    }
    else if ( osName.indexOf("SUNOS") != -1 || osName.indexOf("SOLARIS") != -1 )
    {
      arch = "SunOS";
    }
    else if ( osName.indexOf("IRIX") != -1 )
    {
      arch = "IRIX";
    }
    else if ( osName.indexOf("HP-UX") != -1 )
    {
      arch = "HP-UX";
    }
    else if ( osName.indexOf("LINUX") != -1 )
    {
      String lname = System.getProperty("java.vm.name");
      // On Linux the bitness is guessed from the VM name containing "64". This throws if
      // java.vm.name is not set.
      if ( lname.indexOf("64") != -1 )
      {
        arch = "Linux_x64";
      }
      else
      {
        arch = "Linux_ix86";
      }
    }
    else if ( osName.indexOf("AIX") != -1 )
    {
      arch = "AIX";
    }
    else if ( osName.indexOf("DIGITAL") != -1 ||
              osName.indexOf("TRUE") != -1 ||
              osName.indexOf("OSF1") != -1 )
    {
      arch = "OSF1";
    }
    else if ( osName.indexOf("MAC OS X") != -1 )
    {
      arch = "Darwin";
    }
    else
    {
      // Callers must handle null for an unrecognised OS.
      arch = null;
    }

    return arch;
  }
}
