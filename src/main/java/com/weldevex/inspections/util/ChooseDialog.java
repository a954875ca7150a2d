/*
 * Shows a list of strings as a single-choice dialog and reports the clicked index to a
 * PriorityListener before closing. The index matches the position in the list passed in, so the
 * caller maps it back to its own data. The listener must not be null, since every click calls it.
 */
package com.weldevex.inspections.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weldevex.inspections.R;

import java.util.List;

/**
 * 单选列表对话框：点击一项后通知监听器并关闭
 */
public class ChooseDialog extends Dialog {

	private List<String> list;
	private PriorityListener listener;

	public interface PriorityListener {
		void refreshPriorityUI(int position);
	}

	public ChooseDialog(Context context, List<String> list, PriorityListener listener) {
		super(context, R.style.dialog);
		this.list = list;
		this.listener = listener;
	}

	/**
	 * 布局在此设置：调用者在构造之后还要请求窗体特性
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosedialog);
		ListView chooseLv = (ListView) findViewById(R.id.choose_lv);
		// Items use the single-choice row layout, so each row shows a check mark next to its text.
		chooseLv.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.simple_list_item_single_choice, list));
		chooseLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		chooseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener runs before dismiss, so it can still use the dialog while it
				// handles the choice.
				listener.refreshPriorityUI(position);
				dismiss();
			}
		});
	}
}
