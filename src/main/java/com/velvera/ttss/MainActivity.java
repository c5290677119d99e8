/*
 * Home screen that requires agreement first and builds its search UI only after consent. onCreate
 * builds the views at once when AgreementDialog.showIfNotAgreed returns true; otherwise onAgree
 * builds them later, and onDecline finishes the activity. A search URL-encodes the typed keyword,
 * picks a URL template from the checked radio button, and opens the result in WebViewActivity with
 * its bottom navigation bar. The footer links open fixed document pages without that bar.
 */
package com.velvera.ttss;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.velvera.base.activity.BaseTitleBarActivity;
import com.velvera.base.util.ToastUtils;

public class MainActivity extends BaseTitleBarActivity implements AgreementDialog.AgreementListener {
    /**
     * Both stay null until initViews runs, so performSearch and buildSearchUrl work only once the
     * views are built after consent.
     */
    private RadioGroup searchTypeGroup;
    private EditText searchInput;

    /**
     * 打开 收藏
     *
     * @param v
     */
    private void openCollection(View v) {
        // Opens with the bottom bar, which makes WebViewActivity hide its title-bar back button
        // and show the app name as the title.
        WebViewActivity.startWithBottomBar(this, "http://m.qlsoo.com/co", true);
    }

    /**
     * 打开 免责声明
     *
     * @param v
     */
    private void openDisclaimer(View v) {
        WebViewActivity.start(v.getContext(), "http://docs.example/pages/mianze.html");
    }

    /**
     * 打开 隐私政策
     *
     * @param v
     */
    private void openPrivacyPolicy(View v) {
        WebViewActivity.start(v.getContext(), "http://docs.example/pages/privacyPolicy.html");
    }


    /**
     * 执行搜索
     *
     * @param v
     */
    private void performSearch(View v) {
        // Empty input shows a toast and stops; any non-empty text, even only spaces, goes on to
        // the search.
        if (searchInput.length() <= 0) {
            ToastUtils.show("请输入关键字");
            return;
        }//还没输入信息
        // Encodes the keyword before it is put into the template, so spaces and non-ASCII text
        // survive in the query; for example "a b" becomes "a%20b".
        WebViewActivity.startWithBottomBar(this, buildSearchUrl(Uri.encode(searchInput.getText().toString())), true);
    }

    /**
     * 打开 服务说明
     *
     * @param v
     */
    private void openServiceAgreement(View v) {
        WebViewActivity.start(v.getContext(), "http://docs.example/pages/serviceAgreement.html");
    }

    private void initViews() {
        // The content layout is set only here, so the search screen is not built while the
        // agreement is still pending.
        setContentView(R.layout.activity_main);
        searchTypeGroup = findViewById(R.id.rg_selection);
        searchInput = findViewById(R.id.et_search);

        findViewById(R.id.rrl_search).setOnClickListener(this::performSearch);//执行搜索
        findViewById(R.id.ll_collection).setOnClickListener(this::openCollection);
        findViewById(R.id.tv_service_agreement).setOnClickListener(this::openServiceAgreement);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this::openPrivacyPolicy);
        findViewById(R.id.tv_mian_ze).setOnClickListener(this::openDisclaimer);
    }

    @Override
    protected void setupTitleBar(View titleContentView) {
        super.setupTitleBar(titleContentView);
        // The home screen hides its title-bar back button.
        titleBar.getBackView().setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // True means the user already agreed or the dialog cannot be shown; false defers initViews
        // to onAgree.
        if (AgreementDialog.showIfNotAgreed(this, this)) {
            initViews();
        }
    }

    @Override
    public void onDecline() {
        finish();
    }

    /**
     * 以下为RadioGroup使用
     *
     * @param word
     * @return
     */

    private String buildSearchUrl(String word) {
        // Each radio id maps to one %s template. An unchecked group (id -1) or any other id falls
        // through to the default engine after the switch.
        switch (searchTypeGroup.getCheckedRadioButtonId()) {
            case R.id.rb_examination: // 考试:
                return String.format("https://www.asklib.com/s/%s", word);
            case R.id.rb_term: // 术语:
                return String.format("http://www.termonline.cn/list.htm?k=%s", word);
            case R.id.rb_learning: // 论文:
                return String.format("http://scholar.cnki.net/result.aspx?q=%s&rt=&rl=&udb=", word);
            case R.id.rb_icon: // 图标:
                return String.format("https://www.easyicon.net/iconsearch/%s/?s=addtime_DESC", word);
            case R.id.rb_zhihu: // 知乎:
                return String.format("https://www.zhihu.com/search?type=content&q=%s", word);
            case R.id.rb_it: // IT:
                return String.format("https://s.geekbang.org/search/c=0/k=%s/t=", word);
        }
        return String.format("https://www.dogedoge.com/results?q=%s", word);
    }

    @Override
    public void onAgree() {
        initViews();
    }
}
