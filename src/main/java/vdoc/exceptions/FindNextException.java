package vdoc.exceptions;

/** Signifies that the item being searched for cannot be found
  *
  * This exception is thrown by attempts to move backward or forward through a search if there
  * is no search in progress. */
public class FindNextException extends java.lang.Exception {

    /**
     * The message is shown as given; no search details are attached.
     */
    public FindNextException(String exceptionMess) {
        super(exceptionMess);
    }
}
