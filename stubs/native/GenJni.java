// Generator of the C glue of the native stand-in libraries GuiDB, GuiUtil and vdocqa.
// Reads the JNI headers that `javac -h` wrote and emits, per library, one C file in which each
// Java_... function forwards to a static Java method of the same name of a stand-in class in
// stubs/java (receiver first: the jobject of an instance native, the jclass of a static one)
// and returns its result. A Java exception thrown by the stand-in stays pending and so reaches
// the caller of the native method.
//
// Usage: java GenJni.java <header dir> <output dir>
// Writes <output dir>/GuiDB.c, GuiUtil.c and vdocqa.c.

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenJni {

  // package of the native class -> { library, package of the stand-in class }
  static final String[][] PACKAGES = {
    { "vdoc/vdocdb/", "GuiDB", "vdocstub/db/" },
    { "vdoc/jni/", "GuiUtil", "vdocstub/util/" },
    { "vdoc/qa/util/", "vdocqa", "vdocstub/qa/" },
  };

  /**
   * Matches the comment block that javac -h writes above each prototype: group 1 is the mangled
   * class, 2 the method name, 3 its descriptor, 4 the C return type, 5 the exported symbol and 6
   * the C parameter list; a prototype laid out any other way is not matched and gets no forwarder.
   */
  static final Pattern BLOCK = Pattern.compile(
      "/\\*\\s*\\n\\s*\\*\\s*Class:\\s*(\\S+)\\s*\\n\\s*\\*\\s*Method:\\s*(\\S+)\\s*\\n"
      + "\\s*\\*\\s*Signature:\\s*(\\S+)\\s*\\n\\s*\\*/\\s*\\n"
      + "JNIEXPORT\\s+(\\w+)\\s+JNICALL\\s+(\\w+)\\s*\\(([^)]*)\\);");

  static class Native {
    String javaClass;   // vdoc/vdocdb/NtvTask
    String stubClass;   // vdocstub/db/NtvTaskStub
    String method;
    String signature;   // descriptor of the native
    String cReturn;
    String symbol;
    List<String> cParams = new ArrayList<>();   // after JNIEnv *
  }

  public static void main(String[] args) throws IOException {
    // A wrong argument count ends the run with exit status 2 before anything is written.
    if (args.length != 2) {
      System.err.println("usage: java GenJni.java <header dir> <output dir>");
      System.exit(2);
    }
    Path in = Paths.get(args[0]);
    Path out = Paths.get(args[1]);
    Files.createDirectories(out);

    // Filled from PACKAGES before the headers are read, so a C file is written for each of the
    // three libraries, in PACKAGES order, even when no header feeds it.
    Map<String, List<Native>> byLib = new LinkedHashMap<>();
    for (String[] p : PACKAGES) {
      byLib.put(p[1], new ArrayList<>());
    }
    // Sorting the headers by path keeps the generated C in the same order whatever order the
    // directory listing gives; a missing header directory leaves every library empty.
    TreeSet<Path> headers = new TreeSet<>();
    if (Files.isDirectory(in)) {
      try (DirectoryStream<Path> ds = Files.newDirectoryStream(in, "*.h")) {
        for (Path h : ds) {
          headers.add(h);
        }
      }
    }
    for (Path h : headers) {
      String text = new String(Files.readAllBytes(h), StandardCharsets.UTF_8);
      Matcher m = BLOCK.matcher(text);
      while (m.find()) {
        Native n = new Native();
        n.javaClass = unmangle(m.group(1));
        n.method = m.group(2);
        n.signature = m.group(3);
        n.cReturn = m.group(4);
        n.symbol = m.group(5);
        for (String s : m.group(6).split(",")) {
          n.cParams.add(s.trim());
        }
        // Dropping the JNIEnv * leaves the receiver (jobject or jclass) as cParams[0], which emit
        // reads to tell static natives from instance ones.
        n.cParams.remove(0);   // JNIEnv *
        String[] pkg = packageOf(n.javaClass);
        // Natives of classes outside the three packages, or in a subpackage of one, are left out.
        if (pkg == null) {
          continue;
        }
        // For example vdoc/vdocdb/NtvTask becomes vdocstub/db/NtvTaskStub.
        n.stubClass = pkg[2] + n.javaClass.substring(n.javaClass.lastIndexOf('/') + 1) + "Stub";
        byLib.get(pkg[1]).add(n);
      }
    }
    for (Map.Entry<String, List<Native>> e : byLib.entrySet()) {
      Files.write(out.resolve(e.getKey() + ".c"),
          emit(e.getKey(), e.getValue()).getBytes(StandardCharsets.UTF_8));
      System.out.println("GenJni: " + e.getKey() + ".c, " + e.getValue().size() + " natives");
    }
  }

  static String[] packageOf(String javaClass) {
    for (String[] p : PACKAGES) {
      // The indexOf test rejects subpackages: for vdoc/jni/x/Y a '/' follows the prefix, so no
      // entry matches.
      if (javaClass.startsWith(p[0]) && javaClass.indexOf('/', p[0].length()) < 0) {
        return p;
      }
    }
    return null;
  }

  // JNI name mangling undone: _1 '_', _2 ';', _3 '[', _0xxxx unicode, _ '/'
  static String unmangle(String s) {
    // For example vdoc_jni_NtvUtil gives vdoc/jni/NtvUtil and my_1name gives my_name; for _0 four
    // hex digits are read and i skips the '0' and those digits.
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c != '_' || i + 1 >= s.length()) {
        b.append(c);
        continue;
      }
      char d = s.charAt(i + 1);
      if (d == '1') { b.append('_'); i++; }
      else if (d == '2') { b.append(';'); i++; }
      else if (d == '3') { b.append('['); i++; }
      else if (d == '0') { b.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16)); i += 5; }
      else { b.append('/'); }
    }
    return b.toString();
  }

  // jvalue member for a C parameter type
  static char member(String cType) {
    switch (cType) {
      case "jint": return 'i';
      case "jlong": return 'j';
      case "jdouble": return 'd';
      case "jfloat": return 'f';
      case "jboolean": return 'z';
      case "jbyte": return 'b';
      case "jchar": return 'c';
      case "jshort": return 's';
      // Every reference type (jobject, jstring, jclass, arrays) is stored in the jvalue member l.
      default: return 'l';
    }
  }

  // Call<T>MethodA flavour for a C return type
  static String callKind(String cReturn) {
    switch (cReturn) {
      case "void": return "Void";
      case "jint": return "Int";
      case "jlong": return "Long";
      case "jdouble": return "Double";
      case "jfloat": return "Float";
      case "jboolean": return "Boolean";
      case "jbyte": return "Byte";
      case "jchar": return "Char";
      case "jshort": return "Short";
      // Reference returns use CallStaticObjectMethodA, whose jobject emit then casts to the
      // declared C type.
      default: return "Object";
    }
  }

  static String emit(String lib, List<Native> natives) {
    List<String> classes = new ArrayList<>();
    for (Native n : natives) {
      if (!classes.contains(n.stubClass)) {
        classes.add(n.stubClass);
      }
    }
    StringBuilder c = new StringBuilder();
    c.append("/* lib").append(lib).append(": generated by stubs/native/GenJni.java from the javac -h headers.\n")
     .append(" * Each native forwards to the static method of the same name of its stand-in class\n")
     .append(" * (receiver first); a Java exception thrown there stays pending for the caller. */\n")
     .append("#include <jni.h>\n#include <stddef.h>\n\n");
    c.append("static const char *stub_names[] = {");
    for (String s : classes) {
      c.append("\n  \"").append(s).append("\",");
    }
    c.append("\n  NULL\n};\n");
    // One slot per name plus one for the NULL end; as a static array it starts all NULL, which
    // stub_class takes as not yet looked up, and it keeps a global reference because a local one
    // is freed when the native returns.
    c.append("static jclass stub_classes[").append(classes.size() + 1).append("];\n\n");
    c.append("/* stand-in class number i, kept as a global reference */\n")
     .append("static jclass stub_class(JNIEnv *env, int i)\n{\n")
     .append("  if (stub_classes[i] == NULL) {\n")
     .append("    jclass local = (*env)->FindClass(env, stub_names[i]);\n")
     .append("    if (local == NULL) {\n      return NULL;\n    }\n")
     .append("    stub_classes[i] = (jclass) (*env)->NewGlobalRef(env, local);\n")
     .append("    (*env)->DeleteLocalRef(env, local);\n  }\n")
     .append("  return stub_classes[i];\n}\n");

    for (Native n : natives) {
      // javac -h gives a static native a jclass receiver and an instance native a jobject.
      boolean isStatic = n.cParams.get(0).equals("jclass");
      String recv = isStatic ? "Ljava/lang/Class;" : "L" + n.javaClass + ";";
      int close = n.signature.indexOf(')');
      String target = "(" + recv + n.signature.substring(1, close) + n.signature.substring(close);
      String kind = callKind(n.cReturn);
      // When the class or method lookup fails, the forwarder returns zero or nothing, with the
      // exception FindClass or GetStaticMethodID raised left pending.
      String fail = n.cReturn.equals("void") ? "return;" : "return (" + n.cReturn + ") 0;";

      c.append("\n/* ").append(n.javaClass.replace('/', '.')).append('.').append(n.method)
       .append(n.signature).append(isStatic ? " static" : "").append(" */\n");
      c.append("JNIEXPORT ").append(n.cReturn).append(" JNICALL ").append(n.symbol).append("(JNIEnv *env");
      for (int i = 0; i < n.cParams.size(); i++) {
        c.append(", ").append(n.cParams.get(i)).append(" a").append(i);
      }
      c.append(")\n{\n");
      // The method ID is held in a function-level static, so it is looked up on the first call
      // only and reused after.
      c.append("  static jmethodID mid = NULL;\n");
      c.append("  jvalue args[").append(n.cParams.size()).append("];\n");
      c.append("  jclass cls = stub_class(env, ").append(classes.indexOf(n.stubClass)).append(");\n");
      c.append("  if (cls == NULL) {\n    ").append(fail).append("\n  }\n");
      c.append("  if (mid == NULL) {\n")
       .append("    mid = (*env)->GetStaticMethodID(env, cls, \"").append(n.method).append("\", \"")
       .append(target).append("\");\n")
       .append("    if (mid == NULL) {\n      ").append(fail).append("\n    }\n  }\n");
      // Each C argument, the receiver included, is copied into the jvalue member that fits its
      // type, in the order of the target descriptor.
      for (int i = 0; i < n.cParams.size(); i++) {
        c.append("  args[").append(i).append("].").append(member(n.cParams.get(i)))
         .append(" = a").append(i).append(";\n");
      }
      String call = "(*env)->CallStatic" + kind + "MethodA(env, cls, mid, args)";
      if (kind.equals("Void")) {
        c.append("  ").append(call).append(";\n");
      } else if (kind.equals("Object")) {
        c.append("  return (").append(n.cReturn).append(") ").append(call).append(";\n");
      } else {
        c.append("  return ").append(call).append(";\n");
      }
      c.append("}\n");
    }
    return c.toString();
  }
}
