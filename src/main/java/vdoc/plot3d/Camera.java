/*
 * Builds the matrix chain that turns 3D points into 2D canvas coordinates. A view reference point,
 * plane normal and up vector define a camera frame, an orthographic view volume rescales it, and a
 * viewport maps the result to a canvas. The setters only store values. refresh() or
 * refreshRotate() must run before project(), which reads whatever transMatrix was last built. The
 * caller's postViewMatrix is applied between the camera frame and the projection.
 */
package vdoc.plot3d;

class Camera
{
    protected Vector3d
        vrp = new Vector3d(0, 0, 0),
        vpn = new Vector3d(0, 0, 1),
        vup = new Vector3d(0, 1, 0);

    protected double
        near   = 0,
        far    = 2,
        left   = -1,
        right  = 1,
        bottom = -1,
        top    = 1;

    protected int
        canvasWidth  = 200,
        canvasHeight = 200;

    protected Matrix3d
        transMatrix     = Matrix3d.unit(),
        postViewMatrix  = Matrix3d.unit();

    public Camera()
    {
    }

    public void setVRP(double x, double y, double z)
    {
        vrp.x = x; vrp.y = y; vrp.z = z;
    }

    public void setVPN(double x, double y, double z)
    {
        vpn.x = x; vpn.y = y; vpn.z = z;
    }

    public void setVUP(double x, double y, double z)
    {
        vup.x = x; vup.y = y; vup.z = z;
    }

    public void setViewVolume(double left, double right, double bottom, double top, double near, double far)
    {
        this.left = left; this.right = right; this.bottom = bottom; this.top = top;
        this.near = near; this.far = far;
    }

    public void setCanvasSize(int canvasWidth, int canvasHeight)
    {
        this.canvasWidth  = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    /**
     * Builds the world-to-camera matrix by first moving the VRP to the origin and then rotating
     * into the orthonormal frame derived from vpn and vup.
     */
    protected Matrix3d viewTransform()
    {
        Vector3d xaxis, yaxis, zaxis;
        /* perform Gramm-Schmidt normalization */
        zaxis = Vector3d.normalize(vpn);
        // The up vector must not be parallel to vpn and neither may be zero, or this cross product
        // has no direction to normalize; crossing z with x afterwards gives a y axis that is
        // already unit length.
        xaxis = Vector3d.normalize(Vector3d.cross(Vector3d.normalize(vup), zaxis));
        yaxis = Vector3d.cross(zaxis, xaxis);
        /* create translation matrix from origin to VRP */
        Matrix3d translate = Matrix3d.unit();
        // Row 3 holds the translation, so the negated VRP is what shifts the reference point onto
        // the origin.
        translate.matrix[3][0] = -vrp.x;
        translate.matrix[3][1] = -vrp.y;
        translate.matrix[3][2] = -vrp.z;
        /* change basis to uvn space */
        Matrix3d rotate = Matrix3d.unit();
        rotate.matrix[0][0] = xaxis.x;
        rotate.matrix[0][1] = yaxis.x;
        rotate.matrix[0][2] = zaxis.x;
        rotate.matrix[1][0] = xaxis.y;
        rotate.matrix[1][1] = yaxis.y;
        rotate.matrix[1][2] = zaxis.y;
        rotate.matrix[2][0] = xaxis.z;
        rotate.matrix[2][1] = yaxis.z;
        rotate.matrix[2][2] = zaxis.z;
        return Matrix3d.mul(translate,rotate);
    }

    /**
     * Maps the view box onto the range -1 to 1 on each axis. The defaults give x and y scales of 1
     * with offset 0, and a z scale of 2/2 = 1 with offset -(0+2)/2 = -1. Equal bounds on an axis
     * divide by zero.
     */
    protected Matrix3d orthoTransform()
    {
        Matrix3d ortho = Matrix3d.unit();
        ortho.matrix[0][0] = 2 / (right - left);
        ortho.matrix[1][1] = 2 / (top - bottom);
        ortho.matrix[2][2] = 2 / (far - near);
        ortho.matrix[3][0] = -(left + right) / (right - left);
        ortho.matrix[3][1] = -(bottom + top) / (top - bottom);
        ortho.matrix[3][2] = -(near + far) / (far - near);
        return ortho;
    }

    protected Matrix3d viewPortTransform()
    {
        Matrix3d viewPort = Matrix3d.unit();
        // These are int divisions, so the default 200-pixel canvas gives a scale and offset of
        // 100, while an odd width of 201 also gives 100. The negative y scale flips the vertical
        // axis so larger y moves up on screen.
        viewPort.matrix[0][0] =  canvasWidth / 2;
        viewPort.matrix[1][1] = -canvasHeight / 2;

        viewPort.matrix[3][0] =  canvasWidth / 2;
        viewPort.matrix[3][1] =  canvasHeight / 2;
        return viewPort;
    }

    public Matrix3d getModelViewMatrix()
    {
        return viewTransform();
    }

    public Matrix3d getPostViewMatrix()
    {
        return postViewMatrix;
    }

    /**
     * Multiplies into the existing post-view matrix, so repeated calls accumulate;
     * resetPostViewMatrix starts again from the unit matrix.
     */
    public void setPostViewMatrix(Matrix3d matrix)
    {
        postViewMatrix.mul(matrix);
    }

    public void resetPostViewMatrix(Matrix3d matrix)
    {
        postViewMatrix = Matrix3d.unit();
        postViewMatrix.mul(matrix);
    }

    /**
     * The order view, post-view, ortho, viewport matters because matrix products do not commute;
     * moving the post-view step after ortho would apply it in projected space.
     */
    public void refresh()
    {
        transMatrix = Matrix3d.unit();
        transMatrix.mul(viewTransform());	//	cg: UVN transform    
        transMatrix.mul(postViewMatrix); //	self defined transform
        transMatrix.mul(orthoTransform());	//	cg: project transform
        transMatrix.mul (viewPortTransform());//  cg: view port transform
    }

    /**
     * Stops after the post-view step, so project() then returns camera-space coordinates rather
     * than canvas pixels.
     */
    public void refreshRotate()
    {
        transMatrix = Matrix3d.unit();
        transMatrix.mul(viewTransform());
        transMatrix.mul(postViewMatrix);
    }
 

    /**
     * Uses the transMatrix from the last refresh, so setter changes made since then are not
     * reflected.
     */
    public Vector3d project(Vector3d point)
    {
        return Vector3d.mulMatrix(point, transMatrix);
    }

    public Vector3d project(Vector3d point, Matrix3d matrix)
    {
        return project(Vector3d.mulMatrix(point, matrix));
    }
}
