/*
 * Builds styled text by appending into one SpannableStringBuilder. Plain pieces go in as they are,
 * while clickable pieces get a size span and a click span over exactly their own characters. Sizes
 * and colors are resolved from the Application held by AppUtils.
 */
package com.velvera.base.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * 拼接文字，可带点击的部分
 */
public class SpanBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public static SpanBuilder create() {
        return new SpanBuilder();
    }

    public SpanBuilder append(CharSequence text) {
        builder.append(text);
        return this;
    }

    /**
     * 可点击的文字，字号与颜色取自资源
     */
    public SpanBuilder appendClickable(int sizeRes, int colorRes, CharSequence text, View.OnClickListener listener) {
        final int color = ContextCompat.getColor(AppUtils.getApp(), colorRes);
        // start is the length before appending, so both spans cover only this piece; after 3
        // characters, a 6-character piece gets spans over [3, 9).
        int start = builder.length();
        builder.append(text);
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from widening these spans.
        builder.setSpan(new AbsoluteSizeSpan(AppUtils.getApp().getResources().getDimensionPixelSize(sizeRes)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the color is set and super is skipped, so the default link color and
                // underline are not applied.
                ds.setColor(color);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        // Returns the live builder rather than a copy.
        return builder;
    }
}
