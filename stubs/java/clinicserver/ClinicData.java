package clinicserver;

import com.sun.net.httpserver.HttpExchange;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the clinic's data server (not the real one): memo, news and ad list
 * (ShowDataList/hota/NAME), today's register table, the parent classroom list and the team and ad
 * pictures, all from files in stubs/data. The memo's memberLoginLock and canBooking follow the
 * system properties stubs.memberLoginLock and stubs.canBooking when they are set.
 */
class ClinicData {
    void dataList(HttpExchange ex) throws Exception {
        String name = ex.getRequestURI().getPath().substring("/ShowDataList/hota/".length());
        switch (name) {
            case "memo":
                String memo = ClinicServer.read("memo.json")
                        .replace("\"memberLoginLock\": 0", "\"memberLoginLock\": " + System.getProperty("stubs.memberLoginLock", "0"))
                        .replace("\"canBooking\": 1", "\"canBooking\": " + System.getProperty("stubs.canBooking", "1"));
                ClinicServer.send(ex, 200, ClinicServer.gxzip(memo));
                break;
            case "news":
                ClinicServer.send(ex, 200, ClinicServer.gxzip(ClinicServer.read("news.json")));
                break;
            case "ad":
                ClinicServer.send(ex, 200, ClinicServer.read("ad.txt"));
                break;
            default:
                ClinicServer.send(ex, 404, "");
        }
    }

    void showHistory(HttpExchange ex) throws Exception {
        ClinicServer.send(ex, 200, ClinicServer.read("showHistory.txt"));
    }

    void classroom(HttpExchange ex) throws Exception {
        ClinicServer.send(ex, 200, ClinicServer.read("classroom.txt"));
    }

    /** /team/hota/NAME and /ad/hota/NAME from stubs/data/team and stubs/data/ad. */
    void file(HttpExchange ex) throws Exception {
        String[] parts = ex.getRequestURI().getPath().split("/");
        Path file = ClinicServer.DATA.resolve(parts[1]).resolve(parts[parts.length - 1]);
        if (!Files.isRegularFile(file)) ClinicServer.send(ex, 404, "");
        else ClinicServer.send(ex, 200, Files.readAllBytes(file), "image/png");
    }
}
