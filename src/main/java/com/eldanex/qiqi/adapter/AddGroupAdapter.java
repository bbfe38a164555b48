/*
 * Renders fans groups as a list of names. A group is greyed out when its required level is above
 * the user's level. Each row gets a rounded top, bottom, middle or single background from its
 * place in the list, and rows are reused through a view holder kept in the view's tag.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.FansGroupBean;

public class AddGroupAdapter extends GenericListAdapter<FansGroupBean> {
    LayoutInflater inflater;
    Context context;
    /**
     * The user's level, fixed at construction and compared against each group's vipLevel in
     * getView.
     */
    private int userLevel = 0;

    public AddGroupAdapter(Context context,int userlevel) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        userLevel  = userlevel;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddGroupViewHolder holder;
        if (convertView == null) {
            holder = new AddGroupViewHolder();

            convertView = inflater.inflate(R.layout.qiqi_adapter_add_group_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.qiqi_adapter_add_group_name);

            // The holder is stored in the tag so that a recycled convertView skips findViewById.
            convertView.setTag(holder);
        } else {
            holder = (AddGroupViewHolder) convertView.getTag();
        }
        FansGroupBean bean = list.get(position);
        // A missing, blank or non-numeric vipLevel leaves the requirement at 0, so any user level
        // of 0 or more shows the dark color. Example: vipLevel " 5 " trims to 5, so a user at
        // level 3 gets the grey 0xFFcccccc.
        int needUserLevel = 0;
        if(!TextUtils.isEmpty(bean.vipLevel)){
            try {
                needUserLevel = Integer.parseInt(bean.vipLevel.trim());
            }catch (NumberFormatException e){
            }
        }

        holder.nameView.setText(bean.groupName);
        if(userLevel>=needUserLevel) {
            holder.nameView.setTextColor(0xFF3e3e3e);
        }else{
            holder.nameView.setTextColor(0xFFcccccc);
        }
        // A single row is both first and last and gets the fully rounded selector. With three
        // rows, position 0 gets the top selector, 1 the middle and 2 the bottom.
        boolean firstItem = (position == 0);
        boolean lastItem = (position == getCount() - 1);
        if (firstItem && lastItem) {
            convertView.setBackgroundResource(R.drawable.qiqi_btn_dialog_add_group_selector);
        } else if (!firstItem && !lastItem) {
            convertView.setBackgroundResource(R.drawable.qiqi_btn_dialog_add_group_middle_selector);
        } else if (firstItem) {
            convertView.setBackgroundResource(R.drawable.qiqi_btn_dialog_add_group_top_selector);
        } else {
            convertView.setBackgroundResource(R.drawable.qiqi_btn_dialog_add_group_bottom_selector);
        }

        return convertView;
    }

    class AddGroupViewHolder {
        TextView nameView;
    }
}
