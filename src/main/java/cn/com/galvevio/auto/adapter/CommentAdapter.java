/*
 * Shows comments as rows with a mobile field, an optional star score, a time and the comment text.
 * The score view is shown only when the adapter is built with scoreShow true; the two-argument
 * constructor leaves it hidden. Rows are recycled through a ViewHolder stored in the view tag, so
 * each bind rewrites every field.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.galvevio.auto.data.CommentItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.StarView;
import cn.com.galvevio.core.util.StringUtil;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private List<CommentItem> mCommentList;
    private LayoutInflater mInflater;
    /**
     * This is fixed at construction and defaults to false, which hides the star view.
     */
    private boolean mScoreShow;

    public CommentAdapter(Context context, List<CommentItem> commentList) {
        mCommentList = commentList;
        mInflater = LayoutInflater.from(context);
    }
    
    public CommentAdapter(Context context, List<CommentItem> commentList, boolean scoreShow) {
        mCommentList = commentList;
        mInflater = LayoutInflater.from(context);
        mScoreShow = scoreShow;
    }

    @Override
    public int getCount() {
        // The comment list must be non-null, because its size is read directly.
        return mCommentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.comment_item, parent, false);
            holder = new ViewHolder();
            holder.mCommentMobile = (TextView) convertView.findViewById(R.id.comment_mobile);
            holder.mCommentScore = (StarView) convertView.findViewById(R.id.comment_score);
            // Visibility is set only when a row is first inflated. Recycled rows can keep it
            // because the flag never changes for this adapter.
            holder.mCommentScore.setVisibility(mScoreShow ? View.VISIBLE : View.GONE);
            holder.mCommentTime = (TextView) convertView.findViewById(R.id.comment_time);
            holder.mCommentContent = (TextView) convertView.findViewById(R.id.comment_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each bind, because a recycled row still holds the previous
        // comment's text and score.
        holder.mCommentMobile.setText(mCommentList.get(position).getMobile());
        String score = mCommentList.get(position).getScore();
        // Only scores that parse as numbers reach setScore. Missing or non-numeric scores clear the
        // star view.
        if (StringUtil.isDouble(score)) {
            holder.mCommentScore.setScore(Float.parseFloat(score));
        } else {
            holder.mCommentScore.setScore(0f);
        }
        holder.mCommentTime.setText(mCommentList.get(position).getC_time());
        holder.mCommentContent.setText(mCommentList.get(position).getComment());
        return convertView;
    }

    static class ViewHolder {
        private TextView mCommentMobile;
        private StarView mCommentScore;
        private TextView mCommentTime;
        private TextView mCommentContent;

    }
}
