// Stand-in for the platform's runtime (no registry serves it): a class token that can make arrays
// of its class.
package ixtazo.hubedition.util;

import java.lang.reflect.Array;

public final class TypeInformation<T> {
    private final Class<T> type;

    private TypeInformation(Class<T> type) {
        this.type = type;
    }

    public static <T> TypeInformation<T> get(Class<T> type) {
        return new TypeInformation<>(type);
    }

    public Object newArray(int length) {
        return Array.newInstance(type, length);
    }
}
