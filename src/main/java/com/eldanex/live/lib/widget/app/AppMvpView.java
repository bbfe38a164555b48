package com.eldanex.live.lib.widget.app;

/**
 * The contract of a presenter that drives a view of type V: it is given its view, started, and
 * released when the screen goes.
 */
public interface AppMvpView<V> {

	void setView(V view);

	void start();

	void release();
}
