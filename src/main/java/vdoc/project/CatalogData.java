/*
 * Abstract base for catalog rows in a project model: name, description, IDs, argument arrays,
 * goal, target and weight values, and links for random (statistical) entries. A random parent row
 * is followed in the model by consecutive child rows. Children read their description and length
 * from the parent, and getRandomChildren and removeRandChildren find them by scanning the rows
 * after the parent's row number. Subclasses implement every setter, so the copy constructor sends
 * name and length through those overrides but assigns the other fields directly. Three listener
 * lists, created on first use, carry random-parent, type and independent design-variable name
 * change events.
 */
package vdoc.project;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.event.EventListenerList;

import vdoc.event.IndDVarNameChangedEvent;
import vdoc.event.IndDVarNameChangedListener;
import vdoc.event.RandomParentChangedEvent;
import vdoc.event.RandomParentChangedListener;
import vdoc.event.TypeChangedEvent;
import vdoc.event.TypeChangedListener;
import vdoc.tables.VdocTableModel;
import vdoc.util.InterUtil;

public abstract class CatalogData implements Serializable {
    protected String name = "";
    /**
     * A single label per instance; getNameLabel rewrites its text and font and returns this same
     * object on every call.
     */
    protected JLabel nameLabel = new JLabel("");
    protected String argString = "";
    protected String description = "";
    protected int nIndex = 1; 
    /**
     * getNameLabel treats a length above 1 as an array-like entry and shows it bold with the
     * count.
     */
    protected int nLength = 1;
    protected int nDB_ID = 0;
    protected int nGUI_ID = 0;
    protected int nRowNum = 0;
    protected int nType = 0;
    protected int objFlag = 0;
    protected int nGoal = 0;
    protected int worstFlag = 0;
    protected double dWorst = 0.0;
    protected double dTarget = 0.0;
    protected double dWeight = 1.0;
    protected int nAuxID = 0;
    protected int nLinkGUI_ID = 0;
    protected int nSynthGUI_ID = 0;
    protected int nDiscGUI_ID = 0;
    /**
     * These arrays stay null until a subclass setter fills them; the getters return the stored
     * reference as is.
     */
    protected int[] dbArgs = null;
    protected int[] linkGUIArgs = null;
    protected int[] synthGUIArgs = null;
    protected int[] linkIdxs = null;
    protected int[] synthIdxs = null;
    protected int[] synthLens = null;
    protected static Font normFont = null;
    protected static Font boldFont = null;
    
    // used to discriminate between orig and copies
    private boolean isCopy = false;
    
    // Statistics
	protected boolean isRandom = false;
	/**
	 * Selects the suffix in getRandomExtension: -1 to -5 and 0 to 3 each map to a suffix string,
	 * and any other value gives an empty extension.
	 */
	protected int nRandParam = -1;
	/**
	 * A random parent points to itself, and a child points to its parent; isRandomParent and
	 * isRandomChild rely on this.
	 */
	protected CatalogData randomParent = null;
	/**
	 * The listener lists are transient, so after deserialization they are null until the lazy
	 * getters recreate them.
	 */
	private transient EventListenerList randomParentChangedListeners = null;
	private transient EventListenerList typeChangedListeners = null;
	private transient EventListenerList indDVarNameChangedListeners = null;
	
	/**
	 * The models are shared by reference between an entry and its copies, not duplicated.
	 */
	protected transient VdocProjectModel dvarDataModel = null;
	protected transient VdocProjectModel respDataModel = null;

	/**
	 *  Constructor for subclass constructors
	 */
	public CatalogData(){
	}
	
	/**
	 * Reads go through the source's getters, so copying a random child gives the copy the parent's
	 * description and length rather than the child's own fields.
	 */
	public CatalogData(boolean bCopy_,CatalogData data){
		this();
		
    	setCopy(bCopy_);	
    	setName(data.getName());
    	this.dvarDataModel = data.dvarDataModel;
    	this.respDataModel = data.respDataModel;
    	
    	this.description = data.getDescription();
    	this.nIndex = data.getIndex();
    	this.argString = data.getArgString();
    	// setLength is abstract, so any side effects come from the subclass and run while the copy
    	// flag is already set.
    	setLength(data.getLength());
    	
    	this.nDB_ID = data.getDB_ID();
    	this.nGUI_ID = data.getGUI_ID();
    	this.nType = data.getType();
    	this.objFlag = data.getObjFlag();
    	this.nGoal = data.getGoal();
    	
    	this.worstFlag = data.getWorstFlag();
    	this.dWorst = data.getWorst();
    	this.dTarget = data.getTarget();
    	this.dWeight = data.getWeight();
    	
    	this.isRandom = data.isRandom();
    	this.nRandParam = data.getRandParam();
    	// A parent's copy must refer to itself to stay a parent; pointing it at the source would
    	// make the copy count as a child of the original.
    	if (data.isRandomParent()) {
    		randomParent = this;
    	} else {
    		randomParent = data.getRandomParent();
    	}
	}
	
    public int getAuxDB_ID() {
        return nAuxID;
    }

    public abstract int getAuxGUI_ID();
    
    /**
     * Rebuilt on each call from a fresh JLabel's default font, keeping its family and size.
     */
    protected Font getBoldFont() {
        Font normFont = getNormFont();
        return new Font(normFont.getName(), Font.BOLD, normFont.getSize());
    }


    public int getDB_ID() {
        return nDB_ID;
    }

    public int[] getDBArgs() {
        return dbArgs;
    }

    /**
     * A child is an entry whose parent is set and is not itself; the lookup follows the parent
     * link.
     */
    public String getDescription() {
    	// random children take the description of their parent
    	if (getRandomParent() != null && !isRandomParent()){
    		return getRandomParent().getDescription();
    	}
    	else {
    		return description;
    	}  	
    }

    public int getDiscGUI_ID() {
        return nDiscGUI_ID;
    }

    public int getGoal() {
        return nGoal;
    }

    public int getGUI_ID() {
        return nGUI_ID;
    }

    public abstract int[] getGUIArgs();

    public int getIndex() {
        return nIndex;
    }

    public abstract int[] getIndices();

    /**
     * Same rule as getDescription, so a child's own nLength is ignored while it has a parent.
     */
    public int getLength() {
    	// random children take the length of their parent
    	if (getRandomParent()!= null && !isRandomParent()){
    		return getRandomParent().getLength();
    	}
    	else{
    		return nLength;
    	}
    }

    public int getLinkGUI_ID() {
        return nLinkGUI_ID;
    }

    public int[] getLinkGUIArgs() {
        return linkGUIArgs;
    }

    public int[] getLinkIndices() {
        return linkIdxs;
    }

    public String getName() {
        return name;
    }

    /**
     * Example: name "x" with length 3 gives "<html>x  (3)</html>" in bold; name "x" with length 1,
     * type 2 and argString "a,b" gives "<html>x(a,b)</html>" in the normal font.
     */
    public JLabel getNameLabel() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<html>");
        if(this.getLength()>1) {
           buffer.append(this.getName());
           buffer.append("  (");
           buffer.append(this.getLength());
           buffer.append(')');
           nameLabel.setFont(getBoldFont());
        }
        else{
           buffer.append(this.getName());
           nameLabel.setFont(getNormFont());
        }
        
        // Types 1 and 2 append argString in parentheses.
        if (this.getType() == 2 || this.getType() == 2
        		|| this.getType() == 1 || this.getType() == 1) {
        	buffer.append("(");
        	buffer.append(this.getArgString());
        	buffer.append(")");
        }
        buffer.append("</html>");

        nameLabel.setText(buffer.toString());
        return nameLabel;
    }

    protected Font getNormFont() {
        return (new JLabel()).getFont();
    }

    public int getObjFlag() {
        return objFlag;
    }

    public int getRowNum() {
        return nRowNum;
    }

    public int getSynthGUI_ID() {
        return nSynthGUI_ID;
    }

    public int[] getSynthGUIArgs() {
        return synthGUIArgs;
    }

    public int[] getSynthIndices() {
        return synthIdxs;
    }

    public int[] getSynthLengths() {
        return synthLens;
    }

    public double getTarget() {
        return dTarget;
    }
  
    public int getType() {
        return nType;
    }

    public double getWeight() {
        return dWeight;
    }

    public double getWorst() {
        return dWorst;
    }

    public int getWorstFlag() {
        return worstFlag;
    }
    
    protected boolean isCopy() {
        return isCopy;
    }

    public abstract void setAuxDB_ID(int id);
    
    public abstract void setAuxGUI_ID(int id);

    public void setCopy(boolean bIsCopy) {
        this.isCopy = bIsCopy;
    }

    public abstract void setDB_ID(int id);
    
    public abstract void setDBArgs(int[] args);

    public abstract void setDescription(String description);

    public abstract void setGoal(int goal);


    public abstract void setGUI_ID(int id);

    public abstract void setGUIArgs(int[] args);


    public abstract void setIndex(int index);

    public abstract void setIndices(int[] indices);
    

    public abstract void setLength(int length);

    public abstract void setLinkGUIArgs(int[] args);


    public abstract void setLinkIndices(int[] indices);

    public abstract void setName(String name);

    public abstract void setObjFlag(int flag);

    public void setRowNum(int num) {
        this.nRowNum = num;
    }

    public abstract void setSynthGUIArgs(int[] args);

    public abstract void setSynthIndices(int[] indices);

    public abstract void setSynthLengths(int[] lengths);
    
    public abstract void setTarget(double target);
    
    public abstract void setType(int type);

    public abstract void setWeight(double weight);
    
    public abstract void setWorst(double worst);  
  
    public abstract void setWorstFlag(int flag);
    
    public String toString() {
        return name;
    }
    
    public boolean isRandom(){
    	return isRandom;
    }
    
    /**
     * Integer form of isRandom: 1 or 0.
     */
    public int isRandomFlag(){
    	return (isRandom ? 1 : 0);
    }
    
    public abstract void setIsRandom(boolean isRandom);
    
    public abstract void setIsRandomFlag(int nIsRandom);
    
    public abstract void updateRandomChildren(VdocProjectModel model, VdocTableModel table);
    
    public int getRandParam(){
    	return nRandParam;
    }
    
    public abstract void setRandParam(int nRandParam);
    
    public CatalogData getRandomParent(){
    	return randomParent;
    }
    
    public abstract void setRandomParent(CatalogData randomParent);
    
    /**
     * True only when random, with a parent set, and that parent is not equal to this entry.
     */
    public boolean isRandomChild(){
    	return ((!isRandom)||(randomParent==null)||randomParent.equals(this)) ? false : true;
    }
    
    public boolean isRandomParent(){
    	return ((isRandom)&&(randomParent!=null)&&randomParent.equals(this));
    }

    /**
     * Rows are chosen by position only. Starting just after the parent's row, the scan collects
     * random children until it hits a row that is not CatalogData, a row that is not a random
     * child, or the end of the model. Example: parent at row 4, children at rows 5 and 6, an
     * ordinary entry at 7 gives those two. The result is null for a non-random parent or when no
     * child follows.
     */
    public CatalogData[] getRandomChildren(VdocProjectModel model, CatalogData parent){
    	CatalogData[] result = null;
    	if (!parent.isRandom()) return null;
    	int nRowIndex = parent.getRowNum();
    	List children = new ArrayList();
    	Object obj;
    	// children are the consecutive random-child rows right after the parent
    	for (int i=1; (nRowIndex+i)<model.getSize(); i++){
    		obj = model.getDataAtRow(nRowIndex+i);
    		if (obj instanceof CatalogData){
    			if (!((CatalogData)obj).isRandomChild()) break;
    			else children.add(obj);
    		}
    		else break;
    	}
    	if (children.size() > 0) {
    		result = (CatalogData[])children.toArray(new CatalogData[children.size()]);
    	}
    	return result;
    }

    /**
     * Deletes from the last child backwards so the row numbers still to be deleted do not shift.
     * Example: parent at row 4 with two children removes row 6, then row 5, in both the data and
     * the table rows.
     */
    protected void removeRandChildren(VdocProjectModel model){
    	CatalogData[] children = getRandomChildren(model, this);
    	if (children==null) return;
    	
    	for (int i = children.length - 1; i >= 0; i--) {
    		model.deleteDataAtRow(getRowNum() + 1 + i);
            model.removeRow(getRowNum() + 1 + i);
    	}
    }

    /**
     * Values outside the listed cases fall through and return an empty string.
     */
    protected String getRandomExtension() {
        StringBuffer extension = new StringBuffer();
        switch (this.getRandParam()) {
           case -1:
              extension.append(InterUtil.getVdocString("MeanSuffix"));
              break;
           case -2:
              extension.append(InterUtil.getVdocString("StdDevSuffix"));
              break;
           case -3:
              extension.append(InterUtil.getVdocString("POFSuffix"));
              break;
           case -4:
              extension.append(')');
              extension.append(InterUtil.getVdocString("SeriesSuffix"));
              extension.append(')');
              break;
           case -5:
              extension.append(')');
              extension.append(InterUtil.getVdocString("ParallelSuffix"));
              extension.append(')');
              break;
           case 0:
              extension.append(InterUtil.getVdocString("Param1Suffix"));
              break;
           case 1:
              extension.append(InterUtil.getVdocString("Param2Suffix"));
              break;
           case 2:
              extension.append(InterUtil.getVdocString("Param3Suffix"));
              break;
           case 3:
              extension.append(InterUtil.getVdocString("Param4Suffix"));
              break;
        }
        return extension.toString();
     }
    
    /**
     * Takes the child's name and cuts it at the later of the last "_"+MeanSuffix and the last
     * "_"+Param1Suffix. This entry becomes that stem plus "_" and its own extension if random, or
     * the bare stem if not. Example: child "w_<MeanSuffix>" with nRandParam -2 gives
     * "w_<StdDevSuffix>". If neither marker occurs, the name is left unchanged.
     */
    protected void updateName(CatalogData randChild) {
        if (randChild == null) {
           return;
        }
        String meanSubString = "_" + InterUtil.getVdocString("MeanSuffix");
        String param1SubString = "_" + InterUtil.getVdocString("Param1Suffix");
        if (this.isRandom()) {
           String originalName = randChild.getName();
           int index = Math.max(originalName.lastIndexOf(meanSubString),
                 originalName.lastIndexOf(param1SubString));
           if (index < 0) {
              return;
           }
           String truncName = originalName.substring(0, index);
           StringBuffer newName = new StringBuffer();
           newName.append(truncName);
           newName.append('_');
           newName.append(this.getRandomExtension());
           // Goes through the subclass setter, so any renaming side effects happen there.
           this.setName(newName.toString());
        } else {
           if (!this.isRandom()) {
              String originalName = randChild.getName();
              int index = Math.max(originalName.lastIndexOf(meanSubString),
                    originalName.lastIndexOf(param1SubString));
              if (index < 0) {
                 return;
              }
              String truncName = originalName.substring(0, index);
              this.setName(truncName);
           }
        }
     }
     
     /**
      * Each add call creates the list on first use.
      */
     public void addRandomParentChangedListener(RandomParentChangedListener listener) {
 		getRandomParentChangedListeners().add(RandomParentChangedListener.class, listener);
 	}
    
 	public void addIndDVarNameChangedListener(IndDVarNameChangedListener listener) {
 		getIndDVarNameChangedListeners().add(IndDVarNameChangedListener.class, listener);
 	}

 	public void addTypeChangedListener(TypeChangedListener listener) {
 		getTypeChangedListeners().add(TypeChangedListener.class, listener);
 	}
 	
 	protected void removeRandomParentChangedListener(RandomParentChangedListener listener) {
 		getRandomParentChangedListeners().remove(RandomParentChangedListener.class, listener);
 	}
 	
 	protected void removeAllRandomParentChangedListeners() {
 		// EventListenerList removes a listener only under the class it was added with.
 		EventListener [] listeners = getRandomParentChangedListeners().getListeners(RandomParentChangedListener.class);
 		if (listeners == null) {
 			return;
 		}
 		for (int i = 0; i < listeners.length; i++) {
 			getRandomParentChangedListeners().remove(RandomParentChangedListener.class, (RandomParentChangedListener) listeners[i]);
 		}
 	}
 	
 	/**
 	 * Same removal pattern as for random-parent listeners, keyed by TypeChangedListener.class.
 	 */
 	protected void removeAllTypeChangedListeners() {
 		EventListener [] listeners = getTypeChangedListeners().getListeners(TypeChangedListener.class);
 		if (listeners == null) {
 			return;
 		}
 		for (int i = 0; i < listeners.length; i++) {
 			getTypeChangedListeners().remove(TypeChangedListener.class, (TypeChangedListener) listeners[i]);
 		}
 	}

 	/**
 	 * The fire methods hand the event to the notifyListeners overload chosen by its static type.
 	 */
 	protected void fireRandomParentChanged(RandomParentChangedEvent event) {
 		notifyListeners(event);
 	}

 	protected void fireIndDVarNameChanged(IndDVarNameChangedEvent event) {
 		notifyListeners(event);
 	}

 	protected void fireTypeChanged(TypeChangedEvent event) {
 		notifyListeners(event);
 	}
 	
 	protected void notifyListeners(RandomParentChangedEvent event) {
 		Object [] listeners = getRandomParentChangedListeners().getListenerList();
 		// getListenerList holds class and listener in pairs, so the loop steps by two from the
 		// end, and the most recently added listener is notified first.
 		for (int i = listeners.length - 2; i >= 0; i-=2) {
 			if (listeners[i] == RandomParentChangedListener.class) {
 				((RandomParentChangedListener)listeners[i+1]).randomParentChanged(event);
 			}
 		}
 	}
 	
 	protected void notifyListeners(IndDVarNameChangedEvent event) {
 		Object [] listeners = getIndDVarNameChangedListeners().getListenerList();
 		for (int i = listeners.length - 2; i >= 0; i-=2) {
 			if (listeners[i] == IndDVarNameChangedListener.class) {
 				((IndDVarNameChangedListener)listeners[i+1]).IndDVarNameChanged(event);
 			}
 		}
 	}
 	
 	protected void notifyListeners(TypeChangedEvent event) {
 		Object [] listeners = getTypeChangedListeners().getListenerList();
 		for (int i = listeners.length - 2; i >= 0; i-=2) {
 			if (listeners[i] == TypeChangedListener.class) {
 				((TypeChangedListener)listeners[i+1]).typeChanged(event);
 			}
 		}
 	}

 	/**
 	 * Lazy creation is needed because the field is transient and is null both after
 	 * deserialization and before the first listener is added.
 	 */
 	private EventListenerList getRandomParentChangedListeners() {
 		if (randomParentChangedListeners == null) {
 			randomParentChangedListeners = new EventListenerList();
 		}
 		return randomParentChangedListeners;
 	}
 	
 	private EventListenerList getIndDVarNameChangedListeners() {
 		if (indDVarNameChangedListeners == null) {
 			indDVarNameChangedListeners = new EventListenerList();
 		}
 		return indDVarNameChangedListeners;
 	}
 	
 	private EventListenerList getTypeChangedListeners() {
 		if (typeChangedListeners == null) {
 			typeChangedListeners = new EventListenerList();
 		}
 		return typeChangedListeners;
 	}
 	
 	public String getArgString() {
 		return argString;
 	}
 	
 	public void setArgString(String argString) {
		this.argString = argString;
	}

 	/**
 	 * getRGB packs alpha into the top byte. Dropping the first two hex digits leaves RRGGBB when
 	 * that byte makes an eight-digit string, as for any opaque color. Example: opaque red gives
 	 * "FFFF0000" and returns "#FF0000".
 	 */
 	protected String getSRGBString(Color color) {
 		String hexString = Integer.toHexString(color.getRGB()).toUpperCase();
 		return '#' + hexString.substring(2);
 	}
 	
 	/**
 	 * In this class only the copy constructor assigns the model, so a directly constructed entry
 	 * returns null unless a subclass sets it.
 	 */
 	public VdocProjectModel getInputModel(){
 		return dvarDataModel;
 	}
 	
 	public VdocProjectModel getRespModel(){
 		return respDataModel;
 	}
    
}
