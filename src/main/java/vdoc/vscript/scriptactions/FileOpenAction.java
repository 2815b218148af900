package vdoc.vscript.scriptactions;

import java.io.File;

import javax.swing.JLabel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.vscript.Controller;
import vdoc.xml.DOMUtil;
import vdoc.xml.DOMUtilException;

/**
 *  The action to open a file
 */
public class FileOpenAction implements VScriptAction {
	
	
	// To tell whether the data in this operation is correct
	private boolean isError = false;

	// store and route all methods through this file
	private File file = null;
	
	private JLabel nameLabel = null;
	
	public FileOpenAction() {
		super();
	}
	
	/**
	 * Create a file open action with file
	 */
	public FileOpenAction(File f) {
		super();
		setFile(f);
	}
	
	public FileOpenAction(String fname) {
		this(new File(fname));
	}
		
	public FileOpenAction(FileOpenAction action) {
		super();
		if (action == null)
			return;
		// This throws if the source action's file is null. setFile also refreshes the name label,
		// so the copy gets its own label.
		this.setFile(new File(action.getFile().getPath()));
	}
	
	/**
	 * Return Element with FileOpenAction as its name
	 * containing the file path as Name
	 */
	public Element action2XML(Document document) {
		Element root = document.createElement("FileOpenAction");
		root.appendChild(DOMUtil.createStringNode(document, "Name", getFile().getPath()));
		return root;
	}
	
    public File getFile() {
        return file;
    }
    
    public String getFileName() {
        return getFile().getName();
    }
	
	/** 
	 * Not supported for this action
	 */
	public String getName() {
		throw new VdocRuntimeException(InterUtil.getVscriptString("Method_not_implemented"));
	}
    
    private void handleException(Throwable ex) {
        new ProcessException(ex);
    }
    
    /**
     * Every file change updates the label right away, which means the file must not be null here,
     * because getFileName dereferences it.
     */
    public void setFile(File file) {
        this.file = file;
        setNameLabel();
    }
    
    public String toString() {
    	return getFileName();
    }

  	public void xml2Action(Controller controller, Element operation) throws DOMUtilException {
       	String tTagName = operation.getNodeName();
        	
       	if (!tTagName.equals("FileOpenAction")) {
    			return;
    	}
    	// A missing Name tag would pass null to the File constructor, which throws
    	// NullPointerException.
    	setFile(new File(DOMUtil.readStringNode(operation,"Name")));
	}
   	
   	/**
	 * @return Returns the isError.
	 */
	public boolean isError() {
		return isError;
	}
	/**
	 * @param isError The isError to set.
	 */
	public void setIsError(boolean isError) {
		this.isError = isError;
	}
	
	/* (non-Javadoc)
	 * @see vdoc.vscript.scriptactions.VScriptAction#setNameLabel()
	 */
	public void setNameLabel() {
		// Only the first "_VDOC" is removed, and only when it is not at position 0. For example,
		// "run_VDOC.txt" is shown as "run.txt", but "_VDOC.txt" is shown unchanged.
		String name = getFileName();
		// modify the name shown here
		int i = name.indexOf("_VDOC");
		if (i > 0)
			name = name.substring(0, i) + name.substring(i+5, name.length());

		this.getNameLabel().setText(name);
	}
	/* (non-Javadoc)
	 * @see vdoc.vscript.scriptactions.VScriptAction#getNameLabel()
	 */
	public JLabel getNameLabel() {
		if (nameLabel == null) {
			if (this.getFileName() == null) {
				nameLabel = new JLabel();
			} else {
				nameLabel = new JLabel(this.getFileName());
			}		
		}
		return nameLabel;
	}
		
	/* (non-Javadoc)
	 * @see vdoc.vscript.scriptactions.VScriptAction#getArrayLength()
	 */
	public int getArrayLength() {
		return 1;
	}
	/* (non-Javadoc)
	 * @see vdoc.vscript.scriptactions.VScriptAction#isArray()
	 */
	public boolean isArray() {
		return false;
	}
	/* (non-Javadoc)
	 * @see vdoc.vscript.scriptactions.VScriptAction#setArrayLength(int)
	 */
	public void setArrayLength(int length) {
		throw new VdocRuntimeException(InterUtil.getVscriptString("Method_not_implemented"));
	}
	/* (non-Javadoc)
	 * @see vdoc.vscript.scriptactions.VScriptAction#setIsArray(boolean)
	 */
	public void setIsArray(boolean bool) {
		throw new VdocRuntimeException(InterUtil.getVscriptString("Method_not_implemented"));
	}
	
	/* (non-Javadoc)
	 * @see vdoc.vscript.scriptactions.VScriptAction#setName(java.lang.String)
	 */
	public void setName(String id) {
		throw new VdocRuntimeException(InterUtil.getVscriptString("Method_not_implemented"));
	}
}
