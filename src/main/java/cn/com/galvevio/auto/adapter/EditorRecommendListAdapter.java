/*
 * Shows editor-recommended articles as rows with a thumbnail, title, short summary and publish
 * time. Thumbnails load through the shared ImageLoader using the application's image options. The
 * holder finds the four views once per inflated row, so binding only sets content.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.EditorRecommendListItem.EditorRecommendItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EditorRecommendListAdapter extends AbsListAdapter<EditorRecommendItem, EditorRecommendListAdapter.ViewHolder> {

    private DisplayImageOptions options;

    public EditorRecommendListAdapter(Context mcontext, List<EditorRecommendItem> list) {
        super(mcontext, list);
        // The options come from the application object, so thumbnails share the same loading and
        // caching setup as other images in the app.
        options = AutoApplication.getAutoApplication().getImageOptions();
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.editor_recommend_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mThumb = (ImageView) convertView.findViewById(R.id.thumb);
        viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
        viewHolder.mSummary=(TextView)convertView.findViewById(R.id.summary);
        viewHolder.mTime = (TextView) convertView.findViewById(R.id.time);
        return viewHolder;
    }

    @Override
    protected void bindDataToView(EditorRecommendItem object, ViewHolder holder) {
        // The image is requested on every bind. Because the same ImageView is reused across rows,
        // each bind sets the thumbnail for the current item.
        ImageLoader.getInstance().displayImage(object.getThumb(), holder.mThumb,options);
        holder.mTitle.setText(object.getTitle());
        holder.mSummary.setText(object.getShort_summary());
        holder.mTime.setText(object.getPub_time());
    }
    static class ViewHolder {
        private ImageView mThumb;
        private TextView mTitle;
        private TextView mSummary;
        private TextView mTime;
        
    }
    
}
