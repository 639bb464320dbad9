/*
 * Screen for composing a topic post with an attached product, built on SendTopicBaseActivity.
 * startInstance launches it only for non-tourist users and passes the bid extra. Removing the
 * product or picture, and the answers from the product and visibility screens, are written both to
 * mSendTopicMode, the data that is sent, and to mDraftBean, the saved draft, and each sets
 * isDraftChange. The answers arrive in onActivityResult, which ends by calling setSendContent to
 * refresh type, title, content, bid and tags from the views.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseTools;
import com.lanravo.base.domain.TagList;
import com.lanravo.utils.EmojiUtils;
import com.lanravo.lib_topic.R;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.skin.SkinUtil;

public class SendTopicLotusActivity extends SendTopicBaseActivity {
	private RelativeLayout oper_lotus_rl;// 莲花操作按钮
	private ImageView lotus_iv;// 莲花图片
	private ImageView lotus_oper_iv;// 莲花操作按钮

	private RelativeLayout personlayout;
	private Activity mActivity;
	private TextView person_textView;
	
	/**
	 * Request codes that tell onActivityResult which screen is answering: 10 for the visibility
	 * choice, 9990 for product selection.
	 */
	private final int GET_IS_ALL_CANANSWER = 10;
	private final int LotusGoodsSelected = 9990;
	
	/**
	 * A null context does nothing, and a tourist login gets a toast with no launch. Before
	 * launching, a stat event is logged with value 2 when called from SelectTopicTypeActivity, or
	 * 1 when the app manager reports a bang detail screen, and none otherwise.
	 */
	public static void startInstance(Context context, String bid){
		if(context != null){
			if(!AppManagerWrapper.getInstance().getAppManger().isTouristLogin(context)){
				if(context instanceof SelectTopicTypeActivity){
					BaseTools.dataStatV7(context,"10073","Huaedit_to","2"," | | |2| ");
				}else if(AppManagerWrapper.getInstance().getAppManger().isBangDetailActivity(context)){
					BaseTools.dataStatV7(context,"10073","Huaedit_to","1"," | | |1| ");
				}
				Intent intent = new Intent();
				intent.setClass(context, SendTopicLotusActivity.class);
				intent.putExtra("bid", bid);
				context.startActivity(intent);
			}else{
				Toast.makeText(context, "游客不能发帖!", Toast.LENGTH_SHORT).show();
			}
		}
	}


	/***************************** 父类方法 ****************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_topic_lotus_taobao);
		
		// viewInject attaches listeners to topic_imageView and picture_oper_iv without finding
		// them, so those must already be set when it runs. All views are found before initDraft.
		initViews();
		viewInject();
		lotus_iv.setImageDrawable(SkinUtil.getdrawableByName("send_add_hehuatg_lmb"));
		mActivity = SendTopicLotusActivity.this;
		oper_lotus_rl.setVisibility(View.VISIBLE);
		
		initDraft();
		changSkin();
	}
	
	private void viewInject(){
		oper_lotus_rl = (RelativeLayout) findViewById(R.id.oper_lotus_rl);
		lotus_iv = (ImageView) findViewById(R.id.lotus_iv);
		lotus_oper_iv = (ImageView) findViewById(R.id.lotus_oper_iv);
		
		person_textView = (TextView) findViewById(R.id.person_textView);
		personlayout = (RelativeLayout) findViewById(R.id.personlayout);
		
		topic_imageView.setOnClickListener(this);
		picture_oper_iv.setOnClickListener(this);
		
		
		lotus_iv.setOnClickListener(this);
		lotus_oper_iv.setOnClickListener(this);
		
		personlayout.setOnClickListener(this);
	}
	@Override
	protected void setDraftBeanData() {
		// An empty draft bid means a fresh draft, which only takes the launch bid. Otherwise the
		// draft's bid replaces the launch bid, and its product, visibility, picture, title and
		// content are copied back into the send model and the views.
		if(TextUtils.isEmpty(mDraftBean.bid)){
			mDraftBean.bid = mBid;
		}else{
			mBid = mDraftBean.bid;
			mSendTopicMode.bid = mBid;
			
			// 莲花
			mSendTopicMode.product_id = mDraftBean.product_id;
			mSendTopicMode.product_pic = mDraftBean.product_pic;
			mSendTopicMode.product_name = mDraftBean.product_name;
			mSendTopicMode.product_price = mDraftBean.product_price;
			
			if (!TextUtils.isEmpty(mSendTopicMode.product_pic)) {
				imageLoader.displayImage(mSendTopicMode.product_pic,lotus_iv);
				lotus_oper_iv.setVisibility(View.VISIBLE);
			}
			
			// 是否仅自己可见
			if("1".equals(mDraftBean.isprivate)){
				isMyselfOnly = true;
				person_textView.setText("自己");
			}else{
				isMyselfOnly = false;
				person_textView.setText("所有人");
			}
			
			if(!TextUtils.isEmpty(mDraftBean.image)){
				mSendTopicMode.picture = mDraftBean.image;
				// 图片
				ImageLoader.getInstance().displayImage("file://" + mDraftBean.image, topic_imageView);
				picture_oper_iv.setVisibility(View.VISIBLE);
			}
			// title
			setEmojiTextView(mTopicTitle, mDraftBean.title);
			// content
			setEmojiTextView(mContent, mDraftBean.content);
		}
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			BaseTools.hideSoftInputFromWindow(mActivity, getCurrentFocus());
			if (view.getId() == R.id.topic_imageView) {
				// 话题添加图片操作
				showPictureDialog();
			} else if (view.getId() == R.id.picture_oper_iv) {
				// 话题删除图片按钮
				topic_imageView.setImageResource(R.drawable.send_add_picture);
				picture_oper_iv.setVisibility(View.GONE);
				
				mSendTopicMode.picture = "";
				
				// The picture file is deleted before the path is cleared, because the path is
				// needed to find it.
				deleteDraftPicsFile(mDraftBean.image);
				mDraftBean.image = null;
				mDraftBean.isDraftChange = true;
			}else if(view.getId() == R.id.lotus_iv){
				// 宝贝
				SelectLotusGoodsActivity.StartBy(mActivity, SelectLotusGoodsActivity.ReqType.Groupon, LotusGoodsSelected);
				mDraftBean.isDraftChange = true;
			}else if(view.getId() == R.id.lotus_oper_iv){
				// 宝贝删除按钮
				lotus_iv.setImageResource(R.drawable.send_add_hehuatg_lmb);
				lotus_oper_iv.setVisibility(View.GONE);
				
				// Product fields are cleared in both records; product_url is cleared on the send
				// model only.
				mSendTopicMode.product_id = "";
				mSendTopicMode.product_price = "";
				mSendTopicMode.product_name = "";
				mSendTopicMode.product_url = "";
				mSendTopicMode.product_pic = "";
				
				mDraftBean.product_id = "";
				mDraftBean.product_pic = "";
				mDraftBean.product_name = "";
				mDraftBean.product_price = "";
				
				mDraftBean.isDraftChange = true;
			}else if(view.getId() == R.id.personlayout){
				// 仅自己可见
				Intent intent = new Intent(mActivity, WhoCanAnswerActivity.class);
				
				if(isMyselfOnly){
					intent.putExtra("isallanswer", "1");
				}else{
					intent.putExtra("isallanswer", "0");
				}
				startActivityForResult(intent, GET_IS_ALL_CANANSWER);
				
				mDraftBean.isDraftChange = true;
			}
		}
	}
	
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode){
		case LotusGoodsSelected:
			// A cancelled or empty result leaves the product untouched. When the picture is empty
			// the placeholder is restored, but the other product fields are still copied into both
			// records.
			if(resultCode == Activity.RESULT_OK && data != null){
				String pic = data.getStringExtra("product_picture");
				if(!TextUtils.isEmpty(pic)){
					imageLoader.displayImage(pic,lotus_iv);
					lotus_oper_iv.setVisibility(View.VISIBLE);
				}else{
					lotus_iv.setImageDrawable(getResources().getDrawable(R.drawable.send_add_hehuatg_lmb));
				}
				mSendTopicMode.product_price = data.getStringExtra("product_price");
				mSendTopicMode.product_id = data.getStringExtra("product_id");
				mSendTopicMode.product_name = data.getStringExtra("product_name");
				mSendTopicMode.product_url = data.getStringExtra("product_url");
				mSendTopicMode.product_pic = pic;
				mDraftBean.product_id = mSendTopicMode.product_id;
				mDraftBean.product_pic = mSendTopicMode.product_pic;
				mDraftBean.product_name = mSendTopicMode.product_name;
				mDraftBean.product_price = mSendTopicMode.product_price;
				
				mDraftBean.isDraftChange = true;
			}
			break;
		case GET_IS_ALL_CANANSWER: 
		if (resultCode == RESULT_OK) {
			if (data != null) {
				// Read as an int that defaults to 0, so a missing extra means everyone. For 1 the
				// label shows self only, isMyselfOnly becomes true and isprivate becomes "1".
				// is_myself always gets the number as text; any value other than 0 or 1 leaves the
				// label unchanged.
				int isallanswer = data.getIntExtra("isallanswer", 0);
				if (isallanswer == 0) {
					person_textView.setText("所有人");
					isMyselfOnly = false;
					mDraftBean.isprivate = "0";
				} else if (isallanswer == 1) {
					person_textView.setText("自己");
					isMyselfOnly = true;
					mDraftBean.isprivate = "1";
				}
				mSendTopicMode.is_myself = isallanswer + "";
				mDraftBean.isDraftChange = true;
			}
		} else {
			// A non-OK result returns before setSendContent, unlike a cancelled product choice,
			// which still reaches it.
			return;
		}
		break;
		
		default:
			break;
		}
		
		setSendContent();
	}
	
	
	
	@Override
	protected void setSendContent() {
		mSendTopicMode.type = "20";
		mSendTopicMode.title = EmojiUtils.reconvertTag(mTopicTitle.getText());
		mSendTopicMode.content = EmojiUtils.reconvertTag(mContent.getText());
		mSendTopicMode.bid = mBid;
		// Each tag id gets a leading comma and the first one is stripped: ids 5 and 8 give ",5,8",
		// then "5,8"; no tags give an empty string.
		String _tags = "";
		if(mTagInfos != null){
			for(TagList.TagSelectInfo tag: mTagInfos){
				_tags += ","+tag.tagid;
			}
		}
		if(_tags.startsWith(",")){
			_tags = _tags.substring(1);
		}
		mSendTopicMode.new_tags = _tags;
	}

	@Override
	protected boolean sendTopicFault(String faultCode, String msg) {
		return false;
	}
	
	//// 防止在屏幕切换时控件值异常
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the label text is saved, under isonly.
		outState.putString("isonly",person_textView.getText().toString());
	}	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The product picture is shown again if mSendTopicMode still holds one. Title and content
		// are set only when their keys hold non-empty text, so an absent key leaves the fields as
		// they are.
		if(savedInstanceState != null){
			
			if (mSendTopicMode != null) {
				// 莲花
				if(!StringUtils.isEmpty(mSendTopicMode.product_pic)){
					imageLoader.displayImage(mSendTopicMode.product_pic,lotus_iv);
					lotus_oper_iv.setVisibility(View.VISIBLE);
				}
				
			}
			
			// 标题
			String _title = savedInstanceState.getString("title");
			if(!TextUtils.isEmpty(_title)){
				setEmojiTextView(mTopicTitle, _title);
			}
			
			String _content = savedInstanceState.getString("content");
			if(!TextUtils.isEmpty(_content)){
				setEmojiTextView(mContent, _content);
			}
			//仅自己可见
			String _isonly = savedInstanceState.getString("isonly");
			person_textView.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(_isonly)){
				person_textView.setText(_isonly);
			}
		}
	}

}
