/*
 * Parses a markup string with an XmlPullParser and feeds each start tag, end tag and non-blank
 * text event to a fresh HtmlTagHandler, which appends TextItem entries to the returned list.
 * Attribute values and text are whitespace-collapsed before the handler sees them. An exception
 * ends parsing early but still returns the items gathered so far.
 */
package com.eldanex.qiqi.utils;

import com.eldanex.qiqi.model.TextItem;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RichTextParser {

	private XmlPullParser parser = null;
	private HtmlTagHandler tagHandler;

	public ArrayList<TextItem> parse(String content) {
		ArrayList<TextItem> itList = new ArrayList<TextItem>();
		try {
			StringReader reader = new StringReader(content);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setInput(reader);

			tagHandler = new HtmlTagHandler();

			tagHandler.setItemContainer(itList);

			// Read once before the first event and passed unchanged with every callback.
			String ns = parser.getNamespace();
			for (;;) {
				int event = parser.next();
				String tag = parser.getName();
				if (event == XmlPullParser.START_TAG) {
					int countAttr = parser.getAttributeCount();
					if (countAttr != 0) {
						StringMap attrMap = new StringMap(countAttr);
						for (int i = 0; i < countAttr; ++i) {
							String attr = parser.getAttributeName(i);
							String value = parser.getAttributeValue(i);
							value = collapseWhitespace(value);
							attrMap.put(attr, value);
						}
						tagHandler.handleStartTag(ns, tag, attrMap);
						attrMap.clear();
					} else {
						tagHandler.handleStartTag(ns, tag, null);
					}
				} else if (event == XmlPullParser.END_TAG) {
					tagHandler.handleEndTag(ns, tag);
				} else if (event == XmlPullParser.TEXT) {
					String text = parser.getText();
					// Trimming before collapsing makes whitespace-only text between tags produce
					// nothing.
					if (text != null && (text = text.trim()).length() != 0) {
						text = collapseWhitespace(text);
						tagHandler.handleText(text);
					}
				} else if (event == XmlPullParser.END_DOCUMENT) {
					break;
				}
			}
			tagHandler.onDocumentEnd();

		} catch (Exception ex) {
			tagHandler.onDocumentEnd();
		} finally {
			release();
		}

		return itList;
	}

	/**
	 * Tabs, newlines, carriage returns and form feeds are removed rather than replaced by a space,
	 * so "a\nb" becomes "ab", and runs of spaces collapse, so "a  \n b" becomes "a b". Null input
	 * gives an empty string.
	 */
	public static String collapseWhitespace(String source) {
		StringBuffer sb = new StringBuffer();
		boolean space = false;
		String ret = "";
		if (source != null) {
			for (int i = 0, s = source.length(); i < s; i++) {
				char c = source.charAt(i);
				if (c == ' ' && space) {
					continue;
				}
				if (c == '\n' || c == '\r' || c == '\f' || c == '\t') {
					continue;
				}
				sb.append(c);
				space = (c == ' ');
			}
			ret = sb.toString();
			sb.delete(0, sb.length());
		}

		return ret;
	}

	private void release() {
		tagHandler.releaseStacks();
		tagHandler = null;
	}
}
