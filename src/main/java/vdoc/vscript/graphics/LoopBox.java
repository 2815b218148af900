/*
 * LoopBox is a rectangle drawn on the script canvas for a loop element, with an icon, a selection
 * highlight, connection points for incoming and outgoing lines, and the lists of those lines.
 * Construction loads the icon and records its size. The positioned constructor, and both usable
 * xml2Box variants, then call createNewBox, which sets the bounds from a center point and the icon
 * size and derives the left, right, bottom-center and top-center points. translate moves the
 * bounds and those points together. setFalseInPoint chooses which side point type-3 lines attach
 * to, and box2XML and xml2Box round-trip the position and LoopData.
 */
package vdoc.vscript.graphics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import vdoc.util.InterUtil;
import vdoc.vscript.Controller;
import vdoc.vscript.data.LoopData;
import vdoc.xml.DOMUtil;
import vdoc.xml.DOMUtilException;

/**
 * VScriptCanvasで表示される子包囲要素(ループ)を表すLoopBoxクラスです。
 *
 */

public class LoopBox extends java.awt.Rectangle implements VScriptBox{
	public static final String BOX_TYPE = "Loop";
	/**
	 * Pixel margin added on every side of the bounds when drawing the selection oval.
	 */
	private final int DEF_SELECT_OFFSET = 2;
	private final java.awt.Color DEF_COLOR = java.awt.Color.black;
	private final java.awt.Color DEF_FILL_COLOR = java.awt.Color.blue;
	private final java.awt.Color DEF_SELECT_COLOR = java.awt.Color.lightGray;

	// Boxからの出力線のスタート地点
	private java.awt.Point outPoint = null;
	// 外部からBoxへの入力線のエンド地点
	private java.awt.Point leftInPoint = null;
	private java.awt.Point rightInPoint = null;
	/**
	 * Stays null until setFalseInPoint finds a type-3 input line; it then refers to the same Point
	 * object as leftInPoint or rightInPoint.
	 */
	private java.awt.Point sideInPoint = null;
	private java.awt.Point ctrInPoint = null;
	// Boxに対する入力線のリスト
	private java.util.List inLines = new java.util.ArrayList();
	private java.util.List outLines = new java.util.ArrayList();
	private Controller controller = null;
	private boolean selected = false;
	private java.awt.Image iconImage = null;
	private java.awt.Dimension iconImageDimension = null;
	private java.awt.image.ImageObserver imageObserver = null;

	// ユーザー設定可能なプロパティをメンバとしてもつ
	private LoopData loopData = new LoopData();

	/**
	 * Leaves the bounds empty and all connection points null, so createNewBox (via the other
	 * constructor or xml2Box) must run before translate or the point getters are used.
	 */
	public LoopBox(Controller controller, java.awt.image.ImageObserver imgObserver){

		// Controller、ImageObserverを設定し、アイコン画像を読み込む
		setController(controller);
		setImageObserver(imgObserver);
		String iconName = InterUtil.getIconName("LoopXL");
		setIconImage( java.awt.Toolkit.getDefaultToolkit().createImage(
			getClass().getResource(iconName)) );
	}

	/**
	 * The box is centered on (x, y) at icon size, e.g. a 32x32 icon at center (100, 50) gives
	 * bounds (84, 34, 32, 32).
	 */
	public LoopBox(Controller controller, java.awt.image.ImageObserver imgObserver,
		double x, double y){

		// Controller、ImageObserver、中心のx座標、y座標を受ける
		this(controller, imgObserver);
		// 指定位置にBoxを生成
		createNewBox(x, y,
			getIconImageDimension().getWidth(),
			getIconImageDimension().getHeight());
	}
	public void addInLine(ScriptLine inLine){
		inLines.add(inLine);
	}
	public void addOutLine(ScriptLine outLine){
		outLines.add(outLine);
	}
	/**
	 * Boxの状態をXMLで表現します。
	 *
	 **/
	public Element box2XML(Document doc){

		Element scriptElement = doc.createElement("ScriptElement");

		// Typeノードの追加
		scriptElement.appendChild(DOMUtil.createStringNode(doc, "Type", BOX_TYPE));

		// BoxDimノードの追加
		// 現状の座標、サイズをセット
		java.awt.Rectangle rcBox = this.getBounds();
		// Order is left, top, width, height; xml2Box reads dim[0] and dim[1] back as the top-left
		// corner.
		int[] dim = new int[4];
		dim[0] = (int)rcBox.getX();
		dim[1] = (int)rcBox.getY();
		dim[2] = (int)rcBox.getWidth();
		dim[3] = (int)rcBox.getHeight();
		scriptElement.appendChild(DOMUtil.createIntArrayNode(doc, "BoxDim", dim));

		// LoopDataノードの追加
		scriptElement.appendChild(this.getLoopData().data2XML(doc));
		return scriptElement;
	}
	public void delInLine(int index){
		inLines.remove(index);
	}
	public void delInLine(ScriptLine inLine){
		inLines.remove(inLine);
	}
	public void delOutLine(int index){
		outLines.remove(index);
	}
	public void delOutLine(ScriptLine outLine){
		outLines.remove(outLine);
	}
	private Controller getController(){
		return this.controller;
	}
	public java.util.List getInLines(){
		return inLines;
	}
	/**
	 * Direction 3 matches the line type that setFalseInPoint handles and returns the side point;
	 * every other direction attaches at the bottom-center point.
	 */
	public java.awt.Point getInPoint(int intDirection){
		if( intDirection == 3 ){
			return this.getSideInPoint();
		}
		else{
			return this.getCtrInPoint();
		}
	}
	public java.util.List getOutLines(){
		return outLines;
	}
	/**
	 * Returns the stored object itself, which is how translate moves it through getOutPoint(1).
	 */
	public java.awt.Point getOutPoint(int intDirection){
		// 向きに関係なくoutPointメンバをそのまま返す
		return outPoint;
	}
	public boolean isSelected(){
		return selected;
	}
	public boolean isValidEndBox(){
		return true;
	}
	public boolean isValidStartBox(){
		return true;
	}
	/**
	 * このBoxをGraphicsコンテキストに対して表画します。
	 **/
	public void paintBox(java.awt.Graphics g){
		// ImageObserverが登録されていない場合は描画しない
		if( getImageObserver() == null ){
			return;
		}
		java.awt.Rectangle rcBox = this.getBounds();
		// 選択状態を表す楕円を表示
		if( isSelected() ){
			// 選択状態なら薄い灰色で塗りつぶす
			g.setColor(DEF_SELECT_COLOR);
			// The oval grows by the offset plus one pixel: bounds (84, 34, 32, 32) give an oval at
			// (81, 31) sized 37x37.
			g.fillOval( (int)(rcBox.getX() - (double)DEF_SELECT_OFFSET) - 1,
				(int)(rcBox.getY() - (double)DEF_SELECT_OFFSET) - 1,
				(int)(rcBox.getWidth() + (double)(DEF_SELECT_OFFSET * 2)) + 1,
				(int)(rcBox.getHeight() + (double)(DEF_SELECT_OFFSET * 2)) + 1);

			// 選択状態なら黒で枠を描く
			g.setColor(DEF_COLOR);
			g.drawOval( (int)(rcBox.getX() - (double)DEF_SELECT_OFFSET) - 1,
				(int)(rcBox.getY() - (double)DEF_SELECT_OFFSET) - 1,
				(int)(rcBox.getWidth() + (double)(DEF_SELECT_OFFSET * 2)) + 1,
				(int)(rcBox.getHeight() + (double)(DEF_SELECT_OFFSET * 2)) + 1);

		}
		// ループアイコンをBoxの中心位置にセットして表示
		double dLeftIcon = rcBox.getCenterX() - (getIconImageDimension().getWidth() / 2.0);
		double dTopIcon = rcBox.getCenterY() - (getIconImageDimension().getHeight() / 2.0);
		g.drawImage(getIconImage(), (int)dLeftIcon, (int)dTopIcon, getImageObserver());
	}
	private void setController(Controller controller){
		this.controller = controller;
	}
	public void setInLine(int index, ScriptLine inLine){
		inLines.add(index, inLine);
	}
	public void setOutLine(int index, ScriptLine outLine){
		outLines.add(index, outLine);
	}
	/**
	 * 入力点座標を与えられた矩形に合わせて再計算します。
	 **/
	private void setInPoints(double x, double y, double width, double height){
		// 中心アクセス点
		java.awt.Point pt = new java.awt.Point();
		// Bottom-center point: for left 84, top 34, size 32x32 it is (100, 66); the left point
		// below becomes (84, 50) and the right (116, 50).
		pt.setLocation((int)(x + width / 2),
			(int)(y + height ));
		this.setCtrInPoint(pt);
		// 左側アクセス点
		pt = new java.awt.Point();
		pt.setLocation((int)x, (int)(y + height / 2));
		this.setLeftInPoint(pt);
		// 右側アクセス点
		pt = new java.awt.Point();
		pt.setLocation((int)(x + width),
			(int)(y + height / 2));
		this.setRightInPoint(pt);
	}
	public void setSelected(boolean selected){
		this.selected = selected;

		// 削除アクションの有効無効を更新
		if( getController() != null ){
			// Selection changes the enabled state of the controller's delete action, so it is
			// refreshed here.
			getController().getAction(getController().ACT_DEL).updateState();
		}
	}
	/**
	 * Boxを指定量移動します。
	 * また、入力点Pointクラスの座標に対しても同じ移動を施します。
	 *
	 **/
	public void translate(int x, int y){
		// 基本となる矩形の移動
		super.translate(x, y);

		// 各座標も移動
		this.getLeftInPoint().translate(x, y);
		// The side point is not moved separately because it shares its object with the left or
		// right point, which are moved here.
		this.getRightInPoint().translate(x, y);
		this.getCtrInPoint().translate(x, y);
		this.getOutPoint(1).translate(x, y);

		// スクリプトの変更が発生したことをControllerに通知
		if( getController() != null ){
			// Moving the box counts as an unsaved change to the script.
			getController().setSaved(false);
		}
	}

	/**
	 * XMLからBoxの状態を復元します。
	 *
	 **/
	public boolean xml2Box(Element scriptElement) throws DOMUtilException{

		// 引数の妥当性チェック
		if( !scriptElement.getNodeName().equals("ScriptElement") ){
			return false;
		}
		// Typeノードの読み出し
		if( !DOMUtil.readStringNode(scriptElement, "Type").equals(BOX_TYPE) ){
			// Loopを表すエレメントではない時
			return false;
		}

		// BoxDimノードの読み出し
		int[] dim = DOMUtil.readIntArrayNode(scriptElement, "BoxDim");

		// 生成時と復元時との間でアイコンの大きさが違うかも知れないため
		// 座標はdimから読み出した値を使用し、
		// サイズは現在のアイコンのサイズにする
		double x = dim[0];
		double y = dim[1];
		double height = getIconImageDimension().getHeight();
		double width = getIconImageDimension().getWidth();

		// 左上座標を中心座標に変換
		x = x + width/2;
		// Converts the stored top-left to a center so createNewBox can reproduce it: stored (84,
		// 34) with a 32x32 icon gives center (100, 50), which createNewBox turns back into (84,
		// 34).
		y = y + height/2;

		// 生成時と同様の処理を施してBoxを新生
		this.createNewBox(x, y, width, height);

		// Loopノードの読み出し
		Node loopNode = scriptElement.getElementsByTagName("LoopData").item(0);
		// Without a LoopData element the box keeps its current loopData unchanged.
		if( loopNode != null ){
			getLoopData().xml2Data( (Element)loopNode );
		}
		return true;
	}

	/**
	 * XMLからBoxの状態を指定された中心座標に復元します。
	 *
	 **/
	public boolean xml2Box(Element scriptElement, Document doc, int x, int y)
		throws DOMUtilException{

		// 引数の妥当性チェック
		if( !scriptElement.getNodeName().equals("ScriptElement") ){
			return false;
		}
		// Typeノードの読み出し
		if( !DOMUtil.readStringNode(scriptElement, "Type").equals(BOX_TYPE) ){
			// Loopを表すエレメントではない時
			return false;
		}

		// BoxDimノードの読み出し(座標は使用しない)
		DOMUtil.readIntArrayNode(scriptElement, "BoxDim");

		// サイズは現在のアイコンのサイズにする
		double height = getIconImageDimension().getHeight();
		// The stored coordinates are discarded; the box is centered on the given x and y at the
		// current icon size.
		double width = getIconImageDimension().getWidth();

		// 指定された座標を中心として生成時と同様の処理を施してBoxを新生
		this.createNewBox(x, y, width, height);

		// Loopノードの読み出し
		Node loopNode = scriptElement.getElementsByTagName("LoopData").item(0);
		if( loopNode != null ){
			getLoopData().xml2Data( (Element)loopNode );
		}
		return true;
	}

	/**
	 * Loopには"map"はありえないため、常にfalseを返します。
	 *
	 **/
	public boolean xml2Box(Element scriptElement, Document doc, String mapHashNo)
		throws DOMUtilException{

		// Unconditionally reports failure, so no state is restored through this variant.
		return false;
	}

	/**
	 * 何もしません。
	 *
	 **/
	public void updateOutPoint() {
	}

	/**
	 * 指定された仕様に基づいて新たなBoxを生成します。
	 *
	 * @param centerX　x座標値
	 * @param centerY　y座標値
	 * @param width　Box幅
	 * @param height　Box高さ
	 *
	 **/
	private void createNewBox(double centerX, double centerY, double width, double height){

		// Converts center to top-left; setBounds truncates the fractions, e.g. center 100.5 with
		// width 33 gives left 84.0.
		double left = centerX - width / 2;
		double top = centerY - height / 2;

		// 表画用の矩形を構成
		this.setBounds((int)left, (int)top, (int)width, (int)height);

		// 左入力点、右入力点、中心入力点を生成
		this.setInPoints(left, top, width, height);

		// 出力点を上辺の中央に生成
		java.awt.Point pt = new java.awt.Point();
		// The output point sits at the middle of the top edge.
		pt.setLocation((int)centerX, (int)top);
		this.setOutPoint(pt);
	}

	/**
	 * 入力線の始点となるBoxの位置に応じて、側面の入力点を
	 * 左右どちらかに設定し直します。
	 *
	 **/
	public void setFalseInPoint(){
		// Each type-3 line overwrites the side point, so the last such line in the list decides
		// the side.
		for( int i = 0; i < inLines.size(); i++ ){
			ScriptLine inLine = (ScriptLine)inLines.get(i);
			// 線種別が3の入力線のみ処理する
			if( inLine.getLineType() == 3 ){
				//　入力線の始点となるBoxの中心座標と、自分の中心座標とを比較して
				// 始点Boxのほうが右にある時
				if( this.getCenterX() < inLine.getStartBox().getBounds().getCenterX() ){
					// Boxに対するsideの入力点座標を更新
					this.setSideInPoint(this.getRightInPoint());
				}
				else{
					// Boxに対するsideの入力点座標を更新
					this.setSideInPoint(this.getLeftInPoint());
				}
			}
		}
	}
	private java.awt.Image getIconImage(){
		return this.iconImage;
	}
	private void setIconImage(java.awt.Image iconImage){
		this.iconImage = iconImage;

		// Waiting on the tracker makes the image finish loading, so the width and height read
		// below are the real icon size rather than -1 for an image not yet loaded.
		if( getController() != null ){
			java.awt.MediaTracker mediaTracker
				= new java.awt.MediaTracker(getController().getScriptCanvas());
			mediaTracker.addImage(getIconImage(), 0);
			try{
				// An interruption is ignored and the dimensions are read from whatever the image
				// has loaded so far.
				mediaTracker.waitForID(0);
			}catch(InterruptedException ie){
			}
		}
		// This size is what createNewBox, paintBox and xml2Box use as the box size and icon
		// offset.
		this.setIconImageDimension(
			new java.awt.Dimension(this.iconImage.getWidth(null),
				this.iconImage.getHeight(null)));
	}
	private java.awt.Dimension getIconImageDimension(){
		return iconImageDimension;
	}
	private void setIconImageDimension(java.awt.Dimension iconImageDimension){
		this.iconImageDimension = iconImageDimension;
	}
	private java.awt.image.ImageObserver getImageObserver(){
		return imageObserver;
	}
	private void setImageObserver(java.awt.image.ImageObserver imageObserver){
		this.imageObserver = imageObserver;
	}
	public LoopData getLoopData() {
		return loopData;
	}
	/**
	 * Replaces the whole object that box2XML serializes and xml2Box fills in.
	 */
	public void setLoopData(LoopData loopData) {
		this.loopData = loopData;
	}
	private java.awt.Point getLeftInPoint(){
		return this.leftInPoint;
	}
	private void setLeftInPoint(java.awt.Point leftInPoint){
		this.leftInPoint = leftInPoint;
	}
	private java.awt.Point getRightInPoint(){
		return this.rightInPoint;
	}
	private void setRightInPoint(java.awt.Point rightInPoint){
		this.rightInPoint = rightInPoint;
	}
	private java.awt.Point getSideInPoint() {
		return this.sideInPoint;
	}
	private void setSideInPoint(java.awt.Point sideInPoint){
		this.sideInPoint = sideInPoint;
	}
	private java.awt.Point getCtrInPoint() {
		return this.ctrInPoint;
	}
	private void setCtrInPoint(java.awt.Point ctrInPoint){
		this.ctrInPoint = ctrInPoint;
	}
	private void setOutPoint(java.awt.Point outPoint){
		this.outPoint = outPoint;
	}
}
