/*
 * Adapter that draws one row per FileState, with a progress bar and one button, and keeps the rows
 * live by polling DownloadManager. getView fills a row from the FileState's stored status plus the
 * bytes-so-far column, and for pending, running or paused items it schedules progressPoller on the
 * handler. The poller queries every listed id at once and sends one message per row. handleMessage
 * copies those numbers into the matching FileState, redraws that row through updateItem, and
 * reschedules the poller while the item is still pending or running. Cancelling goes through
 * showCancelDialog; finished items install their APK; both paths clear the shared preferences.
 */
package com.weldevex.filedownload;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.weldevex.inspections.R;

import java.io.File;
import java.util.List;

/**
 * 用于监听下载进度条之变化,并根据下载状态来传入到progressBar
 * 下载框，无论后台下载完没完成
 */
public class DownloadAdapter extends BaseAdapter {
	private DownloadManager dm;
	private LayoutInflater inflater;
	private List<FileState> list;
	private Context context;
	private DownloadManager.Query query;
	/**
	 * getView, updateItem and the poller all share query and c; each reassigns them before use and
	 * closes c afterwards, all on the handler's thread.
	 */
	private Cursor c;
	private ListView listView;
	/**
	 * Only the four-argument constructor sets this; the install and cancel actions call sp.edit(),
	 * so they need an adapter built with preferences.
	 */
	private SharedPreferences sp;

	public DownloadAdapter(Context context, List<FileState> list,
			DownloadManager dm) {
		this.context = context;
		this.list = list;
		this.dm = dm;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public DownloadAdapter(Context context, List<FileState> list,
			DownloadManager dm, SharedPreferences sp) {
		this.context = context;
		this.list = list;
		this.dm = dm;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.sp = sp;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("进入getView");
		final FileState fileState;
		ViewHolder viewHolder;
		if (convertView == null) {

			System.out.println("convertView == null");
			convertView = inflater.inflate(R.layout.listitem_download, null);
			viewHolder = new ViewHolder();
			viewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.downprogress_pb);
			viewHolder.cancelBtn = (Button) convertView
					.findViewById(R.id.cancel_btn);
		} else {
			System.out.println("convertView != null");
			// Recycled rows reuse the holder that an earlier call stored as this view's tag.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 拿到当前的下载项
		fileState = list.get(position);
		// 查询当前下载项的下载信息
		query = new DownloadManager.Query();
		query.setFilterById(fileState.getDownId());
		c = dm.query(query);
		c.moveToFirst();
		// The branch is chosen by the status stored in the FileState, first from DownloadActivity
		// and later from poll messages; the cursor only supplies the byte count.
		if (fileState.getState() == DownloadManager.STATUS_PENDING
				|| fileState.getState() == DownloadManager.STATUS_RUNNING) {
			System.out.println("进入getView文件正在下载");
			int complete = c.getInt(c
					.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			// Max is the total byte count, so the bar shows bytes received: with 1,048,576 total
			// and 262,144 received, it is a quarter full.
			viewHolder.progressBar.setMax(fileState.getAllSize());
			viewHolder.progressBar.setProgress(complete);
			viewHolder.cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击时,弹出对话框，提醒用户是否取消当前下载
					showCancelDialog(fileState, position);

				}
			});
			// Every bind of an active row posts another poller run a second later; handleMessage's
			// removeCallbacks folds these into one queued run.
			handler.postDelayed(progressPoller, 1000);
		} else if (fileState.getState() == DownloadManager.STATUS_PAUSED) {
			System.out.println("进入getView文件暂停");
			int complete = c.getInt(c
					.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			viewHolder.progressBar.setMax(fileState.getAllSize());
			viewHolder.progressBar.setProgress(complete);
			viewHolder.cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击时,弹出对话框，提醒用户是否取消当前下载
					showCancelDialog(fileState, position);

				}

			});
			handler.postDelayed(progressPoller, 1000);
		} else if (fileState.getState() == DownloadManager.STATUS_SUCCESSFUL) {
			System.out.println("进入getView文件下载完成");
			viewHolder.progressBar.setProgress(fileState.getAllSize());
			viewHolder.cancelBtn.setText("安装");
			viewHolder.cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The preferences are cleared before installing, so they are gone even when
					// installApk finds no file.
					sp.edit().clear().commit();
					String filePath = fileState.getSavePath();
					System.out.println("filePath:" + filePath);
					installApk(filePath);
				}

			});
		}
		c.close();
		// The tag is set on every call, so the recycled-view branch above always finds a holder.
		convertView.setTag(viewHolder);
		return convertView;
	}

	/**
	 * The handler is bound to the thread that builds the adapter, here the activity's main thread,
	 * so poll runs, message handling and view changes all happen there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("进入handleMessage");
			switch (msg.what) {
			// Message 1 carries one download's poll result in its Bundle, and obj is the poller to
			// reschedule.
			case 1:
				Bundle bundle = msg.getData();
				long downId = bundle.getLong("downId");
				int completeSize = bundle.getInt("completeSize");
				int allSize = bundle.getInt("allSize");
				int downState = bundle.getInt("downState");
				// The search matches by download id; an id no longer in the list, for example
				// after a cancel, matches nothing and the message is dropped.
				for (int i = 0; i < list.size(); i++) {
					FileState fileState = list.get(i);
					if (fileState.getDownId() == downId) {
						// 更新对应下载项的状态并刷新界面
						fileState.setCompleteSize(completeSize);
						fileState.setAllSize(allSize);
						fileState.setState(downState);
						updateItem(i);
						// 当下载没完成时，还需要更新
						if (downState == DownloadManager.STATUS_PENDING
								|| downState == DownloadManager.STATUS_RUNNING) {
							// 每轮查询为每个下载项各发一条消息，只保留一次待执行的查询
							handler.removeCallbacks((Runnable) msg.obj);
							handler.postDelayed((Runnable) msg.obj, 1000);
						} else {
							// 其他状态时，移除由postDelayed发送的消息,若不移除，则会继续更新
							handler.removeCallbacks(msg.getCallback());
						}
						break;
					}
				}

				break;
			// Message 2 comes from the cancel dialog and drops any queued poller runs.
			case 2:
				System.out.println("msg==2");
				handler.removeCallbacks((Runnable) msg.obj);
				break;
			}
			
		}
	};

	/**
	 * All listed downloads are read in one query. Rows come back in the manager's order, so each
	 * message carries its id rather than a list position.
	 */
	Runnable progressPoller = new Runnable() {
		@Override
		public void run() {
			// 查询列表中的所有下载项
			long[] ids = new long[list.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = list.get(i).getDownId();
			}
			c=dm.query(new DownloadManager.Query().setFilterById(ids));
			while (c.moveToNext()) {
				int completeSize = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				int allSize = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
				int downState = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
				Message msg = handler.obtainMessage();
				msg.what = 1;
				// The poller passes itself as obj so that the handler can reschedule it or remove
				// it.
				msg.obj = progressPoller;
				Bundle bundle = new Bundle();
				bundle.putInt("completeSize", completeSize);
				bundle.putInt("allSize", allSize);
				bundle.putLong("downId", id);
				bundle.putInt("downState", downState);
				msg.setData(bundle);
				// sendMessage only queues the message, so handling happens after this loop ends
				// and c is closed; the Bundle already holds every value the handler needs.
				handler.sendMessage(msg);
			}
			c.close();

		}
	};

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * 更新给定下标项ListView
	 * 
	 * @param itemIndex
	 *            给定下标项
	 */
	private void updateItem(final int itemIndex) {
		System.out.println("进入updateItem");
		int vistiblePosition = listView.getFirstVisiblePosition();
		// Child views exist only for visible rows, so the child index is the list position minus
		// the first visible position: item 7 with row 5 first on screen is child 2, and an
		// off-screen item gives null.
		View view = listView.getChildAt(itemIndex - vistiblePosition);
		final FileState fileState = list.get(itemIndex);
		// 该项不在屏幕上：滚回时getView按list中的状态显示
		if (view == null) {
			return;
		}
		ViewHolder viewHolder=(ViewHolder) view.getTag();
		// This reuses the query built by the last getView, pointed at this item's id.
		query.setFilterById(fileState.getDownId());
		c=dm.query(query);
		c.moveToFirst();
		if(fileState.getState()==DownloadManager.STATUS_PENDING||
					fileState.getState()==DownloadManager.STATUS_RUNNING){
			System.out.println("进入updateItem文件正在下载");
				// Active rows take the byte count that came in the message, while the paused
				// branch below reads it again from the cursor.
				viewHolder.progressBar.setMax(fileState.getAllSize());
				viewHolder.progressBar.setProgress(fileState.getCompleteSize());
		}else if (fileState.getState() == DownloadManager.STATUS_PAUSED) {
			System.out.println("进入updateItem文件暂停");
				int complete=c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				viewHolder.progressBar.setMax(fileState.getAllSize());
				viewHolder.progressBar.setProgress(complete);
				viewHolder.cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showCancelDialog(fileState, itemIndex);
					}

				});
		}
		else if(fileState.getState()==DownloadManager.STATUS_SUCCESSFUL){
			System.out.println("进入updateItem文件下载完成");
			viewHolder.cancelBtn.setText("安装");
			viewHolder.progressBar.setProgress(fileState.getAllSize());
			viewHolder.cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//清除下载文件列表的缓存
					sp.edit().clear().commit();
					String filePath=fileState.getSavePath();
					System.out.println("filePath:"+filePath);
					installApk(filePath);
				}
				
			});
		}
		c.close();
		//更新list数据
		list.set(itemIndex, fileState);
		
	}

	/**
	 * 安装下载完成的apk文件
	 */
	public void installApk(String saveFileName) {
		System.out.println("准备安装文件");
		System.out.println("saveFileName:" + saveFileName);
		File apkfile = new File(saveFileName);
		// A missing file ends with only a console line, so the user sees nothing happen.
		if (!apkfile.exists()) {
			System.out.println("apkFile不存在");
			return;
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}
	
	/**
	 * Cached child views, stored as the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder{
		ProgressBar progressBar;
		Button cancelBtn;
	}

	private void showCancelDialog(final FileState fileState, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("是否取消当前下载");
		builder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// The steps run in this order: the manager drops the download, a message 2
						// clears queued polls, the row is removed and the list refreshed, the
						// preferences are cleared, and the host is finished, which needs context
						// to be an Activity.
						dm.remove(fileState.getDownId());
						//移除当前runnable线程
						Message msg=new Message();
		                msg.obj=progressPoller;
		                msg.what=2;
		                handler.sendMessage(msg);
						list.remove(position);
						// 通知上下文我list已经发生了改变
						notifyDataSetChanged();
						// 若用户取消下载，则必须清除sp缓存,判断是否需要更新软件
						sp.edit().clear().commit();
						// 并且让DownloadActivity销毁掉自己
						((Activity) context).finish();
					}
				});
		builder.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

}
