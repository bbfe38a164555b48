/*
 * Lists circles, each with a coloured name chip, and tracks a single selection across the rows.
 * setData replaces the list, resets both selection indices and redraws everything. A row click
 * records the old and new index and tells the listener. It then flips isChecked on both beans and
 * calls notifyItemChanged for each, so bind redraws the select marker from isChecked.
 */
package com.eldanex.live.sdk.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.bean.CirclesBean;

import java.util.List;

public class CircleListAdapter extends RecyclerView.Adapter {

    private List<CirclesBean.Circle> circles;
    private CircleSelectListener listener;

    /**
     * These are indices into circles for the previous and current selection; -1 means none.
     */
    private int previousIndex = -1;
    private int selectedIndex = -1;
    public void setData(List<CirclesBean.Circle> circleList) {
		this.circles = circleList;
        previousIndex = -1;
        selectedIndex = -1;
        notifyDataSetChanged();
	}

	public interface CircleSelectListener {
		void onCircleSelected(CirclesBean.Circle circle);
	}

	public CircleViewHolder createCircleViewHolder(ViewGroup group, int viewType) {
		// The view is inflated with no parent, so the inflater applies no layout params from the
		// parent.
		return new CircleViewHolder(
				LayoutInflater.from(group.getContext()).inflate(
						AppResources.Layout2.circle_adapter_item_layout, null));
	}

	public void setOnItemClickListener(CircleSelectListener listener) {
		this.listener = listener;
	}

	public void bindCircle(CircleViewHolder circleViewHolder, int position) {
		circleViewHolder.bind(circles.get(position), position);
	}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        return createCircleViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCircle((CircleViewHolder) holder, position);
    }

	@Override
	public int getItemCount() {
		return circles != null ? circles.size() : 0;
	}

	public class CircleViewHolder extends RecyclerView.ViewHolder {
		TextView nameView;
		ImageButton selectButton;

		public CircleViewHolder(View view) {
			super(view);
			nameView = (TextView) view
					.findViewById(AppResources.Id.tvCircleName);
			selectButton = (ImageButton) view
					.findViewById(AppResources.Id.ibSelect);
		}

		public void bind(final CirclesBean.Circle circle, final int position) {
			// The name view's background must be a GradientDrawable, such as a shape drawable, or
			// this cast throws. Its fill is then set from the circle's colour string.
			GradientDrawable background = (GradientDrawable) nameView
					.getBackground();
			background.setColor(Color.parseColor(circle.color));
			nameView.setText(circle.name);

			this.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener set, a click changes nothing, not even the selection. For
					// example, tapping row 2 and then row 5 unchecks 2, checks 5 and rebinds both
					// rows.
					if (listener != null) {
                        previousIndex = selectedIndex;
                        // position is the value captured when this row was last bound.
                        selectedIndex = position;
						listener.onCircleSelected(circle);
						// 改变前一个item的选择状态
                        if(previousIndex != -1) {
                            circles.get(previousIndex).isChecked = false;
                            notifyItemChanged(previousIndex);
                        }
                        // 改变当前点击item的选择状态
                        if(selectedIndex != -1) {
                            circles.get(selectedIndex).isChecked = true;
                            notifyItemChanged(selectedIndex);
                        }
					}
				}
			});

			// Both branches set the background, so a recycled row never keeps a stale selection
			// marker.
			if (circle.isChecked) {
                selectButton.setBackgroundResource(AppResources.DrawableRes.select_circle);
			} else {
                selectButton.setBackgroundDrawable(null);
			}
		}
	}
}
