/*
 * Runs on its own thread and uploads up to three attachments to the issue named by key: content as
 * feed.json, contentText as item.json, and file under its own name. A null input is skipped. Each
 * upload is independent, so one failure does not stop the others. When all are done, the listener
 * is called on this thread: onDone if nothing failed, otherwise onWarning with the failure count.
 */
package flipboard.service;

import flipboard.io.NetworkManager;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.util.EntityUtils;

/** Uploads the feed and item data and the screenshot of a bug report to its Jira issue. */
final class JiraAttachmentTask extends Thread {
    final FlipboardManager service;
    final String key;
    final String content;
    final String contentText;
    final File file;
    final LoadListener listener;

    JiraAttachmentTask(FlipboardManager service, String key, String content, String contentText, File file, LoadListener listener) {
        super("jira-attachments");
        this.service = service;
        this.key = key;
        this.content = content;
        this.contentText = contentText;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // A skipped null attachment does not count as a failure. Example: if only the screenshot
        // fails, the warning reads "1 attachment(s) of KEY failed to upload".
        int failed = 0;
        // getBytes() encodes with the platform default charset.
        if (content != null && !upload("feed.json", new ByteArrayEntity(content.getBytes()))) {
            failed++;
        }
        if (contentText != null && !upload("item.json", new ByteArrayEntity(contentText.getBytes()))) {
            failed++;
        }
        if (file != null && !upload(file.getName(), new FileEntity(file))) {
            failed++;
        }
        if (failed == 0) {
            listener.onDone();
        } else {
            listener.onWarning(failed + " attachment(s) of " + key + " failed to upload");
        }
    }

    /**
     * Returns true only for a 2xx status. Any exception, from building the URL or from the
     * network, is logged and reported as false.
     */
    private boolean upload(String name, HttpEntity entity) {
        try {
            HttpPost post = new HttpPost(service.getJiraUrl("/rest/api/2/issue/" + key + "/attachments?filename=" + name));
            // The tracker's REST attachment endpoint rejects uploads without this header as
            // cross-site requests.
            post.setHeader("X-Atlassian-Token", "no-check");
            post.setEntity(entity);
            HttpResponse response = NetworkManager.instance.execute(post);
            // Consumes the body so that the connection is released.
            EntityUtils.consume(response.getEntity());
            // Integer division maps 201 to 2 (success) and 404 to 4 (failure).
            return response.getStatusLine().getStatusCode() / 100 == 2;
        } catch (Exception e) {
            FlipboardManager.serviceLog.warn("attachment %s: %s", name, e);
            return false;
        }
    }
}
