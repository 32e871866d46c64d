/*
 * A bound service that hands client apps a Messenger backed by IncomingHandler. It holds the state
 * that the handler and its tasks share: registered client messengers, their registration bundles
 * and the watched feeds file. reply carries every answer in these files back to a client, as a
 * bundle with the request key, a success flag and, on failure only, an error string.
 */
package flipboard.remoteservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import flipboard.service.FlipboardManager;
import flipboard.service.WatchedFile;
import flipboard.service.WatchListener;
import flipboard.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class MessengerService extends Service {
	public static Logger logger = Logger.getLogger("library server");

	/**
	 * Sends the result of a request back to the client.
	 */
	static void reply(MessengerService service, String responseKey, boolean result, Messenger messenger, String errorMessage) {
		FlipboardManager.instance.checkUiThread("MessengerService:reply");
		try {
			// The reply uses message code 3, the same value as MSG_REQUEST; its replyTo lets the
			// client answer the service.
			Message message = Message.obtain(null, 3);
			message.replyTo = service.messenger;
			Bundle bundle = new Bundle();
			bundle.putString("responseKey", responseKey);
			bundle.putBoolean("result", result);
			if (!result) {
				bundle.putString("errorMessage", errorMessage);
			}
			message.setData(bundle);
			messenger.send(message);
		} catch (RemoteException e) {
			logger.warn("Message not recieved");
			Logger.mainLogger.warn(e);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
    	// Stored so each FeedsFileListener can remove itself from this file once it has replied.
    	watchFile = FlipboardManager.instance.watchFile("externalLibraryFeeds.json", (WatchListener) null);
        return messenger.getBinder();
    }

	/**
	 * MSG_REQUEST walks this list from the end; TimeoutTask and UpdateResultTask check membership
	 * to skip clients that have since been removed.
	 */
	ArrayList<Messenger> clients = new ArrayList<Messenger>(1);
	HashMap<Messenger, Bundle> clientData = new HashMap<Messenger, Bundle>();
	final Messenger messenger = new Messenger(new IncomingHandler(this));
	WatchedFile watchFile;
}
