/*
 * Converts HTML into styled text while a caller's TagHandler sees every tag.
 */
package common.media.app.feature.support;

import android.text.Html;
import android.text.Spanned;

import app.util.HtmlParser;

public class HtmlUtils {

    /**
     * The leading unknown tag lets HtmlParser take over the reader before the text starts.
     */
    public static Spanned fromHtml(String html, HtmlParser.TagHandler handler) {
        // Each call gets a fresh HtmlParser, because one parser serves only one conversion.
        return Html.fromHtml("<html-parser/>" + html, null, new HtmlParser(handler));
    }
}
