/*
 * Serves all forum pages from one in-memory list. add inserts each post at index 0, so the newest
 * comes first, and gives it the list size plus one as nid, so the first seeded line gets nid 1 and
 * is listed last. handle holds the instance lock, so view counts and replies are not changed by
 * two requests at once. Page 2 lists indexes 10 to 19, and a page past the end gives an empty
 * table. A form with no name_ch or ddes, or a new question with no title, gets an alert script
 * that goes back.
 */
package clinicserver;

import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the clinic's Q&A forum (not the real one): forums.asp list pages (10 posts a page,
 * newest first), forums_view.asp with the question and its replies, forums_add.asp and
 * forums_reply.asp forms and posts. Posts are kept in memory, seeded from stubs/data/forum.txt
 * ("poster;title;question;replier;reply" a line). Pages are HTML in the shape the app reads.
 */
class Forum {
    private static final int PAGE_SIZE = 10;

    private static class Post {
        int nid, views;
        String poster, title, text, time;
        final List<String[]> replies = new ArrayList<>();
    }

    private final List<Post> posts = new ArrayList<>();

    Forum() throws Exception {
        for (String line : ClinicServer.read("forum.txt").split("\n")) {
            String[] f = line.split(";");
            if (f.length < 3) continue;
            Post post = add(f[0], f[1], f[2]);
            if (f.length >= 5) post.replies.add(new String[]{f[3], f[4]});
        }
    }

    private synchronized Post add(String poster, String title, String text) {
        Post post = new Post();
        post.nid = posts.size() + 1;
        post.poster = poster;
        post.title = title;
        post.text = text;
        post.time = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
        posts.add(0, post);
        return post;
    }

    private synchronized Post find(String nid) {
        for (Post p : posts) if (String.valueOf(p.nid).equals(nid)) return p;
        return null;
    }

    synchronized void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = ClinicServer.form(ex.getRequestURI().getRawQuery());
        boolean post = "POST".equals(ex.getRequestMethod());
        if (path.equals("/forums.asp")) {
            ClinicServer.send(ex, 200, listPage(query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1));
        } else if (path.equals("/forums_view.asp")) {
            Post p = find(query.get("nid"));
            if (p == null) ClinicServer.send(ex, 404, "");
            else {
                p.views++;
                ClinicServer.send(ex, 200, viewPage(p));
            }
        } else if (path.equals("/forums_add.asp") && post) {
            Map<String, String> form = ClinicServer.form(ClinicServer.body(ex));
            String error = missing(form, "title", "請輸入標題");
            if (error == null) {
                add(form.get("name_ch"), form.get("title"), form.get("ddes"));
                ClinicServer.send(ex, 200, "<script>alert('發問成功');location.href='forums.asp';</script>");
            } else ClinicServer.send(ex, 200, "<script>alert('" + error + "');history.back();</script>");
        } else if (path.equals("/forums_reply.asp") && post) {
            Map<String, String> form = ClinicServer.form(ClinicServer.body(ex));
            Post p = find(form.get("nid"));
            String error = p == null ? "查無此問題" : missing(form, null, null);
            if (error == null) {
                p.replies.add(new String[]{form.get("name_ch"), form.get("ddes")});
                ClinicServer.send(ex, 200, "<script>alert('回覆成功');location.href='forums_view.asp?nid=" + p.nid + "';</script>");
            } else ClinicServer.send(ex, 200, "<script>alert('" + error + "');history.back();</script>");
        } else if (path.equals("/forums_add.asp") || path.equals("/forums_reply.asp")) {
            ClinicServer.send(ex, 200, "<html><body><form method=\"post\" action=\"" + path.substring(1) + "\"></form></body></html>");
        } else {
            ClinicServer.send(ex, 404, "");
        }
    }

    private static String missing(Map<String, String> form, String extra, String extraMessage) {
        if (blank(form.get("name_ch"))) return "請輸入姓名";
        if (blank(form.get("ddes"))) return "請輸入內容";
        if (extra != null && blank(form.get(extra))) return extraMessage;
        return null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String listPage(int page) {
        StringBuilder sb = new StringBuilder("<html><body>\r\n<table width=\"98%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\r\n");
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(posts.size(), page * PAGE_SIZE); i++) {
            Post p = posts.get(i);
            String last = p.replies.isEmpty() ? p.poster : p.replies.get(p.replies.size() - 1)[0];
            sb.append("<tr><td width=\"8\"></td>\r\n")
                    .append("<td><a href=\"forums_view.asp?nid=").append(p.nid).append("&page=").append(page).append("\">").append(p.title).append("</a></td>\r\n")
                    .append("<td>").append(p.poster).append("</td>\r\n")
                    .append("<td>").append(p.views).append("</td>\r\n")
                    .append("<td>").append(p.replies.size()).append("</td>\r\n")
                    .append("<td width=\"140\" align=\"center\" class=\"line-d1\">").append(p.time).append("</td>\r\n")
                    .append("<td>").append(last).append("</td></tr>\r\n");
        }
        return sb.append("</table>\r\n</body></html>").toString();
    }

    private static String viewPage(Post p) {
        StringBuilder sb = new StringBuilder("<html><body><table>\r\n")
                .append("<tr><td><strong>").append(p.poster).append("</strong></td><td>").append(p.title).append("</td></tr>\r\n")
                .append("<tr><td><img src=\"images/forums/bg1/title3.gif\"></td><td>").append(p.text.replace("\n", "<br>")).append("</td></tr>\r\n");
        for (String[] r : p.replies) {
            sb.append("<tr><td><img src=\"images/forums/bg2/title1.gif\"><strong>").append(r[0]).append("\r\n</strong></td></tr>\r\n")
                    .append("<tr><td><img src=\"images/forums/bg2/title2.gif\"></td><td>").append(r[1].replace("\n", "<br>")).append("</td></tr>\r\n");
        }
        return sb.append("</table></body></html>").toString();
    }
}
