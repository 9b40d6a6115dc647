// Stand-in for Android's data-binding compiler, which the Maven registry does not serve.
//
// Usage (Java 17 single-file source mode, JDK only):
//   java BindingGenerator.java <project>/src/main/res <project>/src/main/java <out-dir>
//
// Every res/layout*/NAME.xml whose root element carries android:tag="<dir>/NAME_0" (a processed
// data-binding layout without the <layout> wrapper) is data-bound. For each such layout the
// generator writes, into <out-dir>/com/welvirio/databinding/, the classes that src/main/java lacks:
//   - NameBinding: abstract, one public final field per view with an android:id and per <include>
//     with an id, in name order; when the class is hand-kept, its constructor is read instead;
//   - NameBindingImpl for res/layout, NameBindingLandImpl for res/layout-land (and so on for other
//     qualifiers): slot 0 is the root, then views tagged binding_N keep slot N, then included
//     bindings and then views with ids take the next free slots in document order. Each include
//     of a data-bound layout (with or without an id) is registered under its nearest ancestor
//     that has a slot; an include without an id is kept as a private mboundViewN. Views inside an
//     included layout belong to that layout's binding only.
// The output directory is deleted and written again on every run.

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BindingGenerator {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String APP_PACKAGE = "com.welvirio";
    private static final String BINDING_PACKAGE = APP_PACKAGE + ".databinding";
    private static final Pattern ROOT_TAG = Pattern.compile("(layout[^/]*)/(.+)_0");
    private static final Pattern BINDING_TAG = Pattern.compile("binding_(\\d+)");
    private static final Pattern ID_REF = Pattern.compile("@\\+?(android:)?id/(\\w+)");
    private static final Pattern LAYOUT_REF = Pattern.compile("@layout/(\\w+)");
    private static final Pattern IMPORT = Pattern.compile("import\\s+([\\w.]+)\\s*;");
    private static final Set<String> SKIPPED_TAGS =
            Set.of("requestFocus", "tag", "fragment", "merge", "data", "variable", "import");
    private static final Set<String> ANDROID_VIEW_TAGS =
            Set.of("View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView");

    /** A data-bound view of one layout variant. */
    private static final class Target {
        final Element element;
        final String field;     // null for a root or binding_N view without an id
        final String idRef;     // R.id.x or android.R.id.x, null without an id
        final String type;      // view class or included binding class
        final boolean include;  // <include> of a data-bound layout
        final String includeLayout;
        final int fixedSlot;    // from android:tag="binding_N", else -1
        int slot = -1;

        Target(Element element, String field, String idRef, String type, boolean include,
                String includeLayout, int fixedSlot) {
            this.element = element;
            this.field = field;
            this.idRef = idRef;
            this.type = type;
            this.include = include;
            this.includeLayout = includeLayout;
            this.fixedSlot = fixedSlot;
        }
    }

    /** A field of the Binding class, in constructor order. */
    private record Param(String name, String type, boolean include) {
    }

    private static Path javaDir;
    /** layout name -> directory (layout, layout-land, ...) -> root element, data-bound only. */
    private static final Map<String, Map<String, Element>> boundLayouts = new TreeMap<>();
    private static final Set<String> generated = new HashSet<>();
    private static int warnings;

    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: java BindingGenerator.java <res dir> <java dir> <out dir>");
            System.exit(2);
        }
        Path resDir = Path.of(args[0]);
        javaDir = Path.of(args[1]);
        Path outDir = Path.of(args[2]);
        deleteRecursively(outDir);
        Path outPackage = outDir.resolve(BINDING_PACKAGE.replace('.', '/'));
        Files.createDirectories(outPackage);

        readLayouts(resDir);
        for (Map.Entry<String, Map<String, Element>> layout : boundLayouts.entrySet()) {
            String name = layout.getKey();
            String bindingClass = className(name) + "Binding";
            List<Param> params;
            Path handKept = sourceFile(bindingClass);
            if (Files.exists(handKept)) {
                params = readConstructor(handKept, bindingClass);
            } else {
                params = unionOfFields(name, layout.getValue());
                write(outPackage, bindingClass, bindingSource(name, bindingClass, params));
            }
            for (Map.Entry<String, Element> variant : layout.getValue().entrySet()) {
                String implClass = bindingClass + qualifierSuffix(variant.getKey()) + "Impl";
                if (!Files.exists(sourceFile(implClass))) {
                    write(outPackage, implClass, implSource(name, variant.getKey(),
                            variant.getValue(), bindingClass, implClass, params));
                }
            }
        }
        // This only reads the app's own DataBinderMapperImpl and warns about imported classes that
        // are neither hand-kept nor written. The data-binding compiler generates that mapper
        // itself, along with the binding classes.
        checkMapper();
        System.out.println("BindingGenerator: " + boundLayouts.size() + " data-bound layouts, "
                + generated.size() + " classes written to " + outPackage
                + (warnings > 0 ? ", " + warnings + " warnings" : ""));
    }

    // ---------------------------------------------------------------- reading layouts

    private static void readLayouts(Path resDir) throws Exception {
        if (!Files.isDirectory(resDir)) {
            warn("no res directory " + resDir);
            return;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setExpandEntityReferences(false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        List<Path> dirs;
        try (Stream<Path> list = Files.list(resDir)) {
            dirs = list.filter(p -> Files.isDirectory(p)
                    && p.getFileName().toString().matches("layout(-.*)?")).sorted().toList();
        }
        for (Path dir : dirs) {
            String dirName = dir.getFileName().toString();
            List<Path> files;
            try (Stream<Path> list = Files.list(dir)) {
                files = list.filter(p -> p.toString().endsWith(".xml")).sorted().toList();
            }
            for (Path file : files) {
                String name = file.getFileName().toString().replaceFirst("\\.xml$", "");
                Element root;
                try {
                    root = builder.parse(file.toFile()).getDocumentElement();
                } catch (Exception e) {
                    warn(dirName + "/" + name + ".xml does not parse: " + e.getMessage());
                    continue;
                }
                // Only layouts whose root already carries the processed "<dir>/NAME_0" tag are
                // taken. The data-binding compiler instead starts from layouts wrapped in <layout>
                // and adds such tags itself. A wrapped layout's <layout> root has no android:tag,
                // so it is skipped here.
                Matcher tag = ROOT_TAG.matcher(root.getAttributeNS(ANDROID_NS, "tag"));
                if (!tag.matches()) {
                    continue;
                }
                if (!tag.group(1).equals(dirName) || !tag.group(2).equals(name)) {
                    warn(dirName + "/" + name + ".xml: root tag \"" + tag.group() + "\" should be \""
                            + dirName + "/" + name + "_0\" (the mapper picks the Impl by this tag)");
                }
                if (root.getNodeName().equals("merge") || root.getNodeName().equals("include")) {
                    warn(dirName + "/" + name + ".xml: a <" + root.getNodeName()
                            + "> root is not supported");
                    continue;
                }
                boundLayouts.computeIfAbsent(name, k -> new TreeMap<>(
                        Comparator.comparing((String d) -> !d.equals("layout"))
                                .thenComparing(Comparator.naturalOrder())))
                        .put(dirName, root);
            }
        }
    }

    /** The data-bound views of one variant, in document order; the root comes first. */
    private static List<Target> collectTargets(String where, Element root) {
        List<Target> targets = new ArrayList<>();
        targets.add(viewTarget(root, -1));
        collectChildren(where, root, targets);
        return targets;
    }

    private static void collectChildren(String where, Element parent, List<Target> targets) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            Element element = (Element) node;
            String tagName = element.getNodeName();
            // <data> and <variable> are skipped, so no variable fields or setters are ever
            // written. The data-binding compiler, by contrast, adds a field and a setter to the
            // binding for each declared variable.
            if (SKIPPED_TAGS.contains(tagName)) {
                continue;
            }
            if (tagName.equals("include")) {
                Matcher id = ID_REF.matcher(element.getAttributeNS(ANDROID_NS, "id"));
                Matcher layout = LAYOUT_REF.matcher(element.getAttribute("layout"));
                if (!layout.matches()) {
                    warn(where + ": <include> without a layout=\"@layout/...\"");
                    continue;
                }
                String included = layout.group(1);
                boolean bound = boundLayouts.containsKey(included)
                        || Files.exists(sourceFile(className(included) + "Binding"));
                String type = bound ? BINDING_PACKAGE + "." + className(included) + "Binding"
                        : "android.view.View";
                if (id.matches()) {
                    targets.add(new Target(element, fieldName(id.group(2)), idRef(id), type, bound,
                            included, -1));
                } else if (bound) {
                    // Bound without a field, as mboundViewN, so that its views stay its own.
                    targets.add(new Target(element, null, null, type, true, included, -1));
                }
                continue;
            }
            Matcher bindingTag = BINDING_TAG.matcher(element.getAttributeNS(ANDROID_NS, "tag"));
            int fixedSlot = bindingTag.matches() ? Integer.parseInt(bindingTag.group(1)) : -1;
            if (fixedSlot >= 0 || ID_REF.matcher(element.getAttributeNS(ANDROID_NS, "id")).matches()) {
                targets.add(viewTarget(element, fixedSlot));
            }
            collectChildren(where, element, targets);
        }
    }

    private static Target viewTarget(Element element, int fixedSlot) {
        Matcher id = ID_REF.matcher(element.getAttributeNS(ANDROID_NS, "id"));
        boolean hasId = id.matches();
        return new Target(element, hasId ? fieldName(id.group(2)) : null, hasId ? idRef(id) : null,
                viewType(element), false, null, fixedSlot);
    }

    private static String idRef(Matcher id) {
        return (id.group(1) != null ? "android.R.id." : "R.id.") + id.group(2);
    }

    /** The class a layout tag inflates to, as LayoutInflater resolves names without a package. */
    private static String viewType(Element element) {
        String tag = element.getNodeName();
        if (tag.equals("view") && !element.getAttribute("class").isEmpty()) {
            tag = element.getAttribute("class");
        }
        if (tag.contains(".")) {
            return tag.replace('$', '.');
        }
        if (ANDROID_VIEW_TAGS.contains(tag)) {
            return "android.view." + tag;
        }
        if (tag.equals("WebView")) {
            return "android.webkit.WebView";
        }
        if (tag.equals("MediaRouteButton")) {
            return "android.app.MediaRouteButton";
        }
        return "android.widget." + tag;
    }

    // ---------------------------------------------------------------- binding fields

    /** Fields of a Binding written here: the union over the variants, in name order. */
    private static List<Param> unionOfFields(String name, Map<String, Element> variants) {
        Map<String, Param> fields = new TreeMap<>();
        for (Map.Entry<String, Element> variant : variants.entrySet()) {
            String where = variant.getKey() + "/" + name + ".xml";
            for (Target target : collectTargets(where, variant.getValue())) {
                if (target.field == null) {
                    continue;
                }
                Param known = fields.get(target.field);
                if (known == null) {
                    fields.put(target.field, new Param(target.field, target.type, target.include));
                } else if (known.include() != target.include
                        || (known.include() && !known.type().equals(target.type))) {
                    warn(where + ": id " + target.field + " is " + target.type + " here but "
                            + known.type() + " elsewhere; keeping " + known.type());
                } else if (!known.type().equals(target.type)) {
                    fields.put(target.field, new Param(target.field,
                            commonType(known.type(), target.type), false));
                }
            }
        }
        return new ArrayList<>(fields.values());
    }

    /** A shared type for a view whose class differs between variants. */
    private static String commonType(String a, String b) {
        String[][] pairs = {{a, b}, {b, a}};
        for (String[] pair : pairs) {
            if (pair[0].startsWith("android.widget.") && pair[1].equals(
                    "androidx.appcompat.widget.AppCompat" + pair[0].substring(15))) {
                return pair[0];
            }
        }
        return "android.view.View";
    }

    /** Reads the constructor parameters of a hand-kept Binding class, after the first three. */
    private static List<Param> readConstructor(Path file, String bindingClass) throws IOException {
        String source = Files.readString(file);
        Map<String, String> imports = new LinkedHashMap<>();
        Matcher importMatcher = IMPORT.matcher(source);
        while (importMatcher.find()) {
            String fqn = importMatcher.group(1);
            imports.put(fqn.substring(fqn.lastIndexOf('.') + 1), fqn);
        }
        Matcher constructor = Pattern.compile("protected\\s+" + bindingClass + "\\s*\\(([^)]*)\\)")
                .matcher(source);
        if (!constructor.find()) {
            throw new IllegalStateException("no protected constructor in " + file);
        }
        List<Param> params = new ArrayList<>();
        String[] parts = constructor.group(1).split(",");
        for (int i = 3; i < parts.length; i++) {
            String[] words = parts[i].replaceAll("@[\\w.]+|\\bfinal\\b", " ").trim().split("\\s+");
            String name = words[words.length - 1];
            String type = String.join("", List.of(words).subList(0, words.length - 1));
            if (!type.contains(".")) {
                type = imports.getOrDefault(type, BINDING_PACKAGE + "." + type);
            }
            boolean include = type.startsWith(BINDING_PACKAGE + ".") && type.endsWith("Binding");
            params.add(new Param(name, type, include));
        }
        return params;
    }

    // ---------------------------------------------------------------- Binding source

    private static String bindingSource(String layout, String bindingClass, List<Param> params) {
        Set<String> imports = new java.util.TreeSet<>(List.of("android.view.LayoutInflater",
                "android.view.View", "android.view.ViewGroup", "androidx.annotation.NonNull",
                "androidx.annotation.Nullable", "androidx.databinding.DataBindingUtil",
                "androidx.databinding.ViewDataBinding", APP_PACKAGE + ".R"));
        Map<String, String> simpleNames = new java.util.HashMap<>();
        for (String fqn : imports) {
            simpleNames.put(simple(fqn), fqn);
        }
        for (Param param : params) {
            String type = param.type();
            if (!type.startsWith(BINDING_PACKAGE + ".") && !simpleNames.containsKey(simple(type))
                    && !boundLayoutClassNames().contains(simple(type))) {
                simpleNames.put(simple(type), type);
                imports.add(type);
            }
        }
        StringBuilder out = new StringBuilder();
        out.append("package ").append(BINDING_PACKAGE).append(";\n\n");
        String group = null;
        for (String fqn : imports) {
            String next = fqn.startsWith("android.") ? "android"
                    : fqn.startsWith("androidx.") ? "androidx" : "other";
            if (group != null && !group.equals(next)) {
                out.append('\n');
            }
            group = next;
            out.append("import ").append(fqn).append(";\n");
        }
        out.append("\n/**\n * Binding for the ").append(layout).append(" layout, generated by ")
                .append("stubs/databinding/BindingGenerator.java.\n */\n")
                .append("public abstract class ").append(bindingClass)
                .append(" extends ViewDataBinding {\n");
        for (Param param : params) {
            out.append("  @NonNull\n  public final ").append(shortType(param.type(), simpleNames))
                    .append(' ').append(param.name()).append(";\n\n");
        }
        StringBuilder line = new StringBuilder("  protected ").append(bindingClass)
                .append("(Object _bindingComponent, View _root, int _localFieldCount");
        for (Param param : params) {
            String next = shortType(param.type(), simpleNames) + " " + param.name();
            line.append(',');
            if (line.length() + next.length() + 1 > 98) {
                out.append(line).append('\n');
                line.setLength(0);
                line.append("     ");
            }
            line.append(' ').append(next);
        }
        out.append(line).append(") {\n    super(_bindingComponent, _root, _localFieldCount);\n");
        for (Param param : params) {
            out.append("    this.").append(param.name()).append(" = ").append(param.name())
                    .append(";\n");
            if (param.include()) {
                out.append("    setContainedBinding(this.").append(param.name()).append(");\n");
            }
        }
        out.append("  }\n");
        out.append(STATIC_METHODS.replace("$B", bindingClass).replace("$L", layout));
        out.append("}\n");
        return out.toString();
    }

    private static final String STATIC_METHODS = """

              @NonNull
              public static $B inflate(@NonNull LayoutInflater inflater,
                  @Nullable ViewGroup root, boolean attachToRoot) {
                return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
              }

              @NonNull
              @Deprecated
              public static $B inflate(@NonNull LayoutInflater inflater,
                  @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
                return ViewDataBinding.<$B>inflateInternal(inflater, R.layout.$L, root, attachToRoot, component);
              }

              @NonNull
              public static $B inflate(@NonNull LayoutInflater inflater) {
                return inflate(inflater, DataBindingUtil.getDefaultComponent());
              }

              @NonNull
              @Deprecated
              public static $B inflate(@NonNull LayoutInflater inflater,
                  @Nullable Object component) {
                return ViewDataBinding.<$B>inflateInternal(inflater, R.layout.$L, null, false, component);
              }

              public static $B bind(@NonNull View view) {
                return bind(view, DataBindingUtil.getDefaultComponent());
              }

              @Deprecated
              public static $B bind(@NonNull View view, @Nullable Object component) {
                return ($B)bind(component, view, R.layout.$L);
              }
            """;

    private static Set<String> boundLayoutClassNames() {
        Set<String> names = new HashSet<>();
        for (String layout : boundLayouts.keySet()) {
            names.add(className(layout) + "Binding");
        }
        return names;
    }

    private static String shortType(String type, Map<String, String> simpleNames) {
        if (type.startsWith(BINDING_PACKAGE + ".")) {
            return simple(type);
        }
        return type.equals(simpleNames.get(simple(type))) ? simple(type) : type;
    }

    // ---------------------------------------------------------------- Impl source

    private static String implSource(String layout, String dir, Element root, String bindingClass,
            String implClass, List<Param> params) {
        String where = dir + "/" + layout + ".xml";
        List<Target> targets = collectTargets(where, root);
        Map<String, Param> paramsByName = new LinkedHashMap<>();
        for (Param param : params) {
            paramsByName.put(param.name(), param);
        }
        Target rootTarget = targets.get(0);

        // Targets that get a slot: the root, binding_N views, included bindings, and the views
        // that are fields of the Binding class.
        Map<String, Target> byField = new LinkedHashMap<>();
        List<Target> slotted = new ArrayList<>();
        for (Target target : targets) {
            boolean field = target.field != null && !byField.containsKey(target.field)
                    && paramsByName.containsKey(target.field);
            if (field && paramsByName.get(target.field).include() != target.include) {
                warn(where + ": " + target.field + " is " + target.type + " but " + bindingClass
                        + " declares " + paramsByName.get(target.field).type() + "; passing null");
                field = false;
            } else if (target.field != null && !field && !byField.containsKey(target.field)) {
                warn(where + ": id " + target.field + " is not a field of " + bindingClass);
            }
            if (field) {
                byField.put(target.field, target);
            }
            if (field || target == rootTarget || target.fixedSlot >= 0 || target.include) {
                slotted.add(target);
            }
        }
        Set<Integer> used = new HashSet<>();
        rootTarget.slot = 0;
        used.add(0);
        for (Target target : slotted) {
            if (target != rootTarget && target.fixedSlot >= 0) {
                if (!used.add(target.fixedSlot)) {
                    warn(where + ": binding_" + target.fixedSlot + " is used twice");
                }
                target.slot = target.fixedSlot;
            }
        }
        int next = 1;
        for (boolean includes : new boolean[] {true, false}) {
            for (Target target : slotted) {
                if (target.slot < 0 && target.include == includes) {
                    while (used.contains(next)) {
                        next++;
                    }
                    target.slot = next;
                    used.add(next);
                }
            }
        }
        int slotCount = used.stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        Map<Element, Target> slotOf = new IdentityHashMap<>();
        for (Target target : slotted) {
            slotOf.put(target.element, target);
        }

        // Includes grouped by their nearest slotted ancestor, in document order.
        Map<Integer, List<Target>> includesByParent = new TreeMap<>();
        List<Target> includes = new ArrayList<>();
        for (Target target : slotted) {
            if (target.include) {
                includes.add(target);
                Node parent = target.element.getParentNode();
                while (!slotOf.containsKey(parent)) {
                    parent = parent.getParentNode();
                }
                includesByParent.computeIfAbsent(slotOf.get(parent).slot, k -> new ArrayList<>())
                        .add(target);
            }
        }
        List<Param> includeParams = params.stream().filter(Param::include).toList();

        StringBuilder out = new StringBuilder();
        out.append("package ").append(BINDING_PACKAGE).append(";\n\n")
                .append("import androidx.annotation.NonNull;\nimport androidx.annotation.Nullable;\n")
                .append("import androidx.databinding.ViewDataBinding;\n\n")
                .append("import ").append(APP_PACKAGE).append(".BR;\nimport ").append(APP_PACKAGE)
                .append(".R;\n\n")
                .append("/**\n * Binding of res/").append(where).append(", generated by ")
                .append("stubs/databinding/BindingGenerator.java.\n */\n")
                .append("public class ").append(implClass).append(" extends ").append(bindingClass)
                .append(" {\n\n")
                .append("    @Nullable\n    private static final ViewDataBinding.IncludedLayouts sIncludes;\n")
                .append("    @Nullable\n    private static final android.util.SparseIntArray sViewsWithIds;\n");
        List<Target> privateViews = new ArrayList<>();
        Map<Target, String> refs = new IdentityHashMap<>();
        for (Target target : slotted) {
            refs.put(target, byField.containsValue(target) ? target.field : "mboundView" + target.slot);
            if (!byField.containsValue(target)) {
                privateViews.add(target);
                out.append("    @NonNull\n    private final ").append(target.type)
                        .append(" mboundView").append(target.slot).append(";\n");
            }
        }
        out.append("    private long mDirtyFlags = -1L;\n\n    static {\n");
        if (includesByParent.isEmpty()) {
            out.append("        sIncludes = null;\n");
        } else {
            out.append("        sIncludes = new ViewDataBinding.IncludedLayouts(").append(slotCount)
                    .append(");\n");
            for (Map.Entry<Integer, List<Target>> entry : includesByParent.entrySet()) {
                List<String> names = new ArrayList<>();
                List<String> slots = new ArrayList<>();
                List<String> ids = new ArrayList<>();
                for (Target target : entry.getValue()) {
                    names.add('"' + target.includeLayout + '"');
                    slots.add(String.valueOf(target.slot));
                    ids.add("R.layout." + target.includeLayout);
                }
                out.append("        sIncludes.setIncludes(").append(entry.getKey())
                        .append(", new String[]{").append(String.join(", ", names))
                        .append("}, new int[]{").append(String.join(", ", slots))
                        .append("}, new int[]{").append(String.join(", ", ids)).append("});\n");
            }
        }
        List<Target> withIds = slotted.stream().filter(t -> byField.containsValue(t)
                && !t.include && t.fixedSlot < 0 && t != rootTarget).toList();
        if (withIds.isEmpty()) {
            out.append("        sViewsWithIds = null;\n");
        } else {
            out.append("        sViewsWithIds = new android.util.SparseIntArray();\n");
            for (Target target : withIds) {
                out.append("        sViewsWithIds.put(").append(target.idRef).append(", ")
                        .append(target.slot).append(");\n");
            }
        }
        out.append("    }\n\n");

        out.append("    public ").append(implClass).append("(@Nullable androidx.databinding.")
                .append("DataBindingComponent bindingComponent, @NonNull android.view.View root) {\n")
                .append("        this(bindingComponent, root, mapBindings(bindingComponent, root, ")
                .append(slotCount).append(", sIncludes, sViewsWithIds));\n    }\n\n")
                .append("    private ").append(implClass).append("(androidx.databinding.")
                .append("DataBindingComponent bindingComponent, android.view.View root, ")
                .append("Object[] bindings) {\n")
                .append("        super(bindingComponent, root, ").append(includeParams.size());
        for (Param param : params) {
            Target target = byField.get(param.name());
            out.append("\n                , ");
            if (target == null) {
                out.append("null");
            } else {
                out.append('(').append(param.type()).append(") bindings[").append(target.slot)
                        .append(']');
            }
        }
        out.append("\n        );\n");
        for (Target target : slotted) {
            if (privateViews.contains(target)) {
                out.append("        this.mboundView").append(target.slot).append(" = (")
                        .append(target.type).append(") bindings[").append(target.slot)
                        .append("];\n        ").append(target.include ? "setContainedBinding(" : "")
                        .append("this.mboundView").append(target.slot)
                        .append(target.include ? ");\n" : ".setTag(null);\n");
            } else if (!target.include && (target == rootTarget || target.fixedSlot >= 0)) {
                out.append("        this.").append(target.field).append(".setTag(null);\n");
            }
        }
        out.append("        setRootTag(root);\n        invalidateAll();\n    }\n\n");

        out.append("    @Override\n    public void invalidateAll() {\n")
                .append("        synchronized (this) {\n            mDirtyFlags = 0x")
                .append(Long.toHexString(1L << includeParams.size())).append("L;\n        }\n");
        for (Target target : includes) {
            out.append("        ").append(refs.get(target)).append(".invalidateAll();\n");
        }
        out.append("        requestRebind();\n    }\n\n");

        out.append("    @Override\n    public boolean hasPendingBindings() {\n")
                .append("        synchronized (this) {\n            if (mDirtyFlags != 0) {\n")
                .append("                return true;\n            }\n        }\n");
        for (Target target : includes) {
            out.append("        if (").append(refs.get(target)).append(".hasPendingBindings()) {\n")
                    .append("            return true;\n        }\n");
        }
        out.append("        return false;\n    }\n\n");

        out.append("    @Override\n    public boolean setVariable(int variableId, @Nullable Object variable) {\n")
                .append("        return true;\n    }\n\n");

        if (!includes.isEmpty()) {
            out.append("    @Override\n    public void setLifecycleOwner(@Nullable ")
                    .append("androidx.lifecycle.LifecycleOwner lifecycleOwner) {\n")
                    .append("        super.setLifecycleOwner(lifecycleOwner);\n");
            for (Target target : includes) {
                out.append("        ").append(refs.get(target))
                        .append(".setLifecycleOwner(lifecycleOwner);\n");
            }
            out.append("    }\n\n");
        }

        out.append("    @Override\n    protected boolean onFieldChange(int localFieldId, ")
                .append("Object object, int fieldId) {\n");
        if (!includeParams.isEmpty()) {
            out.append("        switch (localFieldId) {\n");
            for (int i = 0; i < includeParams.size(); i++) {
                Param param = includeParams.get(i);
                out.append("            case ").append(i).append(":\n                return ")
                        .append(changeMethod(param)).append("((").append(param.type())
                        .append(") object, fieldId);\n");
            }
            out.append("        }\n");
        }
        out.append("        return false;\n    }\n");
        for (int i = 0; i < includeParams.size(); i++) {
            Param param = includeParams.get(i);
            out.append("\n    private boolean ").append(changeMethod(param)).append('(')
                    .append(param.type()).append(' ').append(capitalize(param.name()))
                    .append(", int fieldId) {\n        if (fieldId == BR._all) {\n")
                    .append("            synchronized (this) {\n                mDirtyFlags |= 0x")
                    .append(Long.toHexString(1L << i)).append("L;\n            }\n")
                    .append("            return true;\n        }\n        return false;\n    }\n");
        }

        // The executeBindings written here only clears the dirty flags and runs the included
        // bindings. The data-binding compiler's output also evaluates the layout's binding
        // expressions and sets their results on the views, which nothing here does.
        out.append("\n    @Override\n    protected void executeBindings() {\n")
                .append("        synchronized (this) {\n            mDirtyFlags = 0;\n        }\n");
        for (Target target : includes) {
            out.append("        executeBindingsOn(").append(refs.get(target)).append(");\n");
        }
        out.append("    }\n}\n");
        return out.toString();
    }

    private static String changeMethod(Param param) {
        return "onChange" + capitalize(param.name());
    }

    // ---------------------------------------------------------------- checks and helpers

    /** Warns about Impl classes the app's mapper imports that are neither hand-kept nor written. */
    private static void checkMapper() throws IOException {
        Path mapper = javaDir.resolve(APP_PACKAGE.replace('.', '/') + "/DataBinderMapperImpl.java");
        if (!Files.exists(mapper)) {
            return;
        }
        Matcher imports = Pattern.compile("import\\s+" + Pattern.quote(BINDING_PACKAGE)
                + "\\.(\\w+)\\s*;").matcher(Files.readString(mapper));
        List<String> missing = new ArrayList<>();
        while (imports.find()) {
            String cls = imports.group(1);
            if (!generated.contains(cls) && !Files.exists(sourceFile(cls))) {
                missing.add(cls);
            }
        }
        if (!missing.isEmpty()) {
            warn("DataBinderMapperImpl needs " + missing.size() + " classes that no data-bound"
                    + " layout produced: " + String.join(", ", missing));
        }
    }

    private static Path sourceFile(String cls) {
        return javaDir.resolve(BINDING_PACKAGE.replace('.', '/')).resolve(cls + ".java");
    }

    private static void write(Path dir, String cls, String source) {
        try {
            Files.writeString(dir.resolve(cls + ".java"), source);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        generated.add(cls);
    }

    /** activity_login -> ActivityLogin. */
    private static String className(String layout) {
        StringBuilder out = new StringBuilder();
        for (String part : layout.split("_")) {
            out.append(capitalize(part));
        }
        return out.toString();
    }

    /** inc_toolbar -> incToolbar; pageIndicatorView stays. */
    private static String fieldName(String id) {
        String camel = className(id);
        return camel.isEmpty() ? camel : Character.toLowerCase(camel.charAt(0)) + camel.substring(1);
    }

    /** layout -> "", layout-land -> "Land", layout-sw600dp-land -> "Sw600dpLand". */
    private static String qualifierSuffix(String dir) {
        return dir.equals("layout") ? "" : className(dir.substring("layout-".length()).replace('-', '_'));
    }

    private static String capitalize(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static String simple(String fqn) {
        return fqn.substring(fqn.lastIndexOf('.') + 1);
    }

    private static void warn(String message) {
        warnings++;
        System.err.println("BindingGenerator: warning: " + message);
    }

    private static void deleteRecursively(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> walk = Files.walk(dir)) {
            for (Path path : walk.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(path);
            }
        }
    }
}
