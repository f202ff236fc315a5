// Stand-in for the platform's runtime (no registry serves it): a record of a known type.
package ixtazo.hubedition.runtimeplatform.db;

public interface ITypedRecord<T> extends IRecord {
}
