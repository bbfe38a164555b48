/*
 * Turns start-tag, text and end-tag callbacks into TextItem entries appended to a caller-supplied
 * list. Each tag name maps to an int code whose upper 16 bits give a family (0x0001 font-like,
 * 0x0002 image, 0x0004 anchor) and whose lower bits give the member, and unknown names get
 * 0xFFFF0000. Start tags push their code on tagStack and end tags pop one, so the stack mirrors
 * nesting. Font tags also push a color that their end tag pops, and text becomes a TextItem
 * carrying the top color, or -1 when colorStack is empty.
 */
package com.eldanex.qiqi.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.eldanex.qiqi.model.TextItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

class HtmlTagHandler {
	protected ArrayList<TextItem> itemContainer;
	protected Stack<Integer> tagStack;
	protected Stack<Integer> colorStack;
	/**
	 * Static and shared by all instances; only the first populateTagCodes call fills it.
	 */
	public static HashMap<String, Integer> tagCodes = new HashMap<String, Integer>();

	public HtmlTagHandler() {
		tagStack = new Stack<Integer>();
		colorStack = new Stack<Integer>();
		init();
	}

	public void init() {
		populateTagCodes();
	}

	protected void populateTagCodes() {
		if (tagCodes.isEmpty()) {
			tagCodes.put("h1", 0x00010001);
			tagCodes.put("h2", 0x00010002);
			tagCodes.put("h3", 0x00010003);
			tagCodes.put("h4", 0x00010004);
			tagCodes.put("h5", 0x00010005);
			tagCodes.put("h6", 0x00010006);
			tagCodes.put("h7", 0x00010007);

			tagCodes.put("p", 0x00010008);
			tagCodes.put("br", 0x00010009);
			tagCodes.put("b", 0x0001000A);
			tagCodes.put("i", 0x0001000B);
			tagCodes.put("font", 0x0001000C);
			tagCodes.put("em", 0x0001000D);
			tagCodes.put("strong", 0x0001000E);
			tagCodes.put("big", 0x0001000F);
			tagCodes.put("small", 0x00010010);
			tagCodes.put("sup", 0x00010011);
			tagCodes.put("sub", 0x00010012);
			tagCodes.put("u", 0x00010013);
			tagCodes.put("tt", 0x00010016);
			tagCodes.put("dfn", 0x00010018);

			tagCodes.put("blockquote", 0x0001001E);
			tagCodes.put("div", 0x00010027);
			tagCodes.put("span", 0x00010029);

			tagCodes.put("img", 0x00020001);
			tagCodes.put("a", 0x00040001);
			tagCodes.put("anchor", 0x00040002);
		}
	}

	public void setItemContainer(ArrayList<TextItem> container) {
		itemContainer = container;
	}

	protected void addItem(TextItem item) {
		// Items are dropped when no container is set, and null items are skipped, so addItem(null)
		// does nothing.
		if (itemContainer == null || item == null) return;
		itemContainer.add(item);
	}

	public int tagCodeOf(String tag) {
		Object code = tagCodes.get(tag);
		// An unknown tag gets 0xFFFF0000, whose family matches no case in handleStartTag and takes
		// the default branch in handleText.
		return code != null ? (Integer) code : 0xFFFF0000;
	}

	protected int tagFamily(int code) {
		return code & 0xFFFF0000;
	}

	public void pushTag(int tagCode) {
		tagStack.push(tagCode);
	}

	public int peekTag() {
		// Returns -1 on an empty stack, and -1 & 0xFFFF0000 equals 0xFFFF0000, so top-level text
		// takes the same path as text inside an unknown tag.
		return tagStack.isEmpty() ? -1 : tagStack.peek();
	}

	public int popTag() {
		return tagStack.isEmpty() ? -1 : tagStack.pop();
	}

	public void pushColor(int color) {
		colorStack.push(color);
	}

	public int peekColor() {
		return colorStack.isEmpty() ? -1 : colorStack.peek();
	}

	public void popColor() {
		if (!colorStack.isEmpty()) colorStack.pop();
	}

	protected boolean insideAnchor() {
		if (!tagStack.isEmpty()) {
			// Scans the whole stack, so an anchor anywhere below counts, e.g. text in b inside i
			// inside a.
			for (int i = tagStack.size() - 1; i >= 0; --i) {
				final int code = tagStack.elementAt(i) & 0xFFFF0000;
				if (code == 0x00040000) { return true; }
			}
		}
		return false;
	}

	public void releaseStacks() {
		// After this the handler can take no more tags; RichTextParser calls it only once parsing
		// has finished.
		colorStack = null;
		tagStack = null;
	}

	public void onLineBreak() {
	}

	public synchronized void onDocumentEnd() {
	}

	/**
	 * 开始动作
	 * 
	 * @param ns
	 * @param tag
	 * @param attr
	 * @throws Exception
	 */
	public void handleStartTag(String ns, String tag, StringMap attr) throws Exception {
		TextItem item = null;
		if (tag != null) {
			int tagCode = tagCodeOf(tag);
			// Pushed before dispatch, so unknown tags and tags whose handler throws still have an
			// entry for their end tag to pop.
			pushTag(tagCode);
			switch (tagFamily(tagCode)) {
			case 0x00000000:
				item = handleNoneTag(ns, tagCode, attr);
				break;
			case 0x00040000:
				item = handleAnchorTag(ns, tagCode, attr);
				break;
			case 0x00010000:
				item = handleFontTag(ns, tagCode, attr);
				break;
			case 0x00020000:
				item = handleImageTag(ns, tagCode, attr);
				break;
			}
			addItem(item);

		}
	}

	/**
	 * 文本动作
	 * 
	 * @param text
	 */
	public void handleText(String text) {
		if (TextUtils.isEmpty(text)) return;

		try {
			int color = peekColor();
			int topTag = peekTag();
			switch (topTag & 0xFFFF0000) {
			case 0x00000000:
			case 0x00020000:
			case 0x00050000:
				// unsupported tags
				break;
			case 0x00030000:
				addTextInColor(text);
				break;
			case 0x00040000:
				// anchor tag
				addTextItem(text, 0, color);
				break;
			default:
				// Codes 0x00010001 to 0x00010026 cover h1 through blockquote but not div or span;
				// for example, in a > b the top code 0x0001000A is in range and insideAnchor is
				// true.
				if (topTag >= 0x00010001 && topTag <= 0x00010026 && insideAnchor()) {
					// text in anchor
					addTextItem(text, 0, color);
					break;
				}
				addTextInColor(text);
				break;
			}
			addItem(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addTextItem(String text, int type, int color) {
		TextItem item = new TextItem();
		item.setCount(color);
		item.setText(text);
		addItem(item);
	}

	private void addTextInColor(String str) {
		int color = peekColor();
		TextItem item = new TextItem();
		item.setCount(color);
		item.setText(str);
		addItem(item);
	}

	/**
	 * 平尾动作
	 * 
	 * @param ns
	 * @param tag
	 */
	public void handleEndTag(String ns, String tag) {
		int tagCode = tagCodeOf(tag);
		// Pops the top entry without comparing it to tagCode, so the stack stays aligned only when
		// tags nest properly.
		popTag();
		switch (tagFamily(tagCode)) {
		case 0x00010000:
			// Pops a color when font closes, since only font pushes one.
			if (tagCode == 0x0001000C) {
				popColor();
			}
			break;
		default:
			break;
		}

		addItem(null);
	}

	/**
	 * 强制换行
	 * 
	 * @param ns
	 * @param tagCode
	 * @param props
	 * @return
	 */
	private TextItem handleNoneTag(String ns, int tagCode, StringMap props) {
		if (tagCode == 0x00000001) {
			onLineBreak();
		}
		return null;
	}

	/**
	 * 字体解析 color
	 * 
	 * @param ns
	 * @param tagCode
	 * @param props
	 * @return
	 */
	private TextItem handleFontTag(String ns, int tagCode, StringMap props) {
		// 0x0001000C font
		// <font color="red">888</font>
		int color = -1;
		// A font tag without a usable color still pushes -1, keeping the pop in handleEndTag
		// balanced.
		if (tagCode == 0x0001000C && props != null) {
			String styleStr = props.containsKey("style") ? props.get("style") : null;
			int colorIndex = styleStr != null ? styleColorIndex(styleStr) : -1;
			if (colorIndex >= 0) {
				// Skips the 6 characters of "color:"; for "background-color:#fff; color: red" the
				// index is 23, so the value is read from 29 to the end, giving "red".
				int flagColor = colorIndex + 6;
				int nextToken = styleStr.indexOf(";", flagColor);
				if (nextToken == -1) {
					nextToken = styleStr.length();
				}
				String colorString = styleStr.substring(flagColor, nextToken).trim();
				// Color.parseColor throws IllegalArgumentException on an unrecognized value, which
				// propagates out of handleStartTag.
				color = Color.parseColor(colorString);
			} else if (props.containsKey("color")) {
				String colorString = props.get("color");
				color = Color.parseColor(colorString);
			}
			pushColor(color);
		}

		return null;
	}

	private static int styleColorIndex(String style) {
		int index = style.indexOf("color:");
		// Skips matches preceded by '-', such as the one inside background-color, and searches
		// again after them.
		while (index > 0 && style.charAt(index - 1) == '-') {
			index = style.indexOf("color:", index + 1);
		}
		return index;
	}

	/**
	 * 图片解析
	 * 
	 * @param ns
	 * @param tagCode
	 * @param props
	 * @return
	 */
	private TextItem handleImageTag(String ns, int tagCode, StringMap props) {
		return null;
	}

	/**
	 * 超连接处理
	 * 
	 * @param ns
	 * @param tagCode
	 * @param props
	 * @return
	 */
	private TextItem handleAnchorTag(String ns, int tagCode, StringMap props) {

		return null;
	}

}
