// Stand-in for Minecraft's Language: en_us translations from every assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class Language {
    private static Language instance;

    private final Map<String, String> entries = new HashMap<>();

    /** getInstance: loaded on first use from every classpath root (folder or jar) that has an assets folder. */
    public static synchronized Language m_128107_() {
        if (instance != null) {
            return instance;
        }
        Language language = new Language();
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException alreadyOpen) {
                        // Path.of finds it
                    }
                }
                List<Path> files;
                try (Stream<Path> namespaces = Files.list(Path.of(uri))) {
                    files = namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList();
                }
                for (Path file : files) {
                    try (Reader reader = Files.newBufferedReader(file)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                .forEach(entry -> language.entries.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
        return instance = language;
    }

    /** getOrDefault: the translation, or the key itself when there is none. */
    public String m_6834_(String key) {
        return entries.getOrDefault(key, key);
    }
}
