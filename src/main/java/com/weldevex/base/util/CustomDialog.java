/*
 * Shows a dialog built from one inflated layout with a title, a message, an optional extra view
 * and positive and negative buttons. The Builder collects the settings, and create inflates the
 * layout, fills or hides each part and wires the buttons. Parts left unset stay hidden: a null
 * title, message or button text makes that view GONE. A button with a listener hands the click to
 * the listener, which must dismiss the dialog itself; a button without one just closes the dialog.
 */
package com.weldevex.base.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weldevex.inspections.R;

/**
 * 自定义对话框：标题、消息或自定义内容，确定和取消按钮
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each create call builds a new dialog from the current settings, so one builder can make
	 * several dialogs.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private View contentView;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonListener;
		private DialogInterface.OnClickListener negativeButtonListener;
		/**
		 * Cancelable unless setCancelable(false) is called.
		 */
		private boolean cancelable = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setContentView(View contentView) {
			this.contentView = contentView;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonListener = listener;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context, R.style.dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
			dialog.setContentView(layout);
			setText((TextView) layout.findViewById(R.id.title), title);
			setText((TextView) layout.findViewById(R.id.message), message);
			// The extra view goes into the layout's content container; a view that already has a
			// parent cannot be added there again.
			if (contentView != null) {
				((ViewGroup) layout.findViewById(R.id.content)).addView(contentView);
			}
			// The positive button passes BUTTON_POSITIVE as which and the negative one
			// BUTTON_NEGATIVE, so one listener can serve both buttons.
			setButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveButtonText,
					positiveButtonListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeButtonText,
					negativeButtonListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setCancelable(cancelable);
			return dialog;
		}

		/**
		 * 文字为空时隐藏控件
		 */
		private void setText(TextView textView, String text) {
			// Only null hides the view; an empty string still shows it, just blank.
			if (text == null) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setText(text);
			}
		}

		/**
		 * 没有监听的按钮只关闭对话框
		 */
		private void setButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			setText(button, text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener the dialog stays open, so the listener must call dismiss
					// when done.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
