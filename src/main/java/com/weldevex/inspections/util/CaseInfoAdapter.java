/*
 * Builds the rows of a list that shows one case record. Row 0 shows the reported details of the
 * CaseInfo, and each following row shows one entry of its CHULIGUOCHENGS list; when type is 1, a
 * final row shows the closing details. getCount decides how many rows exist from type and the list
 * size, and getView chooses a builder method by position, so the two must keep the same row
 * layout. Each builder inflates a new layout and writes each non-null field into its area, hiding
 * the area when the value is null. Images are loaded through one shared AsyncImageLoader.
 */
package com.weldevex.inspections.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldevex.inspections.R;
import com.weldevex.inspections.entity.CaseInfo;
import com.weldevex.inspections.entity.ChuLiGuoCHeng;

public class CaseInfoAdapter extends BaseAdapter{
	/**
	 * The single case behind every row; getItem hands it back for every position.
	 */
	private CaseInfo data;
	private Context context;
	/**
	 * One loader, created in the constructor and shared by all rows and all three builders.
	 */
	private AsyncImageLoader asyncLoader = null;
	private int type;//1:处理完的 其他：未处理完的
	public CaseInfoAdapter(Context context,CaseInfo data,int type){
		this.context = context;
		this.data = data;
		this.type = type;
		asyncLoader = new AsyncImageLoader();
	}
	/**
	 * Counts one row for the report and one per processing entry, plus a closing row when type is
	 * 1; a null list counts as empty. For example, three entries give 5 rows with type 1 and 4
	 * rows otherwise, and a null list gives 2 and 1.
	 */
	@Override
	public int getCount() {
		int count = 1;
		if(type ==1){
			if(data.getCHULIGUOCHENGS() == null){
				count = 2;
			}else{
				count = data.getCHULIGUOCHENGS().size()+2;
			}
		}else{
			if(data.getCHULIGUOCHENGS() == null){
				count = 1;
			}else{
				count = data.getCHULIGUOCHENGS().size()+1;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Every position maps to the same CaseInfo, not to a per-row element, so callers must not
		// expect a processing entry here.
		return data;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Position 0 is always the report row. With type 1 the last position is the closing row; that
	 * test comes before the processing branch so the last row is not read as an entry. Other
	 * positions go to getHandleCase, which reads entry position-1. Each call makes a new
	 * ViewHolder and a new inflated view, so the passed convertView is replaced rather than
	 * refilled.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if(position ==0){
			convertView = getReportedPart(0,convertView,holder);
		}else if(type ==1 && position == getCount()-1){
			convertView = getEndCase(position,convertView,holder);
		}else if(data.getCHULIGUOCHENGS() != null && data.getCHULIGUOCHENGS().size()>0){
			convertView = getHandleCase(position, convertView, holder);
		}
		return convertView;
	}
	
	//上报部分
	private View getReportedPart(int position,View convertView,ViewHolder holder){
		View v = LayoutInflater.from(context).inflate(R.layout.reported_case_info, null);
		holder.time = (LinearLayout) v.findViewById(R.id.report_time_area);
		holder.receiveDepartment = (LinearLayout) v.findViewById(R.id.receive_department_area);
		holder.department = (LinearLayout) v.findViewById(R.id.department_area);
		holder.dangSR = (LinearLayout) v.findViewById(R.id.dangSR_area);
		holder.worker = (LinearLayout) v.findViewById(R.id.worker_area);
		holder.explain = (LinearLayout) v.findViewById(R.id.explain_area);
		holder.helpDepartment = (LinearLayout) v.findViewById(R.id.help_department_area);
		holder.picture = (LinearLayout) v.findViewById(R.id.picture_area);
		holder.controlPerson = (LinearLayout) v.findViewById(R.id.control_person_area);
		holder.controlContent = (LinearLayout) v.findViewById(R.id.control_content_area);
		// Each field follows the same rule: a non-null value is written into the value TextView
		// inside its area, and a null value sets the whole area to GONE so it takes no space. An
		// empty string still shows the area.
		if(data.getSHANGBAOSHIJIAN() != null){
			TextView tv = (TextView) holder.time.findViewById(R.id.report_time_value);
			tv.setText(data.getSHANGBAOSHIJIAN());
		}else{
			holder.time.setVisibility(View.GONE);
		}
		if(data.getWGR() != null){
			TextView tv =(TextView) holder.worker.findViewById(R.id.worker_value);
			tv.setText(data.getWGR());
		}else{
			holder.worker.setVisibility(View.GONE);
		}
		if(data.getDEPT() != null){
			TextView tv = (TextView) holder.receiveDepartment.findViewById(R.id.receive_department_value);
			tv.setText(data.getDEPT());
		}else{
			holder.receiveDepartment.setVisibility(View.GONE);
		}
		if(data.getCASEPERSON() != null){
			TextView tv = (TextView) holder.dangSR.findViewById(R.id.dangSR_value);
			tv.setText(data.getCASEPERSON());
		}else{
			holder.dangSR.setVisibility(View.GONE);
		}
		if(data.getCASEEDESCRIPT() != null){
			TextView tv = (TextView) holder.explain.findViewById(R.id.explain_value);
			tv.setText(data.getCASEEDESCRIPT());
		}else{
			holder.explain.setVisibility(View.GONE);
		}
		if(data.getDDDW() != null){
			TextView tv = (TextView) holder.department.findViewById(R.id.department_value);
			tv.setText(data.getDDDW());
		}else{
			holder.department.setVisibility(View.GONE);
		}
		if(data.getDDR() != null){
			TextView tv = (TextView) holder.controlPerson.findViewById(R.id.control_person_value);
			tv.setText(data.getDDR());
		}else{
			holder.controlPerson.setVisibility(View.GONE);
		}
		if(data.getDIAODUNEIRONG() != null){
			TextView tv = (TextView) holder.controlContent.findViewById(R.id.control_content_value);
			tv.setText(data.getDIAODUNEIRONG());
		}else{
			holder.controlContent.setVisibility(View.GONE);
		}
		if(data.getXTDW() != null){
			TextView tv = (TextView) holder.helpDepartment.findViewById(R.id.help_department_value);
			tv.setText(data.getXTDW());
		}else{
			holder.helpDepartment.setVisibility(View.GONE);
		}
		if(data.getCASEIMAGE() != null){
			final ImageView imgView = (ImageView) holder.picture.findViewById(R.id.picture_value);
			// Cleared first so that, if this row's image is not ready, the view starts empty.
			imgView.setImageBitmap(null);
			// A non-null return is shown at once. The callback writes whatever bitmap it receives
			// into the captured final imgView and does not use its own imageView argument.
			Bitmap bitmap = asyncLoader.loadBitmap(imgView, data.getCASEIMAGE(), new AsyncImageLoader.ImageCallBack(){
			
				@Override
				public void imageLoad(ImageView imageView,Bitmap bitmap) {
					imgView.setImageBitmap(bitmap);
				}
			});
			if(bitmap !=null){
				imgView.setImageBitmap(bitmap);
			}
		}else{
			holder.picture.setVisibility(View.GONE);
		}
		return v;
	}
	//处理过程
	private View getHandleCase(int position,View convertView,ViewHolder holder){
		// All processing rows share this one layout, and the entry to show is found by scanning
		// the list.
		View v = LayoutInflater.from(context).inflate(R.layout.handle_no_case_info, null);
		holder.time = (LinearLayout) v.findViewById(R.id.time_area);
		holder.department = (LinearLayout) v.findViewById(R.id.department_area);
		holder.worker = (LinearLayout) v.findViewById(R.id.worker_area);
		holder.helpDepartment = (LinearLayout) v.findViewById(R.id.help_department_area);
		holder.picture = (LinearLayout) v.findViewById(R.id.picture_area);
		holder.handleMethod = (LinearLayout) v.findViewById(R.id.handle_method_area);
		holder.content = (LinearLayout) v.findViewById(R.id.content_area);
		// Only the entry whose index equals position-1 is written. For example, position 2 is
		// filled from entry 1, and all other entries are skipped.
		for(int i=0;i<data.getCHULIGUOCHENGS().size();i++){
			ChuLiGuoCHeng clgc = data.getCHULIGUOCHENGS().get(i);
			if(position == i+1){
				if(clgc.getCHULISHIJIAN() != null){
					TextView tv = (TextView) holder.time.findViewById(R.id.time_value);
					tv.setText(clgc.getCHULISHIJIAN());
				}else{
					holder.time.setVisibility(View.GONE);
				}
				if(clgc.getCHULIDANWEI() != null){
					TextView tv = (TextView) holder.department.findViewById(R.id.department_value);
					tv.setText(clgc.getCHULIDANWEI());
				}else{
					holder.department.setVisibility(View.GONE);
				}
				if(clgc.getCHULIREN() != null){
					TextView tv = (TextView) holder.worker.findViewById(R.id.worker_value);
					tv.setText(clgc.getCHULIREN());
				}else{
					holder.worker.setVisibility(View.GONE);
				}
				if(clgc.getCHULICAOZUO() != null){
					TextView tv = (TextView) holder.handleMethod.findViewById(R.id.handle_method_value);
					tv.setText(clgc.getCHULICAOZUO());
				}else{
					holder.handleMethod.setVisibility(View.GONE);
				}
				if(clgc.getDIAODUDUIXIANG() != null){
					TextView tv = (TextView) holder.helpDepartment.findViewById(R.id.help_department_value);
					tv.setText(clgc.getDIAODUDUIXIANG());
				}else{
					holder.helpDepartment.setVisibility(View.GONE);
				}
				if(clgc.getNEIRONG() != null){
					TextView tv = (TextView) holder.content.findViewById(R.id.content_value);
					tv.setText(clgc.getNEIRONG());
				}else{
					holder.content.setVisibility(View.GONE);
				}
				// Same image handling as the report row: clear the view, show a ready bitmap at
				// once, or let the callback set it.
				if(clgc.getZHAOPIAN() != null){
					final ImageView imgView = (ImageView) holder.picture.findViewById(R.id.picture_value);
					imgView.setImageBitmap(null);
					Bitmap bitmap = asyncLoader.loadBitmap(imgView, clgc.getZHAOPIAN(), new AsyncImageLoader.ImageCallBack(){
					
						@Override
						public void imageLoad(ImageView imageView,Bitmap bitmap) {
							imgView.setImageBitmap(bitmap);
						}
					});
					if(bitmap !=null){
						imgView.setImageBitmap(bitmap);
					}
				}else{
					holder.picture.setVisibility(View.GONE);
				}
			}
		}
		return v;
	}
	//办结情况
	private View getEndCase(int position,View convertView,ViewHolder holder){
		// The closing row reads its time, text and image from the case itself, not from the
		// processing list.
		View v = LayoutInflater.from(context).inflate(R.layout.handled_case_info, null);
		holder.time = (LinearLayout) v.findViewById(R.id.time_area);
		holder.content = (LinearLayout) v.findViewById(R.id.content_area);
		holder.picture = (LinearLayout) v.findViewById(R.id.picture_area);
		if(data.getJIEANSHIJIAN() != null){
			TextView tv = (TextView) holder.time.findViewById(R.id.time_value);
			tv.setText(data.getJIEANSHIJIAN());
		}else{
			// View.findViewById checks the view's own id first, so this lookup returns time_area
			// itself and hides the whole area, the same as hiding holder.time directly.
			holder.time.findViewById(R.id.time_area).setVisibility(View.GONE);
		}
		if(data.getJIEANSCRIPT() != null){
			TextView tv = (TextView) holder.content.findViewById(R.id.content_value);
			tv.setText(data.getJIEANSCRIPT());
		}else{
			holder.content.findViewById(R.id.content_area).setVisibility(View.GONE);
		}
		if(data.getJIEANIMAGE() != null){
			final ImageView imgView = (ImageView) holder.picture.findViewById(R.id.picture_value);
			imgView.setImageBitmap(null);
			
			Bitmap bitmap = asyncLoader.loadBitmap(imgView, data.getJIEANIMAGE(), new AsyncImageLoader.ImageCallBack(){
				
				@Override
				public void imageLoad(ImageView imageView,Bitmap bitmap) {
					imgView.setImageBitmap(bitmap);
				}
			});
			if(bitmap !=null){
				imgView.setImageBitmap(bitmap);
			}
		}else{
			holder.picture.findViewById(R.id.picture_area).setVisibility(View.GONE);
		}
		return v;
	}
	
	/**
	 * Holds the field areas of whichever layout a builder just inflated. Each builder sets only
	 * the areas its layout has, so the rest stay null for that row.
	 */
	class ViewHolder{
		LinearLayout  time;
		LinearLayout  receiveDepartment;
		LinearLayout  department;
		LinearLayout  dangSR;
		LinearLayout  worker;
		LinearLayout  explain;
		LinearLayout  helpDepartment;
		LinearLayout  picture;
		LinearLayout  controlPerson;
		LinearLayout  controlContent;
		LinearLayout  handleMethod;
		LinearLayout  content;
	}
}
