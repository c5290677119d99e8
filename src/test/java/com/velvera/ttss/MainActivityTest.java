/*
 * Robolectric tests of the launcher screen's first-run agreement dialog, its search box and its
 * document links. Helpers launch the activity the manifest marks as launcher, find the dialog by
 * its tag, click inside it and drain the main looper. They also read the next activity intent the
 * application recorded. Each opened page is checked as a WebViewActivity intent carrying a url and
 * a bottomBar flag.
 */
package com.velvera.ttss;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvera.base.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared base for the document pages opened by the dialog and by the main screen.
     */
    static final String DOCS = "http://docs.example/pages/";

    /** Starts the app's launcher activity as the manifest names it. */
    static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry stops pointing at MainActivity.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup drives create, start and resume, so the agreement dialog has already been added
        // when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static AgreementDialog dialog(MainActivity activity) {
        return (AgreementDialog) activity.getSupportFragmentManager().findFragmentByTag("AgreementDialog");
    }

    static void tap(AgreementDialog dialog, int id) {
        dialog.requireView().findViewById(id).performClick();
        // Clicks can post fragment work such as dismissal, and idling the looper runs that work
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity mainScreen() {
        MainActivity activity = launch();
        // The dialog appears only until agreement is stored, so later launches in the same test
        // skip the tap.
        if (null != dialog(activity)) {
            tap(dialog(activity), R.id.tv_agree);
        }
        return activity;
    }

    static Intent started() {
        // Removes and returns the oldest unread started intent, or null if none was started, so
        // each assertOpened uses up one launch.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertOpened(String url, boolean bottomBar) {
        Intent intent = started();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        // The default is the opposite of the expected value, so a missing extra fails instead of
        // passing.
        assertEquals(bottomBar, intent.getBooleanExtra("bottomBar", !bottomBar));
    }

    @Test
    public void startShowsAgreementWithLinks() {
        // Confirms the manifest's Application is APP and that it has called AppUtils.init.
        assertTrue(AppUtils.getApp() instanceof APP);
        AgreementDialog dialog = dialog(launch());
        assertTrue(dialog.requireDialog().isShowing());
        assertFalse(dialog.isCancelable());
        TextView info = dialog.requireView().findViewById(R.id.tv_info);
        assertTrue(info.getText().toString().contains("《服务协议》和《隐私政策》"));
        // Index 0 is expected to be the service agreement link and index 1 the privacy policy
        // link.
        ClickableSpan[] links = ((Spanned) info.getText()).getSpans(0, info.length(), ClickableSpan.class);
        links[0].onClick(info);
        assertOpened(DOCS + "serviceAgreement.html", false);
        links[1].onClick(info);
        assertOpened(DOCS + "privacyPolicy.html", false);
    }

    @Test
    public void agreeShowsMainScreenAndIsRemembered() {
        // recreate acts like a configuration change. Exactly one fragment afterwards shows the
        // restored dialog was not added a second time.
        MainActivity turned = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
        tap(dialog(turned), R.id.tv_agree);
        assertNotNull(turned.findViewById(R.id.et_search));

        MainActivity activity = mainScreen();
        // The agreement given in the recreated activity was stored, so this launch shows no
        // dialog.
        assertNull(dialog(activity));
        TextView title = activity.findViewById(com.velvera.base.R.id.tv_title);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        // MainActivity hides the back control that the base title bar adds.
        assertEquals(View.GONE, activity.findViewById(com.velvera.base.R.id.tv_back).getVisibility());

        MainActivity again = launch();
        assertNull(dialog(again));
        assertNotNull(again.findViewById(R.id.et_search));
    }

    @Test
    public void declineFinishesAndAsksAgain() {
        MainActivity activity = launch();
        // Declining stores nothing, so a fresh launch shows the dialog again.
        tap(dialog(activity), R.id.tv_not_now);
        assertNull(dialog(activity));
        assertTrue(activity.isFinishing());
        assertNotNull(dialog(launch()));
    }

    @Test
    public void searchOpensCategoryUrl() {
        MainActivity activity = mainScreen();
        View search = activity.findViewById(R.id.rrl_search);
        search.performClick();
        // An empty query only shows a toast and starts nothing.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        ((EditText) activity.findViewById(R.id.et_search)).setText("c&c++");
        // & and + are reserved in query strings, so they are expected percent-encoded: & as %26
        // and + as %2B. Search results open with the bottom bar.
        search.performClick();
        assertOpened("https://www.dogedoge.com/results?q=c%26c%2B%2B", true);
        ((RadioButton) activity.findViewById(R.id.rb_zhihu)).setChecked(true);
        // Checking the second engine's button changes the base address but keeps the same encoded
        // query.
        search.performClick();
        assertOpened("https://www.zhihu.com/search?type=content&q=c%26c%2B%2B", true);
    }

    @Test
    public void documentLinksOpenWithoutBottomBar() { // 收藏 and 免责声明: WebViewActivityTest
        MainActivity activity = mainScreen();
        activity.findViewById(R.id.tv_service_agreement).performClick();
        assertOpened(DOCS + "serviceAgreement.html", false);
        activity.findViewById(R.id.tv_privacy_policy).performClick();
        assertOpened(DOCS + "privacyPolicy.html", false);
    }
}
