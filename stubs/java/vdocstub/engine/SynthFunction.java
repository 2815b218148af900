// Part of the stand-in for the engine programs synth and runtask: the evaluator of synthetic-function bodies (stubs/bin).
package vdocstub.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the expression engine of the missing engine programs: evaluates the body of a
 * synthetic function (SynthData.getBody()) for the `synth` program and for `runtask`.
 *
 * Body language (plain formula text, as typed in the synthetic-function dialog):
 * statements separated by new lines or ';'; `name = expr` assigns a local; `return expr`
 * ends the body. Without `return`, the result is the last value assigned to the function's
 * own name, else the last expression statement, else the last assignment.
 * Every value is a vector (an argument is the slice of its variable, a scalar is length 1);
 * + - * / ^ (or **) % and the comparisons work element by element, a length 1 operand is
 * spread over the other. a[i] is element i, counted from 1 as the tables show them;
 * [x, y] builds a vector. && || ! (and, or, not) give 1 or 0. Functions: sin cos tan asin
 * acos atan sinh cosh tanh exp log (ln) log10 sqrt abs floor ceil round int sign, atan2(y,x)
 * pow(a,b) mod(a,b) if(c,a,b), min/max (one argument: over its elements; more: element by
 * element), sum prod mean len. Constants pi and e. Comments start with # or //.
 */
public class SynthFunction {

    /** Raised for syntax and evaluation errors; the message names the line. */
    public static class SynthException extends Exception {
        public SynthException(String msg) {
            super(msg);
        }
    }

    private final String name;
    private final String[] argNames;
    private final List stmts = new ArrayList();   // of Stmt
    private final List warnings = new ArrayList();

    public SynthFunction(String name, String[] argNames, String body) throws SynthException {
        this.name = name == null ? "" : name.trim();
        this.argNames = argNames == null ? new String[0] : argNames;
        for (int i = 0; i < this.argNames.length; i++) {
            String a = this.argNames[i];
            if (a == null || !a.matches("[A-Za-z_][A-Za-z_0-9]*")) {
                throw new SynthException("invalid argument name \"" + a + "\"");
            }
        }
        Parser p = new Parser(tokenize(body == null ? "" : body));
        p.program(stmts);
        if (stmts.isEmpty()) {
            throw new SynthException("the function body is empty");
        }
    }

    /** Splits "a, b, c" (SynthData.getArgsString) into names. */
    public static String[] splitArgs(String args) {
        List l = new ArrayList();
        if (args != null) {
            String[] parts = args.split(",");
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].trim().length() > 0) {
                    l.add(parts[i].trim());
                }
            }
        }
        return (String[]) l.toArray(new String[l.size()]);
    }

    public String getName() {
        return name;
    }

    public String[] getArgNames() {
        return argNames;
    }

    /** Warnings of the last evaluate call (non-finite results). */
    public List getWarnings() {
        return warnings;
    }

    /**
     * Evaluates the body; values[i] is the vector of argument i.
     */
    public double[] evaluate(double[][] values) throws SynthException {
        warnings.clear();
        if (values == null || values.length != argNames.length) {
            throw new SynthException("the function takes " + argNames.length + " argument(s), "
                + (values == null ? 0 : values.length) + " given");
        }
        Map vars = new HashMap();
        for (int i = 0; i < argNames.length; i++) {
            if (values[i] == null || values[i].length == 0) {
                throw new SynthException("argument " + argNames[i] + " has no value");
            }
            vars.put(argNames[i], values[i].clone());
        }
        double[] lastExpr = null;
        double[] lastAssign = null;
        double[] own = null;
        for (int i = 0; i < stmts.size(); i++) {
            Stmt s = (Stmt) stmts.get(i);
            double[] v = s.expr.eval(vars, s.line);
            if (s.kind == Stmt.RETURN) {
                return check(v);
            } else if (s.kind == Stmt.ASSIGN) {
                vars.put(s.target, v);
                lastAssign = v;
                if (s.target.equals(name)) {
                    own = v;
                }
            } else {
                lastExpr = v;
            }
        }
        double[] r = own != null ? own : (lastExpr != null ? lastExpr : lastAssign);
        return check(r);
    }

    private double[] check(double[] r) {
        for (int i = 0; i < r.length; i++) {
            if (Double.isNaN(r[i]) || Double.isInfinite(r[i])) {
                warnings.add("element " + (i + 1) + " of the value of " + name + " is " + r[i]);
            }
        }
        return r;
    }

    /** Formats a value vector the way synth prints it: elements separated by ", ". */
    public static String format(double[] v) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < v.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(v[i]);
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ tokens

    private static final int NUM = 0, ID = 1, OP = 2, SEP = 3, END = 4;

    private static class Tok {
        int type;
        String text;
        double num;
        int line;

        Tok(int type, String text, int line) {
            this.type = type;
            this.text = text;
            this.line = line;
        }
    }

    private static List tokenize(String s) throws SynthException {
        List toks = new ArrayList();
        int line = 1;
        int depth = 0;
        int i = 0;
        int n = s.length();
        while (i < n) {
            char c = s.charAt(i);
            if (c == '\n' || c == ';') {
                // new lines inside brackets only continue the expression
                if (c == ';' || depth == 0) {
                    toks.add(new Tok(SEP, String.valueOf(c), line));
                }
                if (c == '\n') {
                    line++;
                }
                i++;
            } else if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '#' || (c == '/' && i + 1 < n && s.charAt(i + 1) == '/')) {
                while (i < n && s.charAt(i) != '\n') {
                    i++;
                }
            } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1)))) {
                int st = i;
                while (i < n && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) {
                    i++;
                }
                if (i < n && "eEdD".indexOf(s.charAt(i)) >= 0) {
                    int k = i + 1;
                    if (k < n && (s.charAt(k) == '+' || s.charAt(k) == '-')) {
                        k++;
                    }
                    if (k < n && Character.isDigit(s.charAt(k))) {
                        i = k;
                        while (i < n && Character.isDigit(s.charAt(i))) {
                            i++;
                        }
                    }
                }
                String text = s.substring(st, i);
                Tok t = new Tok(NUM, text, line);
                try {
                    t.num = Double.parseDouble(text.replace('d', 'e').replace('D', 'e'));
                } catch (NumberFormatException e) {
                    throw new SynthException("line " + line + ": bad number \"" + text + "\"");
                }
                toks.add(t);
            } else if (Character.isLetter(c) || c == '_') {
                int st = i;
                while (i < n && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) {
                    i++;
                }
                toks.add(new Tok(ID, s.substring(st, i), line));
            } else {
                String two = i + 1 < n ? s.substring(i, i + 2) : "";
                String op;
                if (two.equals("**") || two.equals("<=") || two.equals(">=") || two.equals("==")
                    || two.equals("!=") || two.equals("&&") || two.equals("||") || two.equals("<>")) {
                    op = two.equals("<>") ? "!=" : two;
                    i += 2;
                } else if ("+-*/^%()[],=<>!".indexOf(c) >= 0) {
                    op = String.valueOf(c);
                    i++;
                } else {
                    throw new SynthException("line " + line + ": unexpected character '" + c + "'");
                }
                if (op.equals("(") || op.equals("[")) {
                    depth++;
                } else if ((op.equals(")") || op.equals("]")) && depth > 0) {
                    depth--;
                }
                toks.add(new Tok(OP, op, line));
            }
        }
        toks.add(new Tok(END, "end of body", line));
        return toks;
    }

    // ------------------------------------------------------------------ tree

    private static class Stmt {
        static final int EXPR = 0, ASSIGN = 1, RETURN = 2;
        int kind;
        String target;
        Node expr;
        int line;
    }

    private abstract static class Node {
        int line;

        abstract double[] eval(Map vars, int stmtLine) throws SynthException;

        SynthException err(String msg) {
            return new SynthException("line " + line + ": " + msg);
        }
    }

    private static class Num extends Node {
        double v;

        double[] eval(Map vars, int l) {
            return new double[] {v};
        }
    }

    private static class Var extends Node {
        String id;

        double[] eval(Map vars, int l) throws SynthException {
            double[] v = (double[]) vars.get(id);
            if (v != null) {
                return v;
            }
            if (id.equals("pi")) {
                return new double[] {Math.PI};
            }
            if (id.equals("e")) {
                return new double[] {Math.E};
            }
            throw err("unknown name \"" + id + "\"");
        }
    }

    private static class Vec extends Node {
        List items = new ArrayList();

        double[] eval(Map vars, int l) throws SynthException {
            List parts = new ArrayList();
            int n = 0;
            for (int i = 0; i < items.size(); i++) {
                double[] p = ((Node) items.get(i)).eval(vars, l);
                parts.add(p);
                n += p.length;
            }
            double[] r = new double[n];
            int k = 0;
            for (int i = 0; i < parts.size(); i++) {
                double[] p = (double[]) parts.get(i);
                System.arraycopy(p, 0, r, k, p.length);
                k += p.length;
            }
            return r;
        }
    }

    private static class Index extends Node {
        Node base, idx;

        double[] eval(Map vars, int l) throws SynthException {
            double[] b = base.eval(vars, l);
            double[] ix = idx.eval(vars, l);
            double[] r = new double[ix.length];
            for (int i = 0; i < ix.length; i++) {
                int k = (int) Math.round(ix[i]);
                if (k < 1 || k > b.length) {
                    throw err("index " + k + " is outside 1.." + b.length);
                }
                r[i] = b[k - 1];
            }
            return r;
        }
    }

    private static class Unary extends Node {
        String op;
        Node a;

        double[] eval(Map vars, int l) throws SynthException {
            double[] v = a.eval(vars, l);
            double[] r = new double[v.length];
            for (int i = 0; i < v.length; i++) {
                r[i] = op.equals("-") ? -v[i] : op.equals("!") ? (v[i] == 0 ? 1 : 0) : v[i];
            }
            return r;
        }
    }

    private static class Binary extends Node {
        String op;
        Node a, b;

        double[] eval(Map vars, int l) throws SynthException {
            double[] x = a.eval(vars, l);
            if (op.equals("&&") && allZero(x)) {
                return new double[] {0};
            }
            if (op.equals("||") && !allZero(x)) {
                return new double[] {1};
            }
            double[] y = b.eval(vars, l);
            int n = spread(x, y, this);
            double[] r = new double[n];
            for (int i = 0; i < n; i++) {
                double p = x[x.length == 1 ? 0 : i];
                double q = y[y.length == 1 ? 0 : i];
                r[i] = apply(op, p, q);
            }
            return r;
        }
    }

    private static boolean allZero(double[] x) {
        for (int i = 0; i < x.length; i++) {
            if (x[i] != 0) {
                return false;
            }
        }
        return true;
    }

    private static int spread(double[] x, double[] y, Node at) throws SynthException {
        if (x.length == y.length || y.length == 1) {
            return x.length;
        }
        if (x.length == 1) {
            return y.length;
        }
        throw at.err("vectors of length " + x.length + " and " + y.length + " do not match");
    }

    private static double apply(String op, double p, double q) {
        switch (op.charAt(0)) {
            case '+': return p + q;
            case '-': return p - q;
            case '*': return op.equals("**") ? Math.pow(p, q) : p * q;
            case '/': return p / q;
            case '^': return Math.pow(p, q);
            case '%': return p - q * Math.floor(p / q);
            case '<': return (op.equals("<=") ? p <= q : p < q) ? 1 : 0;
            case '>': return (op.equals(">=") ? p >= q : p > q) ? 1 : 0;
            case '=': return p == q ? 1 : 0;
            case '!': return p != q ? 1 : 0;
            case '&': return (p != 0 && q != 0) ? 1 : 0;
            case '|': return (p != 0 || q != 0) ? 1 : 0;
            default: return Double.NaN;
        }
    }

    private static class Call extends Node {
        String fn;
        List args = new ArrayList();

        double[] eval(Map vars, int l) throws SynthException {
            int na = args.size();
            if (fn.equals("if")) {
                need(3);
                double[] c = arg(0, vars, l);
                double[] t = arg(1, vars, l);
                double[] f = arg(2, vars, l);
                int n = Math.max(c.length, Math.max(t.length, f.length));
                double[] r = new double[n];
                for (int i = 0; i < n; i++) {
                    double ci = pick(c, i), ti = pick(t, i), fi = pick(f, i);
                    r[i] = ci != 0 ? ti : fi;
                }
                checkLen(c, n);
                checkLen(t, n);
                checkLen(f, n);
                return r;
            }
            if (fn.equals("min") || fn.equals("max")) {
                boolean mx = fn.equals("max");
                if (na == 1) {
                    double[] v = arg(0, vars, l);
                    double r = v[0];
                    for (int i = 1; i < v.length; i++) {
                        r = mx ? Math.max(r, v[i]) : Math.min(r, v[i]);
                    }
                    return new double[] {r};
                }
                if (na == 0) {
                    throw err(fn + " needs at least one argument");
                }
                double[] r = arg(0, vars, l);
                for (int k = 1; k < na; k++) {
                    double[] y = arg(k, vars, l);
                    int n = spread(r, y, this);
                    double[] z = new double[n];
                    for (int i = 0; i < n; i++) {
                        z[i] = mx ? Math.max(pick(r, i), pick(y, i)) : Math.min(pick(r, i), pick(y, i));
                    }
                    r = z;
                }
                return r;
            }
            if (fn.equals("sum") || fn.equals("prod") || fn.equals("mean") || fn.equals("len")) {
                need(1);
                double[] v = arg(0, vars, l);
                double r = fn.equals("prod") ? 1 : 0;
                for (int i = 0; i < v.length; i++) {
                    r = fn.equals("prod") ? r * v[i] : r + v[i];
                }
                if (fn.equals("mean")) {
                    r /= v.length;
                } else if (fn.equals("len")) {
                    r = v.length;
                }
                return new double[] {r};
            }
            if (fn.equals("atan2") || fn.equals("pow") || fn.equals("mod")) {
                need(2);
                double[] x = arg(0, vars, l);
                double[] y = arg(1, vars, l);
                int n = spread(x, y, this);
                double[] r = new double[n];
                for (int i = 0; i < n; i++) {
                    double p = pick(x, i), q = pick(y, i);
                    r[i] = fn.equals("atan2") ? Math.atan2(p, q) : fn.equals("pow") ? Math.pow(p, q)
                        : p - q * Math.floor(p / q);
                }
                return r;
            }
            need(1);
            double[] v = arg(0, vars, l);
            double[] r = new double[v.length];
            for (int i = 0; i < v.length; i++) {
                r[i] = unaryFn(v[i]);
            }
            return r;
        }

        private double unaryFn(double x) {
            switch (fn) {
                case "sin": return Math.sin(x);
                case "cos": return Math.cos(x);
                case "tan": return Math.tan(x);
                case "asin": return Math.asin(x);
                case "acos": return Math.acos(x);
                case "atan": return Math.atan(x);
                case "sinh": return Math.sinh(x);
                case "cosh": return Math.cosh(x);
                case "tanh": return Math.tanh(x);
                case "exp": return Math.exp(x);
                case "log":
                case "ln": return Math.log(x);
                case "log10": return Math.log10(x);
                case "sqrt": return Math.sqrt(x);
                case "abs": return Math.abs(x);
                case "floor": return Math.floor(x);
                case "ceil": return Math.ceil(x);
                case "round": return Math.rint(x);
                case "int": return x < 0 ? Math.ceil(x) : Math.floor(x);
                case "sign": return Math.signum(x);
                default: return Double.NaN;
            }
        }

        private void need(int n) throws SynthException {
            if (args.size() != n) {
                throw err(fn + " takes " + n + " argument(s), " + args.size() + " given");
            }
        }

        private void checkLen(double[] v, int n) throws SynthException {
            if (v.length != 1 && v.length != n) {
                throw err("vectors of length " + v.length + " and " + n + " do not match");
            }
        }

        private double[] arg(int i, Map vars, int l) throws SynthException {
            return ((Node) args.get(i)).eval(vars, l);
        }
    }

    private static double pick(double[] v, int i) {
        return v[v.length == 1 ? 0 : i];
    }

    private static final String FUNCS = " sin cos tan asin acos atan sinh cosh tanh exp log ln log10"
        + " sqrt abs floor ceil round int sign atan2 pow mod if min max sum prod mean len ";

    // ------------------------------------------------------------------ parser

    private static class Parser {
        private final List toks;
        private int pos = 0;

        Parser(List toks) {
            this.toks = toks;
        }

        private Tok peek() {
            return (Tok) toks.get(pos);
        }

        private Tok peek(int k) {
            return (Tok) toks.get(Math.min(pos + k, toks.size() - 1));
        }

        private boolean isOp(String op) {
            Tok t = peek();
            return t.type == OP && t.text.equals(op);
        }

        private boolean isWord(String w) {
            Tok t = peek();
            return t.type == ID && t.text.equals(w);
        }

        private SynthException err(String msg) {
            return new SynthException("line " + peek().line + ": " + msg + " near \"" + peek().text + "\"");
        }

        private void expect(String op) throws SynthException {
            if (!isOp(op)) {
                throw err("'" + op + "' expected");
            }
            pos++;
        }

        void program(List stmts) throws SynthException {
            while (peek().type != END) {
                if (peek().type == SEP) {
                    pos++;
                    continue;
                }
                Stmt s = new Stmt();
                s.line = peek().line;
                if (isWord("return")) {
                    pos++;
                    s.kind = Stmt.RETURN;
                } else if (peek().type == ID && peek(1).type == OP && peek(1).text.equals("=")) {
                    s.kind = Stmt.ASSIGN;
                    s.target = peek().text;
                    pos += 2;
                } else {
                    s.kind = Stmt.EXPR;
                }
                s.expr = or();
                if (peek().type != SEP && peek().type != END) {
                    throw err("end of statement expected");
                }
                stmts.add(s);
            }
        }

        private Node bin(String op, Node a, Node b, int line) {
            Binary n = new Binary();
            n.op = op;
            n.a = a;
            n.b = b;
            n.line = line;
            return n;
        }

        private Node or() throws SynthException {
            Node a = and();
            while (isOp("||") || isWord("or")) {
                int line = peek().line;
                pos++;
                a = bin("||", a, and(), line);
            }
            return a;
        }

        private Node and() throws SynthException {
            Node a = not();
            while (isOp("&&") || isWord("and")) {
                int line = peek().line;
                pos++;
                a = bin("&&", a, not(), line);
            }
            return a;
        }

        private Node not() throws SynthException {
            if (isOp("!") || isWord("not")) {
                Unary u = new Unary();
                u.line = peek().line;
                pos++;
                u.op = "!";
                u.a = not();
                return u;
            }
            return cmp();
        }

        private Node cmp() throws SynthException {
            Node a = add();
            if (isOp("<") || isOp("<=") || isOp(">") || isOp(">=") || isOp("==") || isOp("!=")) {
                Tok t = peek();
                pos++;
                a = bin(t.text, a, add(), t.line);
            }
            return a;
        }

        private Node add() throws SynthException {
            Node a = mul();
            while (isOp("+") || isOp("-")) {
                Tok t = peek();
                pos++;
                a = bin(t.text, a, mul(), t.line);
            }
            return a;
        }

        private Node mul() throws SynthException {
            Node a = unary();
            while (isOp("*") || isOp("/") || isOp("%")) {
                Tok t = peek();
                pos++;
                a = bin(t.text, a, unary(), t.line);
            }
            return a;
        }

        private Node unary() throws SynthException {
            if (isOp("-") || isOp("+")) {
                Unary u = new Unary();
                u.line = peek().line;
                u.op = peek().text;
                pos++;
                u.a = unary();
                return u;
            }
            return power();
        }

        private Node power() throws SynthException {
            Node a = postfix();
            if (isOp("^") || isOp("**")) {
                int line = peek().line;
                pos++;
                // right associative, and -x binds looser than ^ on the left only
                return bin("^", a, unary(), line);
            }
            return a;
        }

        private Node postfix() throws SynthException {
            Node a = primary();
            while (isOp("[")) {
                Index ix = new Index();
                ix.line = peek().line;
                pos++;
                ix.base = a;
                ix.idx = or();
                expect("]");
                a = ix;
            }
            return a;
        }

        private Node primary() throws SynthException {
            Tok t = peek();
            if (t.type == NUM) {
                pos++;
                Num n = new Num();
                n.v = t.num;
                n.line = t.line;
                return n;
            }
            if (t.type == ID) {
                pos++;
                if (isOp("(")) {
                    if (FUNCS.indexOf(" " + t.text + " ") < 0) {
                        pos--;
                        throw err("unknown function \"" + t.text + "\"");
                    }
                    pos++;
                    Call c = new Call();
                    c.fn = t.text;
                    c.line = t.line;
                    if (!isOp(")")) {
                        c.args.add(or());
                        while (isOp(",")) {
                            pos++;
                            c.args.add(or());
                        }
                    }
                    expect(")");
                    return c;
                }
                Var v = new Var();
                v.id = t.text;
                v.line = t.line;
                return v;
            }
            if (isOp("(")) {
                pos++;
                Node a = or();
                expect(")");
                return a;
            }
            if (isOp("[")) {
                Vec v = new Vec();
                v.line = t.line;
                pos++;
                if (!isOp("]")) {
                    v.items.add(or());
                    while (isOp(",")) {
                        pos++;
                        v.items.add(or());
                    }
                }
                expect("]");
                return v;
            }
            throw err("value expected");
        }
    }
}
