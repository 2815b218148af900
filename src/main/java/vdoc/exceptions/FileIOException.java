package vdoc.exceptions;

/** Exception for problems with data files.
  *
  * This class handles various exceptions related to the
  * loading, opening, and handling of data files. */
public class FileIOException extends Exception {

    /** Path file for which exception is being thrown */
    private String  path       = null;

    /** Constructor for exception taking path specifications.
      *
      * Like FileNotFoundException, this Exception extention takes the path
      * for the file whose attributes or settings has caused some error.
      *
      * @param    path        Path of file causing exception
      * @param    message     Exception message */
    public FileIOException (String path, String message)
    {
        super (message);
        this.path = path;
    }      /* End of Method */

    /** Composite message for exception.
      *
      * Returns the message to be used in messages to be displayed
      * to the user that detail the nature and source of the
      * exception.
      *
      * @return       Exception message */
    public String getMessage()
    {
        // Builds "message(path)" followed by a newline, e.g. "Cannot read(data.vdb)\n".
        StringBuffer fileIOExceptionMess = new StringBuffer();

        // With no message and no path, the result is just "\n", never null.
        if (super.getMessage() != null)
           fileIOExceptionMess.append(super.getMessage());

        if (path != null) {
           fileIOExceptionMess.append('(');
           fileIOExceptionMess.append(path);
           fileIOExceptionMess.append(')');
        }
        // The trailing newline is always added, even when the message is empty.
        fileIOExceptionMess.append( '\n' );
        return fileIOExceptionMess.toString();
    }     /* End of Method */

    /** Return path for which this exception is loading
      *
      * @return       Path object is using */
    public String getPath() { return path; }
}
