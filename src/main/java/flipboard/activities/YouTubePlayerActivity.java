/*
 * Plays one YouTube video in the YouTube player fragment, beneath an action bar whose menu is
 * built from the current feed item. onCreate reads the video id from the intent, builds the menu
 * and adds the player fragment. The player then arrives in onInitializationSuccess, which loads
 * the id unless the player restored its own state. Lifecycle methods pause, resume and release the
 * player, onDestroy sends a viewed usage event, and finish returns active time. In TV mode, a
 * two-finger touch that ends without the fingers spreading much closes the screen.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import flipboard.app.AnimRes;
import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.ActivitySummaryFormatter;
import flipboard.gui.actionbar.ActionBarItem;
import flipboard.gui.actionbar.ActionMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.actionbar.HomeButtonStyle;
import flipboard.io.UsageEvent;
import flipboard.model.FeedItem2;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;
import flipboard.util.SocialHelper;
import flipboard.util.VideoLauncher;
import flipboard.util.VideoType;
import flipboard.util.YouTubeSupport;

public class YouTubePlayerActivity extends FeedActivity implements com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener,
        com.google.android.youtube.player.YouTubePlayer.OnInitializedListener {

    private static Logger log = YouTubeSupport.youtubeLog;

    private String videoId;
    private FLActionBar actionBar;
    private com.google.android.youtube.player.YouTubePlayerSupportFragment playerFragment;
    private View playerContainer;
    /**
     * Shadows the inherited section: this holds the service configuration for the current item's
     * service and feeds the like label, like icon, visibility check and standard menu items.
     */
    private ServiceConfig section;
    private UsageEvent viewedEvent;
    private com.google.android.youtube.player.YouTubePlayer player;
    /**
     * Set only when onPause paused a video that was playing, so onResume restarts only what it
     * stopped.
     */
    private boolean resumePlayback;
    /**
     * Distance between the first two pointers: the value when the second one went down and the
     * latest value, used by dispatchTouchEvent in TV mode.
     */
    private double startPinchSpan;
    private double currentPinchSpan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The service config is looked up only when both the inherited section and a current item
        // exist; otherwise it stays null.
        if (super.section != null && this.currentFeedItem != null) {
            this.section = FlipboardManager.instance.getServiceConfig(this.currentFeedItem.serviceKey);
        }

        // Neither a feed item nor extras leaves nothing to play.
        if (currentFeedItem == null && getIntent().getExtras() == null) {
            finish();
            return;
        }

        viewedEvent = new UsageEvent("viewed");
        viewedEvent.putData("itemType", "video");
        viewedEvent.putData("sourceURL", currentFeedItem == null ? "" : currentFeedItem.sourceDomainUrl);
        viewedEvent.putData("videoType", VideoLauncher.videoTypeName(VideoType.YOUTUBE_API));
        viewedEvent.putData("itemFlipCount", 1);
        if (currentFeedItem != null) {
            viewedEvent.putData("partnerID", currentFeedItem.getBylineTitle());
        }
        setContentView(LayoutRes.activity_youtube_player);

        playerContainer = findViewById(Ids.flipboard_app_layout);
        actionBar = (FLActionBar) findViewById(Ids.action_bar);
        actionBar.setBackButton(true, true);
        actionBar.setSubBar(false, true);
        actionBar.setHomeButtonInverted(true);
        actionBar = (FLActionBar) findViewById(Ids.action_bar);

        if (actionBar != null) {
            ActionMenu menu = new ActionMenu(this);
            if (currentFeedItem != null) {
                FeedItem2 topItem = currentFeedItem.getPrimaryItem().getTopAncestor();

                // TV mode gets the share menu, the full item menu and section entries; otherwise
                // the bar gets a like toggle, an optional open-item entry and the standard item
                // entries.
                if (FlipboardApplication.sInstance.isTvModeOn()) {
                    menu.populateShareMenu(this, super.section, topItem, HomeButtonStyle.INVERTED);
                    menu.populateMenu(this, super.section, topItem, HomeButtonStyle.INVERTED, true, currentFeedItem);
                    addSectionMenuItems(menu, topItem, super.section, this);
                }
                else {
                    if (currentFeedItem != null) {
                        final FeedItem2 item = currentFeedItem.getPrimaryItem();
                        actionBar.setHomeButtonInverted(true);

                        // The like toggle appears only when the item is visible to the service
                        // config; it is checkable and starts in the item's current like state.
                        if (item.isVisibleTo(section)) {
                            ActionBarItem likeMenuItem = menu.insertItem(0, 1, 0, CommonUtil.capitalize(ActivitySummaryFormatter.getActionLabel(this, section)), 0);
                            likeMenuItem.setIconRes(AndroidUtil.getLikeIcon(section, true)).makeCheckable().setCheckedWithView(item.isLiked()).withEnabled(true);
                            likeMenuItem.setShowAsAction(1);
                            likeMenuItem.setClickListener(new YouTubeShareItemClickListener(this, item, menu));
                        }
                        // Status items also get an open-item entry.
                        if (SocialHelper.isStatusItem(currentFeedItem)) {
                            menu.addItemWithIdAndResource(3, StringIds.open_item).setIconRes(Drawables.ic_open_item).setClickListener(new YouTubeOpenItemClickListener(this)).withEnabled(true).setShowAsAction(1);
                        }

                        addMenuItems(menu, currentFeedItem, section, true);
                    }
                    super.onCreateOptionsMenu(menu);
                }
            }
            actionBar.setMenu(menu);
        }

        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("youtube_video_id")) {
                videoId = b.getString("youtube_video_id");
            }
        }

        // Continues only with a video id or a feed item.
        if (videoId == null && currentFeedItem == null) {
            finish();
            return;
        }

        if (playerFragment == null) {
            playerFragment = YouTubeSupport.createPlayerInitializer(this);
        }
        // Adds the player fragment into its container; the player itself arrives later through
        // onInitializationSuccess or onInitializationFailure.
        FragmentTransaction supportFragmentTransaction = getSupportFragmentManager().beginTransaction();
        supportFragmentTransaction.add(Ids.youtube_player_fragment, playerFragment);
        supportFragmentTransaction.commit();
    }

    @Override
    public final void onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubeInitializationResult result) {
        // Recoverable failures show the library's error dialog (request 1); other failures show a
        // toast with the result text.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, 1).show();
        }
        else {
            Toast.makeText(this, String.format(getString(StringIds.youtube_init_error), result.toString()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
        }
    }

    @Override
    public final void onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubePlayer player, boolean wasRestored) {
        // Kept so that the lifecycle methods can pause, resume and release the player.
        this.player = player;
        player.addFullscreenControlFlag(8);
        player.addFullscreenControlFlag(4);
        player.setOnFullscreenListener(this);
        // A restored player already holds its video and position, so loading again would restart
        // it.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public final void onFullscreen(boolean hidden) {
        // Hides the action bar while the player is full screen and shows it again when it leaves
        // full screen.
        if (hidden) {
            if (actionBar != null) {
                AndroidUtil.setVisibilityIfChanged(actionBar, View.GONE);
            }
        }
        else {
            if (actionBar != null) {
                AndroidUtil.setVisibilityIfChanged(actionBar, View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        // Player calls can throw IllegalStateException; it is logged and the activity still pauses
        // normally.
        try {
            if (player != null && player.isPlaying()) {
                player.pause();
                resumePlayback = true;
            }
        } catch (IllegalStateException ise) {
            Logger.mainLogger.error(ise);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumePlayback && player != null) {
            resumePlayback = false;
            player.play();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released and dropped before the usage event is sent, so later callbacks
        // see null.
        if (player != null) {
            player.release();
            player = null;
        }
        if (viewedEvent != null) {
            if (videoId != null) {
                viewedEvent.putData("youtubeId", videoId);
            }
            viewedEvent.duration = activeTime;
            viewedEvent.send();
        }
        super.onDestroy();
    }

    @Override
    protected final void onBackPressedComplete() {
        // Plays the exit animation when leaving through back.
        overridePendingTransition(0, AnimRes.exit);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (FlipboardApplication.sInstance.isTvModeOn()) {
            int action = ev.getAction();
            // Computes the Euclidean distance between pointers 0 and 1: offsets of 300 and 400 px
            // give 500.
            if (ev.getPointerCount() >= 2) {
                final float dx = Math.abs(ev.getX(0) - ev.getX(1));
                final float dy = Math.abs(ev.getY(0) - ev.getY(1));
                currentPinchSpan = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
            }

            // Records the span at the moment the second pointer goes down.
            if ((ev.getPointerCount() == 2 && action == MotionEvent.ACTION_DOWN) ||
                    action == MotionEvent.ACTION_POINTER_2_DOWN) { // second pointer down

                // Two points are down
                startPinchSpan = currentPinchSpan;
            }
            // On any up event the gesture is judged: a start span of 500 and an end span of 540
            // (at most 550) finish the screen, while 600 resets the start span and lets the touch
            // continue.
            if (action == MotionEvent.ACTION_UP || (action & MotionEvent.ACTION_POINTER_UP) == MotionEvent.ACTION_POINTER_UP) {
                // After a complete touch, both points are up
                if (startPinchSpan > 0 && currentPinchSpan <= startPinchSpan * 1.1) {
                    // Pinch span grew by no more than 10%
                    finish();
                    return true;
                }
                startPinchSpan = 0f;
            }
            // Multi-pointer events are swallowed instead of reaching the player views.
            if (ev.getPointerCount() > 1) {
                return false;
            }
            try {
                return super.dispatchTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                Logger.mainLogger.error(e);
                return false;
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void finish() {
        Intent i = new Intent();
        // Reports the accumulated active time plus the current session while resumed, for example
        // 4000 + 1500 = 5500, together with a flip count of 1 and result code 3.
        long totalTimeActive = activeTime;
        if (this.resumeTime > 0) {
            totalTimeActive += (System.currentTimeMillis() - this.resumeTime);
        }
        i.putExtra("extra_result_active_time", totalTimeActive);
        i.putExtra("usage_intent_extra_flipcount", 1);
        setResult(3, i);
        super.finish();
    }

    @Override
    public final String getCurrentPageId() {
        return "item";
    }
}
