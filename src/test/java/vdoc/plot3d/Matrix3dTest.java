package vdoc.plot3d;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class Matrix3dTest {

	/** The point (x, y, z) times the matrix, as the 3-D view maps its points (row vectors). */
	private static double[] map(Matrix3d m, double x, double y, double z) {
		double[] p = {x, y, z, 1};
		double[] r = new double[3];
		for (int col = 0; col < 3; col++) {
			for (int k = 0; k < 4; k++) {
				r[col] += p[k] * m.matrix[k][col];
			}
		}
		return r;
	}

	@Test
	public void turnAboutTheDiagonalKeepsTheAxisAndPermutesTheUnitVectors() {
		Matrix3d m = Matrix3d.rotate(new Vector3d(1, 1, 1), Math.toRadians(120));

		assertArrayEquals(new double[] {1, 1, 1}, map(m, 1, 1, 1), 1e-9);
		assertArrayEquals(new double[] {0, 1, 0}, map(m, 1, 0, 0), 1e-9);
		assertArrayEquals(new double[] {0, 0, 1}, map(m, 0, 1, 0), 1e-9);
		assertArrayEquals(new double[] {1, 0, 0}, map(m, 0, 0, 1), 1e-9);
	}
}
