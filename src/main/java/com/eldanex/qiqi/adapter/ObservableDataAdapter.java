package com.eldanex.qiqi.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 需要跟数据绑定的 view 我们使用 DataAdapter 来完成 view 的制作与行为设定.
 * 
 */
abstract public class ObservableDataAdapter<T> {

	private DataSetObservable observable = new DataSetObservable();

	/**
	 * 获取 view 的数目
	 * 
	 * @return view 的数目
	 */
	public abstract int getCount();

	/**
	 * 製造一個新的View
	 * 
	 * @param position
	 *            View 對應的位置
	 * @param parent
	 *            將要包含該View的 Parent view
	 * @return 產生的 view.
	 */
	public abstract View newView(ViewGroup parent, int position);

	/**
	 * 將參數的 view 與 position 對應的data綁定起來
	 * 
	 * @param view
	 *            Model 對應的 view
	 * @param position
	 *            對應的model
	 */
	public abstract void bindView(View view, int position);

	public void notifyDataChanged() {
		observable.notifyChanged();
	}

	/**
	 * DataSetObservable rejects a null or an already registered observer with an exception.
	 */
	public void registerObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	/**
	 * Throws if the observer is null or was never registered.
	 */
	public void unregisterObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

}
