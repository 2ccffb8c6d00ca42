package clinicserver;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the push token relay (not the real one): keeps each posted token, name and type.
 */
public class TokenRelay {
    public static final List<Map<String, String>> TOKENS = new ArrayList<>();

    static void handle(HttpExchange ex) throws Exception {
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
