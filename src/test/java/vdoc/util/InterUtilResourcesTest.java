/*
 * Scans the Java sources under src/main/java and stubs/java with regular expressions. It checks
 * each literal lookup against the resource bundles, the class path images and the JavaHelp set,
 * and each formatString pattern against the number of strings its call passes. It also checks that
 * the ACT_ constants of each controller resolve to distinct names. Problems are gathered into
 * lists and compared with "[]", so a single failure names each one.
 */
package vdoc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.help.HelpSet;

import org.junit.Test;

/**
 * Reads the lookups of InterUtil out of the sources and checks them against the bundles under
 * src/main/resources, the images on the class path and the help set "main".
 */
public class InterUtilResourcesTest {

	/**
	 * Groups 1–2 capture kind and key of getVdocString and getVscriptString calls, groups 3–4
	 * those of getIconName and getHelpKey; only literal keys match.
	 */
	private static final Pattern LOOKUP = Pattern.compile(
			"get(Vdoc|Vscript)String\\s*\\(\\s*\"([^\"]*)\"\\s*\\)|get(IconName|HelpKey)\\s*\\(\\s*\"([^\"]*)\"\\s*\\)");
	/**
	 * Matches a formatString call whose first argument is a literal lookup, optionally written
	 * InterUtil.; the match ends after the comma, where the second argument begins.
	 */
	private static final Pattern FORMAT = Pattern.compile(
			"formatString\\s*\\(\\s*(?:InterUtil\\s*\\.\\s*)?get(Vdoc|Vscript)String\\s*\\(\\s*\"([^\"]*)\"\\s*\\)\\s*,");

	private static ResourceBundle bundle(String name) {
		// Kind names map to lower-case bundles under resources/, e.g. Vdoc to resources/vdoc.
		return ResourceBundle.getBundle("resources/" + name.toLowerCase());
	}

	private static Map<String, String> sources() throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		// The basedir property, when set, gives the project root; otherwise the working directory
		// is used.
		String base = System.getProperty("basedir", System.getProperty("user.dir"));
		for (String root : new String[] {"src/main/java", "stubs/java"}) {
			if (!new File(base, root).isDirectory())
				continue;
			for (File f : Files.walk(new File(base, root).toPath()).map(p -> p.toFile()).toArray(File[]::new))
				if (f.getName().endsWith(".java"))
					map.put(f.getPath(), new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		}
		// Finding no sources would make the scans check nothing, so fewer than 101 files fails
		// here.
		assertTrue("sources not found from " + new File(".").getAbsolutePath(), map.size() > 100);
		return map;
	}

	@Test
	public void everyKeyTheCodeLooksUpHasAValue() throws Exception {
		HelpSet help = new HelpSet(getClass().getClassLoader(),
				HelpSet.findHelpSet(getClass().getClassLoader(), "main"));
		List<String> missing = new ArrayList<String>();
		for (Map.Entry<String, String> src : sources().entrySet()) {
			Matcher m = LOOKUP.matcher(src.getValue());
			while (m.find()) {
				String kind = m.group(1) != null ? m.group(1) : m.group(3);
				String key = m.group(1) != null ? m.group(2) : m.group(4);
				// Icon keys live in the icons bundle; an icon value must also name an image on the
				// class path, and a help key value a valid id of the combined help map.
				ResourceBundle b = bundle(kind.equals("IconName") ? "icons" : kind);
				if (!b.containsKey(key))
					missing.add(kind + " " + key + " (" + src.getKey() + ")");
				else if (kind.equals("IconName") && getClass().getResource(b.getString(key)) == null)
					missing.add("image " + b.getString(key));
				else if (kind.equals("HelpKey") && !help.getCombinedMap().isValidID(b.getString(key), help))
					missing.add("help id " + b.getString(key));
			}
			// Also checks every literal /images/ path written in the sources, outside the bundles.
			Matcher img = Pattern.compile("\"(/images/[^\"]+)\"").matcher(src.getValue());
			while (img.find())
				if (getClass().getResource(img.group(1)) == null)
					missing.add("image " + img.group(1) + " (" + src.getKey() + ")");
		}
		assertEquals("[]", missing.toString());
	}

	@Test
	public void formatStringValuesHoldThePlaceholdersTheCallsFill() throws Exception {
		List<String> wrong = new ArrayList<String>();
		for (Map.Entry<String, String> src : sources().entrySet()) {
			Matcher m = FORMAT.matcher(src.getValue());
			while (m.find()) {
				String value = bundle(m.group(1)).getString(m.group(2));
				// The dummies <0>, <1>… stand for the strings the call passes, and each must
				// appear in the formatted output.
				int n = argumentCount(src.getValue(), m.end());
				String[] args = new String[n];
				for (int i = 0; i < n; i++)
					args[i] = "<" + i + ">";
				String out = new MessageFormat(value).format(args);
				// A lone apostrophe in a MessageFormat pattern starts quoted text and hides
				// placeholders, so only doubled ones pass; a {digit left in the output is a
				// placeholder with no argument.
				boolean ok = !value.replace("''", "").contains("'") && !out.matches("(?s).*\\{\\d.*");
				for (int i = 0; i < n; i++)
					ok &= out.contains(args[i]);
				if (!ok)
					wrong.add(m.group(2) + " with " + n + " (" + src.getKey() + "): " + value);
			}
		}
		assertEquals("[]", wrong.toString());
	}

	@Test
	public void actionNamesOfEachControllerDiffer() throws Exception {
		for (String file : new String[] {"src/main/java/vdoc/gui/Controller.java",
				"src/main/java/vdoc/vscript/Controller.java"}) {
			String src = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("(ACT_\\w+)\\s*=\\s*InterUtil\\.get(Vdoc|Vscript)String\\(\"([^\"]*)\"\\)").matcher(src);
			Map<String, String> byValue = new HashMap<String, String>();
			while (m.find()) {
				// Map.put returns the constant that already had this resolved name, so non-null
				// means two actions share it.
				String other = byValue.put(bundle(m.group(2)).getString(m.group(3)), m.group(1));
				assertTrue(file + ": " + m.group(1) + " has the name of " + other, other == null);
			}
			// More than thirty matches shows the pattern still finds the declarations.
			assertTrue(byValue.size() > 30);
		}
	}

	/**
	 * Number of strings the call starting its second argument at {@code from} passes: the
	 * elements of an array written in place or declared before under that name, else one.
	 */
	private static int argumentCount(String src, int from) {
		// Scans to the parenthesis that closes the call: depth starts at 0 and end stops one past
		// the first unmatched ')', so the substring below excludes it.
		int end = from;
		for (int depth = 0; depth >= 0; end++)
			depth += src.charAt(end) == '(' ? 1 : src.charAt(end) == ')' ? -1 : 0;
		String arg = src.substring(from, end - 1).trim();
		// For a bare name the last assignment before the call decides: new String[3] gives 3, a
		// brace list its element count, anything else 1.
		if (arg.matches("\\w+")) {
			Matcher d = Pattern.compile("\\b" + arg + "\\s*=\\s*(?:new\\s+String\\s*\\[\\s*(\\d*)\\s*\\]\\s*)?(\\{?)")
					.matcher(src.substring(0, from));
			int size = 1;
			while (d.find())
				if (d.group(1) != null && !d.group(1).isEmpty())
					size = Integer.parseInt(d.group(1));
				else
					size = d.group(2).isEmpty() ? 1 : elements(src, d.end() - 1);
			return size;
		}
		// An in-place new String[] {...} counts its braced elements; any other expression counts
		// as one string.
		return arg.startsWith("new String") ? elements(src, src.indexOf('{', from)) : 1;
	}

	/** Top-level elements of the brace list opening at {@code open}. */
	private static int elements(String src, int open) {
		// Counts top-level commas plus one, skipping string literals and their escapes; e.g. {"a",
		// f(b, c)} gives 2, since the inner comma is at depth 1.
		int count = 1;
		for (int i = open + 1, depth = 0; depth >= 0; i++) {
			char c = src.charAt(i);
			if (c == '"')
				while (src.charAt(++i) != '"')
					i += src.charAt(i) == '\\' ? 1 : 0;
			depth += c == '(' || c == '{' ? 1 : c == ')' || c == '}' ? -1 : 0;
			count += c == ',' && depth == 0 ? 1 : 0;
		}
		return count;
	}
}
