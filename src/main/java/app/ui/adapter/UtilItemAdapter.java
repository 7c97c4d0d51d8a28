/*
 * Shows a list of UtilItemBean entries as icon-and-label rows and reports taps to one optional
 * listener. getView reuses recycled row views through a ViewHolder kept in the view's tag, and
 * each bind looks the item up by position and installs a fresh click handler.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.UtilItemBean;

import app.ui.base.BaseListAdapter;

import java.util.List;

public class UtilItemAdapter extends BaseListAdapter<UtilItemBean> {


    /**
     * Read when a row is tapped, not when it is bound, so setting or clearing it after rows are
     * shown still takes effect; while null, taps do nothing.
     */
    public OnItemClickListener listener;

    public UtilItemAdapter(List<UtilItemBean> items) {
        // Replaces the base class's empty list with the caller's own list object, so
        // BaseListAdapter's add and remove methods change that same list.
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflation and view lookups happen only for a new row; a recycled row goes straight
            // to bind with the holder read back from its tag.
            convertView = holder.inflate2(parent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bind(position);

        return convertView;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(UtilItemBean item);
    }


    /**
     * Non-static so that bind can call the adapter's getItem and read its listener field.
     */
    public class ViewHolder {
        public LinearLayout itemLayout;
        public ImageView icon;
        public TextView label;

        public View inflate2(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_util, parent, false);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            icon = (ImageView) view.findViewById(R.id.iv_img);
            label = (TextView) view.findViewById(R.id.tv_name);
            return view;
        }

        public void bind(int position) {
            UtilItemBean item = getItem(position);
            icon.setImageResource(item.imgResId);
            label.setText(item.nameResId);
            // Replaced on every bind; the lambda captures this position's item, so a recycled row
            // reports the item it now shows.
            itemLayout.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            });

        }
    }
}
