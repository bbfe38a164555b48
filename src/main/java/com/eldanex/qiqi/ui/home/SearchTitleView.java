/*
 * Title bar layout holding a left button, a search button and a text field. On each layout pass it
 * limits the text field's maximum width so the field fits between the buttons while staying
 * centered. The child views are looked up once in onFinishInflate, so the getters return null
 * until inflation has finished.
 */
package com.eldanex.qiqi.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.eldanex.modules.widget.GEditText;
import com.eldanex.qiqi.R;

public class SearchTitleView extends RelativeLayout{
    
    private ImageButton leftButton;
    private ImageButton searchButton;
    private GEditText searchText;
    
    /**
     * Last width applied, so setMaxWidth is called only when the computed width changes.
     */
    private int lastMaxWidth;

    public SearchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public SearchTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.leftButton = (ImageButton) this.findViewById(R.id.qiqi_search_title_left_btn);
        this.searchButton = (ImageButton) this.findViewById(R.id.qiqi_btn_search_title_search);
        this.searchText = (GEditText) this.findViewById(R.id.qiqi_search_title_ac_text);
    }
    
    public ImageButton getButtonLeft() {
        return this .leftButton;
    }
    
    public ImageButton getButtonSearch() {
        return this.searchButton;
    }
    
    public GEditText getSearchTextView() {
        return this.searchText;
    }
    
    public void setTitle(CharSequence title) {
        
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.searchText != null) {
            int width = 0;
            int leftBtnWidth = 0;
            int rightBtnWidth = 0;
            
            // The left reserve is the left button's right edge, and the right reserve is the
            // distance from the search button's left edge to this view's right edge. Hidden
            // buttons reserve nothing.
            if (this.leftButton != null && this.leftButton.getVisibility() == View.VISIBLE) {
                leftBtnWidth = this.leftButton.getRight();
            }
            
            if (this.searchButton != null && this.searchButton.getVisibility() == View.VISIBLE) {
                rightBtnWidth = r - l - this.searchButton.getLeft();
            }
            
            // keep the text centered by reserving the wider side on both sides
            if (rightBtnWidth > leftBtnWidth) {
                width = r - l - rightBtnWidth * 2;
            } else {
                width = r - l - leftBtnWidth * 2;
            }
            
            // Example: a view width of 720, a left button ending at 100 and a search button
            // starting at 600 give reserves of 100 and 120; the wider 120 is taken twice, leaving
            // 480. A width of zero or less is skipped.
            if (width > 0 && width != this.lastMaxWidth) {
                this.lastMaxWidth = width;
                this.searchText.setMaxWidth(width);
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

}
