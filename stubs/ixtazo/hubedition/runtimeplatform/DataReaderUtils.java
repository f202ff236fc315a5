// Stand-in for the platform's runtime (no registry serves it): reads one typed column of the
// current row. Columns are counted from 0, and SQL NULL gives the caller's default.
package ixtazo.hubedition.runtimeplatform;

import java.sql.ResultSet;
import java.sql.SQLException;

import ixtazo.hubedition.util.OSResultSet;
import ixtazo.hubedition.util.WrappedException;

public final class DataReaderUtils {
    private DataReaderUtils() {
    }

    public static String readText(OSResultSet reader, int index, String field, String defaultValue) {
        try {
            String value = reader.getResultSet().getString(index + 1);
            return value == null ? defaultValue : value;
        } catch (SQLException e) {
            return WrappedException.wrapExceptionIfNeeded(new SQLException("Reading " + field, e));
        }
    }

    public static boolean readBoolean(OSResultSet reader, int index, String field, boolean defaultValue) {
        try {
            ResultSet resultSet = reader.getResultSet();
            boolean value = resultSet.getBoolean(index + 1);
            return resultSet.wasNull() ? defaultValue : value;
        } catch (SQLException e) {
            return WrappedException.wrapExceptionIfNeeded(new SQLException("Reading " + field, e));
        }
    }
}
