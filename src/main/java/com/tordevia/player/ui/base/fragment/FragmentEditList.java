/*
 * Adds an edit mode to a list fragment whose items carry a checked flag. The title-bar button
 * toggles a panel with select-all and delete buttons. While in edit mode, a row tap flips that
 * row's flag instead of reaching the subclass's onItemClick(int, T). Every change of checked state
 * redraws the list and then calls updateDeleteState, so the delete button is enabled only while at
 * least one item is checked. Delete gathers the checked items and asks for confirmation,
 * realRemoveData removes them through DbHelper, and a back press leaves edit mode before anything
 * else.
 */
package com.tordevia.player.ui.base.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.tordevia.core.db.DbHelper;
import com.tordevia.core.ui.base.fragment.FragmentList;
import com.tordevia.core.utils.ToastUtils;
import com.tordevia.player.R;
import com.tordevia.player.po.IEdit;

import java.util.ArrayList;

import unnamed.RemoveConfirmListener;

/**
 * @param <T>
 * 可编辑列表
 */
public abstract class FragmentEditList<T extends IEdit> extends FragmentList<T> implements OnClickListener, OnItemClickListener{
	protected View mEditView;
    protected View mDeleteView;
    protected boolean mEditMode;

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mEditView = view.findViewById(R.id.layout_edit);
        mDeleteView = view.findViewById(R.id.button_delete);

        view.findViewById(R.id.button_select_all).setOnClickListener(this);
        mDeleteView.setOnClickListener(this);

        mListView.setOnItemClickListener(this);
        // The title button may be absent from the layout; without it edit mode is entered only by
        // calling toggleEditMode directly.
        if(titleRight != null){
            titleRight.setImageResource(R.drawable.icon_edit);
            titleRight.setOnClickListener(this);
        }
	}

    /**
     * Redraws the list so rows can render for the new mode. Checked flags are not cleared when
     * leaving edit mode, so items checked earlier are still checked on the next entry.
     */
    protected void toggleEditMode() {
        mEditMode = !mEditMode;
        mEditView.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
        updateDeleteState();
    }
	
	/**
	 * 列表项单击
	 * @param position
	 * @param iedit
	 */
	public abstract void onItemClick(int position, T iedit);

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titleRight:
                toggleEditMode();
                break;
            case R.id.button_select_all:
                if(mObjects != null){
                    // Select-all works as a toggle: if any item is unchecked, all become checked;
                    // if every item is already checked, all are cleared. For example, with 3 items
                    // and 2 checked, one press checks all 3 and a second press clears all 3.
                    boolean selectAll = false;
                    for (T iedit : mObjects) {
                        if(!iedit.isChecked()){
                            selectAll = true;
                            break;
                        }
                    }
                    for (T iedit : mObjects) {
                        iedit.setChecked(selectAll);
                    }
                    notifyDataSetChanged();
                    updateDeleteState();
                }
                break;
            case R.id.button_delete:
                ArrayList<T> items = new ArrayList<T>();
                // Collects the checked items in list order; if none are checked, deleteItems
                // receives an empty list and shows nothing.
                for (T iedit : mObjects) {
                    if(iedit.isChecked())
                        items.add(iedit);
                }
                deleteItems(items);
                break;
        }
    }

    protected void deleteItems(ArrayList<T> items) {
        // A null or empty list shows no dialog, so nothing happens when delete is pressed with
        // nothing checked.
        if(items != null && items.size() > 0)
            new AlertDialog.Builder(getActivity())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.delete_local_media_hint)
                    .setPositiveButton(R.string.confirm, new RemoveConfirmListener(this, items))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
    }

    /**
     * Any positive count from DbHelper.remove is treated as success, even if fewer rows than
     * requested were removed.
     */
    public void realRemoveData(ArrayList<T> items){
        DbHelper dbHelper = new DbHelper();
        int result = dbHelper.remove(items);
        if(result > 0){
            ToastUtils.showToast(R.string.delete_success);
            // The size comparison runs before refresh reloads mObjects, so it compares against the
            // list as it was shown when delete was pressed.
            if(items.size() == mObjects.size()) toggleEditMode(); // 删除了所有项，删除失败则不会收起编辑模式
            refresh();
        }else ToastUtils.showToast(R.string.delete_faild);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast is unchecked and relies on getItem returning an element of mObjects.
        T item = (T) getItem(position);
        if(mEditMode){
            item.setChecked(!item.isChecked());
            notifyDataSetChanged();
            updateDeleteState();
        }else {
            onItemClick(position, item);
        }
    }

    /**
     * Stops scanning at the first checked item it finds.
     */
    private void updateDeleteState() {
        boolean enable = false;
        for (T iedit : mObjects) {
            if(iedit.isChecked()){
                enable = true;
                break;
            }
        }
        if(enable){
            mDeleteView.setEnabled(true);
        }else
            mDeleteView.setEnabled(false);
    }

    @Override
    public boolean onBackPressed() {
        if(mEditMode){
            toggleEditMode();
            return true;
        }
        return super.onBackPressed();
    }

}
