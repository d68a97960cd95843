package com.tordevia.core.ui.base.fragment;

/**
 * A list that can load its items again and tell its views that they changed.
 */
public interface IListObservable {

	void refresh();

	void notifyDataSetChanged();
}
