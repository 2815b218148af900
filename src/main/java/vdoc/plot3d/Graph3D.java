/*
 * Builds and shows a 3D plot inside a Swing panel: either one surface per selected approximated
 * response, sampled on an 11 by 11 grid over two chosen inputs, or a scatter of points given as
 * three coordinate rows. Each path fills the shared point list, wraps it in GeometryArray objects
 * added to a Canvas3D, merges their extents into one min/max/center box, and then draws six
 * gridded bounding planes through setBoundingBox. From that box it also sets the canvas transform,
 * the normalize matrix and the camera view volume. The update methods reuse the x, y and z arrays
 * and the two lists allocated by the surface constructor, so they rely on that constructor having
 * run. Resizing the panel replaces the backing image and redraws.
 */
package vdoc.plot3d;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vdoc.actions.View3DScatterPlot;
import vdoc.gui.Controller;
import vdoc.post.doe.Approx3DPlot;
import vdoc.util.InterUtil;

/**
 * This is the framework for 3D graphics.
 * 
 */
public class Graph3D extends JPanel implements ComponentListener {

	/**
	 * Backing ARGB image the canvas draws into; a new one replaces it on every resize.
	 */
	private BufferedImage image = null;
	private Canvas3D canvas;
	private Camera camera;
	private Vector3d min; // axis start point
	private Vector3d max; // axis end point
	private Vector3d center;
	/**
	 * Eight corners of the plot box, rebuilt after each box change and projected to size the
	 * camera view volume.
	 */
	private Vector3d[] corner = null;
	/**
	 * Midpoint of the projected corners in view coordinates, with z fixed at 1.
	 */
	private Vector3d viewCenter;
	/**
	 * Pixels per data unit. x uses the image width, while y and z both use the image height.
	 */
	private double scalex = 1;
	private double scaley = 1;
	private double scalez = 1;
	/**
	 * Interval counts, not point counts: 10 intervals give 11 sample values per axis.
	 */
	private int nGridX = 10;
	private int nGridY = 10;

	/**
	 * Grid coordinates along the two chosen inputs. z holds the sampled responses row by row, with
	 * y as the row: z[i * (nGridX + 1) + j] belongs to y[i], x[j].
	 */
	private double x[] = null;
	private double y[] = null;
	private double z[] = null;

	/**
	 * Most recently built geometry; the update methods also reuse it as a loop variable while
	 * recoloring.
	 */
	GeometryArray geometryArray;
	/**
	 * Scratch list reused for every geometry built here and cleared before each build; surfaces
	 * store four corner points per grid cell.
	 */
	List pointList = null;
	/**
	 * Two entries per geometry (its min and its max), merged by calMinMaxCenter into one box
	 * covering every geometry shown.
	 */
	List minMaxPointList = null;

	/**
	 * Scratch fields shared by all point-building loops, setAxis included.
	 */
	Vector3d pt1, pt2, pt3, pt4;
	double x_temp, y_temp, z_temp;

	/**
	 * Initial tilt in degrees about the X axis, applied as the camera post-view matrix.
	 */
	private double initXRotation = -75;
	/**
	 * Number of outputs selected in the last update; display points are drawn only when exactly
	 * one is selected.
	 */
	private int zCounter = 1;

	/**
	 * Creates a Graph3D of the approximated response surfaces.
	 */

	// used for Approximation 3D Graph
	public Graph3D(double[][] matrix, double[] matrixPt, int xIndex, int yIndex, int[] outputSelected, String unit1, String unit2, String unit3, Approx3DPlot approx3dPlot) {

		// Registers this panel for its own resize events, so componentResized can rebuild the
		// image.
		addComponentListener(this);
		// Fixed 500 by 500 image until the first resize.
		image = new BufferedImage(500, 500, BufferedImage.TYPE_INT_ARGB);
		canvas = new Canvas3D(image, approx3dPlot);
		camera = new Camera();
		corner = new Vector3d[8]; // 8 corner points of the 3D cube.

		// Reset to 10 so the x and y arrays allocated below hold 11 values each; the update
		// methods later write into these same arrays.
		nGridX = 10;
		nGridY = 10;

		// Any exception during the build is printed and construction carries on, so the canvas is
		// still refreshed and added to the panel.
		try {

			// Calc all grid points on X and Y axes.
			double stepX = (matrix[xIndex][1] - matrix[xIndex][0]) / nGridX;
			// matrix[index] holds the [lower, upper] range of an input: lower 0 and upper 5 give a
			// step of 0.5 and values 0, 0.5, ..., 5.
			double stepY = (matrix[yIndex][1] - matrix[yIndex][0]) / nGridY;
			x = new double[(nGridX + 1)];
			y = new double[(nGridY + 1)];
			for (int i = 0; i < nGridX + 1; i++)
				x[i] = matrix[xIndex][0] + i * stepX;
			for (int i = 0; i < nGridY + 1; i++)
				y[i] = matrix[yIndex][0] + i * stepY;

			// One response slot per grid node: 11 * 11 = 121.
			z = new double[(nGridX + 1) * (nGridY + 1)];

			pointList = new LinkedList<Vector3d>();
			minMaxPointList = new LinkedList<Vector3d>();

			// Each output flagged 1 gets its own surface. z and pointList are overwritten for each
			// output, so a surface is fully built and added before the next output is sampled.
			for (int num_p = 0; num_p < outputSelected.length; num_p++) { // output
																			// nums
				if (outputSelected[num_p] == 1) {
					for (int i = 0; i < nGridY + 1; i++) {
						// Only the x and y slots of matrixPt change; its other entries stay as the
						// fixed values of the remaining inputs.
						matrixPt[yIndex] = y[i];
						for (int j = 0; j < nGridX + 1; j++) {
							matrixPt[xIndex] = x[j];
							// Task type 1 with model order 4 is evaluated at the last iteration,
							// task type 1 with any other order goes through the RSA evaluator, and
							// any other task type is evaluated at iteration 0.
							if (approx3dPlot.getTaskType() == 1) {
								if (approx3dPlot.getRSAModelOrder() == 4) {
									z[i * (nGridX + 1) + j] = approx3dPlot.getIthRespValue(matrixPt, num_p, approx3dPlot.getLastIter());
								} else {
									z[i * (nGridX + 1) + j] = approx3dPlot.getIthRespValueRSA(matrixPt, num_p);
								}
							} else {
								z[i * (nGridX + 1) + j] = approx3dPlot.getIthRespValue(matrixPt, num_p, 0);
							}

						}
					}

					// Each grid cell adds its four corners in the order (i,j), (i+1,j), (i+1,j+1),
					// (i,j+1), so 10 by 10 cells give 400 points. The index j * x.length + i
					// matches the fill layout because x.length is nGridX + 1.
					pointList.clear();
					for (int j = 0; j < y.length - 1; j++) {
						for (int i = 0; i < x.length - 1; i++) {
							x_temp = x[i];
							y_temp = y[j];
							z_temp = z[j * x.length + i];
							pt1 = new Vector3d(x_temp, y_temp, z_temp);
							pointList.add(pt1);

							x_temp = x[i + 1];
							y_temp = y[j];
							z_temp = z[j * x.length + i + 1];
							pt2 = new Vector3d(x_temp, y_temp, z_temp);
							pointList.add(pt2);
							x_temp = x[i + 1];
							y_temp = y[j + 1];
							z_temp = z[(j + 1) * x.length + i + 1];
							pt3 = new Vector3d(x_temp, y_temp, z_temp);
							pointList.add(pt3);
							x_temp = x[i];
							y_temp = y[j + 1];
							z_temp = z[(j + 1) * x.length + i];
							pt4 = new Vector3d(x_temp, y_temp, z_temp);
							pointList.add(pt4);
						}
					}

					// In this file the int argument is 1 for response surfaces, 2 for display
					// points and 0 for bounding planes.
					geometryArray = new GeometryArray(pointList, 1);

					canvas.add(geometryArray);

					// store the min and max point for each geometryArray.
					minMaxPointList.add(geometryArray.getMin());
					minMaxPointList.add(geometryArray.getMax());
				}
			}

			// Puts the lower bounds back into the caller's matrixPt, since the sampling loops
			// overwrote those two slots.
			matrixPt[xIndex] = x[0];
			matrixPt[yIndex] = y[0];
			// set The Bounding Box
			calMinMaxCenter(minMaxPointList);
			// setBoundingBox widens min, max and center out to labeled tick values, so the corners
			// and scales below use that rounded box.
			setBoundingBox();

			// Corners 0 to 3 lie on the y = min face and corners 4 to 7 on the y = max face.
			corner[0] = new Vector3d(min);
			corner[1] = new Vector3d(max.x, min.y, min.z);
			corner[2] = new Vector3d(max.x, min.y, max.z);
			corner[3] = new Vector3d(min.x, min.y, max.z);
			corner[4] = new Vector3d(min.x, max.y, min.z);
			corner[5] = new Vector3d(max.x, max.y, min.z);
			corner[6] = new Vector3d(max);
			corner[7] = new Vector3d(min.x, max.y, max.z);

			canvas.setMinMaxCenter(min, max, center);
			canvas.setAxisName(unit1, unit2, unit3);

			// Scale on x,y,z direction
			scalex = image.getWidth() / (max.x - min.x);
			scaley = image.getHeight() / (max.y - min.y);
			scalez = image.getHeight() / (max.z - min.z);

			// Apply transformation matrix and normalized this space
			Matrix3d tempM3d = Matrix3d.unit();
			// Composes a translate by -center, a 30 degree turn about the Z axis and a translate
			// by +center into the canvas transform.
			tempM3d.mul(Matrix3d.translate(-center.x, -center.y, -center.z));
			tempM3d.mul(Matrix3d.rotate(new Vector3d(0, 0, 1), Math.toRadians(30)));
			tempM3d.mul(Matrix3d.translate(center.x, center.y, center.z));
			canvas.setTransMatrix(tempM3d);
			tempM3d = Matrix3d.unit();
			tempM3d.mul(Matrix3d.translate(-center.x, -center.y, -center.z));
			// Same translate, act, translate-back pattern, here with per-axis scaling.
			tempM3d.mul(Matrix3d.scale(scalex, scaley, scalez));
			tempM3d.mul(Matrix3d.translate(center.x, center.y, center.z));
			canvas.setNormalizeMatrix(tempM3d);

			// POST ROTATE WINDOW
			tempM3d = Matrix3d.unit();
			// The canvas gets the same angle as the camera post-view so that its own rotation
			// starts from the tilted view.
			tempM3d.mul(Matrix3d.rotateX(Math.toRadians(initXRotation)));
			camera.setPostViewMatrix(tempM3d);
			canvas.setAngleX(Math.toRadians(initXRotation));

			// set Camera
			camera.setCanvasSize(image.getWidth(), image.getHeight());
			// Dy is the distance from the center to the max corner, i.e. half the box diagonal. A
			// box of 0 to 4 on every axis gives Dy = sqrt(12) ≈ 3.46, so the far plane is about
			// 6.93.
			Vector3d tempV = new Vector3d(max);
			tempV.sub(center);
			double Dy = tempV.length();
			camera.setVRP(0, 0, 0);
			camera.setVPN(0, 0, 1);

			camera.refreshRotate();
			// temp is in vrc coordinate space
			Vector3d temp = camera.project(corner[0], canvas.getTransMatrix());
			double vxmin, vxmax, vymin, vymax;
			vxmin = vxmax = temp.x;
			vymin = vymax = temp.y;
			for (int i = 1; i < 8; i++) {
				temp = camera.project(corner[i], canvas.getTransMatrix());
				if (temp.x < vxmin)
					vxmin = temp.x;
				else if (temp.x > vxmax)
					vxmax = temp.x;
				if (temp.y < vymin)
					vymin = temp.y;
				else if (temp.y > vymax)
					vymax = temp.y;
			}
			viewCenter = new Vector3d((vxmin + vxmax) / 2, (vymin + vymax) / 2, 1);
			canvas.setViewCenter(viewCenter);
			double Dvx, Dvy;
			Dvx = vxmax - vxmin;
			Dvy = vymax - vymin;
			// k is the aspect ratio: 1 for this 500 by 500 image and 500 / 480 ≈ 1.04 for the
			// scatter plot.
			double k = (image.getWidth() / (double) image.getHeight());
			double xMinNew, xMaxNew, yMinNew, yMaxNew;
			// The wider side of the projection decides the window. With k = 1, Dvx = 4 and Dvy =
			// 3, the Dvx branch is taken and both axes span -2 to 2. With Dvy = 5 instead, both
			// span -2.5 to 2.5.
			if (k * Dvy >= Dvx) // use Dvy , make sure all image are in the
								// viewing volume.
			{
				yMinNew = -Dvy / 2;
				yMaxNew = Dvy / 2;
				xMinNew = yMinNew * k;
				xMaxNew = yMaxNew * k;
			} else // use Dvx, make sure all image are in the viewing volume.
			{
				xMinNew = -Dvx / 2;
				xMaxNew = Dvx / 2;
				yMinNew = xMinNew / k;
				yMaxNew = xMaxNew / k;
			}
			// The window is enlarged by 50% to leave a margin. With k = 1 and Dvx = 4, x runs from
			// viewCenter.x - 3 to viewCenter.x + 3.
			double zoom = 1.5;
			camera.setViewVolume(viewCenter.x + xMinNew * zoom, viewCenter.x + xMaxNew * zoom, viewCenter.y + yMinNew * zoom,
					viewCenter.y + yMaxNew * zoom, 0, Dy * 2);
			// The canvas keeps this camera; the update methods later reach it through
			// canvas.getCamera().
			canvas.setCamera(camera);
			canvas.checkVisiblePlane();
			canvas.setController(approx3dPlot.getController());
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}

		// Runs even after a caught error, so the panel always shows whatever state was reached.
		canvas.refresh();
		initComponents();

	}

	// used for View3DScatterPlot
	public Graph3D(double[][] matrix, String[] headers, Controller controller, View3DScatterPlot scatterPlot) {

		addComponentListener(this);
		// Fixed 500 by 480 image until the first resize.
		image = new BufferedImage(500, 480, BufferedImage.TYPE_INT_ARGB);
		canvas = new Canvas3D(image, scatterPlot);
		camera = new Camera();
		corner = new Vector3d[8]; // 8 corner points of the 3D cube.

		try {

			// Rows 0, 1 and 2 of matrix are the x, y and z coordinates and each column is one
			// point; headers[0..2] name the three axes.
			canvas.setData(matrix);
			canvas.setHeaders(headers);

			pointList = new LinkedList<Vector3d>();

			for (int i = 0; i < matrix[0].length; i++) {
				x_temp = matrix[0][i];
				y_temp = matrix[1][i];
				z_temp = matrix[2][i];
				pt1 = new Vector3d(x_temp, y_temp, z_temp);
				pointList.add(pt1);
			}

			// The scatter geometry is built from the points together with the full matrix and a
			// value taken from the scatter plot.
			geometryArray = new GeometryArray(pointList, matrix, scatterPlot.getCTMin());

			canvas.add(geometryArray);

			// With only one geometry, the box comes straight from its extents instead of going
			// through calMinMaxCenter; setBoundingBox then widens it to tick values.
			min = new Vector3d(geometryArray.getMin());
			max = new Vector3d(geometryArray.getMax());
			center = new Vector3d(geometryArray.getCenter());

			// set The Bounding Box
			setBoundingBox();

			corner[0] = new Vector3d(min);
			corner[1] = new Vector3d(max.x, min.y, min.z);
			corner[2] = new Vector3d(max.x, min.y, max.z);
			corner[3] = new Vector3d(min.x, min.y, max.z);
			corner[4] = new Vector3d(min.x, max.y, min.z);
			corner[5] = new Vector3d(max.x, max.y, min.z);
			corner[6] = new Vector3d(max);
			corner[7] = new Vector3d(min.x, max.y, max.z);

			canvas.setMinMaxCenter(min, max, center);
			canvas.setAxisName(headers[0], headers[1], headers[2]);

			// Scale on x,y,z direction
			scalex = image.getWidth() / (max.x - min.x);
			scaley = image.getHeight() / (max.y - min.y);
			scalez = image.getHeight() / (max.z - min.z);

			// Apply transformation matrix and normalized this space
			Matrix3d tempM3d = Matrix3d.unit();
			tempM3d.mul(Matrix3d.translate(-center.x, -center.y, -center.z));
			tempM3d.mul(Matrix3d.rotate(new Vector3d(0, 0, 1), Math.toRadians(30)));
			tempM3d.mul(Matrix3d.translate(center.x, center.y, center.z));
			canvas.setTransMatrix(tempM3d);
			tempM3d = Matrix3d.unit();
			tempM3d.mul(Matrix3d.translate(-center.x, -center.y, -center.z));
			tempM3d.mul(Matrix3d.scale(scalex, scaley, scalez));
			tempM3d.mul(Matrix3d.translate(center.x, center.y, center.z));
			canvas.setNormalizeMatrix(tempM3d);

			// POST ROTATE WINDOW
			tempM3d = Matrix3d.unit();
			tempM3d.mul(Matrix3d.rotateX(Math.toRadians(initXRotation)));
			camera.setPostViewMatrix(tempM3d);
			canvas.setAngleX(Math.toRadians(initXRotation));

			// set Camera
			camera.setCanvasSize(image.getWidth(), image.getHeight());
			Vector3d tempV = new Vector3d(max);
			tempV.sub(center);
			double Dy = tempV.length();
			camera.setVRP(0, 0, 0);
			camera.setVPN(0, 0, 1);

			camera.refreshRotate();
			// temp is in vrc coordinate space
			Vector3d temp = camera.project(corner[0], canvas.getTransMatrix());
			double vxmin, vxmax, vymin, vymax;
			vxmin = vxmax = temp.x;
			vymin = vymax = temp.y;
			for (int i = 1; i < 8; i++) {
				temp = camera.project(corner[i], canvas.getTransMatrix());
				if (temp.x < vxmin)
					vxmin = temp.x;
				else if (temp.x > vxmax)
					vxmax = temp.x;
				if (temp.y < vymin)
					vymin = temp.y;
				else if (temp.y > vymax)
					vymax = temp.y;
			}
			viewCenter = new Vector3d((vxmin + vxmax) / 2, (vymin + vymax) / 2, 1);
			canvas.setViewCenter(viewCenter);
			double Dvx, Dvy;
			Dvx = vxmax - vxmin;
			Dvy = vymax - vymin;
			double k = (image.getWidth() / (double) image.getHeight());
			double xMinNew, xMaxNew, yMinNew, yMaxNew;
			if (k * Dvy >= Dvx) // use Dvy , make sure all image are in the
								// viewing volume.
			{
				yMinNew = -Dvy / 2;
				yMaxNew = Dvy / 2;
				xMinNew = yMinNew * k;
				xMaxNew = yMaxNew * k;
			} else // use Dvx, make sure all image are in the viewing volume.
			{
				xMinNew = -Dvx / 2;
				xMaxNew = Dvx / 2;
				yMinNew = xMinNew / k;
				yMaxNew = xMaxNew / k;
			}
			double zoom = 1.5;
			camera.setViewVolume(viewCenter.x + xMinNew * zoom, viewCenter.x + xMaxNew * zoom, viewCenter.y + yMinNew * zoom,
					viewCenter.y + yMaxNew * zoom, 0, Dy * 2);
			canvas.setCamera(camera);
			canvas.checkVisiblePlane();
			// No color scale is shown for the scatter plot.
			canvas.setShowColorScale(false);
			canvas.setController(controller);
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}

		canvas.refresh();
		initComponents();
	}

	/**
	 * Rebuilds every surface after the input axes or ranges change: it resamples into the existing
	 * x, y and z arrays, optionally adds display points, recolors, rebuilds the bounding planes
	 * and resets the transform and the camera view. When the same index is picked for x and y, it
	 * shows a warning and returns before touching the canvas.
	 */
	public void updateGraphInput(double[][] matrix, double[] matrixPt, int xIndex, int yIndex, int[] outputSelected, String unit1, String unit2, String unit3,
			Approx3DPlot approx3dPlot, boolean show, double display[][], double displayResponse[][]) {
		if (xIndex == yIndex) {
			JOptionPane.showMessageDialog(approx3dPlot, InterUtil.getVdocString("Select_X_Y"), InterUtil.getVdocString("Warning_Message"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		// canvas.add appends, so the old geometries are removed first.
		canvas.clear();
		int outputSelectedIndex = 0;
		// Selected outputs are counted before anything is built, because the scaling branch and
		// the display-point branch both depend on the total.
		zCounter = 0;
		try {

			// Calc all grid points on X and Y axes.
			double stepX = (matrix[xIndex][1] - matrix[xIndex][0]) / nGridX;
			double stepY = (matrix[yIndex][1] - matrix[yIndex][0]) / nGridY;

			// Writes into the 11-element arrays allocated by the surface constructor; nGridX and
			// nGridY are not reset here.
			for (int i = 0; i < nGridX + 1; i++)
				x[i] = matrix[xIndex][0] + i * stepX;
			for (int i = 0; i < nGridY + 1; i++)
				y[i] = matrix[yIndex][0] + i * stepY;

			// Old extents are dropped so they cannot widen the new box.
			minMaxPointList.clear();
			for (int num_p = 0; num_p < outputSelected.length; num_p++) {
				if (outputSelected[num_p] == 1) {
					zCounter++;
				}
			}

			for (int num_p = 0; num_p < outputSelected.length; num_p++) { // output
																			// nums
				if (outputSelected[num_p] == 1) {

					// Remembers the last selected output; the display points use it, and with
					// zCounter at 1 it is the only one.
					outputSelectedIndex = num_p;
					for (int i = 0; i < nGridY + 1; i++) {
						matrixPt[yIndex] = y[i];
						for (int j = 0; j < nGridX + 1; j++) {
							matrixPt[xIndex] = x[j];
							if (approx3dPlot.getTaskType() == 1) {
								if (approx3dPlot.getRSAModelOrder() == 4) {
									z[i * (nGridX + 1) + j] = approx3dPlot.getIthRespValue(matrixPt, num_p, approx3dPlot.getLastIter());
								} else
									z[i * (nGridX + 1) + j] = approx3dPlot.getIthRespValueRSA(matrixPt, num_p);
							} else
								z[i * (nGridX + 1) + j] = approx3dPlot.getIthRespValue(matrixPt, num_p, 0);

						}
					}

					pointList.clear();
					for (int j = 0; j < y.length - 1; j++) {
						for (int i = 0; i < x.length - 1; i++) {
							x_temp = x[i];
							y_temp = y[j];
							z_temp = z[j * x.length + i];
							pt1 = new Vector3d(x_temp, y_temp, z_temp);
							pointList.add(pt1);

							x_temp = x[i + 1];
							y_temp = y[j];
							z_temp = z[j * x.length + i + 1];
							pt2 = new Vector3d(x_temp, y_temp, z_temp);
							pointList.add(pt2);
							x_temp = x[i + 1];
							y_temp = y[j + 1];
							z_temp = z[(j + 1) * x.length + i + 1];
							pt3 = new Vector3d(x_temp, y_temp, z_temp);
							pointList.add(pt3);
							x_temp = x[i];
							y_temp = y[j + 1];
							z_temp = z[(j + 1) * x.length + i];
							pt4 = new Vector3d(x_temp, y_temp, z_temp);
							pointList.add(pt4);
						}
					}
					geometryArray = new GeometryArray(pointList);
					// With more than one surface, each point is passed to scale with the largest
					// absolute coordinate per axis of its own surface. This step is skipped when
					// any of the three is zero. A new GeometryArray is then built from the scaled
					// list.
					if (zCounter > 1) {
						geometryArray.calMinMaxCenter();
						double px, py, pz;
						px = Math.abs(geometryArray.getMax().x) > Math.abs(geometryArray.getMin().x) ? Math.abs(geometryArray.getMax().x) : Math
								.abs(geometryArray.getMin().x);
						py = Math.abs(geometryArray.getMax().y) > Math.abs(geometryArray.getMin().y) ? Math.abs(geometryArray.getMax().y) : Math
								.abs(geometryArray.getMin().y);
						pz = Math.abs(geometryArray.getMax().z) > Math.abs(geometryArray.getMin().z) ? Math.abs(geometryArray.getMax().z) : Math
								.abs(geometryArray.getMin().z);
						if (px != 0 && py != 0 && pz != 0) {
							for (int i = 0; i < pointList.size(); i++) {
								((Vector3d) pointList.get(i)).scale(px, py, pz);
							}
						}
						geometryArray = new GeometryArray(pointList);
					}

					canvas.add(geometryArray);

					// Extents are computed explicitly here before getMin and getMax are read.
					geometryArray.calMinMaxCenter();
					// store the min and max point for each geometryArray.
					minMaxPointList.add(geometryArray.getMin());
					minMaxPointList.add(geometryArray.getMax());

				}
			}

			matrixPt[xIndex] = x[0];
			matrixPt[yIndex] = y[0];
			int okZNum = 0;
			// Display points are drawn only with a single surface. They are inserted at index 0,
			// and okZNum = 1 makes the recolor loop below skip them.
			if (show && zCounter == 1) {
				pointList.clear();
				for (int i = 0; i < display.length; i++) {
					x_temp = display[i][xIndex];
					y_temp = display[i][yIndex];
					// Each row of display is one sample with its inputs at xIndex and yIndex; its
					// response comes from the column of the single selected output.
					z_temp = displayResponse[i][outputSelectedIndex];
					pt1 = new Vector3d(x_temp, y_temp, z_temp);
					pointList.add(pt1);
				}

				geometryArray = new GeometryArray(pointList, 2);

				canvas.Insert(0, geometryArray);

				// store the min and max point for each geometryArray.
				minMaxPointList.add(geometryArray.getMin());
				minMaxPointList.add(geometryArray.getMax());
				okZNum = 1;
			}

			calMinMaxCenter(minMaxPointList);
			
            //設定顏色
            for(int i=okZNum; i< canvas.getGeometryList().size();i++){
                    // Each surface gets a color scale over the merged z range, so colors match
                    // across surfaces. This runs before setBoundingBox, so the colors follow the
                    // data range rather than the tick-rounded range.
                    geometryArray = (GeometryArray)canvas.getGeometryList().get(i);
                    geometryArray.setColorScale(min.z, max.z);
            }
			// set The Bounding Box
			setBoundingBox();

			corner[0] = new Vector3d(min);
			corner[1] = new Vector3d(max.x, min.y, min.z);
			corner[2] = new Vector3d(max.x, min.y, max.z);
			corner[3] = new Vector3d(min.x, min.y, max.z);
			corner[4] = new Vector3d(min.x, max.y, min.z);
			corner[5] = new Vector3d(max.x, max.y, min.z);
			corner[6] = new Vector3d(max);
			corner[7] = new Vector3d(min.x, max.y, max.z);

			canvas.setMinMaxCenter(min, max, center);
			canvas.setAxisName(unit1, unit2, unit3);

			// Scale on x,y,z direction
			scalex = image.getWidth() / (max.x - min.x);
			scaley = image.getHeight() / (max.y - min.y);
			scalez = image.getHeight() / (max.z - min.z);

			// Apply transformation matrix and normalized this space
			Matrix3d tempM3d = Matrix3d.unit();
			tempM3d.mul(Matrix3d.translate(-center.x, -center.y, -center.z));
			tempM3d.mul(Matrix3d.rotate(new Vector3d(0, 0, 1), Math.toRadians(30)));
			tempM3d.mul(Matrix3d.translate(center.x, center.y, center.z));
			canvas.setTransMatrix(tempM3d);
			tempM3d = Matrix3d.unit();
			tempM3d.mul(Matrix3d.translate(-center.x, -center.y, -center.z));
			tempM3d.mul(Matrix3d.scale(scalex, scaley, scalez));
			tempM3d.mul(Matrix3d.translate(center.x, center.y, center.z));
			canvas.setNormalizeMatrix(tempM3d);

			// POST ROTATE WINDOW
			tempM3d = Matrix3d.unit();
			tempM3d.mul(Matrix3d.rotateX(Math.toRadians(initXRotation)));
			// Reuses the camera held by the canvas and puts its post-view back to the initial -75
			// degree tilt.
			canvas.getCamera().resetPostViewMatrix(tempM3d);
			canvas.setAngleX(Math.toRadians(initXRotation));

			// set Camera
			Vector3d tempV = new Vector3d(max);
			tempV.sub(center);
			double Dy = tempV.length();

			// The steps from here follow the constructor's camera fit, but they run on the
			// existing camera; the canvas size and the VRP/VPN are not set again.
			canvas.getCamera().refreshRotate();
			// temp is in vrc coordinate space
			Vector3d temp = canvas.getCamera().project(corner[0], canvas.getTransMatrix());
			double vxmin, vxmax, vymin, vymax;
			vxmin = vxmax = temp.x;
			vymin = vymax = temp.y;
			for (int i = 1; i < 8; i++) {
				temp = canvas.getCamera().project(corner[i], canvas.getTransMatrix());
				if (temp.x < vxmin)
					vxmin = temp.x;
				else if (temp.x > vxmax)
					vxmax = temp.x;
				if (temp.y < vymin)
					vymin = temp.y;
				else if (temp.y > vymax)
					vymax = temp.y;
			}
			viewCenter = new Vector3d((vxmin + vxmax) / 2, (vymin + vymax) / 2, 1);
			canvas.setViewCenter(viewCenter);
			double Dvx, Dvy;
			Dvx = vxmax - vxmin;
			Dvy = vymax - vymin;
			double k = (image.getWidth() / (double) image.getHeight());
			double xMinNew, xMaxNew, yMinNew, yMaxNew;
			if (k * Dvy >= Dvx) // use Dvy , make sure all image are in the
								// viewing volume.
			{
				yMinNew = -Dvy / 2;
				yMaxNew = Dvy / 2;
				xMinNew = yMinNew * k;
				xMaxNew = yMaxNew * k;
			} else // use Dvx, make sure all image are in the viewing volume.
			{
				xMinNew = -Dvx / 2;
				xMaxNew = Dvx / 2;
				yMinNew = xMinNew / k;
				yMaxNew = xMaxNew / k;
			}
			double zoom = 1.5;
			canvas.getCamera().setViewVolume(viewCenter.x + xMinNew * zoom, viewCenter.x + xMaxNew * zoom, viewCenter.y + yMinNew * zoom,
					viewCenter.y + yMaxNew * zoom, 0, Dy * 2);
			canvas.checkVisiblePlane();
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}

		// refresh first, then repaint, so that the repaint shows the rebuilt content.
		canvas.refresh();

		canvas.repaint();
	}

	/**
	 * The no-argument form only clears all geometries and repaints, leaving an empty plot.
	 */
	public void updateGraphInput() {
		canvas.clear();
		canvas.repaint();
	}

	/**
	 * Rebuilds the surfaces for a new output selection on the x and y grid left by the last
	 * constructor or input update. With drawFillonAll == 1, old extents are dropped and the
	 * normalize matrix is refitted. Otherwise the previous box stays in minMaxPointList and is
	 * merged with the new extents. The transform matrix and the camera are not changed here.
	 */
	public void updateGraphOutput(double[][] matrix, double[] matrixPt, int xIndex, int yIndex, int[] outputSelected, String unit1, String unit2,
			String unit3, Approx3DPlot approx3dPlot, int drawFillonAll, boolean colorScale, boolean showDisplayPoint, double display[][],
			double displayResponse[][]) {
		canvas.clear();
		int outputSelectedIndex = 0;
		zCounter = 0;
		try {

			// When this stays 0, the entries kept from the last call join the union, so the box
			// can only stay the same size or grow.
			if (drawFillonAll == 1) {
				minMaxPointList.clear();
			}
			for (int num_p = 0; num_p < outputSelected.length; num_p++) {
				if (outputSelected[num_p] == 1) {
					zCounter++;
				}
			}

			for (int num_p = 0; num_p < outputSelected.length; num_p++) { // output
																			// nums
				if (outputSelected[num_p] == 1) {

					outputSelectedIndex = num_p;
					// x and y are not recomputed here; they keep the values from the last
					// constructor or updateGraphInput call.
					for (int i = 0; i < nGridY + 1; i++) {
						matrixPt[yIndex] = y[i];
						for (int j = 0; j < nGridX + 1; j++) {
							matrixPt[xIndex] = x[j];
							if (approx3dPlot.getTaskType() == 1) {
								if (approx3dPlot.getRSAModelOrder() == 4) {
									z[i * (nGridX + 1) + j] = approx3dPlot.getIthRespValue(matrixPt, num_p, approx3dPlot.getLastIter());
								} else
									z[i * (nGridX + 1) + j] = approx3dPlot.getIthRespValueRSA(matrixPt, num_p);
							} else
								z[i * (nGridX + 1) + j] = approx3dPlot.getIthRespValue(matrixPt, num_p, 0);

						}
					}

					pointList.clear();
					for (int j = 0; j < y.length - 1; j++) {
						for (int i = 0; i < x.length - 1; i++) {
							x_temp = x[i];
							y_temp = y[j];
							z_temp = z[j * x.length + i];
							pt1 = new Vector3d(x_temp, y_temp, z_temp);
							pointList.add(pt1);

							x_temp = x[i + 1];
							y_temp = y[j];
							z_temp = z[j * x.length + i + 1];
							pt2 = new Vector3d(x_temp, y_temp, z_temp);
							pointList.add(pt2);
							x_temp = x[i + 1];
							y_temp = y[j + 1];
							z_temp = z[(j + 1) * x.length + i + 1];
							pt3 = new Vector3d(x_temp, y_temp, z_temp);
							pointList.add(pt3);
							x_temp = x[i];
							y_temp = y[j + 1];
							z_temp = z[(j + 1) * x.length + i];
							pt4 = new Vector3d(x_temp, y_temp, z_temp);
							pointList.add(pt4);
						}
					}
					geometryArray = new GeometryArray(pointList);
					if (zCounter > 1) {
						geometryArray.calMinMaxCenter();
						double px, py, pz;
						px = Math.abs(geometryArray.getMax().x) > Math.abs(geometryArray.getMin().x) ? Math.abs(geometryArray.getMax().x) : Math
								.abs(geometryArray.getMin().x);
						py = Math.abs(geometryArray.getMax().y) > Math.abs(geometryArray.getMin().y) ? Math.abs(geometryArray.getMax().y) : Math
								.abs(geometryArray.getMin().y);
						pz = Math.abs(geometryArray.getMax().z) > Math.abs(geometryArray.getMin().z) ? Math.abs(geometryArray.getMax().z) : Math
								.abs(geometryArray.getMin().z);
						if (px != 0 && py != 0 && pz != 0) {
							for (int i = 0; i < pointList.size(); i++) {
								((Vector3d) pointList.get(i)).scale(px, py, pz);
							}
						}
						geometryArray = new GeometryArray(pointList);
					}

					canvas.add(geometryArray);

					geometryArray.calMinMaxCenter();
					// store the min and max point for each geometryArray.
					minMaxPointList.add(geometryArray.getMin());
					minMaxPointList.add(geometryArray.getMax());

				}
			}

			matrixPt[xIndex] = x[0];
			matrixPt[yIndex] = y[0];
			int okZNum = 0;
			// Same single-surface rule as updateGraphInput: the points are inserted at index 0 and
			// skipped when recoloring.
			if (showDisplayPoint && zCounter == 1) {
				pointList.clear();
				for (int i = 0; i < display.length; i++) {
					x_temp = display[i][xIndex];
					y_temp = display[i][yIndex];
					z_temp = displayResponse[i][outputSelectedIndex];
					pt1 = new Vector3d(x_temp, y_temp, z_temp);
					pointList.add(pt1);
				}

				geometryArray = new GeometryArray(pointList, 2);

				canvas.Insert(0, geometryArray);

				// store the min and max point for each geometryArray.
				minMaxPointList.add(geometryArray.getMin());
				minMaxPointList.add(geometryArray.getMax());
				okZNum = 1;
			}

			calMinMaxCenter(minMaxPointList);
			
			//設定顏色
		    for(int i=okZNum; i< canvas.getGeometryList().size();i++){
                    geometryArray = (GeometryArray)canvas.getGeometryList().get(i);
                    geometryArray.setColorScale(min.z, max.z);
            }
			
			setBoundingBox();

			canvas.setMinMaxCenter(min, max, center);
			canvas.setAxisName(unit1, unit2, unit3);
			canvas.setShowColorScale(colorScale);

			// Only the normalize matrix is refitted to the new box before autoFill; the rotation
			// transform and the view volume keep their earlier values.
			if (drawFillonAll == 1) {
				// Scale on x,y,z direction
				scalex = image.getWidth() / (max.x - min.x);
				scaley = image.getHeight() / (max.y - min.y);
				scalez = image.getHeight() / (max.z - min.z);

				// Normalize this space
				Matrix3d tempM3d = Matrix3d.unit();
				tempM3d.mul(Matrix3d.translate(-center.x, -center.y, -center.z));
				tempM3d.mul(Matrix3d.scale(scalex, scaley, scalez));
				tempM3d.mul(Matrix3d.translate(center.x, center.y, center.z));
				canvas.setNormalizeMatrix(tempM3d);

				canvas.autoFill();
			} else {
				// Reduces the list to the merged box (min and max) so that the next call without a
				// refit starts from it. calMinMaxCenter creates new min and max objects, so these
				// entries keep the values they hold now.
				minMaxPointList.clear();
				minMaxPointList.add(min);
				minMaxPointList.add(max);
			}
			canvas.updateVisblePlane();
			
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}

		canvas.refresh();
		canvas.repaint();

	}

	public void updateGraphOutput() {
		canvas.clear();
		canvas.repaint();
	}

	/**
	 * Adds or removes the display points on a single-surface plot. When showing them, the current
	 * box is seeded into the list, the points of the selected output are inserted at index 0, and
	 * the box, colors, planes and normalize matrix are rebuilt. When hiding them, the entry at
	 * index 0 is removed and the box is rebuilt from the remaining surface. In any other case only
	 * the refresh and the repaint run.
	 */
	public void updateDisplayPoint(double[][] display, double[][] displayResponse, int xIndex, int yIndex, int[] outputSelected, boolean show) {

		try {
			if (show && zCounter == 1) {
				// The list starts from the current box, so adding the points can widen the plot
				// but never shrink it.
				minMaxPointList.clear();
				minMaxPointList.add(min);
				minMaxPointList.add(max);
				for (int num_p = 0; num_p < outputSelected.length; num_p++) {

					if (outputSelected[num_p] == 1) {
						pointList.clear();
						for (int i = 0; i < display.length; i++) {
							x_temp = display[i][xIndex];
							y_temp = display[i][yIndex];
							z_temp = displayResponse[i][num_p];
							pt1 = new Vector3d(x_temp, y_temp, z_temp);
							pointList.add(pt1);
						}

						geometryArray = new GeometryArray(pointList, 2);

						canvas.Insert(0, geometryArray);

						// store the min and max point for each geometryArray.
						minMaxPointList.add(geometryArray.getMin());
						minMaxPointList.add(geometryArray.getMax());
						
					}
				}

				calMinMaxCenter(minMaxPointList);
				
				//設定顏色
			
	            for(int i=1; i< 2 ;i++){
	                    // Only index 1 is recolored: with one selected output, the insert at 0 has
	                    // moved the single surface to the second slot.
	                    geometryArray = (GeometryArray)canvas.getGeometryList().get(i);
	                    geometryArray.setColorScale(min.z, max.z);
	            }
				setBoundingBox();
				
				canvas.setMinMaxCenter(min, max, center);

				// Scale on x,y,z direction
				scalex = image.getWidth() / (max.x - min.x);
				scaley = image.getHeight() / (max.y - min.y);
				scalez = image.getHeight() / (max.z - min.z);

				// Normalize this space
				Matrix3d tempM3d = Matrix3d.unit();
				tempM3d.mul(Matrix3d.translate(-center.x, -center.y, -center.z));
				tempM3d.mul(Matrix3d.scale(scalex, scaley, scalez));
				tempM3d.mul(Matrix3d.translate(center.x, center.y, center.z));
				canvas.setNormalizeMatrix(tempM3d);

				canvas.autoFill();
				canvas.removeGeometry(canvas.getGeometryList().size() - 1);
				canvas.removeGeometry(canvas.getGeometryList().size() - 1);
				canvas.removeGeometry(canvas.getGeometryList().size() - 1);
				canvas.updateVisblePlane();
			} else {
				if (zCounter == 1) {
					minMaxPointList.clear();
					// Index 0 is where the display points were inserted, so after this removal
					// index 0 holds the surface itself.
					canvas.removeGeometry(0);
					geometryArray = (GeometryArray) canvas.getGeometryList().get(0);
					minMaxPointList.add(geometryArray.getMin());
					minMaxPointList.add(geometryArray.getMax());

					calMinMaxCenter(minMaxPointList);
					
					geometryArray.setColorScale(min.z, max.z);
					setBoundingBox();

					canvas.setMinMaxCenter(min, max, center);

					// Scale on x,y,z direction
					scalex = image.getWidth() / (max.x - min.x);
					scaley = image.getHeight() / (max.y - min.y);
					scalez = image.getHeight() / (max.z - min.z);

					// Normalize this space
					Matrix3d tempM3d = Matrix3d.unit();
					tempM3d.mul(Matrix3d.translate(-center.x, -center.y, -center.z));
					tempM3d.mul(Matrix3d.scale(scalex, scaley, scalez));
					tempM3d.mul(Matrix3d.translate(center.x, center.y, center.z));
					canvas.setNormalizeMatrix(tempM3d);

					canvas.autoFill();
					canvas.removeGeometry(canvas.getGeometryList().size() - 1);
					canvas.removeGeometry(canvas.getGeometryList().size() - 1);
					canvas.removeGeometry(canvas.getGeometryList().size() - 1);
					
					canvas.updateVisblePlane();
				}
			}
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}

		canvas.refresh();
		canvas.repaint();
	}

	/**
	 * Rounds a number to the nearest integer; exact halves are rounded toward
	 * 0.
	 * 
	 * @param num
	 *            the double number to be rounded
	 * @return int number rounded to nearest integer
	 */
	public int round(double num) {
		// Adding 0.49999 before truncation makes exact halves fall short: 2.5 becomes (int)
		// 2.99999 = 2 and 2.6 becomes 3. The cast truncates toward zero, so -2.5 becomes (int)
		// -2.99999 = -2.
		if (num >= 0) {
			return (int) (num + 0.49999);
		} else {
			return (int) (num - 0.49999);
		}
	}

	// Computes min, max and center from the given points.
	public void calMinMaxCenter(List minMaxPointList) {

		// An empty list makes get(0) throw, so at least one point is needed. min, max and center
		// are replaced by new objects rather than updated in place.
		Vector3d temp = (Vector3d) minMaxPointList.get(0);
		double xMin = temp.x;
		double xMax = temp.x;
		double yMin = temp.y;
		double yMax = temp.y;
		double zMin = temp.z;
		double zMax = temp.z;
		for (int i = 1; i < minMaxPointList.size(); i++) {
			Vector3d aPoint = (Vector3d) minMaxPointList.get(i);
			double x = aPoint.x;
			double y = aPoint.y;
			double z = aPoint.z;
			// else-if is enough here, because the starting value comes from the first point and a
			// value cannot be both below the min and above the max.
			if (x < xMin)
				xMin = x;
			else if (x > xMax)
				xMax = x;
			if (y < yMin)
				yMin = y;
			else if (y > yMax)
				yMax = y;
			if (z < zMin)
				zMin = z;
			else if (z > zMax)
				zMax = z;
		}

		min = new Vector3d(xMin, yMin, zMin);
		max = new Vector3d(xMax, yMax, zMax);
		center = new Vector3d((xMin + xMax) / 2, (yMin + yMax) / 2, (zMin + zMax) / 2);
	}

	/**
	 * Clears and redraws the six bounding planes at labeled tick positions taken from NumberLine
	 * for each axis. Axis labels are marked on four of the planes. At the end, min, max and center
	 * are moved in place to the outermost tick values. min, max and center must already be set.
	 */
	public void setBoundingBox() {
		canvas.clearBoundingBox();
		double xMin = min.x;
		double yMin = min.y;
		double zMin = min.z;
		double xMax = max.x;
		double yMax = max.y;
		double zMax = max.z;

		List boundingBox = new LinkedList();

		// Set Axis

		NumberLine xLine = new NumberLine("x", xMin, xMax);
		double xTick = xLine.getMajorTick();
		// Tick count: with the lowest labeled value 0, a max of 10 and a tick of 2, round(5) + 1 =
		// 6 values (0, 2, ..., 10). round also absorbs float error such as 4.9999999.
		int xNum = round((xLine.getMaxValue() - xLine.getMinLabeledValue()) / xTick) + 1;

		NumberLine yLine = new NumberLine("y", yMin, yMax);
		double yTick = yLine.getMajorTick();
		int yNum = round((yLine.getMaxValue() - yLine.getMinLabeledValue()) / yTick) + 1;

		NumberLine zLine = new NumberLine("z", zMin, zMax);
		double zTick = zLine.getMajorTick();
		int zNum = round((zLine.getMaxValue() - zLine.getMinLabeledValue()) / zTick) + 1;
		double[] axisX = new double[xNum];
		for (int i = 0; i < xNum; i++)
			axisX[i] = xLine.getMinLabeledValue() + i * xTick;
		double xMinA = axisX[0];
		double xMaxA = axisX[axisX.length - 1];

		double[] axisY = new double[yNum];
		for (int i = 0; i < yNum; i++)
			axisY[i] = yLine.getMinLabeledValue() + i * yTick;
		double yMinA = axisY[0];
		double yMaxA = axisY[axisY.length - 1];

		double[] axisZ = new double[zNum];
		for (int i = 0; i < zNum; i++)
			axisZ[i] = zLine.getMinLabeledValue() + i * zTick;
		double zMinA = axisZ[0];
		double zMaxA = axisZ[axisZ.length - 1];

		// Bottom plane: an x by y grid whose height is the lowest z tick everywhere.
		double[] axis = new double[xNum * yNum];
		for (int i = 0; i < xNum * yNum; i++)
			axis[i] = zLine.getMinLabeledValue(); // BottomLeftPlane
		setAxis(boundingBox, axisX, axisY, axis, 0);
		GeometryArray aBBox = new GeometryArray(boundingBox, 0);
		// Labels are offset by half a tick, or by a quarter when an axis has fewer than 6 ticks.
		// With a tick of 2, that is 1 or 0.5.
		double PL1x = xTick / 2;
		if (xNum < 6) {
			PL1x = xTick / 4;
		}
		double PL1y = yTick / 2;
		if (yNum < 6) {
			PL1y = yTick / 4;
		}
		double PL1z = zTick / 2;
		if (zNum < 6) {
			PL1z = zTick / 4;
		}
		// Axis marks go on planes 0, 1, 4 and 5 (bottom, top, left, right); the back and front
		// planes are left unmarked.
		aBBox.markAxis(0, PL1x, PL1y, PL1z, axisX, axisY, axisZ);
		canvas.addBoundingBox(aBBox);

		boundingBox.clear();
		axis = new double[xNum * yNum];
		for (int i = 0; i < xNum * yNum; i++)
			axis[i] = axisZ[zNum - 1]; // UpLeftPlane
		setAxis(boundingBox, axisX, axisY, axis, 0);

		aBBox = new GeometryArray(boundingBox, 0);
		aBBox.markAxis(1, PL1x, PL1y, PL1z, axisX, axisY, axisZ);
		canvas.addBoundingBox(aBBox);

		boundingBox.clear();
		axis = new double[xNum * zNum];
		for (int i = 0; i < xNum * zNum; i++)
			axis[i] = yLine.getMinLabeledValue(); // Back Plane
		// Mode 1 places a, the constant and b as (x, y, z), giving a plane at fixed y.
		setAxis(boundingBox, axisX, axisZ, axis, 1);
		aBBox = new GeometryArray(boundingBox, 0);
		canvas.addBoundingBox(aBBox);

		boundingBox.clear();
		axis = new double[xNum * zNum];
		for (int i = 0; i < xNum * zNum; i++)
			axis[i] = axisY[yNum - 1]; // Front Plane
		setAxis(boundingBox, axisX, axisZ, axis, 1);
		aBBox = new GeometryArray(boundingBox, 0);
		canvas.addBoundingBox(aBBox);

		boundingBox.clear();
		axis = new double[yNum * zNum];
		for (int i = 0; i < yNum * zNum; i++)
			axis[i] = xLine.getMinLabeledValue(); // Left Plane
		// Mode 2 places the constant, a and b as (x, y, z), giving a plane at fixed x.
		setAxis(boundingBox, axisY, axisZ, axis, 2);
		aBBox = new GeometryArray(boundingBox, 0);
		aBBox.markAxis(4, PL1x, PL1y, PL1z, axisX, axisY, axisZ);
		canvas.addBoundingBox(aBBox);

		boundingBox.clear();
		axis = new double[yNum * zNum];
		for (int i = 0; i < yNum * zNum; i++)
			axis[i] = axisX[xNum - 1]; // Right Plane
		setAxis(boundingBox, axisY, axisZ, axis, 2);
		aBBox = new GeometryArray(boundingBox, 0);
		aBBox.markAxis(5, PL1x, PL1y, PL1z, axisX, axisY, axisZ);
		canvas.addBoundingBox(aBBox);

		// Updated in place, so every later use of min, max and center in the caller (corners,
		// scales, camera) sees the tick-aligned box.
		min.x = axisX[0];
		min.y = axisY[0];
		min.z = axisZ[0];
		max.x = axisX[axisX.length - 1];
		max.y = axisY[axisY.length - 1];
		max.z = axisZ[axisZ.length - 1];
		center.x = (min.x + max.x) / 2;
		center.y = (min.y + max.y) / 2;
		center.z = (min.z + max.z) / 2;

	}

	// mode 0: XY plane, mode 1: XZ plane, otherwise: YZ plane
	protected void setAxis(List boundingBox, double a[], double b[], double c[], int mode)
	{
		// Cells use the same four-corner order as the surfaces. c is read row by row, with b as
		// the row and a as the column, so it needs a.length * b.length entries.
		for (int j = 0; j < b.length - 1; j++) {
			for (int i = 0; i < a.length - 1; i++) {
				x_temp = a[i];
				y_temp = b[j];
				z_temp = c[j * a.length + i];
				if (mode == 0)
					pt1 = new Vector3d(x_temp, y_temp, z_temp);
				else if (mode == 1)
					pt1 = new Vector3d(x_temp, z_temp, y_temp);
				else
					pt1 = new Vector3d(z_temp, x_temp, y_temp);
				boundingBox.add(pt1);

				x_temp = a[i + 1];
				y_temp = b[j];
				z_temp = c[j * a.length + i + 1];
				if (mode == 0)
					pt2 = new Vector3d(x_temp, y_temp, z_temp);
				else if (mode == 1)
					pt2 = new Vector3d(x_temp, z_temp, y_temp);
				else
					pt2 = new Vector3d(z_temp, x_temp, y_temp);
				boundingBox.add(pt2);

				x_temp = a[i + 1];
				y_temp = b[j + 1];
				z_temp = c[(j + 1) * a.length + i + 1];
				if (mode == 0)
					pt3 = new Vector3d(x_temp, y_temp, z_temp);
				else if (mode == 1)
					pt3 = new Vector3d(x_temp, z_temp, y_temp);
				else
					pt3 = new Vector3d(z_temp, x_temp, y_temp);
				boundingBox.add(pt3);

				x_temp = a[i];
				y_temp = b[j + 1];
				z_temp = c[(j + 1) * a.length + i];
				if (mode == 0)
					pt4 = new Vector3d(x_temp, y_temp, z_temp);
				else if (mode == 1)
					pt4 = new Vector3d(x_temp, z_temp, y_temp);
				else
					pt4 = new Vector3d(z_temp, x_temp, y_temp);
				boundingBox.add(pt4);
			}
		}

	}

	// 產生GUI(本例把圖當做Panel,所以與JFrame用法不同)
	protected void initComponents() {
		// The canvas fills the whole panel.
		setLayout(new BorderLayout());
		add(canvas, BorderLayout.CENTER);
	}

	/**
	 * Ends the whole JVM, not just this panel.
	 */
	protected void windowClosed() {
		System.exit(0);
	}

	/**
	 * Only resizing matters to this panel; hiding, showing and moving need no action.
	 */
	public void componentHidden(ComponentEvent event) {
	}

	public void componentShown(ComponentEvent event) {
	}

	public void componentMoved(ComponentEvent event) {
	}

	/**
	 * Replaces the image with one sized to the panel. The BufferedImage constructor throws when
	 * the width or height is zero. The scales and matrices keep the values computed for the
	 * earlier image size.
	 */
	public void componentResized(ComponentEvent event) {
		image = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_ARGB);
		canvas.setImage(image);

		canvas.refresh();
		// Paints the panel and its children at once instead of waiting for a queued repaint.
		paintAll(this.getGraphics());
	}
}
