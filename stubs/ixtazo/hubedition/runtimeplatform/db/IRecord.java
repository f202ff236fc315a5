// Stand-in for the platform's runtime (no registry serves it): a record whose attributes are read
// by key.
package ixtazo.hubedition.runtimeplatform.db;

import ixtazo.objectkeys.GlobalObjectKey;

public interface IRecord {
    Object attributeGet(GlobalObjectKey key) throws Exception;
}
