/*
 * Reads an XML file, through the parser the base class creates for the path given to the
 * constructor, and copies attributes of its rdf:Description element into a Surround. startParsing
 * must run before getResult. It walks the document event by event and sets six GPano cropped-area
 * and full-panorama sizes on a fresh Surround; getResult then returns that object, or null when no
 * parser could be created.
 */
package com.samsung.androidvrframework.utils.sphere;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.utils.XMLParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SphereXMLParser extends XMLParser {

    /**
     * Result of the last startParsing call; null before any parse and when the parser could not be
     * created.
     */
    private Surround surround;

    public SphereXMLParser(String filePath) {
        super(filePath);
    }

    @Override
    public void startParsing() {
        XmlPullParser parser = getXMLParser("utf-8");
        if (parser == null) {
            surround = null;
            L.d("Paser Object is null");
        }
        else {
            surround = new Surround();
            // If getEventType fails, the loop still starts from 0, the START_DOCUMENT value, and
            // moves on with next().
            int eventType = 0;
            try {
                eventType = parser.getEventType();
            } catch (XmlPullParserException e) {
                L.e(e);
            }
            while (eventType != XmlPullParser.END_DOCUMENT) {
                L.d("parser.getName() : " + parser.getName());
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Each rdf:Description start tag overwrites the six values, so with
                        // several such elements the last one wins. Every attribute read must be
                        // present and hold a decimal integer, or Integer.parseInt throws
                        // NumberFormatException, which nothing in this method catches.
                        if (parser.getName().equals("rdf:Description")) {
                            surround.setCroppedAreaTopPixels(Integer.parseInt(parser.getAttributeValue(null, "GPano:CroppedAreaTopPixels")));
                            surround.setCroppedAreaLeftPixels(Integer.parseInt(parser.getAttributeValue(null, "GPano:CroppedAreaLeftPixels")));
                            surround.setCroppedAreaImageHeightPixels(Integer.parseInt(parser.getAttributeValue(null, "GPano:CroppedAreaImageHeightPixels")));
                            surround.setCroppedAreaImageWidthPixels(Integer.parseInt(parser.getAttributeValue(null, "GPano:CroppedAreaImageWidthPixels")));
                            surround.setFullPanoWidthPixels(Integer.parseInt(parser.getAttributeValue(null, "GPano:FullPanoWidthPixels")));
                            surround.setFullPanoHeightPixels(Integer.parseInt(parser.getAttributeValue(null, "GPano:FullPanoHeightPixels")));
                        } break;
                }
                // A malformed block ends the parse, so the last event is not handled again.
                try {
                    eventType = parser.next();
                } catch (XmlPullParserException e) {
                    L.e(e);
                    eventType = XmlPullParser.END_DOCUMENT;
                } catch (IOException e) {
                    L.e(e);
                    eventType = XmlPullParser.END_DOCUMENT;
                }
            }
        }
    }

    public Surround getResult(){
        return surround;
    }
}
