package flipboard.service;

import java.io.IOException;

import flipboard.model.FeedItem2;

/**
 * An {@link IOException} that carries the {@link FeedItem2} it was raised for.
 */
public final class ServiceDataException extends IOException {
    public final FeedItem2 item;

    public ServiceDataException(FeedItem2 item) {
        super(item.toString());
        assert item != null;
        this.item = item;
    }
}
