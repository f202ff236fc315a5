// Stand-in for the platform's runtime (no registry serves it): a handle on a database transaction.
package ixtazo.hubedition.runtimeplatform.db;

public class DbTransaction {
}
