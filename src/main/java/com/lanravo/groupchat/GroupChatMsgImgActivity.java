/*
 * Displays every picture message of one conversation in a swipeable pager, opening on the picture
 * that was tapped. The flag extra picks the private-chat or group DAO, which loads all picture
 * records for the current user and conversation. Each record's fname becomes a loadable URL in
 * urls. A PagerAdapter builds one ImageView per page and loads it with ImageLoader, and a page
 * listener keeps the "n/total" counter in step.
 */
package com.lanravo.groupchat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.db.dao.GroupChatMsgDao;
import com.lanravo.db.dao.SecretChatMsgDao;
import com.lanravo.groupchat.entity.GroupChatMsgDb;
import com.lanravo.pregnancypartner.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.utils.PreferenceUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天图片浏览：左右滑动查看本会话的全部图片消息，从点击的那条开始。
 * extras: flag "GroupChatActivity"（群聊）或 "SendSecretSmsNew"（私信），databaseId 点击的记录，myGid 会话id
 */
public class GroupChatMsgImgActivity extends Activity {

	private final List<String> urls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_b_chat_img_act);
		final TextView index_tv = (TextView) findViewById(R.id.chat_img_index);
		findViewById(R.id.chat_img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String flag = getIntent().getStringExtra("flag");
		String databaseId = getIntent().getStringExtra("databaseId");
		String myGid = getIntent().getStringExtra("myGid");
		String muid = PreferenceUtil.getInstance(this).getString("loginUser_uid", "");
		// Any flag other than "SendSecretSmsNew", including none, reads from the group DAO.
		List<GroupChatMsgDb> pics = "SendSecretSmsNew".equals(flag) ? new SecretChatMsgDao(this).findPicAll(muid, myGid)
				: new GroupChatMsgDao(this).findPicAll(muid, myGid);
		int current = 0;
		for (GroupChatMsgDb pic : pics) {
			// current is the index the match will get in urls, taken before the add; if that
			// record's JSON fails to parse, nothing is added and current points at the next
			// picture.
			if (databaseId != null && databaseId.equals(pic.getDatabaseId())) {
				current = urls.size();
			}
			try {
				String fname = new JSONObject(pic.getMyJson()).optString("fname");
				// A local file that still exists is used first, then an absolute http(s) URL;
				// otherwise fname is treated as a key under a fixed remote prefix, e.g. "a/b.jpg"
				// not on disk becomes that prefix plus "a/b.jpg".
				if (new File(fname).exists()) {
					urls.add("file://" + fname);
				} else if (fname.startsWith("http")) {
					urls.add(fname);
				} else {
					urls.add("http://chatbucket.cdn.example/" + fname);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ViewPager pager = (ViewPager) findViewById(R.id.chat_img_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(container.getContext());
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Each page gets a new ImageView that destroyItem removes; the view itself is the
				// page key checked by isViewFromObject.
				container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				ImageLoader.getInstance().displayImage(urls.get(position), iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				index_tv.setText((position + 1) + "/" + urls.size());
			}
		});
		// The counter is also set directly, so it shows even when no page change is reported, e.g.
		// when current is 0; with no pictures it stays blank.
		pager.setCurrentItem(current);
		index_tv.setText(urls.isEmpty() ? "" : (current + 1) + "/" + urls.size());
	}
}
