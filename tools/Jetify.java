/*
 * Rewrites class files inside each jar given on the command line so that listed support-library
 * names point at AndroidX ones. Each entry is read into memory, classes mentioning
 * android/support/ go through an ASM remapper, and every entry is copied into a new zip held in a
 * byte buffer, which replaces the jar only if some class was rewritten.
 */
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Points the old support-library classes that an AAR's classes.jar still names at their AndroidX
 * equivalents, rewriting each given jar in place (run by tools/resources.sh, with ASM on the class path).
 */
public class Jetify {
    /**
     * Keys are internal-name prefixes, so nested classes such as ViewDragHelper$Callback also
     * match; no key is a prefix of another, so the iteration order doesn't matter.
     */
    static final Map<String, String> PREFIJOS = Map.of(
            "android/support/v4/widget/ViewDragHelper", "androidx/customview/widget/ViewDragHelper",
            "android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat",
            "android/support/v4/view/GravityCompat", "androidx/core/view/GravityCompat",
            "android/support/annotation/", "androidx/annotation/");

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (Map.Entry<String, String> p : PREFIJOS.entrySet()) {
                    // For example, android/support/annotation/NonNull becomes
                    // androidx/annotation/NonNull.
                    if (name.startsWith(p.getKey())) return p.getValue() + name.substring(p.getKey().length());
                }
                return name;
            }
        };
        for (String jar : args) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            boolean cambiado = false;
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(Path.of(jar)));
                 ZipOutputStream zip = new ZipOutputStream(out)) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    byte[] bytes = in.readAllBytes();
                    // ISO-8859-1 maps each byte to one char, so the name is found in the constant
                    // pool without parsing the class.
                    if (e.getName().endsWith(".class") && new String(bytes, "ISO-8859-1").contains("android/support/")) {
                        ClassWriter writer = new ClassWriter(0);
                        new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                        bytes = writer.toByteArray();
                        cambiado = true;
                    }
                    // A fresh entry carries over only the name, not the original time or other
                    // metadata.
                    zip.putNextEntry(new ZipEntry(e.getName()));
                    zip.write(bytes);
                    zip.closeEntry();
                }
            }
            // This runs after the try block has closed the zip stream, so the buffer holds the
            // complete archive.
            if (cambiado) Files.write(Path.of(jar), out.toByteArray());
        }
    }
}
