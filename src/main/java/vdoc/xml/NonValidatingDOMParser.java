/*
 * Reads an XML file into a DOM document using a Xerces parser that fetches no external entities
 * and no external DTD. The constructor sets these features and registers this object as the
 * parser's error handler. parse() hands the file to that one parser and returns its document.
 * Warnings, errors and fatal errors each open a warning dialog showing the file's short name,
 * line, column and the parser's message.
 */
package vdoc.xml;

import javax.swing.JOptionPane;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import vdoc.util.InterUtil;

public class NonValidatingDOMParser implements DOMParserWrapper, ErrorHandler {

  DOMParser parser;

  public NonValidatingDOMParser() {

    parser = new DOMParser();
    try {
      // These settings turn off external general entities, external parameter entities and
      // external DTD loading, so only the named file is read.
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch (SAXException e) {
      // The SAXException becomes unchecked, so the constructor declares no exception; only its
      // message is kept.
      throw new IllegalStateException(e.getMessage());
    }
    // Routes the parser's warning, error and fatalError callbacks to the methods below.
    parser.setErrorHandler(this);

  }


  /**************************************************************
   * ErrorHandler Implementation
   *************************************************************/
    

  /**
   * Display validation non-fatal errors.
   */
  public void error (SAXParseException ex) {

    // Shows the problem with a warning icon and returns without throwing.
    JOptionPane.showMessageDialog
      (null,
       InterUtil.formatString
       (InterUtil.getVdocString("XML_Error_Message"),
	new String[] {getLocationString(ex),
	ex.getMessage()}),
       InterUtil.getVdocString("Error_Message"),
       JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Display fatal errors.
   */
  public void fatalError (SAXParseException ex) {
 
    // Uses the same warning icon and "Error" title as error(); only the message key differs.
    JOptionPane.showMessageDialog
      (null,
       InterUtil.formatString
       (InterUtil.getVdocString("XML_Fatal_Error_Message"),
	new String[] {getLocationString(ex),
	ex.getMessage()}),
       InterUtil.getVdocString("Error_Message"),
       JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Returns a string of the location.
   */
  private String getLocationString(SAXParseException ex) {

    String systemId = ex.getSystemId();
    if (systemId != null) {

	// Keeps only the part after the last slash, e.g. "file:/docs/a.xml" becomes "a.xml"; a null id
	// is passed on unchanged.
	int index = systemId.lastIndexOf('/');
	if (index != -1) {
	    systemId = systemId.substring(index + 1);
	}      
    }        

    return InterUtil.formatString
      (InterUtil.getVdocString("XML_Location_String"),
       new String[] {systemId, String.valueOf(ex.getLineNumber()), 
       String.valueOf(ex.getColumnNumber())});
  }

  public Document parse(String fileName) throws Exception {

    // Uses the parser field, so every call goes through the same configured instance.
    parser.parse(fileName);
    return parser.getDocument();

  }

  /**
   * Display validation warnings.
   */
  public void warning (SAXParseException ex) {

    // Shown under the "Warning" title, unlike the two error callbacks.
    JOptionPane.showMessageDialog
      (null,
       InterUtil.formatString
       (InterUtil.getVdocString("XML_Warning_Message"),
	new String[] {getLocationString(ex),
	ex.getMessage()}),
       InterUtil.getVdocString("Warning_Message"),
       JOptionPane.WARNING_MESSAGE);

  }
}
