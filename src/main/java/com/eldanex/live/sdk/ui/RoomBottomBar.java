/*
 * Builds the room's bottom toolbar: two horizontal rows of image buttons, one held at the left
 * edge and one at the right, filled from MenuItem2 lists by setMenus. Each button carries its
 * MenuItem2 as its tag and sends clicks to onClick. If the item has sub-items, onClick opens a
 * popup listing them; otherwise it posts a RoomEvents.Status with the item id through
 * MessageDispatcher. Popup rows use the same click handler, so picking a sub-item closes the popup
 * and posts that sub-item's id. The buttons with id 3 and id 0 get badge views, which are kept in
 * fields so setChatWeiduNumber and setMicMessageStatus can update them later.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.LogUtil;
import com.eldanex.live.lib.widget.toast.SizeUtil;
import com.eldanex.live.lib.widget.ui.NumberDotView;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.room.event.RoomEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间底部工具条，左右两侧各有一组菜单按钮，带子菜单的按钮点击后弹出菜单
 */
public class RoomBottomBar extends RelativeLayout implements View.OnClickListener {
    private LinearLayout rightMenuContainer;
    private LinearLayout leftMenuContainer;
    private ImageView micMessageDot;
    private NumberDotView numberDotView;
    private Context context;

    /**
     * Describes one toolbar button or popup row. The id becomes the view id and is the value
     * posted on click, and iconRes is a drawable resource. The text is shown only in popup rows. A
     * non-empty subItems list makes the button open a popup instead of posting an event.
     */
    public static class MenuItem2 {
    	public int id;
        public int iconRes;
        public String text;
        public List<MenuItem2> subItems = null;
        
        public MenuItem2(int id, int iconRes) {
			this(id, iconRes, "", null);
		}
        
        public MenuItem2(int id, int iconRes, String text) {
			this(id, iconRes, text, null);
		}
        
        public MenuItem2(int id, int iconRes, List<MenuItem2>subItems) {
			this(id, iconRes, "", subItems);
		}
        
        public MenuItem2(int id, int iconRes, String text, List<MenuItem2> subItems) {
            this.id = id;
        	this.iconRes = iconRes;
            this.text = text;
            this.subItems = subItems;
        }
        
        /**
         * Two items are equal when their ids match, whatever their icons, text or sub-items. A
         * comparison with any other type falls back to identity.
         */
        @Override
        public boolean equals(Object o) {
        	if (o instanceof MenuItem2) {
        		return (id == ((MenuItem2)o).id);
        	}
        	
        	return super.equals(o);
        }
    }

    /**
     * Both containers are created in code, so a layout file only has to declare this view. The
     * left row sits 10dp from the left edge, the right row is aligned to the parent's right edge
     * 10dp in, and both are centred vertically.
     */
    public RoomBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        
        leftMenuContainer = new LinearLayout(this.context);
        leftMenuContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.leftMargin=DisplayUtil.dpToPx(getContext(), 10);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(leftMenuContainer, params1);

        rightMenuContainer = new LinearLayout(this.context);
        rightMenuContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.rightMargin=DisplayUtil.dpToPx(getContext(), 10);
        addView(rightMenuContainer, params2);
    }

    public LinearLayout getRightMenuContainer() {
		return rightMenuContainer;
	}

	// 第一个列表放在左侧，第二个列表放在右侧，按列表顺序排列
	public void setMenus(ArrayList<MenuItem2> menus, ArrayList<MenuItem2> menus2) {
        // Either list may be null, and that side then stays empty. A second call appends more
        // buttons; it does not replace the ones already there.
        addMenuButtons(leftMenuContainer, menus);
        addMenuButtons(rightMenuContainer, menus2);
    }

    private void addMenuButtons(LinearLayout parent, ArrayList<MenuItem2> menus) {
        if (menus == null) {
            return;
        }

        LinearLayout.LayoutParams buttonParams;
        for (int i = 0; i < menus.size(); i++) {
            MenuItem2 item = menus.get(i);
            buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only buttons after the first get a 10dp left gap, so each row starts right at its
            // container's margin.
            if (i > 0) {
                buttonParams.leftMargin = DisplayUtil.dpToPx(getContext(), 10);
            }
            buttonParams.gravity = Gravity.CENTER_VERTICAL;
            ImageButton button = new ImageButton(getContext());
            button.setLayoutParams(buttonParams);
            button.setId(item.id);
            
            button.setBackgroundResource(item.iconRes);
            button.setOnClickListener(this);
            // onClick reads this tag back to choose between opening a popup and posting an event.
            button.setTag(item);
            // id 3 的按钮带未读数角标，id 0 的按钮带红点
            if (item.id == 3) {
                FrameLayout frameLayout = new FrameLayout(getContext());
                // The wrapper takes the button's row params so it keeps the same spacing, and the
                // button inside it keeps its natural size.
                frameLayout.setLayoutParams(buttonParams);
                parent.addView(frameLayout);
                frameLayout.addView(button, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(
                        SizeUtil.dpToPx(getContext(), 14), SizeUtil.dpToPx(getContext(), 14));
                dotParams.gravity = Gravity.TOP | Gravity.RIGHT;
                // Only the last id-3 button built is kept. A 14dp NumberDotView sits in its
                // top-right corner.
                numberDotView = new NumberDotView(getContext());
                frameLayout.addView(numberDotView, dotParams);
            } else if(item.id == 0){
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setLayoutParams(buttonParams);
                parent.addView(frameLayout);
                frameLayout.addView(button, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(
                        SizeUtil.dpToPx(getContext(), 7), SizeUtil.dpToPx(getContext(), 7));
                dotParams.gravity = Gravity.TOP | Gravity.RIGHT;
                dotParams.rightMargin=DisplayUtil.dpToPx(getContext(), 5);
                dotParams.leftMargin=DisplayUtil.dpToPx(getContext(), 5);
                // The 7dp dot starts with no background; setMicMessageStatus shows or clears it
                // later. setMenus must build an id-0 button before that method is called.
                micMessageDot = new ImageView(getContext());
                frameLayout.addView(micMessageDot, dotParams);
            } else {
                parent.addView(button);
            }
        }
    }
    
    /**
     * Shows the red dot drawable when size is positive and clears the background otherwise. For
     * example, 2 shows the dot, while 0 or -1 hides it.
     */
    public void setMicMessageStatus(int size){
    	if(size>0){
    		 micMessageDot.setBackgroundResource(AppResources.DrawableRes.red_dot_shape);
    	}else{
    		micMessageDot.setBackgroundResource(0);
    	}
    	
    }

    /**
     * Writes the number as plain text into the badge, so 5 becomes "5". Does nothing if no id-3
     * button has been built.
     */
    public void setChatWeiduNumber(int number) {
        if (numberDotView != null) {
            numberDotView.setText(number + "");
        }
    }

    /**
     * Created on the first popup and reused after that; each later popup only swaps in new
     * content.
     */
    private PopupWindow popupWindow;

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismissPopup() {
        if (isPopupShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Handles clicks from toolbar buttons and popup rows alike, since both carry a MenuItem2 tag.
     * Views without one are ignored.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof MenuItem2) {
            MenuItem2 item = (MenuItem2) tag;
            if (item.subItems != null && item.subItems.size() > 0) {
                showPopupMenu(v, item.subItems);
            } else {
                // Closing the popup first means a sub-item choice both closes the menu and posts
                // its id.
                if (isPopupShowing()) {
                    dismissPopup();
                }

            	MessageDispatcher.getInstance().post(new RoomEvents.Status(item.id));
            }
        }
    }
    
    /**
     * Rebuilds the popup content on every open as a vertical list of icon-and-text rows. Rows are
     * 15dp apart with 10dp below the last, and each row is wired back to onClick.
     */
    private void showPopupMenu(View anchor, List<MenuItem2> items) {
        if (anchor == null || items == null || items.size() == 0) {
            return;
        }

        int paddingHor = DisplayUtil.dpToPx(getContext(), 8);
        int pladdingVer = DisplayUtil.dpToPx(getContext(), 15);
        LinearLayout contentView = new LinearLayout(getContext());
        contentView.setBackgroundResource(AppResources.DrawableRes.bottom_bar_right_bg);
        contentView.setPadding(paddingHor, pladdingVer, paddingHor, pladdingVer);
        contentView.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < items.size(); i++) {
            MenuItem2 item = items.get(i);

            LinearLayout subLayout = new LinearLayout(getContext());
            subLayout.setOrientation(LinearLayout.HORIZONTAL);

            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.iconRes);

            LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            iconParam.gravity = Gravity.CENTER_VERTICAL;
            icon.setLayoutParams(iconParam);

            subLayout.addView(icon);

            TextView desc = new TextView(getContext());
            desc.setText(item.text);
            desc.setTextColor(0xFF333333);
            desc.setTextSize(13);

            LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            descParams.gravity = Gravity.CENTER_VERTICAL;
            descParams.leftMargin = DisplayUtil.dpToPx(getContext(), 8);
            desc.setLayoutParams(descParams);

            subLayout.addView(desc);

            subLayout.setTag(item);
            subLayout.setOnClickListener(this);

            LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            if (i > 0) {
                subLayoutParams.topMargin = DisplayUtil.dpToPx(getContext(), 15);
            }

            if (i == items.size() - 1) {
                subLayoutParams.bottomMargin = DisplayUtil.dpToPx(getContext(), 10);
            }

            subLayout.setLayoutParams(subLayoutParams);
            
            contentView.addView(subLayout);
        }

        // Measuring before showing gives the width and height needed to place the window above the
        // anchor.
        contentView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A background drawable together with outside touch lets a tap outside the popup close
            // it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(AppResources.Style.popup_window_anim);
        } else {
            popupWindow.setContentView(contentView);
        }

        int[] outLocation = new int[2];
        anchor.getLocationOnScreen(outLocation);
        int btnWidth = anchor.getWidth();
        int menuHeight = contentView.getMeasuredHeight();
        int menuWidth = contentView.getMeasuredWidth();
        
        // Puts the menu's right edge 12dp from the screen's right edge and its bottom 8dp above
        // the anchor's top. For example, with a 1080px screen, a 300px-wide menu and 12dp equal to
        // 36px, x = 1080 - 300 - 36 = 744. With the anchor top at 1800, a 400px-tall menu and 8dp
        // equal to 24px, y = 1800 - 400 - 24 = 1376.
        popupWindow.showAtLocation(anchor,
                Gravity.NO_GRAVITY,
                DisplayUtil.getScreenWidth() - menuWidth - DisplayUtil.dpToPx(getContext(), 12),
                outLocation[1] - menuHeight - DisplayUtil.dpToPx(getContext(), 8)
                );
    }

    /**
     * This and the three lifecycle overrides after it only log once the superclass call returns.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.i("RoomBottomBar", "CLASS RoomBottomBar,FUNC onAttachedToWindow(),RUN...");
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
        LogUtil.i("RoomBottomBar", "CLASS RoomBottomBar,FUNC onDetachedFromWindow(),RUN...");
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
    	super.onVisibilityChanged(changedView, visibility);
        LogUtil.i("RoomBottomBar", "CLASS RoomBottomBar,FUNC onVisibilityChanged(),visibility:" + visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
    	super.onWindowVisibilityChanged(visibility);
        LogUtil.i("RoomBottomBar", "CLASS RoomBottomBar,FUNC onWindowVisibilityChanged(),visibility:" + visibility);
    }
    
}
