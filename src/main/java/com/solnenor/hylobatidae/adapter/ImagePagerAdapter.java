/*
 * Supplies ViewPager pages, one per image URL, each an inflated layout whose ImageView is filled
 * through ImageUtils.displayImage. The list is held by reference, and its size is read on every
 * getCount call.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.utils.ImageUtils;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

	private List<String> images;
	private Context context;

	public ImagePagerAdapter(Context context, List<String> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison
		// matches a page to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.service_content, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_content);

		ImageUtils.displayImage(images.get(position), imageView, 0, 0);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added to the container.
		container.removeView((View) object);
	}
}
