/*
 * Row adapter for a ranked list of IAssistedFoodTopListBean entries. It recycles rows through a
 * ViewHolder stored as the view tag. The first three positions show a rank image, and later ones
 * show their 1-based number. Pictures and avatars load through the shared ImageLoader, with a
 * placeholder when the URL is empty. Tapping a row opens the topic detail for that entry's id.
 */
package com.prirerix.home.main.assistedfood;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.R;
import com.prirerix.home.utils.PregImageOption;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.LocalDisplay;
import com.lanravo.base.view.RoundAngleImageView;

import java.util.List;

public class AssistedFoodTopListAdapter extends BaseAdapter {
    List<? extends IAssistedFoodTopListBean> listBeen;
    LayoutInflater layoutInflater;
    ImageLoader imageLoader;
    private Context context;

    /**
     * listBeen may be null; getCount treats that as an empty list.
     */
    public AssistedFoodTopListAdapter(Context context, List<? extends IAssistedFoodTopListBean> listBeen) {
        this.listBeen = listBeen;
        layoutInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        this.context = context;
    }

    @Override
    public int getCount() {
        return listBeen != null ? listBeen.size() : 0;
    }

    @Override
    public IAssistedFoodTopListBean getItem(int position) {
        return listBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets a ViewHolder stored as its tag; a recycled row gets its holder back from
        // the tag, skipping the findViewById calls.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.assistedfood_top_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IAssistedFoodTopListBean topListBean = getItem(position);
        // Positions are 0-based, so position 3 shows the text "4". Every branch sets both views'
        // visibility, because a recycled row may still carry the other state.
        if (position > 2) {
            holder.ivTopTag.setVisibility(View.GONE);
            holder.tvPopularity.setVisibility(View.VISIBLE);
            holder.tvPopularity.setText((position + 1) +  "");
        } else {
            holder.ivTopTag.setVisibility(View.VISIBLE);
            holder.tvPopularity.setVisibility(View.GONE);
            // Positions 0, 1 and 2 pick the first, second and third rank images.
            if (position == 0) {
                holder.ivTopTag.setImageResource(R.drawable.pp_v5020_supfood_charts_no1);
            } else if (position == 1) {
                holder.ivTopTag.setImageResource(R.drawable.pp_v5020_supfood_charts_no2);
            } else {
                holder.ivTopTag.setImageResource(R.drawable.pp_v5020_supfood_charts_no3);
            }
        }

        // An empty picture URL sets the placeholder directly, so a recycled row does not keep the
        // previous entry's image.
        if (!StringUtils.isEmpty(topListBean.getPic())) {
            imageLoader.displayImage(topListBean.getPic(), holder.rivPic, PregImageOption.customImageOptions(R.drawable.pp_defualt_pic_new_small));
        } else {
            holder.rivPic.setImageResource(R.drawable.pp_defualt_pic_new_small);
        }

        // The avatar takes the same approach; its fallback is a cornered drawable built from the
        // placeholder.
        if (!StringUtils.isEmpty(topListBean.getFace())) {
            imageLoader.displayImage(topListBean.getFace(), holder.ivFace, PregImageOption.customImageOptions(R.drawable.pp_defualt_pic_new_small, 360));
        } else {
            holder.ivFace.setImageDrawable(PregImageOption.getDefualtCornerDrawable(context, R.drawable.pp_defualt_pic_new_small, LocalDisplay.px2dp(360.0F)));
        }

        holder.tvTitle.setText(topListBean.getTitle());
        holder.tvName.setText(topListBean.getUname());

        // Hides the divider only on the last row; with 5 entries that is position 4.
        if (position == listBeen.size() - 1) {
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }

        // The int popularity is turned into text, because setText with an int would be read as a
        // resource id.
        holder.tvTopstr.setText((""+topListBean.getPopularity()));
        // A new listener is set on each bind and captures this position's entry, so a recycled row
        // opens the right topic. The -1 is passed through unchanged.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManagerWrapper.getInstance().getAppManger().startTopicDetail(context, topListBean.getId(), -1);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views after the first lookup; it is stored with setTag and read back
     * with getTag in getView.
     */
    class ViewHolder {
        RoundAngleImageView rivPic;
        TextView tvTitle;
        TextView tvPopularity;
        LinearLayout llUser;
        ImageView ivFace;
        TextView tvName;
        ImageView ivTopTag;
        TextView tvTopstr;
        RelativeLayout rlRight;
        View vLine;

        public ViewHolder(View convertView) {
            rivPic = (RoundAngleImageView) convertView.findViewById(R.id.riv_pic);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            llUser = (LinearLayout) convertView.findViewById(R.id.ll_user);
            ivFace = (ImageView) convertView.findViewById(R.id.iv_face);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            ivTopTag = (ImageView) convertView.findViewById(R.id.iv_top_tag);
            tvPopularity = (TextView) convertView.findViewById(R.id.tv_popularity);
            tvTopstr = convertView.findViewById(R.id.tv_topstr);
            vLine = convertView.findViewById(R.id.v_line);
        }
    }
}
