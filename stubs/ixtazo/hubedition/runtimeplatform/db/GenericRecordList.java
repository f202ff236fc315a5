// Stand-in for the platform's runtime (no registry serves it): the base of the generated record
// lists, which the platform hands over in serialized form.
package ixtazo.hubedition.runtimeplatform.db;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import ixtazo.hubedition.util.TypeInformation;

public abstract class GenericRecordList<T> extends OSList<T> implements Externalizable {
    private static final long serialVersionUID = 1L;

    /** The element type is fixed by the generated subclass, so the list keeps no copy of it. */
    protected GenericRecordList(TypeInformation<T> elementType) {
    }

    /** The transaction is a handle that this stand-in never reads from. */
    protected GenericRecordList(TypeInformation<T> elementType, DbTransaction transaction) {
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(rows.size());
        for (T record : rows)
            out.writeObject(record);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        rows.clear();
        for (int count = in.readInt(); count > 0; count--)
            append((T) in.readObject());
    }
}
