/*
 * Reads the hex id of every resource out of R.java, empties the output folder, copies res/ into
 * it, and gathers the names each file defines: the elements of a values file, or the file name in
 * any other folder. Each name is looked up under its type in R.java and written into public.xml as
 * a public entry with that id. Every id R.java lists is also declared and made public, because ids
 * that layouts create are never gathered. If any name has no id in R.java, the run fails after the
 * scan and writes no public.xml.
 */
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Build step: copies res/ to a work folder and writes values/public.xml there, so that aapt gives
 * every resource that res/ defines the id the committed R.java gives it.
 * Usage: java tools/PublicIds.java R.java src/main/res target/res
 */
public class PublicIds {
    /**
     * Only elements whose type is in this set count as definitions; any other tag in a values file
     * adds nothing.
     */
    static final Set<String> VALUE_TYPES = Set.of("string", "color", "dimen", "style", "attr", "plurals",
            "array", "bool", "integer", "id", "drawable");

    public static void main(String[] args) throws Exception {
        Map<String, Map<String, String>> r = readR(Path.of(args[0]));
        Path res = Path.of(args[1]), out = Path.of(args[2]);
        // Emptied first, children before their parents thanks to the reverse order, because
        // Files.copy without options throws when the target exists, and files gone from res/ would
        // otherwise linger.
        if (Files.exists(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Map<String, Set<String>> defined = new TreeMap<>();
        List<String> unknown = new ArrayList<>();
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                Path target = out.resolve(res.relativize(p).toString());
                Files.createDirectories(target.getParent());
                Files.copy(p, target);
                // The qualifier is dropped: values-zh-rCN gives values, and drawable-xhdpi gives
                // drawable, so all densities share one set of names.
                String dir = p.getParent().getFileName().toString().split("-")[0];
                if (dir.equals("values")) {
                    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(p.toFile())
                            .getDocumentElement();
                    collect(root, defined);
                } else {
                    // Drops the extension and any .9 before it, so icon.9.png and icon.png both
                    // give icon.
                    String name = p.getFileName().toString().replaceAll("(\\.9)?\\.[a-z]+$", "");
                    defined.computeIfAbsent(dir, k -> new TreeSet<>()).add(name);
                }
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Set<String>> e : defined.entrySet()) {
            for (String name : e.getValue()) {
                // R.java fields have underscores where names have dots, so style Theme.App is
                // looked up as Theme_App; a type R.java lacks gives an empty map and so null.
                String id = r.getOrDefault(e.getKey(), Map.of()).get(name.replace('.', '_'));
                if (id == null) {
                    unknown.add(e.getKey() + "/" + name);
                } else if (!e.getKey().equals("id")) {
                    xml.append("  <public type=\"").append(e.getKey()).append("\" name=\"").append(name)
                            .append("\" id=\"").append(id).append("\"/>\n");
                }
            }
        }
        // Ids made with @+id in layouts are not gathered above, so each R.java id is declared as
        // an item here and then pinned to its value.
        for (Map.Entry<String, String> id : r.getOrDefault("id", Map.of()).entrySet()) {
            xml.append("  <item type=\"id\" name=\"").append(id.getKey()).append("\"/>\n");
            xml.append("  <public type=\"id\" name=\"").append(id.getKey()).append("\" id=\"")
                    .append(id.getValue()).append("\"/>\n");
        }
        // Checked only after every file, so that one run lists every missing name.
        if (!unknown.isEmpty()) {
            throw new IllegalStateException("res/ defines resources that R.java lacks: " + unknown);
        }
        Files.createDirectories(out.resolve("values"));
        Files.writeString(out.resolve("values/public.xml"), xml.append("</resources>\n"));
    }

    /** The resources a values file defines, attrs inside declare-styleable included. */
    static void collect(Element parent, Map<String, Set<String>> defined) {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (!(nodes.item(i) instanceof Element)) {
                continue;
            }
            Element el = (Element) nodes.item(i);
            String tag = el.getTagName();
            if (tag.equals("declare-styleable")) {
                collect(el, defined);
                continue;
            }
            // item takes its type attribute, so item type="id" counts as an id; string-array and
            // integer-array both count as array.
            String type = tag.equals("item") ? el.getAttribute("type")
                    : tag.endsWith("-array") ? "array" : tag;
            // An attr inside declare-styleable with no format and no children only refers to an
            // attr defined elsewhere, so it is not counted a second time.
            if (VALUE_TYPES.contains(type) && !(tag.equals("attr") && el.getAttribute("format").isEmpty()
                    && el.getChildNodes().getLength() == 0 && parent.getTagName().equals("declare-styleable"))) {
                defined.computeIfAbsent(type, k -> new TreeSet<>()).add(el.getAttribute("name"));
            }
        }
    }

    static Map<String, Map<String, String>> readR(Path file) throws IOException {
        Map<String, Map<String, String>> r = new HashMap<>();
        Pattern cls = Pattern.compile("static final class (\\w+)");
        // Only int fields with a hex value match, so styleable int arrays and the decimal
        // styleable indexes are skipped.
        Pattern field = Pattern.compile("static final int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)");
        String type = null;
        for (String line : Files.readAllLines(file)) {
            Matcher c = cls.matcher(line), f = field.matcher(line);
            // A class line sets the type for the field lines that follow it.
            if (c.find()) {
                type = c.group(1);
            } else if (f.find()) {
                r.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), f.group(2));
            }
        }
        return r;
    }
}
