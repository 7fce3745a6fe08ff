/*
 * Shows one course's header, prices, teacher introduction and chapter list, plays the selected
 * chapter through the host activity, and toggles the favourite state. The id argument drives both
 * loading requests and both favourite requests. cover is set when the details arrive and is passed
 * to VidoePlay together with a chapter's video. The chapter adapter marks the selected chapter
 * through each item's check flag. Every response, failure and network error goes through the three
 * listener callbacks, which move the host's content view between its loading, content, error and
 * submit states.
 */
package com.quadevan.artpainting.fragment.my;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.base.app.BaseFragment;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.util.WebViewUtil;
import com.lorleria.qyuilib.view.QyRecyclerView;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.my.DredgeVipActivity;
import com.quadevan.artpainting.activit.my.OrderInfoActivity;
import com.quadevan.artpainting.activit.vip.PayActivity;
import com.quadevan.artpainting.entity.ClassInfoEntity;
import com.quadevan.artpainting.entity.ClassListEntity;
import com.quadevan.artpainting.entity.StudyDeleteEntity;
import com.quadevan.artpainting.info.Contents;
import com.quadevan.artpainting.model.ClassModel;

import java.io.File;
import java.io.IOException;

/**
 * Course introduction page: issues request 1 for course details and request 2 for the chapter
 * list, and uses requests 3 and 4 to toggle the favourite state. It is hosted in OrderInfoActivity,
 * whose content layout shows its status views and whose player plays the chosen chapter.
 */
public class OederIntroduceFragment extends BaseFragment implements ViewDataLisener {

    /**
     * Favourite toggle. Its checked state decides which request a click sends, and it is changed
     * only by the response handlers for codes 3 and 4.
     */
    @BindView(R.id.ct_shouchang)
    CheckedTextView ct_shouchang;
    @BindView(R.id.recycler)
    QyRecyclerView recycler;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.web_view)
    WebView web_view;
    @BindView(R.id.tv_kecheng_name)
    TextView tv_kecheng_name;
    @BindView(R.id.tv_jishu)
    TextView tv_jishu;
    @BindView(R.id.tv_jiage)
    TextView tv_jiage;
    @BindView(R.id.tv_huiyuan_jiage)
    TextView tv_huiyuan_jiage;
    @BindView(R.id.ll_button_parent)
    LinearLayout ll_button_parent;

    private ClassModel model;
    /**
     * Chapter list items, whose check flags mark the chapter currently shown as selected.
     */
    private BaseRecyclerViewAdapter<ClassListEntity.DataBean.ListBean> adapter;

    private String id ;
    /**
     * Full cover image address that setData builds and that VidoePlay receives with each chapter's
     * video.
     */
    private String cover;

    @Override
    protected void initView() {
        super.initView();
        model = new ClassModel(getActivity());
        id = getArguments().getString("id");
        adapter = new BaseRecyclerViewAdapter<>(getActivity(),R.layout.item_zhangjie_recycler_layout);
        recycler.setAdapter(adapter);
        // The button row is hidden at setup, and nothing in this class makes it visible again.
        ll_button_parent.setVisibility(View.GONE);
        // With the empty view turned off, the list area stays blank until request 2 returns at
        // least one item.
        adapter.setShowEmptyView(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Both requests use the same course id. The loading view shown next stays until a response
        // or failure handler replaces it.
        model.getClassInfo(1,id);
        model.getClassMulu(2,id);
        ((OrderInfoActivity)getActivity()).getContentView().showLoadingView();
    }

    @OnClick({R.id.ct_shouchang, R.id.re_goumai, R.id.re_huiyuan,R.id.tv_fenxiang})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ct_shouchang:
                // Checked means the course is already a favourite, so code 3 is sent to remove it
                // and code 4 to add it. The toggle is not flipped here; the matching response
                // handler flips it once the request succeeds.
                if (ct_shouchang.isChecked()){
                    model.modifyCollectStatus(3,id);
                    ((OrderInfoActivity)getActivity()).getContentView().showSubmitView();
                } else {
                    model.modifyCollectStatus(4,id);
                    ((OrderInfoActivity)getActivity()).getContentView().showSubmitView();
                }
                break;
            case R.id.re_goumai:
                mystartActivity(PayActivity.class);
                break;
            case R.id.re_huiyuan:
                mystartActivity(DredgeVipActivity.class);
                break;
            // The share button only shows a toast.
            case R.id.tv_fenxiang:
                ToastUtils.showToast("分享",Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Fills the title, name, prices and teacher introduction from the course details. A null
     * course leaves every view and cover unchanged.
     */
    public void setData(ClassInfoEntity.DataBean.CourseBean course){
        if (course != null){
            ((OrderInfoActivity)getActivity()).setTitle(course.getCourseName());
            // The server base address and the image path are joined directly, with no separator
            // added here.
            cover = Contents.SERVICE_IP + course.getImg();
            tv_kecheng_name.setText(TextUtils.isEmpty(course.getCourseName()) ? "" : course.getCourseName());
            // Values are concatenated as returned, so an item count of 12 gives a label ending in
            // 共12课时.
            tv_jishu.setText("选集 "+ "共"+course.getItemNum()+"课时");
            tv_jiage.setText("单价：¥"+course.getPriceCommon());
            tv_huiyuan_jiage.setText("会员：¥"+course.getPriceVip());
            WebViewUtil.InitData(web_view,course.getTeacherIntro());

            // isCollect is parsed as an integer and any value of 1 or more counts as collected. A
            // null or empty value counts as not collected.
            if (!TextUtils.isEmpty(course.getIsCollect()) && Integer.parseInt(course.getIsCollect()) >= 1){
                ct_shouchang.setChecked(true);
                ct_shouchang.setText("已收藏");
            } else{
                ct_shouchang.setChecked(false);
                ct_shouchang.setText("收藏");
            }
        }
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        WebViewUtil.setViewView(web_view);
        model.setViewDataLisener(this);
        // Each bound row shows its item's check flag. The click handler captures that row's
        // position and item.
        adapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<ClassListEntity.DataBean.ListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, ClassListEntity.DataBean.ListBean item, final int position) {
                CheckedTextView ct_name = holder.getView(R.id.ct_name);
                ct_name.setChecked(item.isCheck());
                holder.setOnClickLisener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is single: the clicked position is flagged and every other
                        // item is cleared, then the whole list is redrawn. Example: with 3 items
                        // and position 1 clicked, the flags become false, true, false.
                        int size = adapter.getData().size();
                        for (int i=0;i<size;i++){
                            if (i == position){
                                adapter.getData().get(i).setCheck(true);
                            } else {
                                adapter.getData().get(i).setCheck(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        ((OrderInfoActivity)getActivity()).VidoePlay(cover, item.getVideo());
                    }
                },new int[]{R.id.root_view});
            }
        });
    }

    @Override
    public void onViewResponse(int id, String data, File file) {
        // Codes 1 to 4 are the ones sent by initData and OnClick.
        switch (id){
            case 1:
                Log.v("map",  "课程详情="+data);
                ClassInfoEntity entity = GsonUtil.BeanFormToJson(data,ClassInfoEntity.class);
                // Only result state "1" renders the details. Any other state shows the error view
                // and the server's message.
                if (entity.getResultState().equals("1")){
                    setData(entity.getData().getCourse());
                    ((OrderInfoActivity)getActivity()).getContentView().showAnimatorCotnentView();
                } else{
                    ((OrderInfoActivity)getActivity()).getContentView().showErrorView();
                    ToastUtils.showToast(entity.getMsg(),Toast.LENGTH_SHORT);
                }
                break;
            case 2:
                ClassListEntity entity1 = GsonUtil.BeanFormToJson(data,ClassListEntity.class);
                // A null entity or any result state other than "1" shows the error view, and a
                // message is shown only when the entity exists.
                if (entity1 != null && entity1.getResultState().equals("1")){
                    // An empty or missing list keeps the adapter's old data, and the empty view is
                    // disabled.
                    if (entity1.getData().getList() != null && entity1.getData().getList().size()>0){
                        // The first chapter is flagged and played straight away, so playback
                        // starts without a tap. Its flag is set before setData, so the first row
                        // binds as checked.
                        entity1.getData().getList().get(0).setCheck(true);
                        ((OrderInfoActivity)getActivity()).VidoePlay(cover, entity1.getData().getList().get(0).getVideo());
                        adapter.setData(entity1.getData().getList());
                    }
                    ((OrderInfoActivity)getActivity()).getContentView().showContentView();
                } else{
                    ((OrderInfoActivity)getActivity()).getContentView().showErrorView();
                    if (entity1 != null){
                        ToastUtils.showToast(entity1.getMsg(),Toast.LENGTH_SHORT);
                    }
                }
                break;
            case 3:
                // Code 3 removes the favourite. On success the toggle goes back to unchecked, and
                // showSubmitCallBack reports the outcome to the content view that entered its
                // submit state in OnClick.
                StudyDeleteEntity entity2 = GsonUtil.BeanFormToJson(data,StudyDeleteEntity.class);
                if (entity2.getResultState().equals("1")){
                    ct_shouchang.setText("收藏");
                    ct_shouchang.setChecked(false);
                    ((OrderInfoActivity)getActivity()).getContentView().showSubmitCallBack(true);
                }   else{
                    ToastUtils.showToast(entity2.getMsg(),Toast.LENGTH_SHORT);
                    ((OrderInfoActivity)getActivity()).getContentView().showSubmitCallBack(false);
                }
                break;
            case 4:
                // Code 4 is the mirror case: on success the toggle becomes checked.
                StudyDeleteEntity entity3 = GsonUtil.BeanFormToJson(data,StudyDeleteEntity.class);
                if (entity3.getResultState().equals("1")){
                    ct_shouchang.setText("已收藏");
                    ct_shouchang.setChecked(true);
                    ((OrderInfoActivity)getActivity()).getContentView().showSubmitCallBack(true);
                } else{
                    ToastUtils.showToast(entity3.getMsg(),Toast.LENGTH_SHORT);
                    ((OrderInfoActivity)getActivity()).getContentView().showSubmitCallBack(false);
                }
                break;
        }
    }

    /**
     * All request codes share this handler, so a failed favourite toggle also replaces the page
     * with the error view.
     */
    @Override
    public void onViewFailure(int id, int errorCode, IOException exception) {
        ((OrderInfoActivity)getActivity()).getContentView().showErrorView();
        ToastUtils.showToast("网络异常",Toast.LENGTH_SHORT);
    }

    @Override
    public void onViewNetWorkError(int id) {
        ((OrderInfoActivity)getActivity()).getContentView().showErrorView();
        ToastUtils.showToast("网络异常",Toast.LENGTH_SHORT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_introduce_layout;
    }
}
