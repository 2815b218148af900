/*
 * Writes a DOM document to a file as indented UTF-8 XML. It opens the file, serializes the root
 * element, then flushes and closes the writer. Each failing step shows a modal error dialog naming
 * the file instead of throwing, so callers never see an exception.
 */
package vdoc.xml;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JOptionPane;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;

import vdoc.util.InterUtil;

public class DOMBuilder {

    public void printDOMTree(String fileName, Document doc) {
	OutputStreamWriter out = null;
	try {
	    // Passing false truncates an existing file instead of appending to it.
	    out = new OutputStreamWriter(new FileOutputStream(fileName, false),
					 "UTF8");
	} catch (IOException e) {
	    JOptionPane.showMessageDialog
		(null, 
		 InterUtil.formatString
		 (InterUtil.getVdocString("Could_Not_Open_File_Message"),
		  fileName),
		 InterUtil.getVdocString("Error_Message"),
		 JOptionPane.ERROR_MESSAGE);
	    // Returning here keeps the later steps from using a null writer.
	    return;
	}

	try {
        OutputFormat    format  = new OutputFormat(doc, "UTF-8", true);
		// Lines may run to 1024 characters before the serializer wraps them.
		format.setLineWidth(1024);

	    XMLSerializer   serial  = new XMLSerializer(out, format);
	    serial.asDOMSerializer();
	    serial.serialize(doc.getDocumentElement());
	} catch (IOException e) {
	    JOptionPane.showMessageDialog
		(null, 
		 InterUtil.formatString
		 (InterUtil.getVdocString("Could_Not_Write_XML_To_File_Message"),
		  fileName),
		 InterUtil.getVdocString("Error_Message"), 
		 JOptionPane.ERROR_MESSAGE);
	}

	// This still runs after a failed serialization, so the file is always closed once it was
	// opened.
	try {
	    out.flush();
	    out.close();
	} catch (IOException e) {
	    JOptionPane.showMessageDialog
		(null, 
		 InterUtil.formatString
		 (InterUtil.getVdocString("Could_Not_Flush_XML_File_Message"),
		  fileName),
		 InterUtil.getVdocString("Error_Message"),
		 JOptionPane.ERROR_MESSAGE);
	}
    }

}
