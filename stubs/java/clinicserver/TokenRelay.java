package clinicserver;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the push token relay (not the real one): keeps each posted token, name and type. A
 * GET lists them, one "token;name;type" line each, so a check in another class loader sees them.
 */
public class TokenRelay {
    public static final List<Map<String, String>> TOKENS = new ArrayList<>();

    static void handle(HttpExchange ex) throws Exception {
        if ("GET".equals(ex.getRequestMethod())) {
            StringBuilder list = new StringBuilder();
            synchronized (TOKENS) {
                for (Map<String, String> t : TOKENS) list.append(t.get("token")).append(';').append(t.get("name")).append(';').append(t.get("type")).append('\n');
            }
            ClinicServer.send(ex, 200, list.toString());
            return;
        }
        Map<String, String> form = ClinicServer.form(ClinicServer.body(ex));
        if (form.get("token") == null) {
            ClinicServer.send(ex, 400, "no token");
            return;
        }
        synchronized (TOKENS) {
            TOKENS.add(form);
        }
        ClinicServer.send(ex, 200, "OK");
    }
}
