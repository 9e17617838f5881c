package prilatia.net.optixapp.widgets;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import prilatia.net.optixapp.BuildConfig;
import prilatia.net.optixapp.activities.GenericActivity;
import prilatia.net.optixapp.features.canvas.data.CanvasRepositoryKt;
import prilatia.net.optixapp.features.onboarding.fragments.SpreedlyWebViewOnboardingFragment;
import prilatia.net.optixapp.features.payments.ui.SpreedlyWebViewActivity;
import prilatia.net.optixapp.fragments.GenericFragment;
import prilatia.net.optixapp.utilities.OptixNavUtils;

/**
 * Shows a web page, or a piece of HTML, inside the app. A page opened as not closable keeps every
 * link inside this view, so the user can't leave it for the browser.
 * <p>
 * Pages talk to the app through the JavaScript interface {@link #BRIDGE}
 * ({@code window.Android.postMessage(json)}): a message goes to the {@link JavascriptFuncCallback}
 * set on this fragment; a canvas with native loading is covered by the screen's loading overlay
 * until it sends {@code {"command": "canvasFinishLoading"}}; and the payment form opened with
 * {@link #spreedlyInstanceOnboarding} reports {@code {"event": "ready" | "success" | "failure"}}
 * to the onboarding payment page that holds it ({@link #spreedlyInstance}: its success closes
 * SpreedlyWebViewActivity).
 */
public class OptixWebViewFragment extends GenericFragment {

    /**
     * Gets what the page sends through the bridge (a JSON text), or learns that the page failed.
     */
    public interface JavascriptFuncCallback {
        void onJavascriptFuncInvoked(String json);

        void onJavascriptFuncInvocationError();
    }

    /** The name of the JavaScript interface that pages call, {@code window.Android}. */
    public static final String BRIDGE = "Android";

    /** The billing service's form that adds a card or bank account; its query names the owner. */
    public static final String PAYMENT_FORM_URL = BuildConfig.SERVER_URL + "/api/payments/webview/";

    private static final String ARG_URL = "url";
    private static final String ARG_HTML = "html";
    private static final String ARG_NOT_CLOSABLE = "not_closable";
    private static final String ARG_NATIVE_LOADING = "native_loading";
    private static final String ARG_PAYMENT_FORM_ONBOARDING = "payment_form_onboarding";
    private static final String ARG_PAYMENT_FORM = "payment_form";

    private WebView webView;
    private JavascriptFuncCallback callback;

    public JavascriptFuncCallback getCallback() {
        return callback;
    }

    public void setCallback(JavascriptFuncCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments there is no url or html, and a blank page loads.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String url = args.getString(ARG_URL);
        String html = args.getString(ARG_HTML);
        final boolean notClosable = args.getBoolean(ARG_NOT_CLOSABLE, false);

        WebView view = new WebView(inflater.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The bridge added below is reachable only when JavaScript is on.
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setDomStorageEnabled(true);
        // The page calls the bridge off the main thread. Bridge posts to the main thread first, so
        // onMessage may touch the activity and fragments.
        view.addJavascriptInterface(new Bridge(this::onMessage), BRIDGE);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the page itself reaches the callback. A failed image or script
                // inside it is ignored.
                if (request.isForMainFrame() && callback != null) {
                    callback.onJavascriptFuncInvocationError();
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Links to other sites leave for the browser, unless the page may not be left.
                String host = Uri.parse(link).getHost();
                // A link stays in the view when the page is not closable, when there was no
                // starting url (HTML content), or when its host equals the starting url's host. A
                // link whose host can't be read leaves for the browser.
                if (notClosable || url == null || (host != null && host.equals(Uri.parse(url).getHost()))) {
                    return false;
                }
                OptixNavUtils.openChromeTab(view.getContext(), link);
                return true;
            }
        });
        // The overlay goes up before loading starts. Only a canvasFinishLoading message takes it
        // down.
        if (args.getBoolean(ARG_NATIVE_LOADING, false) && getActivity() instanceof GenericActivity) {
            ((GenericActivity) getActivity()).showLoadingScreen(false);
        }
        // restoreState returns null when the bundle holds no page, and the url or html is then
        // loaded again.
        if (savedInstanceState != null && view.restoreState(savedInstanceState) != null) {
            // The page kept in the saved state is shown again.
        } else if (url != null) {
            view.loadUrl(url);
        } else {
            // With neither url nor html, the empty string shows a blank page.
            view.loadDataWithBaseURL(null, html != null ? html : "", "text/html", "UTF-8", null);
        }
        // Kept for evaluateJavaScript, saving state and destroy.
        webView = view;
        return view;
    }

    /**
     * Runs {@code script} in the page, e.g. the payment form's {@code submitPaymentForm('credit_card')}.
     */
    public void evaluateJavaScript(String script) {
        // Before onCreateView or after onDestroyView, the script is dropped.
        if (webView != null) {
            webView.evaluateJavascript(script, null);
        }
    }

    /** Hands a message on. */
    public interface Receiver {
        void receive(String json);
    }

    /**
     * The page's side of the bridge, {@code window.Android}; the page calls it off the main thread,
     * so the message is handed to the receiver on the main thread.
     */
    public static class Bridge {
        private final Receiver receiver;

        public Bridge(Receiver receiver) {
            this.receiver = receiver;
        }

        @JavascriptInterface
        public void postMessage(String json) {
            // The message is posted, not run here, so it reaches the receiver after the page's
            // call has returned.
            new Handler(Looper.getMainLooper()).post(() -> receiver.receive(json));
        }
    }

    private void onMessage(String json) {
        // Text that isn't JSON leaves message null.
        JSONObject message = null;
        try {
            message = json != null ? new JSONObject(json) : null;
        } catch (JSONException ignored) {
        }
        // The payment form flags are checked first, so a form's messages never reach callback or
        // the canvas check, even when unparseable.
        if (getArguments() != null && getArguments().getBoolean(ARG_PAYMENT_FORM_ONBOARDING, false)) {
            // Without the expected parent, or with unparseable text, the onboarding form's message
            // is dropped.
            if (!(getParentFragment() instanceof SpreedlyWebViewOnboardingFragment) || message == null) {
                return;
            }
            SpreedlyWebViewOnboardingFragment form = (SpreedlyWebViewOnboardingFragment) getParentFragment();
            // An event other than these three, or none, is ignored.
            switch (message.optString("event")) {
                case "ready":
                    form.setWebviewReady(true);
                    break;
                case "success":
                    form.finishedAddingPaymentMethod();
                    break;
                case "failure":
                    form.failedAddingPaymentMethod();
                    break;
            }
        } else if (getArguments() != null && getArguments().getBoolean(ARG_PAYMENT_FORM, false)) {
            // The payment form's screen closes with RESULT_OK once the method is stored; on a
            // failure the page shows the mistake and stays.
            if (message != null && "success".equals(message.optString("event"))
                    && getActivity() instanceof SpreedlyWebViewActivity) {
                ((SpreedlyWebViewActivity) getActivity()).setResultAndFinish();
            }
        } else if (message == null) {
            // On a page with no payment flag, text that isn't JSON is reported as an error.
            if (callback != null) {
                callback.onJavascriptFuncInvocationError();
            }
        } else if (CanvasRepositoryKt.canvasFinishLoadingCommand(message)) {
            if (getActivity() instanceof GenericActivity) {
                ((GenericActivity) getActivity()).hideLoadingScreen(false);
            }
        } else if (callback != null) {
            // callback gets the raw JSON text, not the parsed object.
            callback.onJavascriptFuncInvoked(json);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // The page is saved with the fragment's state and given back to restoreState in
            // onCreateView.
            webView.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The WebView is destroyed with the view, and the reference is cleared so later calls
            // do nothing.
            webView.destroy();
        }
        webView = null;
        super.onDestroyView();
    }

    public static OptixWebViewFragment instance(String url) {
        // A closable page: links to other hosts open in the browser.
        return instance(url, false);
    }

    public static OptixWebViewFragment instance(String url, boolean notClosable) {
        OptixWebViewFragment fragment = new OptixWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_NOT_CLOSABLE, notClosable);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page at {@code url}, or when there is none the document {@code html}.
     */
    public static OptixWebViewFragment instance(@Nullable String url, @Nullable String html) {
        OptixWebViewFragment fragment = new OptixWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_HTML, html);
        fragment.setArguments(args);
        // No not-closable flag, so this page is closable.
        return fragment;
    }

    /**
     * A canvas page; with {@code nativeLoading} the screen shows its loading overlay until the page
     * says it has loaded.
     */
    public static OptixWebViewFragment canvasInstance(String url, boolean nativeLoading) {
        OptixWebViewFragment fragment = instance(url);
        // requireArguments can't fail here, because instance has just set the arguments.
        fragment.requireArguments().putBoolean(ARG_NATIVE_LOADING, nativeLoading);
        return fragment;
    }

    /**
     * The payment form on its own screen (SpreedlyWebViewActivity, which it closes once the
     * payment method is stored).
     */
    public static OptixWebViewFragment spreedlyInstance(String url) {
        // Not closable, so no link in the form leaves for the browser.
        OptixWebViewFragment fragment = instance(url, true);
        fragment.requireArguments().putBoolean(ARG_PAYMENT_FORM, true);
        return fragment;
    }

    /**
     * The payment form inside the onboarding payment page (SpreedlyWebViewOnboardingFragment,
     * which must be the parent fragment).
     */
    public static OptixWebViewFragment spreedlyInstanceOnboarding(String url) {
        // Messages from this page go only to the parent fragment, never to callback.
        OptixWebViewFragment fragment = instance(url, true);
        fragment.requireArguments().putBoolean(ARG_PAYMENT_FORM_ONBOARDING, true);
        return fragment;
    }
}
