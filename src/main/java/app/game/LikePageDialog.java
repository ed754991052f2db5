/*
 * Full-screen singleton dialog that shows a web page in a WebView. The URL is a fixed base plus
 * the hosting activity's app_url_to_like intent extra. Links inside the page load in the same
 * WebView. The close button cancels the dialog. Cancelling releases the shared FacebookShare
 * instance when one exists and finishes the hosting activity.
 */
package app.game;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obralin.bubblespinner.R;
import com.obralin.gameframework.facebook.FacebookShare;

public final class LikePageDialog extends BaseDialog implements View.OnClickListener {
    private static LikePageDialog instance;
    
    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static LikePageDialog getInstance() {
        if (instance == null)
            instance = new LikePageDialog();
        return instance;
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }
    
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View dialog_view = layoutInflater.inflate(R.layout.dialog_like_page, null);
        dialog_view.findViewById(R.id.bt_close_dialog_like_page).setOnClickListener(this);
        View root = dialog_view.findViewById(R.id.web_view_dialog_like_page);
        // findViewById on a view matches the view itself by id first, so this yields root cast to
        // WebView.
        WebView webView = (WebView) root.findViewById(R.id.web_view_dialog_like_page);
        webView.clearView();
        // Loading the URL here and returning true keeps link navigation inside this WebView
        // instead of passing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // If the intent has no such extra, getStringExtra returns null and the URL ends in the
        // text null.
        webView.loadUrl("https://www.facebook.com/" + getActivity().getIntent().getStringExtra("app_url_to_like"));
        return dialog_view;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        if (FacebookShare.instance != null)
            FacebookShare.instance.release();
        // Finishing the activity closes the whole screen rather than returning to it.
        getActivity().finish();
        super.onCancel(dialog);
    }
    
    @Override
    public final void onClick(View view) {
        if (R.id.bt_close_dialog_like_page == view.getId())
            dialog.cancel();
    }
}
