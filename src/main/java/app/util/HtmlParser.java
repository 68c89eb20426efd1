/*
 * Lets a caller intercept tag events during android.text.Html conversion, with the attributes that
 * Html's own TagHandler never receives. The first handleTag call replaces the reader's content
 * handler with this object and keeps Html's handler. From then on every element start and end goes
 * first to the caller's TagHandler, and every event it doesn't take goes on to Html's handler, all
 * writing into the same Editable. The swap happens once and is never undone, so each instance
 * serves one conversion.
 */
package app.util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Hands every opening and closing tag, with its attributes, to a TagHandler before
 * android.text.Html sees it. Html calls handleTag for the leading unknown tag that
 * HtmlUtils.fromHtml puts before the text; from then on this parser stands in as the reader's
 * content handler and passes each event on to Html's own.
 */
public class HtmlParser implements Html.TagHandler, ContentHandler {

    public interface TagHandler {
        /**
         * Returning true means the tag is handled, and Html does not handle it further.
         */
        boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes);
    }

    /**
     * Closing tags are passed with null attributes, so this returns null for them instead of
     * throwing.
     */
    public static String getAttribute(Attributes attributes, String name) {
        return attributes == null ? null : attributes.getValue(name);
    }

    private final TagHandler handler;
    private ContentHandler htmlHandler;
    private Editable output;

    public HtmlParser(TagHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Only the first call does anything. Later unknown tags reach here only through Html's own
        // handling after the swap, and are ignored.
        if (htmlHandler == null) {
            this.output = output;
            htmlHandler = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        if (!handler.handleTag(true, localName, output, atts)) {
            htmlHandler.startElement(uri, localName, qName, atts);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (!handler.handleTag(false, localName, output, null)) {
            htmlHandler.endElement(uri, localName, qName);
        }
    }

    /**
     * These delegates run only after the swap, when htmlHandler is already set; the document start
     * before the swap went to Html's handler directly.
     */
    @Override
    public void setDocumentLocator(Locator locator) {
        htmlHandler.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        htmlHandler.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        htmlHandler.endDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        htmlHandler.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        htmlHandler.endPrefixMapping(prefix);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        htmlHandler.characters(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        htmlHandler.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        htmlHandler.processingInstruction(target, data);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        htmlHandler.skippedEntity(name);
    }
}
