/*
 * Signs the user in to an external service with an access token and returns the parsed profile
 * Response. login stores the service name, token, endpoint path and callback before start().
 * execute sends a GET to that endpoint and reads the body through a ProfileReader. Before handing
 * the Response to onResult, it looks for default "tocSectionPages" settings in the first data
 * record's metadata and has that record encode them. Network and I/O errors go to onError, the
 * reader is closed, and the callback is cleared in finally.
 */
package flipboard.service;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.json.JsonObject;
import flipboard.model.DataRecord;
import flipboard.model.ItemMetadata;
import flipboard.model.Response;

public final class ServiceLoginTask extends FlapRequestTask {
    ResultCallback2<Response> callback;
    final FlapClient service;

    private String accessToken;
    /**
     * API path given by the caller, so the same task can serve different login endpoints.
     */
    private String endpoint;
    private String serviceName;

    ServiceLoginTask(FlapClient service, User user) {
        super(service, user);
        this.service = service;
    }

    public final ServiceLoginTask login(String serviceName, String accessToken, String endpoint, ResultCallback2<Response> callback) {
        this.serviceName = serviceName;
        this.accessToken = accessToken;
        this.callback = callback;
        this.endpoint = endpoint;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        String uri = this.service.buildApiUrl(this.endpoint, this.user, "service", this.serviceName, "access_token", this.accessToken);
        try {
            HttpGet httpGet = new HttpGet(uri);
            httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = this.service.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            ObjectLineStream<?> reader = new ProfileReader(this, openStream(httpGet, response));
            try {
                int code = statusLine.getStatusCode();
                if (code != 200) {
                    // Only the numeric status is passed on, e.g. "401"; the inner finally still
                    // closes the reader.
                    this.callback.onError(Integer.toString(code));
                    return;
                }
                Response profileResponse = (Response) reader.readNext();
                if (profileResponse == null) {
                    FlapClient.log.warn("NULL result from flap: %T", Integer.valueOf(1));
                    this.callback.onError("unexpected null response");
                    return;
                }
                // Only the first data record is used; a null or empty list leaves response_record
                // null and skips the settings step.
                DataRecord response_record = (profileResponse.dataRecords == null || profileResponse.dataRecords.size() <= 0) ? null : (DataRecord) profileResponse.dataRecords.get(0);
                if (response_record != null && response_record.metadata != null) {
                    ItemMetadata metadata = response_record.metadata;
                    if (metadata.defaultSettings != null) {
                        List<List<JsonObject>> tocSectionPages = (List) metadata.defaultSettings.get("tocSectionPages");
                        // Settings without "tocSectionPages" leave the record unchanged.
                        if (tocSectionPages != null) {
                            response_record.encodeContent(tocSectionPages);
                        }
                    }
                }
                // The Response is delivered even when no record, metadata or settings were found.
                this.callback.onResult(profileResponse);
            } finally {
                reader.close();
            }
        } catch (NetworkException e) {
            this.callback.onError(e.getMessage());
        } catch (IOException e) {
            FlapClient.log.error(e);
            this.callback.onError("unexpected exception: " + e);
        } finally {
            this.callback = null;
        }
    }
}
