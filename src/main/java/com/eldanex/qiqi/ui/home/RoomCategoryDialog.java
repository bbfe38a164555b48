/*
 * Keeps the categories and the delegate in fields that outlive the view. onCreateView builds the
 * adapter from them, and the setters also push into the live adapter when there is one. So the
 * setters may be called before or after the dialog is shown. After onDestroyView the setters only
 * update the fields until the next view is built.
 */
package com.eldanex.qiqi.ui.home;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.QiQiDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.CategoryAdapter;
import com.eldanex.qiqi.model.RoomCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类: every room category of the Home tab in a grid. A tap closes the dialog and opens that
 * category's page (HomeGridDelegate.selectCategory).
 */
public class RoomCategoryDialog extends QiQiDialogFragment implements View.OnClickListener {

    /**
     * The one list given to CategoryAdapter; setCategoryList refills it in place, so the adapter
     * sees new content after notify.
     */
    private final List<RoomCategory> categories = new ArrayList<RoomCategory>();
    private HomeGridDelegate homeTabAbility;
    private CategoryAdapter adapter;

    public void setHomeTabAbility(HomeGridDelegate homeTabAbility) {
        this.homeTabAbility = homeTabAbility;
        if (adapter != null) {
            adapter.setHomeTabAbility(homeTabAbility);
        }
    }

    public void setCategoryList(List<RoomCategory> list) {
        categories.clear();
        // A null list throws NullPointerException here.
        categories.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.homeCategoryDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.qiqi_dialog_home_category, container, false);
        contentView.findViewById(R.id.close).setOnClickListener(this);
        GridView grid = (GridView) contentView.findViewById(R.id.category_grid);
        // The dialog itself is handed to the adapter as a View.OnClickListener, the same one the
        // close button uses.
        adapter = new CategoryAdapter(getActivity(), categories, this);
        adapter.setHomeTabAbility(homeTabAbility);
        grid.setAdapter(adapter);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the setters don't notify an adapter whose grid is gone.
        adapter = null;
    }

    @Override
    public void onClick(View v) {
        // Allowing state loss keeps a tap that comes after the state was saved from throwing
        // IllegalStateException.
        dismissAllowingStateLoss();
    }
}
