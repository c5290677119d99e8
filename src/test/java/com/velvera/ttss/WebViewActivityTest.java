/*
 * Robolectric tests of WebViewActivity. Each case clicks a link on the agreed main screen and
 * builds the activity from the captured intent. Shadow WebView hooks expose the installed
 * WebViewClient, WebChromeClient and download listener, so the tests call page callbacks directly.
 * They check the progress bar, title, logo, bottom bar, history navigation and the hand-off of
 * links to other apps.
 */
package com.velvera.ttss;

import static com.velvera.ttss.MainActivityTest.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * Id of the back control in the base library's title bar.
     */
    static final int BACK = com.velvera.base.R.id.tv_back;

    /** Opens the page from the main screen's link (收藏: with bottom bar, 免责声明: without). */
    static WebViewActivity open(int linkId) {
        MainActivityTest.mainScreen().findViewById(linkId).performClick();
        // Robolectric only records the started intent, so the activity is built here from that
        // intent, with the extras MainActivity set.
        return Robolectric.buildActivity(WebViewActivity.class, started()).setup().get();
    }

    static WebView web(WebViewActivity activity) {
        return activity.findViewById(R.id.web_view);
    }

    static String title(WebViewActivity activity) {
        return ((TextView) activity.findViewById(com.velvera.base.R.id.tv_title)).getText().toString();
    }

    static int visibility(WebViewActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void loadsUrlWithBottomBarOnlyWhenAsked() {
        // The collection link opens with the bottom bar and hides the back control.
        WebViewActivity withBar = open(R.id.ll_collection);
        assertEquals("http://m.qlsoo.com/co", shadowOf(web(withBar)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, visibility(withBar, R.id.ll_bottom_bar));
        assertEquals(View.GONE, visibility(withBar, BACK));

        // The disclaimer link opens without the bottom bar, so back is shown as the way out.
        WebViewActivity plain = open(R.id.tv_mian_ze);
        assertEquals(MainActivityTest.DOCS + "mianze.html", shadowOf(web(plain)).getLastLoadedUrl());
        assertEquals(View.GONE, visibility(plain, R.id.ll_bottom_bar));
        assertEquals(View.VISIBLE, visibility(plain, BACK));
        // With mixed content never allowed, a secure page may not load insecure resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web(plain).getSettings().getMixedContentMode());
    }

    @Test
    public void pageCallbacksDriveProgressTitleAndLogo() {
        WebViewActivity activity = open(R.id.tv_mian_ze);
        WebView web = web(activity);
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        ProgressBar progress = activity.findViewById(R.id.progress_bar);
        // The progress bar shows when a page starts, follows onProgressChanged values such as 40,
        // and hides on finish.
        client.onPageStarted(web, "http://m.qlsoo.com/a", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        chrome.onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());
        client.onPageFinished(web, "http://m.qlsoo.com/a");
        assertEquals(View.GONE, progress.getVisibility());

        // Received titles replace the bar title only on pages without the bottom bar; the
        // collection page keeps the app name.
        chrome.onReceivedTitle(web, "Page");
        assertEquals("Page", title(activity));
        WebViewActivity withBar = open(R.id.ll_collection);
        shadowOf(web(withBar)).getWebChromeClient().onReceivedTitle(web(withBar), "Page");
        assertEquals(withBar.getString(R.string.app_name), title(withBar));

        View logo = activity.findViewById(R.id.iv_logo);
        // The logo shows for a committed page on the collection's host other than the collection
        // path, and hides for that path itself.
        client.onPageCommitVisible(web, "http://m.qlsoo.com/a");
        assertEquals(View.VISIBLE, logo.getVisibility());
        client.onPageCommitVisible(web, "http://m.qlsoo.com/co");
        assertEquals(View.GONE, logo.getVisibility());
        client.onPageCommitVisible(web, "http://m.qlsoo.com/a");
        // A page on another host hides the logo, even right after it was shown.
        client.onPageCommitVisible(web, "https://example.com/");
        assertEquals(View.GONE, logo.getVisibility());
    }

    @Test
    public void bottomBarAndBackNavigate() {
        WebViewActivity activity = open(R.id.ll_collection);
        ShadowWebView web = shadowOf(web(activity));
        // Two history entries make both goBack and goForward possible, and the shadow's getUrl
        // follows the current entry.
        web.pushEntryToHistory("http://m.qlsoo.com/co");
        web.pushEntryToHistory("http://m.qlsoo.com/a");
        activity.findViewById(R.id.iv_last).performClick();
        assertEquals("http://m.qlsoo.com/co", web(activity).getUrl());
        activity.findViewById(R.id.iv_next).performClick();
        assertEquals("http://m.qlsoo.com/a", web(activity).getUrl());
        // Home closes the page rather than navigating inside the WebView.
        activity.findViewById(R.id.iv_home).performClick();
        assertTrue(activity.isFinishing());

        WebViewActivity plain = open(R.id.tv_mian_ze); // no history: back closes
        plain.findViewById(BACK).performClick();
        assertTrue(plain.isFinishing());
    }

    @Test
    public void nonHttpLinksAndDownloadsGoToOtherApps() {
        WebViewActivity activity = open(R.id.tv_mian_ze);
        WebViewClient client = shadowOf(web(activity)).getWebViewClient();
        // Returning false lets the WebView load http and https pages itself, so no intent is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(web(activity), "https://example.com/"));
        assertNull(started());
        // Other schemes are consumed and sent out as ACTION_VIEW with the unchanged URI.
        assertTrue(client.shouldOverrideUrlLoading(web(activity), "tel:10086"));
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tel:10086", intent.getDataString());

        // Downloads are not handled in place; the download URL is handed to another app the same
        // way.
        shadowOf(web(activity)).getDownloadListener().onDownloadStart("http://a.example/f.apk", "", "", "", 1);
        assertEquals("http://a.example/f.apk", started().getDataString());
    }
}
