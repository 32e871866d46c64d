/*
 * Posts a new issue as JSON to the issue tracker on a thread of its own. Every outcome goes to one
 * FetchResultCallback built around this object, which can read the fields kept here. run reports
 * onStart first. It then calls onSuccess with the parsed reply for a 2xx status, and onError for
 * any other status or any exception.
 */
package flipboard.service;

import flipboard.io.NetworkManager;
import flipboard.json.ApiReader;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * Files a bug report as an issue of the team's Jira (pref jira_baseurl) and hands the answer to
 * {@link FetchResultCallback}, which uploads the attachments under the new issue's key.
 */
final class FetchOwner extends Thread {
    final FlipboardManager service;
    final String issue;
    final String content;
    final String contentText;
    final File file;
    final LoadListener listener;

    /**
     * issue is the JSON request body. content, contentText and file are only kept for the
     * callback, and the thread gets a fixed name.
     */
    FetchOwner(FlipboardManager service, String issue, String content, String contentText, File file, LoadListener listener) {
        super("jira-issue");
        this.service = service;
        this.issue = issue;
        this.content = content;
        this.contentText = contentText;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.onStart();
        ResultCallback callback = new FetchResultCallback(this);
        try {
            HttpPost post = new HttpPost(service.getJiraUrl("/rest/api/2/issue"));
            post.setHeader("Content-Type", "application/json");
            post.setEntity(new StringEntity(issue, "UTF-8"));
            HttpResponse response = NetworkManager.instance.execute(post);
            int status = response.getStatusLine().getStatusCode();
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            // Integer division accepts the whole 2xx range: 201 and 299 both give 2, while 300
            // gives 3.
            if (status / 100 == 2) {
                callback.onSuccess(new ApiReader(body).readObject());
            } else {
                callback.onError("Unexpected response from jira: " + response.getStatusLine());
            }
        } catch (Exception e) {
            // This catch also covers a reply that isn't valid JSON and anything thrown from inside
            // onSuccess. Those reach onError as the exception's toString text.
            callback.onError(String.valueOf(e));
        }
    }
}
