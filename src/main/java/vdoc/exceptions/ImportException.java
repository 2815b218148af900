package vdoc.exceptions;

/** Encapsulates exceptions thrown during import
  *
  * This class handles various exceptions related to the
  * importation of data. */
public class ImportException extends java.lang.Exception {

    /** Constructor for exceptions that specify only exceptions in importation */
    public ImportException () {
        // Used when no message is available; getMessage then returns null.
        super ();
    }

    /** Constructor for exceptions that describe their own errors
      *
      * @param    exceptionMess     Message from actual exception    */
    public ImportException (String exceptionMess) {
        super (exceptionMess);
    }
}
