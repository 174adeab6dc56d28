/*
 * Shows an H5 page in an H5WebView, with a title bar holding back and share buttons and a sliding
 * loading indicator. onCreate reads the "key.url" extra, inflates the layout and wires
 * H5ActivityEventListener and H5ActivityUiListener into the web view. Those listeners call back
 * into the static helpers and updateProgress. Progress below 100 moves the indicator; a value of
 * 100 or more marks loading as finished and hides it until onNewIntent loads a different URL.
 * Analytics events record loading begin, first show, share clicks and loading end.
 */
package com.transsion.gamead.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.transsion.gamead.R;
import com.transsion.gamead.proguard.AnalyticsTracker;
import com.transsion.gamead.view.webview.H5WebView;

public class H5Activity extends AppCompatActivity
        implements View.OnClickListener {
    public static final int PROGRESS_RESET = 0;
    private static final String TAG = "H5Activity";
    private AppCompatImageView backButton;//返回
    /**
     * Current page address. It is set from intents and by the event listener when an http(s) link
     * is followed, and it is used for reloading, sharing and analytics.
     */
    String url;

    /**
     * Last title reported by the page; it becomes the share subject.
     */
    String title;
    private AppCompatTextView titleView;//标题
    private ConstraintLayout titleBar;
    private AppCompatImageView shareButton;//分享
    private H5WebView webView;
    private ConstraintLayout loadingRoot;//组合控制其它的
    private View loadingView;
    private AppCompatImageView progressView;
    private AppCompatImageView loadingSocket;
    /**
     * Last percentage applied to the indicator. Margins move by the difference from this value,
     * not by the absolute value.
     */
    private int progress;
    /**
     * Limits the "show" event to the first onResume of this instance.
     */
    private boolean resumed=false;
    private boolean loadingFinished=false;//所有界面加载完成



    @Override
    public final void onBackPressed() {
        // Back navigates through the web history first and leaves the activity only when there is
        // none.
        if (webView!=null&&webView.canGoBack()){
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        if (intent!=null){
            url=intent.getStringExtra("key.url");
        }
        // With no URL the layout is never inflated and every view field stays null.
        if (TextUtils.isEmpty(url))return;
        setContentView(R.layout.activity_h5_layout);
        titleView=findViewById(R.id.title);
        backButton=findViewById(R.id.ic_back);
        shareButton=findViewById(R.id.ic_share);
        titleBar=findViewById(R.id.rl_title);
        webView=findViewById(R.id.wv);
        loadingView=findViewById(R.id.v_loading);
        loadingSocket=findViewById(R.id.iv_loading_socket);
        progressView=findViewById(R.id.iv_loading_progress);
        loadingRoot=findViewById(R.id.cl_loading_root);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        webView.setEventListener(new H5ActivityEventListener(this));
        webView.addJsInterface();
        webView.setCommonBridgeUIListener(new H5ActivityUiListener(this));

        // pageTitle is always null here, so the bar reads "Loading" until onReceivedTitle supplies
        // a title.
        String pageTitle=null;
        if (TextUtils.isEmpty(pageTitle)){
            titleView.setText("Loading");
        }else {
            titleView.setText(pageTitle);
        }

        if (webView != null) {
            webView.loadUrl(url);
        }
        AnalyticsTracker.track(TAG,"loading_begin","",url);
    }


    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String oldUrl=url;
        if (intent!=null){
            url=intent.getStringExtra("key.url");
        }
        // A reload happens only for a non-empty URL that differs from the current one. Receiving
        // the same URL again keeps the page as it is.
        if (!TextUtils.isEmpty(url)&&!TextUtils.equals(oldUrl,url)){
            setIntent(intent);
            loadingFinished = false;

            // An Activity created without a URL has no layout, so there is nothing to load or reset.
            if (webView != null) {
                webView.loadUrl(url);
                // Calling with 0 shifts both indicator views back by the stored progress and
                // resets it. For example, progress 60 with a width of 500 moves them -300 px.
                updateProgress(PROGRESS_RESET);
            }
        }
    }



    @Override
    public void onClick(View v) {
        if (v == backButton) {//返回
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (v == shareButton) {//分享
            // The share text is the title, a newline, then the URL, with whichever part is empty
            // left out. If both are empty nothing is shared, but the click is still tracked below.
            StringBuilder shareText = new StringBuilder();
            if (!TextUtils.isEmpty(title)) {
                shareText.append(title);
            }
            if (!TextUtils.isEmpty(url)) {
                if (shareText.length() > 0) {
                    shareText.append('\n');
                }
                shareText.append(url);
            }
            if (shareText.length() > 0) {
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
                if (!TextUtils.isEmpty(title)) {
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                }
                shareIntent.setType("text/plain");
                final Intent shareChooser = Intent.createChooser(shareIntent, null);
                try {
                    startActivity(shareChooser);
                } catch (Exception e) {
                }
            }
            AnalyticsTracker.track("H5Activity_Shared", "click", "", url);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, so the flag keeps "show" tracked once.
        if (!resumed) {
            resumed = true;
            AnalyticsTracker.track(TAG, "show", "1", url);
        }
    }

    static void setTitleText(H5Activity activity, String text) {
        if (TextUtils.isEmpty(text)) {
            activity.titleView.setText("Loading");
        } else {
            activity.titleView.setText(text);
        }
    }

    /**
     * Reloads whatever is currently in the url field; shouldOverrideUrlLoading sets that field
     * before calling this.
     */
    static void loadCurrentUrl(H5Activity activity) {
        WebView webView = activity.webView;
        if (webView != null) {
            webView.loadUrl(activity.url);
        }
    }

    /**
     * Below 100, both indicator views slide by (current - progress)% of progressView's width. For
     * example, width 400, progress 20 and current 45 give 25 * 400 * 0.01 = 100 px. At 100 or
     * more, loading is marked finished and the indicator is hidden. Later calls only keep it
     * hidden, so loading_end is tracked once even though several callbacks report 100.
     */
    void updateProgress(int current) {
        if (loadingFinished) {
            if (loadingRoot.getVisibility() != View.GONE) {
                loadingRoot.setVisibility(View.GONE);
            }
            return;
        }

        if (current < 100) {
            if (loadingRoot.getVisibility() != View.VISIBLE) {
                loadingRoot.setVisibility(View.VISIBLE);
            }

            // If the image has not been laid out yet, its width is 0. The step then moves nothing,
            // but progress is still updated, so that shift is lost.
            int totalWidth = progressView.getWidth(); // 获取ImageView的总宽度
            float moveDistance = (current - progress) * totalWidth * 0.01f; // 根据百分比计算需要移动的距离


            ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
                // The cast truncates toward zero, so fractional pixels are dropped on each step.
                int toRight = (int) (constraintLayoutParams.getMarginStart() + moveDistance);
                constraintLayoutParams.setMarginStart(toRight);
                loadingView.setLayoutParams(constraintLayoutParams);
            }

            ViewGroup.LayoutParams layoutParams1 = loadingSocket.getLayoutParams();
            if (layoutParams1 instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) layoutParams1;
                int toRight = (int) (moveDistance + constraintLayoutParams.getMarginStart());
                constraintLayoutParams.setMarginStart(toRight);
                loadingSocket.setLayoutParams(constraintLayoutParams);
            }
            progress = current; // 更新进度状态

        } else {
            loadingFinished = true;
            loadingRoot.setVisibility(View.GONE);
            AnalyticsTracker.track(TAG, "loading_end", "",url);
        }
    }

    /**
     * Style 2 hides the bar, style 1 shows it with the share button INVISIBLE (its space is kept),
     * and any other value shows both. Nothing is applied once the activity is finishing or
     * destroyed.
     */
    static void applyTitleStyle(H5Activity activity, int titleStyle) {
        if (!activity.isFinishing()&&!activity.isDestroyed()){
            if (titleStyle == 2) {//隐藏标题栏
                activity.titleBar.setVisibility(View.GONE);
            }else if (titleStyle== 1){//只显示返回
                activity.titleBar.setVisibility(View.VISIBLE);
                activity.shareButton.setVisibility(View.INVISIBLE);
            }else {
                activity.titleBar.setVisibility(View.VISIBLE);
                activity.shareButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
