package prilatia.net.optixapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.R;
import prilatia.net.optixapp.activities.termsAndStatuses.TermsUpdateActivity;
import prilatia.net.optixapp.api.APIAuthService;
import prilatia.net.optixapp.api.APIVenueService;
import prilatia.net.optixapp.features.Features;
import prilatia.net.optixapp.features.login.LoginEmailActivity;
import prilatia.net.optixapp.injector.AppComponent;
import prilatia.net.optixapp.utilities.Events;
import prilatia.net.optixapp.utilities.Lifecycle;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics;
import prilatia.net.optixapp.utilities.analytics.AnalyticsActivity;
import prilatia.net.optixapp.utilities.analytics.LogEvents;
import prilatia.net.optixapp.utilities.rx.RxBus;

/**
 * Base of the app's screens: the Dagger component, the default toolbar, a loading overlay over the
 * content, the updated-terms check on resume, the venue-info requirement and logging out.
 */
public class GenericActivity extends AnalyticsActivity implements Lifecycle.View {

    /**
     * Set before super.onCreate by screens that read the venue (APIVenueService.venue): when the
     * process was restarted and the venue is gone, the app starts over from MainActivity.
     */
    private boolean requireVenueInfo = false;

    @Nullable
    protected Toolbar toolbar;

    private boolean allowTermsAndConditionsCheck = true;
    private boolean activityResumed = false;

    private FrameLayout loadingScreen;
    private View toolbarRightButton;
    private Disposable memberStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The check runs after super.onCreate, so subclasses have to set requireVenueInfo before
        // calling it.
        super.onCreate(savedInstanceState);
        if (requireVenueInfo && APIVenueService.getVenue() == null) {
            // Clears the task so MainActivity is the only screen and loads the venue again.
            restartApp();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityResumed = true;
        // A member removed from the venue (MemberStatusService) is signed out.
        memberStatus = RxBus.instance().observe().ofType(Events.InvalidMemberStatus.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(event -> logout());
        // The member's terms version is stored at sign-in and on every start; until it is known
        // the start screen decides from the server's answer.
        String acceptedTermsVersion = PersistenceUtil.getAcceptedTermsAndConditionsVersion(this);
        // This check runs on every resume, so the terms screen itself has to turn it off, or it
        // would start another copy of itself.
        if (allowTermsAndConditionsCheck && APIAuthService.isLoggedIn(this) && acceptedTermsVersion != null
                && TermsUpdateActivity.shouldDisplayUpdate(acceptedTermsVersion)) {
            startActivity(TermsUpdateActivity.getStartingIntent(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityResumed = false;
        // Subscribed in onResume and disposed here, so only one subscription exists and removal
        // events sign out only a resumed screen.
        memberStatus.dispose();
    }

    public AppComponent getAppComponent() {
        return PrilatiaApplication.appComponent(this);
    }

    public boolean getRequireVenueInfo() {
        return requireVenueInfo;
    }

    public void setRequireVenueInfo(boolean requireVenueInfo) {
        this.requireVenueInfo = requireVenueInfo;
    }

    /**
     * Screens that are part of signing in or of the terms themselves turn the check off.
     */
    public void setAllowTermsAndConditionsCheck(boolean allow) {
        this.allowTermsAndConditionsCheck = allow;
    }

    public boolean isActivityResumed() {
        return activityResumed;
    }

    /**
     * Counts the screen as resumed from now on, for a dialog that must show while it is paused.
     */
    public void forceActivityResume() {
        // The flag goes back to false at the next onPause.
        activityResumed = true;
    }

    /**
     * Called once the venue information is in place; MainActivity goes on from here.
     */
    public void secondStep() {
    }

    // region toolbar

    public void setupDefaultToolbar(String title) {
        toolbar = findViewById(R.id.toolbar);
        // Layouts without R.id.toolbar keep toolbar null, and the right-button methods then do
        // nothing.
        if (toolbar == null) return;
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        }
    }

    public void setupDefaultToolbar(@StringRes int title) {
        setupDefaultToolbar(getString(title));
    }

    /**
     * Puts a view at the right end of the toolbar in place of the one there before; null only
     * removes it.
     */
    public void setToolbarRightButton(@Nullable View button) {
        if (toolbar == null) return;
        if (toolbarRightButton != null) {
            toolbar.removeView(toolbarRightButton);
            toolbarRightButton = null;
        }
        if (button != null) {
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
            toolbar.addView(button, params);
            toolbarRightButton = button;
        }
    }

    /**
     * Hides the action bar and the window title, for screens that draw their own header.
     */
    public void hideActionAndtitleBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.hide();
        setTitle("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // endregion

    public boolean hasFeature(String key) {
        return Features.with(this).hasFeature(key);
    }

    // region loading screen

    public void showLoadingScreen() {
        showLoadingScreen(true);
    }

    /**
     * Covers the content with a progress overlay that takes all touches; animated, it fades in.
     */
    public void showLoadingScreen(boolean animated) {
        FrameLayout overlay = loadingScreen();
        // Stops a fade still running, and resets the two views because an animated hide leaves the
        // done mark showing.
        overlay.animate().cancel();
        overlay.findViewById(R.id.loadingScreenProgress).setVisibility(View.VISIBLE);
        overlay.findViewById(R.id.loadingScreenDone).setVisibility(View.GONE);
        overlay.setVisibility(View.VISIBLE);
        if (animated) {
            // Fades from 0 to 1 over 200 ms.
            overlay.setAlpha(0f);
            overlay.animate().alpha(1f).setDuration(200).start();
        } else {
            overlay.setAlpha(1f);
        }
    }

    /**
     * Not animated, the overlay goes at once. Animated, it shows a done mark for a moment and then
     * calls loadingScreenAnimationCompleted(), where screens go on after a finished action.
     */
    public void hideLoadingScreen(boolean animated) {
        // Nothing is showing: an animated hide still calls the completion at once, so the caller's
        // next step runs either way.
        if (loadingScreen == null || loadingScreen.getVisibility() != View.VISIBLE) {
            if (animated) loadingScreenAnimationCompleted();
            return;
        }
        loadingScreen.animate().cancel();
        if (animated) {
            loadingScreen.findViewById(R.id.loadingScreenProgress).setVisibility(View.GONE);
            loadingScreen.findViewById(R.id.loadingScreenDone).setVisibility(View.VISIBLE);
            // The done mark stays 600 ms before the completion runs.
            loadingScreen.postDelayed(this::loadingScreenAnimationCompleted, 600);
        } else {
            loadingScreen.setVisibility(View.GONE);
        }
    }

    /**
     * End of an animated hide; removes the overlay.
     */
    public void loadingScreenAnimationCompleted() {
        loadingScreenAnimationCompleted(false);
    }

    /**
     * @param leavingScreen true when the screen goes on to another one: the overlay then stays
     *                      until the screen is gone, so the old content does not flash up.
     */
    public void loadingScreenAnimationCompleted(boolean leavingScreen) {
        // With leavingScreen the overlay is left visible.
        if (!leavingScreen && loadingScreen != null) {
            loadingScreen.setVisibility(View.GONE);
        }
    }

    private FrameLayout loadingScreen() {
        // Built once and added as the last child of android.R.id.content, so it draws over the
        // content. setContentView clears that view, so the first call has to come after it.
        if (loadingScreen == null) {
            FrameLayout overlay = new FrameLayout(this);
            overlay.setBackgroundColor(ContextCompat.getColor(this, R.color.loading_screen_background));
            // Takes touches and focus so the views under it cannot be used while loading.
            overlay.setClickable(true);
            overlay.setFocusable(true);

            // Spinner and done mark share one size and centre, so the mark replaces the spinner in
            // place.
            int size = getResources().getDimensionPixelSize(R.dimen.loading_screen_indicator_size);
            ProgressBar progressBar = new ProgressBar(this);
            progressBar.setId(R.id.loadingScreenProgress);
            overlay.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

            ImageView done = new ImageView(this);
            done.setId(R.id.loadingScreenDone);
            done.setImageResource(R.drawable.ic_loading_done);
            done.setVisibility(View.GONE);
            overlay.addView(done, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

            ViewGroup content = findViewById(android.R.id.content);
            content.addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadingScreen = overlay;
        }
        return loadingScreen;
    }

    // endregion

    // region session

    /**
     * Signs out on this device: the session and the per-user settings are cleared, the memory
     * caches and the chat store emptied, and the app goes back to its start.
     */
    public void logout() {
        // Stored session and caches are cleared before the sign-in screen starts, so it does not
        // see the old user.
        new PersistenceUtil(PrilatiaApplication.instance(this)).flush();
        getAppComponent().memoryCache().invalidate();
        getAppComponent().connectLocalDataStore().flush();
        AmplitudeAnalytics.trackEvent(this, LogEvents.LOGOUT_SUCCESS);
        finishLogout();
    }

    /**
     * The signed-out end of the start flow: the sign-in screen, as the only screen of a new task.
     */
    public void finishLogout() {
        startActivity(LoginEmailActivity.getStartingIntent(this));
        finish();
    }

    private void restartApp() {
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK; together they
        // remove every screen of the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    // endregion
}
