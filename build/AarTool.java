/*
 * Prepares Android library artifacts for a build script, in one of two modes chosen by the first
 * argument. jetify unpacks each jar into an output directory and passes every class through
 * jetify. That method rewrites only the constant pool's Utf8 strings, using map and the MAP table.
 * Any other first argument runs the R filter. Each pkg=R.txt argument adds that file's symbols to
 * a per-package keep set. Each package's R.java is then rewritten in place, keeping only fields
 * whose class and name are in that set.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/** For build/android.sh, run as a single-file program (JDK only).
 *  jetify OUT_DIR JAR...: the jars' classes into OUT_DIR, android.support names rewritten to AndroidX
 *  rfilter GEN_DIR pkg=R.txt...: keep in each library R.java only the symbols of its AAR's R.txt */
public class AarTool {
  /**
   * map applies every pair in order, so where one name is a prefix of another, the longer must
   * stay above it. The last pair is a package prefix, so it moves every class under that package.
   */
  static final String[][] MAP = { // longest first
    {"android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity"},
    {"android/support/v4/app/FragmentManager", "androidx/fragment/app/FragmentManager"},
    {"android/support/v4/app/FragmentTransaction", "androidx/fragment/app/FragmentTransaction"},
    {"android/support/v4/app/DialogFragment", "androidx/fragment/app/DialogFragment"},
    {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
    {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
    {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
    {"android/support/v4/content/FileProvider", "androidx/core/content/FileProvider"},
    {"android/support/v4/util/LongSparseArray", "androidx/collection/LongSparseArray"},
    {"android/support/annotation/", "androidx/annotation/"}};

  static String map(String s) {
    // Fast path: a string mentioning neither the slash form (internal names, descriptors such as
    // Landroid/support/v4/app/Fragment;) nor the dot form comes back unchanged.
    if (!s.contains("android/support/") && !s.contains("android.support.")) return s;
    // Each pair is applied in both forms, so android.support.v4.content.FileProvider inside a
    // string constant also becomes androidx.core.content.FileProvider.
    for (String[] m : MAP) s = s.replace(m[0], m[1]).replace(m[0].replace('/', '.'), m[1].replace('/', '.'));
    return s;
  }

  /** rewrites the Utf8 entries of the constant pool, copies the rest */
  static byte[] jetify(byte[] b) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length + 256);
    DataOutputStream out = new DataOutputStream(bos);
    out.writeInt(in.readInt()); out.writeInt(in.readInt()); // magic, minor+major
    // The count is one more than the number of slots because slot 0 is unused, which is why the
    // loop starts at 1.
    int n = in.readUnsignedShort(); out.writeShort(n);
    for (int i = 1; i < n; i++) {
      int tag = in.readUnsignedByte(); out.writeByte(tag);
      switch (tag) {
        // Tag 1 is Utf8. readUTF and writeUTF use the class file's own length-prefixed modified
        // UTF-8, so only the string and its two-byte length change. A result over 65535 encoded
        // bytes makes writeUTF throw.
        case 1: out.writeUTF(map(in.readUTF())); break;
        case 5: case 6: out.writeLong(in.readLong()); i++; break;                 // 2 slots
        // Every other tag is copied by its fixed payload size: two bytes for class, string, method
        // type, module and package, three for a method handle, four for the rest.
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        // Without a tag's size the rest of the pool cannot be walked, so an unknown tag aborts the
        // class.
        default: throw new IOException("constant pool tag " + tag);
      }
    }
    // The rest of the class is copied byte for byte. This works because later sections refer to
    // the pool by index, and indexes are unchanged; only Utf8 lengths moved.
    in.transferTo(out); out.flush();
    return bos.toByteArray();
  }

  public static void main(String[] a) throws IOException {
    if (a[0].equals("jetify")) {
      // a[1] is the output directory and a[2] onward are jars, unpacked in argument order, so an
      // entry name repeated in a later jar overwrites the earlier file.
      for (int i = 2; i < a.length; i++) {
        int c = 0;
        try (ZipInputStream z = new ZipInputStream(new FileInputStream(a[i]))) {
          for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            byte[] d = z.readAllBytes();
            // Only .class entries are rewritten; other resources are written as read, and c counts
            // the rewritten classes for the log line.
            if (e.getName().endsWith(".class")) { d = jetify(d); c++; }
            Path p = Paths.get(a[1], e.getName()); Files.createDirectories(p.getParent()); Files.write(p, d);
          }
        }
        System.out.println("jetified " + c + " classes of " + a[i]);
      }
      return;
    }
    Map<String, Set<String>> keep = new TreeMap<>();        // rfilter; AARs may share a package
    for (int i = 2; i < a.length; i++) {
      // Each argument must be pkg=path; without '=' the substring call throws.
      int eq = a[i].indexOf('=');
      Set<String> k = keep.computeIfAbsent(a[i].substring(0, eq), x -> new HashSet<>());
      for (String l : Files.readAllLines(Paths.get(a[i].substring(eq + 1)))) {
        String[] f = l.trim().split("\\s+");                // "int attr foo 0x7f.." / "int[] styleable Bar { .. }"
        // Keeps type and name, e.g. "int attr foo 0x7f.." adds "attr foo". Lines under three
        // tokens, such as blank ones, add nothing.
        if (f.length >= 3) k.add(f[1] + " " + f[2]);
      }
    }
    int kept = 0, dropped = 0;
    for (Map.Entry<String, Set<String>> e : keep.entrySet()) {
      // The package becomes a directory, e.g. a.b gives GEN_DIR/a/b/R.java; packages without that
      // file are skipped.
      Path r = Paths.get(a[1], e.getKey().replace('.', '/'), "R.java");
      if (!Files.exists(r)) continue;
      List<String> out = new ArrayList<>(), ann = new ArrayList<>();
      // cls is the inner class being read, comment marks an open block comment, array an open
      // int[] initializer, and skip whether the last field was dropped.
      String cls = null; boolean comment = false, skip = false, array = false;
      for (String line : Files.readAllLines(r, StandardCharsets.UTF_8)) {
        String t = line.trim();
        if (comment) { comment = !t.endsWith("*/"); continue; }
        if (t.startsWith("/*")) { comment = !t.endsWith("*/") || t.length() < 4; continue; }
        // Initializer lines follow their declaration and are written only if it was kept, up to
        // the line ending with "};".
        if (array) { if (!skip) out.add(line); array = !t.endsWith("};"); continue; }
        // Annotation lines wait in ann and are written only in front of a kept field.
        if (t.startsWith("@")) { ann.add(line); continue; }              // aapt's @Deprecated
        // The fifth token is the class name: "public static final class attr {" gives attr.
        if (t.startsWith("public static final class ")) cls = t.split("\\s+")[4];
        if (t.startsWith("public static final int")) {
          boolean arr = t.startsWith("public static final int[]");
          // Drops the 23- or 25-character prefix, then cuts at space, '=' or ';', e.g. "
          // foo=0x7f010001;" gives foo.
          String name = t.substring(arr ? 25 : 23).trim().split("[\\s=;]")[0];
          // The key has R.txt's "class name" form, e.g. "attr foo".
          skip = !e.getValue().contains(cls + " " + name);
          if (skip) dropped++; else { kept++; out.addAll(ann); out.add(line); }
          // A declaration not ending with ';' continues on the next lines, which the array branch
          // handles.
          ann.clear(); array = arr && !t.endsWith(";");
          continue;
        }
        out.add(line);
      }
      // R.java is overwritten in place; kept and dropped are totals over all packages.
      Files.write(r, out, StandardCharsets.UTF_8);
    }
    System.out.println("library R classes: kept " + kept + " fields, dropped " + dropped);
  }
}
