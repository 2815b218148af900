/*
 * A mutable three-component vector with paired operations: each instance method (add, sub, negate,
 * cross, normalize, scale, mulMatrix) changes this vector's own fields, while its static namesake
 * builds and returns a new Vector3d and leaves the arguments alone. Matrix products treat the
 * vector as a row (x, y, z, 1) multiplied by a Matrix3d, whose matrix rows 0 to 2 scale and
 * rotate, row 3 adds translation and column 3 gives a homogeneous weight. The instance mulMatrix
 * divides by that weight; the static one does not.
 */
package vdoc.plot3d;

class Vector3d {
	public double x;
	public double y;
	public double z;

	Vector3d() {
		this.x = 0.0;
		this.y = 0.0;
		this.z = 0.0;
	}

	Vector3d(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * The array needs at least three elements; extra ones are ignored and a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	Vector3d(double[] coord)
		{
			this.x = coord[0];
			this.y = coord[1];
			this.z = coord[2];
		}

	Vector3d(Vector3d v) {
		this.x = v.x;
		this.y = v.y;
		this.z = v.z;
	}

	/**
	 * Uses a tolerance rather than exact zero, so (0.000003, 0, 0), with length 3e-6, counts as
	 * zero.
	 */
	boolean isZero()
		{
			if(this.length() < 0.000005 )
				return true;
			else
				return false;
		}

	public void add(Vector3d v) {
		this.x = this.x + v.x;
		this.y = this.y + v.y;
		this.z = this.z + v.z;
		return;
	}

	public static Vector3d add(Vector3d v1, Vector3d v2) {
		Vector3d sum;
		sum = new Vector3d(v1.x + v2.x, v1.y + v2.y, v1.z + v2.z);
		return sum;
	}

	public void sub(Vector3d v) {
		this.x = this.x - v.x;
		this.y = this.y - v.y;
		this.z = this.z - v.z;
		return;
	}

	public static Vector3d sub(Vector3d v1, Vector3d v2) {
		Vector3d sub;
		sub = new Vector3d(v1.x - v2.x, v1.y - v2.y, v1.z - v2.z);
		return sub;
	}

	public void negate() {
		this.x = -this.x;
		this.y = -this.y;
		this.z = -this.z;
		return;
	}

	public static Vector3d negate(Vector3d v) {
		Vector3d result;
		result = new Vector3d(-v.x, -v.y, -v.z);
		return result;
	}

	public double dot(Vector3d v) {
		double result;
		result = x*v.x + y*v.y + z*v.z;
		return result;
	}

	/**
	 * The temporaries are needed because every component reads the original x, y and z; writing
	 * this.x first would corrupt y1 and z1. Example: (1,0,0) crossed with (0,1,0) gives (0,0,1).
	 */
	public void cross(Vector3d v) {
		double x1, y1, z1;
		x1 = this.y*v.z - this.z*v.y;
		y1 = this.z*v.x - this.x*v.z;
		z1 = this.x*v.y - this.y*v.x;
		this.x = x1;
		this.y = y1;
		this.z = z1;
		return;
	}

	public static Vector3d cross(Vector3d v1, Vector3d v2) {
		double x, y, z;
		x = v1.y * v2.z - v1.z * v2.y;
		y = v1.z * v2.x - v1.x * v2.z;
		z = v1.x * v2.y - v1.y * v2.x;

		return(new Vector3d(x, y, z));
	}

	public double length() {
		return(Math.sqrt(x * x + y * y + z * z));
	}

	public double lengthXY() {
		return(Math.sqrt(x * x + y * y));
	}

	public double lengthYZ() {
		return(Math.sqrt(y * y + z * z));
	}

	public double lengthZX() {
		return(Math.sqrt(z * z + x * x));
	}

	/**
	 * A zero-length vector divides 0 by 0, leaving every component NaN, so isZero is the check to
	 * make beforehand.
	 */
	public void normalize() {
		double length;
		length = this.length();
		this.x = x/length;
		this.y = y/length;
		this.z = z/length;
		return;
	}

	public static Vector3d normalize(Vector3d v) {
		double length;
		Vector3d result;
		length = v.length();
		result = new Vector3d(v.x/length, v.y/length, v.z/length);
		return result;
	}

	public void scale(double s) {
		this.x = this.x * s;
		this.y = this.y * s;
		this.z = this.z * s;
		return;
	}

	/**
	 * Divides each component by its own factor: (4, 6, 8) with (2, 3, 4) becomes (2, 2, 2), and a
	 * zero factor yields an infinity or NaN.
	 */
	public void scale(double sx, double sy, double sz)
		{
			this.x = this.x/sx;
			this.y = this.y/sy;
			this.z = this.z/sz;
		}

	public static Vector3d scale(Vector3d v, double s) {
		return new Vector3d(v.x*s, v.y*s, v.z*s);
	}

	/**
	 * Row-vector transform followed by a perspective divide. With an identity matrix the weight is
	 * 1 and the vector is unchanged; a weight of 0.5 doubles every component.
	 */
	public void mulMatrix(Matrix3d m) {
		Vector3d result = new Vector3d();
		double dWeight;
		// The literal is rounded to float and then widened, so the floor is the float value
		// nearest 0.0005.
		final double zEpsilon	= (float) 0.0005;	

		result.x = x * m.matrix[0][0] + y * m.matrix[1][0] + z * m.matrix[2][0] + m.matrix[3][0];
		result.y = x * m.matrix[0][1] + y * m.matrix[1][1] + z * m.matrix[2][1] + m.matrix[3][1];
		result.z = x * m.matrix[0][2] + y * m.matrix[1][2] + z * m.matrix[2][2] + m.matrix[3][2];
		dWeight = x * m.matrix[0][3] + y * m.matrix[1][3] + z * m.matrix[2][3] + m.matrix[3][3];

		// keep the perspective divisor away from zero and negative values
		if (dWeight < zEpsilon) dWeight = zEpsilon;

		// The products go into result first because x, y and z must keep their old values until
		// dWeight has been computed from them.
		x = result.x / dWeight;
		y = result.y / dWeight;
		z = result.z / dWeight;

		return;
	}

	/**
	 * Applies only rows and columns 0 to 2 plus translation, with no weight or divide, so a
	 * perspective matrix gives a different point here than the instance mulMatrix.
	 */
	public static Vector3d mulMatrix(Vector3d v, Matrix3d m) {
		Vector3d result = new Vector3d();

		result.x = v.x * m.matrix[0][0] + v.y * m.matrix[1][0] + v.z * m.matrix[2][0] + m.matrix[3][0];
		result.y = v.x * m.matrix[0][1] + v.y * m.matrix[1][1] + v.z * m.matrix[2][1] + m.matrix[3][1];
		result.z = v.x * m.matrix[0][2] + v.y * m.matrix[1][2] + v.z * m.matrix[2][2] + m.matrix[3][2];
		return result;
	}

	public String toString() 
	{
		// Produces the components separated by comma and space, e.g. "1.0, 2.0, 3.0".
		return new String(x+", "+y+", "+z);
	}

}
