/*
 * Wraps one TextView. setContentRes reads a raw resource fully as UTF-8 and passes it to
 * setContentText, which renders it as HTML and enables link taps.
 */
package unnamed;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Puts a legal text into a TextView, from a raw resource or a string. Raw texts are HTML, so their
 * links can be followed.
 */
public final class ContentBinder {
    private final TextView textView;

    private ContentBinder(TextView textView) {
        this.textView = textView;
    }

    public static ContentBinder create(TextView textView) {
        return new ContentBinder(NullChecks.checkNotNull(textView));
    }

    public void setContentRes(int resId) {
        // try-with-resources closes the stream even when reading fails. An IOException is rethrown
        // as IllegalStateException, so callers see no checked exception.
        try (InputStream in = textView.getResources().openRawResource(resId)) {
            setContentText(new String(StreamUtils.readAll(in), "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setContentText(String text) {
        textView.setText(Html.fromHtml(text));
        // LinkMovementMethod makes the links in the rendered HTML respond to taps, for string
        // input as well.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
