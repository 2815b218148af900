// Part of the stand-in for the engine program synth: evaluates a synthetic function for the test dialog (stubs/bin).
package vdocstub.engine;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the engine program `synth` that dialogs/auxil/TestSynth.java runs as
 * `synth <file>`. The file holds
 * <pre>
 * name = &lt;name&gt;
 * args = a, b, c
 * values = [[v11 v12 ...][v21 ...]...]
 * body = 
 * &lt;body text&gt;
 * </pre>
 * with one bracket group per argument (its test values: the argument's vector). The body is
 * evaluated with SynthFunction; the value is printed on stdout (elements separated by ", ")
 * and the file is rewritten as a log of WARNING/ERROR lines, which the dialog counts and shows.
 * Exit status 0 when a value was computed, 1 otherwise.
 */
public class Synth {

    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("usage: synth <file>");
            System.exit(2);
        }
        File file = new File(args[0]);
        List log = new ArrayList();
        String name = "";
        boolean ok = false;
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            String argText = null;
            String valueText = null;
            String body = null;
            String[] lines = text.split("\n", -1);
            for (int i = 0; i < lines.length && body == null; i++) {
                String l = lines[i];
                if (l.startsWith("name =")) {
                    name = l.substring(6).trim();
                } else if (l.startsWith("args =")) {
                    argText = l.substring(6);
                } else if (l.startsWith("values =")) {
                    valueText = l.substring(8);
                } else if (l.startsWith("body =")) {
                    // the body starts on the next line ("body = \n<text>")
                    StringBuffer sb = new StringBuffer(l.substring(6).trim());
                    for (int k = i + 1; k < lines.length; k++) {
                        if (k > i + 1 || sb.length() > 0) {
                            sb.append('\n');
                        }
                        sb.append(lines[k]);
                    }
                    body = sb.toString();
                }
            }
            if (argText == null || valueText == null || body == null) {
                log.add("ERROR: the file does not hold the args, values and body of a synthetic function");
            } else {
                double[][] values = parseValues(valueText, log);
                SynthFunction fn = new SynthFunction(name, SynthFunction.splitArgs(argText), body);
                if (values != null) {
                    double[] v = fn.evaluate(values);
                    for (int i = 0; i < fn.getWarnings().size(); i++) {
                        log.add("WARNING: " + fn.getWarnings().get(i));
                    }
                    System.out.println(SynthFunction.format(v));
                    log.add(name + " = " + SynthFunction.format(v));
                    ok = true;
                }
            }
        } catch (SynthFunction.SynthException e) {
            log.add("ERROR: synthetic function " + name + ": " + e.getMessage());
        } catch (IOException e) {
            log.add("ERROR: could not read " + file + ": " + e.getMessage());
        }
        if (!ok) {
            System.out.println("NaN");
        }
        StringBuffer out = new StringBuffer();
        out.append("Log file of synthetic function ").append(name).append('\n');
        for (int i = 0; i < log.size(); i++) {
            out.append(log.get(i)).append('\n');
        }
        try {
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.err.println("ERROR: could not write " + file + ": " + e.getMessage());
        }
        System.exit(ok ? 0 : 1);
    }

    /** "[[1.0 2.0][3.0]]" gives {{1,2},{3}}; null (with an ERROR line) when malformed. */
    static double[][] parseValues(String text, List log) {
        String t = text.trim();
        if (!t.startsWith("[") || !t.endsWith("]")) {
            log.add("ERROR: bad values line \"" + t + "\"");
            return null;
        }
        t = t.substring(1, t.length() - 1);
        List rows = new ArrayList();
        Matcher m = Pattern.compile("\\[([^\\[\\]]*)\\]").matcher(t);
        while (m.find()) {
            String[] parts = m.group(1).trim().split("\\s+");
            List vals = new ArrayList();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].length() == 0) {
                    continue;
                }
                try {
                    vals.add(Double.valueOf(parts[i]));
                } catch (NumberFormatException e) {
                    log.add("ERROR: bad test value \"" + parts[i] + "\" of argument " + (rows.size() + 1));
                    return null;
                }
            }
            double[] r = new double[vals.size()];
            for (int i = 0; i < r.length; i++) {
                r[i] = ((Double) vals.get(i)).doubleValue();
            }
            rows.add(r);
        }
        return (double[][]) rows.toArray(new double[rows.size()][]);
    }
}
