// Stand-in for the platform's runtime (no registry serves it): the debugger's view of a value. The
// static members write a value into a DOM tree; an instance holds the result of looking up a
// dotted field path such as "node.path".
package ixtazo.hubedition.runtimeplatform;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.w3c.dom.Element;

import ixtazo.runtimecommon.TypeKind;

public class VarValue {
    private boolean found;
    private boolean optimized;
    private Object value;
    private String fieldName;

    public static Element appendChild(Element parent, String name) {
        Element child = parent.getOwnerDocument().createElement(name);
        parent.appendChild(child);
        return child;
    }

    public static void appendAttribute(Element element, String name, String value) {
        element.setAttribute(name, value);
    }

    public static void appendAttribute(Element element, String name, Object value, int depth, TypeKind kind) {
        element.setAttribute(name, String.valueOf(value));
    }

    public static void appendOptimizedAttribute(Element element, String name) {
        element.setAttribute(name + ".optimized", "true");
    }

    public static void appendDeferredEvaluationElement(Element element) {
        element.setAttribute("deferred", "true");
    }

    /** This stand-in has no query optimizer, so no field is ever left out of a record. */
    public static boolean fieldIsOptimized(Object record, String field) {
        return false;
    }

    public static String getHead(String path) {
        int dot = path.indexOf('.');
        return dot == -1 ? path : path.substring(0, dot);
    }

    public static String getTail(String path) {
        int dot = path.indexOf('.');
        return dot == -1 ? null : path.substring(dot + 1);
    }

    public void setFound(boolean found) {
        this.found = found;
    }

    public boolean isFound() {
        return found;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
        this.found = true;
    }

    public void setOptimized(boolean optimized) {
        this.optimized = optimized;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Goes on into the found value with the rest of the path. A value without fields of its own
     * has nothing that the rest could name.
     */
    public void evaluateFields(Object parent, String head, String tail)
            throws InvocationTargetException, IllegalAccessException, IllegalArgumentException {
        try {
            Method next = value.getClass().getMethod("evaluateFields", VarValue.class, Object.class, String.class, String.class);
            next.invoke(value, this, parent, head, tail);
        } catch (NoSuchMethodException e) {
            found = false;
        }
    }
}
