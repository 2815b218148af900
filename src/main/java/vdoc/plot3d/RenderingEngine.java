/*
 * Renders the canvas's geometry into a software depth buffer and colour buffer, then copies the
 * colour buffer into the canvas image. mapColor() takes the camera from the canvas, clears both
 * buffers and walks every geometry entry. Quads are projected through the camera and their edges
 * are rasterized by ScanLineSegment, which records each edge pixel. drawFacet then joins recorded
 * pixels that share a screen row into horizontal spans, giving Gouraud-style colour fill. Points
 * become 5x5 markers, and when pick testing is on, pickTest() gathers projected points near the
 * hit position and sorts them by depth. mapColor() must run before pickTest(), because the camera
 * field is assigned only there.
 */
package vdoc.plot3d;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>Description: Rendering engine</p>
 */
public class RenderingEngine
{
  /**
   * Source of the target image, the geometry list and the model transform used for projection.
   */
  protected Canvas3D canvas;
  /**
   * Stays null until mapColor() assigns it, so every draw path relies on mapColor() having run at
   * least once.
   */
  private Camera camera;

  /**
   * Sizes the per-facet scratch arrays; four covers the largest facet drawn here, a quad.
   */
  private static final int NUM_POINTS = 4;
  /**
   * Rounded screen coordinates, depths and colours of the facet currently being drawn, filled by
   * drawFacet.
   */
  private double[] xCoordArray = null;
  private double[] yCoordArray = null;
  private double[] zCoordArray = null;
  private Color[] colorArray = null;
  /**
   * pointArray holds reused model-space vertices; each projectedPointArray slot is replaced by
   * whatever camera.project returns.
   */
  private Vector3d[] pointArray = null;
  private Vector3d[] projectedPointArray = null;
  /**
   * Depth buffer in row-major order, index y * width + x; a pixel is written only when its depth
   * is greater than the stored value.
   */
  private double[] zArray = null;
  /**
   * ARGB colour buffer, same indexing as zArray, copied into the image at the end of mapColor().
   */
  private int[] colorRGB = null;

  private int width = 300;
  private int height = 200;

  /**
   * Mutable holders that let the swap overloads exchange both endpoints of a segment in place.
   */
  private IntWrapper x1_wrap = null;
  private IntWrapper y1_wrap = null;
  private DoubleWrapper z1_wrap = null;
  private ColorWrapper col1_wrap = null;

  private IntWrapper x2_wrap = null;
  private IntWrapper y2_wrap = null;
  private DoubleWrapper z2_wrap = null;
  private ColorWrapper col2_wrap = null;

  /**
   * Scratch used by writePixel to swap a pixel's x and y back when a segment was scanned with its
   * axes swapped.
   */
  private IntWrapper x_wrap = null;
  private IntWrapper y_wrap = null;

  /**
   * Every edge pixel of the current facet, in the order it was scanned; drawFacet pairs its
   * entries by row to fill the interior.
   */
  private List scannedSegList = null;

  private scannedResult result = null; //用于scanLineSegment方法函数间参数引用
  /**
   * Scratch references to the two recorded pixels being paired during the fill pass.
   */
  private scannedResult res_i = null;
  private scannedResult res_j = null;
  /**
   * Outline colour for quad edges, chosen per geometry type in renderGeometry before each quad
   * array is drawn.
   */
  private Color backgroundLineColor = Color.gray;
  private static final int POINT_WIDTH = 1;
  private static final int POINT_HEIGHT = 1;

  /**
   * Screen position to test against; only read when bPickTest is set, so set it first.
   */
  private Vector3d hitPt;
  private boolean bPickTest = false;
  /**
   * Parallel lists: pickList holds vertex indices and pickListProj their projected points, kept in
   * step by exch during sorting.
   */
  private List pickList = null;
  private List pickListProj = null;

  /**
   * Half-width of the square pick window in pixels; a hit at (100, 50) accepts a rounded point
   * with x in 98..102 and y in 48..52.
   */
  private int testOffset= 2;

  /**
   * Sizes both buffers from the canvas image's current dimensions and preallocates every scratch
   * object the render loops reuse.
   */
  public RenderingEngine(Canvas3D canvas)
  {
    this.canvas = canvas;
    width = canvas.getImage().getWidth();
    height = canvas.getImage().getHeight();

    //画点时使用
    xCoordArray = new double[NUM_POINTS];
    yCoordArray = new double[NUM_POINTS];
    zCoordArray = new double[NUM_POINTS];
    colorArray = new Color[NUM_POINTS];

    pointArray = new Vector3d[NUM_POINTS];
    projectedPointArray = new Vector3d[NUM_POINTS];
    for (int i = 0; i < NUM_POINTS; i++)
    {
      pointArray[i] = new Vector3d(); //临时空间，无需输入数值
      projectedPointArray[i] = new Vector3d();
    }
    //图象缓冲
    zArray = new double[width * height];
    colorRGB = new int[width * height];

    x1_wrap = new IntWrapper(0);
    y1_wrap = new IntWrapper(0);
    z1_wrap = new DoubleWrapper(0);
    col1_wrap = new ColorWrapper(Color.white);

    x2_wrap = new IntWrapper(0);
    y2_wrap = new IntWrapper(0);
    z2_wrap = new DoubleWrapper(0);
    col2_wrap = new ColorWrapper(Color.white);

    x_wrap = new IntWrapper(0);
    y_wrap = new IntWrapper(0);

    scannedSegList = new LinkedList();

    //选取需要数据
    pickList = new LinkedList();
    pickListProj = new LinkedList();

  }

  //多边形填充(线框)方式渲染
  private void renderGeometry()
  {
    // Type 0 and type 1 are both drawn as quads and differ only in outline colour; type 2 is drawn
    // as points; any other type is skipped.
    for (int j = 0; j < canvas.getGeometryList().size(); j++)
    {
      GeometryArray geo = (GeometryArray) canvas.getGeometryList().get(j);
      if(geo.getGeometryType() == 0)
      {
        backgroundLineColor = Color.gray;
        this.renderQuadArray(geo);
      }
      else if(geo.getGeometryType() == 1)
      {
        backgroundLineColor = Color.black;
        this.renderQuadArray(geo);
      }
      else if(geo.getGeometryType() == 2)
      {
        this.renderPointArray(geo);
      }
    }
  }

  /**
   * Splits the vertex list into consecutive triples, one triangle per three vertices.
   */
  private void renderTriangleArray(GeometryArray array)
  {
    for (int i = 0; i < array.getVertexCount(); i += 3)
      drawTriangle(array, i);
  }

  /**
   * Takes vertices four at a time, so a trailing partial group would still have four reads
   * requested by drawQuad.
   */
  private void renderQuadArray(GeometryArray array)
  {
    for (int i = 0; i < array.getVertexCount(); i += 4)
      drawQuad(array, i);
  }

  /**
   * Draws each vertex as its own marker.
   */
  private void renderPointArray(GeometryArray array)
  {
    for (int i = 0; i < array.getVertexCount(); i++)
      drawPoint(array, i);
  }

  //形成Gouraud模式、线框渐变颜色图像
  public void mapColor()
  {
    // The camera is taken from the canvas on every call.
    BufferedImage image = canvas.getImage();
    camera = canvas.getCamera();

    // When the image has been resized, the camera and both buffers follow; the old buffer contents
    // are not kept, since the reset loop below overwrites them anyway.
    if (this.width != image.getWidth() || this.height != image.getHeight())
    {
      this.width = image.getWidth();
      this.height = image.getHeight();
      camera.setCanvasSize(this.width, this.height);
      //图象缓冲
      zArray = new double[width * height];
      colorRGB = new int[width * height];
    }
    // Camera state is refreshed after any size change and before any vertex is projected.
    camera.refresh();

    //reset all the buffers
    for (int i = 0; i < this.width * this.height; i++)
    {
      // Start depth is low enough that any projected depth above it passes the test, and the
      // background is white.
      zArray[i] = -100000000;
      colorRGB[i] = Color.white.getRGB();
    }
    renderGeometry();
    // Only this call makes the buffers visible; pickTest() renders into the buffers without
    // copying them to the image.
    image.setRGB(0, 0, this.width, this.height, colorRGB, 0, this.width);
  }

  //设置拾取位置
  public void setHitPoint(Vector3d hitPt)
  {
    // Stored as a copy, so later changes to the caller's vector do not move the pick position.
    this.hitPt = new Vector3d(hitPt);
  }

  //设置拾取操作标志
  public void setPickTest(boolean bPickTest)
  {
    // Must be true before pickTest() for any hits to be gathered, because drawFacet checks this
    // flag.
    this.bPickTest = bPickTest;
  }

  //返回拾取列表
  public List getPickList()
  {
    // Returns the live list, which the next pickTest() clears and refills.
    return this.pickList;
  }

  //执行拾取操作
  public void pickTest()
  {
    // Re-runs the whole render pass to collect hits; the buffers are not reset first and the image
    // is not updated.
    this.pickList.clear();
    this.pickListProj.clear();
    renderGeometry();

    // Hits are decided by screen distance alone, without depth testing, so sorting orders all
    // overlapping hits by projected z.
    if (this.pickList.size() != 0)
    {
      //将pickListProj空间内的点进行Z向排序
      quicksort(this.pickListProj, this.pickList);
    }

  }

  //调用主方法排序
  public static void quicksort(List aPoints, List aIndices)
  {
    // Sorts aPoints by ascending z and applies every swap to aIndices too, so each index stays
    // paired with its point.
    quicksort(aPoints, aIndices, 0, aPoints.size() - 1);
  }

  //快速排序主方法
  public static void quicksort(List aPoints, List aIndices, int aLo, int aHi)
  {
    // Ranges of zero or one element are already sorted; aLo - 1 also arrives here when partition
    // returns aLo.
    if (aHi <= aLo)
    {
      return;
    }
    // After partition, index j holds the pivot in its final place, so it is left out of both
    // recursive halves.
    int j = partition(aPoints, aIndices, aLo, aHi);
    quicksort(aPoints, aIndices, aLo, j - 1);
    quicksort(aPoints, aIndices, j + 1, aHi);
  }

  //重新分配点集指针
  private static int partition(List aPoints, List aIndices, int aLo, int aHi)
  { // partition items along pivot line
    // Lomuto-style scheme with the last element as pivot; i walks up and j walks down from the
    // pivot slot.
    int i = aLo - 1;
    int j = aHi;
    while (true)
    {
      // find the next out of order item
      do
        ++i;
      // Stops at the first z not below the pivot; it always stops by aHi at the latest, since the
      // pivot is not less than itself.
      while (less( ( (Vector3d) aPoints.get(i)).z,
                  ( (Vector3d) aPoints.get(aHi)).z)
             );
      do
        --j;
      // Stops at the first z not above the pivot, or at aLo so j cannot leave the range. Example:
      // z values [5, 1, 3] with pivot 3 swap 5 and 1, then place the pivot, giving [1, 3, 5] and
      // returning 1.
      while (less( ( (Vector3d) aPoints.get(aHi)).z,
                  ( (Vector3d) aPoints.get(j)).z) && (j != aLo));
      //done?
      if (i >= j)
      {
        break;
      }
      //swap the elements
      exch(aPoints, aIndices, i, j);
    }
    //move the pivot element into place
    exch(aPoints, aIndices, i, aHi);
    // Returned index is where the pivot ended up.
    return i;
  }

  //按照z值排序判断方法
  private static boolean less(double a, double b)
  {
    // Strict comparison, so points with equal z count as not out of order.
    return a < b;
  }

  //交换点集、索引在list中顺序
  private static void exch(List aPoints, List aIndices, int i, int j)
  {
    // Each add and remove pair acts as a set at that position: the insert shifts the old element
    // to i + 1, which is then removed.
    Vector3d pntTmp;
    //update points
    pntTmp = (Vector3d) aPoints.get(i);
    // Works even when i equals j, because position i then receives the element it already held.
    aPoints.add(i, (Vector3d) aPoints.get(j));
    aPoints.remove(i + 1);
    aPoints.add(j, pntTmp);
    aPoints.remove(j + 1);
    //update indices
    Integer intTmp = (Integer) aIndices.get(i);
    aIndices.add(i, (Integer) aIndices.get(j));
    aIndices.remove(i + 1);
    aIndices.add(j, intTmp);
    aIndices.remove(j + 1);
  }

  //double坐标值内插
  private double interpolate(double w, double v1, double v2)
  {
    // Linear blend: w = 0 gives v1 and w = 1 gives v2; w = 0.25 between 10 and 20 gives 12.5.
    return (1 - w) * v1 + v2 * w;
  }

  //Color内插
  private Color interpolate(double w, Color c1, Color c2)
  {

    // Blends each RGB channel separately and returns an opaque colour; alpha is not carried over.
    int r1, g1, b1, r2, g2, b2;
    r1 = c1.getRed();
    g1 = c1.getGreen();
    b1 = c1.getBlue();
    r2 = c2.getRed();
    g2 = c2.getGreen();
    b2 = c2.getBlue();

    int r = round( (1 - w) * r1 + w * r2);
    // Clamping keeps each channel within 0..255, the range the Color constructor takes.
    if (r < 0)
    {
      r = 0;
    }
    if (r > 255)
    {
      r = 255;
    }
    int g = round( (1 - w) * g1 + w * g2);
    if (g < 0)
    {
      g = 0;
    }
    if (g > 255)
    {
      g = 255;
    }
    int b = round( (1 - w) * b1 + w * b2);
    if (b < 0)
    {
      b = 0;
    }
    if (b > 255)
    {
      b = 255;
    }
    return new Color(r, g, b);
  }

  //数值交换
  private void swap(DoubleWrapper aY1, DoubleWrapper aY2)
  {
    // The three overloads exchange holder contents, letting ScanLineSegment reorder endpoints and
    // reread them afterwards.
    double tmp = aY1.getValue();
    aY1.setValue(aY2.getValue());
    aY2.setValue(tmp);
  }

  private void swap(IntWrapper aY1, IntWrapper aY2)
  {
    int tmp = aY1.getValue();
    aY1.setValue(aY2.getValue());
    aY2.setValue(tmp);
  }

  private void swap(ColorWrapper aY1, ColorWrapper aY2)
  {
    Color tmp = aY1.getValue();
    aY1.setValue(aY2.getValue());
    aY2.setValue(tmp);
  }

  //直观表达四舍五入
  private int round(double aValue)
  {
    // Adds just under one half, then truncates toward zero, so exact halves round toward zero: 2.5
    // gives 2, 2.6 gives 3, -2.6 gives -3.
    if (aValue >= 0)
    {
      return (int) (aValue + .49999);
    }
    else
    {
      return (int) (aValue - .49999);
    }
  }

  //改向写入图形点值
  private void writePixel(int x, int y, double z, Color col, List aScanList,
                          boolean swapXY, boolean swapY)
  {
    // Undoes ScanLineSegment's normalization in reverse order: first the axis swap, then the y
    // negation, giving real screen coordinates.
    if (swapXY)
    {
      x_wrap.setValue(x);
      y_wrap.setValue(y);
      swap(x_wrap, y_wrap);
      x = x_wrap.getValue();
      y = y_wrap.getValue();
    }
    // A scanned y of -5 with swapY set maps back to screen row 5.
    if (swapY)
    {
      y = -y;
    }

    // Edge pass: every pixel is recorded even when off screen, so drawFacet can still pair rows.
    if (aScanList != null)
    {
      result = new scannedResult(x, y, z, col);
      aScanList.add(result);
      if ( (x > 0) && (x < width) && (y > 0) && (y < height) &&
          (z > zArray[y * width + x]))
      {
        // Raising the depth by 1 keeps the outline visible, because a later fill pixel at the same
        // depth cannot exceed z + 1.
        zArray[y * width + x] = z + 1.0;
        colorRGB[y * width + x] = backgroundLineColor.getRGB();
      }
    }
    else if ( (x > 0) && (x < width) && (y > 0) && (y < height) &&
             (z > zArray[y * width + x]))
    {
      // Fill pass: ordinary depth test with the interpolated colour.
      zArray[y * width + x] = z;
      colorRGB[y * width + x] = col.getRGB();
    }
  }

  //写入图形点值
  private void writePixel(int x, int y, double z, Color col)
  {
    // Same depth test as the fill pass, used for point markers. The bounds checks are strict, so
    // row 0 and column 0 are never written.
    if ( (x > 0) && (x < width) && (y > 0) && (y < height) &&
        (z > zArray[y * width + x]))
    {
      zArray[y * width + x] = z;
      colorRGB[y * width + x] = col.getRGB();
    }
  }

  //确定点值是否写入
  private void scanLineSegment(int x1, int y1, double z1, Color col1,
                               int x2, int y2, double z2, Color col2,
                               List aScanList, boolean swapXY, boolean swapY)
  {
    //        2  3
    //       /  /
    //      1-/-4
    //Special case
    assert (x2 - x1 >= 1) && (x2 - x1 >= y2 - y1) && (y2 - y1 >= 0);
    // Expects a segment already normalized to run left to right with slope 0..1, so stepping x
    // once per pixel covers it with x2 - x1 + 1 pixels.
    if (y1 == y2)
    {
      for (int x = x1; x <= x2; x++)
      {
        // x2 - x1 is at least 1 here, so the division is safe and percent goes from 0 to 1.
        double percent = (double) (x - x1) / (x2 - x1);
        writePixel(x, y1, interpolate(percent, z1, z2),
                   interpolate(percent, col1, col2), aScanList, swapXY, swapY);
      }
    }
    else if ( (y2 - y1) == (x2 - x1))
    {
      // An exact 45-degree slope steps y with x, so y is not rounded.
      for (int x = x1, y = y1; x <= x2; x++, y++)
      {
        double percent = (double) (x - x1) / (x2 - x1);
        writePixel(x, y, interpolate(percent, z1, z2),
                   interpolate(percent, col1, col2), aScanList, swapXY, swapY);
      }
    }
    else
    {
      for (int x = x1; x <= x2; x++)
      {
        double percent = (double) (x - x1) / (x2 - x1);
        // Otherwise y is rounded from the blend; from (0,0) to (5,2), x = 3 gives y = round(1.2) =
        // 1.
        writePixel(x, round(interpolate(percent, y1, y2)),
                   interpolate(percent, z1, z2),
                   interpolate(percent, col1, col2), aScanList, swapXY, swapY);
      }
    }
  }

  //预先选择写入点集
  private void ScanLineSegment(int x1, int y1, double z1, Color col1, int x2,
                               int y2, double z2, Color col2, List aScanList)
  {
    // Copies the endpoints into holders so they can be swapped, then rewrites the locals from them
    // after each reordering.
    x1_wrap.setValue(x1);
    y1_wrap.setValue(y1);
    z1_wrap.setValue(z1);
    col1_wrap.setValue(col1);
    x2_wrap.setValue(x2);
    y2_wrap.setValue(y2);
    z2_wrap.setValue(z2);
    col2_wrap.setValue(col2);

    // A segment whose endpoints share one pixel is skipped entirely, so it adds neither pixels nor
    // recorded entries.
    if ( (x1 == x2) && (y1 == y2))
    {
      return;
    }

    // Swaps endpoints so x never decreases; z and colour move with their points.
    if (x1 > x2)
    {
      swap(x1_wrap, x2_wrap);
      swap(y1_wrap, y2_wrap);
      swap(z1_wrap, z2_wrap);
      swap(col1_wrap, col2_wrap);

      x1 = x1_wrap.getValue();
      x2 = x2_wrap.getValue();
      y1 = y1_wrap.getValue();
      y2 = y2_wrap.getValue();
      z1 = z1_wrap.getValue();
      z2 = z2_wrap.getValue();
      col1 = col1_wrap.getValue();
      col2 = col2_wrap.getValue();
    }

    // Negating both ys turns a falling slope into a rising one; writePixel negates y back.
    boolean swapY = (y1 > y2);
    if (swapY)
    {
      y1 = -y1;
      y2 = -y2;
      y1_wrap.setValue(y1);
      y2_wrap.setValue(y2);
    }
    // A steep segment has its axes swapped: (0,0) to (2,5) is scanned as (0,0) to (5,2), and z and
    // colour stay with their endpoints.
    boolean swapXY = ( (y2 - y1) > (x2 - x1));
    if (swapXY)
    {
      swap(x1_wrap, y1_wrap);
      swap(x2_wrap, y2_wrap);
      x1 = x1_wrap.getValue();
      x2 = x2_wrap.getValue();
      y1 = y1_wrap.getValue();
      y2 = y2_wrap.getValue();
    }
    // The normalized segment meets the precondition stated in scanLineSegment.
    scanLineSegment(x1, y1, z1, col1, x2, y2, z2, col2, aScanList, swapXY,
                    swapY);
  }

  //分面渲染填充过程
  private void drawFacet(GeometryArray geo, int indexOfFirstVertex,
                         Vector3d[] facet, int numPoints)
  {
    // Only the first numPoints slots of the scratch arrays are filled; colours come from the
    // geometry at consecutive vertex indices.
    for (int i = 0; i < numPoints; i++)
    {
      xCoordArray[i] = facet[i].x;
      yCoordArray[i] = facet[i].y;
      zCoordArray[i] = facet[i].z;
      colorArray[i] = geo.getColor(indexOfFirstVertex + i);
    }

    // The record starts empty for each facet, so the fill pass pairs only this facet's edges.
    scannedSegList.clear();

    // Triangle edges are scanned as 0-1, 0-2, 1-2, and each edge's pixels are recorded in
    // scannedSegList.
    if (numPoints == 3)
    {
      ScanLineSegment(round(xCoordArray[0]), round(yCoordArray[0]),
                      zCoordArray[0], colorArray[0], round(xCoordArray[1]),
                      round(yCoordArray[1]), zCoordArray[1], colorArray[1],
                      scannedSegList);
      ScanLineSegment(round(xCoordArray[0]), round(yCoordArray[0]),
                      zCoordArray[0], colorArray[0], round(xCoordArray[2]),
                      round(yCoordArray[2]), zCoordArray[2], colorArray[2],
                      scannedSegList);
      ScanLineSegment(round(xCoordArray[1]), round(yCoordArray[1]),
                      zCoordArray[1], colorArray[1], round(xCoordArray[2]),
                      round(yCoordArray[2]), zCoordArray[2], colorArray[2],
                      scannedSegList);
    }
    else if (numPoints == 4)
    {
      // Quad edges are scanned in ring order 0-1, 1-2, 2-3, 3-0, closing the outline.
      ScanLineSegment(round(xCoordArray[0]), round(yCoordArray[0]),
                      zCoordArray[0], colorArray[0], round(xCoordArray[1]),
                      round(yCoordArray[1]), zCoordArray[1], colorArray[1],
                      scannedSegList);
      ScanLineSegment(round(xCoordArray[1]), round(yCoordArray[1]),
                      zCoordArray[1], colorArray[1], round(xCoordArray[2]),
                      round(yCoordArray[2]), zCoordArray[2], colorArray[2],
                      scannedSegList);
      ScanLineSegment(round(xCoordArray[2]), round(yCoordArray[2]),
                      zCoordArray[2], colorArray[2], round(xCoordArray[3]),
                      round(yCoordArray[3]), zCoordArray[3], colorArray[3],
                      scannedSegList);
      ScanLineSegment(round(xCoordArray[3]), round(yCoordArray[3]),
                      zCoordArray[3], colorArray[3], round(xCoordArray[0]),
                      round(yCoordArray[0]), zCoordArray[0], colorArray[0],
                      scannedSegList);
    }
    else if (numPoints == 1)
    {
      //画点时, (xCoordArray[0], yCoordArray[0])为写入点位置中心点

      if (colorArray[0] == Color.black)
      {
        // A black vertex gets a black 16-pixel ring two pixels out from the centre, around a 3x3
        // green core.
        writePixel(round(xCoordArray[0] - 2), round(yCoordArray[0]) - 2,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0] - 2), round(yCoordArray[0]) - 1,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0] - 2), round(yCoordArray[0]),
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0] - 2), round(yCoordArray[0]) + 1,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0] - 2), round(yCoordArray[0]) + 2,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0] - 1), round(yCoordArray[0]) + 2,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0]), round(yCoordArray[0]) + 2,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0] + 1), round(yCoordArray[0]) + 2,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0] + 2), round(yCoordArray[0]) + 2,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0] + 2), round(yCoordArray[0]) + 1,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0] + 2), round(yCoordArray[0]),
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0] + 2), round(yCoordArray[0]) - 1,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0] + 2), round(yCoordArray[0]) - 2,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0] + 1), round(yCoordArray[0]) - 2,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0]), round(yCoordArray[0]) - 2,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0] - 1), round(yCoordArray[0]) - 2,
                   zCoordArray[0], colorArray[0]);

        // The core is drawn after the ring, but neither overwrites the other, since each writes
        // separate pixels.
        writePixel(round(xCoordArray[0] - 1), round(yCoordArray[0]) - 1,
                   zCoordArray[0], Color.green);
        writePixel(round(xCoordArray[0] - 1), round(yCoordArray[0]),
                   zCoordArray[0], Color.green);
        writePixel(round(xCoordArray[0] - 1), round(yCoordArray[0]) + 1,
                   zCoordArray[0], Color.green);
        writePixel(round(xCoordArray[0]), round(yCoordArray[0]) + 1,
                   zCoordArray[0], Color.green);
        writePixel(round(xCoordArray[0] + 1), round(yCoordArray[0]) + 1,
                   zCoordArray[0], Color.green);
        writePixel(round(xCoordArray[0] + 1), round(yCoordArray[0]),
                   zCoordArray[0], Color.green);
        writePixel(round(xCoordArray[0] + 1), round(yCoordArray[0]) - 1,
                   zCoordArray[0], Color.green);
        writePixel(round(xCoordArray[0]), round(yCoordArray[0]) - 1,
                   zCoordArray[0], Color.green);
        writePixel(round(xCoordArray[0]), round(yCoordArray[0]),
                   zCoordArray[0], Color.green);
      }
      else
      {
        // Any other colour gets the same black ring around a 3x3 core in the vertex's own colour;
        // the black test compares references, not RGB values.
        writePixel(round(xCoordArray[0] - 2), round(yCoordArray[0]) - 2,
                   zCoordArray[0], Color.black);
        writePixel(round(xCoordArray[0] - 2), round(yCoordArray[0]) - 1,
                   zCoordArray[0], Color.black);
        writePixel(round(xCoordArray[0] - 2), round(yCoordArray[0]),
                   zCoordArray[0], Color.black);
        writePixel(round(xCoordArray[0] - 2), round(yCoordArray[0]) + 1,
                   zCoordArray[0], Color.black);
        writePixel(round(xCoordArray[0] - 2), round(yCoordArray[0]) + 2,
                   zCoordArray[0], Color.black);
        writePixel(round(xCoordArray[0] - 1), round(yCoordArray[0]) + 2,
                   zCoordArray[0], Color.black);
        writePixel(round(xCoordArray[0]), round(yCoordArray[0]) + 2,
                   zCoordArray[0], Color.black);
        writePixel(round(xCoordArray[0] + 1), round(yCoordArray[0]) + 2,
                   zCoordArray[0], Color.black);
        writePixel(round(xCoordArray[0] + 2), round(yCoordArray[0]) + 2,
                   zCoordArray[0], Color.black);
        writePixel(round(xCoordArray[0] + 2), round(yCoordArray[0]) + 1,
                   zCoordArray[0], Color.black);
        writePixel(round(xCoordArray[0] + 2), round(yCoordArray[0]),
                   zCoordArray[0], Color.black);
        writePixel(round(xCoordArray[0] + 2), round(yCoordArray[0]) - 1,
                   zCoordArray[0], Color.black);
        writePixel(round(xCoordArray[0] + 2), round(yCoordArray[0]) - 2,
                   zCoordArray[0], Color.black);
        writePixel(round(xCoordArray[0] + 1), round(yCoordArray[0]) - 2,
                   zCoordArray[0], Color.black);
        writePixel(round(xCoordArray[0]), round(yCoordArray[0]) - 2,
                   zCoordArray[0], Color.black);
        writePixel(round(xCoordArray[0] - 1), round(yCoordArray[0]) - 2,
                   zCoordArray[0], Color.black);

        // The core uses the vertex colour, so each point keeps its hue inside a black outline.
        writePixel(round(xCoordArray[0] - 1), round(yCoordArray[0]) - 1,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0] - 1), round(yCoordArray[0]),
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0] - 1), round(yCoordArray[0]) + 1,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0]), round(yCoordArray[0]) + 1,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0] + 1), round(yCoordArray[0]) + 1,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0] + 1), round(yCoordArray[0]),
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0] + 1), round(yCoordArray[0]) - 1,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0]), round(yCoordArray[0]) - 1,
                   zCoordArray[0], colorArray[0]);
        writePixel(round(xCoordArray[0]), round(yCoordArray[0]),zCoordArray[0],
                   colorArray[0]);
      }

      //pick test
      if (this.bPickTest)
      {
        // Tests the rounded projected centre against the square window around hitPt, whether or
        // not the marker passed the depth test.
        if ( (round(xCoordArray[0]) >= hitPt.x - testOffset) &&
            (round(xCoordArray[0]) <= hitPt.x + testOffset) &&
            (round(yCoordArray[0]) >= hitPt.y - testOffset) &&
            (round(yCoordArray[0]) <= hitPt.y + testOffset))
        {
          // Copies the projected point, because the projectedPointArray slot is overwritten by the
          // next projection.
          pickListProj.add(new Vector3d(facet[0]));
          pickList.add(indexOfFirstVertex);
        }

      }

    }

    // Points have no interior, so the fill pass is skipped.
    if (numPoints == 1)
    {
      return;
    }

    //扫描填充部分
    for (int i = 0; i < scannedSegList.size(); i++)
    {
      // Each recorded edge pixel is paired with the first later pixel on the same screen row, and
      // the span between them is drawn.
      res_i = (scannedResult) scannedSegList.get(i);

      for (int j = i + 1; j < scannedSegList.size(); j++)
      {
        res_j = (scannedResult) scannedSegList.get(j);
        if (res_i.y == res_j.y)
        {
          // A null list makes this a fill span: no recording, ordinary depth test, colour and
          // depth blended between the edge values.
          ScanLineSegment(res_i.x, res_i.y, res_i.z, res_i.col, res_j.x,
                          res_j.y, res_j.z, res_j.col, null);
          break;
        }

      }
    }

  }

  private void drawTriangle(GeometryArray geo, int indexOfFirstVertex)
  {
    for (int i = 0; i < 3; i++)
    {
      // Reads three model-space vertices into the reused scratch points.
      geo.getCoordinate(indexOfFirstVertex + i, pointArray[i]);
    }
    for (int i = 0; i < 3; i++)
    {
      // Projects with the canvas's current transform matrix, giving screen x and y plus a depth z.
      projectedPointArray[i] = camera.project(pointArray[i],
                                              canvas.getTransMatrix());
    }
    drawTriangle(geo, indexOfFirstVertex, projectedPointArray);
  }

  private void drawTriangle(GeometryArray geo, int indexOfFirstVertex,
                            Vector3d[] triangle)
  {
    drawFacet(geo, indexOfFirstVertex, triangle, 3);
  }

  private void drawQuad(GeometryArray geo, int indexOfFirstVertex)
  {
    for (int i = 0; i < 4; i++)
    {
      // Same as the triangle path but with four vertices, so four consecutive indices are read.
      geo.getCoordinate(indexOfFirstVertex + i, pointArray[i]);
    }
    for (int i = 0; i < 4; i++)
    {
      // The projected points land in the shared array that drawFacet reads.
      projectedPointArray[i] = camera.project(pointArray[i],
                                              canvas.getTransMatrix());
    }
    drawQuad(geo, indexOfFirstVertex, this.projectedPointArray);
  }

  private void drawQuad(GeometryArray geo, int indexOfFirstVertex, Vector3d[] quad)
  {
    drawFacet(geo, indexOfFirstVertex, quad, 4);
  }

  private void drawPoint(GeometryArray geo, int indexOfVertex)
  {
    // Only slot 0 of the scratch arrays is used for a point.
    geo.getCoordinate(indexOfVertex, this.pointArray[0]);
    this.projectedPointArray[0] = this.camera.project(this.pointArray[0],
        this.canvas.getTransMatrix());
    drawPoint(geo, indexOfVertex, this.projectedPointArray);
  }

  private void drawPoint(GeometryArray geo, int indexOfVertex, Vector3d[] point)
  {
    drawFacet(geo, indexOfVertex, point, 1);
  }

  //输入坐标颜色信息
  class ColorWrapper
  {
    /**
     * Mutable colour holder, so the colour swap can exchange endpoint colours in place.
     */
    private Color x;

    public ColorWrapper(Color x)
    {
      this.x = x;
    }

    public Color getValue()
    {
      return this.x;
    }

    public void setValue(Color x)
    {
      this.x = x;
    }
  }

  //输入坐标深度信息
  class DoubleWrapper
  {
    /**
     * Mutable depth holder used to swap endpoint depths.
     */
    private double x;

    public DoubleWrapper(double x)
    {
      this.x = x;
    }

    public double getValue()
    {
      return this.x;
    }

    public void setValue(double x)
    {
      this.x = x;
    }
  }

  //输入坐标整数信息
  class IntWrapper
  {
    /**
     * Mutable int holder used for coordinate swaps in ScanLineSegment and writePixel.
     */
    private int x;

    public IntWrapper(int x)
    {
      this.x = x;
    }

    public int getValue()
    {
      return this.x;
    }

    public void setValue(int x)
    {
      this.x = x;
    }
  }

  //获取结果信息
  class scannedResult
  {
    /**
     * One recorded edge pixel in screen coordinates; drawFacet reads these fields directly to pair
     * rows and start fill spans.
     */
    private int x;
    private int y;
    private double z;
    private Color col;

    public scannedResult(int _x, int _y, double _z, Color _col)
    {
      this.x = _x;
      this.y = _y;
      this.z = _z;
      this.col = _col;
    }

    public void setValue(int _x, int _y, double _z, Color _col)
    {
      this.x = _x;
      this.y = _y;
      this.z = _z;
      this.col = _col;
    }

    public int getX()
    {
      return this.x;
    }

    public int getY()
    {
      return this.y;
    }

    public double getZ()
    {
      return this.z;
    }

    public Color getColor()
    {
      return this.col;
    }
  }
}
