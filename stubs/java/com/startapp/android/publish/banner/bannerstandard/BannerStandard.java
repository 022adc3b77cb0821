// Stand-in for the StartApp standard banner view: shows nothing and takes no space.
package com.startapp.android.publish.banner.bannerstandard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BannerStandard extends View {
	public BannerStandard(Context context) {
		super(context);
	}

	public BannerStandard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(0, 0);
	}
}
