/*
 * Feeds a list with one header row describing a rumor, followed by one row per comment. getCount
 * returns 1 when there are no comments and size+1 otherwise. Position 0 maps to view type 0, which
 * is built by createRumorTopView and filled from rumorDetail.cutrumor. Every later position maps
 * to type 1, filled from topic[position-1]. Views are recycled through a RumorDetailViewHolder
 * kept as the view's tag, which works because a recycled view is only reused for its own type. The
 * add methods change the shared topic list and then call notifyDataSetChanged, and a tap on the
 * write-comment label goes to onViewClickCallback.
 */
package com.prirerix.home.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirerix.home.R;
import com.prirerix.home.base.BaseAdapter;
import com.prirerix.home.main.common.PPMainLauncher;
import com.prirerix.home.main.preg.rumor.RumorCommentBean;
import com.prirerix.home.main.preg.rumor.RumorDetail;
import com.lanravo.utils.AnalyticsEvent;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.utils.PregImageOption;
import com.lanravo.widget.Emoji;
import com.lanravo.utils.Tools;

import java.util.ArrayList;

public class RumorDetailAdapter extends BaseAdapter {
	private Context mContext;
	private String fuid = "";
	/**
	 * This is the caller's object, and the add methods change its topic list in place.
	 */
	private RumorDetail rumorDetail;
	private int widthPixels;
	/**
	 * May be null, in which case tapping write-comment does nothing, analytics included.
	 */
	private onViewClickCallback callback;

	public RumorDetailAdapter(Context mContext, String fuid, RumorDetail rumor, onViewClickCallback callback ) {
		super(mContext);
		this.mContext = mContext;
		this.fuid = fuid;
		this.rumorDetail = rumor;
		this.widthPixels = getPix();
		this.callback = callback;
	}

	/**
	 * Appends a page of comments after the existing ones, creating the list on first use.
	 */
	public void addMoreCommentsData(ArrayList<RumorCommentBean> comments){
		if(rumorDetail.topic ==null)
			rumorDetail.topic = new ArrayList<RumorCommentBean>();
		rumorDetail.topic.addAll(comments);
		notifyDataSetChanged();
	}
	
	/**
	 * Inserts at index 0, so a new comment shows in the first comment row, position 1, just under
	 * the header.
	 */
	public void addSingleComments(RumorCommentBean comment){
		if(rumorDetail.topic ==null)
			rumorDetail.topic = new ArrayList<RumorCommentBean>();
		rumorDetail.topic.add(0,comment);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: a null or empty topic gives 1 (header only), and 3 comments give 4 rows, where
		// positions 1 to 3 read topic 0 to 2.
		return rumorDetail.topic==null?1:rumorDetail.topic.size()==0?1:rumorDetail.topic.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public int getViewTypeCount() {
		return 2;		
	}
	
	@Override
	public int getItemViewType(int position) {		
		// Position 0 is the header and every other non-negative position is a comment, so the
		// types stay within the 2 declared by getViewTypeCount.
		return position==0?0:position>=0?1:super.getItemViewType(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		RumorDetailViewHolder holder;
		// A layout is inflated only when no recycled view is offered, and a reused view gets its
		// holder back from the tag without calling findViewById again.
		if(convertView == null){
			holder = new RumorDetailViewHolder();
			if (type==0) {
				convertView = createRumorTopView(convertView, holder);
			}else if(type==1){
				convertView = createRumorCommentView(convertView, holder);
			}
			convertView.setTag(holder);
		}else{
			holder = (RumorDetailViewHolder) convertView.getTag();
		}

		if(type ==0){
		holder.rumor_detail_question_tv.setText(rumorDetail.cutrumor.title);
		// An answer of "1" picks the true icon, and any other value picks the false icon.
		if(rumorDetail.cutrumor.answer.equals("1")){
			holder.rumor_detail_question_icon.setBackgroundResource(R.drawable.pp_rumor_detail_true_icon);
		}else{
			holder.rumor_detail_question_icon.setBackgroundResource(R.drawable.pp_rumor_detail_false_icon);
		}
		// The expert face is shown only for a URL that is non-null, not the text "null", and not
		// empty. Otherwise the image view is hidden.
		if(rumorDetail.cutrumor.expert_picture != null && !rumorDetail.cutrumor.expert_picture.equals("null") && !rumorDetail.cutrumor.expert_picture.equals("") ){
			holder.doctor_face_iv.setVisibility(View.VISIBLE);
			imageLoader.displayImage(rumorDetail.cutrumor.expert_picture,holder.doctor_face_iv, PregImageOption.expertFaceOptions);
		}else{
			holder.doctor_face_iv.setVisibility(View.GONE);
		}

		holder.doctor_name_tv.setText(rumorDetail.cutrumor.expert_truename);
		holder.doctor_position_tv.setText(rumorDetail.cutrumor.expert_position);

		if (rumorDetail.cutrumor.content != null) {
			holder.rumor_description.setText(Html.fromHtml(rumorDetail.cutrumor.content));
		}

		// For did "1" or "2", dodesc is shown with a right or wrong icon to its left. setBounds is
		// needed because setCompoundDrawables draws with the bounds already set. Any other value
		// hides the tip.
		if(rumorDetail.cutrumor.did.equals("1")){
			holder.rumor_answer_tip.setText(rumorDetail.cutrumor.dodesc);
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.pp_rumor_detail_right);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight() );
			holder.rumor_answer_tip.setCompoundDrawablePadding(6);
			holder.rumor_answer_tip.setCompoundDrawables(drawable, null, null, null);
		}else if(rumorDetail.cutrumor.did.equals("2")){
			holder.rumor_answer_tip.setText(rumorDetail.cutrumor.dodesc);
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.pp_rumor_detail_wrong);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight() );
			holder.rumor_answer_tip.setCompoundDrawablePadding(6);
			holder.rumor_answer_tip.setCompoundDrawables(drawable, null, null, null);
		}else{
			holder.rumor_answer_tip.setVisibility(View.GONE);
		}
		// percentage must be an integer string, and the wrong rate is its complement. For example,
		// "72" gives 答对率:72% and 答错率:28%. A non-numeric value throws NumberFormatException.
		holder.rumor_answer_progress.setProgress(Integer.parseInt(rumorDetail.cutrumor.percentage));
		// Disabling the SeekBar makes it a display that the user cannot drag.
		holder.rumor_answer_progress.setEnabled(false);
		//进度条下面的比例
		holder.rumor_answer_right_per.setText("答对率:"+rumorDetail.cutrumor.percentage+"%");
		holder.rumor_answer_wrong_per.setText("答错率:"+(100-Integer.parseInt(rumorDetail.cutrumor.percentage))+"%");

		// Both listeners are set again on each bind, replacing any that a recycled header view
		// held.
		holder.rumor_lastterm_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PPMainLauncher.intentLastRumorActivity(mContext);
				
				//上期回顾(21039)
				Tools.collectStringData(mContext, "21039", " ");
				AnalyticsEvent.onEvent(mContext, "YQ10138");
			}
		});
		
		holder.rumor_comments_write.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(callback!=null){
					callback.commentRumor();
					
					//写评论(21040)
					Tools.collectStringData(mContext, "21040", " ");
					AnalyticsEvent.onEvent(mContext, "YQ10139");
				}
			}
		});
		
		}else if (type==1) {
			// Comment rows are offset by one for the header, so position 1 reads topic index 0.
			int rePosition = position-1;
			imageLoader.displayImage(rumorDetail.topic.get(rePosition).face, holder.iv_head,PregImageOption.roundedBlueOptions);
			holder.tv_content.setText(rumorDetail.topic.get(rePosition).nickname);
			// ctime is parsed as epoch digits and formatted. If that throws, the raw ctime text is
			// shown instead.
			try{
				holder.tv_rumor_comment_time.setText(PregHomeTools.getStandardTime(Long.parseLong(rumorDetail.topic.get(rePosition).ctime)));
			}catch(Exception ex){
				holder.tv_rumor_comment_time.setText(rumorDetail.topic.get(rePosition).ctime);
			}
			holder.tv_rumor_comment_content.setText(Html.fromHtml(rumorDetail.topic.get(rePosition).content));
		}
		return convertView;
	}

	/**
	 * Both layouts share one holder class. A header view fills the fields up to
	 * rumor_comments_write, a comment view fills only the last four, and the rest stay null.
	 */
	private static class RumorDetailViewHolder {
		TextView rumor_detail_question_tv;
		TextView rumor_detail_question_icon;
		ImageView doctor_face_iv;
		TextView doctor_name_tv;
		TextView doctor_position_tv;
		TextView rumor_description;
		
		TextView rumor_answer_tip;
		
		SeekBar rumor_answer_progress;
		TextView rumor_answer_right_per;
		TextView rumor_lastterm_btn;
		TextView rumor_answer_wrong_per;
		TextView rumor_comments_title;
		TextView rumor_comments_write;
		
		ImageView iv_head;
	    Emoji tv_content;
	    TextView tv_rumor_comment_time;
	    Emoji tv_rumor_comment_content;

	}

	/**
	 * The convertView argument is overwritten. Inflating with a null parent means the root's
	 * layout_ attributes from the XML are not applied.
	 */
	private View createRumorTopView(View convertView,RumorDetailViewHolder holder){
		convertView = LayoutInflater.from(mContext).inflate(R.layout.pp_rumor_detail_item, null);
		holder.rumor_detail_question_tv = (TextView) convertView.findViewById(R.id.rumor_detail_question_tv);
		holder.rumor_detail_question_icon = (TextView) convertView.findViewById(R.id.rumor_detail_question_icon);
		holder.doctor_face_iv = (ImageView) convertView.findViewById(R.id.doctor_face_iv);
		holder.doctor_name_tv = (TextView) convertView.findViewById(R.id.doctor_name_tv);
		holder.doctor_position_tv = (TextView) convertView.findViewById(R.id.doctor_position_tv);
		holder.rumor_description = (TextView) convertView.findViewById(R.id.rumor_description);
		holder.rumor_answer_tip = (TextView) convertView.findViewById(R.id.rumor_answer_tip);
		holder.rumor_answer_progress = (SeekBar) convertView.findViewById(R.id.rumor_answer_progress);
		holder.rumor_answer_right_per = (TextView) convertView.findViewById(R.id.rumor_answer_right_per);
		holder.rumor_lastterm_btn = (TextView) convertView.findViewById(R.id.rumor_lastterm_btn);
		holder.rumor_answer_wrong_per = (TextView) convertView.findViewById(R.id.rumor_answer_wrong_per);
		holder.rumor_comments_title = (TextView) convertView.findViewById(R.id.rumor_comments_title);
		holder.rumor_comments_write = (TextView) convertView.findViewById(R.id.rumor_comments_write);
		return convertView;
	}
	/**
	 * Binds the four comment-row views that getView fills for type 1.
	 */
	private View createRumorCommentView(View convertView,RumorDetailViewHolder holder){
		convertView = LayoutInflater.from(mContext).inflate(R.layout.pp_rumor_comment_list_item, null);
	    holder.iv_head = (ImageView)convertView.findViewById(R.id.iv_head);			    
	    holder.tv_content = (Emoji)convertView.findViewById(R.id.tv_content);
	    holder.tv_rumor_comment_time = (TextView)convertView.findViewById(R.id.tv_rumor_comment_time);
	    holder.tv_rumor_comment_content = (Emoji)convertView.findViewById(R.id.tv_rumor_comment_content);
		return convertView;
	}
	/**
	 * Returns the screen width in pixels from the current display metrics.
	 */
	private int getPix()
	{
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		return dm.widthPixels;

	}
	
	/**
	 * Implemented by the host screen and called when the write-comment label is tapped.
	 */
	public interface onViewClickCallback  {
		public void commentRumor();
	}
}
