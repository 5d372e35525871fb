// Stand-in for Minecraft's ResourceLocation: a namespaced id "namespace:path" (namespace defaults to minecraft).
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String id) {
        this(split(id));
    }

    public ResourceLocation(String namespace, String path) {
        this(new String[] {namespace, path});
    }

    private ResourceLocation(String[] parts) {
        this.namespace = parts[0].isEmpty() ? "minecraft" : parts[0];
        this.path = parts[1];
        if (!isValidNamespace(namespace)) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        }
        if (!isValidPath(path)) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        }
    }

    private static String[] split(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new String[] {"minecraft", id} : new String[] {id.substring(0, colon), id.substring(colon + 1)};
    }

    /** tryParse: null when the text is not a valid id */
    public static ResourceLocation m_135820_(String id) {
        try {
            return new ResourceLocation(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean isValidNamespace(String text) {
        return text.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9');
    }

    private static boolean isValidPath(String text) {
        return text.chars().allMatch(c -> c == '/' || c == '_' || c == '-' || c == '.' || c >= 'a' && c <= 'z'
                || c >= '0' && c <= '9');
    }

    /** getPath */
    public String m_135815_() {
        return path;
    }

    /** getNamespace */
    public String m_135827_() {
        return namespace;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation o) {
        int byPath = path.compareTo(o.path);
        return byPath != 0 ? byPath : namespace.compareTo(o.namespace);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
