/*
 * Splits the emoji faces into pager pages, each a GridView of three rows with as many columns as
 * fit the screen width. loadFacePages fills one FaceItem list per page, turns each list into a
 * grid through addFaceGrid, and then gives all the grids to one ViewPageAdapter. toSpannableFace
 * is a separate helper that turns one face into text that carries its image.
 */
package com.eldanex.qiqi.ui.friend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.FaceAdapter;
import com.eldanex.qiqi.adapter.ViewPageAdapter;
import com.eldanex.qiqi.utils.EmojiUtils;
import com.eldanex.qiqi.utils.EmojiUtils.FaceItem;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.QiQiViewPager;

import java.util.ArrayList;
import java.util.Iterator;

public class FriendFaceViewPager extends QiQiViewPager {

    /**
     * Each FaceAdapter receives this when its page is built, so it must be set before
     * loadFacePages; setting it later leaves the pages already built with the old value.
     */
    private EditText editText;

    /**
     * This is static and public, so every instance shares it. loadFacePages overwrites it from the
     * screen width, and addFaceGrid reads it for each grid.
     */
    public static int columnCount = 7;

    private ArrayList<View> pages;
    private LayoutInflater inflater;

    public FriendFaceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendFaceViewPager(Context context) {
        super(context);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * 加载表情分页，每页末尾附加一个删除按钮
     * 
     * @param inflater
     * @return totalPages
     */
    public int loadFacePages(LayoutInflater inflater) {
        this.inflater = inflater;

        pages = new ArrayList<View>();
        // For example, a 1080 px screen and a 120 px face cell give 9 columns, so each page has 27
        // cells.
        columnCount = UiUtils.getScreenWidth()
                / (int) QiQiApplication.getInstance2().getResources()
                        .getDimension(R.dimen.qiqi_face_image_Width);

        int pageCount = 0;
        int pageItemCount = 3 * columnCount;
        ArrayList<FaceItem> pageList = new ArrayList<FaceItem>();
        Iterator<FaceItem> iterator = EmojiUtils.getFaceItems().iterator();
        while (iterator.hasNext()) {
            // When one slot is left, the fixed trailing item fills it and the page is flushed.
            // continue skips next(), so the face still waiting becomes the first face of the next
            // page. With 27 cells and 60 faces this gives pages of 26, 26 and 8 faces, and 3 is
            // returned.
            if (pageList.size() + 1 == pageItemCount) {
                pageList.add(new FaceItem(0, 0, "20080"));
                addFaceGrid(pageList);
                pageList = new ArrayList<FaceItem>();
                pageCount++;
                continue;
            }
            pageList.add(iterator.next());
        }
        // Flushes the partly filled last page. With no faces, no page is added and 0 is returned.
        if (pageList.size() > 0) {
            pageList.add(new FaceItem(0, 0, "20080"));
            addFaceGrid(pageList);
            pageCount++;
        }

        setAdapter(new ViewPageAdapter(pages));

        return pageCount;
    }

    private void addFaceGrid(ArrayList<FaceItem> pageList) {
        GridView grid = (GridView) inflater.inflate(R.layout.qiqi_face_gridview, null);
        FaceAdapter adapter = new FaceAdapter(getContext(), editText);
        adapter.setList(pageList);
        grid.setAdapter(adapter);
        grid.setNumColumns(columnCount);
        pages.add(grid);
    }

    /**
     * 将面部表情添加到SpannableString
     * 
     * @param item
     * @return
     */
    public static SpannableString toSpannableFace(FaceItem item) {
        // A code point above U+FFFF gives a surrogate pair, so str holds one or two chars, and the
        // span below covers both of them.
        char[] chars = Character.toChars(item.codePoint);
        String str = Character.toString(chars[0]);
        for (int i = 1; i < chars.length; i++) {
            str += Character.toString(chars[i]);
        }

        SpannableString spannableString = null;
        spannableString = new SpannableString(str);
        Drawable drawable = QiQiApplication.getInstance2().getResources().getDrawable(item.resId);
        // The bounds are set to a square of this size because ImageSpan sizes the image from the
        // drawable's bounds.
        int size = (int) QiQiApplication.getInstance2().getResources().getDimension(R.dimen.qiqi_faceWidth);
        if (drawable != null) {
            drawable.setBounds(0, 0, size, size);
        }

        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        if (spannableString != null) {
            spannableString.setSpan(imageSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

}
