// Stand-in for the platform's runtime (no registry serves it): marks a structure of plain fields.
package ixtazo.hubedition.runtimeplatform;

public interface ISimpleRecord {
}
