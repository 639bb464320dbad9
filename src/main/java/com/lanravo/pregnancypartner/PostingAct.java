/*
 * Lets the user compose and post a topic made of a title, a body, an optional picture and an
 * optional tag. onCreate reads the bid, type and flag extras, and when type is 7 it also loads the
 * tag list into flag_listview and fetches an experts record. onClick switches between the emoji
 * panel, tag list, picture chooser and soft keyboard. The confirm button checks both fields and
 * calls postTopic, which signs the parameters with an MD5 and sends a multipart POST. Picture
 * picks come back through onActivityResult, which sets filePath and the add_pic_iv preview that
 * postTopic and the analytics event read.
 */
package com.lanravo.pregnancypartner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.utils.Define;
import com.lanravo.utils.Logcat;
import com.lanravo.utils.MD5;
import com.lanravo.utils.Tools;
import com.lanravo.widget.EmojiView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表话题
 */
public class PostingAct extends BaseActivity{
	protected static final String TAG = PostingAct.class.getSimpleName();

	@ViewInject(R.id.content_et)
	private EditText content_et;
	@ViewInject(R.id.title_et)
	private EditText title_et;
	@ViewInject(R.id.select_pic_ll)
	private LinearLayout select_pic_ll;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@ViewInject(R.id.flag_ll)
	private LinearLayout flag_ll;

	@ViewInject(R.id.select_album_btn)
	private Button select_album_btn;
	@ViewInject(R.id.select_camera_btn)
	private Button select_camera_btn;
	@ViewInject(R.id.select_cancle_btn)
	private Button select_cancle_btn;
	/**
	 * Sent as "bid" in every request and passed on to BangDetailAct after a post. It stays an
	 * empty string when the intent has no such extra.
	 */
	private String bid = "";
	/**
	 * Only the value 7 is tested. It turns on tag loading and the experts request, and together
	 * with flag it allows the jump to BangDetailAct. It defaults to 0.
	 */
	private int type;
	/**
	 * When true and type is 7, a successful post whose "data" object holds "tid" opens
	 * BangDetailAct.
	 */
	private boolean flag = false;
	@ViewInject(R.id.back)
	private Button backBtn;
	@ViewInject(R.id.confirm_btn)
	private Button confirm_btn;
	@ViewInject(R.id.emoji_container)
	private EmojiView emoji_container;
	@ViewInject(R.id.emoji_iv)
	private ImageView emoji_iv;
    @ViewInject(R.id.flag_listview)
    private ListView flag_listview;
	@ViewInject(R.id.input_board_iv)
	private ImageView input_board_iv;
	@ViewInject(R.id.add_pic_iv)
	private ImageView add_pic_iv;
    @ViewInject(R.id.add_tag_iv)
    private ImageView add_tag_iv;
	/**
	 * Stays 0 until the first postTopic call. After that it holds the millisecond time sent as
	 * client_time, which the signature also covers.
	 */
	private long client_time=0;
	/**
	 * Id of the chosen tag, sent as "tags". The empty string means no tag, which matches the first
	 * row getBangTag adds. TagDataAdapter compares each row id with it to pick the highlighted
	 * row.
	 */
	private String choiceTagId="";
	/**
	 * getBangTag replaces this with a new list, but an adapter keeps the list it was built with.
	 * initTagData must therefore run after each replacement.
	 */
	private ArrayList<TopicTag> tagList= new ArrayList<TopicTag>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.postting_act);
		// Must come after setContentView so the @ViewInject fields and @OnClick bindings resolve
		// against the inflated layout. Every field use below depends on it.
		ViewUtils.inject(this);
		
		Intent intent=getIntent();
		if(null!=intent){
			if(intent.hasExtra("bid"))
				bid=intent.getStringExtra("bid");
			if(intent.hasExtra("type"))
				type=intent.getIntExtra("type", 0);
			if(intent.hasExtra("flag"))
				flag=intent.getBooleanExtra("flag", false);
		}
		initView();
		if(type==7){
			getBangTag();
            add_tag_iv.setVisibility(View.VISIBLE);
            flag_ll.setVisibility(View.VISIBLE);
			// The response only fills topNewExperts. A failure is ignored, leaving that field
			// null.
			httpUtils.send(HttpRequest.HttpMethod.GET, "http://open.pregnancy.example/topic/new/experts"+"?v=2&bid="+bid, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException paramHttpException,
						String paramString) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						String strResult = responseInfo.result;
						if(!TextUtils.isEmpty(strResult)){
							JSONObject js = new JSONObject(strResult);
							if(js!=null){
								String ret = js.optString("ret");
								String msg = js.optString("msg");
								TopicNewExperts tne=new TopicNewExperts();
								tne.ret=ret;
								tne.msg=msg;
								JSONObject data = js.optJSONObject("data");
		    					if(data!=null){
		    						// These fields are only set when "data" is present; otherwise
		    						// code stays 0 and the strings stay null.
		    						tne.code=data.optInt("code");
		    						tne.title=data.optString("title");
		    						tne.subTitle=data.optString("subtitle");
		    					}
		    					if(tne!=null){
		    						topNewExperts=tne;
		    					}
							}
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				}
			});
			hideInputBoard();
		}
	}
	/**
	 * The annotation sends clicks from all listed ids here. Each branch is chosen by identity
	 * against the injected view fields.
	 */
	@OnClick({R.id.back,R.id.confirm_btn,R.id.select_album_btn,R.id.select_camera_btn,R.id.select_cancle_btn,R.id.emoji_iv,R.id.add_tag_iv,R.id.input_board_iv,R.id.add_pic_iv})
	@Override
	public void onClick(View v) {
		if(v==backBtn){
			// Trimmed text is tested, so whitespace-only fields count as empty and the screen
			// closes without asking. onKeyDown applies the same rule.
			if(title_et.getText().toString().trim().length()>0||content_et.getText().toString().trim().length()>0)
			showExitDialog();
			else finish();
		}else if(v==emoji_iv){
			// When the emoji panel is open it is closed and emoji_iv comes back. Otherwise the
			// panel is bound to the focused field (the body if focused, else the title), the
			// keyboard and other panels close, and emoji_iv is swapped for input_board_iv.
			if(emoji_container.getVisibility() == View.VISIBLE){
				emoji_container.setVisibility(View.GONE);
				emoji_iv.setVisibility(View.VISIBLE);
                flag_ll.setVisibility(View.GONE);
				input_board_iv.setVisibility(View.GONE);
			}else{
				if(content_et.isFocused()){
					emoji_container.init(content_et);
				}
				else{
					emoji_container.init(title_et);
				}
				hideInputBoard();
				select_pic_ll.setVisibility(View.GONE);
				emoji_iv.setVisibility(View.GONE);
                flag_ll.setVisibility(View.GONE);
				input_board_iv.setVisibility(View.VISIBLE);
				emoji_container.setVisibility(View.VISIBLE);
			}

		}else if(v==add_tag_iv){
			// Toggles the tag list. Opening it closes the keyboard, the picture chooser and the
			// emoji panel.
			if(flag_ll.getVisibility()==View.VISIBLE){
                flag_ll.setVisibility(View.GONE);
			}else{
                hideInputBoard();
                flag_ll.setVisibility(View.VISIBLE);
                select_pic_ll.setVisibility(View.GONE);
                emoji_container.setVisibility(View.GONE);
            }

		}else if(v==add_pic_iv){
			// Toggles the picture chooser and closes the other panels when opening.
			if(select_pic_ll.getVisibility()==View.VISIBLE){
				select_pic_ll.setVisibility(View.GONE);
			}else{
				hideInputBoard();
				emoji_container.setVisibility(View.GONE);
                flag_ll.setVisibility(View.GONE);
				select_pic_ll.setVisibility(View.VISIBLE);
			}
		}else if(v==confirm_btn){
			hideLL();
			hideInputBoard();
			// Both values are trimmed before the checks, and the title is checked first. With both
			// fields blank, only the title toast appears.
			String title=title_et.getText().toString().trim();
			String content = content_et.getText().toString().trim();
			if(title.equals("") || title.length()<1){
				showShortToast("请输入帖子标题 ");
			}else if(content.equals("") || content.length()<1){
				showShortToast("请输入帖子内容");
			}else{
				postTopic(title, content);
			}
		}else if(v==select_album_btn){
			hideLL();
			Intent i = new Intent(
	                Intent.ACTION_PICK,
	                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	        // Request code 1 is handled as an album pick in onActivityResult.
	        startActivityForResult(i, 1);
		}else if(v==select_camera_btn){
			hideLL();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("scale", true);
			intent.putExtra("noFaceDetection", true);
			// The camera writes its photo to Define.fileName. Request code 2 reads it back from
			// that path, because the result Intent's data is not used.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Define.fileName)));
			startActivityForResult(intent, 2);
		}else if(v== select_cancle_btn){
			hideLL();
			emoji_iv.setVisibility(View.VISIBLE);
			input_board_iv.setVisibility(View.GONE);
		}else if(v == input_board_iv){
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput shows the keyboard if hidden and hides it if shown, and the emoji
			// icon is restored either way.
			imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);

			emoji_iv.setVisibility(View.VISIBLE);
			input_board_iv.setVisibility(View.GONE);
			select_pic_ll.setVisibility(View.GONE);
			emoji_container.setVisibility(View.GONE);
            flag_ll.setVisibility(View.GONE);
		}
	}

	/**
	 * Both fields get a focus listener and a click listener that do the same work. The click
	 * listener also covers taps on a field that already has focus, where no focus change fires.
	 * Each one points emoji_container at that field and closes the panels.
	 */
	private void initView(){
		title_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					emoji_container.setEditText(title_et);
					hideLL();
					emoji_iv.setVisibility(View.VISIBLE);
					input_board_iv.setVisibility(View.GONE);
                    flag_ll.setVisibility(View.GONE);
				}
			}
		});
		title_et.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				emoji_container.setEditText(title_et);
				hideLL();
				emoji_iv.setVisibility(View.VISIBLE);
				input_board_iv.setVisibility(View.GONE);
                flag_ll.setVisibility(View.GONE);
			}
		});
		content_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					emoji_container.setEditText(content_et);
					hideLL();
					emoji_iv.setVisibility(View.VISIBLE);
					input_board_iv.setVisibility(View.GONE);
                    flag_ll.setVisibility(View.GONE);
				}
			}
		});
		content_et.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				emoji_container.setEditText(content_et);
				hideLL();
				emoji_iv.setVisibility(View.VISIBLE);
				input_board_iv.setVisibility(View.GONE);
                flag_ll.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Closes the three panels without touching the keyboard or the emoji_iv/input_board_iv swap.
	 */
	private void hideLL(){
		select_pic_ll.setVisibility(View.GONE);
		emoji_container.setVisibility(View.GONE);
        flag_ll.setVisibility(View.GONE);
	}

	/**
	 * Prints the IOException instead of throwing it, so the finally blocks in onActivityResult
	 * never replace a decode result with a close error.
	 */
	private static void closeQuietly(FileInputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * title and content arrive trimmed and non-empty from onClick. The same values must go into
	 * both the body and the signature text, or the signature will not match.
	 */
	private void postTopic(String title, String content) {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("bid", bid);
		params.addBodyParameter("title", title);
		params.addBodyParameter("content", content);
		params.addBodyParameter("client_flag", "preg");
		
		params.addBodyParameter("v", "2");
		params.addBodyParameter("client_ver", Define.client_ver);
		params.addBodyParameter("os", "android");
		// The first call stamps the current time. Later calls restamp only when the raw title
		// field is not empty, and otherwise resend the earlier stamp.
		if(client_time>0){
			if(!"".equals(title_et.getText().toString())){
				client_time=new Date().getTime();
			}
			params.addBodyParameter("client_time", client_time+"");
		}else{
			client_time=new Date().getTime();
			params.addBodyParameter("client_time", client_time+"");
		}
		String thumb ="";
		// thumb is "1" only when a picture file is attached, otherwise the empty string. The
		// signature uses the same value.
		if(filePath!=null && filePath.length() > 0){
			params.addBodyParameter("picture", new File(filePath));
			thumb = "1";
		}
		params.addBodyParameter("tags", choiceTagId);
		 
		params.addBodyParameter("thumb", thumb);

		// This string is taken once and used in both the body and the signature, so the two cannot
		// drift apart.
		String timestamp = System.currentTimeMillis()+"";
		params.addBodyParameter("timestamp", timestamp);
		
		// Signature over the sorted parameters plus the shared key
		StringBuilder builder = new StringBuilder()
		.append("bid=").append(bid)
		.append("&client_flag=").append("preg")
		.append("&client_time=").append(client_time)
		.append("&client_ver=").append(Define.client_ver)
		.append("&content=").append(content)
		.append("&os=").append("android")
		.append("&tags=").append(choiceTagId)
		.append("&thumb=").append(thumb)
				.append("&timestamp="+timestamp)
		.append("&title=").append(title)
		.append("&v=").append("2");
		// Keys are appended in alphabetical order, with the key suffix last. A new signed
		// parameter must go at its sorted position, for example a key "page" between "os" and
		// "tags". The text starts like "bid=12&client_flag=preg&client_time=…" and ends with
		// "&v=2&key=…".
		String text = builder.toString()
		+ "&key="+"YOUR_SIGN_KEY";
		String md5 = MD5.md5(text);

		params.addBodyParameter("sign", md5);

		httpUtils.send(HttpRequest.HttpMethod.POST, "http://open.pregnancy.example/topic/new", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						progress_ll.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onFailure(HttpException exception,
							String message) {
						showShortToast(R.string.request_failed);
						progress_ll.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							progress_ll.setVisibility(View.GONE);
							
							responseInfo.getAllHeaders();
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							// A ret of "0" is the success case. Any other ret shows the server's
							// msg, and the screen stays open.
							if ("0".equals(ret)) {
								showShortToast("发表成功");
								hideInputBoard();
								// Two refresh broadcasts go out before anything else, so list
								// screens update even when BangDetailAct is not opened.
								sendBroadcast(new Intent("refresh_bang_comment_list"));
								sendBroadcast(new Intent("refresh_bang_list"));
								if(flag && type==7){
									if(jsonObject!=null && jsonObject.has("data") && jsonObject.getJSONObject("data").has("tid") )
								         {
									Intent intent=new Intent();
									intent.putExtra("bid", bid);
									intent.setClass(PostingAct.this, BangDetailAct.class);
									startActivity(intent);
								         }
								}
								// The analytics map drops four user keys and adds BangID and
								// withpic. withpic is "1" when filePath holds a path and "2"
								// otherwise.
								HashMap<String, String> hashMapForUM=Tools.getUserInfoForUM(PostingAct.this);
								hashMapForUM.remove("login");
								hashMapForUM.remove("nick");
								hashMapForUM.remove("head");
								hashMapForUM.remove("city");
								hashMapForUM.put("BangID", bid);
								if(filePath!=null && filePath.length() > 0){
									hashMapForUM.put("withpic", "1");
								}else{
									hashMapForUM.put("withpic", "2");
								}
								MobclickAgent.onEvent(PostingAct.this, "YQ10007", hashMapForUM);
								Handler handler=new Handler();
								// finish is posted 500 ms later rather than called at once, so the
								// screen stays up for half a second after the success toast.
								handler.postDelayed(new Runnable() {
		                            @Override  
		                            public void run() {finish();  
		                            }  
		                        }, 500);  
							    
							} else {
								showShortToast(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}
	
	/**
	 * Filled from the experts response when type is 7. It stays null if that request fails or the
	 * body is empty.
	 */
	private TopicNewExperts topNewExperts;

	/**
	 * ret and msg come from the top level of the response, and code, title and subTitle from its
	 * "data" object.
	 */
	static class TopicNewExperts{
    	public  String ret;//接口返回码
    	public  String msg;//接口返回错误信息
    	public  int  code;
    	public  String title,subTitle;
    	
    	@Override
    	public String toString() {
    		return "TopicNewExperts [ret=" + ret + ", msg=" + msg + ", code="
    				+ code + ", title=" + title + ", subTitle=" + subTitle + "]";
    	}
    }
	
	/**
	 * An id and name pair for one tag. The id is the empty string for the "no tag" row.
	 */
	class TopicTag {
		private String id;
		private String tag;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getTag() {
			return tag;
		}
		public void setTag(String tag) {
			this.tag = tag;
		}
	}

    /**
     * Lists tag names. The row whose id equals choiceTagId is drawn green with tag_view_ib shown,
     * and other rows are black with it hidden. It reads choiceTagId from the activity, so
     * notifyDataSetChanged after a change moves the highlight.
     */
    public class TagDataAdapter extends BaseAdapter {

        private LayoutInflater myInflater;
        private ArrayList<TopicTag> tags;

        public TagDataAdapter (Context c, ArrayList<TopicTag> datas) {
            this.tags=datas;
            myInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of an exception.
            return tags == null ? 0 : tags.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the tag name string, not the TopicTag.
            return tags.get(position).getTag();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled through ViewHolder. That is why both branches below reset the
            // color and visibility: a reused row still has the previous row's state.
            if (convertView == null) {
                convertView = myInflater.inflate(R.layout.tag_data_item, null);

                holder = new ViewHolder();
                holder.nameTv = (TextView) convertView.findViewById(R.id.tag_view_title);
                holder.tag_view_ib = (ImageView) convertView.findViewById(R.id.tag_view_ib);
                convertView.setTag(holder);
            }else{
            	 holder = (ViewHolder) convertView.getTag();
            }
            holder.nameTv.setText(tags.get(position).getTag());
            if(!choiceTagId.equals(tags.get(position).getId())){
                holder.nameTv.setTextColor(Color.BLACK);
                holder.tag_view_ib.setVisibility(View.GONE);
            }else{
                holder.nameTv.setTextColor(getResources().getColor(R.color.text_color_green));
                holder.tag_view_ib.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
        class ViewHolder {
            TextView nameTv;
            ImageView tag_view_ib;
        }


    }
    /**
     * Builds a fresh adapter over the current tagList. A click copies that row's id into
     * choiceTagId, so choosing row 0 sends an empty "tags" value. The size check ignores positions
     * past the end of the list.
     */
    private void initTagData() {
        try {

            final TagDataAdapter tagDataAdapter = new TagDataAdapter(this, tagList);
            flag_listview.setAdapter(tagDataAdapter);
            flag_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    if(!tagList.isEmpty() && tagList.size()>position){
                        choiceTagId = tagList.get(position).getId();
                    }
                    tagDataAdapter.notifyDataSetChanged();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * getString is used for ret and msg, so a response without them throws. The outer catch then
     * prints the exception and nothing is shown.
     */
    private void getBangTag() {
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://open.pregnancy.example/bang/tag/query"+"?bid="+bid, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException paramHttpException,
                                  String paramString) {
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String strResult = responseInfo.result;
                    if(!TextUtils.isEmpty(strResult)){
                        JSONObject jsonObject=new JSONObject(strResult);
                        String ret = jsonObject.getString("ret");
                        String msg = jsonObject.getString("msg");
                        if ("0".equals(ret)) {
                            try {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray jsonArray=data.getJSONArray("tag_list");
                                // A missing or empty "tag_list" leaves tagList unchanged, and
                                // initTagData still binds that existing list.
                                if(jsonArray!=null && jsonArray.length() > 0){
                                    // Capacity is the server count plus one for the extra first
                                    // row. With 3 server tags, the list has 4 rows, and row 0 has
                                    // id "".
                                    tagList=new ArrayList<TopicTag>(jsonArray.length()+1);
                                    TopicTag tag0 = new TopicTag();
                                    tag0.setId("");
                                    tag0.setTag("不选择标签");
                                    tagList.add(tag0);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject tempJSONObject = jsonArray.getJSONObject(i);
                                        TopicTag tag = new TopicTag();
                                        tag.setId(tempJSONObject.optString("tagid"));
                                        tag.setTag(tempJSONObject.optString("name"));
                                        tagList.add(tag);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (tagList != null) {
                                initTagData();

                            }
                        }  else if(ret.equals("100001")){
                            showShortToast(R.string.network_not_log_or_log_timeout);
                            Intent intent=new Intent(PostingAct.this, LoginAct2.class);
                            startActivity(intent);
                            finish();
                        }else{
                            showShortToast(msg);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Set by onActivityResult. When it is non-null and non-empty, postTopic attaches the file with
     * thumb "1", and the analytics event sends withpic "1".
     */
    private String filePath;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the dialog can decide. With blank fields, the
		// default handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK&&(title_et.getText().toString().trim().length()>0||content_et.getText().toString().trim().length()>0)){
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The positive button closes the screen and the negative button only closes the dialog.
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PostingAct.this);

		builder.setMessage("是否确定退出编辑？");
		builder.setTitle("退出");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so filePath and the preview keep their earlier
		// values.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 1:
				Uri uri = data.getData();
				Bitmap bitmap = null;
				
				try {
					// The picked image is saved to Define.fileName through Tools, and the preview
					// is decoded from that file in RGB_565. An OutOfMemoryError is swallowed,
					// which leaves the old preview in place.
					filePath=Tools.saveBitmapAndGetPath(this,Define.fileName,uri);
					if(filePath!=null){
						BitmapFactory.Options opts = new BitmapFactory.Options();
						try {
							FileInputStream file = new FileInputStream(new File(Define.fileName));
							try {
								opts.inPreferredConfig = Bitmap.Config.RGB_565;
								opts.inPurgeable = true;
								opts.inInputShareable = true;
								bitmap = BitmapFactory.decodeStream(file, null, opts);
							} finally {
								closeQuietly(file);
							}
							add_pic_iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (OutOfMemoryError e) {

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				filePath=Tools.saveBitmapAndGetPath(this,Define.fileName);
				if(filePath!=null){
                    try {
						FileInputStream file = new FileInputStream(new File(Define.fileName));
						try {
							BitmapFactory.Options opts = new BitmapFactory.Options();
							// This bounds-only pass fills outWidth and outHeight without loading
							// pixels. getFitSample1 turns them and the 100 by 100 target into
							// inSampleSize.
							opts.inJustDecodeBounds=true;
							BitmapFactory.decodeFile(Define.fileName, opts);
							
							int w1=100;
							int h1=100;
							int w2=opts.outWidth;
							int h2=opts.outHeight;
							opts.inSampleSize = Tools.getFitSample1(w2, h2, w1, h1);
							opts.inJustDecodeBounds=false;
							// The stream was opened before the bounds pass, which read the file
							// separately, so this decode starts from the beginning of the file.
							bitmap = BitmapFactory.decodeStream(file, null,opts);
						} finally {
							closeQuietly(file);
						}
						int width = bitmap.getWidth();
				        int height = bitmap.getHeight();
				        Logcat.v("width1"+width+"height1"+height);
						// Landscape camera shots are rotated to portrait
						if(width>height){
							// The file is rotated in place by 90 degrees, then decoded again
							// without sampling in RGB_565. That result replaces the sampled bitmap
							// used for the size check.
							BitmapFactory.Options opts1 = new BitmapFactory.Options();
							try {
								Tools.rotateImg(Define.fileName, 90);
								FileInputStream file1 = new FileInputStream(new File(Define.fileName));
								try {
									opts1.inPreferredConfig = Bitmap.Config.RGB_565;
									opts1.inPurgeable = true;
									opts1.inInputShareable = true;
									bitmap = BitmapFactory.decodeStream(file1, null, opts1);
								} finally {
									closeQuietly(file1);
								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (OutOfMemoryError e) {

							}
						}

						// The preview is only set when a decode produced a bitmap.
						if(bitmap!=null)
						add_pic_iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {}
				}
				break;
			default:
				break;
			}
		}
	}

}
