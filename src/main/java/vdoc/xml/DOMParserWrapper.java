/*
 * Turns a file name into a parsed DOM document.
 */
package vdoc.xml;

import org.w3c.dom.Document;

public interface DOMParserWrapper {
    Document parse(String filename) throws Exception;
}
