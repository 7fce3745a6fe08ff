/*
 * Backs a grid of chosen images in a QyRecyclerView, with the string "qy_camera" kept as the last
 * item and drawn as an add button. Each cell's width is the screen width divided by the view's row
 * count, and the style setters apply from the next bind. Tapping add opens the multi-photo picker
 * for the remaining slots. Picks come back through onResult, go in before the add item and are
 * also recorded in selectDatas. Delete buttons report to OnDeleteLisener by URL prefix and rebind,
 * and tapping an image can open a preview dialog that starts from the image's on-screen rectangle.
 */
package com.lorleria.qyuilib.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.CallBackLisener;
import com.lorleria.qyuilib.R;
import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.dialog.RecyclerShowImageDialog;
import com.lorleria.qyuilib.interfaces.DeviceHasNavigationBarStatus;
import com.lorleria.qyuilib.util.DisplayUtil;
import com.lorleria.qyuilib.util.ImageSelectUtil;
import com.lorleria.qyuilib.util.ScreenUtil;
import com.lorleria.qyuilib.view.QyImamgeView;
import com.lorleria.qyuilib.view.QyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：ImageSelectAdapter
 * 类描述：选择图片时使用的adapter，最后一项为添加按钮。
 */
public class ImageSelectAdapter extends BaseRecyclerViewAdapter<String> implements  BaseRecyclerViewAdapter.OnMultiItemBindView<String>, CallBackLisener, DeviceHasNavigationBarStatus {
    /**
     * Must be an Activity: the constructor, the add button and the picker call all cast it to
     * Activity.
     */
    private Context context;
    //两种type
    private static final int ADD_IAMG_VIEW_TYPE = 1;
    private static final int SHOW_IMAG_VIEW_TYPE = 2;
    private int screenWidth;
    //image data
    private List<String> datas;
    /**
     * Paths counted as newly chosen: picker results plus, if setDatas asks, the local entries it
     * was given. It never holds the "qy_camera" item.
     */
    private List<String> selectDatas;
    private OnDeleteLisener onDeleteLisener;
    //recycler view
    private QyRecyclerView recyclerView;
    //rowCount
    private int rowCount;
    //recycler size
    private int rowWidth;
    private int rowHeight;
    //最大数量
    private int maxCount;
    //style
    private int addImagDrawble;
    private int deleteImagDrawble;
    private int margin;
    private boolean isCircle;
    private int radius;
    //点击事件：
    private OnEventLisener onEventLisener;
    /**
     * Also moves the add icon and shown image 10dp down and left, to make room for the corner
     * delete button.
     */
    private boolean isShowDeleteButton=true;
    private boolean isShowAddImagButton=true;
    private boolean isShowImag =true;
    /**
     * Set from the navigation bar check the constructor starts, and passed to the preview dialog.
     */
    private boolean isFullScreen;

    public ImageSelectAdapter(Context context, QyRecyclerView recyclerView, int maxCount) {
        super(context, new ViewType());
        this.context = context;
        screenWidth= ScreenUtil.getScreenSize(context)[0];
        setOnMultiItemBindView(this);
        this.maxCount = maxCount;
        this.recyclerView = recyclerView;
        //row
        rowCount = recyclerView.getRowCount();
        //init
        addImagDrawble =R.drawable.default_add_image;
        deleteImagDrawble= R.drawable.default_delete_image;
        margin= DisplayUtil.dip2px( 5);
        isCircle = false;
        radius = 0;
        // Cells are square by default. For example, 1080px across with a row count of 4 gives
        // 270px by 270px. A row count of 0 makes this integer division throw ArithmeticException.
        rowWidth = screenWidth / rowCount ;

        rowHeight =  rowWidth;

       //add data
        if (datas==null){
            datas = new ArrayList<>();
            datas.add("qy_camera");
        }else {
            datas.clear();
            datas.add("qy_camera");
        }
        if (selectDatas==null){
            selectDatas = new ArrayList<>();
        }else {
            selectDatas.clear();
        }
        setData(datas);
        //判断是否有导航栏
        ScreenUtil.checkDeviceHasNavigationBar((Activity) context, this);
    }

    /**
     * 设置圆角半径
     *
     * @param radius 半径
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * 设置是否圆形
     *
     * @param circle
     */
    public void setCircle(boolean circle) {
        isCircle = circle;
    }

    /**
     * @param addImagDrawble    添加按钮图片
     * @param deleteImagDrablle 删除按钮图片
     */
    public void setImagDrable(int addImagDrawble, int deleteImagDrablle) {
        // Only positive resource ids replace the defaults, so passing 0 keeps the current drawable
        // for that slot.
        if (addImagDrawble > 0)
            this.addImagDrawble = addImagDrawble;
        if (deleteImagDrablle > 0)
            this.deleteImagDrawble = deleteImagDrablle;
    }

    /**
     * @param showImag 是否开启预览
     */
    public void setShowImag(boolean showImag) {
        isShowImag = showImag;
    }

    /**
     * 也就是内边距
     *
     * @param margin dp
     */
    public void setMargin(int margin) {
        // Converted from dp to px here, and used as padding on all four sides of each cell.
        this.margin = DisplayUtil.dip2px( margin);
    }

    /**
     * 设置指定高度
     *
     * @param height dp
     */
    public void setSize(int height) {
        // Changes only the height. The width stays at screen width divided by the row count, so
        // cells stop being square.
        if (height > 0)
            this.rowHeight = DisplayUtil.dip2px( height);
    }

    /**
     * 设置是否显示添加按钮
     *
     * @param
     */
    public void setShowAddImagButton(boolean isShowAddImagButton) {
        this.isShowAddImagButton = isShowAddImagButton;
    }

    /**
     * @param datas
     * @param isSelectLocal 是否将本地图片路径加入已选列表
     */
    public void setDatas(List<String> datas, boolean isSelectLocal) {
        // The list object is reused rather than replaced, so a list taken earlier from getDatas
        // sees the new contents.
        this.datas.clear();
        selectDatas.clear();
        this.datas.addAll(datas);
        // Putting the add item back at the end keeps the rule that it is the last entry.
        this.datas.add("qy_camera");
        //select
        super.setData(this.datas);
        selectDatas.clear();
        //add to select
        if (isSelectLocal) {
            for (String s : datas) {
                if (s.indexOf("http://") != 0 && s.indexOf("https://") != 0)
                    this.selectDatas.add(s);
            }
        }
    }

    /**
     * 设置删除接口
     */
    public void setOnDeleteLisener(OnDeleteLisener onDeleteLisener) {
        this.onDeleteLisener = onDeleteLisener;
    }

    /**
     * @return 设置展示的图片
     */
    public List<String> getDatas() {
        // The live list, add item included, so its size is one more than the number of images.
        return datas;
    }

    /**
     * @return 操作之后 被选中的图片列表
     */
    public List<String> getSelectDatas() {
        return selectDatas;
    }

    /**
     * view回调事件需要回调的接口
     */
    public interface OnEventLisener {
        /**
         * 点击回调
         *
         * @param s 点击数据的图片路径
         */
        void OnClick(String s, int position);
    }

    /**
     * 设置点击数据的回调事件
     *
     * @param onEventLisener
     */
    public void setOnEventLisener(OnEventLisener onEventLisener) {
        this.onEventLisener = onEventLisener;
    }
    /**
     * @param isShowDeleteButton 是否显示删除按钮
     */
    public void setIsShowDeleteButton(boolean isShowDeleteButton) {
        this.isShowDeleteButton = isShowDeleteButton;
    }

    @Override
    public void setMultiItemBindViewHolder(BaseViewHolder holder, String bean, int viewType, int position) {
        switch (viewType) {
            case ADD_IAMG_VIEW_TYPE:
                //设置大小和内边距
                RelativeLayout addParent = holder.getView(R.id.re_item_add_parent);
                // Sizes are set on every bind because recycled holders may carry another cell's
                // settings.
                addParent.getLayoutParams().width = rowWidth;
                addParent.getLayoutParams().height = rowHeight;
                addParent.setPadding(margin,margin,margin,margin);
                holder.setImageView(R.id.item_im_add, addImagDrawble);
                ImageView addImage = holder.getView(R.id.item_im_add);
                //已达到最大数量时隐藏添加按钮
                if (!isShowAddImagButton || datas.size() == maxCount + 1) {
                    addImage.setVisibility(View.GONE);
                } else {
                    addImage.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams addLp =(RelativeLayout.LayoutParams)  addImage.getLayoutParams();
                    if (isShowDeleteButton) {
                        addLp.topMargin= DisplayUtil.dip2px(10);
                        addLp.rightMargin= DisplayUtil.dip2px(10);
                    }else {
                        addLp.topMargin= 0;
                        addLp.rightMargin= 0;
                    }
                }
                holder.setOnClickLisener(R.id.item_im_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //可选数量为剩余数量
                        ImageSelectUtil.openMultiplePhoto((Activity) context,  maxCount - datas.size() + 1, true, ImageSelectAdapter.this);
                    }
                });
                break;
            case SHOW_IMAG_VIEW_TYPE:
                //set style and use bind image object
                RelativeLayout showParent = holder.getView(R.id.re_item_show_imag_parent);
                showParent.getLayoutParams().width = rowWidth;
                showParent.getLayoutParams().height = rowHeight;
                showParent.setPadding(margin, margin, margin, margin);
                ImageView deleteImage= holder.getView(R.id.item_im_delete);
                RelativeLayout  deleteParent=holder.getView(R.id.re_item_delete);
                QyImamgeView imageView = holder.getView(R.id.item_im_show);
               RelativeLayout.LayoutParams   imagLp=(RelativeLayout.LayoutParams)  imageView.getLayoutParams();
                if (isShowDeleteButton) {
                    deleteImage.setImageResource(deleteImagDrawble);
                    deleteParent.setVisibility(View.VISIBLE);
                    imagLp.topMargin= DisplayUtil.dip2px(10);
                    imagLp.rightMargin= DisplayUtil.dip2px(10);
                }else {
                    imagLp.topMargin= 0;
                    imagLp.rightMargin= 0;
                    deleteParent.setVisibility(View.GONE);
                }
                // A radius set with setRadius is not applied while circle mode is on.
                if (isCircle) {
                    imageView.setCircle(true);
                } else {
                    imageView.setRadius(radius);
                }
                // The two drawables are the placeholder and the error image passed to the holder's
                // image loader.
                holder.setImageView(R.id.item_im_show, bean,R.drawable.default_ic_stub,R.drawable.default_ic_error);
                //delete
                holder.setOnClickLisener(R.id.re_item_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteLisener != null) {
                        // Network and local images are reported to different callbacks, split by
                        // whether the path starts with an http or https prefix.
                        if (bean.indexOf("http://") == 0 || bean.indexOf("https://") == 0)
                            //网络图片删除。
                            onDeleteLisener.deleteNetWorkPath(bean);
                        else
                            //本地图片删除。
                            onDeleteLisener.deleteLocalPath(bean);
                    }
                    if (bean.indexOf("http://") < 0 || bean.indexOf("https://") < 0)
                        selectDatas.remove(bean);
                    // Removes the first entry equal to bean, so of two equal paths only the first
                    // goes. The list is then rebound so positions and the add button's visibility
                    // update.
                    datas.remove(bean);
                    setData(datas);
                    //通知删除结束
                    if (onDeleteLisener!=null&&datas.size()<=1)
                        onDeleteLisener.deleteEnd();
                }
            });
                //点击事件
                holder.setOnClickLisener(R.id.item_im_show, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onEventLisener != null)
                            onEventLisener.OnClick(bean, position);
                        if (isShowImag){
                            List<String> images = new ArrayList<>();
                            images.addAll(datas);
                            //remove camer
                            images.remove(images.size() - 1);
                            ImageView imageView=   holder.getView(R.id.item_im_show);
                            int [] imagLocation=new int[2];
                            // Gives the image's window coordinates so the dialog can start from
                            // where the image sits on screen.
                            imageView.getLocationInWindow(imagLocation);
                            RecyclerShowImageDialog. ImageRect imageRect=new RecyclerShowImageDialog. ImageRect();
                            imageRect.setWidth(imageView.getMeasuredWidth());
                            imageRect.setHeight(imageView.getMeasuredHeight());
                            imageRect.setTop(imagLocation[1]);
                            imageRect.setLeft(imagLocation[0]);
                            RecyclerShowImageDialog.Show(context,recyclerView,images,imageRect,position,R.id.item_im_show,isFullScreen);
                        }
                    }
                });
                break;
        }
    }
    /**
     * view type
     */

    public static class ViewType implements OnItemViewTypeLayout<String> {

        /**
         * Returns a pair: index 0 is the view type and index 1 is the layout to inflate. Only the
         * exact string "qy_camera" maps to the add layout, and every other value, empty ones
         * included, maps to the image layout.
         */
        @Override
        public int[] setItemViewType(String item, int position) {
            int[] ints = new int[2];
            if (!TextUtils.isEmpty(item) && item.equals("qy_camera")) {
                ints[0] = ADD_IAMG_VIEW_TYPE;
                ints[1] = R.layout.item_image_add_recycler_layout;
            } else {
                ints[0] = SHOW_IMAG_VIEW_TYPE;
                ints[1] = R.layout.item_imag_select_recycler_layout;
            }
            return ints;
        }
    }

    /**
     * 用于回调删除的时候需要触发的事件。
     */
    public interface OnDeleteLisener {
        void deleteNetWorkPath(String path);

        void deleteLocalPath(String path);

        /**
         * Called after a delete leaves only the add item.
         */
        void deleteEnd();
    }

    //回调接口
    @Override
    public void onResult(List<LocalMedia> result) {
        // A null or empty result leaves both lists unchanged and skips the rebind.
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                // Uses the compressed file when there is one, otherwise the original path.
                String path = result.get(i).getCompressPath();
                if (TextUtils.isEmpty(path)) {
                    path = result.get(i).getPath();
                }
                // Inserts just before the add item, so picked images stay in order and the add
                // item stays last.
                datas.add(datas.size() - 1, path);
                selectDatas.add(path);
            }
            super.setData(datas);
        }
    }

    @Override
    public void navigationBarShowStatus(boolean isShow, int navigationHeight) {
        // Stored only. It takes effect the next time a preview dialog is opened.
        this.isFullScreen=isShow;
    }
}
