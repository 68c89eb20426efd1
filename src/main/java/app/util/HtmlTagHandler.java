/*
 * Receives tag callbacks from HtmlParser and, for font and del, pushes the output length at the
 * opening tag. At the closing tag it pops that start and sets a span from it to the current end.
 * For font, the span is an AbsoluteSizeSpan whose size attribute is converted to pixels; for del,
 * it is a strikethrough. handleTag returns true only for del.
 */
package app.util;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;

import com.pelmebex.cn.application.App;

import app.util.display.DimenUtils;

import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * Adds spans for the tag "font" (text size) and "del" (strikethrough).
 * Other tags are ignored.
 */
public class HtmlTagHandler implements HtmlParser.TagHandler {

    /**
     * Start offsets shared by font and del, so nested tags must close in reverse order for each
     * pop to pair with its own opening.
     */
    private Stack<Integer> sizeStarts;
    /**
     * Holds one size per opening font tag, in step with the font entries in sizeStarts.
     */
    private Stack<String> sizeValues;

    @Override
    public boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes) {
        if (opening) {
            handleStart(tag, output, attributes);
        } else {
            handleEnd(tag, output, attributes);
        }
        // Returns true for del on both the opening and the closing call.
        return isDelTag(tag);
    }

    private void handleStart(String tag, Editable output, Attributes attributes) {
        if (tag.equalsIgnoreCase("font")) {
            pushSize(output, attributes);
        } else if (tag.equalsIgnoreCase("del")) {
            pushDelStart(output);
        }
    }

    private boolean isDelTag(String tag) {
        return tag.equalsIgnoreCase("del");
    }

    private void pushDelStart(Editable output) {
        if (sizeStarts == null) sizeStarts = new Stack<>();
        sizeStarts.push(output.length());
    }


    private void handleEnd(String tag, Editable output, Attributes attributes) {
        if (tag.equalsIgnoreCase("font")) {
            applySizeSpan(output);
        } else if (tag.equalsIgnoreCase("del")) {
            applyStrike(output);
        }
    }

    private void pushSize(Editable output, Attributes attributes) {
        if (sizeStarts == null) sizeStarts = new Stack<>();
        // Example: "<font size="14">ab</font>" pushes start 0, and the close spans 0 to 2 with 14
        // converted to pixels by DimenUtils.toPx.
        sizeStarts.push(output.length());
        String size = HtmlParser.getAttribute(attributes, "size");
        if (sizeValues == null) sizeValues = new Stack<>();
        sizeValues.push(size);
    }

    private void applySizeSpan(Editable output) {
        // Returns without popping when no font size is pending.
        if (sizeValues.empty()) return;
        // Both values are popped first. A missing or non-numeric size attribute makes parseInt
        // throw. The exception is printed and no size span is added.
        int start = sizeStarts.pop();
        try {
            output.setSpan(
                    new AbsoluteSizeSpan(DimenUtils.toPx(App.getContext(), Integer.parseInt(sizeValues.pop()))),
                    start,
                    output.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyStrike(Editable output) {
        // The span is exclusive at both ends, so text inserted later at either edge is not struck
        // through.
        output.setSpan(new StrikethroughSpan(), sizeStarts.pop(), output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
