/*
 * Binds each task in the list to a reusable row that shows its title, its coin reward and a
 * done/limit counter, and opens the task detail screen when the row is tapped. Rows are recycled
 * through a ViewHolder kept in the view's tag. The holder also saves the counter's original
 * background and text colours when the row is inflated, so a recycled row can be put back to its
 * unfinished look. Every visual state in getView is set on both branches, because a recycled row
 * would otherwise keep whatever the previous task left on it.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.entity.SpicyBeanTask;
import com.lanravo.pregnancypartner.GoldTaskDetailActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.ToolCollecteData;

import java.util.List;

public class SpicyBeanTaskAdapter extends BaseAdapter {

    /**
     * Held by reference, since the constructor stores the caller's list as given; changes the
     * caller makes appear after notifyDataSetChanged.
     */
    private List<SpicyBeanTask> userTasks;
    private Context context;

    public SpicyBeanTaskAdapter(Context context, List<SpicyBeanTask> userTasks) {
        this.context = context;
        this.userTasks = userTasks;
    }

    @Override
    public int getCount() {
        return userTasks.size();
    }

    @Override
    public Object getItem(int position) {
        return userTasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // 设置布局文件
            convertView = LayoutInflater.from(context).inflate(R.layout.gold_my_lv_items, null);
            // 初始化ViewHolder
            holder = new ViewHolder();
            holder.taskNameTV = (TextView) convertView.findViewById(R.id.task_name_tv);
            holder.taskScoreTV = (TextView) convertView.findViewById(R.id.task_score_tv);
            holder.taskNumBtn = (TextView) convertView.findViewById(R.id.task_num_tv);
            holder.ivNewTaskSign=(ImageView)convertView.findViewById(R.id.ivNewTaskSign);
            // Captured once, before any task has restyled the counter, so these are the layout's
            // own background and colours; the unfinished branch below restores them.
            holder.numDefaultBg = holder.taskNumBtn.getBackground();
            holder.numDefaultColors = holder.taskNumBtn.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SpicyBeanTask userTask = userTasks.get(position);
        holder.taskNameTV.setText(userTask.getTask_title());
        holder.taskScoreTV.setText(userTask.getAddcoin());
        holder.taskNumBtn.setText(userTask.getDone_num() + "/" + userTask.getLimit_num());

        // 判断任务是否完成了
        if (userTask.getDone_num().equals(userTask.getLimit_num())) {
            holder.taskNumBtn.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
            holder.taskNumBtn.setTextColor(context.getResources().getColor(R.color.gold_task_num_color));
        } else {
            holder.taskNumBtn.setBackgroundDrawable(holder.numDefaultBg);
            holder.taskNumBtn.setTextColor(holder.numDefaultColors);
        }
        // 点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoldTaskDetailActivity.class);
                // 把userTask对象传递到详细页面
                intent.putExtra("userTask", userTask);
                context.startActivity(intent);
                // Only the task whose title equals this fixed string triggers an extra
                // data-collection call, made after the detail screen has been started.
                if ("商品首购送辣豆".equals(userTask.getTask_title())){
                    ToolCollecteData.collectStringData(context, "20002", "6");
                }
            }
        });

        // The badge shows only when new_sign is non-empty and parses to 1. An empty value or any
        // other number hides it, and every branch sets visibility so a recycled row never keeps a
        // stale badge.
        if(!"".equals(userTask.getNew_sign()) && userTask.getNew_sign().length()>0){
            if(Integer.parseInt(userTask.getNew_sign()) == 1){
                holder.ivNewTaskSign.setVisibility(View.VISIBLE);
            }else{
                holder.ivNewTaskSign.setVisibility(View.GONE);
            }
        }else{
            holder.ivNewTaskSign.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views plus the counter's original background and text colours, which
     * getView needs to undo the finished-task styling.
     */
    static class ViewHolder {
        TextView taskNameTV; // 任务名称
        TextView taskScoreTV; // 任务分数+
        TextView taskNumBtn; // 任务完成的次数
        ImageView ivNewTaskSign;
        Drawable numDefaultBg;
        ColorStateList numDefaultColors;
    }

}
