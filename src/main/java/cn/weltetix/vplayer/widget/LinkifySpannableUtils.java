/*
 * Finds web addresses in a TextView's current text with Patterns.WEB_URL and wraps each match in a
 * ClickableSpan. A tap on a span starts TpWebActivity with that match as the "url" extra. The
 * TextView is changed only when at least one address matched; in that case it gets the spanned
 * text and LinkMovementMethod so the spans receive touches.
 */
package cn.weltetix.vplayer.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

import cn.weltetix.vplayer.activity.TpWebActivity;

/**
 * Makes the web addresses in a TextView's text clickable; a tap opens the address in TpWebActivity.
 */
public class LinkifySpannableUtils {
    /**
     * One shared instance; it holds no state, so every call works only on its arguments.
     */
    private static final LinkifySpannableUtils INSTANCE = new LinkifySpannableUtils();

    public static LinkifySpannableUtils getInstance() {
        return INSTANCE;
    }

    public void setSpan(final Activity activity, TextView textView) {
        CharSequence text = textView.getText();
        // Null or empty text returns at once, leaving the view untouched.
        if (text == null || text.length() == 0) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        boolean found = false;
        while (matcher.find()) {
            // Each match is captured in its own final variable, so every span opens its own
            // address rather than the last one found.
            final String url = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent it = new Intent(activity, TpWebActivity.class);
                    it.putExtra("url", url);
                    activity.startActivity(it);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // super keeps the link colour; only the underline is turned off.
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        // With no match the original text and movement method are left as they were.
        // LinkMovementMethod is needed for taps to reach ClickableSpans at all.
        if (found) {
            textView.setText(spannable);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
