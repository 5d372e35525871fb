// Stand-in for Minecraft's Language: en_us translations from every assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class Language {
    private static final Pattern LANG_FILE = Pattern.compile("assets/([^/]+)/lang/en_us\\.json");
    private static volatile Language instance;

    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = Collections.unmodifiableMap(entries);
    }

    /** getInstance */
    public static Language m_128107_() {
        Language language = instance;
        if (language == null) {
            synchronized (Language.class) {
                if (instance == null) {
                    instance = load();
                }
                language = instance;
            }
        }
        return language;
    }

    /** getOrDefault: the translation, or the key itself when there is none. */
    public String m_6834_(String key) {
        return entries.getOrDefault(key, key);
    }

    /** has */
    public boolean m_6722_(String key) {
        return entries.containsKey(key);
    }

    // minecraft's file first, then the others by namespace, so mods may override vanilla wording.
    private static Language load() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Language.class.getClassLoader();
        }
        Map<String, byte[]> files = new TreeMap<>((a, b) -> a.startsWith("minecraft/") == b.startsWith("minecraft/")
                ? a.compareTo(b) : a.startsWith("minecraft/") ? -1 : 1);
        Set<String> seen = new HashSet<>();
        try {
            for (String probe : new String[] {"assets", "META-INF/MANIFEST.MF"}) {
                for (URL url : Collections.list(loader.getResources(probe))) {
                    collect(url, probe, seen, files);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot list language files", e);
        }
        Map<String, String> entries = new HashMap<>();
        for (byte[] json : files.values()) {
            try (Reader reader = new InputStreamReader(new java.io.ByteArrayInputStream(json), StandardCharsets.UTF_8)) {
                JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    if (entry.getValue().isJsonPrimitive()) {
                        entries.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("Bad language file", e);
            }
        }
        return new Language(entries);
    }

    // Each file is keyed "<namespace>/<classpath root>" so that every root's copy is read once.
    private static void collect(URL url, String probe, Set<String> seen, Map<String, byte[]> files) throws IOException {
        if (url.getProtocol().equals("jar")) {
            URL jarUrl = ((JarURLConnection) url.openConnection()).getJarFileURL();
            if (!seen.add(jarUrl.toString())) {
                return;
            }
            try (JarFile jar = new JarFile(toPath(jarUrl).toFile())) {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    Matcher matcher = LANG_FILE.matcher(entry.getName());
                    if (matcher.matches()) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            files.put(matcher.group(1) + "/" + jarUrl, in.readAllBytes());
                        }
                    }
                }
            }
        } else if (url.getProtocol().equals("file")) {
            Path path = toPath(url);
            Path root = probe.equals("assets") ? path.getParent() : path.getParent().getParent();
            Path assets = root.resolve("assets");
            if (!seen.add(root.toString()) || !Files.isDirectory(assets)) {
                return;
            }
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path namespace : (Iterable<Path>) namespaces::iterator) {
                    Path file = namespace.resolve("lang").resolve("en_us.json");
                    if (Files.isRegularFile(file)) {
                        files.put(namespace.getFileName() + "/" + root, Files.readAllBytes(file));
                    }
                }
            }
        }
    }

    private static Path toPath(URL url) {
        try {
            return Paths.get(url.toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException("Bad classpath entry " + url, e);
        }
    }
}
