// Stand-in for the platform's request handling (no registry serves the platform): serves the
// extension's actions over HTTP on 127.0.0.1. GET /<Action> calls the static mos<Action> method of
// ixtazo.nosauthentication.actions.Act<Action>; query parameters carry its inputs, each named as
// its inParam... parameter without the prefix, and an absent one takes the platform's default
// (empty text, 0, false, an empty list). The answer is plain text, a line Name=value an output; a
// record list gives a line a record, with the record's fields.
package ixtazo.hubedition.http;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.InetSocketAddress;
import java.util.Objects;
import java.util.StringJoiner;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

import ixtazo.hubedition.runtimeplatform.db.GenericRecordList;

public class ActionHost extends HttpServlet {
    private static final long serialVersionUID = 1L;
    private static final String ACTIONS = "ixtazo.nosauthentication.actions.Act";

    /** Starts the host on 127.0.0.1 at the given port, 0 for a free one. */
    public static Server start(int port) throws Exception {
        Server server = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(ActionHost.class, "/*");
        server.setHandler(context);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).join();
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String name = request.getPathInfo() == null ? "" : request.getPathInfo().substring(1);
        Method action = findAction(name);
        response.setContentType("text/plain;charset=utf-8");
        if (action == null) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            response.getWriter().println("No action " + name);
            return;
        }
        HttpContext.setCurrent(new HttpContext(request));
        try {
            Object[] inputs = new Object[action.getParameterCount()];
            Parameter[] parameters = action.getParameters();
            for (int i = 0; i < inputs.length; i++)
                inputs[i] = input(parameters[i], request.getParameter(parameters[i].getName().substring("inParam".length())));
            Object result = action.invoke(null, inputs);
            PrintWriter out = response.getWriter();
            for (Field field : result.getClass().getFields())
                if (field.getName().startsWith("outParam"))
                    write(out, field.getName().substring("outParam".length()), field.get(result));
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            response.getWriter().println(cause);
        } finally {
            HttpContext.setCurrent(null);
        }
    }

    private static Method findAction(String name) {
        try {
            for (Method method : Class.forName(ACTIONS + name).getMethods())
                if (method.getName().equals("mos" + name))
                    return method;
        } catch (ClassNotFoundException e) {
            // Not an action: answered with 404.
        }
        return null;
    }

    private static Object input(Parameter parameter, String value) throws Exception {
        Class<?> type = parameter.getType();
        if (type == int.class)
            return value == null ? 0 : Integer.parseInt(value);
        if (type == boolean.class)
            return Boolean.parseBoolean(value);
        if (GenericRecordList.class.isAssignableFrom(type))
            return type.getDeclaredConstructor().newInstance();
        return value == null ? "" : value;
    }

    private static void write(PrintWriter out, String name, Object value) throws IllegalAccessException {
        if (!(value instanceof GenericRecordList)) {
            out.println(name + "=" + Objects.toString(value, ""));
            return;
        }
        GenericRecordList<?> list = (GenericRecordList<?>) value;
        for (list.startIteration(); !list.isEof(); list.advance()) {
            StringJoiner fields = new StringJoiner("; ");
            for (Field structure : list.currentRec.getClass().getFields())
                if (structure.getName().startsWith("ss"))
                    for (Field field : structure.getType().getFields())
                        if (field.getName().startsWith("ss"))
                            fields.add(field.getName().substring(2) + "=" + field.get(structure.get(list.currentRec)));
            out.println(name + "=" + fields);
        }
        list.endIteration();
    }
}
