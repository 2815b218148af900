// Stand-in for the native GuiDB library: a least-squares response-surface model of one response
// with its regression statistics (what the DOE diagnostics and the approximations read).
package vdocstub.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Fit implements Serializable {

  private static final long serialVersionUID = 1L;

  /** 0 for DOE, the iteration for RSA */
  public int gen;
  /** position of the response in Task.respCols() */
  public int resp;
  /** [nTerms][nIndDvar] exponents; an all-zero row is the constant */
  public int[][] model;
  public double[] coeff;
  public double[] stdErr;
  /** per point of the fit */
  public double[] actual;
  public double[] predicted;
  public double[] residual;
  public double[] press;
  public double[] hdiag;
  public double[] stdRes;
  public double[] stuRes;
  public double[] rstuRes;
  public double[] cook;
  public double r2;
  public double adjR2;
  public double pressSum;
  public double r2press;
  public double rmse;
  public double mean;
  public double stdErrSum;

  /** model terms of DBDefs.RS_* order 0 linear, 1 interaction, 2 pure quadratic, 3 (and 4) full quadratic */
  public static int[][] terms(int nInd, int order) {
    List<int[]> t = new ArrayList<>();
    t.add(new int[nInd]);
    for (int i = 0; i < nInd; i++) {
      int[] e = new int[nInd];
      e[i] = 1;
      t.add(e);
    }
    if (order == 1 || order >= 3) {
      for (int i = 0; i < nInd; i++) {
        for (int j = i + 1; j < nInd; j++) {
          int[] e = new int[nInd];
          e[i] = 1;
          e[j] = 1;
          t.add(e);
        }
      }
    }
    if (order >= 2) {
      for (int i = 0; i < nInd; i++) {
        int[] e = new int[nInd];
        e[i] = 2;
        t.add(e);
      }
    }
    return t.toArray(new int[0][]);
  }

  static double term(int[] exp, double[] x) {
    double v = 1.0;
    for (int k = 0; k < exp.length; k++) {
      for (int p = 0; p < exp[k]; p++) {
        v *= x[k];
      }
    }
    return v;
  }

  public double predict(double[] ind) {
    double v = 0.0;
    for (int t = 0; t < model.length; t++) {
      v += coeff[t] * term(model[t], ind);
    }
    return v;
  }

  /**
   * The design in the box [lo, hi] from x that minimises the objective subject to the largest
   * constraint <= 0, eval giving {objective, largest normalised constraint} of a design (the fitted
   * models of runtask's response surface and of the what-if study): steps of {@link #direction} in
   * the box scaled to 1, slopes by finite differences, the best of halved steps by a penalty.
   */
  public static double[] optimum(Function<double[], double[]> eval, double[] x, double[] lo, double[] hi) {
    int n = x.length;
    double[] u = new double[n];
    double[] one = new double[n];
    for (int k = 0; k < n; k++) {
      u[k] = hi[k] > lo[k] ? Math.min(1.0, Math.max(0.0, (x[k] - lo[k]) / (hi[k] - lo[k]))) : 0.0;
      one[k] = 1.0;
    }
    Function<double[], double[]> at = v -> eval.apply(unscaled(v, lo, hi));
    double[] eu = at.apply(u);
    double pen = 1.0;
    boolean moved = false;
    for (int it = 0; it < 500; it++) {
      double[] gf = new double[n];
      double[] gc = new double[n];
      for (int k = 0; k < n; k++) {
        double[] v = u.clone();
        v[k] += v[k] > 0.5 ? -1e-7 : 1e-7;
        double[] ev = at.apply(v);
        gf[k] = (ev[0] - eu[0]) / (v[k] - u[k]);
        gc[k] = (ev[1] - eu[1]) / (v[k] - u[k]);
      }
      double[] d = new double[n];
      double[] dn = new double[n];
      pen = Math.max(pen, 2.0 * direction(u, gf, gc, eu[1], -0.03, new double[n], one, d, dn));
      double dmax = 1e-300;
      for (double dk : d) {
        dmax = Math.max(dmax, Math.abs(dk));
      }
      double[] next = null;
      double[] en = null;
      double best = eu[0] + pen * Math.max(0.0, eu[1]);
      // the move back onto the constraint in full (first pass) or as long as the one along it
      for (int pass = 0; pass < 2; pass++) {
        for (double t = 1.0; t > 1e-12; t /= 2.0) {
          double[] v = new double[n];
          for (int k = 0; k < n; k++) {
            v[k] = Math.min(1.0, Math.max(0.0, u[k] + (pass == 0 ? 1.0 : t) * dn[k] + t * d[k] / dmax));
          }
          double[] ev = at.apply(v);
          double m = ev[0] + pen * Math.max(0.0, ev[1]);
          if (m < best - 1e-12 * Math.abs(best)) {
            best = m;
            next = v;
            en = ev;
          }
        }
      }
      if (next == null) {
        break;
      }
      u = next;
      eu = en;
      moved = true;
    }
    return moved ? unscaled(u, lo, hi) : x.clone();
  }

  private static double[] unscaled(double[] u, double[] lo, double[] hi) {
    double[] x = new double[u.length];
    for (int k = 0; k < u.length; k++) {
      x[k] = lo[k] + u[k] * (hi[k] - lo[k]);
    }
    return x;
  }

  /**
   * The move at x from the slopes gf of the objective and gc of the largest constraint c
   * (normalised, 0 on its bound): steepest descent, projected onto the constraint where c > ct and
   * the move would raise it, holding the variables it would push out of [lo, hi]. d gets the move
   * along the constraint, dn the move back onto it (when violated or projected); returns the
   * constraint's multiplier. Also runtask's gradient method moves by it.
   */
  public static double direction(double[] x, double[] gf, double[] gc, double c, double ct, double[] lo,
      double[] hi, double[] d, double[] dn) {
    boolean[] held = new boolean[x.length];
    double mu = 0.0;
    for (boolean again = true; again; ) {
      double gg = 0.0;
      double fg = 0.0;
      for (int k = 0; k < x.length; k++) {
        gg += held[k] ? 0.0 : gc[k] * gc[k];
        fg += held[k] ? 0.0 : gf[k] * gc[k];
      }
      mu = c > ct && gg > 0 ? Math.max(0.0, -fg / gg) : 0.0;
      double back = gg > 0 && (c > 0 || mu > 0) ? -c / gg : 0.0;
      again = false;
      for (int k = 0; k < x.length; k++) {
        d[k] = held[k] ? 0.0 : -gf[k] - mu * gc[k];
        dn[k] = held[k] ? 0.0 : back * gc[k];
        if (!held[k] && ((x[k] <= lo[k] && (d[k] < 0 || dn[k] < 0)) || (x[k] >= hi[k] && (d[k] > 0 || dn[k] > 0)))) {
          held[k] = true;
          again = true;
        }
      }
    }
    return mu;
  }

  /**
   * Least-squares fit of y over the rows xInd (independent DV values) with the given terms.
   * @throws IllegalArgumentException when there are fewer points than terms or X'X is singular
   */
  public static Fit fit(int gen, int resp, int[][] model, double[][] xInd, double[] y) {
    int n = y.length;
    int p = model.length;
    if (n < p) {
      throw new IllegalArgumentException("fewer points (" + n + ") than model terms (" + p + ")");
    }
    double[][] x = new double[n][p];
    for (int i = 0; i < n; i++) {
      for (int t = 0; t < p; t++) {
        x[i][t] = term(model[t], xInd[i]);
      }
    }
    double[][] xtx = new double[p][p];
    double[] xty = new double[p];
    for (int i = 0; i < n; i++) {
      for (int a = 0; a < p; a++) {
        xty[a] += x[i][a] * y[i];
        for (int b = 0; b < p; b++) {
          xtx[a][b] += x[i][a] * x[i][b];
        }
      }
    }
    double[][] inv = invert(xtx);
    Fit f = new Fit();
    f.gen = gen;
    f.resp = resp;
    f.model = model;
    f.coeff = new double[p];
    for (int a = 0; a < p; a++) {
      for (int b = 0; b < p; b++) {
        f.coeff[a] += inv[a][b] * xty[b];
      }
    }
    f.actual = y.clone();
    f.predicted = new double[n];
    f.residual = new double[n];
    f.hdiag = new double[n];
    double sse = 0.0;
    double sum = 0.0;
    for (int i = 0; i < n; i++) {
      for (int t = 0; t < p; t++) {
        f.predicted[i] += f.coeff[t] * x[i][t];
      }
      f.residual[i] = y[i] - f.predicted[i];
      sse += f.residual[i] * f.residual[i];
      sum += y[i];
      double h = 0.0;
      for (int a = 0; a < p; a++) {
        for (int b = 0; b < p; b++) {
          h += x[i][a] * inv[a][b] * x[i][b];
        }
      }
      f.hdiag[i] = h;
    }
    f.mean = sum / n;
    double sst = 0.0;
    for (int i = 0; i < n; i++) {
      sst += (y[i] - f.mean) * (y[i] - f.mean);
    }
    int dof = n - p;
    double s2 = dof > 0 ? sse / dof : 0.0;
    double s = Math.sqrt(s2);
    f.rmse = s;
    f.stdErr = new double[p];
    for (int a = 0; a < p; a++) {
      f.stdErr[a] = Math.sqrt(Math.max(0.0, s2 * inv[a][a]));
      f.stdErrSum += f.stdErr[a];
    }
    f.press = new double[n];
    f.stdRes = new double[n];
    f.stuRes = new double[n];
    f.rstuRes = new double[n];
    f.cook = new double[n];
    for (int i = 0; i < n; i++) {
      double e = f.residual[i];
      double oneMinusH = 1.0 - f.hdiag[i];
      boolean lever = oneMinusH > 1e-12;
      f.press[i] = lever ? e / oneMinusH : 0.0;
      f.pressSum += f.press[i] * f.press[i];
      f.stdRes[i] = s > 0 ? e / s : 0.0;
      f.stuRes[i] = s > 0 && lever ? e / (s * Math.sqrt(oneMinusH)) : 0.0;
      double si2 = dof > 1 && lever ? (dof * s2 - e * e / oneMinusH) / (dof - 1) : 0.0;
      f.rstuRes[i] = si2 > 0 ? e / Math.sqrt(si2 * oneMinusH) : 0.0;
      f.cook[i] = s2 > 0 && lever ? e * e * f.hdiag[i] / (p * s2 * oneMinusH * oneMinusH) : 0.0;
    }
    if (sst > 0) {
      f.r2 = 1.0 - sse / sst;
      f.adjR2 = n > 1 && dof > 0 ? 1.0 - (sse / dof) / (sst / (n - 1)) : f.r2;
      f.r2press = 1.0 - f.pressSum / sst;
    } else {
      f.r2 = 1.0;
      f.adjR2 = 1.0;
      f.r2press = 1.0;
    }
    return f;
  }

  /** Gauss-Jordan inverse with partial pivoting */
  static double[][] invert(double[][] m) {
    int p = m.length;
    double[][] a = new double[p][2 * p];
    double scale = 0.0;
    for (int i = 0; i < p; i++) {
      System.arraycopy(m[i], 0, a[i], 0, p);
      a[i][p + i] = 1.0;
      scale = Math.max(scale, Math.abs(m[i][i]));
    }
    for (int c = 0; c < p; c++) {
      int piv = c;
      for (int r = c + 1; r < p; r++) {
        if (Math.abs(a[r][c]) > Math.abs(a[piv][c])) {
          piv = r;
        }
      }
      if (Math.abs(a[piv][c]) <= 1e-12 * Math.max(scale, 1e-300)) {
        throw new IllegalArgumentException("singular regression matrix");
      }
      double[] tmp = a[c];
      a[c] = a[piv];
      a[piv] = tmp;
      double d = a[c][c];
      for (int k = 0; k < 2 * p; k++) {
        a[c][k] /= d;
      }
      for (int r = 0; r < p; r++) {
        if (r != c && a[r][c] != 0.0) {
          double f = a[r][c];
          for (int k = 0; k < 2 * p; k++) {
            a[r][k] -= f * a[c][k];
          }
        }
      }
    }
    double[][] inv = new double[p][p];
    for (int i = 0; i < p; i++) {
      System.arraycopy(a[i], p, inv[i], 0, p);
    }
    return inv;
  }
}
