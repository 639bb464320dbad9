/*
 * Supplies rows for a user's videos, each showing cover, duration, title and like count. No
 * ViewHolder is used: every getView call inflates a new row and ignores convertView, so nothing
 * from an earlier video can carry into a row. The like count's icon and text colour follow whether
 * the viewer has liked the video. The cover's crop type follows the video's display mode.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.imageload.DefaultImageLoadConfig;
import com.imageload.ImageLoaderNew;
import com.prirerix.home.main.bean.UserDetail;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.ToolSource;

import java.util.List;

public class UserDetailVideoListAdapter extends BaseAdapter {
    private List<UserDetail.VideoBean> videoBeans;
    private LayoutInflater layoutInflater;
    private Context context;

    public UserDetailVideoListAdapter(List<UserDetail.VideoBean> videoBeans, Context context) {
        this.videoBeans = videoBeans;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving 0 rows.
        return videoBeans == null ? 0 : videoBeans.size();
    }

    @Override
    public UserDetail.VideoBean getItem(int position) {
        return videoBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated with a null parent, so the row root's own layout parameters are not resolved
        // against the list at inflate time.
        View inflate = layoutInflater.inflate(R.layout.user_detail_video_item, null);
        UserDetail.VideoBean item = getItem(position);

        ImageView iv_cover = (ImageView) inflate.findViewById(R.id.iv_cover);
        TextView tv_duration = (TextView) inflate.findViewById(R.id.tv_duration);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        TextView tv_like_num = (TextView) inflate.findViewById(R.id.tv_like_num);
        tv_duration.setText(item.getDuration());
        tv_title.setText(item.getTitle());
        tv_like_num.setText(item.getLikenums());
        // A do_liked value of 1 selects the liked icon with text colour #FC6496. Any other value
        // selects the unliked icon with white text.
        if (item.getDo_liked()==1){
            ToolSource.setDrawable2ltrb(context, tv_like_num, R.drawable.pp_5850_splb_ydz_icon, 0, 0, 0);
            tv_like_num.setTextColor(Color.parseColor("#FC6496"));
        }else{
        	ToolSource.setDrawable2ltrb(context, tv_like_num, R.drawable.pp_5850_splb_wdz_icon, 0, 0, 0);
        	tv_like_num.setTextColor(Color.parseColor("#FFFFFF"));
        }
        // A display_mode of "1" loads the cover with crop type 1; any other value, including null,
        // uses crop type 0.
        if ("1".equals(item.getDisplay_mode())){
			ImageLoaderNew.loadStringRes(iv_cover,item.getPicture(), DefaultImageLoadConfig.defConfigBuilder().setCropType(1).build());
        } else {
			ImageLoaderNew.loadStringRes(iv_cover,item.getPicture(), DefaultImageLoadConfig.defConfigBuilder().setCropType(0).build());
        }
        return inflate;
    }

}
