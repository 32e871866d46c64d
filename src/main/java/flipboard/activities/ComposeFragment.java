package flipboard.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.ToastMessage;
import flipboard.gui.actionbar.ActionMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.PositionedDialogFragment;
import flipboard.json.JsonObject;
import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ShareListsRequest;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.ShareHelper;
import flipboard.util.StringUtil;
import flipboard.util.TextAndUrlUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * Dialog which allows to compose or edit a post for a single service
 *
 */


public class ComposeFragment extends FlipboardFragment {

    static flipboard.util.Logger log = flipboard.util.Logger.getLogger("compose");
    private static final int GALLERY_RESULT = 7803;
    private static final int CHOOSE_ACCOUNT_RESULT = 7801;
    Account selectedAccount;
    private String photoPath;
    private List<Account> accounts;
    final private int defaultCount = 20;
    boolean uploadDone;
    String referenceUrl, referenceLink;
    private String referenceTitle, referenceAuthor, referenceService, postServiceId;
    String serviceName;

    private String text; // options, passed in from compose Activity
    String linkUrl;
    Map<String, String> attachments;
    Section section;

    private Bundle arguments;

    private boolean launchedByFlipboard;
    PositionedDialogFragment progressDialog;
    ShareListsRequest uploadTask;
    private JsonObject recipients;
    boolean prefillText = false;
    FlipboardManager flipboardManager = FlipboardManager.instance;

    public ComposeFragment() {
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }

        launchedByFlipboard = arguments != null && arguments.getBoolean("launched_by_flipboard_activity", false);
        String sid = arguments.getString("extra_section_id");
        if (sid != null && flipboardManager.getCurrentUser() != null) {
            section = FlipboardManager.instance.getCurrentUser().findSection(sid);
        }
        if (flipboardManager.getCurrentUser() == null || !flipboardManager.getCurrentUser().hasUid()) {
            // it is possible to get here if the user has not yet built the TOC yet.
            // in this case there is no way we can compose anything
            // cancel compose
            log.warn("User id not exist because user has not built TOC yet, no way to compose anything. Cancelling compose");
            FlipboardActivity activity = ((FlipboardActivity) getActivity());
            if (activity != null) {
                FlipboardManager.instance.setFirstLaunchFlag();
                Intent intent = new Intent(getActivity(), FirstRunActivity.class);
                // Launch fresh instance of FirstRunActivity if an existing one is not already running.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                activity.finish();
            }
            return;
        }
        accounts = loadAccounts();


        if (accounts == null || accounts.isEmpty()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            chooseAccount();
        }

        // determine where to store photo data
        File tempFolder = getActivity().getExternalCacheDir();
        if (tempFolder != null) {
            photoPath = tempFolder.getAbsolutePath();
            if (!photoPath.endsWith("/")) {
                photoPath += "/";
            }
            photoPath += "sharePhoto.jpg";
        }

        if (selectedAccount == null && !accounts.isEmpty()) {
            // restore account selected on last launch of compose dialog
            String lastAccount = FlipboardManager.instance.preferences.getString("pref_compose_account_id", null);
            if (lastAccount != null && flipboardManager.getCurrentUser() != null) {
                selectedAccount = flipboardManager.getCurrentUser().findAccountByName(lastAccount);
            }
            if (selectedAccount == null && FlipboardManager.isChinaBuild) {
                // weibo if available is the default for china build
                for (Account account : accounts) {
                    if (account.getSummary() != null && "weibo".equals(account.getSummary())) {
                        selectedAccount = account;
                    }
                }
            }
            if (selectedAccount == null) {
                // if no previous account stored, or it isn't known anymore: pick first one in fixed order
                selectedAccount = accounts.get(0);
            }
        }

        if (arguments != null) {
            referenceUrl = arguments.getString("flipboard.extra.reference");
            referenceTitle = arguments.getString("flipboard.extra.reference.title");
            referenceAuthor = arguments.getString("flipboard.extra.reference.author");
            referenceLink = arguments.getString("flipboard.extra.reference.link");
            referenceService = arguments.getString("flipboard.extra.reference.service");
            postServiceId = arguments.getString("flipboard.extra.post.service.id");
            linkUrl = referenceLink;
            text = arguments.getString(Intent.EXTRA_TEXT);
        }

        if (text != null) {
            Set<String> urls = CommonUtil.findUrls(text, 0);
            if (!urls.isEmpty()) {
                // if the composed text already contains a link, also fill the linkurl box
                linkUrl = urls.iterator().next();
                if (selectedAccount != null && !selectedAccount.getSummary().equals("twitter") && linkUrl.equals(text)) {
                    // if the text is just the link and this is not a Twitter account, pre-filling the
                    // text field is pointless, because the link will appear as link preview and changing
                    // the service will in any case rebuild the content
                    text = "";
                }
            }
            if (text.length() > 0) {
                // if the composed text contains any characher put that text in the text box
                prefillText = (launchedByFlipboard ? false : true);
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.compose_fragment, null);

        ActionMenu menu = new ActionMenu(getActivity());
        getActivity().getMenuInflater().inflate(R.menu.compose_actions, menu);
        menu.findItemById(R.id.compose_account).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItemById(R.id.take_photo).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.findItemById(R.id.gallery).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.findItemById(R.id.send).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.findItemById(R.id.discard).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        FLActionBar actionBar = (FLActionBar) v.findViewById(R.id.action_bar);
        actionBar.setBackButton(true, false);
        actionBar.setSubBar(true, false);
        actionBar.setMenu(menu);

        TextView tv = (TextView) v.findViewById(R.id.compose_message_text);
        tv.setTypeface(FlipboardManager.instance.normalTypeface);

        bindAccount(v, selectedAccount, recipients);

        if (linkUrl != null) {
            updateCharCounter(v);
            updateLinkPreview(v);
        }


        // get potential extra passed into activity
        Uri imageUri = null;
        if (arguments != null) {
            imageUri = (Uri) arguments.get(Intent.EXTRA_STREAM);
        }
        if (imageUri != null) {
            // get image path from uri
            String imagePath = AndroidUtil.getImagePathFromUri(imageUri, getActivity());
            // determine mime type
            File sourceImageFile = imagePath != null ? new File(imagePath) : null;
            String mimeType = sourceImageFile != null ? TextAndUrlUtil.getMimeType(sourceImageFile) : null;
            if (sourceImageFile != null && isInPrivateDataDir(sourceImageFile)) {
                FlipboardActivity activity = ((FlipboardActivity) getActivity());
                if (activity != null) {
                    ToastMessage.showAlert(activity, activity.getString(R.string.could_not_load_attached_image));
                }
            } else if (mimeType != null && mimeType.equalsIgnoreCase("text/plain")) {
                // text data is passed in as extra stream
                try {
                    FileReader fileReader = new FileReader(sourceImageFile);
                    BufferedReader bufferedReader = new BufferedReader(fileReader);
                    try {
                        final int maxLength = 10000;
                        StringBuilder outputLines = new StringBuilder();
                        String textLine = bufferedReader.readLine();
                        while (outputLines.length() < maxLength && textLine != null) {
                            if (outputLines.length() + textLine.length() > maxLength) {
                                outputLines.append(
                                        textLine.substring(
                                                0,
                                                Math.max(0, maxLength - 3 - outputLines.length())
                                        )
                                );
                                outputLines.append("...");
                            } else {
                                outputLines.append(textLine);
                            }

                            textLine = bufferedReader.readLine();
                            if (textLine != null) {
                                outputLines.append("\n");
                            }
                        }
                        text = outputLines.toString();
                    } catch (IOException ex) {
                        Logger.getLogger(ComposeActivity.class.getName()).log(Level.SEVERE, null, ex);
                    } finally {
                        fileReader.close();
                        bufferedReader.close();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(ComposeActivity.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                // stream contains an image
                if (imagePath != null) {
                    showImagePreview(imagePath);
                } else {
                    FlipboardActivity activity = ((FlipboardActivity) getActivity());
                    if (activity != null) {
                        ToastMessage.showAlert(activity, activity.getString(R.string.could_not_load_attached_image));
                    }
                }
            }
        }

        // used passed in reference service as a hint which account to pre-select
        Account preselection = null;
        if (postServiceId != null) {
            Account account = flipboardManager.getCurrentUser().findAccountByName(postServiceId);
            if (accounts.contains(account)) {
                preselection = account;
            }
        }
        if (preselection == null && referenceService != null) {
            for (int i = accounts.size(); i > 0; i--) {
                Account account = accounts.get(i - 1);
                if (referenceService.equals(account.getSummary())) {
                    preselection = account;
                    break;
                }
            }
        }

        if (preselection != null) {
            bindAccount(v, preselection, preselection.getShareTargets());
        }

        if (text != null) {
            tv.setText("");
            tv.append(text);
            updateCharCounter(v);
        }
        tv.addTextChangedListener(new TwitterTextWatcher(this, v));



        View shareButton = v.findViewById(R.id.compose_share);
        shareButton.setOnClickListener(new SubmitClickListener(this));

        return v;
    }

    @Override public void onDestroy() {
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
        super.onDestroy();
    }

    public final boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.compose_account) {
            // edit account
            chooseAccount();
            return true;
        } else if (item.getItemId() == R.id.take_photo) {
            // take photo
            if (photoPath == null) {
                FlipboardActivity activity = ((FlipboardActivity) getActivity());
                if (activity != null) {
                    ToastMessage.showAlert(activity, activity.getString(R.string.can_not_attach_photo_right_now));
                }
                return true;
            }

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            File work = new File(photoPath);
            if (work.exists()) {
                work.delete();
            }
            Uri outputFileUri = Uri.fromFile(work);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(cameraIntent, 7802);
            return true;
        } else if (item.getItemId() == R.id.gallery) {
            // get image from gallery
            Intent galleryIntent = new Intent();
            galleryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(galleryIntent, GALLERY_RESULT);
            return true;
        } else if (item.getItemId() == R.id.send) {
            // resolve the links contained in the message
            TextView tv = (TextView) getView().findViewById(R.id.compose_message_text);
            Set<String> urlsToShorten = CommonUtil.findUrls(String.valueOf(tv.getText()), 21);
            if (linkUrl != null) urlsToShorten.add(linkUrl);
            if (!urlsToShorten.isEmpty()) {
                int count = urlsToShorten.size();
                UrlShortenCallback linkInfoObserver = new UrlShortenCallback(this, tv, count);
                flipboardManager.postToUiThread(new ShowShorteningDialogRunnable(this, linkInfoObserver));
                for (String url : urlsToShorten) {
                    flipboardManager.fetchUrlInfo(url, linkInfoObserver);
                }
            }
            return true;
        } else if (item.getItemId() == R.id.discard) {
            ((ComposeActivity) getActivity()).showDiscardDialog(new RefreshCountRunnable(this));
            return true;
        }
        return false;
    }

    final void chooseAccount() {
        Intent intent = new Intent(getActivity(), ChooseAccountActivity.class);
        if (selectedAccount != null) {
            intent.putExtra("flipboard.extra.selectedAccount", selectedAccount.getServiceKey());
        }
        if (recipients != null) {
            ShareHelper.putShareTargets(intent, (recipients));
        }

        startActivityForResult(intent, CHOOSE_ACCOUNT_RESULT);
    }


    private List<Account> loadAccounts() {
        List<Account> composeAccounts = new ArrayList<Account>();
        for (ServiceConfig sci : flipboardManager.getLoggedInServices()) {
            Account account = flipboardManager.getCurrentUser().findAccountByName(sci.fallbackName);
            if (account != null && sci.canCompose) {
                composeAccounts.add(account);
            }
        }

        Collections.reverse(composeAccounts);
        return composeAccounts;
    }

    public void send() {
        FlipboardActivity activity = ((FlipboardActivity) getActivity());
        if (activity != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                View focus = activity.getCurrentFocus();
                if (focus != null) {
                    inputManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        if (selectedAccount == null) {
            // it is possible to get here if the user has not logged in to any accounts yet
            // in this case there is no way we can compose anything
            // cancel compose
            log.warn("No services logged in, no way to compose anything. Cancelling compose");
            if (activity != null) {
                ToastMessage.showAlert(activity, activity.getString(R.string.compose_no_accounts_dialog_message));
            }
            return;
        }

        final String updateStatus;
        final List<String> targets;

        View v = getView();
        String text;
        if (v != null) {
            TextView tv = (TextView) v.findViewById(R.id.compose_message_text);
            if (tv != null) {
                text = String.valueOf(tv.getText());
            } else {
                text = null;
            }
        } else {
            text = null;
        }

        if (text != null) {
            updateStatus = text;
        } else {
            updateStatus = null;
        }
        if (recipients != null) {
            targets = new ArrayList<String>(recipients.keySet());
        } else {
            targets = null;
        }
        final SendMessageCallback sendCallback = new SendMessageCallback(this);
        final UploadImageCallback uploadCallback = new UploadImageCallback(this, sendCallback, targets, updateStatus);
        PositionedDialogFragment progressDialog = new PositionedDialogFragment();
        progressDialog.setMessage(R.string.compose_uploading);
        progressDialog.setListener(new CancelUploadListener(this, uploadCallback, sendCallback));

        progressDialog.show(getFragmentManager(), "uploading");
        ShareHelper.shareWithImages(uploadCallback, sendCallback, attachments, targets, updateStatus, referenceUrl, serviceName, linkUrl, section, (FlipboardActivity) getActivity());
    }


    final boolean needsRecipients(ServiceConfig sci) {
        return (sci.canDelete && (recipients == null || recipients.isEmpty()));
    }

    final void bindAccount(View v, Account account, JsonObject recipients) {
        assert flipboardManager.isOnUiThread();
        if (account == null) {
            ((FLImageView) v.findViewById(R.id.compose_profile_image)).setBackgroundResource(R.drawable.compose_profile_placeholder);
            final TextSegmentTarget statusText = (TextSegmentTarget) v.findViewById(R.id.compose_status_text);
            statusText.setText(getResources().getString(R.string.compose_choose_account));
        } else {
            serviceName = account.getSummary();
            ServiceConfig sci = flipboardManager.getServiceConfig(String.valueOf(serviceName));
            if (!sci.canDelete) {
                recipients = null;
            }
            if (selectedAccount != account) {
                if (uploadTask != null) {
                    uploadTask.cancel();
                    uploadTask = null;
                }
                uploadDone = false;
            }
            selectedAccount = account;
            this.recipients = recipients;
            selectedAccount.setShareTargets(this.recipients);
            assert flipboardManager.isOnUiThread();
            if (needsRecipients(sci) && uploadTask == null && !uploadDone) {
                Account boundAccount = selectedAccount;
                uploadTask = flipboardManager.fetchShareLists(
                        flipboardManager.getCurrentUser(),
                        sci,
                        new ShareTargetsCallback(this, boundAccount, sci)
                );
            }

            ((FLImageView) v.findViewById(R.id.compose_profile_image)).setImageUrl(account.getImage());
            ((TextSegmentTarget) v.findViewById(R.id.compose_profile_name)).setText(account.getId2());
            ((TextSegmentTarget) v.findViewById(R.id.compose_status_text)).setText(account.getSummary());
            String status = sci.getId2();
            if (sci.canDelete) {
                if (!needsRecipients(sci)) {
                    String details = null;
                    if (recipients.size() == 1) {
                        Iterator i = recipients.entrySet().iterator();
                        if (i.hasNext()) {
                            details = ((Map.Entry)i.next()).getValue().toString();
                        }
                    } else {
                        details = StringUtil.format("%d %s", recipients.size(), sci.getFollowUrl());
                    }
                    assert (details != null);
                    String msg = StringUtil.format("%s%s", getResources().getString(R.string.to), details);
                    status += msg;
                }
            } else {
                JsonObject prefill = new JsonObject();
                prefill.put(sci.fallbackName, sci.fallbackName);
                this.recipients = prefill;
            }
            ((TextSegmentTarget) v.findViewById(R.id.compose_status_text)).setText(status);
            v.findViewById(R.id.compose_pb_loading).setVisibility(uploadTask != null ? View.VISIBLE : View.GONE);

            final View charCountView = v.findViewById(R.id.compose_char_count);
            if ("twitter".equals(account.getSummary()) ||
                    "weibo".equals(account.getSummary()) ||
                    "tcweibo".equals(account.getSummary()) ||
                    "qzone".equals(account.getSummary())) {
                if (charCountView.getVisibility() == View.GONE) {
                    Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                    fadeIn.setDuration(700);
                    fadeIn.setFillAfter(true);
                    charCountView.startAnimation(fadeIn);
                    charCountView.setVisibility(View.VISIBLE);
                }
            } else {
                if (charCountView.getVisibility() == View.VISIBLE) {
                    Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                    fadeOut.setDuration(700);
                    fadeOut.setFillAfter(true);
                    charCountView.startAnimation(fadeOut);
                    charCountView.setVisibility(View.GONE);
                }
            }
            TextView tv = (TextView) v.findViewById(R.id.compose_message_text);
            if (!prefillText) {
                if ("twitter".equals(account.getSummary())) {
                    if (referenceUrl != null) {
                        tv.setText(buildRetweetText());
                    } else if (linkUrl != null) {
                        tv.setText(linkUrl);
                    }
                } else {
                    tv.setText(text);
                }
                prefillText = false;
            } else {
                String sText = String.valueOf(tv.getText());
                if (referenceUrl != null) {
                    if ("twitter".equals(account.getSummary())) {
                        if (sText.length() == 0) {
                            tv.setText(buildRetweetText());
                        } else {
                            if (referenceLink != null && !sText.contains("http://") && !sText.contains("https://")) {
                                String format = sText.endsWith(" ") ? "%s%s" : "%s %s";
                                tv.setText(StringUtil.format(format, tv.getText(), referenceLink));
                            }
                        }
                    }
                } else if (linkUrl != null) {
                    if ("twitter".equals(account.getSummary())) {
                        if (!sText.contains(linkUrl)) {
                            if (!sText.endsWith(" ")) {
                                tv.append(" ");
                            }
                            tv.append(linkUrl);
                        }
                    }
                }
            }
            String hintText = null;
            final ServiceConfig hintConfig = flipboardManager.getServiceConfig(String.valueOf(account.getSummary()));
            hintText = hintConfig.getSearchUrl();
            tv.setHint(hintText);
            updateCharCounter(v);
            updateLinkPreview(v);
        }
    }

    private String buildRetweetText() {
        assert (referenceUrl != null);
        String target = null;
        if (("twitter".equals(referenceService) && referenceAuthor != null && referenceTitle != null)) {
            target = StringUtil.format("RT @%s: %s", referenceAuthor, referenceTitle);
        } else {
            if (referenceTitle != null && referenceLink != null) {
                String sMessage = referenceTitle;
                if (!sMessage.contains(referenceLink)) {
                    String format = sMessage.endsWith(" ") ? "%s%s" : "%s %s";
                    sMessage = StringUtil.format(format, sMessage, referenceLink);
                }
                target = sMessage;
            } else {
                if (referenceLink != null) {
                    target = referenceLink;
                } else {
                    target = "";
                }
            }
        }
        return target;
    }

    private void updateSendButton(final View v) {
        final Button button = (Button) v.findViewById(R.id.compose_send);
        final TextView tv = (TextView) v.findViewById(R.id.compose_message_text);
        int length = tv.getText().length();
        if (selectedAccount != null && "twitter".equals(selectedAccount.getSummary())) {
            length = countTwitterLength(tv.getText().toString());
        }
        boolean ok = false;
        if (selectedAccount != null && selectedAccount.getSummary() != null) {
            if (selectedAccount.getSummary().equals("twitter") ||
                    selectedAccount.getSummary().equals("tcweibo") ||
                            selectedAccount.getSummary().equals("qzone")) {
                ok = length > 0 && length <= 140;
            } else if (selectedAccount.getSummary().equals("weibo")) {
                int count = countWeiboLength(tv.getText());
                ok = count > 0 && count <= 140;
            } else if (linkUrl != null || length > 0) {
                ok = true;
            }
        }
        button.setEnabled(!ok || uploadTask != null ? false : true);
    }

    final void updateCharCounter(final View v) {
        CharSequence tvString = ((TextView) v.findViewById(R.id.compose_message_text)).getText();
        int length = tvString.length();

        TextView tv = (TextView) v.findViewById(R.id.compose_char_count);

        if (selectedAccount != null && "twitter".equals(selectedAccount.getSummary())) {
            length = countTwitterLength(tvString.toString());
        }
        if (selectedAccount != null && "weibo".equals(selectedAccount.getSummary())) {
            length = countWeiboLength(tvString);
        }
        tv.setText(String.valueOf(140 - length));
        if (length > 140) {
            tv.setTextColor(getResources().getColor(R.color.red_bright));
        } else {
            tv.setTextColor(getResources().getColor(R.color.compose_count));
        }

        updateSendButton(v);
    }

    final void updateLinkPreview(View v) {
        final FLTextView tv = (FLTextView) v.findViewById(R.id.compose_url_link);
        ImageView image = (ImageView) v.findViewById(R.id.compose_url_link_remove);
        boolean showLink = linkUrl != null;
        if (showLink && selectedAccount != null && selectedAccount.getSummary().equals("twitter")) {
            showLink = false;
        }
        if (showLink) {
            if (tv.getVisibility() == View.GONE) {
                Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setDuration(700);
                fadeIn.setFillAfter(true);
                tv.setText(linkUrl);
                tv.startAnimation(fadeIn);
                tv.setVisibility(View.VISIBLE);
                image.startAnimation(fadeIn);
                image.setVisibility(View.VISIBLE);
            } else if (!String.valueOf(linkUrl).equals(tv.getText())) {
                final String newUrl = linkUrl;
                final FLTextView newTextView = (FLTextView) v.findViewById(R.id.compose_url_link);
                Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                fadeOut.setDuration(700);
                fadeOut.setFillAfter(true);
                fadeOut.setAnimationListener(new FadeInTextListener(this, newTextView, newUrl));
                newTextView.startAnimation(fadeOut);
            }
        } else {
            if (tv.getVisibility() == View.VISIBLE) {
                Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                fadeOut.setDuration(700);
                fadeOut.setFillAfter(true);
                tv.startAnimation(fadeOut);
                tv.setVisibility(View.GONE);
                image.startAnimation(fadeOut);
                image.setVisibility(View.GONE);
            }
        }
        updateSendButton(v);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        FLActionBar bar = (FLActionBar) v.findViewById(R.id.action_bar);
        for (MenuItem item : bar.getOverflowItems()) {
            MenuItem menuItem = menu.add(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle());
            menuItem.setIcon(item.getIcon());
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    final void refreshTextAsync(final View v) {
        TextView tv = (TextView) v.findViewById(R.id.compose_message_text);
        flipboardManager.postToUiThread(new ClearTextRunnable(this, tv));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String imagePath = null;
            if (requestCode == 7802) {
                imagePath = photoPath;
            } else if (requestCode == GALLERY_RESULT) {
                imagePath = AndroidUtil.getImagePathFromUri(data.getData(), getActivity());
                if (imagePath == null || isInPrivateDataDir(new File(imagePath))) {
                    FlipboardActivity activity = ((FlipboardActivity) getActivity());
                    if (activity != null) {
                        ToastMessage.showAlert(activity, activity.getString(R.string.could_not_load_attached_image));
                    }
                    return;
                }
            }
            if (imagePath != null) {
                showImagePreview(imagePath);
            }

            if (requestCode == CHOOSE_ACCOUNT_RESULT && data != null) {
                String accountKey = data.getStringExtra("flipboard.extra.selectedAccount");
                JsonObject selectedRecipients = ShareHelper.getShareTargets(data);
                if (accountKey != null) {
                    accounts = loadAccounts();
                    for (Account account : accounts) {
                        if (account.getServiceKey().equals(accountKey)) {
                            bindAccount(getView(), account, selectedRecipients);
                            break;
                        }
                    }
                }
            }
        }
    }

    private boolean isInPrivateDataDir(File file) {
        try {
            String dataDir = new File(getActivity().getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    private void showImagePreview(String imagePath) {
        View v = getView();
        if (v != null) {
            v.findViewById(R.id.compose_attached_image).setVisibility(View.VISIBLE);
        }
        String imageDataUri = ShareHelper.loadImageData(getActivity(), imagePath);
        if (imageDataUri == null) {
            if (v != null) {
                v.findViewById(R.id.compose_attached_image).setVisibility(View.GONE);
            }
        } else {
            flipboardManager.reserveUrl(new ReserveUrlCallback(this, imageDataUri));
        }
    }


    final boolean hasContent() {
        View v = getView();
        if (v == null) return false;
        final TextView tv = (TextView) v.findViewById(R.id.compose_message_text);
        CharSequence sequence = tv.getText();
        return sequence != null && sequence.length() > 0 && prefillText;
    }

    final boolean isActionBarShown() {
        return ((FLActionBar) getView().findViewById(R.id.action_bar)).dismissOverflowMenu();
    }


    /**
     * Determine tweet text length of entered text
     * taking t.co shortening into account
     * @param text Text that was entered
     * @return Effective number of characters required for tweet
     */
    private int countTwitterLength(String text) {
        int retval = text.length();
        if (referenceLink != null && text.contains(referenceLink)) {
            // take link shortening into account: the link is counted with the configured short URL length
            retval = retval - referenceLink.length() + FlipboardManager.instance.getConfig().shortenedUrlCharacterCount;
        }
        return retval;
    }

    /**
     * Predict amount of characters taken up in a Weibo share
     * Nobody exactly knows how this is counted. A safe bet seems
     * to treat ASCII characters as half a character, counting Chinese characters
     * as one
     *
     * @param text text to determine length
     * @return estimated character count
     */
    private static int countWeiboLength(CharSequence text) {
        double length = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > '\u0000' && text.charAt(i) < 127) {
                length += 0.5;
            } else {
                length += 1;
            }
        }
        return (int) Math.round(length);
    }
}
