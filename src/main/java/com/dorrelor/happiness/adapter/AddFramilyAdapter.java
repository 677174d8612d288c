/*
 * Builds list rows for family members, one row per FamilyPersonResult, each with an avatar, a
 * label and a marker image. Rows are reused through a ViewHolder kept in the view's tag. The row
 * content depends on three things: whether the person is a child, whether they have an id, and
 * their numeric state.
 */
package com.dorrelor.happiness.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelor.happiness.R;
import com.dorrelor.happiness.result.FamilyPersonResult;
import com.dorrelor.keephappylibliy.widget.imageload.BitmapLoader;

import java.util.List;

public class AddFramilyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Held by reference and never copied; getCount reads its size on each call, so it must not be
	 * null.
	 */
	private List<FamilyPersonResult> familyPersonList;

	public AddFramilyAdapter(Context context, List<FamilyPersonResult> familyPersonList) {
		this.context = context;
		this.familyPersonList = familyPersonList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return familyPersonList.size();
	}

	@Override
	public Object getItem(int position) {
		return familyPersonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent; the holder stored as the tag lets later calls skip the
			// findViewById lookups.
			convertView = inflater.inflate(R.layout.add_family_item, null);
			holder.id_imageview = (ImageView) convertView
					.findViewById(R.id.id_imageview);
			holder.tv_childname = (TextView) convertView
					.findViewById(R.id.tv_childname);
			holder.iv_familyactivity = (ImageView) convertView
					.findViewById(R.id.iv_familyactivity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For a child without an id, the label and iv_familyactivity are hidden.
		if (familyPersonList.get(position).isChile()) {
			if (familyPersonList.get(position).getId() != null) {
				// A child with an id shows the downloaded head image, or the child placeholder
				// when img_head is null or empty.
				if (familyPersonList.get(position).getImg_head() != null && !TextUtils.isEmpty(familyPersonList.get(position).getImg_head())) {
					BitmapLoader.ins().loadImage(familyPersonList.get(position).getImg_head(),holder.id_imageview);
				} else {
					holder.id_imageview.setImageResource(R.mipmap.activitychildnotavter);
				}
				// getState must hold an integer string, because Integer.parseInt throws
				// NumberFormatException otherwise. The marker shows for any value other than 1,
				// such as "0" or "2", and is hidden for "1".
				if (Integer.parseInt(familyPersonList.get(position).getState()) !=1) {
					holder.iv_familyactivity.setVisibility(View.VISIBLE);
				} else {
					holder.iv_familyactivity.setVisibility(View.GONE);
				}
				holder.tv_childname.setVisibility(View.VISIBLE);
				// The role text is used when it is non-empty; otherwise the label falls back to
				// the default child string.
				if (!"".equals(familyPersonList.get(position).getRole()) && familyPersonList.get(position).getRole() != null) {
					holder.tv_childname.setText(familyPersonList.get(position).getRole());
				} else {
					holder.tv_childname.setText(context.getString(R.string.baby));
				}
			} else {
				holder.tv_childname.setVisibility(View.GONE);
				holder.iv_familyactivity.setVisibility(View.GONE);
				// A separate placeholder image marks a child entry that has no id.
				holder.id_imageview.setImageResource(R.mipmap.nojihuobaobao);
			}
		} else {
			// An adult always shows a label, either the role or the default family-member string,
			// whether or not an id is present.
			holder.tv_childname.setVisibility(View.VISIBLE);
			if (!"".equals(familyPersonList.get(position).getRole()) && familyPersonList.get(position).getRole() != null) {
				holder.tv_childname.setText(familyPersonList.get(position).getRole());
			} else {
				holder.tv_childname.setText(context.getString(R.string.familyperson));
			}
			// Adults with an id follow the same avatar and state rules as children, but with the
			// adult placeholder.
			if (familyPersonList.get(position).getId() != null) {
				if (familyPersonList.get(position).getImg_head() != null && !TextUtils.isEmpty(familyPersonList.get(position).getImg_head())) {
					BitmapLoader.ins().loadImage(familyPersonList.get(position).getImg_head(),holder.id_imageview);
				} else {
					holder.id_imageview
							.setImageResource(R.mipmap.activityadultnotavter);
				}
				if (Integer.parseInt(familyPersonList.get(position).getState()) != 1) {
					holder.iv_familyactivity.setVisibility(View.VISIBLE);
				} else {
					holder.iv_familyactivity.setVisibility(View.GONE);
				}
			} else {
				// For an adult without an id, the label still shows and the marker is hidden.
				holder.iv_familyactivity.setVisibility(View.GONE);
				holder.id_imageview.setImageResource(R.mipmap.nojihuojiaren);
			}
		}
		return convertView;
	}

	/**
	 * Caches the three row views so each reused row is filled without new lookups.
	 */
	public class ViewHolder {
		public ImageView id_imageview;
		public TextView tv_childname;
		public ImageView iv_familyactivity;
	}

}
