/*
 * Shows a full-screen, paged viewer for the images of a grid RecyclerView, with the image growing
 * out of its grid cell on open and shrinking back into the current cell on close. A static Show
 * method builds and displays the dialog, and OnBindViewHolder then binds the views, builds one
 * pager page per URL and starts the open animation. The shared ImageRect cureentRect holds the
 * window rectangle of the current cell. Paging updates it, scrolling the grid first when the cell
 * is not fully visible, so that the close animation lands on the right cell. When isDownImage is
 * set, a long press offers to save the page's bitmap through SaveImageDialog.
 */
package com.lorleria.qyuilib.dialog;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorleria.qyuilib.R;
import com.lorleria.qyuilib.base.dialog.BaseDialog;
import com.lorleria.qyuilib.base.dialog.ViewHolder;
import com.lorleria.qyuilib.util.AppUtil;
import com.lorleria.qyuilib.util.FileUtil;
import com.lorleria.qyuilib.util.ImageLoadUtil;
import com.lorleria.qyuilib.util.ScreenUtil;
import com.lorleria.qyuilib.util.StatusBarUtil;
import com.lorleria.qyuilib.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerShowImageDialog extends BaseDialog {
    private RecyclerView mRecyclerView;
    private RelativeLayout re_content, re_show_current, re_content_parent;
    private ViewPager vp_content;
    private ViewPageAdapter adapter;
    private ImageView im_show_close;
    private ImageView im_show_open;
    private TextView tv_count;
    private List<String> mDatas = new ArrayList<>();
    /**
     * Index into mDatas of the page being shown; it starts at the tapped item and is updated in
     * onPageSelected.
     */
    private int currentPosition;
    /**
     * Grid positions of the first and last completely visible items; updateRect reads them again
     * before each comparison.
     */
    private int firstVisibleItemPosition;
    private int lastVisibleItemPosition;
    private Context context;
    /**
     * Window-space rectangle of the current grid cell's image; it is the caller's ImageRect
     * object, changed in place by updataImageInfo, and startTransform reads it as the start or end
     * of each animation.
     */
    private ImageRect cureentRect;
    private int itemImageViewId;
    /**
     * Full-size height for the animation and for re_content_parent: the screen height when
     * canReachBack is set, otherwise the window height.
     */
    private int scrrentHeight;
    /**
     * Bound to the main looper; posts the delayed rectangle updates after a grid scroll and the
     * delayed dismiss on a cancelled close.
     */
    private Handler handler;
    private boolean isDownImage;

    /**
     * Builds the dialog with the viewer style and layout, centres it, makes it full screen with an
     * alpha window animation, and shows it; isDownImage turns on long-press saving.
     */
    public static void Show(Context context, RecyclerView recyclerView, List<String> url, ImageRect imageRect, int currentPosition, int itemImageViewId, boolean canReachBack, boolean isDownImage) {
        RecyclerShowImageDialog imageDialog = new RecyclerShowImageDialog(context, recyclerView, R.style.show_image_dialog, R.layout.show_image_dialog_layout, url, imageRect, currentPosition, itemImageViewId, canReachBack, isDownImage);
        imageDialog.setGravity(Gravity.CENTER);
        imageDialog.setFullScreen(true);
        imageDialog.setAnimationId(R.style.animAlpha);
        imageDialog.show();
    }

    /**
     * Same as the other Show, with long-press saving always on.
     */
    public static void Show(Context context, RecyclerView recyclerView, List<String> url, ImageRect imageRect, int currentPosition, int itemImageViewId, boolean canReachBack) {
        RecyclerShowImageDialog imageDialog = new RecyclerShowImageDialog(context, recyclerView, R.style.show_image_dialog, R.layout.show_image_dialog_layout, url, imageRect, currentPosition, itemImageViewId, canReachBack, true);
        imageDialog.setGravity(Gravity.CENTER);
        imageDialog.setFullScreen(true);
        imageDialog.setAnimationId(R.style.animAlpha);
        imageDialog.show();
    }

    /**
     * Copies the URL list into mDatas. currentPosition must be a valid index, because initViewPage
     * reads mDatas at it. The RecyclerView's layout manager must be a GridLayoutManager, because
     * of the casts below.
     */
    public RecyclerShowImageDialog(Context context, RecyclerView view, int themeResId, int layoutId, List<String> url, ImageRect imageRect, int currentPosition, int itemImageViewId, boolean canReachBack, boolean isDownImage) {
        super(context, themeResId, layoutId);
        this.currentPosition = currentPosition;
        this.context = context;
        this.cureentRect = imageRect;
        handler = new Handler(context.getMainLooper());
        mRecyclerView = view;
        mDatas.clear();
        mDatas.addAll(url);
        this.itemImageViewId = itemImageViewId;
        this.isDownImage = isDownImage;
        //判断第一个完全可见和最后一个完全可见
        firstVisibleItemPosition = ((GridLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        lastVisibleItemPosition = ((GridLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        // Picks the height that both the content parent and the full-size animation target use.
        if (canReachBack) {
            this.scrrentHeight = ScreenUtil.getScreenSize(context)[1];
        } else {
            this.scrrentHeight = ScreenUtil.getWindowSize(context)[1];
        }

    }

    @Override
    protected void setLayoutParams(Window window) {
        super.setLayoutParams(window);
        StatusBarUtil.setStatusTranslucent(window, false);
        // Needs re_content_parent to have been assigned in OnBindViewHolder before this runs.
        re_content_parent.getLayoutParams().height = scrrentHeight;
    }

    @Override
    public void OnBindViewHolder(ViewHolder holder) {
        re_content = holder.getView(R.id.re_content);
        vp_content = holder.getView(R.id.vp_content);
        re_show_current = holder.getView(R.id.re_show_current);
        im_show_close = holder.getView(R.id.im_show_close);
        im_show_open = holder.getView(R.id.im_show_open);
        tv_count = holder.getView(R.id.tv_count);
        re_content_parent = holder.getView(R.id.re_content_parent);
        initViewPage();
        //开启动画
        startTransform(true);
    }

    private void initViewPage() {
        if (mDatas != null) {
            //设置open和close的图片信息
            im_show_open.getLayoutParams().width = (int) cureentRect.width;
            im_show_open.getLayoutParams().height = (int) cureentRect.height;
            ((RelativeLayout.LayoutParams) im_show_open.getLayoutParams()).topMargin = (int) cureentRect.top;
            ((RelativeLayout.LayoutParams) im_show_open.getLayoutParams()).leftMargin = (int) cureentRect.left;
            // Starts fully transparent so that the open animation's alpha of 0 to 1 fades it in as
            // it grows.
            im_show_open.setAlpha(0f);
            //设置当前浏览的图片信息
            im_show_close.getLayoutParams().width = (int) cureentRect.width;
            im_show_close.getLayoutParams().height = (int) cureentRect.height;
            ((RelativeLayout.LayoutParams) im_show_close.getLayoutParams()).topMargin = (int) cureentRect.top;
            ((RelativeLayout.LayoutParams) im_show_close.getLayoutParams()).leftMargin = (int) cureentRect.left;
            //更新图片信息
            ImageLoadUtil.showImage(context, mDatas.get(currentPosition), R.drawable.default_ic_stub, R.drawable.default_ic_error, im_show_open);
            ImageLoadUtil.showImage(context, mDatas.get(currentPosition), R.drawable.default_ic_stub, R.drawable.default_ic_error, im_show_close);

            // Inflates one page per URL up front, and all pages are kept for the dialog's
            // lifetime; ViewPageAdapter only attaches and detaches these views.
            List<View> data = new ArrayList<>();
            for (int i = 0; i < mDatas.size(); i++) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_show_imag_viewpage_layout, vp_content, false);
                ImageView imageView = itemView.findViewById(R.id.item_im_content);
                ImageLoadUtil.showImage(context, mDatas.get(i), R.drawable.default_ic_stub, R.drawable.default_ic_error, imageView);
                //设置图片点击事件
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a page plays the close animation, and its end listener dismisses
                        // the dialog.
                        startTransform(false);
                    }
                });
                if (isDownImage) {
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            SaveImageDialog.Show(context, new SaveImageDialog.OnEvenetLisener() {
                                @Override
                                public void OnEvent(int keyCode) {
                                    if (keyCode == SaveImageDialog.CONFIRM_KEY) {
                                        // Names the file after the current time in milliseconds,
                                        // so each save gets its own name.
                                        String name = System.currentTimeMillis() + "_qy.jpg";
                                        Drawable drawable = imageView.getDrawable();
                                        if (drawable != null) {
                                            // Reads the bitmap by treating the loaded drawable as
                                            // a BitmapDrawable; a missing drawable takes the
                                            // failure toast below.
                                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                            // On success the toast shows the full saved path; a
                                            // failed save and a null drawable both show the same
                                            // failure toast.
                                            if (FileUtil.saveBitmap(context, bitmap, AppUtil.getImagPath(), name)) {
                                                ToastUtils.showToast("图片保存至" + AppUtil.getImagPath() + name, Toast.LENGTH_LONG);
                                            } else {
                                                ToastUtils.showToast("图片保存失败", Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            ToastUtils.showToast("图片保存失败", Toast.LENGTH_SHORT);
                                        }
                                    }
                                }
                            });
                            // Returning true consumes the long press, so the click listener above
                            // does not also start the close animation.
                            return true;
                        }
                    });
                }
                data.add(itemView);
            }
            adapter = new ViewPageAdapter(data);
            vp_content.setAdapter(adapter);
            vp_content.setCurrentItem(currentPosition);
            // The counter is one-based: opening at index 2 of 5 URLs shows "3/5".
            tv_count.setText((currentPosition + 1) + "/" + data.size());
            vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Runs before currentPosition changes. updateRect may rewrite cureentRect at
                    // once or only 100 ms later after a grid scroll, so the values copied into the
                    // overlay views below can be from the previous cell; startTransform(false)
                    // reads cureentRect again when it starts.
                    updateRect(position);
                    currentPosition = position;
                    tv_count.setText((currentPosition + 1) + "/" + mDatas.size());
                    //更新图片信息
                    ImageLoadUtil.showImage(context, mDatas.get(currentPosition), R.drawable.default_ic_stub, R.drawable.default_ic_error, im_show_open);
                    ImageLoadUtil.showImage(context, mDatas.get(currentPosition), R.drawable.default_ic_stub, R.drawable.default_ic_error, im_show_close);
                    //设置open和close的图片信息
                    im_show_open.getLayoutParams().width = (int) cureentRect.width;
                    im_show_open.getLayoutParams().height = (int) cureentRect.height;
                    ((RelativeLayout.LayoutParams) im_show_open.getLayoutParams()).topMargin = (int) cureentRect.top;
                    ((RelativeLayout.LayoutParams) im_show_open.getLayoutParams()).leftMargin = (int) cureentRect.left;
                    im_show_open.setAlpha(0f);
                    //设置当前浏览的图片信息
                    im_show_close.getLayoutParams().width = (int) cureentRect.width;
                    im_show_close.getLayoutParams().height = (int) cureentRect.height;
                    ((RelativeLayout.LayoutParams) im_show_close.getLayoutParams()).topMargin = (int) cureentRect.top;
                    ((RelativeLayout.LayoutParams) im_show_close.getLayoutParams()).leftMargin = (int) cureentRect.left;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    //更新当前显示图片的信息
    private void updateRect(final int position) {
        //判断是否在当前屏幕显示
        firstVisibleItemPosition = ((GridLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        lastVisibleItemPosition = ((GridLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        // The bounds are strict, so an item equal to the first or last fully visible index still
        // takes the scroll path. For example, with first 3 and last 8, position 5 updates at once,
        // while position 3 scrolls the grid to 2 and updates 100 ms later.
        if (firstVisibleItemPosition < position && position < lastVisibleItemPosition) {
            updataImageInfo(position);
        } else {
            if (position <= firstVisibleItemPosition) {
                //将position置为第一个，判断是否是0，是的话显示0
                mRecyclerView.scrollToPosition(position - 1 < 0 ? 0 : position - 1);
                //延时更新
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updataImageInfo(position);
                    }
                }, 100);
            }
            // This is a separate if and not an else, so when first, last and position are all
            // equal both scrolls and both delayed updates run.
            if (position >= lastVisibleItemPosition) {
                //将position置为最后一个，判断是否大于最后一个，是的话显示最后一个
                mRecyclerView.scrollToPosition(position + 1 >= mRecyclerView.getAdapter().getItemCount() ? position : position + 1);
                //延时更新
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updataImageInfo(position);
                    }
                }, 100);
            }
        }
    }


    /**
     * Finds the grid cell laid out at position, then its image view by itemImageViewId, and writes
     * that view's measured size and window location into cureentRect; the position must currently
     * be laid out.
     */
    private void updataImageInfo(int position) {
        //更新位置
        View childAt = mRecyclerView.getLayoutManager().findViewByPosition(position);
        ImageView itemImageView = ((ViewGroup) childAt).findViewById(itemImageViewId);
        int[] location = new int[2];
        // Uses window coordinates, which the full-screen overlay then uses directly as its left
        // and top margins.
        itemImageView.getLocationInWindow(location);
        cureentRect.width = itemImageView.getMeasuredWidth();
        cureentRect.height = itemImageView.getMeasuredHeight();
        cureentRect.left = location[0];
        cureentRect.top = location[1];
    }

    /*动画开始*/
    public void startTransform(final boolean isShow) {
        ArgbEvaluator evaluator = new ArgbEvaluator();
        ValueAnimator animator = new ValueAnimator();
        // Each animation waits 100 ms and then runs for 300 ms, so a close dismisses the dialog
        // about 400 ms after the tap.
        animator.setDuration(300);
        animator.setStartDelay(100);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Opening moves the geometry from the cell rectangle to the origin at the screen width and
        // scrrentHeight, with alpha rising from 0 to 1. Closing runs the geometry the other way.
        if (isShow) {
            animator.setValues(PropertyValuesHolder.ofFloat("left", cureentRect.getLeft(), 0f),
                    PropertyValuesHolder.ofFloat("top", cureentRect.getTop(), 0f),
                    PropertyValuesHolder.ofFloat("width", cureentRect.getWidth(), ScreenUtil.getScreenSize(context)[0]),
                    PropertyValuesHolder.ofFloat("height", cureentRect.getHeight(), scrrentHeight),
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                    PropertyValuesHolder.ofFloat("color", 0f, 1f));
        } else {
            animator.setValues(PropertyValuesHolder.ofFloat("left", 0f, cureentRect.getLeft()),
                    PropertyValuesHolder.ofFloat("top", 0f, cureentRect.getTop()),
                    PropertyValuesHolder.ofFloat("width", ScreenUtil.getScreenSize(context)[0], cureentRect.getWidth()),
                    PropertyValuesHolder.ofFloat("height", scrrentHeight, cureentRect.getHeight()),
                    PropertyValuesHolder.ofFloat("alpha", 255f, 0f),
                    PropertyValuesHolder.ofFloat("color", 0f, 1f));
        }

        // Each frame builds fresh LayoutParams from the animated values, truncated to int. Opening
        // moves im_show_open and sets its alpha; closing moves only im_show_close.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public synchronized void onAnimationUpdate(ValueAnimator animation) {
                Float left = (Float) animation.getAnimatedValue("left");
                Float top = (Float) animation.getAnimatedValue("top");
                Float width = (Float) animation.getAnimatedValue("width");
                Float height = (Float) animation.getAnimatedValue("height");
                Float color = (Float) animation.getAnimatedValue("color");
                Float alpha = (Float) animation.getAnimatedValue("alpha");
                //创建布局参数
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width.floatValue()), (int) (height.floatValue()));
                params.leftMargin = (int) (left.floatValue());
                params.topMargin = (int) top.floatValue();
                if (isShow) {
                    im_show_open.setAlpha(alpha);
                    im_show_open.setLayoutParams(params);
                } else {
                    im_show_close.setLayoutParams(params);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Hides the pager and shows the overlay for the whole animation, showing only the
                // image view that moves in this direction.
                re_content.setVisibility(View.INVISIBLE);
                re_show_current.setVisibility(View.VISIBLE);
                if (isShow) {
                    im_show_open.setVisibility(View.VISIBLE);
                    im_show_close.setVisibility(View.INVISIBLE);
                } else {
                    im_show_open.setVisibility(View.INVISIBLE);
                    im_show_close.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // At the end, a close dismisses the dialog, and an open swaps the overlay back out
                // for the pager.
                if (!isShow) {
                    dismiss();
                } else {
                    re_content.setVisibility(View.VISIBLE);
                    re_show_current.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // If a close is cancelled it still dismisses, 100 ms later; a cancelled open
                // restores the pager just as a finished open does.
                if (!isShow) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 100);
                } else {
                    re_show_current.setVisibility(View.INVISIBLE);
                    re_content.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }


    /**
     * Mutable holder for a rectangle in window pixels plus a URL. The dialog reads and writes the
     * rectangle fields, and never reads url.
     */
    public static class ImageRect {
        private float left;
        private float top;
        private float width;
        private float height;
        private String url;

        public float getLeft() {
            return left;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        public float getTop() {
            return top;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * Serves the pre-built page views, using each view itself as its page key, which is why
     * isViewFromObject compares identity.
     */
    public class ViewPageAdapter extends PagerAdapter {
        private List<View> data;

        public ViewPageAdapter(List<View> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = data.get(position);
            // A view can have only one parent, so a page still attached elsewhere is detached
            // before being added to the container.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            container.addView(view);
            return view;
        }

        public List<View> getData() {
            return data;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(data.get(position));
        }
    }

}
