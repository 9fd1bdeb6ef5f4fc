/*
 * Builds a custom title bar: the constructor inflates the navigation_bar layout, caches its child
 * views, and, when created from XML, applies styled attributes for height, title, left, right and
 * title-image buttons. Public methods then swap which side buttons are visible, either at once or
 * with a 500 ms fade applied when the fade ends. setSwitchTitle replaces the plain title with a
 * row of selectable titles; its click handlers share the titles array and listener fields with
 * setSwitcherSelection. The back and close buttons finish the hosting Activity, so the view's
 * context must be an Activity. The static initNavi helpers make the status bar translucent and pad
 * a view down by the status bar height.
 */
package cn.sollarix.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NavigationBar extends RelativeLayout {
	private TextView mBackBtn;
	private TextView mCloseBtn;
	private ImageButton mLeftImg;
	private ImageButton mRightImg;
	private ImageView mTitleImg;
	private TextView mTitleTv;
	private LinearLayout mRightLayout;
	private LinearLayout mSwitcher;
	private TextView mRightTextBtn;
	/**
	 * Kept in a field, so each switcher click reads whatever listener setSwitchTitle stored last.
	 */
	private OnTitleChangedListener titleChangedListener;
	/**
	 * Set only by setSwitchTitle; setSwitcherSelection reads its length, so that method needs
	 * setSwitchTitle to have run first.
	 */
	private String[] titles;
	private View mBar;
	/**
	 * Top padding recorded when the steep attribute is true; it stays 0 otherwise, including for
	 * the one-argument constructor.
	 */
	private int statusHeight = 0;
	
	public interface OnTitleChangedListener {
		void onTitleChanged(String title, int index);
	}
	
	/**
	 * Skips initAttrs, so the bar keeps the inflated layout's own sizes, text and visibilities.
	 */
	public NavigationBar(Context context) {
		super(context);
		init();
	}
	
	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		initAttrs(attrs);
	}
	
	public int getStatusHeight() {
		return statusHeight;
	}
	
	private void init() {
		// Inflated with no root and then added, so lookups below search this view's tree and must
		// come after addView.
		mBar = inflate(getContext(), R.layout.navigation_bar, null);
		addView(mBar);
		mBackBtn = (TextView) findViewById(R.id.navigation_back);
		mCloseBtn = (TextView) findViewById(R.id.navigation_close);
		mLeftImg = (ImageButton) findViewById(R.id.navigation_left_img);
		mRightImg = (ImageButton) findViewById(R.id.navigation_right_img);
		mTitleTv = (TextView) findViewById(R.id.navigation_title);
		mRightLayout = (LinearLayout) findViewById(R.id.navigation_right_layout);
		mSwitcher = (LinearLayout) findViewById(R.id.switcher);
		mRightTextBtn = (TextView) findViewById(R.id.navigation_right_text);
		mTitleImg = (ImageView) findViewById(R.id.navigation_title_img);
		// Default back action casts the context to Activity; setBackBtnListener or setWebViewMode
		// replace this listener.
		mBackBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}

    /**
     * 根据不同版本处理顶部padding
     */
    @SuppressLint("NewApi")
    private static void initNavi(View v) {
        // On KitKat and later the view is pushed below the status bar; on older versions any top
        // padding is cleared to zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = getStatusHeight(v.getContext());
            v.setPadding(0, statusHeight, 0, 0);
        } else {
            v.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Changes window flags before padding; nav may be null, in which case only the window flags
     * change.
     */
    public static void initNavi(Activity activity, View nav) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            Window window = activity.getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // The navigation flag is set and then cleared here, so only the status-bar flag stays
            // on afterwards.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
        if (nav != null) {
            initNavi(nav);
        }
    }
	
	private void initAttrs(AttributeSet attrs) {
		TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationBar);
        // Bar height defaults to the nav_height dimension and is overridden by base_height; it is
        // applied to the inflated child, not to this view.
        int barHeight = getResources().getDimensionPixelSize(R.dimen.nav_height);
        barHeight = tArray.getDimensionPixelSize(R.styleable.NavigationBar_base_height, barHeight);
        mBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

        String title = tArray.getString(R.styleable.NavigationBar_nav_title);
		setTitle(title);
		String backText = tArray.getString(R.styleable.NavigationBar_backText);
        // A missing or empty backText leaves the layout's own back text in place.
        if (backText != null &&  !backText.equals("")) {
            mBackBtn.setText(backText);
        }
		boolean showBack = tArray.getBoolean(R.styleable.NavigationBar_showBack, true);
		// Order matters: showing back hides the left image, and the left-image step below then
		// decides the final state. E.g. showBack true with showLeftImg true ends with back hidden
		// and the left image shown.
		showBackButton(showBack);
		boolean showLeftImg = tArray.getBoolean(R.styleable.NavigationBar_showLeftImg, false);
		// With no image given, the transparent color resource is loaded, so the button shows
		// nothing.
		int leftImg = tArray.getResourceId(R.styleable.NavigationBar_leftImg, android.R.color.transparent);
		if(showLeftImg) {
			showLeftImgButton(false);
		} else {
			hideLeftImgButton(false);
		}
		setLeftButtonImage(leftImg);
		boolean showRightImg = tArray.getBoolean(R.styleable.NavigationBar_showRightImg, false);
		int rightImg = tArray.getResourceId(R.styleable.NavigationBar_rightImg, android.R.color.transparent);
		// Both right-image branches hide the right text, so the right-text visibility has to be
		// applied after them, as it is below.
		setRightButtonImage(rightImg);
		if(showRightImg) {
			showRightImgButton(false);
		} else {
			hideRightImgButton(false);
		}
		boolean showRightText = tArray.getBoolean(R.styleable.NavigationBar_showRightText, false);
		String rightText = tArray.getString(R.styleable.NavigationBar_rightText);
		setRightButtonText(rightText);
		if(showRightText) {
			showRightTextButton();
		} else {
			hideRightTextButton();
		}
		// Read as a resource id and loaded as a color state list, so state-dependent colors, such
		// as for the disabled state set by setRightTextEnable, can apply.
		int rightTextColor = tArray.getResourceId(R.styleable.NavigationBar_rightTextColor, R.color.nav_right_text);
		mRightTextBtn.setTextColor(getResources().getColorStateList(rightTextColor));

        // Needs an Activity context; statusHeight is read back from the padding initNavi set, so
        // it is 0 below KitKat or when the lookup fails.
        boolean shouldSteep = tArray.getBoolean(R.styleable.NavigationBar_steep, false);
        if (shouldSteep){
            initNavi((Activity) getContext(), this);
            statusHeight = getPaddingTop();
        }

		boolean showTitleImg = tArray.getBoolean(R.styleable.NavigationBar_showTitleImg, false);
		int titleImg = tArray.getResourceId(R.styleable.NavigationBar_titleImg, android.R.color.transparent);
		if(showTitleImg) {
			showTitleImage();
		} else {
			hideTitleImage();
		}
		setTitleImage(titleImg);
		// Recycled only after the last attribute read.
		tArray.recycle();
	}
	
	public void setTitle(String title) {
		mTitleTv.setText(title);
	}
	
	public String getTitle() {
		return mTitleTv.getText().toString();
	}

	/**
	 * Showing back hides the left image, but hiding back does not bring the left image back.
	 */
	public void showBackButton(boolean show) {
		if(show) {
			mBackBtn.setVisibility(View.VISIBLE);
			mLeftImg.setVisibility(View.GONE);
		} else {
			mBackBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * With anim, visibility changes only in onAnimationEnd, so the back button stays until the
	 * 0-to-1 alpha fade finishes.
	 */
	public void showLeftImgButton(boolean anim) {
		if (!anim) {
			mLeftImg.setVisibility(View.VISIBLE);
			mBackBtn.setVisibility(View.GONE);
		} else {
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
			alphaAnimation.setDuration(500L);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mLeftImg.setVisibility(View.VISIBLE);
					mBackBtn.setVisibility(View.GONE);
				}
			});
			mLeftImg.startAnimation(alphaAnimation);
		}
	}
	
	/**
	 * Hiding the left image never restores the back button.
	 */
	public void hideLeftImgButton(boolean anim) {
		if (!anim) {
			mLeftImg.setVisibility(View.GONE);
		} else {
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
			alphaAnimation.setDuration(500L);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mLeftImg.setVisibility(View.GONE);
				}
			});
			mLeftImg.startAnimation(alphaAnimation);
		}
	}
	
	public void setLeftButtonImage(int resId) {
		mLeftImg.setImageResource(resId);
	}
	
	public void setLeftButtonImage(Drawable drawable) {
		mLeftImg.setImageDrawable(drawable);
	}
	
	/**
	 * The right text is hidden at once in both modes; only the image waits for the fade.
	 */
	public void showRightImgButton(boolean anim) {
		mRightTextBtn.setVisibility(View.GONE);
		if (!anim) {
			mRightImg.setVisibility(View.VISIBLE);
		} else {
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
			alphaAnimation.setDuration(500L);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mRightImg.setVisibility(View.VISIBLE);
				}
			});
			mRightImg.startAnimation(alphaAnimation);
		}

	}
	/**
	 * This also hides the right text, so call showRightTextButton afterwards if the text should
	 * stay.
	 */
	public void hideRightImgButton(boolean anim) {
		mRightTextBtn.setVisibility(View.GONE);
		if (!anim) {
			mRightImg.setVisibility(View.GONE);
		} else {
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
			alphaAnimation.setDuration(500L);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mRightImg.setVisibility(View.GONE);
				}
			});
			mRightImg.startAnimation(alphaAnimation);
		}
	}
	
	public void hideRightTextButton() {
		mRightTextBtn.setVisibility(View.GONE);
	}
	
	public void showRightTextButton() {
		mRightTextBtn.setVisibility(View.VISIBLE);
	}
	
	public void setRightButtonText(String text) {
		mRightTextBtn.setText(text);
	}
	
	public void setRightButtonImage(int resId) {
		mRightImg.setImageResource(resId);
	}
	
	public void showTitleImage() {
		mTitleImg.setVisibility(VISIBLE);
	}
	
	public void hideTitleImage() {
		mTitleImg.setVisibility(GONE);
	}
	
	public void setTitleImage(int resId) {
		mTitleImg.setImageResource(resId);
	}
	
	public void setRightButtonImage(Drawable drawable) {
		mRightImg.setImageDrawable(drawable);
	}

	public void setTitleClickListener(OnClickListener l) {
		mTitleTv.setOnClickListener(l);
	}

	public void setLeftImgListener(OnClickListener l) {
		mLeftImg.setOnClickListener(l);
	}
	
	public void setRightImgListener(OnClickListener l) {
		mRightImg.setOnClickListener(l);
	}
	
	public void setRightTextListener(OnClickListener l) {
		mRightTextBtn.setOnClickListener(l);
	}
	
	public void setRightTextEnable(boolean enabled) {
		mRightTextBtn.setEnabled(enabled);
	}
	
	public void setBackBtnListener(OnClickListener l) {
		mBackBtn.setOnClickListener(l);
	}

	public View getLeftImageButton(){
		return mLeftImg;
	}
	public View getRightImageButton(){
		return mRightImg;
	}
	
	public void addRightButton(int resId, View.OnClickListener l) {
		Drawable drawable = getResources().getDrawable(resId);
		addRightButton(drawable, l);
	}
	
	/**
	 * 添加一个按钮到最右侧
	 */
	public void addRightButton(Drawable drawable, View.OnClickListener l) {
		ImageButton img = new ImageButton(getContext());
		int width = getResources().getDimensionPixelSize(R.dimen.nav_side_width);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
		int marginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		lp.setMargins(marginLeft, 0, 0, 0);
		img.setLayoutParams(lp);
		img.setScaleType(ScaleType.CENTER_INSIDE);
		img.setBackgroundColor(Color.TRANSPARENT);
		img.setImageDrawable(drawable);
		img.setOnClickListener(l);
		mRightLayout.addView(img);
	}


	/**
	 *
	 * @param titles 一组title, 会按成 左 中 右 摆放
	 * @param itemDpWidth 每个title的宽度. dp
	 */
	public void setSwitchTitle(final String[] titles, final int itemDpWidth,
			OnTitleChangedListener l) {
		mTitleTv.setVisibility(View.GONE);
		mSwitcher.setVisibility(VISIBLE);
		titleChangedListener = l;
		this.titles = titles;
		int width = -1;
		if (itemDpWidth > 0) {
			width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemDpWidth, getResources().getDisplayMetrics());
		}
		// Vertical text padding of 4 dp, e.g. 12 px at density 3.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		// Each call replaces the titles and dividers of the one before.
		mSwitcher.removeAllViews();
		// Children alternate title and divider, so title i sits at child 2i; three titles give
		// children T0, D, T1, D, T2.
		for (int i = 0; i < titles.length; i++) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setPadding(0, padding, 0, padding);
			tv.setTextColor(getResources().getColorStateList(R.color.nav_title_switch_text));
			// Every title gets width 0 and weight 1, so they share the row equally; with a single
			// title the i == 0 branch wins and it gets the left selector.
			if (i == 0) {
				tv.setLayoutParams(new LinearLayout.LayoutParams(0,
						LayoutParams.WRAP_CONTENT, 1));
				tv.setBackgroundResource(R.drawable.title_left_selector);
			} else if (i == titles.length - 1) {
				tv.setLayoutParams(new LinearLayout.LayoutParams(0,
						LayoutParams.WRAP_CONTENT, 1));
				tv.setBackgroundResource(R.drawable.title_right_selector);
			} else {
				tv.setLayoutParams(new LinearLayout.LayoutParams(0,
						LayoutParams.WRAP_CONTENT, 1));
				tv.setBackgroundResource(R.drawable.title_center_selector);
			}
			tv.setText(titles[i]);
			final int index = i;
			// A click notifies the listener before updating the selected state.
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (titleChangedListener != null) {
						titleChangedListener.onTitleChanged(titles[index],
								index);
					}
					setSwitcherSelection(index);
				}
			});
			mSwitcher.addView(tv);
			if (i < titles.length - 1) {
				addTitleSwitchDivider(mSwitcher);
			}
		}
		// Selects the first title by a simulated click, so the listener fires once right away with
		// index 0; titles must hold at least one entry or getChildAt(0) is null.
		mSwitcher.getChildAt(0).performClick();
	}

	/**
	 * Shows the close button to finish the Activity, and makes back step through the web view's
	 * history, finishing only when there is nothing left to go back to.
	 */
	public void setWebViewMode(final WebView wv) {
		mCloseBtn.setVisibility(View.VISIBLE);
		mCloseBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity)getContext()).finish();
			}
		});

		mBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					((Activity)getContext()).finish();
				 }
			}
		});
	}
	
	/**
	 * Called between titles only, never after the last one, which keeps title i at child 2i.
	 */
	private void addTitleSwitchDivider(ViewGroup parent) {
		float density = getResources().getDisplayMetrics().density;
		View divider = new View(getContext());
		// Divider is 1 dp wide truncated to whole pixels; e.g. density 1.5 gives 1 px.
		divider.setLayoutParams(new LinearLayout.LayoutParams((int)density, LayoutParams.MATCH_PARENT));
		divider.setBackgroundColor(Color.WHITE);
		parent.addView(divider);
	}

	/**
	 * Doubles the title index to skip dividers; e.g. with 3 titles j takes 0, 2, 4, and index 1
	 * selects child 2. An index outside the titles matches no child, so every title is deselected.
	 */
	public void setSwitcherSelection(int index) {
		int i = index * 2;
		for (int j = 0; j < titles.length * 2 - 1; j += 2) {
			if (j != i) {
				mSwitcher.getChildAt(j).setSelected(false);
			} else {
				mSwitcher.getChildAt(j).setSelected(true);
			}
		}
	}

    /**
     * Reads the platform's internal status_bar_height resource id by reflection and converts it to
     * pixels; any exception is printed and 0 is returned.
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
