package unnamed;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import org.xml.sax.XMLReader;

/**
 * This class provides utils to work with HTML files
 */
public final class HtmlUtils {

    /**
     * Parses the html body fragment by means of {@link android.text.Html#fromHtml(String, Html.ImageGetter, Html.TagHandler)}
     * after removing style, script and img tags.
     * Also adds bullet symbols for li html tags.
     *
     * If provided html does not contain a body tag whole html will be used.
     * @param html String with html
     * @return Spanned html text
     */
    public static Spanned fromBodyHtml(String html) {
        // Keeps the text from "<body" up to, but not including, "</body>", so the opening body tag
        // reaches fromHtml. If either marker is missing, the whole input is used.
        html = extractBody("body", html);

        return Html.fromHtml(html, null, new Html.TagHandler() {
            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                // Only opening li tags add a newline and bullet; closing tags add nothing.
                if (opening && tag.equals("li")){
                    output.append("\n \u2022 ");
                }
            }
        });
    }

    private static String extractBody(String tag, String sourceHtml) {
        int start = sourceHtml.indexOf("<" + tag);
        int end = sourceHtml.indexOf("</" + tag + ">");
        String contentHtml;
        if (start == -1 || end == -1) {
            contentHtml = sourceHtml;
        } else {
            contentHtml = sourceHtml.substring(start, end);
        }

        return stripMedia(contentHtml);
    }


    private static String stripMedia(String contentHtml) {

        // DOTALL lets a style or script block span lines. Non-greedy, so each block ends at its own
        // closing tag and the text between two blocks stays.
        contentHtml = contentHtml.replaceAll("(?s)<style.*?</style>", "");
        contentHtml = contentHtml.replaceAll("(?s)<script.*?</script>", "");
        // Non-greedy, so each img tag is cut at its first ">".
        contentHtml = contentHtml.replaceAll("<img.*?>", "");

        return contentHtml;
    }

}
