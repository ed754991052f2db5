/*
 * Reads an ads XML asset with SAX inside the constructor and collects the text of image, package,
 * id and caption elements into four string lists, in document order. startElement raises the flag
 * for the element just opened and sets fresh. characters appends text to the list whose flag is
 * up. endElement lowers the flag. Each element with non-empty text yields one entry, so the lists
 * line up by index only when every ad has text in all four elements. A parse or read error is
 * printed, and the lists keep whatever was read before it.
 */
package app.game;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public final class AdsXmlParser extends DefaultHandler {
    ArrayList<String> images = new ArrayList<>();
    ArrayList<String> packages = new ArrayList<>();
    ArrayList<String> ids = new ArrayList<>();
    ArrayList<String> captionTexts = new ArrayList<>();
    /**
     * These flags are static, so every parser instance shares them. Each is true only between the
     * start and end tags of its element.
     */
    private static boolean inImage;
    private static boolean inPackage;
    private static boolean inId;
    private static boolean inCaption;
    /** True until the first text of the current element; later text joins that entry. */
    private boolean fresh;

    /**
     * All parsing happens before the constructor returns, so callers can read the lists as soon as
     * it has been built.
     */
    protected AdsXmlParser(Context context, String adsFileName) {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader parser = factory.newSAXParser().getXMLReader();
            try {
                // With external entities off, the parser does not load outside content that the
                // document names. A parser without these features throws here, and parsing goes on
                // with its defaults.
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // the parser does not support switching these features
            }
            parser.setContentHandler(this);
            // try-with-resources closes the asset stream whether parse returns or throws.
            try (InputStream in = context.getAssets().open(adsFileName)) {
                parser.parse(new InputSource(in));
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Every start tag resets fresh, including tags this parser does not track, so the next
        // text starts a new entry.
        fresh = true;
        if (localName.equals("image")) {
            inImage = true;
        } else if (localName.equals("package")) {
            inPackage = true;
        } else if (localName.equals("id")) {
            inId = true;
        } else if (localName.equals("caption")) {
            inCaption = true;
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        if (localName.equals("image")) {
            inImage = false;
        } else if (localName.equals("package")) {
            inPackage = false;
        } else if (localName.equals("id")) {
            inId = false;
        } else if (localName.equals("caption")) {
            inCaption = false;
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        // Text is kept only inside one of the four elements, with one list entry per element.
        if (inImage) {
            add(images, new String(ch, start, length));
        } else if (inPackage) {
            add(packages, new String(ch, start, length));
        } else if (inId) {
            add(ids, new String(ch, start, length));
        } else if (inCaption) {
            add(captionTexts, new String(ch, start, length));
        }
    }

    /**
     * SAX may split one element's text over several characters calls. The first call adds an
     * entry, and later calls join onto the last entry. For example, "Hello" delivered as "Hel"
     * then "lo" becomes the single entry "Hello".
     */
    private void add(ArrayList<String> list, String text) {
        if (fresh) {
            list.add(text);
        } else {
            list.set(list.size() - 1, list.get(list.size() - 1) + text);
        }
        fresh = false;
    }
}
