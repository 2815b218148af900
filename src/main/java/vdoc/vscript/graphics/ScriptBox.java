/*
 * Represents one analysis box in a script diagram and converts it to and from XML. Each box owns
 * an action tree model whose root node holds the box name and work directory, plus a text area,
 * dialogs and an optional morpher batch model. box2XML writes a ScriptElement with its actions and
 * child boxes; the xml2Box overloads read one back, rebuild the action tree through
 * buildActionTreeModel and then ask the child box model to load elements whose parent id matches.
 * The type number (0, 1 or 2) decides the extra icon, whether an Id is written and which actions
 * are read.
 */
package vdoc.vscript.graphics;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.util.Enumeration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vdoc.exceptions.VdocRuntimeException;
import vdoc.util.InterUtil;
import vdoc.util.ProcessException;
import vdoc.vscript.Controller;
import vdoc.vscript.data.ActionTreeModel;
import vdoc.vscript.data.MorpherBatchModel;
import vdoc.vscript.data.ScriptBoxModel;
import vdoc.vscript.dialogs.InterfaceDialog;
import vdoc.vscript.dialogs.MorpherBatchDialog;
import vdoc.vscript.dialogs.ParallelElDialog;
import vdoc.vscript.editor.HighlightJTextArea;
import vdoc.vscript.scriptactions.ActionTree;
import vdoc.vscript.scriptactions.ExecuteAction;
import vdoc.vscript.scriptactions.ExtractAction;
import vdoc.vscript.scriptactions.FileOpenAction;
import vdoc.vscript.scriptactions.ModifyAction;
import vdoc.vscript.scriptactions.SearchAction;
import vdoc.vscript.scriptactions.TransferAction;
import vdoc.vscript.treenodes.ActionTreeNode;
import vdoc.vscript.treenodes.ExecuteTreeNode;
import vdoc.vscript.treenodes.ExtractTreeNode;
import vdoc.vscript.treenodes.FileOpenTreeNode;
import vdoc.vscript.treenodes.ModifyTreeNode;
import vdoc.vscript.treenodes.RootTreeNode;
import vdoc.vscript.treenodes.SearchTreeNode;
import vdoc.vscript.treenodes.TransferTreeNode;
import vdoc.xml.DOMUtil;
import vdoc.xml.DOMUtilException;

public class ScriptBox extends AbstractScriptBox
{
  public static final String BOX_TYPE = "Analysis";
  /**
   * Static and shared by every ScriptBox; each box2XML call takes the current value as its id and
   * increments it, so ids keep growing across boxes and across repeated saves.
   */
  public static int ID_Count = 0;
  /**
   * Holds the action tree whose root stores the name and work directory; it must be set before
   * getName, setName or setWorkDirectory are called, since each of them reads its root.
   */
  private ActionTreeModel model = null;
  private Image iconTermLft = null;
  private Image iconTermRht = null;
  private Dimension iconTermLftDimension = null;
  private Dimension iconTermRhtDimension = null;
  public int   nModifyCounter = 0;
  public int   nExtractCounter = 0;
  public int   nTransferCounter = 0;
  public int   nSearchCounter = 0;
  private ScriptBoxModel childScriptBoxModel = null;
  /**
   * Box kind: 0 is a plain analysis box, 1 a parallel box that writes an Id and owns children, 2 a
   * morpher box that may carry batch data; setImageIcon rejects any other value.
   */
  private int nType = 0;
  private ParallelElDialog parallelDialog = null;
  private InterfaceDialog interfaceDialog = null;
  private MorpherBatchDialog morpherBatchDialog = null;
  private ActionTree actionTree = null;
  private HighlightJTextArea textArea = null;
  private MorpherBatchModel morpherBatchModel = null;
  public ScriptBox parBox;

  public ScriptBox(Controller controller, ImageObserver imgObserver, int nType)
  {
    super(controller, imgObserver);
    String iconName;
    // Stores the type before setImageIcon below, which throws for any value other than 0, 1 or 2.
    setType(nType);
    setActionTree( new ActionTree(controller, this) );
    setTextArea(new HighlightJTextArea(controller));
    getTextArea().setCurrentBox(this);
    // Initialize Script Tree
    setTreeModel(new ActionTreeModel(new RootTreeNode("NoName", null)));
    getActionTree().setModel( getTreeModel() );
    setImageIcon(nType);
    iconName = InterUtil.getIconName("AnalCenter");
    setIconBody( Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(iconName)) );

    iconName = InterUtil.getIconName("AnalLeft");
    setIconAnalLft( Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(iconName)) );
    iconName = InterUtil.getIconName("AnalRight");
    setIconAnalRht( Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(iconName)) );

    iconName = InterUtil.getIconName("TermLeft");
    setIconTermLft( Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(iconName)) );
    iconName = InterUtil.getIconName("TermRight");
    setIconTermRht( Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(iconName)) );
    // The field is still null at this point because field initializers run before the constructor
    // body, so a fresh child model is always created and then emptied from its last index down to
    // its first.
    if (childScriptBoxModel==null) {
      childScriptBoxModel = new ScriptBoxModel(getController());
      for (int i=childScriptBoxModel.size()-1;i>=0;i--)
        childScriptBoxModel.remove(i);
    }
  }

  public ScriptBox(Controller controller, ImageObserver imgObserver, int nType, ScriptBox parentBox)
  {
    super(controller, imgObserver);
    String iconName;
    setType(nType);
    // Flags this box as a parallel element in the superclass before the icons and tree are set up;
    // the parent link itself is stored only at the end.
    super.setAsParallelElement(true);
    setActionTree( new ActionTree(controller, this) );
    setTextArea(new HighlightJTextArea(controller));
    getTextArea().setCurrentBox(this);
    // Initialize Script Tree
    setTreeModel(new ActionTreeModel(new RootTreeNode("NoName", null)));
    getActionTree().setModel( getTreeModel() );
    setImageIcon(nType);
    iconName = InterUtil.getIconName("AnalCenter");
    setIconBody( Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(iconName)) );

    iconName = InterUtil.getIconName("AnalLeft");
    setIconAnalLft( Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(iconName)) );
    iconName = InterUtil.getIconName("AnalRight");
    setIconAnalRht( Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(iconName)) );

    iconName = InterUtil.getIconName("TermLeft");
    setIconTermLft( Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(iconName)) );
    iconName = InterUtil.getIconName("TermRight");
    setIconTermRht( Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(iconName)) );
    if (childScriptBoxModel==null) {
      childScriptBoxModel = new ScriptBoxModel(getController());
      for (int i=childScriptBoxModel.size()-1;i>=0;i--)
        childScriptBoxModel.remove(i);
    }
    setParentBox(parentBox);
  }


 /**
 * setMyImageObserver
 *
 * @param imageObserver ImageObserver
 */
public void setMyImageObserver(ImageObserver imageObserver)
/********************************************************/
{
  String iconName;
  // After the observer is replaced, every icon is loaded again and the type icon is reapplied,
  // then setupInitialBox runs with the fresh images.
  super.setImageObserver(imageObserver);
  iconName = InterUtil.getIconName("AnalCenter");
  setIconBody( Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(iconName)) );

  iconName = InterUtil.getIconName("AnalLeft");
  setIconAnalLft( Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(iconName)) );
  iconName = InterUtil.getIconName("AnalRight");
  setIconAnalRht( Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(iconName)) );

  iconName = InterUtil.getIconName("TermLeft");
  setIconTermLft( Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(iconName)) );
  iconName = InterUtil.getIconName("TermRight");
  setIconTermRht( Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(iconName)) );

  setImageIcon(nType);
  setupInitialBox();
}

  public ScriptBox(Controller controller, ImageObserver imgObserver, int nType, double midPtX, double midPtY, String name)
  {
     // The three-argument constructor builds the tree and icons first, so the name can be written
     // onto the root node before the box is placed at the given midpoint.
     this(controller, imgObserver, nType);
     setName(name);
     createNewBox(midPtX, midPtY);
  }

  public ScriptBox(Controller controller, ImageObserver imgObserver, int nType, double midPtX, double midPtY, String name, ScriptBox parentBox)
  {
     this(controller, imgObserver, nType);
     // Unlike the four-argument constructor, the parallel flag is set after the base setup has
     // finished, and the parent is attached last.
     super.setAsParallelElement(true);
     setName(name);
     createNewBox(midPtX, midPtY);
     setParentBox(parentBox);
  }

/**
 * Picks the type icon: type 0 keeps the current icon image, 1 loads the parallel-box image and 2
 * the morpher image; any other number throws VdocRuntimeException with the number in the message.
 */
public void setImageIcon(int nType) {
  String iconName;
  switch (nType) {
  case 0:
    break;
  case 1:
    iconName = InterUtil.getIconName("ParallelBoxL");
    setIconImage( Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(iconName)) );
    break;
   case 2:
    iconName = InterUtil.getIconName("MorpherL");
    setIconImage( Toolkit.getDefaultToolkit().createImage(this.getClass().getResource(iconName)) );
    break;
  default:
    throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVscriptString("Invalid_option"), String.valueOf(nType)));
  }
}
public void setParentBox(ScriptBox parentBox) {
  this.parBox = parentBox;
}
/**
 * Serializes this box into a ScriptElement, recursing into its child boxes with this box's id as
 * their ParentId. A box of type 0 or 2 still consumes an id, but it writes no Id element.
 */
public Element box2XML(Document document, String strParentID) {
  Element elBox = document.createElement("ScriptElement");
  elBox.appendChild(DOMUtil.createStringNode(document, "Type", BOX_TYPE));
  elBox.appendChild(DOMUtil.createStringNode(document, "Name", getName()));
  String strBoxID = Integer.toString(ID_Count++);
  // Only parallel boxes write their id, because only they are looked up later as parents of child
  // elements.
  if (nType == 1) {
    elBox.appendChild(DOMUtil.createStringNode(document, "Id", strBoxID));
  }
  if (strParentID != null)
    elBox.appendChild(DOMUtil.createStringNode(document, "ParentId", strParentID));
  elBox.appendChild(DOMUtil.createStringNode(document, "WorkDirectory", getWorkDirectory()));
  // Bounds are truncated to int in the order x, y, width, height; xml2Box with a parent id reads
  // them back in the same order to find the centre.
  int[] nMinMax = new int[4];
  nMinMax[0] = (int)getX();
  nMinMax[1] = (int)getY();
  nMinMax[2] = (int)getWidth();
  nMinMax[3] = (int)getHeight();
  elBox.appendChild(DOMUtil.createIntArrayNode(document, "BoxDim", nMinMax));
  Element elActions = document.createElement("ScriptActions");
  elActions.appendChild(DOMUtil.createIntNode(document, "AnalysisType", nType));
  // Only the root's children are written, because the root itself stands for the box and carries
  // just the name and work directory.
  Enumeration e = ( (ActionTreeNode) getTreeModel().getRoot()).children();
  while (e.hasMoreElements()) {
    ActionTreeNode node = (ActionTreeNode) e.nextElement();
    buildActionDOMTree(document, elActions, node);
  }
  elBox.appendChild(elActions);
  // Batch data is written only when a model exists and reports itself initialized, so a morpher
  // box without batch settings leaves no MorpherBatchInfo element.
  if (morpherBatchModel != null && morpherBatchModel.isInit()) {
    elBox.appendChild(morpherBatchModel.data2XML(document));
  }
  if (childScriptBoxModel!=null) {
    int nCount = childScriptBoxModel.size();
    for (int i=0; i<nCount; i++) {
      AbstractScriptBox scriptBox = (AbstractScriptBox) childScriptBoxModel.getBoxAt(i);
      // Each child receives strBoxID, the id taken above, so on reading it can be matched to this
      // parent through its ParentId.
      Element elChild = scriptBox.box2XML(document, strBoxID);
      elBox.appendChild(elChild);
    }
  }
  return elBox;
}

 /**
* box2XML
*
* @param document Document
* @return Element
*/
public Element box2XML(Document document)
/****************************************/
{
  // A null parent id means no ParentId element is written, which marks the box as top level for
  // the parent-aware xml2Box.
  return   box2XML(document, null);
}

/**
 * Converts one action node and, depth first, all of its descendants; child elements are appended
 * inside the parent's element before that element is attached to elParent. A node with no user
 * object is skipped together with its whole subtree.
 */
private void buildActionDOMTree(Document document, Element elParent, ActionTreeNode node) {
  if (node == null)
    return;
  Object objUser = node.getUserObject();
  if (objUser == null) {
    return;
  }
  Element child = null;

  if (objUser instanceof ExtractAction) {
    child = ( (ExtractAction) objUser).action2XML(document);
  }
  else if (objUser instanceof ModifyAction) {
    child = ( (ModifyAction) objUser).action2XML(document);
  }
  else if (objUser instanceof TransferAction) {
    child = ( (TransferAction) objUser).action2XML(document);
  }
  else if (objUser instanceof FileOpenAction){
    child = ((FileOpenAction)objUser).action2XML(document);
  }
  else if (objUser instanceof ExecuteAction){
    child =  ((ExecuteAction)objUser).action2XML(document);
  }
  else if (objUser instanceof SearchAction){
    child = ((SearchAction)objUser).action2XML(document);
  }
  else {
    // An action class outside the six handled here stops the whole save with a runtime exception
    // instead of silently dropping the action.
    throw new VdocRuntimeException(InterUtil.formatString(InterUtil.getVscriptString("Invalid_option"), objUser.getClass().toString()));
  }
  if (node.isLeaf()) {
    elParent.appendChild(child);
  } else {
    Enumeration e = node.children();
    while (e.hasMoreElements()) {
      ActionTreeNode nd = (ActionTreeNode) e.nextElement();
      buildActionDOMTree(document, child, nd);
    }
    elParent.appendChild(child);
  }
}


/**
 * Rebuilds tree nodes from the action elements under elActions, recursing into each action element
 * so nested actions become child tree nodes. Text and other non-element nodes, and elements with
 * unknown names, are skipped.
 */
private void buildActionTreeModel(Element elActions, ActionTreeNode nodeParent) throws DOMUtilException {
  if (!elActions.hasChildNodes()) {
    return;
  }
  NodeList nl = elActions.getChildNodes();
  int nWidth = nl != null ? nl.getLength() : 0;
  for (int i = 0; i < nWidth; i++) {
    Node nd = nl.item(i);
    if ( nd.getNodeType() != Node.ELEMENT_NODE)
      continue;
    if ( nd.getNodeName().equals("ExtractAction")) {
      ExtractAction extractAction = new ExtractAction();
      extractAction.xml2Action(getController(), (Element) nd);
      // Extract, modify, transfer and search actions raise the matching counter in the action
      // tree, while file-open and execute actions do not touch any counter.
      actionTree.incrExtractCounter();
      ExtractTreeNode extractNode = new ExtractTreeNode(extractAction);
      if (nd.hasChildNodes()) {
        buildActionTreeModel((Element) nd, extractNode);
      }
      // The node is added to its parent only after its own children have been read, so the whole
      // subtree is complete by the time it is attached.
      nodeParent.add(extractNode);
    }
    else if (nl.item(i).getNodeName().equals("ModifyAction")) {
      ModifyAction modifyAction = new ModifyAction();
      modifyAction.xml2Action(getController(), (Element) nl.item(i));
      actionTree.incrModifyCounter();
      ModifyTreeNode modifyNode = new ModifyTreeNode(modifyAction);
      if (nd.hasChildNodes()) {
        buildActionTreeModel((Element) nd, modifyNode);
      }
      nodeParent.add(modifyNode);
    }
    else if (nl.item(i).getNodeName().equals("TransferAction")) {
      TransferAction transferAction = new TransferAction();
      transferAction.xml2Action(getController(), (Element) nl.item(i));
      actionTree.incrTransferCounter();
      TransferTreeNode transferNode = new TransferTreeNode(transferAction);
      if (nd.hasChildNodes()) {
        buildActionTreeModel((Element) nd, transferNode);
      }
      nodeParent.add(transferNode);
    }
    else if (nl.item(i).getNodeName().equals("FileOpenAction")) {
      FileOpenAction fileOpenAction = new FileOpenAction();
      fileOpenAction.xml2Action(getController(), (Element)nl.item(i));
      FileOpenTreeNode fileOpenNode = new FileOpenTreeNode(fileOpenAction);
      if (nd.hasChildNodes()) {
        buildActionTreeModel((Element) nd, fileOpenNode);
      }
      nodeParent.add(fileOpenNode);
    }
    else if (nl.item(i).getNodeName().equals("ExecuteAction")) {
      ExecuteAction executeAction = new ExecuteAction();
      // Unlike the other actions, execute actions are parsed without the controller.
      executeAction.xml2Action( (Element) nl.item(i) );
      ExecuteTreeNode executeNode = new ExecuteTreeNode(executeAction);
      if (nd.hasChildNodes()) {
        buildActionTreeModel( (Element) nd, executeNode);
      }
      nodeParent.add(executeNode);
    }
    else if (nl.item(i).getNodeName().equals("SearchAction")) {
      SearchAction searchAction = new SearchAction();
      searchAction.xml2Action(getController(), (Element) nl.item(i));
      actionTree.incrSearchCounter();

      SearchTreeNode searchNode = new SearchTreeNode(searchAction);
      if (nd.hasChildNodes()) {
        buildActionTreeModel( (Element) nd, searchNode);
      }
      nodeParent.add(searchNode);
    }
    else {
      continue;
    }
  }
}

  public String getName()
  {
    // The name lives on the root tree node, not in a field, so renaming through setName and
    // loading both go through the tree model.
    return ((RootTreeNode)model.getRoot()).getName();
  }


  public ActionTreeModel getTreeModel()
  {
    return this.model;
  }


  public void paintBox(Graphics g)
  {
    if (getImageObserver()==null) return;
    Rectangle r = getBounds();
    // Start and end terminal boxes are drawn here from three images; every other box uses the
    // superclass drawing.
    if (isStartTermBox() || isEndTermBox()) {
      double drawX;
      double drawY = r.getCenterY() - getIconBodyDimension().getHeight() / 2;
      // The body image is centred on the box centre with the left cap just before it; for example
      // with centre x 200, body width 40 and cap width 10, the left cap starts at 170, the body at
      // 180 and the right cap at 220.
      drawX = r.getCenterX()- (getIconBodyDimension().getWidth() / 2 + getIconTermLftDimension().getWidth());
      g.drawImage(this.getIconTermLft(), (int)drawX, (int)drawY,
                  getImageObserver());

      drawX +=  + getIconTermLftDimension().getWidth();
      g.drawImage(this.getIconBody(), (int)drawX, (int)drawY,
                  getImageObserver());

      drawX +=  + getIconBodyDimension().getWidth();
      g.drawImage(this.getIconTermRht(), (int)drawX, (int)drawY,
                  getImageObserver());

      Font oldFont = g.getFont();
      g.setColor(DEF_COLOR);
      g.setFont(getIconFont());
      drawX = r.getCenterX() - getNameWidth()/2.0;
      // The baseline sits half the box height below the top plus a third of the text height, which
      // places the text near the vertical middle.
      drawY = r.getY() + getNameHeight()/3.0 + r.getHeight()/2;
      g.drawString(getName(), (int)drawX, (int)drawY);
      // The caller's font is restored so later drawing is not affected by the icon font.
      g.setFont(oldFont);
    }
    else {
      super.paintBox(g);
    }
  }

 /**
 * setName
 *
 * @param name String
 */
public void setName(String name)
/************************/
{
  ( (RootTreeNode) getTreeModel().getRoot()).setName(name);
  // Setting up the box again after a rename lets the superclass work from the new name.
  this.setupInitialBox();
}

  public void setTreeModel(ActionTreeModel model)
  {
    this.model = model;
  }


  public boolean xml2Box(Element dataElement) throws DOMUtilException
  {
    // This overload never loads anything and always reports failure; loading goes through the two
    // overloads below.
    return false;
  }


  public boolean xml2Box(Element dataElement, org.w3c.dom.Document DOMdocument, int mouseX, int mouseY) throws DOMUtilException{
    if ( !dataElement.getNodeName().equals("ScriptElement") )
      return false;
    // A Type that is not Analysis rejects the element, but any exception thrown while reading Type
    // is ignored and loading goes on.
    try {
      if ( !DOMUtil.readStringNode(dataElement, "Type").equals(BOX_TYPE))
        return false;
    }
    catch (Exception dexc) {

    }
    String strId = DOMUtil.readStringNode(dataElement, "Id");
    String strName = DOMUtil.readStringNode(dataElement, "Name");
    String workDir = DOMUtil.readStringNode(dataElement, "WorkDirectory");
    setWorkDirectory(workDir);
    // This overload places the box at the mouse position and ignores the stored BoxDim.
    int nXCent = mouseX;
    int nYCent = mouseY;
    setName(strName);
    createNewBox(nXCent, nYCent);
    Node xmlActions = ( (Element) dataElement).getElementsByTagName("ScriptActions").item(0);
    int nType = DOMUtil.readIntNode(xmlActions, "AnalysisType");
    this.setType(nType);
    // Actions are read only for types 0 and 2; a parallel box of type 1 gets no actions from the
    // file.
    if (nType == 0) {
      buildActionTreeModel( (Element) xmlActions, (ActionTreeNode)getTreeModel().getRoot());
    }
/*Read Morpher Batch model*/
    if (nType == 2)
    {
      buildActionTreeModel( (Element) xmlActions, (ActionTreeNode)getTreeModel().getRoot());
      Node n = dataElement.getElementsByTagName("MorpherBatchInfo").item(0);
      if (n!=null) {
        morpherBatchModel = new MorpherBatchModel();
        morpherBatchModel.xml2Data((Element)n);
      }
      // Both branches call updateType, which sets the type icon and runs setupInitialBox again now
      // that the type is known.
      this.updateType(nType);
    }
    else{
      this.updateType(nType);
    }
/*Read child ScriptBoxModel*/
    childScriptBoxModel.retrievingScriptElement(DOMdocument, strId, null);
    return true;
  }


  /**
   * Loads a box only when its ParentId matches strParentId: a null strParentId accepts top-level
   * elements only, and a non-null one accepts only that parent's children.
   */
  public boolean xml2Box(Element dataElement, org.w3c.dom.Document DOMdocument,
                         String strParentId) throws DOMUtilException
  {
    String strIdParent = DOMUtil.readStringNode(dataElement, "ParentId");
    if (strParentId != null) {
      if (strIdParent == null || !strIdParent.equals(strParentId)) { // belongs to another parent
        return false;
      }
    }
    else {
      if (strIdParent != null) { // child element, not a top-level box
        return false;
      }
    }
    String strId = DOMUtil.readStringNode(dataElement, "Id");
    String strName = DOMUtil.readStringNode(dataElement, "Name");
    String workDir = DOMUtil.readStringNode(dataElement, "WorkDirectory");
    setWorkDirectory(workDir);
    // BoxDim holds x, y, width and height as written by box2XML; for example 100, 40, 60, 20 gives
    // a centre of 130, 50 for createNewBox.
    int[] nMinMax = DOMUtil.readIntArrayNode(dataElement, "BoxDim");
    double boxX = nMinMax[0];
    double boxY = nMinMax[1];
    double boxWidth = nMinMax[2];
    double boxHeight = nMinMax[3];
    double xCent = boxX + boxWidth / 2;
    double yCent = boxY + boxHeight / 2;
    setName(strName);
    createNewBox(xCent, yCent);
    Node xmlActions = ( (Element) dataElement).getElementsByTagName("ScriptActions").item(0);
    int nType = DOMUtil.readIntNode(xmlActions, "AnalysisType");
    this.setType(nType);
    if (nType == 0) {
      buildActionTreeModel( (Element) xmlActions, (ActionTreeNode)getTreeModel().getRoot());
    }
/*Read Morpher Batch model*/
    if (nType == 2) {
      buildActionTreeModel( (Element) xmlActions, (ActionTreeNode)getTreeModel().getRoot());
      Node n = dataElement.getElementsByTagName("MorpherBatchInfo").item(0);
      if (n!=null) {
        morpherBatchModel = new MorpherBatchModel();
        morpherBatchModel.xml2Data((Element)n);
      }
      this.updateType(nType);
    }
    else{
      this.updateType(nType);
    }
/*Read child ScriptBoxModel*/
    if (strId==null || strName.equals("Start") || strName.equals("End")) return true;
    childScriptBoxModel.retrievingScriptElement(DOMdocument, strId, null);
    return true;
  }

  public Image getIconTermLft()
  {
    return iconTermLft;
  }

  public void setIconTermLft(Image iconTermLft)
  {
    this.iconTermLft = iconTermLft;
    // waitForIcon is called before the size is read, because Image.getWidth and getHeight return
    // -1 while the image size is not yet known.
    waitForIcon(iconTermLft);
    this.setIconTermLftDimension(new Dimension(iconTermLft.getWidth(null), iconTermLft.getHeight(null)));
  }

  public Image getIconTermRht()
  {
    return iconTermRht;
  }

  public void setIconTermRht(Image iconTermRht)
  {
    this.iconTermRht = iconTermRht;
    waitForIcon(iconTermRht);
    this.setIconTermRhtDimension(new Dimension(iconTermRht.getWidth(null), iconTermRht.getHeight(null)));
  }

  public Dimension getIconTermLftDimension()
  {
    return iconTermLftDimension;
  }

  public void setIconTermLftDimension(Dimension iconTermLftDimension)
  {
    this.iconTermLftDimension = iconTermLftDimension;
  }

  public Dimension getIconTermRhtDimension()
  {
    return iconTermRhtDimension;
  }

  public void setIconTermRhtDimension(Dimension iconTermRhtDimension)
  {
    this.iconTermRhtDimension = iconTermRhtDimension;
  }

 /**
 * setWorkDirectory
 *
 * @param dirName String
 */
public void setWorkDirectory(String dirName)
/**************************************************/
{
  ((RootTreeNode)getTreeModel().getRoot()).setWorkDir(dirName);
  // The directory is stored both on the root tree node, which travels with the tree model, and in
  // the superclass.
  super.setWorkDirectory(dirName);
}

/**
 * Unlike setType, which only stores the number, this changes the icon and runs setupInitialBox
 * again; it throws for an unknown type.
 */
public void updateType(int nType) {
  setImageIcon(nType);
  this.setupInitialBox();
}
public int getType()
/***************/
{
   return nType;
}
/**
 * setType
 *
 * @param nT int
 */
public void setType(int nT)
/***************/
{
   nType = nT;
}
public ScriptBoxModel getChildScriptBoxModel() {
  return childScriptBoxModel;
}
public void setInterfaceDialog(InterfaceDialog dialog) {
  interfaceDialog = dialog;
}
public InterfaceDialog getInterfaceDialog() {
  return interfaceDialog;
}
public ActionTree getActionTree() {
  return actionTree;
}
public void setActionTree(ActionTree actionTree) {
  this.actionTree = actionTree;
}
public HighlightJTextArea getTextArea() {
  // The text area is created on first use; if creation throws, the error is handed to
  // handleException and null is returned, so callers must allow for null.
  if (textArea == null) {
    try {
      textArea = new HighlightJTextArea(getController());
    }
    catch (Exception exc) {
      handleException(exc);
      textArea = null;
    }
  }
  return textArea;
}

public void setTextArea(HighlightJTextArea textArea) {
  this.textArea = textArea;
}

private void handleException(Throwable exc) {
  // Number format errors are ignored here; any other error is passed to a new ProcessException.
  if (exc instanceof NumberFormatException) {
    return;
  }
  new ProcessException(exc);
}
public ParallelElDialog getParallelDialog() {
  return parallelDialog;
}

public void setParallelDialog(ParallelElDialog parallelDialog) {
  this.parallelDialog = parallelDialog;
}
public MorpherBatchDialog getMorpherBatchDialog() {
  return morpherBatchDialog;
}

public void setMorpherBatchDialog(MorpherBatchDialog morpherBatchDialog) {
  this.morpherBatchDialog = morpherBatchDialog;
}
public MorpherBatchModel getMorpherBatchModel() {
  return morpherBatchModel;
}

public void setMorpherBatchModel(MorpherBatchModel morpherBatchModel) {
  this.morpherBatchModel = morpherBatchModel;
}

}
