/*
 * Feeds a ListView with one row per Child_modifyList entry, showing its title, a separator and an
 * edit button. Rows are inflated once and reused through a ViewHolder stored as the view's tag.
 * Each getView call rebinds the title, the separator visibility and the click listener. The edit
 * button opens the edit-user-info screen through ViewGT with the FamilyPersonResult at the same
 * position, so the two lists given to the constructor are paired by index.
 */
package com.dorrelor.happiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelor.happiness.R;
import com.dorrelor.happiness.result.Child_modifyList;
import com.dorrelor.happiness.result.FamilyPersonResult;
import com.dorrelor.happiness.utils.ViewGT;

import java.util.List;

/**
 * 档案详情 ListView适配器
 */
public class ListViewForArticlesDetial extends BaseAdapter {
    private Context context;
    private List<Child_modifyList> child_modify;
    /**
     * Read only by the edit button, at the same index as child_modify.
     */
    List<FamilyPersonResult> familyPersonList;
    private LayoutInflater inflater;


    public ListViewForArticlesDetial(Context context, List<Child_modifyList> child_modify, List<FamilyPersonResult> familyPersonList) {
        this.context = context;
        this.child_modify = child_modify;
        this.familyPersonList = familyPersonList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count comes from child_modify only; the size of familyPersonList is not
        // consulted.
        return child_modify.size();
    }

    @Override
    public Object getItem(int position) {
        return child_modify.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // With a null context nothing is inflated or bound, and the incoming convertView is
        // returned as it is.
        if (context != null) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with a null parent means the root's layout_ attributes from XML are
                // not resolved against the ListView.
                convertView = inflater.inflate(R.layout.listviewforarticles_item, null);

                holder.tv_childtitle = (TextView) convertView.findViewById(R.id.tv_childtitle);
                holder.bt_edit = (Button) convertView.findViewById(R.id.bt_edit);
                holder.ll_articles_line = (LinearLayout) convertView.findViewById(R.id.ll_articles_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (child_modify != null && child_modify.size() > 0) {
                holder.tv_childtitle.setText(child_modify.get(position).getTitle());
            }
            // The last row hides its separator; for example, with three entries position 2 hides
            // it and positions 0 and 1 show it.
            if (position == child_modify.size() - 1) {
                holder.ll_articles_line.setVisibility(View.GONE);
            } else {
                holder.ll_articles_line.setVisibility(View.VISIBLE);
            }
            // A new listener is set on every bind, so a reused row's button acts on the current
            // position rather than the one it was first created for.
            holder.bt_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewGT.gotoEditUserInfoActivity(context, familyPersonList.get(position));
                }
            });

        }
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_childtitle;
        public Button bt_edit;
        public LinearLayout ll_articles_line;
    }
}
