/*
 * Shows a three-page swipeable intro of image and caption pairs, kept in step with a row of radio
 * buttons, and reveals a button on the last page that leaves the intro. The pager adapter builds
 * each page from two parallel drawable arrays. Checking a radio button moves the pager, and page
 * changes restyle the indicator children and show or hide the go button. Pressing go clears the
 * first_launch preference, then opens the home screen if ClientUserInfoManager holds a user and
 * the login screen otherwise.
 */
package cn.eltetia.app.client.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.ui.account.LoginActivity;
import cn.eltetia.app.client.ui.home.CenterActivity;

public class GuideActivity extends Activity {

	/**
	 * Its children must line up one-to-one with pager positions, because the page listener indexes
	 * them with getChildAt(position).
	 */
	@InjectView(R.id.indicator)
	RadioGroup mSlideIndicator;
	@InjectView(R.id.slides)
	ViewPager mSlides;
	@InjectView(R.id.go)
	Button mGoButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// Must run after setContentView so the ids resolve, and before any field is used below.
		ButterKnife.inject(this);

		mSlides.setAdapter(new PagerAdapter() {

			// imgs and words are parallel and both are indexed by position, while getCount uses
			// imgs, so words must be at least as long.
			final int[] imgs = { R.drawable.guide_img_1, R.drawable.guide_img_2, R.drawable.guide_img_3 };
			final int[] words = { R.drawable.guide_word_1, R.drawable.guide_word_2, R.drawable.guide_word_3 };

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Inflated against mSlides for its layout params but not attached; addView below
				// attaches it to the container.
				View view = getLayoutInflater().inflate(R.layout.guide, mSlides, false);
				((ImageView) view.findViewById(R.id.image)).setImageResource(imgs[position]);
				((ImageView) view.findViewById(R.id.word)).setImageResource(words[position]);

				container.addView(view);
				// The view itself serves as the page key, which is why isViewFromObject compares
				// by identity.
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getCount() {
				return imgs.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

		});

		mSlideIndicator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// one past the checked child's index; child count when none matches
				int position = group.getChildCount();
				for (int i = 0; i < group.getChildCount(); i++)
					if (group.getChildAt(i).getId() == checkedId) {
						position = i + 1;
						break;
					}

				// Example with three children: checking the second gives position 2, so the pager
				// goes to item 1; when no child matches, position is 3 and the pager goes to the
				// last page.
				mSlides.setCurrentItem(position - 1, true);
			}
		});

		ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				// On the last page (index 2 of 3), the button pops in from 30% size and zero alpha
				// with an overshoot over 500 ms. On any other page, a running animation is stopped
				// before the button is hidden.
				if (position == mSlides.getAdapter().getCount() - 1) {
					mGoButton.setVisibility(View.VISIBLE);
					mGoButton.setAlpha(0f);
					mGoButton.setScaleX(0.3f);
					mGoButton.setScaleY(0.3f);
					mGoButton.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(500).setInterpolator(new OvershootInterpolator());
				} else {
					mGoButton.animate().cancel();
					mGoButton.setVisibility(View.GONE);
				}

				// All dots are dimmed to 40% at normal size, and then the selected dot is set to
				// full opacity at 1.5x.
				for (int i = 0; i < mSlideIndicator.getChildCount(); i++) {
					View v = mSlideIndicator.getChildAt(i);
					v.setAlpha(0.4f);
					v.setScaleX(1f);
					v.setScaleY(1f);
				}
				View v = mSlideIndicator.getChildAt(position);
				v.setAlpha(1f);
				v.setScaleX(1.5f);
				v.setScaleY(1.5f);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Blends the current dot and the next one by the scroll offset. At offset 0.25 the
				// current dot gets alpha 0.85 and scale 1.375, and the next gets 0.55 and 1.125.
				View v = mSlideIndicator.getChildAt(position);
				v.setAlpha(0.4f + (1 - positionOffset) * 0.6f);
				v.setScaleX(1f + (1 - positionOffset) * 0.5f);
				v.setScaleY(1f + (1 - positionOffset) * 0.5f);

				// While the last page scrolls there is no next dot, so the null check skips that
				// part.
				if (mSlideIndicator.getChildAt(position + 1) != null) {
					v = mSlideIndicator.getChildAt(position + 1);
					v.setAlpha(0.4f + positionOffset * 0.6f);
					v.setScaleX(1f + positionOffset * 0.5f);
					v.setScaleY(1f + positionOffset * 0.5f);
				}
			}
		};
		mSlides.setOnPageChangeListener(listener);
		// Called by hand because attaching the listener does not report the page already showing,
		// so the first styling and the hidden button come from this call.
		listener.onPageSelected(0);

	}

	@OnClick(R.id.go)
	void onGoClick() {
		// commit writes synchronously, so the flag is stored before this activity finishes;
		// StartActivity reads the same key to skip the intro on later launches.
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("first_launch", false).commit();
		
		if(ClientUserInfoManager.getInstance().getUserInfo() != null)
			startActivity(new Intent(this, CenterActivity.class));
		else
			startActivity(new Intent(this, LoginActivity.class));
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

	}
}
