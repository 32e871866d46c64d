/*
 * Lets the user choose a new avatar from the camera, the photo library or the image of another
 * logged-in service, then turns the returned picture into a square JPEG and uploads it.
 * choosePicture builds the source dialog. The chosen picture comes back through onActivityResult
 * into handleActivityResult. For a library pick, that method downsamples, scales and reads the
 * EXIF rotation; every picture is then cropped to a centered square, rotated if needed and
 * compressed. avatarUrls keeps the current avatar URL in its only slot, survives configuration
 * changes, and is what refreshAvatar shows each time the activity starts.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.MenuRes;
import flipboard.app.StringIds;
import flipboard.gui.FLImageView;
import flipboard.gui.ToastMessage;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.gui.dialog.PositionedDialogFragment;
import flipboard.io.Download;
import flipboard.io.DownloadManager;
import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ChooseAvatarActivity extends FlipboardActivity {

	Logger log = Logger.getLogger("avatar chooser");

	/**
	 * Single-slot array so the same object can be handed back through
	 * onRetainCustomNonConfigurationInstance. Slot 0 is the URL refreshAvatar loads and stays null
	 * when there is no "flipboard" account.
	 */
	protected String[] avatarUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a configuration change the array returned by
		// onRetainCustomNonConfigurationInstance comes back here. Only on a fresh start is it
		// rebuilt from the "flipboard" account image.
		avatarUrls = (String[]) getLastCustomNonConfigurationInstance();
		if (avatarUrls == null) {
			avatarUrls = new String[1];
			Account flipboardAccount = FlipboardManager.instance.getCurrentUser().findAccountByName("flipboard");
			if (flipboardAccount != null) avatarUrls[0] = flipboardAccount.getImage();
		}
	}

	@Override
	public final Object onRetainCustomNonConfigurationInstance() {
		return avatarUrls;
	}

	@Override
	protected void onStart() {
		super.onStart();
		refreshAvatar();
	}

	public void choosePicture(View v) {
		log.debug("ChoosePicture!");
	    // labels and images are parallel lists: labels[i] pairs with images[i]. images holds
	    // drawable ids for the two fixed sources and image URL strings for services, hence the
	    // Object element type.
	    List<String> labels = new ArrayList<String>();
	    List<Object> images = new ArrayList<Object>();
        int position = 0;
        labels.add(getString(StringIds.choose_avatar_camera));
        images.add(Drawables.icon_camera);
        labels.add(getString(StringIds.choose_avatar_library));
        images.add(Drawables.icon_library);
        // position is 2 here: the dialog index of the first service row, so the listener can map a
        // picked index back into supportedLoggedInServices.
        position = labels.size();

        List<ServiceConfig> loggedInServices = service.getLoggedInServices();
        List<ServiceConfig> supportedLoggedInServices = new ArrayList<ServiceConfig>();
        // Keeps only logged-in services whose account has an image, and leaves out the "flipboard"
        // account itself.
        for (ServiceConfig config : loggedInServices) {
        	Account account = service.getCurrentUser().findAccountByName(config.fallbackName);
        	if (account.getImage() != null && !"flipboard".equalsIgnoreCase(config.fallbackName)) {
        		supportedLoggedInServices.add(config);
        	}
        }

        for (ServiceConfig config : supportedLoggedInServices) {
        	Account account = service.getCurrentUser().findAccountByName(config.fallbackName);
        	log.debug("imageUrl %s service %s", account.getImage(), config.fallbackName);
        	// Each service row is labelled as its name followed by the account row id in
        	// parentheses.
        	labels.add(StringUtil.format("%s (%s)", config.fallbackName, account.getRowId()));
        	images.add(account.getImage());
        }
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setTitle(StringIds.choose_avatar_title);
        
        AvatarOptionsAdapter adapter = new AvatarOptionsAdapter(this, labels, images);
        dialog.setAdapter(adapter);
        dialog.setListener(new AvatarPickerDialogListener(this, supportedLoggedInServices, position));
        dialog.show(getSupportFragmentManager(), "source");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		handleActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Only RESULT_OK results are processed, so a cancelled pick leaves the avatar as it was.
	 * Request 8281 takes the bitmap straight from the extras with no scaling or rotation, while
	 * 8282 loads the picked file. Either way the bitmap is then cropped, compressed to JPEG at
	 * quality 100 and uploaded.
	 */
	final void handleActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		
		Bitmap bitmap = null;
		String path = "";
		int rotate = 0;

		// 8281: bitmap delivered in the extras, 8282: image picked by its uri
		if (requestCode == 8281) {
			bitmap = (Bitmap) intent.getExtras().get("data");
		} else if (requestCode == 8282) {
			if (intent == null) {
				return;
			}
			path = AndroidUtil.getImagePathFromUri(intent.getData(), this);
			log.debug("Selected image with path: " + path);
			if (path == null) {
				ToastMessage.showAlert(this, getString(StringIds.avatar_image_load_failed));
				return;
			}

	    	// Determine how much to scale down the image to get < 256 px.
	    	BitmapFactory.Options options = new BitmapFactory.Options();
	    	options.inJustDecodeBounds = true;
	    	BitmapFactory.decodeFile(path, options);
	    	
	    	// A 1024x768 image gives min(4, 3) = 3. A side under 512 px gives 0 or 1, which the
	    	// next check leaves at the default sample size.
	    	int scale = Math.min(options.outWidth / 256, options.outHeight / 256);
	    	
	    	// Decode the image file with the computed sample size
	    	options = new BitmapFactory.Options();
	    	if (scale > 1) {
	    		options.inSampleSize = scale;
	    	}
	    	bitmap = BitmapFactory.decodeFile(path, options);
	    	// When the decoder cannot read the path but it is an http or https URL, the image is
	    	// downloaded instead. The progress dialog covers the wait, and the observer is given
	    	// the original intent and both codes.
	    	if (bitmap == null && (path.startsWith("http:") || path.startsWith("https:"))) {
	    		Download dl = DownloadManager.instance.download(path);
	    		
	    		showProgressDialog();
	    		dl.addObserver(new AvatarImageCallback(this, intent, requestCode, resultCode));
	    		return;
	    	}
	    	
	    	if (bitmap == null) {
	    		ToastMessage.showAlert(this, getString(StringIds.avatar_image_load_failed));
	    		return;
	    	}
	    	
			// Keeps the aspect ratio with the long side at 256: a 400x300 bitmap has ratio 0.75
			// and becomes 256x192.
			if (bitmap.getWidth() > 256 || bitmap.getHeight() > 256) {
				int width;
				int height;
	        	if (bitmap.getWidth() > bitmap.getHeight()) {
	        		width = 256;
	        		double ratio = (double) bitmap.getHeight() / bitmap.getWidth();
	        		height = (int) (ratio * 256);
	        	}
	        	else {
	        		height = 256;
	        		double ratio = (double) bitmap.getWidth() / bitmap.getHeight();
	        		width = (int) (ratio * 256);
	        	}
	        	log.debug("scaling from to %d, %d", width, height);
	        	bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			else {
				log.debug("REQUEST_PICK_IMAGE no scaling necessary");
			}
			
			// Orientation values other than 90, 180 and 270, or an IOException while reading the
			// EXIF data, leave rotate at 0.
			try {
				ExifInterface exif = new ExifInterface(path);
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				}
			} catch (IOException e) {
				Logger.mainLogger.warn(e);
			}
		}

		if (bitmap == null) {
			log.error("No valid bitmap, can't update avatar");
		} else {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Crops a centered square on the shorter side: 256x192 gives clipSize 192 and a left
			// offset of (256 - 192) / 2 = 32. A bitmap that is already square is used as is.
			int clipSize = Math.min(width, height);
			
			Bitmap bm;
			if (bitmap.getWidth() > clipSize) {
				bm = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - clipSize) / 2, 0, clipSize, clipSize);
			}
			else if (bitmap.getHeight() > clipSize) {
				bm = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - clipSize) / 2, clipSize, clipSize);
			}
			else bm = bitmap;

			// bm is square, so turning it about its center by 90, 180 or 270 degrees keeps it
			// inside the clipSize by clipSize canvas. bm is recycled once it has been drawn.
			if (rotate != 0) {
				log.debug("avatar rotating by %d degrees", rotate);
				int w = clipSize, h = clipSize;
		    	bitmap = Bitmap.createBitmap(w, h, bm.getConfig());
		    	Canvas canvas = new Canvas(bitmap);
		    	Matrix matrix = new Matrix();
		    	matrix.setRotate(rotate, w / 2.0f, h / 2.0f);
		    	canvas.drawBitmap(bm, matrix, new Paint());
		    	bm.recycle();
			} else {
				bitmap = bm;
			}
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] data = baos.toByteArray();
			// The JPEG bytes are already in data, so the bitmap can be recycled before the upload
			// starts.
			bitmap.recycle();
			AvatarUploadCallback uploadCallback = new AvatarUploadCallback(this);
			// The refresh runnable is queued on the UI thread before the upload request is made;
			// uploadCallback receives the upload outcome.
			service.postToUiThread(new ChooseAvatarRefreshRunnable(this));
			service.uploadAvatar(data, "image/jpeg", data.length, uploadCallback);
		}
	}

	protected final void showProgressDialog() {
		android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // Shows the dialog only while the activity is resumed and no "progress" fragment exists
        // yet, so repeated calls do not stack dialogs.
        if (resumed && fragmentManager.findFragmentByTag("progress") == null) {
	    	PositionedDialogFragment progressDialog = new PositionedDialogFragment();
	    	progressDialog.setMessage(StringIds.loading_message);
	        progressDialog.setListener(new AvatarDialogFragmentListener(this));
	        progressDialog.show(fragmentManager, "progress");
        }
	}

	protected final void dismissProgressDialog() {
		android.support.v4.app.DialogFragment progress = (android.support.v4.app.DialogFragment) getSupportFragmentManager().findFragmentByTag("progress");
		if (progress != null) {
			FlipboardActivity activity = (FlipboardActivity)progress.getActivity();
			// The dismiss happens only if the dialog's host activity is resumed; otherwise the
			// dialog stays up.
			if (activity.resumed) progress.dismiss();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is inflated only when the flag is set, but true is always returned.
		if (FlipboardManager.instance.isFlipsterEnabled) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(MenuRes.choose_avatar_menu, menu);
		}
		return true;
	}

	final void refreshAvatar() {
		FLImageView imageView = (FLImageView) findViewById(Ids.avatar_image);
		if (imageView != null) {
			imageView.setPlaceholder(Drawables.avatar_placeholder);
			// Setting an empty URL first means the next call never repeats the view's previous
			// URL. Nothing happens when the layout has no avatar_image view.
			imageView.setImageUrl("");
			imageView.setImageUrl(avatarUrls[0]);
		}
	}

}
