// Stand-in for the platform's runtime (no registry serves it): the kinds of value a field holds.
package ixtazo.runtimecommon;

public enum TypeKind {
    Text,
    Boolean
}
