// Stand-in for the platform's runtime (no registry serves it): a key that the platform gives each
// record attribute, kept as the text it was parsed from.
package ixtazo.objectkeys;

public final class GlobalObjectKey {
    private final String text;

    private GlobalObjectKey(String text) {
        this.text = text;
    }

    public static GlobalObjectKey parse(String text) {
        return new GlobalObjectKey(text);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GlobalObjectKey && ((GlobalObjectKey) other).text.equals(text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }
}
