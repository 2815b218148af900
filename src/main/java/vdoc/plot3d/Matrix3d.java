/*
 * Holds a 4x4 double matrix for 3D transforms, with factories for identity, zero, translation,
 * scaling and single-axis or arbitrary-axis rotation, plus element-wise add and sub,
 * multiplication and a cofactor inverse. Translation sits in row 3, so points are row vectors
 * multiplied on the left (v * M), and in a product A * B, A is applied first. The instance add,
 * sub and mul overwrite this matrix in place; the static forms write only a new matrix. rotate
 * chains the single-axis factories through mul to turn about any axis.
 */
package vdoc.plot3d;

/**
 * 3D matrix.
 */
class Matrix3d {
	
	/**
	 * Row-major storage, matrix[row][col]. It is public, so other code reads and writes entries
	 * directly; every constructor allocates its own 4x4 array.
	 */
	public double[][] matrix;  
	
	public Matrix3d() {
		matrix = new double[][] { { 1, 0, 0, 0 }, { 0, 1, 0, 0 },
				{ 0, 0, 1, 0 }, { 0, 0, 0, 1 } };
	}


	/**
	 * Copies the top-left 4x4 of in into a fresh array, so later changes to in do not reach this
	 * matrix; in must have at least four rows of four entries.
	 */
	public Matrix3d(double[][] in) {
		matrix = new double[][] { { 1, 0, 0, 0 }, { 0, 1, 0, 0 },
				{ 0, 0, 1, 0 }, { 0, 0, 0, 1 } };
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				matrix[row][col] = in[row][col];
			}
		}
	}


	/**
	 * Copies entry by entry into a new array, and mul depends on that snapshot staying apart from
	 * the source.
	 */
	public Matrix3d(Matrix3d in) {
		matrix = new double[][] { { 1, 0, 0, 0 }, { 0, 1, 0, 0 },
				{ 0, 0, 1, 0 }, { 0, 0, 0, 1 } };

		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				matrix[row][col] = in.matrix[row][col];
			}
		}

	}


	/**
	 * Arguments come in row order: mRC lands in matrix[R][C].
	 */
	public Matrix3d(double m00, double m01, double m02, double m03, double m10, double m11, double m12, double m13,
			double m20, double m21, double m22, double m23, double m30, double m31, double m32, double m33) {
		matrix = new double[][] { { 1, 0, 0, 0 }, { 0, 1, 0, 0 },
				{ 0, 0, 1, 0 }, { 0, 0, 0, 1 } };
		matrix[0][0] = m00;
		matrix[0][1] = m01;
		matrix[0][2] = m02;
		matrix[0][3] = m03;
		matrix[1][0] = m10;
		matrix[1][1] = m11;
		matrix[1][2] = m12;
		matrix[1][3] = m13;
		matrix[2][0] = m20;
		matrix[2][1] = m21;
		matrix[2][2] = m22;
		matrix[2][3] = m23;
		matrix[3][0] = m30;
		matrix[3][1] = m31;
		matrix[3][2] = m32;
		matrix[3][3] = m33;
	}


	public static Matrix3d unit() {
		return new Matrix3d();
	}


	/**
	 * Starts from the identity and clears its four diagonal ones, which leaves every entry zero.
	 */
	public static Matrix3d zero() {
		Matrix3d ret = new Matrix3d();
		double[] m0 = ret.matrix[0];
		double[] m1 = ret.matrix[1];
		double[] m2 = ret.matrix[2];

		m0[0] = m1[1] = m2[2] = ret.matrix[3][3] = 0;

		return ret;
	}


	/**
	 * The offsets go in row 3, which a row vector with w = 1 picks up: (px, py, pz, 1) * M gives
	 * (px + x, py + y, pz + z, 1).
	 */
	public static Matrix3d translate(double x, double y, double z) {
		Matrix3d ret = Matrix3d.unit();
		ret.matrix[3][0] = x;
		ret.matrix[3][1] = y;
		ret.matrix[3][2] = z;
		return ret;
	}


	/**
	 * Angle in radians. With v * M, the point (0, 1, 0) maps to row 1, (0, cos m, sin m), so a
	 * positive angle turns Y toward Z.
	 */
	public static Matrix3d rotateX(double m) {
		Matrix3d ret = Matrix3d.unit();
		ret.matrix[1][1] = Math.cos(m);
		ret.matrix[1][2] = Math.sin(m);
		ret.matrix[2][1] = -Math.sin(m);
		ret.matrix[2][2] = Math.cos(m);
		return ret;
	}


	/**
	 * The point (1, 0, 0) maps to row 0, (cos m, 0, -sin m).
	 */
	public static Matrix3d rotateY(double m) {
		Matrix3d ret = Matrix3d.unit();

		ret.matrix[0][0] = Math.cos(m);
		ret.matrix[0][2] = -Math.sin(m);
		ret.matrix[2][0] = Math.sin(m);
		ret.matrix[2][2] = Math.cos(m);
		return ret;
	}


	/**
	 * The point (1, 0, 0) maps to row 0, (cos m, sin m, 0), so a positive angle turns X toward Y.
	 */
	public static Matrix3d rotateZ(double m) {
		Matrix3d ret = Matrix3d.unit();

		ret.matrix[0][0] = Math.cos(m);
		ret.matrix[0][1] = Math.sin(m);
		ret.matrix[1][0] = -Math.sin(m);
		ret.matrix[1][1] = Math.cos(m);
		return ret;
	}


	/**
	 * Takes the sine and cosine directly, so callers that already hold them skip the trig calls.
	 * The pair gives a pure rotation only when s*s + c*c = 1.
	 */
	public static Matrix3d rotateX(double s, double c) {
		Matrix3d ret = Matrix3d.unit();

		ret.matrix[1][1] = c;
		ret.matrix[1][2] = s;
		ret.matrix[2][1] = -s;
		ret.matrix[2][2] = c;
		return ret;
	}


	public static Matrix3d rotateY(double s, double c) {
		Matrix3d ret = Matrix3d.unit();

		ret.matrix[0][0] = c;
		ret.matrix[0][2] = -s;
		ret.matrix[2][0] = s;
		ret.matrix[2][2] = c;
		return ret;
	}


	public static Matrix3d rotateZ(double s, double c) {
		Matrix3d ret = Matrix3d.unit();

		ret.matrix[0][0] = c;
		ret.matrix[0][1] = s;
		ret.matrix[1][0] = -s;
		ret.matrix[1][1] = c;
		return ret;
	}


	/**
	 * Returns the identity when the angle is below the threshold or the axis is zero. When the
	 * axis lies along Z, X or Y, it returns one single-axis rotation, with the angle negated if
	 * the axis points the negative way. Otherwise it builds align, rotate about Z, and un-align as
	 * one matrix.
	 */
	public static Matrix3d rotate(Vector3d axis, double angle) {
		Matrix3d ret = Matrix3d.unit();
		axis.normalize();
		if (angle < .0000005 || axis.isZero())
			return ret;
		double aYZ, aXY, aZX;
		aXY = axis.lengthXY();
		// A near-zero XY length means the normalized axis is (0, 0, ±1).
		if (aXY < .0000005) {
			if (axis.z < 0)
				angle = -angle;
			return Matrix3d.rotateZ(angle);
		}
		aYZ = axis.lengthYZ();
		if (aYZ < .0000005) {
			if (axis.x < 0)
				angle = -angle;
			return Matrix3d.rotateX(angle);
		}
		aZX = axis.lengthZX();
		if (aZX < .0000005) {
			if (axis.y < 0)
				angle = -angle;
			return Matrix3d.rotateY(angle);
		}
		// With row vectors, this first factor maps the axis (x, y, z) to (x, 0, aYZ): the new y is
		// y*z/aYZ - z*y/aYZ = 0, and the new z is (y*y + z*z)/aYZ = aYZ. The last two factors are
		// the inverses of the first two in reverse order, so the product turns only about the
		// axis.
		ret.mul(Matrix3d.rotateX(axis.y / aYZ, axis.z / aYZ));
		// After normalization aYZ = sqrt(y*y + z*z) and x*x + aYZ*aYZ = 1, so (-x, aYZ) is a valid
		// sine/cosine pair; it turns (x, 0, aYZ) onto the Z axis.
		ret.mul(Matrix3d.rotateY(-axis.x, aYZ));
		ret.mul(Matrix3d.rotateZ(angle));
		ret.mul(Matrix3d.rotateY(axis.x, aYZ));
		ret.mul(Matrix3d.rotateX(-axis.y / aYZ, axis.z / aYZ));
		return ret;
	}


	/**
	 * The diagonal carries the three factors, and [3][3] stays 1 so the w component passes
	 * through.
	 */
	public static Matrix3d scale(double x, double y, double z) {
		Matrix3d ret = new Matrix3d();

		ret.matrix[0][0] = x;
		ret.matrix[1][1] = y;
		ret.matrix[2][2] = z;
		ret.matrix[3][3] = 1;
		return ret;
	}


	/**
	 * Add another matrix to this matrix.<P>
	 *
	 * @param in the matrix to be added
	 */
	public void add(Matrix3d in) {
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				matrix[row][col] += in.matrix[row][col];
			}
		}
	}


	/**
	 * Add two matrices.<P>
	 *
	 * @param left  the left object for addition
	 * @param right the right object for addition
	 * @return out  a brand new object with the result
	 */
	public static Matrix3d add(Matrix3d left, Matrix3d right) {
		// Every entry of the identity it starts from is overwritten.
		Matrix3d out = new Matrix3d();
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				out.matrix[row][col] = left.matrix[row][col] + right.matrix[row][col];
			}
		}
		return out;
	}


	/**
	 * Subtract another matrix from this matrix.<P>
	 *
	 * @param in the matrix to be subtracted
	 */
	public void sub(Matrix3d in) {
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				matrix[row][col] -= in.matrix[row][col];
			}
		}
	}


	/**
	 * Subtract two matrices.<P>
	 *
	 * @param left  the left object for subtraction
	 * @param right the right object for subtraction
	 * @return out  a brand new object with the result
	 */
	public static Matrix3d sub(Matrix3d left, Matrix3d right) {
		Matrix3d out = new Matrix3d();
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				out.matrix[row][col] = left.matrix[row][col] - right.matrix[row][col];
			}
		}
		return out;
	}


	/**
	 * Multiply this matrix by a second and place the result in the
	 * current matrix.<P>
	 *
	 * @param in the object to be multiplied
	 */
	public void mul(Matrix3d in) {
		// Snapshot of this, taken because the loop overwrites entries whose old values later
		// entries still need. It also keeps m.mul(m) correct, since in then shares the array being
		// written. The result is this * in, so in is applied after this.
		Matrix3d out = new Matrix3d(this);

		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				matrix[row][col] = 0;
				for (int k = 0; k < 4; k++) {
					matrix[row][col] += out.matrix[row][k] * in.matrix[k][col];
				}
			}
		}
	}


	/**
	 * Multiply two matrices.<P>
	 *
	 * @param left  the left object for multiplication
	 * @param right the right object for multiplication
	 * @return out  a brand new object with the result
	 */
	public static Matrix3d mul(Matrix3d left, Matrix3d right) {
		// out is a separate matrix, so left and right may be the same object.
		Matrix3d out = new Matrix3d();

		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				out.matrix[row][col] = 0;
				for (int k = 0; k < 4; k++) {
					out.matrix[row][col] += left.matrix[row][k] * right.matrix[k][col];
				}
			}
		}
		return out;
	}


	/**
	 * Inverse of a matrix; a singular matrix yields a matrix of all ones.
	 */
	public static Matrix3d inverse(Matrix3d matrix) {
		// dst keeps zeros only until one of the two branches below fills all sixteen entries.
		Matrix3d dst = zero();

		double m00 = matrix.matrix[0][0];
		double m01 = matrix.matrix[0][1];
		double m02 = matrix.matrix[0][2];
		double m03 = matrix.matrix[0][3];
		double m10 = matrix.matrix[1][0];
		double m11 = matrix.matrix[1][1];
		double m12 = matrix.matrix[1][2];
		double m13 = matrix.matrix[1][3];
		double m20 = matrix.matrix[2][0];
		double m21 = matrix.matrix[2][1];
		double m22 = matrix.matrix[2][2];
		double m23 = matrix.matrix[2][3];
		double m30 = matrix.matrix[3][0];
		double m31 = matrix.matrix[3][1];
		double m32 = matrix.matrix[3][2];
		double m33 = matrix.matrix[3][3];

		double inverse[] = new double[16];
		double inv, det;

		// 2x2 sub-determinants of the last two columns
		double s0 = m02 * m13 - m03 * m12;
		double s1 = m02 * m23 - m03 * m22;
		double s2 = m12 * m23 - m13 * m22;
		double s3 = m12 * m33 - m13 * m32;
		double s4 = m22 * m33 - m23 * m32;
		double s5 = m32 * m03 - m33 * m02;

		// inverse[0..3] are the cofactors of column 0 with signs included, which makes them row 0
		// of the adjugate. det below is the Laplace expansion down that column.
		inverse[0] = m11 * s4 - m21 * s3 + m31 * s2;
		inverse[1] = -(m01 * s4 + m21 * s5 + m31 * s1);
		inverse[2] = m01 * s3 + m11 * s5 + m31 * s0;
		inverse[3] = -(m01 * s2 - m11 * s1 + m21 * s0);
		det = m00 * inverse[0] + m10 * inverse[1] + m20 * inverse[2] + m30 * inverse[3];
		// Only an exact zero counts as singular. A nearly singular matrix still goes through 1 /
		// det and can give very large entries.
		if (det == 0) {
			for (int row = 0; row < 4; row++) {
				for (int col = 0; col < 4; col++) {
					dst.matrix[row][col] = 1;
				}
			}
		} else {
			inv = 1 / det;
			inverse[0] *= inv;
			inverse[1] *= inv;
			inverse[2] *= inv;
			inverse[3] *= inv;
			// Row 1 of the inverse reuses the sub-determinants s0..s5 of columns 2 and 3.
			inverse[4] = -(m10 * s4 - m20 * s3 + m30 * s2) * inv;
			inverse[5] = (m00 * s4 + m20 * s5 + m30 * s1) * inv;
			inverse[6] = -(m00 * s3 + m10 * s5 + m30 * s0) * inv;
			inverse[7] = (m00 * s2 - m10 * s1 + m20 * s0) * inv;

			// 2x2 sub-determinants of the first two columns
			double c0 = m00 * m11 - m01 * m10;
			double c1 = m00 * m21 - m01 * m20;
			double c2 = m10 * m21 - m11 * m20;
			double c3 = m10 * m31 - m11 * m30;
			double c4 = m20 * m31 - m21 * m30;
			double c5 = m30 * m01 - m31 * m00;

			// Rows 2 and 3 are cofactors built from c0..c5 of columns 0 and 1, already scaled by 1
			// / det.
			inverse[8] = (m13 * c4 - m23 * c3 + m33 * c2) * inv;
			inverse[9] = -(m03 * c4 + m23 * c5 + m33 * c1) * inv;
			inverse[10] = (m03 * c3 + m13 * c5 + m33 * c0) * inv;
			inverse[11] = -(m03 * c2 - m13 * c1 + m23 * c0) * inv;
			inverse[12] = -(m12 * c4 - m22 * c3 + m32 * c2) * inv;
			inverse[13] = (m02 * c4 + m22 * c5 + m32 * c1) * inv;
			inverse[14] = -(m02 * c3 + m12 * c5 + m32 * c0) * inv;
			inverse[15] = (m02 * c2 - m12 * c1 + m22 * c0) * inv;

			for (int row = 0; row < 4; row++) {
				for (int col = 0; col < 4; col++) {
					// Unpacks the row-major buffer, index row * 4 + col.
					dst.matrix[row][col] = inverse[(row * 4) + col];
				}
			}
		}

		return dst;

	}


	/**
	 * Four lines, one per row, with entries separated by ", ".
	 */
	public String toString() {
		return matrix[0][0] + ", " + matrix[0][1] + ", " + matrix[0][2] + ", " + matrix[0][3] + ", \n" +

				matrix[1][0] + ", " + matrix[1][1] + ", " + matrix[1][2] + ", " + matrix[1][3] + ", \n" +

				matrix[2][0] + ", " + matrix[2][1] + ", " + matrix[2][2] + ", " + matrix[2][3] + ", \n" +

				matrix[3][0] + ", " + matrix[3][1] + ", " + matrix[3][2] + ", " + matrix[3][3];
	}

}
