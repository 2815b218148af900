package vdoc.exceptions;

/** Any class that caught any NtvException, it never contains Database Lock Exception. */
    public class NtvException extends Exception{

    /**
     * The message is expected to be an already-localised string.
     */
    public NtvException (String localString) { super (localString);  }
}
