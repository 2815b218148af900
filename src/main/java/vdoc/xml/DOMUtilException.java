package vdoc.xml;

/**
 * A DOMUtilException is an exception which has been thrown by a
 * DOM-related utility function in this package.
 **/
public class DOMUtilException extends Exception { 

/**
 * Creates the exception with no detail message.
 */
public DOMUtilException() { 
  super(); 
}

public DOMUtilException(String msg) { 
  super(msg); 
}

}
