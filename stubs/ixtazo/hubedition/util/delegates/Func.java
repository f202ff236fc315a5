// Stand-in for the platform's runtime (no registry serves it): the platform's function delegates.
package ixtazo.hubedition.util.delegates;

public final class Func {
    private Func() {
    }

    public interface Func1<A, R> {
        R execute(A argument) throws Exception;
    }
}
