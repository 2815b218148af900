// Part of the stand-in for the engine program runtask: the design-of-experiments point sets (stubs/bin).
package vdocstub.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Part of the stand-in for the engine program `runtask`: design-of-experiments point sets in
 * coded units (-1 low, 0 centre, +1 high) for n factors, by the DBDefs.DOE_* design codes and
 * the option numbers the DOE dialog stores (the point counts follow
 * project/DOEControlData.calcDesignPoints). 99 is the Taylor (star) set RSA may start from.
 */
class Designs {

    static final int FACT = 0, CCD = 1, BOXB = 2, PLACB = 3, NOTZ = 4, KOSHAL = 5, RECHT = 6, HYBR = 7,
        TAGCHI = 8, SIMPL = 9, RAND = 10, USER = 11, LATIN_STD = 12, LATIN_OPT = 13, TAYLOR = 99;

    /** the points of design for n factors; notes gets a line where a design is approximated */
    static List<double[]> points(int design, int option, int n, int count, Random rnd, List<String> notes) {
        List<double[]> p = new ArrayList<>();
        if (n == 0) {
            return p;
        }
        switch (design) {
            case FACT:
                return factorial(n, Math.max(0, Math.min(option, n - 1)));
            case CCD:
                if (n == 1) {
                    p.add(new double[] {-1});
                    p.add(new double[] {0});
                    p.add(new double[] {1});
                    return p;
                }
                p.addAll(factorial(n, Math.max(0, Math.min(option, n - 1))));
                p.addAll(axial(n, true, true));
                p.add(new double[n]);
                return p;
            case BOXB: {
                int lo, hi;
                boolean ends;
                if (option < 12) {
                    lo = hi = Math.max(1, option);
                    ends = false;
                } else if (option < 123) {
                    lo = option / 10;
                    hi = option % 10;
                    ends = true;
                } else {
                    lo = 1;
                    hi = 3;
                    ends = false;
                }
                for (int k = lo; k <= Math.min(hi, n); k++) {
                    if (!ends || k == lo || k == hi) {
                        p.addAll(perturbed(n, k));
                    }
                }
                return p;
            }
            case PLACB:
                return plackettBurman(n, option > 0 ? option : 12, notes);
            case NOTZ: {
                // corners (all of them but the all-high one for option -1, else a fraction),
                // then each factor high with the others low
                List<double[]> c = option >= 0 ? factorial(n, Math.max(0, Math.min(option, n - 1))) : factorial(n, 0);
                for (double[] x : c) {
                    boolean allHigh = true;
                    for (double v : x) {
                        allHigh &= v > 0;
                    }
                    if (option >= 0 || !allHigh) {
                        p.add(x);
                    }
                }
                for (int i = 0; i < n; i++) {
                    double[] x = new double[n];
                    java.util.Arrays.fill(x, -1);
                    x[i] = 0;
                    p.add(x);
                }
                return p;
            }
            case KOSHAL:
            case RECHT:
                // centre, each factor high; option 11/21 add each pair high, 20/21 each factor low
                p.add(new double[n]);
                p.addAll(axial(n, true, false));
                if (option == 11 || option == 21) {
                    p.addAll(pairs(n));
                }
                if (option == 20 || option == 21) {
                    p.addAll(axial(n, false, true));
                }
                return p;
            case SIMPL:
                return simplex(n);
            case TAYLOR:
                p.add(new double[n]);
                p.addAll(axial(n, true, true));
                return p;
            case HYBR:
            case TAGCHI:
                notes.add("design " + design + " is laid out as an optimal Latin hypercube of " + count + " points");
                return latin(n, Math.max(count, 2), rnd, 20);
            case RAND:
                for (int i = 0; i < Math.max(count, 1); i++) {
                    double[] x = new double[n];
                    for (int k = 0; k < n; k++) {
                        x[k] = 2 * rnd.nextDouble() - 1;
                    }
                    p.add(x);
                }
                return p;
            case LATIN_STD:
                return latin(n, Math.max(count, 2), rnd, 1);
            case LATIN_OPT:
                return latin(n, Math.max(count, 2), rnd, 50);
            default:
                throw new IllegalArgumentException("unknown design " + design);
        }
    }

    /** 2^(n-p) two-level points; factors past n-p are products of base factors */
    static List<double[]> factorial(int n, int p) {
        int base = n - p;
        List<double[]> l = new ArrayList<>();
        for (int r = 0; r < (1 << base); r++) {
            double[] x = new double[n];
            for (int k = 0; k < base; k++) {
                x[k] = ((r >> k) & 1) == 1 ? 1 : -1;
            }
            for (int g = 0; g < p; g++) {
                // generator: product of all base factors but one (a different one per generator)
                double v = 1;
                for (int k = 0; k < base; k++) {
                    if (base == 1 || k != g % base) {
                        v *= x[k];
                    }
                }
                x[base + g] = v;
            }
            l.add(x);
        }
        return l;
    }

    static List<double[]> axial(int n, boolean high, boolean low) {
        List<double[]> l = new ArrayList<>();
        for (int k = 0; k < n; k++) {
            if (high) {
                double[] x = new double[n];
                x[k] = 1;
                l.add(x);
            }
            if (low) {
                double[] x = new double[n];
                x[k] = -1;
                l.add(x);
            }
        }
        return l;
    }

    static List<double[]> pairs(int n) {
        List<double[]> l = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                double[] x = new double[n];
                x[i] = 1;
                x[j] = 1;
                l.add(x);
            }
        }
        return l;
    }

    /** every choice of k factors at +-1, the others at the centre */
    static List<double[]> perturbed(int n, int k) {
        List<double[]> l = new ArrayList<>();
        for (int mask = 0; mask < (1 << n); mask++) {
            if (Integer.bitCount(mask) != k) {
                continue;
            }
            for (int s = 0; s < (1 << k); s++) {
                double[] x = new double[n];
                int b = 0;
                for (int i = 0; i < n; i++) {
                    if (((mask >> i) & 1) == 1) {
                        x[i] = ((s >> b) & 1) == 1 ? 1 : -1;
                        b++;
                    }
                }
                l.add(x);
            }
        }
        return l;
    }

    /** n+1 vertices of a regular simplex, scaled to the unit box */
    static List<double[]> simplex(int n) {
        double[][] v = new double[n + 1][n];
        for (int i = 0; i < n; i++) {
            v[i][i] = 1;
        }
        double c = (1 - Math.sqrt(n + 1.0)) / n;
        for (int k = 0; k < n; k++) {
            v[n][k] = c;
        }
        List<double[]> l = new ArrayList<>();
        for (double[] x : v) {
            l.add(x);
        }
        // centre on the origin and stretch each factor to [-1, 1]
        for (int k = 0; k < n; k++) {
            double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
            for (double[] x : l) {
                lo = Math.min(lo, x[k]);
                hi = Math.max(hi, x[k]);
            }
            for (double[] x : l) {
                x[k] = hi > lo ? 2 * (x[k] - lo) / (hi - lo) - 1 : 0;
            }
        }
        return l;
    }

    /**
     * Plackett-Burman points: rows of a Paley Hadamard matrix (order q+1, q a prime = 3 mod 4)
     * without its constant column; other run counts take the first runs of the next such order.
     */
    static List<double[]> plackettBurman(int n, int runs, List<String> notes) {
        int order = runs;
        while (!paleyOrder(order) || order - 1 < n) {
            order += 4;
        }
        if (order != runs) {
            notes.add("Plackett-Burman " + runs + " runs: the first " + runs + " runs of the "
                + order + "-run design are used");
        }
        int q = order - 1;
        // first row of the circulant: +1 for quadratic residues mod q
        double[] row = new double[q];
        java.util.Arrays.fill(row, -1);
        row[0] = -1;
        for (int i = 1; i < q; i++) {
            row[(int) ((long) i * i % q)] = 1;
        }
        List<double[]> l = new ArrayList<>();
        for (int r = 0; r < q && l.size() < runs; r++) {
            double[] x = new double[n];
            for (int k = 0; k < n; k++) {
                x[k] = row[(k - r + q) % q];
            }
            l.add(x);
        }
        if (l.size() < runs) {
            double[] x = new double[n];
            java.util.Arrays.fill(x, -1);
            l.add(x);
        }
        return l;
    }

    private static boolean paleyOrder(int order) {
        int q = order - 1;
        if (q < 3 || q % 4 != 3) {
            return false;
        }
        for (int d = 2; d * d <= q; d++) {
            if (q % d == 0) {
                return false;
            }
        }
        return true;
    }

    /** Latin hypercube of m points; with tries > 1 the one with the largest smallest distance */
    static List<double[]> latin(int n, int m, Random rnd, int tries) {
        List<double[]> best = null;
        double bestD = -1;
        for (int t = 0; t < tries; t++) {
            List<double[]> l = new ArrayList<>();
            int[][] perm = new int[n][m];
            for (int k = 0; k < n; k++) {
                for (int i = 0; i < m; i++) {
                    perm[k][i] = i;
                }
                for (int i = m - 1; i > 0; i--) {
                    int j = rnd.nextInt(i + 1);
                    int s = perm[k][i];
                    perm[k][i] = perm[k][j];
                    perm[k][j] = s;
                }
            }
            for (int i = 0; i < m; i++) {
                double[] x = new double[n];
                for (int k = 0; k < n; k++) {
                    x[k] = 2 * (perm[k][i] + rnd.nextDouble()) / m - 1;
                }
                l.add(x);
            }
            double d = Double.MAX_VALUE;
            for (int i = 0; i < m; i++) {
                for (int j = i + 1; j < m; j++) {
                    double s = 0;
                    for (int k = 0; k < n; k++) {
                        s += (l.get(i)[k] - l.get(j)[k]) * (l.get(i)[k] - l.get(j)[k]);
                    }
                    d = Math.min(d, s);
                }
            }
            if (d > bestD) {
                bestD = d;
                best = l;
            }
        }
        return best;
    }
}
