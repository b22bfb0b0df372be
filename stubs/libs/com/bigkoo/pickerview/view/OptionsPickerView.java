// Stand-in for Android-PickerView's OptionsPickerView (not served for the Support Library): show() opens
// a dialog listing the options (IPickerViewData.getPickerViewText(), else toString()) with the last
// choice checked; "确定" gives the checked position to the listener as options1 (options2/3 are 0).
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * The library draws wheel columns and can link up to three levels of options; this stub shows a
 * single level as a single-choice AlertDialog, so options2 and options3 are always 0.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> items = new ArrayList<>();
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        selected = 0;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            T item = items.get(i);
            labels[i] = item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        if (selected >= labels.length) {
            selected = 0;
        }
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = which;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (selected < items.size()) {
                            listener.onOptionsSelect(selected, 0, 0,
                                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
                        }
                    }
                })
                .show();
    }
}
