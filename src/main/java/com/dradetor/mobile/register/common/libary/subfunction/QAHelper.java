/*
 * Scrapes a forum's question list and question threads from the site's HTML, and posts new
 * questions or replies, each request running on an AsyncTask through NetworkHelper. A start method
 * stores the caller's callback (and, for posts, the form fields) in shared fields, then launches a
 * task. The task parses in doInBackground, and in onPostExecute on the UI thread it stores results
 * in qaList or qaReply and calls the callback. Asking and replying take two steps: a GET of the
 * form page, then, only if that returns 200, a POST of nameValuePairs whose task reports the
 * outcome. Only the latest callback is kept, so a task that finishes after a newer start call
 * reports to the newer callback.
 */
package com.dradetor.mobile.register.common.libary.subfunction;

import android.content.Context;
import android.util.Log;

import com.dradetor.mobile.external.module.member.library.network.NetworkHelper;
import com.dradetor.mobile.register.common.libary.data.QAItem;
import com.dradetor.mobile.register.common.libary.data.QAReplyItem;
import com.dradetor.mobile.external.module.member.library.network.TaskParams;
import com.dradetor.mobile.external.module.member.library.network.TaskReturn;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class QAHelper {
    /**
     * Completion hooks, each called on the UI thread from a task's onPostExecute; msg carries the
     * alert text the server returned after a post, or an empty string when no post was made.
     */
    public interface Callback {
        void askQuestionDidFinish(boolean isSuccessful, String msg);

        void replyDidFinish(boolean isSuccessful, String msg);

        void getQAListDidFinish(boolean isSuccessful);

        void getQADetailDidFinish(boolean isSuccessful);
    }

    /**
     * Adapter with empty bodies, so a caller can subclass it and override only the hooks for the
     * requests it makes; every start method takes this type rather than Callback.
     */
    public abstract static class QAHelperCallback implements Callback {
        // do nothing
        public void askQuestionDidFinish(boolean isSuccessful, String msg) {
        }

        // do nothing
        public void replyDidFinish(boolean isSuccessful, String msg) {
        }

        // do nothing
        public void getQAListDidFinish(boolean isSuccessful) {
        }

        // do nothing
        public void getQADetailDidFinish(boolean isSuccessful) {
        }

    }

    /**
     * Last page requested; it starts at 0 and is incremented before each fetch, so the first
     * request asks for page 1, and it is rolled back by one when a fetch fails.
     */
    int nowPageNo = 0;
    private String message;
    private Context context;
    /**
     * Replaced, not appended to, when a page loads, so it holds only the most recent page; a
     * caller holding the old reference keeps the old contents.
     */
    public ArrayList<QAItem> qaList = new ArrayList<QAItem>();
    /**
     * Replaced as a whole after a successful detail load: the question itself first, then its
     * replies in page order.
     */
    public ArrayList<QAReplyItem> qaReply = new ArrayList<QAReplyItem>();
    /**
     * Built by startAskAQuestion or startReply and read later by the POST task, so a second start
     * call before that POST runs overwrites the fields it sends.
     */
    private HashMap<String, String> nameValuePairs;
    private QAHelperCallback callback;

    public void reloadPage(QAHelper.QAHelperCallback callback) {
        // Clears the list in place and resets the counter, so startGetNextPage fetches page 1
        // again.
        this.qaList.clear();
        nowPageNo = 0;
        this.startGetNextPage(callback);
    }

    public void startGetNextPage(QAHelper.QAHelperCallback callback) {
        this.callback = callback;
        // Incremented before the task starts because getNextPage reads nowPageNo when it runs;
        // after page 2 has loaded, this asks for page 3.
        nowPageNo++;
        new getNextPage().execute();
    }

    /**
     * @param request [0]-Name / [1]-E-Mail / [2]-Title / [3]-Details
     */
    public void startAskAQuestion(ArrayList<String> request, QAHelperCallback callback) {
        this.callback = callback;
        // A fresh map per call, so fields from an earlier reply such as rid are not sent with a
        // question.
        this.nameValuePairs = new HashMap<String, String>();
        this.nameValuePairs.put("u", "ok");
        this.nameValuePairs.put("nid", "0");
        // request must hold at least four entries in the documented order; a shorter list throws
        // IndexOutOfBoundsException here, on the caller's thread, before any task starts.
        this.nameValuePairs.put("name_ch", request.get(0));
        this.nameValuePairs.put("email", request.get(1));
        this.nameValuePairs.put("iconId", "1");
        this.nameValuePairs.put("title", request.get(2));
        this.nameValuePairs.put("ddes", request.get(3));
        new AskAQuestion().execute();
    }


    /**
     * @param request [0]-API Detail URL String
     *                [1]-Name
     *                [2]-E-Mail
     *                [3]-Details
     */
    public void startReply(ArrayList<String> request, QAHelperCallback callback) {
        this.callback = callback;
        this.nameValuePairs = new HashMap<String, String>();
        // Takes the thread id from the detail query string: for "?nid=42&page=1", splitting on
        // "nid=" leaves "42&page=1", and the part before "&" is "42". Without "nid=" the [1] index
        // throws here, on the caller's thread.
        String[] urlString = request.get(0).split("nid=");
        String nid = urlString[1].split("&")[0];
        this.nameValuePairs.put("u", "ok");
        this.nameValuePairs.put("nid", nid);
        this.nameValuePairs.put("rid", "0");
        this.nameValuePairs.put("reTypeID", "1");
        this.nameValuePairs.put("name_ch", request.get(1));
        this.nameValuePairs.put("iconId", "1");
        this.nameValuePairs.put("email", request.get(2));
        this.nameValuePairs.put("ddes", request.get(3));
        // The whole detail query string goes to replyQuestion, which appends it to the reply page
        // address for the preliminary GET.
        new replyQuestion().execute(request.get(0));
    }


    public void startGetDeatilInformation(String argument, QAHelperCallback callback) {
        this.callback = callback;
        // argument is expected to be a detail string as stored by getNextPage, which starts with
        // "?", so it is appended without a separator.
        String apiUrlString = "http://www.clinic.example/forums_view.asp" + argument;
        new getDetailPage().execute(apiUrlString);
    }

    public void nslog(String string) {
        // Exception messages may be null; those are skipped rather than logged.
        if (string != null) {
            Log.d(getClass().getSimpleName(), string);
        }
    }

    public ArrayList<QAItem> getQaList() {
        return qaList;
    }

    public ArrayList<QAReplyItem> getQaReply() {
        return qaReply;
    }

    private class getDetailPage extends AsyncTask<String, Void, Void> {
        private boolean isSuccessful = false;
        /**
         * Filled off the UI thread and published to qaReply only in onPostExecute, so a failed
         * parse leaves the previous replies in place.
         */
        private final ArrayList<QAReplyItem> replies = new ArrayList<QAReplyItem>();

        @Override
        protected Void doInBackground(String... args) {
            TaskParams taskParams = new TaskParams();
            taskParams.setUrlString(args[0]);
            taskParams.setTag(101);
            try {
                TaskReturn response = NetworkHelper.get(taskParams);
                if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The question text follows the first marker image: its first <td> cell up to
                    // "</td>", with <br> tags dropped. A page without the marker throws at [1],
                    // and the whole load fails.
                    String startTag = "images/forums/bg1/title3.gif";
                    String endTag = "</td>";
                    QAReplyItem replyItem;
                    replyItem = new QAReplyItem();
                    String string = response.getResponseMessage().split(startTag)[1];
                    string = string.split("<td>")[1].split(endTag)[0];
                    string = string.replaceAll("<br>", "");
                    nslog(string);
                    // The question's author is the first <strong> element of the page, with nested
                    // tags, newlines and tabs removed.
                    String u = response.getResponseMessage().split("<strong>")[1];
                    u = u.split("</strong>")[0];
                    u = u.replaceAll("<{1}[^>]{1,}>{1}", "");
                    u = u.replaceAll("\n", "").replaceAll("\t", "");
                    nslog(u);
                    replyItem.setFeedbacker(u);
                    replyItem.setFeedbackString(string);
                    replies.add(replyItem);
                    startTag = "images/forums/bg2/title1.gif";
                    // Each block after this marker is one reply; block 0 is the text before the
                    // first reply, so the loop starts at 1, and a page with no replies still
                    // succeeds with only the question.
                    String[] tagArray = response.getResponseMessage().split(startTag);
                    for (int i = 1; i < tagArray.length; i++) {
                        replyItem = new QAReplyItem();
                        String originString = tagArray[i];
                        // Reply author: the text after <strong> up to the first carriage return,
                        // with spaces removed and cut at the first newline.
                        u = originString.split("<strong>")[1];
                        u = u.split("\r")[0];
                        u = u.replaceAll(" ", "");
                        u = u.split("\\n")[0];
                        replyItem.setFeedbacker(u);
                        // Reply text: the first cell after the second marker image within the same
                        // table row, with <br> tags removed.
                        u = originString.split("images/forums/bg2/title2.gif")[1];
                        u = u.split("</tr>")[0];
                        u = u.split("<td>")[1];
                        u = u.split("</td>")[0];
                        u = u.replaceAll("\\<br\\>", "");
                        replyItem.setFeedbackString(u);
                        replies.add(replyItem);
                    }
                    // Reached only when every split above found its markers; any missing marker
                    // throws into the catch and discards the partial list.
                    isSuccessful = true;
                }
            } catch (Exception e) {
                nslog(e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // On failure qaReply keeps its previous contents, and the callback still fires with
            // false.
            if (isSuccessful) qaReply = replies;
            if (callback != null) {
                callback.getQADetailDidFinish(isSuccessful);
            }
        }
    }

    private class getNextPage extends AsyncTask<Void, Void, Void> {
        boolean isSuccessful = false;
        private final ArrayList<QAItem> page = new ArrayList<QAItem>();

        @Override
        protected Void doInBackground(Void... voids) {

            // nowPageNo has already been advanced by startGetNextPage, so this requests the new
            // page.
            String string = String.format("http://www.clinic.example/forums.asp?cid=&pcid=&bdid=&bkid=&page=%d", nowPageNo);
            TaskParams taskParams = new TaskParams();
            taskParams.setUrlString(string);
            taskParams.setTag(101);

            try {
                TaskReturn response = NetworkHelper.get(taskParams);
                if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The markers are regexes, so < and > are escaped. The list is the first table
                    // with these exact attributes, and each row block begins at a td of width 8;
                    // block 0, the text before the first row, is skipped.
                    String startTag = "\\<table width=\"98%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\"\\>";
                    String endTag = "\\</table\\>";
                    String originString = response.getResponseMessage().split(startTag)[1];
                    originString = originString.split(endTag)[0];
                    startTag = "\\<td width=\"8\"\\>";
                    String[] tagArray = originString.split(startTag);
                    for (int i = 1; i < tagArray.length; i++) {
                        string = tagArray[i];
                        string = string.replaceAll("<{1}[^>]{1,}>{1}", "");
                        string = string.replaceAll(" ", "");
                        string = string.replaceAll("\r", "");
                        String[] lineArray = string.split("\n");
                        QAItem questionItem = new QAItem();
                        questionItem.setTitleString(lineArray[1]);
                        questionItem.setPoster(lineArray[2]);
                        questionItem.setTotalViewer(Integer.valueOf(lineArray[3]));
                        questionItem.setTotalFeedback(Integer.valueOf(lineArray[4]));
                        String u = tagArray[i];
                        // The time is read from the raw block instead, as the text of the
                        // width-140 cell up to the next tag.
                        startTag = "\\<td width=\"140\" align=\"center\" class=\"line-d1\"\\>";
                        u = u.split(startTag)[1];
                        u = u.split("\\<")[0];
                        questionItem.setTimeString(u);
                        questionItem.setFeedbacker(lineArray[6]);
                        // As a regex, "." matches any character and "p?" is greedy, so the split
                        // consumes "forums_view.asp" and leaves the "?" in place; the stored
                        // string is the query up to the closing quote, e.g. "?nid=42&page=1",
                        // ready to append to a page address.
                        startTag = "forums_view.asp?";
                        endTag = "\"";
                        u = tagArray[i].split(startTag)[1];
                        u = u.split(endTag)[0];
                        questionItem.setDetailUrlString(u);
                        page.add(questionItem);
                    }
                    // Set only when every block has parsed; one bad row discards the whole page.
                    isSuccessful = true;
                }
            } catch (Exception e) {
                nslog(e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A failed page is asked for again next time.
            if (isSuccessful) qaList = page; else nowPageNo--;
            if (callback != null) {
                callback.getQAListDidFinish(isSuccessful);
            }
        }
    }

    /**
     * First step of a reply: a GET of the reply page for this thread; only a 200 hands off to
     * PostReplyQuestion, which then reports the outcome.
     */
    private class replyQuestion extends AsyncTask<String, Void, Void> {
        boolean isSuccessful = false;
        private boolean isPosting = false;

        @Override
        protected Void doInBackground(String... args) {
            String string = "http://www.clinic.example/forums_reply.asp" + args[0];
            TaskParams taskParams = new TaskParams();
            taskParams.setUrlString(string);
            taskParams.setTag(101);
            try {
                TaskReturn response = NetworkHelper.get(taskParams);
                if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The flag set after launching the POST keeps onPostExecute silent, so the
                    // callback fires once, from the POST task.
                    new PostReplyQuestion().execute();
                    isPosting = true;
                }

            } catch (Exception e) {
                nslog(e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reached only when the GET failed or threw; isSuccessful is never set in this task,
            // so the callback gets false and an empty message.
            if (!isPosting && callback != null)
                callback.replyDidFinish(isSuccessful, "");
        }
    }

    private class PostReplyQuestion extends AsyncTask<Void, Void, Void> {
        private boolean isSuccessful = false;
        private String returnMessage = "";

        @Override
        protected Void doInBackground(Void... voids) {
            TaskParams taskParams = new TaskParams();
            taskParams.setUrlString("http://www.clinic.example/forums_reply.asp");
            taskParams.setTag(101);
            // Sends the fields built by startReply as they stand in the shared map when this task
            // runs.
            taskParams.setParams(nameValuePairs);
            try {
                TaskReturn response = NetworkHelper.post(taskParams);
                if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    String msg = response.getResponseMessage();
                    nslog(msg);
                    // The server answers with a script alert, and its quoted text becomes the
                    // message. For
                    // "<script>alert('Done');location='forums_view.asp?nid=42'</script>" this
                    // yields "Done", and the mention of forums_view.asp marks success. Without an
                    // alert the split throws before the success check, so the result is failure
                    // with an empty message.
                    String string = response.getResponseMessage().split("\\<script\\>alert\\('")[1];
                    returnMessage = string.split("'")[0];
                    if (response.getResponseMessage().indexOf("forums_view.asp") != -1) {
                        isSuccessful = true;
                    }
                }
            } catch (Exception e) {
                nslog(e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (callback != null) {
                callback.replyDidFinish(isSuccessful, returnMessage);
            }
        }
    }

    private class AskAQuestion extends AsyncTask<Void, Void, Void> {
        private boolean isSuccessful = false;
        private boolean isPosting = false;

        @Override
        protected Void doInBackground(Void... voids) {
            TaskParams taskParams = new TaskParams();
            taskParams.setUrlString("http://www.clinic.example/forums_add.asp?ppage=#data");
            taskParams.setTag(101);
            try {
                TaskReturn response = NetworkHelper.get(taskParams);
                if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Same two-step flow as replyQuestion: the POST task starts only after the
                    // form page answers 200, and the flag keeps this task from reporting too.
                    new PostQuestion().execute();
                    isPosting = true;
                }
            } catch (Exception e) {
                nslog(e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only after a failed GET; isSuccessful is never set here, so this reports false with
            // an empty message.
            if (!isPosting && callback != null)
                callback.askQuestionDidFinish(isSuccessful, "");
        }
    }

    private class PostQuestion extends AsyncTask<Void, Void, Void> {
        private boolean isSuccessful = false;
        private String returnMessage = "";

        @Override
        protected Void doInBackground(Void... voids) {
            TaskParams taskParams = new TaskParams();
            taskParams.setUrlString("http://www.clinic.example/forums_add.asp");
            taskParams.setTag(101);
            // Posts the fields from startAskAQuestion as they stand in the shared map when this
            // task runs.
            taskParams.setParams(nameValuePairs);
            try {
                TaskReturn response = NetworkHelper.post(taskParams);

                if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    String msg = response.getResponseMessage();
                    nslog(msg);
                    // Parses the alert as PostReplyQuestion does, but success here means the reply
                    // names forums.asp, the list page getNextPage fetches; a missing alert throws
                    // first and yields failure.
                    String string = response.getResponseMessage().split("\\<script\\>alert\\('")[1];
                    returnMessage = string.split("'")[0];
                    if (response.getResponseMessage().indexOf("forums.asp") != -1) {
                        isSuccessful = true;
                    }
                }
            } catch (Exception e) {
                nslog(e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (callback != null) {
                callback.askQuestionDidFinish(isSuccessful, returnMessage);
            }
        }
    }
}
