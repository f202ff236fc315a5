// Stand-in for the platform's runtime (no registry serves it): the platform's row reader over a
// JDBC result set.
package ixtazo.hubedition.util;

import java.sql.ResultSet;

public class OSResultSet {
    private final ResultSet resultSet;

    public OSResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    public ResultSet getResultSet() {
        return resultSet;
    }
}
