package com.samsung.androidvrframework.utils;

import com.samsung.androidvrcommon.common.L;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.commons.io.FileUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Base parser for the XMP metadata block of a file
 */
public abstract class XMLParser {
    private String filePath;

    public abstract void startParsing();

    public XMLParser(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Returns a parser positioned at the start of the XMP block, or null when the path is null,
     * the file cannot be read, there is no complete block, or the parser cannot be created.
     * encoding is passed to setInput as the input encoding name.
     */
    public XmlPullParser getXMLParser(String encoding) {
        L.d("getXMLParser : " + filePath);
        if (filePath == null) {
            return null;
        }

        File xmlFile = FileUtils.getFile(filePath);

        if (xmlFile == null) {
            return null;
        }

        String content = null;

        try {
            // Reads the whole file into memory as one string.
            content = FileUtils.readFileToString(xmlFile);
        } catch (IOException e) {
            L.e(e.toString());
            return null;
        }

        if (content == null) {
            return null;
        }

        // Only the first block is used, from the first opening tag to the first closing tag. The
        // closing tag is included, so its length is added to endP.
        int startP = content.indexOf("<x:xmpmeta");
        int endP = content.indexOf("</x:xmpmeta>");
        L.d("start : " + startP + " end : " + endP);

        // No complete XMP block in the file
        if (startP < 0 || endP < startP) {
            return null;
        }

        L.d("XmlParser : " + content.substring(startP, endP + "</x:xmpmeta>".length()));

        String xmpTag = content.substring(startP, endP + "</x:xmpmeta>".length());
        ByteArrayInputStream is = null;

        try {
            is = new ByteArrayInputStream(xmpTag.getBytes("UTF-8"));
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, encoding);

            return parser;
        } catch (UnsupportedEncodingException e) {
            L.e(e.toString());
        } catch (XmlPullParserException e) {
            L.e(e.toString());
        }
        return null;
    }
}
