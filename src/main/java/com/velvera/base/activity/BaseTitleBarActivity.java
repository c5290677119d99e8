/*
 * Wraps each layout set by resource id in a vertical column whose first child is a shared title
 * bar, so screens get a back control and a title without declaring them. After the content is set,
 * TitleBar looks up the back and title views once, and setupTitleBar wires back to onBackPressed
 * and shows the activity title. Later setTitle calls reach the bar through onTitleChanged.
 */
package com.velvera.base.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velvera.base.R;

/**
 * 带标题栏的 Activity：setContentView 的布局放在标题栏下方
 */
public class BaseTitleBarActivity extends FragmentActivity {
    protected TitleBar titleBar;

    public static class TitleBar {
        private final View backView;
        private final TextView titleView;

        TitleBar(View titleContentView) {
            backView = titleContentView.findViewById(R.id.tv_back);
            titleView = titleContentView.findViewById(R.id.tv_title);
        }

        public View getBackView() {
            return backView;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Inflated without attaching so it can be added as the first child, which keeps it above
        // the content inflated next.
        View titleContentView = getLayoutInflater().inflate(R.layout.base_title_bar, root, false);
        root.addView(titleContentView);
        getLayoutInflater().inflate(layoutResID, root);
        super.setContentView(root);
        titleBar = new TitleBar(titleContentView);
        setupTitleBar(titleContentView);
    }

    protected void setupTitleBar(View titleContentView) {
        titleBar.getBackView().setOnClickListener(v -> onBackPressed());
        titleBar.titleView.setText(getTitle());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // onTitleChanged can run before any layout is set, while titleBar is still null.
        if (null != titleBar) {
            titleBar.titleView.setText(title);
        }
    }
}
