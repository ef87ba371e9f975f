/*
 * A loading and error overlay for web pages, built from web_browser_loading_view. setStatus shows
 * or hides the progress bar, message text, retry and close buttons, and tip image for each
 * LoadingStatus. Taps on retry and close go to an optional OnLoadingViewClickListener. The app
 * config's loading animation type also controls visibility: when it is 1 the view stays invisible
 * while loading, and only the error states make it visible. The getters let callers drive the
 * progress bar, tip image and indicator directly.
 */
package com.gardavex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardavex.MDCZYILTG.R;
import com.gardavex.MainApplication;
import com.gardavex.model.LoadingStatus;
import com.wang.avi.AVLoadingIndicatorView;

public class MSWebViewLoadingView extends LinearLayout {

    private ProgressBar progressBar;
    private TextView loadingTextView;
    private ImageView closeButton;
    private Button retryButton;
    private ImageView loadingImageView;
    private AVLoadingIndicatorView loadingIndicatorView;
    /**
     * May be null. Button taps are then ignored.
     */
    OnLoadingViewClickListener clickListener;

    public MSWebViewLoadingView(Context context) {
        this(context, null);
    }

    public MSWebViewLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MSWebViewLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attach set to true makes the returned view this layout, so the lookups
        // below search its inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.web_browser_loading_view,
                this, true);
        progressBar = view.findViewById(R.id.loading_progressbar);
        loadingTextView = view.findViewById(R.id.loading_text_view);
        closeButton = view.findViewById(R.id.web_browse_close_button);
        retryButton = view.findViewById(R.id.web_view_retry_button);
        loadingImageView = view.findViewById(R.id.tip_image_view);
        loadingIndicatorView =view.findViewById(R.id.loading_indicator_view);
        // Starts in the loading state. This has no effect if the app config isn't available yet,
        // because setStatus returns early.
        showStatus(LoadingStatus.STATUS_LOADING);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCloseClick();
                }
            }
        });

        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRetryClick();
                }
            }
        });

    }

    public void setStatus(LoadingStatus status, CharSequence message) {
        // Without an app config nothing changes, not even the visibility.
        if(null== MainApplication.getAppConfig()){
            return;
        }

        // Loading animation type 1 hides the view up front, and only the error cases below set it
        // back to VISIBLE.
        if(MainApplication.getAppConfig().getLoadingAnimationType()==1){
            setVisibility(INVISIBLE);
        }

        // The tip image is hidden for every status, and only STATUS_NETWORK_ERROR shows it again.
        loadingImageView.setVisibility(GONE);
        switch (status) {
            case STATUS_GONE:
                // Only the container is hidden, and the children keep their last visibility.
                setVisibility(GONE);
                break;
            case STATUS_LOADING:
                setVisibility(MainApplication.getAppConfig().getLoadingAnimationType() == 1 ? INVISIBLE : VISIBLE);
                closeButton.setVisibility(GONE);
                retryButton.setVisibility(GONE);
                // message must not be null here, because toString() is called on it. An empty
                // message falls back to the default loading string.
                if (TextUtils.isEmpty(message.toString())) {
                    loadingTextView.setText(R.string.web_browser_loading);
                } else {
                    loadingTextView.setText(message);
                }
                break;
            case STATUS_ERROR:
                setVisibility(VISIBLE);
                // The final text is either the given message or, when it is empty, the refresh
                // string, which replaces this one.
                loadingTextView.setText(R.string.web_browser_loading_fail);
                closeButton.setVisibility(GONE);
                progressBar.setVisibility(INVISIBLE);
                retryButton.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(message.toString())) {
                    loadingTextView.setText(R.string.web_browser_refresh);
                } else {
                    loadingTextView.setText(message);
                }
                break;
            // This state ignores message and always shows the no-network text together with the
            // tip image.
            case  STATUS_NETWORK_ERROR:
                setVisibility(VISIBLE);
                loadingTextView.setText(R.string.web_browser_loading_fail_no_network);
                closeButton.setVisibility(GONE);
                progressBar.setVisibility(INVISIBLE);
                retryButton.setVisibility(VISIBLE);
                loadingImageView.setVisibility(VISIBLE);
                break;
            // The only state that shows the close button. It also relabels the retry button with
            // the refresh string.
            case STATUS_FULL_ERROR:
                setVisibility(VISIBLE);
                progressBar.setVisibility(INVISIBLE);
                closeButton.setVisibility(VISIBLE);
                retryButton.setText(R.string.web_browser_refresh);
                retryButton.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(message.toString())) {
                    loadingTextView.setText(R.string.web_browser_loading_fail);
                } else {
                    loadingTextView.setText(message);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes an empty message, so every state shows its default text.
     */
    public void showStatus(LoadingStatus status) {
        setStatus(status, "");
    }


    public void setOnLoadingViewClickListener(OnLoadingViewClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnLoadingViewClickListener {
        void onRetryClick();

        void onCloseClick();
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ImageView getLoadingImageView(){
        return loadingImageView;
    }

    public AVLoadingIndicatorView getLoadingIndicatorView(){
        return loadingIndicatorView;
    }

}
