/*
 * Defines the shared base for the boxes drawn on a script canvas: a Rectangle that also keeps
 * connection points, the lines entering and leaving it, selection and terminal flags, a work
 * directory, and the icon pieces and font used to draw its name. A subclass loads its icon images
 * through the setIcon methods, then createNewBox, via setupInitialBox, sizes the bounds around the
 * name and places the in and out points. translate and paintBox depend on that having run. Changes
 * to position, selection and work directory are reported to the controller when one is set. A box
 * built with a null ImageObserver is treated as a parallel element and skips font measuring, image
 * waits and painting.
 */
package vdoc.vscript.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vdoc.vscript.Controller;
import vdoc.vscript.data.ScriptBoxModel;
import vdoc.xml.DOMUtilException;

public abstract class AbstractScriptBox extends Rectangle implements VScriptBox
{
  // Box の外観色や大きさなどに関するデフォルト値
  protected int DEF_SELECT_OFFSET = 4; // 選択線の広がり幅
 
  protected Color DEF_COLOR = Color.black;
  protected Color DEF_FILL_COLOR = Color.yellow;
  protected Color DEF_SELECT_COLOR = Color.lightGray;
  
  // Box のアイコン画像に関するデフォルト値
  protected static final int IMAGE_BORDER = 2;     // アイコン画像境界
  
  private Point outPoint = null;                   // 出力点
  private Point leftInPoint = null;                // 左側入力点
  private Point rightInPoint = null;               // 右側入力点
  private Point inPointTop = null;                 // 上側入力点
  /**
   * Set by setInPoints and setFalseInPoint to the very object held in rightInPoint or leftInPoint,
   * so translate moves it without touching it directly.
   */
  private Point inPointSide = null;                // 側面入力点
  /**
   * Both lists hold ScriptLine objects in insertion order, unless setInLine or setOutLine inserts
   * at an index.
   */
  private List inLines = new ArrayList();          // 入力側（終点側）の接続線のリスト
  private List outLines = new ArrayList();         // 出力側（始点側）の接続線のリスト
  
  private Controller controller = null;            // 親のコントローラ
  private boolean selected = false;                // 選択状態
  private String workDirectory = "";               // Box で処理する作業ディレクトリ  
  private boolean startTermBox = false;            // 始点端末か      
  private boolean endTermBox = false;              // 終点端末か
  
  private ImageObserver imageObserver = null;
  private Font iconFont = null;                    // 矩形の中に表示するフォント 
  private int nNameWidth = 0;                      // 矩形の中に表示する文字の幅
  private int nNameHeight = 0;                     // 矩形の中に表示する文字の高さ
  
  private Image iconImage = null;                  // 矩形の中に挿入するアイコン画像 
  private Image iconBody = null;                   // 矩形の中央アイコン部
  private Image iconAnalLft = null;                // 矩形の左アイコン部
  private Image iconAnalRht = null;                // 矩形の右アイコン部
  private Dimension iconImageDimension = null;     // アイコン画像サイズ
  private Dimension iconBodyDimension = null;      // アイコンサイズ
  private Dimension iconAnalLftDimension = null;   // 左アイコンサイズ
  private Dimension iconAnalRhtDimension = null;   // 右アイコンサイズ
  
  private boolean parallelElement = false;	   // 並列の構成要素か？
  private boolean cwdChanged = false;              // 作業ディレクトリが変更されたか？
  /**
   * Set once by createNewBox and never moved by translate, so it keeps the requested creation
   * position.
   */
  private Point centerPoint = null;                // 作成時の中心点
  
  // コンストラクタ
  public AbstractScriptBox(Controller controller, ImageObserver o)
  {
    setController(controller);
    setImageObserver(o);
    // Without an observer the box counts as a parallel element: waitForIcon, the font sizing in
    // setupInitialBox and paintBox all do nothing for it.
    if (o == null) setAsParallelElement(true);
  }
  
  // 変数の設定と取得
  protected void setAsParallelElement(boolean p) { parallelElement = p; }
  public boolean isParallelElement() { return parallelElement; }  
  public void setCwdChanged(boolean f) { cwdChanged = f; }
  public boolean isCwdChanged() { return cwdChanged; }
  public Point getCenterPoint() { return centerPoint; }
  
  // 新規 Box 作成
  protected void createNewBox(double x, double y)
  {
    // Starts from a 20x20 rectangle centred on the point so setupInitialBox has a centre to size
    // around; the final translate then corrects any offset left by integer truncation. For
    // x=100.7, y=50.2 the start bounds are (90,40,20,20), and with a 64x30 icon setupInitialBox
    // gives (68,35,64,30), whose centre is (100,50), so translate moves by (0,0).
    centerPoint = new Point((int)x, (int)y);
    setBounds((int)(x - 10), (int)(y - 10), 20, 20);
    setupInitialBox();
    double nowCenterX = getCenterX();
    double nowCenterY = getCenterY();
    double nowX = getX();
    double nowY = getY();
    double nowHeight = getHeight();
    double nowWidth = getWidth();
    translate((int)(x - nowCenterX), (int)(y - nowCenterY));
  }

  public void addInLine(ScriptLine line) { inLines.add(line); }
  public void addOutLine(ScriptLine line) { outLines.add(line); }
  public abstract Element box2XML(Document doc);
  public abstract Element box2XML(Document doc, String wDirectory);
  public Point getInPoint(int lineType)
  {
    // Line type 3 attaches at the side point chosen by setFalseInPoint; every other type attaches
    // at the middle of the top edge.
    if (lineType == 3) { return getInPointSide(); }
    else { return getInPointTop(); }
  }
  
  public void delInLine(int index) { inLines.remove(index); }
  public void delInLine(ScriptLine line) { inLines.remove(line); }
  public void delOutLine(int index) { outLines.remove(index); }
  public void delOutLine(ScriptLine line) { outLines.remove(line); }  
  public abstract ScriptBoxModel getChildScriptBoxModel();
  protected Controller getController() { return controller; }
  public List getInLines() { return inLines; }
  private Point getLeftInPoint() { return leftInPoint; }
  private Point getRightInPoint() { return rightInPoint; }
  private Point getTopInPoint() { return inPointTop; }
  public abstract String getName();
  public List getOutLines() { return outLines; }  
  /**
   * lineType is ignored: all outgoing lines start from the same point, which setupInitialBox puts
   * at the middle of the bottom edge.
   */
  public Point getOutPoint(int lineType)
  { 
    return outPoint; 
  }
  public String getWorkDirectory()
  {
    // A null directory is stored back as an empty string, so callers never get null.
    if (workDirectory == null) workDirectory = "";
    return workDirectory;
  }
  public boolean isEndTermBox() { return endTermBox; }
  public boolean isSelected() { return selected; }
  public boolean isStartTermBox() { return startTermBox; }
  /**
   * A start terminal may not end a line and an end terminal may not start one; every other box can
   * do both.
   */
  public boolean isValidEndBox()
  {
    if (isStartTermBox() == true) return false;
    return true;
  }
  public boolean isValidStartBox()
  {
    if (isEndTermBox() == true) return false;
    return true;
  }
  protected void setController(Controller c) { controller = c; }
  /**
   * Inserts at the index and shifts later lines up rather than replacing one; setOutLine does the
   * same for outgoing lines.
   */
  public void setInLine(int index, ScriptLine line) { inLines.add(index, line); }
  public abstract void setName(String n);
  public void setOutLine(int index, ScriptLine line) { outLines.add(index, line); }
  public void setInPoints(double x, double y, double w, double h)
  {
    // The top point is the middle of the top edge, and left and right are the middles of the side
    // edges; the side point starts as the same object as the right point. For (68,35,64,30) this
    // gives top (100,35), left (68,50) and right (132,50).
    setInPointTop(new Point((int)(x + w / 2), (int)y ));
    setLeftInPoint(new Point((int)x, (int)(y + h / 2)));
    setRightInPoint(new Point((int)(x + w), (int)(y + h / 2)));
    setInPointSide(getRightInPoint());
  }
  public void setStartTermBox(boolean truth) { startTermBox = truth; }
  public void setEndTermBox(boolean truth) { endTermBox = truth; }
  public void setSelected(boolean truth)
  {
    selected = truth;
    // After the flag changes, the controller's ACT_DEL and ACT_SAVEELM actions are asked to
    // refresh their state.
    if (getController() != null)
    {
      getController().getAction(getController().ACT_DEL).updateState();
      getController().getAction(getController().ACT_SAVEELM).updateState();
    }
  }
  public void setWorkDirectory(String wDirectory)
  {
    workDirectory = wDirectory;
    // Any call, even with the same value, marks the controller as unsaved.
    if (getController() != null) getController().setSaved(false);
  }
  
  public void translate(int x, int y) 
  {
    // Moves the rectangle and the left, right, top and out points together; the side point shares
    // its object with left or right, so it moves too. All four points must exist, so
    // setupInitialBox has to run before the first move.
    super.translate(x, y);
    getLeftInPoint().translate(x, y);
    getRightInPoint().translate(x, y);
    getTopInPoint().translate(x, y);
    getOutPoint(1).translate(x, y);
    if (getController() != null) getController().setSaved(false);
  }
  
  public abstract boolean xml2Box(Element e) throws DOMUtilException;
  public abstract boolean xml2Box(Element e, Document doc, int w, int h) throws DOMUtilException;
  public abstract boolean xml2Box(Element e, Document doc, String wDirectory) throws DOMUtilException;  
  public void updateOutPoint()
  {
    // オーバライド用のメソッドであり，本体には何も書かない
  }
  public void setFalseInPoint()
  {
    // For every incoming line of type 3, the side input is pointed at whichever vertical edge
    // faces the line's start box: right when that box's centre lies further right, otherwise left.
    // With several such lines the last one in the list decides. For example, a centre x of 100
    // here and 150 on the start box picks the right point.
    for (int i = 0; i < inLines.size(); i++)
    {
      ScriptLine line = (ScriptLine)inLines.get(i);
      if (line.getLineType() != 3) { continue; }
      if (getCenterX() < line.getStartBox().getBounds().getCenterX())
      {
        setInPointSide(getRightInPoint());
      }
      else
      {
        setInPointSide(getLeftInPoint());
      }
    }
  }
  protected Point getOutPoint() { return outPoint; }
  protected void setOutPoint(Point point) { outPoint = point; }
  protected void setLeftInPoint(Point point) { leftInPoint = point; }
  protected void setRightInPoint(Point point) { rightInPoint = point; }
  protected Point getInPointTop() { return inPointTop; }
  protected void setInPointTop(Point point) { inPointTop = point; }
  protected Point getInPointSide() { return inPointSide; }
  protected void setInPointSide(Point point) { inPointSide = point; }
  
  protected ImageObserver getImageObserver() { return imageObserver; }
  protected void setImageObserver(ImageObserver io) { imageObserver = io; }
  
  protected Font getIconFont() { return iconFont; }
  protected void setIconFont(Font font) { iconFont = font; }  
  protected int getNameWidth() { return nNameWidth; }
  protected void setNameWidth(int nWidth) { nNameWidth = nWidth; }
  protected int getNameHeight() { return nNameHeight; }
  protected void setNameHeight(int nHeight) { nNameHeight = nHeight; }
  
  protected void waitForIcon(Image image)
  {
	  // Blocks on a MediaTracker tied to the script canvas until the image has loaded, so callers
	  // read its real width and height; an interrupt just ends the wait.
	  if (getImageObserver() == null) return;
	  MediaTracker tracker = new MediaTracker(getController().getScriptCanvas());
	  tracker.addImage(image, 0);
	  try { tracker.waitForID(0); } catch (InterruptedException e) {}
  }
  
  protected void setIconImage(Image image)
  {
	  iconImage = image;
	  waitForIcon(image);
	  // The cached dimensions, not the image, are what paintBox and setupInitialBox use for
	  // layout.
	  setIconImageDimension(new Dimension(image.getWidth(null), image.getHeight(null)));
  }
  protected void setIconImageDimension(Dimension iDim) { iconImageDimension = iDim; }
  protected void setIconBody(Image image)
  {
	  iconBody = image;
	  waitForIcon(image);
	  setIconBodyDimension(new Dimension(image.getWidth(null), image.getHeight(null)));
  }
  protected Dimension getIconBodyDimension() { return iconBodyDimension; }
  protected void setIconBodyDimension(Dimension iDim) { iconBodyDimension = iDim; }
  protected void setIconAnalLft(Image image)
  {
	  iconAnalLft = image;
	  waitForIcon(image);
	  setIconAnalLftDimension(new Dimension(image.getWidth(null), image.getHeight(null)));
  }
  protected Dimension getIconAnalLftDimension() { return iconAnalLftDimension; }
  protected void setIconAnalLftDimension(Dimension iDim) { iconAnalLftDimension = iDim; }
  protected Dimension getIconAnalRhtDimension() { return iconAnalRhtDimension; }
  protected void setIconAnalRhtDimension(Dimension iDim) { iconAnalRhtDimension = iDim; }
  
  protected Dimension getIconImageDimension() { return iconImageDimension; }
  protected Image getIconBody() { return iconBody; }
  protected Image getIconImage() { return iconImage; }
  protected Image getIconAnalLft() { return iconAnalLft; }
  protected Image getIconAnalRht() { return iconAnalRht; }  
  protected void setIconAnalRht(Image image)
  {
	  iconAnalRht = image;
	  waitForIcon(image);
	  setIconAnalRhtDimension(new Dimension(image.getWidth(null), image.getHeight(null)));
  }
  
  public void paintBox(Graphics g)
  { 
    // Boxes without an observer, which are parallel elements, draw nothing.
    if (getImageObserver() == null) return;
    
    Rectangle rect = getBounds();
    if (isSelected() == true)
    {
      // The selection frame grows by round(sin 45° × 4) = round(2.83) = 3 pixels on each side. It
      // is filled light gray, then outlined black, before the icon is drawn over it.
      int nDiff = (int)Math.round(Math.sin(Math.toRadians(45.0)) * DEF_SELECT_OFFSET);
      
      g.setColor(DEF_SELECT_COLOR);
      g.fillRect((int)(rect.getX() - nDiff), 
                 (int)(rect.getY() - nDiff), 
                 (int)(rect.getWidth() + 2 * nDiff), 
                 (int)(rect.getHeight() + 2 * nDiff));
      g.setColor(DEF_COLOR);
      g.drawRect((int)(rect.getX() - nDiff), 
                 (int)(rect.getY() - nDiff), 
                 (int)(rect.getWidth() + 2 * nDiff), 
                 (int)(rect.getHeight() + 2 * nDiff));      
    }
    
    // The three icon pieces share one top edge, centred vertically on the body height, and are
    // laid left to right so that the body is centred on the box. For example, centre x=100, body
    // width 40 and left width 12 put the left piece at 68, the body at 80 and the right piece at
    // 120.
    double nIconY = rect.getCenterY() - getIconBodyDimension().getHeight() / (double)2;
    double nIconX = rect.getCenterX() - 
                    (getIconBodyDimension().getWidth() / (double)2 + 
                     getIconAnalLftDimension().getWidth());
    // 左端の位置（アイコン画像の配置基準）
    double nIconLeftX = nIconX;
    g.drawImage(getIconAnalLft(), (int)nIconX, (int)nIconY, getImageObserver());
    nIconX += getIconAnalLftDimension().getWidth();
    g.drawImage(getIconBody(), (int)nIconX, (int)nIconY, getImageObserver());
    nIconX += getIconBodyDimension().getWidth();
    g.drawImage(getIconAnalRht(), (int)nIconX, (int)nIconY, getImageObserver());
    
    // Without an icon image the name is centred horizontally; with one, it starts 4 pixels after
    // the image.
    double nIconImageX = 0;
    if (getIconImage() != null)
    {
      // The icon image starts two thirds of the left piece's width plus 2 pixels in from the left
      // edge, for example 68+8+2=78, and is centred vertically on its own height.
      double nBodyLength = 2 * getIconAnalLftDimension().getWidth() / (double)3;
      nIconImageX = nIconLeftX + nBodyLength + 2;
      g.drawImage(getIconImage(), (int)nIconImageX, 
                  (int)(rect.getCenterY() - getIconImageDimension().getHeight() / (double)2), 
                  getImageObserver());
    }
    else
    {
      nIconImageX = (int)(rect.getCenterX() - getNameWidth() / (double)2);
    }
    
    if (getIconImage() != null) nIconImageX += getIconImageDimension().getWidth() + 4;
    
    Font nFont = g.getFont();
    g.setColor(DEF_COLOR);
    g.setFont(getIconFont());
    // The baseline sits a third of the text height below the box's vertical centre, for example
    // y=35, height 30 and text height 15 give 35+5+15=55; the caller's font is restored
    // afterwards.
    g.drawString(getName(), (int)nIconImageX, (int)(rect.getY() + getNameHeight() / (double)3 + rect.getHeight() / (double)2)); 
    g.setFont(nFont);
  }
  
  public void setupInitialBox()
  {
    // The body icon and both side pieces must already be set, since their sizes drive the layout.
    double nWidth = getIconBodyDimension().getWidth();
    double nHeight = getIconBodyDimension().getHeight();
    
    if (getImageObserver() != null)
    {
      // The name is measured in a bold version of the canvas font; the local nNameWidth keeps this
      // first, unshrunk measurement.
      Font nFont = getController().getScriptCanvas().getFont();
      Font nIconFont = nFont.deriveFont(Font.BOLD);
      FontMetrics mFont = getController().getScriptCanvas().getFontMetrics(nIconFont);
      int nFontSize = nIconFont.getSize();
      int nNameWidth = mFont.stringWidth(getName());
      
      // If the text is taller than 85% of the body height, the font size is divided by the ratio:
      // text height 17 against body 16 gives 17/13.6 = 1.25, so size 12 becomes 9.6.
      double nRatio = mFont.getHeight() / (0.85 * nHeight);
      if (nRatio > 1)
      {
        nIconFont = nIconFont.deriveFont((float)(nFontSize / (double)nRatio));
        mFont = getController().getScriptCanvas().getFontMetrics(nIconFont);
      }
      
      setIconFont(nIconFont);
      setNameHeight(mFont.getHeight());
      setNameWidth(mFont.stringWidth(getName()));
      
      // The body is stretched to the unshrunk name width, plus the icon image width and 4 pixels
      // when an icon image exists, and keeps its height. setIconBody then refreshes the body
      // dimensions used below.
      setIconBody(getIconBody().getScaledInstance((getIconImageDimension() == null)?nNameWidth:(int)(nNameWidth + getIconImageDimension().getWidth() + 4), 
                                                  (int)nHeight, Image.SCALE_SMOOTH));
    }
    
    // Bounds are rebuilt around the current centre from the three piece widths, and the in and out
    // points are derived from them, the out point at the middle of the bottom edge. With centre
    // (100,50), widths 12+40+12 and height 30, the box becomes (68,35,64,30) with out point
    // (100,65).
    nWidth = getIconAnalLftDimension().getWidth() + 
             getIconBodyDimension().getWidth() + 
             getIconAnalRhtDimension().getWidth();
    nHeight = getIconBodyDimension().getHeight();
    
    int nBunenSeiX = (int)(getCenterX() - nWidth / (double)2);
    int nBunenSeiY = (int)(getCenterY() - nHeight / (double)2);
    setBounds(nBunenSeiX, nBunenSeiY, (int)nWidth, (int)nHeight);
    setInPoints(nBunenSeiX, nBunenSeiY, nWidth, nHeight);
    setOutPoint(new Point((int)(nBunenSeiX + nWidth / (double)2),
                          (int)(nBunenSeiY + nHeight)));
  }
}
