/*
 * Fills a category picker shown inside a DialogFragment, turning each RoomCategory into a row with
 * an icon loaded through ImageLoader and a name. Tapping a real category logs the click, dismisses
 * the dialog and passes the category id to the HomeGridDelegate set through setHomeTabAbility.
 * Without that delegate a tap does nothing. The hall placeholder entry is laid out but hidden and
 * not clickable, so it keeps its position without being seen or tapped.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.RoomCategory;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.ui.home.HomeGridDelegate;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<RoomCategory> categories;
    private final DialogFragment dialog;
    public SparseArray<Integer> checkedPositions = new SparseArray<Integer>();
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private HomeGridDelegate homeTabAbility;

    public CategoryAdapter(Context context, List<RoomCategory> categories, DialogFragment dialog) {
        this.context = context;
        this.categories = categories;
        this.dialog = dialog;
        imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk, and fall back to the error drawable when a load
        // fails or the URI is empty. They decode as RGB_565, at two bytes per pixel instead of
        // four for ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.qiqi_category_error)
                .showImageForEmptyUri(R.drawable.qiqi_category_error)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    public void setHomeTabAbility(HomeGridDelegate homeTabAbility) {
        this.homeTabAbility = homeTabAbility;
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CategoryViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.qiqi_adapter_home_categorydialog_item, null);
            ImageView ivFace = (ImageView) view.findViewById(R.id.face);
            TextView tvName = (TextView) view.findViewById(R.id.name);
            holder = new CategoryViewHolder();
            holder.icon = ivFace;
            holder.nameView = tvName;

            view.setTag(holder);
        }else{
            holder = (CategoryViewHolder) view.getTag();
        }
        final RoomCategory category = (RoomCategory) getItem(i);
        // 65535 marks the hall placeholder entry, which is kept invisible
        if(category.cateId==65535){
        	if (context != null) {
                holder.nameView.setText(context.getString(R.string.qiqi_hall));
            }
        	// The views are hidden rather than removed, and the listener is cleared so that a
        	// recycled row that was clickable before does not react for the placeholder.
        	holder.nameView.setVisibility(View.INVISIBLE);
        	holder.icon.setImageResource(R.drawable.qiqi_category_error);
        	holder.icon.setVisibility(View.INVISIBLE);
        	view.setOnClickListener(null);
        }else{
        	holder.nameView.setText(category.cateName);
        	// Visibility is restored here because this row may have been recycled from the hidden
        	// placeholder.
        	holder.nameView.setVisibility(View.VISIBLE);
        	holder.icon.setVisibility(View.VISIBLE);
            imageLoader.displayImage(category.pic, holder.icon, displayOptions);
            // A new listener is attached on every bind so that it captures this position's
            // category, not the one the recycled row showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    if (CategoryAdapter.this.homeTabAbility != null) {
                        // The name is read back from the tapped row's name view, which this bind
                        // filled with cateName, and goes into the click log.
                        final String nameText = ((TextView) clickedView.findViewById(R.id.name)).getText().toString();
                        LogAgent.getInstance().onClick(clickedView, MainTabActivity.class.toString(), 7, nameText, 2, 1);
                        // Dismissing with state loss allowed keeps the call from throwing if the
                        // activity has already saved its state; only after that is the category
                        // handed to the delegate.
                        dialog.dismissAllowingStateLoss();
                        CategoryAdapter.this.homeTabAbility.selectCategory(category.cateId);
                    }
                }
            });
        }
        
        return view;
    }

    private class CategoryViewHolder {
        public ImageView icon;
        public TextView nameView;
    }
}
