// Build helper run by exec-maven-plugin (JDK only, `java AndroidPrep.java ...`): unpacks the AARs that Maven
// resolved (classes.jar and libs/*.jar into the class output folders, res/ and R.txt beside them) and runs
// Debian's aapt over the app's res and the AARs' res, writing R.java for every package and the resource APK.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * AndroidPrep runs top to bottom in main; the static opts map is the only state, and unpack,
 * unzipClasses and aapt all read it.
 */
public class AndroidPrep {
    /**
     * Filled by main from "--name value" pairs and read with opts.get; a missing key gives null,
     * and Paths.get on that null throws.
     */
    static Map<String, String> opts = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Arguments are paired: "--aar-dir out/aars" stores "out/aars" under key "aar-dir".
        // substring(2) drops the first two characters without checking them, and a trailing
        // unpaired argument is ignored because i + 1 must stay below the length.
        for (int i = 0; i + 1 < args.length; i += 2) opts.put(args[i].substring(2), args[i + 1]);
        Path aarDir = Paths.get(opts.get("aar-dir"));
        List<Path> compileAars = list(opts.get("aars"));
        List<Path> testAars = new ArrayList<>(list(opts.get("test-aars")));
        // An AAR on both lists is unpacked once, as a compile AAR, so its classes go only to the
        // main class folder and its res is passed to aapt once.
        testAars.removeAll(compileAars);
        List<String> resDirs = new ArrayList<>();
        // LinkedHashSet keeps the given order and drops duplicates when unpack adds AAR packages.
        Set<String> packages = new LinkedHashSet<>(Arrays.asList(opts.get("extra-packages").split(":")));
        for (Path aar : compileAars) unpack(aar, aarDir, Paths.get(opts.get("classes")), resDirs, packages);
        // Test AARs get null lists, so unpack returns after extracting their classes; they add no
        // res dirs or packages.
        for (Path aar : testAars) unpack(aar, aarDir, Paths.get(opts.get("test-classes")), null, null);
        // Runs last because it needs the res dirs and packages that every compile unpack has
        // added.
        aapt(resDirs, packages);
    }

    /**
     * Reads a file of paths joined by the platform path separator; a blank or whitespace-only file
     * gives an empty list.
     */
    static List<Path> list(String file) throws IOException {
        List<Path> out = new ArrayList<>();
        String text = new String(Files.readAllBytes(Paths.get(file))).trim();
        if (text.isEmpty()) return out;
        for (String p : text.split(File.pathSeparator)) out.add(Paths.get(p));
        return out;
    }

    static void unpack(Path aar, Path aarDir, Path classes, List<String> resDirs, Set<String> packages) throws IOException {
        // <last group segment>.<artifactId>-<version>: two AARs share the file name runtime-1.1.1.aar
        Path versionDir = aar.getParent(), artifactDir = versionDir.getParent(), groupDir = artifactDir.getParent();
        // Uses the repository layout group/artifact/version/file: for
        // .../a/b/runtime/1.1.1/runtime-1.1.1.aar the folder is aarDir/b.runtime-1.1.1.
        Path out = aarDir.resolve(groupDir.getFileName() + "." + artifactDir.getFileName() + "-" + versionDir.getFileName());
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.isDirectory()) continue;
                String name = e.getName();
                // These go through write, so a rebuild that unpacks identical bytes leaves their
                // time stamps unchanged.
                if (name.startsWith("res/") || name.equals("R.txt") || name.equals("AndroidManifest.xml")) {
                    write(out.resolve(name), readAll(zip.getInputStream(e)));
                } else if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    // Every jar's entries land in the same class folder, so an entry with the same
                    // name in a later jar replaces an earlier one if its bytes differ.
                    unzipClasses(zip.getInputStream(e), classes);
                }
            }
        }
        if (resDirs == null) return;
        Path res = out.resolve("res");
        if (Files.isDirectory(res)) resDirs.add(res.toString());
        Path rtxt = out.resolve("R.txt");
        // Only an AAR with a non-empty R.txt adds its manifest package, which makes aapt write an
        // R.java for that package too. The manifest is expected beside it; if it is absent,
        // readAllBytes throws.
        if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
            String manifest = new String(Files.readAllBytes(out.resolve("AndroidManifest.xml")));
            // Takes the first package="..." attribute in the manifest text.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            if (m.find()) packages.add(m.group(1));
        }
    }

    static void unzipClasses(InputStream jar, Path classes) throws IOException {
        ZipInputStream in = new ZipInputStream(jar);
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            // META-INF entries of the merged jars are not copied into the class folder.
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path target = classes.resolve(e.getName());
            // On a ZipInputStream, read returns end of stream at the end of the current entry, so
            // this reads one entry only.
            byte[] data = readAll(in);
            // The jar entry's time is applied only when the file was rewritten; a file with
            // unchanged bytes keeps its old time.
            if (write(target, data)) Files.setLastModifiedTime(target, e.getLastModifiedTime());
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        // Stops when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Writes only when the bytes differ, so that unchanged outputs keep their time stamps. */
    static boolean write(Path target, byte[] data) throws IOException {
        if (Files.exists(target) && Arrays.equals(Files.readAllBytes(target), data)) return false;
        Files.createDirectories(target.getParent());
        Files.write(target, data);
        return true;
    }

    static void aapt(List<String> aarRes, Set<String> packages) throws Exception {
        // aapt writes R.java files here first, so gen only receives files whose bytes changed.
        Path tmp = Files.createTempDirectory("aapt");
        Path symbols = Paths.get(opts.get("symbols"));
        Files.createDirectories(symbols);
        // -m puts each R.java in package folders under -J. --auto-add-overlay lets the later -S
        // folders add resources that the app's res lacks. The app's res is the first -S folder.
        List<String> cmd = new ArrayList<>(Arrays.asList(opts.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", opts.get("manifest"), "-I", opts.get("framework-res"), "-J", tmp.toString(),
                "-F", opts.get("apk"), "-S", opts.get("res")));
        for (String r : aarRes) { cmd.add("-S"); cmd.add(r); }
        // aapt writes a further R.java for each of these ':'-joined packages, with the same ids.
        cmd.add("--extra-packages"); cmd.add(String.join(":", packages));
        cmd.add("--output-text-symbols"); cmd.add(symbols.toString());
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // On a non-zero exit the temp folder is removed and the full command goes into the
        // exception; gen is left as it was.
        if (p.waitFor() != 0) { deleteTree(tmp); throw new IllegalStateException("aapt failed: " + String.join(" ", cmd)); }
        Path gen = Paths.get(opts.get("gen"));
        try (java.util.stream.Stream<Path> files = Files.walk(tmp)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // The path relative to tmp is kept, so tmp/x/y/R.java becomes gen/x/y/R.java.
                write(gen.resolve(tmp.relativize(f).toString()), Files.readAllBytes(f));
            }
        }
        deleteTree(tmp);
    }

    private static void deleteTree(Path dir) throws IOException {
        try (java.util.stream.Stream<Path> files = Files.walk(dir)) {
            // Reverse order puts children before their parent folder, so each folder is empty when
            // it is deleted. Failed deletes are ignored.
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
