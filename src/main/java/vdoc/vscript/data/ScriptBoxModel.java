/*
 * Holds the boxes of a visual script as an ordered list, together with a ScriptLineModel of the
 * lines that join them, and keeps both in step with the in and out line lists that each box
 * carries. The first element is the start terminal and the last is the end terminal: the
 * constructor reserves both slots, addBox inserts between them, and loadXML marks them after
 * reading. addConnection enforces which boxes may be linked and removes superseded lines through
 * delConnection. saveXML and loadXML write and read boxes in list order and store each line by the
 * list indexes of its two boxes, so reordering the list changes what a saved line points to.
 */
package vdoc.vscript.data;

import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.util.TraceLogger;
import vdoc.vscript.Controller;
import vdoc.vscript.Defs;
import vdoc.vscript.VisualScript;
import vdoc.vscript.graphics.IfBox;
import vdoc.vscript.graphics.InterfaceBox;
import vdoc.vscript.graphics.LoopBox;
import vdoc.vscript.graphics.ScriptBox;
import vdoc.vscript.graphics.ScriptLine;
import vdoc.vscript.graphics.StopBox;
import vdoc.vscript.graphics.VScriptBox;
import vdoc.xml.DOMBuilder;
import vdoc.xml.DOMUtil;
import vdoc.xml.NonValidatingDOMParser;

/**
 * Extends raw ArrayList, so plain list calls such as add, remove or clear change the box list
 * directly, without the line bookkeeping done by addBox, delBox and addConnection.
 */
public class ScriptBoxModel extends ArrayList{
	
	public static final int SCRIPT_BOX=1;
	public static final int IF_BOX=2;
	public static final int STOP_BOX=3;
	public static final int LOOP_BOX=4;
	public static final int EXCEL_BOX=5;
	public static final int MATLAB_BOX=6;
	public static final int USEREXE_BOX=7;
	public static final int PARALLEL_BOX=8;
	public static final int GENERIC_INTERFACE_BOX=9;
    public static final int MORPHER_BOX=10;
	
	/**
	 * Values of ScriptBox.getType(): passed to the ScriptBox constructor when loading and matched
	 * by the count methods below.
	 */
	public static final int ANALYSIS_ELEMENT=0;
	public static final int PARALLEL_CONTAINER=1;
    public static final int MORPHER_INTERFACE=2;
	
	
	private Controller controller = null;
	/**
	 * Every line of the script; boxes also hold their own in and out lists, and addConnection and
	 * delConnection update all of them together.
	 */
	private ScriptLineModel lineModel = new ScriptLineModel();
	private TraceLogger trc = TraceLogger.trc;
    /**
     * Only stored and returned here; no method of this class reads it.
     */
    private MorpherBatchModel morpherBatchModel=null;
	
	public ScriptBoxModel( Controller c ) {
		super();
		setController( c );
		// Two null placeholders reserve the start and end slots so addBox can insert between them;
		// loadXML clears them and rebuilds the list from the file.
		add( null );
		add( null );
	}
	
	/**
	 * Inserts just before the last element so the end terminal stays last: with [start, A, end],
	 * adding B gives [start, A, B, end]. With fewer than two elements it simply appends.
	 */
	public void addBox( VScriptBox b ) {
		if ( size() >= 2 )
			add(size() - 1, b);
		else
			add( b );
	}

	/**
	 * Returns true after linking, false when the pair is not allowed, and throws when a box is
	 * missing from the model or cannot start or end a line. Every false return happens before any
	 * existing line is deleted.
	 */
	public boolean addConnection(int lineType, VScriptBox startBox, VScriptBox endBox) throws VScriptBoxModelException
	{
		if (contains( startBox ) && contains( endBox ) ) {

			if (startBox.isValidStartBox() && endBox.isValidEndBox()) {
				boolean connectionLimitExceeded = false;
				// already has line from the start box ?
				if (startBox.getOutLines() != null) {

					// A decision box keeps only one outgoing line per line type,
					// so the existing line of this type is replaced.

					if (startBox instanceof IfBox) {
						if (endBox instanceof LoopBox)
							return false;
						List lineArray = startBox.getOutLines();
						// Walks from the end so indexes still to be visited stay valid if
						// delConnection shrinks this list.
						for (int n = lineArray.size() - 1; n >= 0; n--) {
							ScriptLine line = (ScriptLine) lineArray.get(n);
							// Example: an if box with lines of types 1 and 2 gets a new type-2
							// line; only the old type-2 line is removed.
							if (line.getLineType() == lineType)
								delConnection(line);
						}
						// Records that the start box's own rule applied, so the default
						// replacement further down is skipped.
						connectionLimitExceeded = true;
					}
					
					// A loop box may only be linked to an ordinary analysis box;
					// its existing outgoing lines are replaced.
					
					if (startBox instanceof LoopBox ) {
						
						if( endBox instanceof StopBox || endBox instanceof LoopBox || endBox instanceof IfBox )
							return false;
							
						if( endBox instanceof ScriptBox ) {
							// The start and end terminals are refused as loop targets as well.
							if( ((ScriptBox)endBox).isEndTermBox() || ((ScriptBox)endBox).isStartTermBox())
								return false;
						}
						List lineArray = startBox.getOutLines();
						for (int n = lineArray.size() - 1; n >= 0; n--)
							delConnection( (ScriptLine)lineArray.get(n) );
						connectionLimitExceeded = true;
					}
					
					
					
					// A loop box keeps a single incoming line, so all its existing in-lines are
					// removed. Only ordinary start boxes reach here, since if and loop starts
					// already returned false for a loop end.
					if( endBox instanceof LoopBox) {
						
						if( startBox instanceof StopBox || startBox instanceof LoopBox || startBox instanceof IfBox )
							return false;

						if( startBox instanceof ScriptBox ) {
							if( ((ScriptBox)startBox).isEndTermBox() || ((ScriptBox)startBox).isStartTermBox())
								return false;
						}
						
						List lineArray = endBox.getInLines();
						for (int n = lineArray.size() - 1; n >= 0; n--)
							delConnection( (ScriptLine)lineArray.get(n) );
						connectionLimitExceeded = true;
					}
					
					// Default rule: lines into loop boxes are kept and the rest dropped, leaving
					// one ordinary successor. Example: with A→B and A→L (a loop box), linking A→C
					// leaves A→L and A→C; linking A→L2 (another loop box) skips this step, so A
					// keeps B.
					if (!connectionLimitExceeded) {
						// remove lingering connections from this startBox...
						List lineArray = startBox.getOutLines();
						for (int n = lineArray.size() - 1; n >= 0; n--) {
							ScriptLine line = (ScriptLine) lineArray.get(n);
							if (!(line.getEndBox() instanceof LoopBox))
								delConnection(line);
						}
					}
				}
				
				ScriptLine newLine;
				// A model without a controller still gets lines, built with no controller or
				// canvas.
				if ( getController() == null ) {
					newLine = new ScriptLine( null, null, lineType, startBox, endBox);
				} else {
					newLine = new ScriptLine( getController(), getController().getScriptCanvas(), 
							lineType, startBox, endBox);
				}
				// Registered in the line model and in both boxes; delConnection undoes all three.
				getLineModel().addScriptLine( newLine );
				startBox.addOutLine( newLine );
				endBox.addInLine( newLine );
				return true;
			} else {
				throw new VScriptBoxModelException(InterUtil.getVscriptString("Invalid_box_selection"));
			}
		} else {
			throw new VScriptBoxModelException(InterUtil.getVscriptString("Both_boxes_are_not_contained_in_the_model"));
		}
	}

	/**
	 * A box not in the model is ignored and the terminals cannot be deleted. Every line into and
	 * out of the box is removed before the box itself; marking the script unsaved needs a
	 * controller.
	 */
	public void delBox(VScriptBox b) throws VScriptBoxModelException
	{
		if (!contains( b ))
			return;
		if ( (b instanceof ScriptBox)&&((((ScriptBox)b).isStartTermBox())||(((ScriptBox)b).isEndTermBox())) ) {
			throw new VScriptBoxModelException(InterUtil.getVscriptString("Cannot_delete_the_start_or_end_script_element"));
		}
		if (b.getInLines() != null) {
			List lineArray = b.getInLines();
			// Walks backwards for the same reason as in addConnection.
			for (int n=lineArray.size()-1; n>=0; n--)
				delConnection( (ScriptLine)lineArray.get(n) );
		}
		if (b.getOutLines() != null) {
			List lineArray = b.getOutLines();
			for (int n=lineArray.size()-1; n>=0; n--)
				delConnection( (ScriptLine)lineArray.get(n) );
		}
		// A failure here is only logged, and the script is still marked unsaved.
		try {
			remove( b );
		} catch (Exception e) {
			trc.dbg( 1, "(ScriptBoxModel) Exception thrown" );
			trc.dbg( 2, e);
		}
		
		getController().setSaved(false);
	}

	/**
	 * Detaches the line from both end boxes first, so a line missing from the line model is still
	 * unhooked from its boxes; only a line found in the model marks the script unsaved.
	 */
	public void delConnection(ScriptLine l)
	{
		if ( l.getStartBox() != null )
			l.getStartBox().delOutLine( l );
		if ( l.getEndBox() != null )
			l.getEndBox().delInLine( l );
		if ( !getLineModel().contains( l ) )
			return;
		getLineModel().delScriptLine( l );
		getController().setSaved(false);
	}

	/**
	 * Returns the model itself, not a copy, so changes through the returned list change the model.
	 */
	public List getBoxArray()
	{
		return this;
	}

	public VScriptBox getBoxAt(int index)
	{
		return (VScriptBox) get( index );
	}

	private Controller getController()
	{
		return controller;
	}

	public ScriptLineModel getLineModel()
	{
		return lineModel;
	}

	/**
	 * Errors go to ProcessException instead of being rethrown; loadXML then returns false and
	 * saveXML just stops.
	 */
	private void handleException( Throwable e ) {
		new ProcessException( e );
	}

	/**
	 * Replaces the whole model with the script in filename. Returns false when the user declines a
	 * doubtful file or any read step throws. Steps run as product check, backup list, header,
	 * top-level boxes, terminal marking, then connectors, because connectors refer to boxes by
	 * list index.
	 */
	public boolean loadXML( String filename )
	{
		// Also drops the two null placeholders; the list is rebuilt only from the file.
		clear();
		getLineModel().clear();

		String p_version=null;
		double productVersion=0;
		Document d;
		
		double script_version=0f;
		NonValidatingDOMParser ndp = new NonValidatingDOMParser();
		try {
			d = ndp.parse( filename );
			try {
				
				NodeList list = d.getElementsByTagName( "Product" );
				String p_name = DOMUtil.readStringNode(list.item(0), "Name");
				p_version = DOMUtil.readStringNode(list.item(0), "Version");
				productVersion = Double.valueOf(Defs.PRODUCT_VERSION);
				try{
					// An unreadable version leaves script_version at 0, which passes the version
					// check but skips the backup list.
					script_version = Double.valueOf(p_version);
				}catch(Exception e){}
				// A file from another product, or one written by a newer version than this one, is
				// treated as doubtful.
				if( !p_name.equalsIgnoreCase( Defs.PRODUCT_NAME ) || (productVersion < script_version ) ) {
					throw new Exception();
				}
			} catch( Exception e ) {
				VisualScript frame=null;
				if( getController() == null ){
					frame=null;
				}else{
					frame = Controller.getVScriptGUI();
				}
				// With no controller the dialog has no parent frame.
				int result=JOptionPane.showConfirmDialog( frame, 
					InterUtil.formatString(InterUtil.getVscriptString("Could_Be_Invalid_VScript_File_Message"), Defs.PRODUCT) 
							+ "\n(" + filename + " --> " + Defs.PRODUCT_NAME + " " + p_version + " )"
							+ "\n\n" + InterUtil.getVscriptString("Do_you_want_to_continue") , 
							InterUtil.getVscriptString("Confirm_Message"), JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE );
				// Only No stops the load; closing the dialog goes on with it.
				if( result==JOptionPane.NO_OPTION ) return false;
			}

			
			//read backup filename array
			ArrayList backupFileList = new ArrayList();
			// Backup lists are read only from files newer than 6.11, as entries File0 to
			// File(Length-1); older files give the controller an empty list.
			if( script_version > 6.11 ){
				NodeList list = d.getElementsByTagName( "BackupFileList" );
				int length = DOMUtil.readIntNode(list.item(0), "Length");
				for (int e = 0; e < length; e++) {
					backupFileList.add( DOMUtil.readStringNode(list.item(0), "File"+e));
				}
			}
			if( getController()!=null ){
				getController().setBackupFileList(backupFileList);
			}
			
			//read script header
			NodeList list = d.getElementsByTagName( "ScriptHeader" );
			// Header fields and notes are applied only when there is a controller, and only the
			// first NoteData child is read.
			if( getController() != null ){
				getController().setInputFilename( DOMUtil.readStringNode(list.item(0), "ScriptInputFile"));
				getController().setOutputFilename( DOMUtil.readStringNode(list.item(0), "ScriptOutputFile"));
	            getController().setRunDir( DOMUtil.readStringNode(list.item(0), "ScriptRunDir"));
	            getController().setIsProjRunDir(Boolean.parseBoolean( DOMUtil.readStringNode(list.item(0), "ScriptRunDirIsProjDir")) );
	            //check if note data existed...
	            NodeList nList = list.item(0).getChildNodes();
	            for(int i=0; i<nList.getLength(); i++){
	            	if( nList.item(i).getNodeName().equals( "NoteData" )){
	            		getController().getProjNotes().xml2Data((Element)nList.item(i));
	            		break;
	            	}
	            }
			}
			// Reads top-level elements only (no ParentId); the first and last become the start and
			// end terminals, so both must be ScriptBoxes.
			this.retrievingScriptElement( d, null, getController()==null?null:getController().getScriptCanvas() );
			
			//set the starting and ending point
			((ScriptBox)getBoxAt( 0 )).setStartTermBox( true );
			((ScriptBox)getBoxAt( size() -1 )).setEndTermBox( true );


			//read connectors
			list = d.getElementsByTagName( "Connectors" );
			// Connectors are named Connector_1 to Connector_Length.
			int length = DOMUtil.readIntNode(list.item(0), "Length");
			for (int n = 0; n < length; n++) {
				int[] connector = DOMUtil.readIntArrayNode(list.item(0), "Connector_"+ (n+1));
				// Example: [2, 0, 5] is a type-2 line from box 0 to box 5, and [3, 4] is a type-1
				// line from box 3 to box 4. Arrays of other lengths and lines from a box to itself
				// are skipped.
				if( connector.length >= 2 ){
					int lineType=connector[0];
					int start=1;
					int end=2;
					// two-value connectors carry no line type
					if( connector.length==2 ){
						lineType=1;
						start=0;
						end=1;
					}
					if( connector.length == end+1  ){
						if( connector[start] != connector[end] ){
							// A false return is ignored; a thrown VScriptBoxModelException aborts
							// the load, which then returns false.
							addConnection(lineType, getBoxAt( connector[start] ), getBoxAt( connector[end] ));
						}
					}
				}
			}
		} catch( Exception e ) {
			handleException( e );
			return false;
		}

		return true;
	}
	/**
	 * Appends every ScriptElement whose ParentId equals parentId, where null matches a missing
	 * ParentId. An element that fails to parse stops the reading with an unchecked exception.
	 */
	public void retrievingScriptElement( Document d, String parentId, ImageObserver observer ){
		// getElementsByTagName returns every ScriptElement in document order, nested ones
		// included, so the ParentId filter selects the level.
		NodeList elist = d.getElementsByTagName( "ScriptElement" );
		int length = elist.getLength();
		
		// Per-kind counters number unnamed interface boxes within this call only; the second
		// unnamed Excel box becomes the localized Excel label followed by _2.
		int excelCount=0;
		int matlabCount=0;
		int userExeCount=0;
		String parentIdTemp = null;
        for (int n = 0; n < length; n++) {

            Element e = (Element) elist.item(n);
            try{
                parentIdTemp=DOMUtil.readStringNode( e, "ParentId" );
                if( parentId == null ? parentIdTemp == null : parentId.equals( parentIdTemp ) ){
                    String type = DOMUtil.readStringNode( e, "Type" );
                    // An element whose Type matches none of the cases is skipped.
                    if( type.equals("Analysis") ){
                    	// Analysis and interface elements are read with the document and parentId;
                    	// the other kinds get only their own element.
                    	VScriptBox newBox = new ScriptBox( getController(), observer, ANALYSIS_ELEMENT);
                    
                        newBox.xml2Box( e, d, parentId );
                        add( newBox );

                    }else if( type.equals("If") ){
                    	VScriptBox newBox = new IfBox( getController(), observer );
                        newBox.xml2Box( e );
                        add( newBox );

                    }else if( type.equals("Stop") ){
                    	VScriptBox newBox = new StopBox( getController(), observer );
                        newBox.xml2Box( e );
                        add( newBox );

                    }else if( type.equals("Loop") ){
                    	VScriptBox newBox = new LoopBox( getController(), observer );
                        newBox.xml2Box( e );
                        add( newBox );

                    }else if( type.equals("Interface") ){
                    	VScriptBox newBox = new InterfaceBox( getController(), observer, 0 );
           
                        newBox.xml2Box( e, d, parentId );
                        InterfaceBox iBox = (InterfaceBox)newBox;
                        // Only boxes stored with this placeholder name are renamed; named boxes
                        // keep their names.
                        if( iBox.getName().equals( "xxxNONAMExxx" )){
                            // interface types: 1 = Excel, 2 = Matlab, 3 = user executable
                            switch( iBox.getDataModel().getType() ){
                                case 1:
                                    excelCount++;
                                    StringBuffer excelName = new StringBuffer();
                                    excelName.append( InterUtil.getVscriptString("Excel") );
                                    excelName.append('_');excelName.append(excelCount);
                                    iBox.setName( excelName.toString() );
                                    break;
                                case 2:
                                    matlabCount++;
                                    StringBuffer matlabName = new StringBuffer();
                                    matlabName.append( InterUtil.getVscriptString("Matlab") );
                                    matlabName.append('_');matlabName.append(matlabCount);
                                    iBox.setName( matlabName.toString() );
                                    break;
                                case 3:
                                    userExeCount++;
                                    StringBuffer userexeName = new StringBuffer();
                                    userexeName.append( InterUtil.getVscriptString("UserExe") );
                                    userexeName.append('_');userexeName.append(userExeCount);
                                    iBox.setName( userexeName.toString() );
                                    break;
                                default:
                                        iBox.setName( InterUtil.getVscriptString("No_Name_Set") );
                                       break;
                            }
                        }
                        add( newBox );

                    }
                }
            }catch( Exception ex ){
                // loadXML's catch of Exception also catches this, so one bad element fails the
                // whole load.
                throw new RuntimeException( ex );
            }
        }
	}
	/**
	 * Writes product name and version (checked by loadXML), the backup list, the header with
	 * notes, each box in list order, then each line as [type, start index, end index]. Needs a
	 * controller.
	 */
	public void saveXML( String filename )
	{
		Document dom=null;
		try{
			// If the Xerces document class cannot be created, the error is handled and no file is
			// written.
			Class docClass = Class.forName("org.apache.xerces.dom.DocumentImpl");
			dom = (Document)docClass.newInstance();
		}catch( Exception e ){
			handleException( e  );
			return;
		}
		Element rootElem = DOMUtil.createRootNode(dom, "Script", Defs.PRODUCT_NAME, Defs.PRODUCT_VERSION);
		
		rootElem.appendChild( DOMUtil.createFileBackupNode( dom, getController().getBackupFileList()));
		
		//save script header
		Element scriptHeader = (Element)dom.createElement("ScriptHeader");
		scriptHeader.appendChild( DOMUtil.createStringNode(dom, "ScriptInputFile", getController().getInputFilename()));
		scriptHeader.appendChild( DOMUtil.createStringNode(dom, "ScriptOutputFile", getController().getOutputFilename()));
		scriptHeader.appendChild( DOMUtil.createStringNode(dom, "ScriptRunDir", getController().getRunDir()));
		scriptHeader.appendChild( DOMUtil.createStringNode(dom, "ScriptRunDirIsProjDir",
				String.valueOf(getController().isProjRunDir())));
		rootElem.appendChild( scriptHeader );
		
		//save note data
		scriptHeader.appendChild(getController().getProjNotes().data2XML(dom));
		
		//save each box
		ScriptBox.ID_Count=0;
		// List order must be kept so saved indexes and the first/last terminal positions match on
		// reload.
		int totalTreeNodes = this.size();
		for (int n = 0; n < totalTreeNodes; n++) {
			VScriptBox box = getBoxAt( n );
			Element elem = box.box2XML( dom );
			rootElem.appendChild(elem);
		}
		int totalTreeLines = getLineModel().size();
		Element conRoot = dom.createElement("Connectors");
		conRoot.appendChild(DOMUtil.createIntNode(dom, "Length", totalTreeLines));
		for (int n = 0; n < totalTreeLines; n++) {
			ScriptLine line = getLineModel().getScriptLineAt( n );
			// Always three values, so loadXML reads them as type, start and end.
			int[] con = new int[3];
			VScriptBox from = ((ScriptLine)line).getStartBox();
			VScriptBox to = ((ScriptLine)line).getEndBox();
			con[0]=line.getLineType();
			con[1] = this.indexOf( from );
			con[2] = this.indexOf( to );
			conRoot.appendChild( DOMUtil.createIntArrayNode(dom, "Connector_"+(n+1), con));
		}
		rootElem.appendChild( conRoot );

		dom.appendChild(rootElem);

		DOMBuilder db = new DOMBuilder();
		db.printDOMTree(filename,	dom);
	}

	protected void setController(Controller c)
	{
		controller = c;
	}
	
	/**
	 * Counts analysis ScriptBoxes other than the two terminals; null placeholders fail instanceof
	 * and are skipped.
	 */
	public int getScriptBoxCount(){
		int n = 0;
		int total = size();
		for( int i=0; i<total; i++ ){
			if( get( i ) instanceof ScriptBox ){
				ScriptBox box = (ScriptBox)get( i );
				if( box.getType() == ANALYSIS_ELEMENT ){
					if( !box.isEndTermBox() && !box.isStartTermBox()){
						 n++;
					}
				}
			}
		}
		return n;
	}
    public int getMorpherBoxCount(){
        int n = 0;
        int total = size();
        for( int i=0; i<total; i++ ){
            if( get( i ) instanceof ScriptBox ){
                ScriptBox box = (ScriptBox)get( i );
                if( box.getType() == MORPHER_INTERFACE ){
                     n++;
                }
            }
        }
        return n;
    }
	public int getParallelBoxCount(){
		int n = 0;
		int total = size();
		for( int i=0; i<total; i++ ){
			if( get( i ) instanceof ScriptBox ){
				ScriptBox box = (ScriptBox)get( i );
				if( box.getType() == PARALLEL_CONTAINER ){
					 n++;
				}
			}
		}
		return n;
	}
	/**
	 * The Excel, Matlab and user-executable counts use data-model types 1, 2 and 3, the same codes
	 * that name unnamed boxes on load.
	 */
	public int getExcelBoxCount(){
		int n=0;
		int total = size();
		for( int i=0; i<total; i++ ){
			if( get( i ) instanceof InterfaceBox ){
				if( ((InterfaceBox)get( i )).getDataModel().getType() == 1 ){
					n++;
				}
			}
		}
		return n;
	}
	public int getMatlabBoxCount(){
		int n=0;
		int total = size();
		for( int i=0; i<total; i++ ){
			if( get( i ) instanceof InterfaceBox ){
				if( ((InterfaceBox)get( i )).getDataModel().getType() == 2 ){
					n++;
				}
			}
		}
		return n;
	}
	public int getUserExeBoxCount(){
		int n=0;
		int total = size();
		for( int i=0; i<total; i++ ){
			if( get( i ) instanceof InterfaceBox ){
				if( ((InterfaceBox)get( i )).getDataModel().getType() == 3 ){
					n++;
				}
			}
		}
		return n;
	}
	/**
	 * Disposes interface dialogs on this level only; nested models are reached through
	 * disposeParallelDialogOfScriptBox.
	 */
	public void disposeInterfaceDialogOfScriptBox(){
		int total = size();
		for( int i=0; i<total; i++ ){
			if( get( i ) instanceof ScriptBox ){
				ScriptBox box = (ScriptBox)get( i );
				if( box.getInterfaceDialog() != null )
					box.getInterfaceDialog().dispose();
			}
		}
	}
	
	/**
	 * Recurses into each box's child model, closing its interface and parallel dialogs before this
	 * box's own parallel dialog. This level's interface dialogs are left to
	 * disposeInterfaceDialogOfScriptBox.
	 */
	public void disposeParallelDialogOfScriptBox(){
		int total = size();
		for( int i=0; i<total; i++ ){
			if( get( i ) instanceof ScriptBox ){
				ScriptBox box = (ScriptBox)get( i );
				//nested parallel dialog
				if( box.getChildScriptBoxModel() != null ){
					box.getChildScriptBoxModel().disposeInterfaceDialogOfScriptBox();
					box.getChildScriptBoxModel().disposeParallelDialogOfScriptBox();
				}
				if( box.getParallelDialog() != null ){
					box.getParallelDialog().dispose();
				}
			}
			
		}
	}

    public MorpherBatchModel getMorpherBatchModel() {
        return morpherBatchModel;
    }

    public void setMorpherBatchModel(MorpherBatchModel morpherBatchModel) {
        this.morpherBatchModel = morpherBatchModel;
    }
	

}
