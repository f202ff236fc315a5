// Stand-in for the platform's runtime (no registry serves it): a list of records read with a
// cursor. currentRec is the record at the cursor, or the element default value past the end.
package ixtazo.hubedition.runtimeplatform.db;

import java.util.ArrayList;
import java.util.List;

public abstract class OSList<T> {
    /** Reads a row of a query into a record, in place of the record's own readDB. */
    public interface ReadDBMethodDelegate<T> {
    }

    protected ReadDBMethodDelegate<T> alternateReadDBMethod;

    public T currentRec;

    protected final List<T> rows = new ArrayList<>();

    private int position;

    protected OSList() {
        currentRec = getElementDefaultValue();
    }

    protected abstract T getElementDefaultValue();

    public void append(T record) {
        rows.add(record);
        moveTo(position);
    }

    public int getLength() {
        return rows.size();
    }

    public void startIteration() {
        moveTo(0);
    }

    public boolean isEof() {
        return position >= rows.size();
    }

    public void advance() {
        moveTo(position + 1);
    }

    public int getCurrentRowNumber() {
        return position;
    }

    public void endIteration() {
        moveTo(0);
    }

    private void moveTo(int row) {
        position = row;
        currentRec = isEof() ? getElementDefaultValue() : rows.get(row);
    }
}
