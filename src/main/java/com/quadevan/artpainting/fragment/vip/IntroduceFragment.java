/*
 * Shows one course's detail page inside ClassInfoActivity: name, lesson count, common and member
 * prices, an HTML intro, a favorite toggle, buy and VIP buttons, and a chapter list whose rows
 * start playback. All network work goes through ClassModel with integer request codes, and every
 * answer comes back to onViewResponse, which switches on that code. initData sends course info
 * (1), catalog (2) and the purchase-validity days parameter (10). Once 1 and 2 have both
 * succeeded, the first lesson's play authorization (12) is requested and handed to the host
 * player. vipEndTime, payTime and days are shared by setData, which chooses the visible buttons,
 * and by isEnable, which gates paid lessons.
 */
package com.quadevan.artpainting.fragment.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.base.app.BaseFragment;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.lorleria.qyuilib.util.TimeFormatUtil;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.util.WebViewUtil;
import com.lorleria.qyuilib.verify.UserVerify;
import com.lorleria.qyuilib.view.QyRecyclerView;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.login.LoginActivity;
import com.quadevan.artpainting.activit.my.DredgeVipActivity;
import com.quadevan.artpainting.activit.vip.ClassInfoActivity;
import com.quadevan.artpainting.activit.vip.PayActivity;
import com.quadevan.artpainting.dialog.InfoDialog;
import com.quadevan.artpainting.entity.ClassInfoEntity;
import com.quadevan.artpainting.entity.ClassListEntity;
import com.quadevan.artpainting.entity.PlayAuthEntity;
import com.quadevan.artpainting.entity.StudyDeleteEntity;
import com.quadevan.artpainting.entity.SystemParementEntity;
import com.quadevan.artpainting.model.ClassModel;
import com.quadevan.artpainting.util.DownloadCacheUtil;
import com.quadevan.artpainting.util.SharedDialg;
import com.quadevan.artpainting.util.classinfo.AliyunPlayerVideoUtil;
import com.quadevan.artpainting.info.Contents;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Implements ViewDataLisener so that ClassModel responses, failures and network errors for every
 * request code land in this fragment. Each handler casts getActivity() to ClassInfoActivity, so
 * the fragment only works inside that host.
 */
public class IntroduceFragment extends BaseFragment implements ViewDataLisener {


    @BindView(R.id.tv_kecheng_name)
    TextView tv_kecheng_name;
    @BindView(R.id.tv_jishu)
    TextView tv_jishu;
    @BindView(R.id.tv_jiage)
    TextView tv_jiage;
    @BindView(R.id.tv_huiyuan_jiage)
    TextView tv_huiyuan_jiage;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.web_view)
    WebView web_view;
    @BindView(R.id.recycler)
    QyRecyclerView recycler;
    @BindView(R.id.ct_shouchang)
    CheckedTextView ct_shouchang;
    @BindView(R.id.re_goumai)
    RelativeLayout re_goumai;
    @BindView(R.id.re_huiyuan)
    RelativeLayout re_huiyuan;
    @BindView(R.id.ll_button_parent)
    LinearLayout ll_button_parent;
    @BindView(R.id.line_tag)
    View line_tag;
    /**
     * Catalog adapter whose items carry a check flag. The flag marks the one lesson currently
     * selected, and the bind callback in addLisener turns it into the CheckedTextView state.
     */
    private BaseRecyclerViewAdapter<ClassListEntity.DataBean.ListBean> adapter;
    private ClassModel model;
    private String id;
    /**
     * Validity period in days for a single-course purchase. It stays 365 until the request-code-10
     * system parameter answers, and becomes 0 if that parameter's value is empty.
     */
    private int days = 365;
    /**
     * End of VIP membership as a "yyyy-MM-dd HH:mm:ss" string taken from the course-info response.
     * Empty or null is treated as never having been a member, while a past value means the
     * membership has lapsed.
     */
    private String vipEndTime;
    /**
     * Purchase time copied in setData from the course bean; empty means the course was not bought.
     */
    private String payTime;
    /**
     * Video id of the lesson whose play authorization was last requested. Case 12 passes it to the
     * host together with the returned authorization.
     */
    private String currentVideoId;

    /**
     * Read by isEnable to get the purchase time and prices; it is null until a course-info
     * response has succeeded.
     */
    public ClassInfoEntity.DataBean.CourseBean getCourseBean() {
        return courseBean;
    }

    /**
     * Latest course bean, replaced on every successful course-info response (codes 1, 5 and 7).
     * isEnable returns false while it is still null.
     */
    private ClassInfoEntity.DataBean.CourseBean courseBean;

    public List<ClassListEntity.DataBean.ListBean> getCatalog() {
        return catalog;
    }

    /**
     * Catalog list, assigned only when the response had at least one lesson and otherwise left
     * null, so callers check it before indexing.
     */
    private List<ClassListEntity.DataBean.ListBean> catalog;
    /**
     * Prices cached from the course bean for the buy and member buttons. vipPice is sent to the
     * pay screen only when the membership is still active.
     */
    private double vipPice;
    private double nomerPice;
    /**
     * Cover URL with Contents.SERVICE_IP prefixed, handed to the player. coverpath holds the same
     * image path without the prefix and is sent to the pay screen.
     */
    private String iamgePath;
    private String coverpath;
    private String className;
    /**
     * Share dialog data filled in setData. While s_url is empty, the share button only shows a
     * toast.
     */
    private String s_url;
    private String s_title;
    private String s_imagUrl;
    private String s_content;
    /**
     * Set once the course info (code 1 or 5) and the catalog (code 2) have each succeeded.
     * Whichever response arrives second sees both flags true and finishes the initial load.
     */
    private boolean isLoad1;
    private boolean isLoad2;

    public BaseRecyclerViewAdapter getAdater() {
        return adapter;
    }

    @Override
    protected void initView() {
        super.initView();
        model = new ClassModel(getActivity());
        // Arguments must contain the course "id"; every request and every pay-screen bundle uses
        // it.
        id = getArguments().getString("id");
        adapter = new BaseRecyclerViewAdapter<ClassListEntity.DataBean.ListBean>(getActivity(), R.layout.item_zhangjie_recycler_layout);
        recycler.setAdapter(adapter);
        // The tip line is rendered as two colored HTML spans, and tapping it opens the VIP screen
        // (see OnClick).
        tv_tip.setText(Html.fromHtml("<font color=\"#21c1f4\">VIP会员活动价/</font><font color=\"#FF6E00\">老师1对1为你定制 学习计划，线上线下单独辅导</font>"));
        adapter.setShowEmptyView(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Three requests with distinct codes: 1 for course info, 2 for the catalog and 10 for the
        // validity-days parameter. The loading view stays until codes 1 and 2 have both succeeded.
        model.getClassInfo(1, id);
        model.getClassMulu(2, id);
        model.getSystemParment(10, "课程过期时间");
        ((ClassInfoActivity) getActivity()).getContentView().showLoadingView();
    }

    @OnClick({R.id.ct_shouchang, R.id.re_huiyuan, R.id.re_goumai, R.id.tv_fenxiang, R.id.tv_tip})
    public void OnClick(View view) {
        // An empty token means signed out. The favorite, member and buy branches then send the
        // user to login instead of acting; share and tip do not check it.
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        switch (view.getId()) {
            case R.id.ct_shouchang:
                if (TextUtils.isEmpty(token)) {
                    mystartActivity(LoginActivity.class);
                    return;
                }
                // Checked means the course is already a favorite, so the tap sends request 3 to
                // remove it; unchecked sends request 4 to add it. The box itself changes only when
                // the response succeeds.
                if (ct_shouchang.isChecked()) {
                    model.modifyCollectStatus(3, id);
                    ((ClassInfoActivity) getActivity()).getContentView().showSubmitView();
                } else {
                    model.modifyCollectStatus(4, id);
                    ((ClassInfoActivity) getActivity()).getContentView().showSubmitView();
                }
                break;
            case R.id.re_huiyuan:
                if (TextUtils.isEmpty(token)) {
                    mystartActivity(LoginActivity.class);
                    return;
                }
                // With no VIP end time the user has never been a member, so the VIP screen opens
                // without waiting for a result.
                if (TextUtils.isEmpty(vipEndTime)) {
                    mystartActivity(DredgeVipActivity.class);
                } else {
                    long currentTime = System.currentTimeMillis();
                    // An active membership (end time at or after now) goes straight to payment at
                    // the member price. A lapsed one opens the VIP screen with request code 102,
                    // so a successful return reloads the course in onActivityResult.
                    long viptime = TimeFormatUtil.string2date(vipEndTime, "yyyy-MM-dd HH:mm:ss").getTime();
                    if (viptime >= currentTime) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        bundle.putDouble("pice", vipPice);
                        bundle.putString("image", coverpath);
                        bundle.putString("name", className);
                        mystartActivityForResult(PayActivity.class, bundle, 102);
                    } else {
                        mystartActivityForResult(DredgeVipActivity.class, 102);
                    }
                }
                break;
            case R.id.re_goumai:
                if (TextUtils.isEmpty(token)) {
                    mystartActivity(LoginActivity.class);
                    return;
                }
                // Buying outright always uses the common price, whatever the membership state.
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putDouble("pice", nomerPice);
                bundle.putString("image", coverpath);
                bundle.putString("name", className);
                mystartActivityForResult(PayActivity.class, bundle, 102);
                break;
            case R.id.tv_fenxiang:
                if (TextUtils.isEmpty(s_url)) {
                    ToastUtils.showToast("未获取到分享地址", Toast.LENGTH_SHORT);
                    return;
                }
                SharedDialg.ShowShared(getActivity(), s_title, s_url, s_content, s_imagUrl);
                break;

            case R.id.tv_tip:
                mystartActivity(DredgeVipActivity.class);
                break;

        }
    }

    /**
     * Renders a course bean into the header views, share fields and button bar. It reads
     * vipEndTime and days from fields, so those must be assigned before it is called, as each
     * course-info branch does; a null course changes nothing.
     */
    public void setData(ClassInfoEntity.DataBean.CourseBean course) {
        String userid=(String)SharedPreferencesUtils.getParam("id","");
        if (course != null) {
            // Also passes the current VIP end time and validity days to the player helper.
            AliyunPlayerVideoUtil.setParment(course, getVipEndTime(), days);
            payTime = course.getPayTime();
            s_url="http://app.paintcourse.example/share.html?id="+id;
            s_title=course.getCourseName();
            s_imagUrl=Contents.SERVICE_IP + course.getImg();
            s_content= UserVerify.delHTMLTag(course.getCourseIntro());
            // Course info is written to the download cache only for a signed-in user, keyed by
            // user id and course id.
            if(!TextUtils.isEmpty(userid)){
                DownloadCacheUtil.getInstence(getActivity()).updateCourseInfo(userid, id, Contents.SERVICE_IP + course.getImg(), course.getCourseName(), course.getDescription(), course.getTeacherName(), course.getItemNum(), course.getIndentNum(), course.getIndentId(), getVipEndTime(), course.getPayTime(), course.getPriceVip() + "", course.getPriceCommon() + "");
            }
            // When the host was opened with type "indent", the whole button bar and its divider
            // are hidden. Later branches may hide the bar as well, but none of them makes it
            // visible again.
            if (!TextUtils.isEmpty(((ClassInfoActivity) getActivity()).getType()) && ((ClassInfoActivity) getActivity()).getType().equals("indent")) {
                ll_button_parent.setVisibility(View.GONE);
                line_tag.setVisibility(View.GONE);
            } else {
                ll_button_parent.setVisibility(View.VISIBLE);
                line_tag.setVisibility(View.VISIBLE);
            }
            tv_kecheng_name.setText(TextUtils.isEmpty(course.getCourseName()) ? "" : course.getCourseName());
            tv_jishu.setText("选集 共" + course.getItemNum() + "课时");
            tv_jiage.setText("单价：¥" + course.getPriceCommon());
            tv_huiyuan_jiage.setText("会员：¥" + course.getPriceVip());
            WebViewUtil.InitData(web_view, course.getCourseIntro() +  "<br/>" + course.getTeacherIntro());
            // isCollect is parsed as an integer; an empty value or anything below 1 means the
            // course is not a favorite.
            if (TextUtils.isEmpty(course.getIsCollect()) || Integer.parseInt(course.getIsCollect()) < 1) {
                ct_shouchang.setChecked(false);
                ct_shouchang.setText("收藏");
            } else {
                ct_shouchang.setChecked(true);
                ct_shouchang.setText("已收藏");
            }
            long currentTime = System.currentTimeMillis();
            // On the non-member path the member button is always shown. The buy button is hidden
            // only while a purchase is still within its validity window.
            if (TextUtils.isEmpty(vipEndTime)) {//非会员
                if (TextUtils.isEmpty(payTime)) {//没购买
                    re_goumai.setVisibility(View.VISIBLE);
                } else {//已经购买
                    long pay_time = TimeFormatUtil.string2date(payTime, "yyyy-MM-dd HH:mm:ss").getTime();
                    // Purchase expiry is the pay time plus days whole days in milliseconds. The L
                    // suffix makes the product a long, since 365 × 86,400,000 = 31,536,000,000
                    // would overflow an int. For example, a course bought 10 days ago with days
                    // 365 expires 355 days ahead, so the buy button is hidden.
                    long loss_time = pay_time + getDays() * 86400000L;
                    if (loss_time >= currentTime) {//还在购买的有效期内
                        re_goumai.setVisibility(View.GONE);
                    } else {// 不在购买的有效期内

                        re_goumai.setVisibility(View.VISIBLE);
                    }
                }
                re_huiyuan.setVisibility(View.VISIBLE);
            } else {//vip
                // On the member path an active membership hides the buy button. If the course was
                // also bought, the whole button bar is hidden; without a purchase, the member
                // button stays.
                long viptime = TimeFormatUtil.string2date(vipEndTime, "yyyy-MM-dd HH:mm:ss").getTime();
                if (viptime >= currentTime) {
                    re_goumai.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(payTime)) {
                        re_huiyuan.setVisibility(View.VISIBLE);
                    } else {
                        ll_button_parent.setVisibility(View.GONE);
                        re_huiyuan.setVisibility(View.GONE);
                    }
                } else {

                    // A lapsed membership falls back to the same purchase-window rules as a
                    // non-member.
                    if (TextUtils.isEmpty(payTime)) {//没购买
                        re_goumai.setVisibility(View.VISIBLE);
                    } else {//已经购买
                        long pay_time = TimeFormatUtil.string2date(payTime, "yyyy-MM-dd HH:mm:ss").getTime();
                        long loss_time = pay_time + getDays() * 86400000L;
                        if (loss_time >= currentTime) {//还在购买的有效期内
                            re_goumai.setVisibility(View.GONE);
                        } else {// 不在购买的有效期内
                            re_goumai.setVisibility(View.VISIBLE);
                        }
                    }
                    re_huiyuan.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        WebViewUtil.setViewView(web_view);
        // From here on, ClassModel delivers every response to this fragment's ViewDataLisener
        // methods.
        model.setViewDataLisener(this);
        adapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<ClassListEntity.DataBean.ListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, ClassListEntity.DataBean.ListBean bean, int position) {
                // The first row is labeled as a free trial, and the bean's check flag drives the
                // highlighted state.
                CheckedTextView ct_name = holder.getView(R.id.ct_name);
                ct_name.setChecked(bean.isCheck());
                if (position == 0) {
                    ct_name.setText("第" + bean.getSort() + "节（免费试学）");
                } else {
                    ct_name.setText("第" + bean.getSort() + "节");
                }
                holder.setText(R.id.tv_name, bean.getName());
                holder.setOnClickLisener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Signed-out users get the login screen started. Lessons after the first
                        // must then pass isEnable, which itself returns false without a token,
                        // while the first lesson goes on to playback.
                        String token = (String) SharedPreferencesUtils.getParam("token", "");
                        if (TextUtils.isEmpty(token)) {
                            mystartActivity(LoginActivity.class);
                        }
                        if (position > 0) {//非第一节视频
                            if (!isEnable()) {
                                return;
                            }
                        }
                        // Exactly one item stays checked, the tapped position.
                        // notifyDataSetChanged redraws all rows so that the previous highlight
                        // clears.
                        int size = adapter.getData().size();
                        for (int i = 0; i < size; i++) {
                            if (i == position) {
                                adapter.getData().get(i).setCheck(true);
                            } else {
                                adapter.getData().get(i).setCheck(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Both branches record the video id and request play authorization with
                        // code 12. They differ only in the flag set on the host, which is true for
                        // the free first lesson.
                        if (position == 0) {//第一节视频
                            ((ClassInfoActivity) getActivity()).setFisrt(true);
                            currentVideoId = bean.getVideo();
                            ((ClassInfoActivity) getActivity()).getContentView().showLoadingView();
                            model.getPalyAuth(12, bean.getVideo());
                        } else {
                            ((ClassInfoActivity) getActivity()).setFisrt(false);
                            currentVideoId = bean.getVideo();
                            ((ClassInfoActivity) getActivity()).getContentView().showLoadingView();
                            model.getPalyAuth(12, bean.getVideo());
                        }
                    }
                }, R.id.root_view);

            }
        });
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    @Override
    public void onViewResponse(int what, String result, File file) {
        // Each response is parsed with GsonUtil and treated as success only when resultState is
        // "1".
        switch (what) {
            case 1://获取课程详情
                Log.v("map", "课程详情=" + result);
                ClassInfoEntity classInfoEntity = GsonUtil.BeanFormToJson(result, ClassInfoEntity.class);
                if (classInfoEntity.getResultState().equals("1")) {
                    // Course fields are cached before setData runs, since setData and isEnable
                    // read vipEndTime and courseBean.
                    courseBean = classInfoEntity.getData().getCourse();
                    vipEndTime = classInfoEntity.getData().getVipEndTime();
                    vipPice = courseBean.getPriceVip();
                    nomerPice = courseBean.getPriceCommon();
                    coverpath = courseBean.getImg();
                    className = courseBean.getCourseName();
                    isLoad1 = true;
                    iamgePath = Contents.SERVICE_IP + classInfoEntity.getData().getCourse().getImg();
                    setData(classInfoEntity.getData().getCourse());
                    // Whichever of codes 1 and 2 finishes second auto-selects the first lesson: it
                    // flags it as the free lesson on the host, requests its play authorization and
                    // reveals the content with an animation.
                    if(isLoad2&&isLoad1){
                        if (getCatalog() != null && getCatalog().size() > 0) {
                            ((ClassInfoActivity) getActivity()).setFisrt(true);
                            currentVideoId = getCatalog().get(0).getVideo();
                            model.getPalyAuth(12, getCatalog().get(0).getVideo());
                        }
                        ((ClassInfoActivity) getActivity()).getContentView().showAnimatorCotnentView();
                    }
                } else {
                    ((ClassInfoActivity) getActivity()).getContentView().showErrorView();
                    ToastUtils.showToast(classInfoEntity.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 2://获取目录
                Log.v("map", "目录=" + result);
                ClassListEntity classListEntity = GsonUtil.BeanFormToJson(result, ClassListEntity.class);
                if (classListEntity.getResultState().equals("1")) {
                    isLoad2 = true;
                    if (classListEntity != null) {
                        if (classListEntity.getData().getList() != null && classListEntity.getData().getList().size() > 0) {
                            // The first lesson is pre-checked before it reaches the adapter, so
                            // the list opens with it highlighted.
                            classListEntity.getData().getList().get(0).setCheck(true);
                            adapter.setData(classListEntity.getData().getList());
                            catalog = classListEntity.getData().getList();
                        }
                    }
                    if(isLoad2&&isLoad1){
                        if (classListEntity != null) {
                            if (classListEntity.getData().getList() != null && classListEntity.getData().getList().size() > 0) {
                                ((ClassInfoActivity) getActivity()).setFisrt(true);
                                currentVideoId = getCatalog().get(0).getVideo();
                                model.getPalyAuth(12, getCatalog().get(0).getVideo());
                            }
                        }
                    ((ClassInfoActivity) getActivity()).getContentView().showAnimatorCotnentView();
                    }
                } else {
                    ((ClassInfoActivity) getActivity()).getContentView().showErrorView();
                    ToastUtils.showToast(classListEntity.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            // Code 3 is the removal request sent when the box was checked. Only on success is the
            // box set back to unchecked, and the host's submit view is told the outcome either
            // way.
            case 3://取消收藏
                StudyDeleteEntity deleteEntity = GsonUtil.BeanFormToJson(result, StudyDeleteEntity.class);
                if (deleteEntity.getResultState().equals("1")) {
                    ct_shouchang.setText("收藏");
                    ct_shouchang.setChecked(false);
                    ((ClassInfoActivity) getActivity()).getContentView().showSubmitCallBack(true);
                } else {
                    ToastUtils.showToast(deleteEntity.getMsg(), Toast.LENGTH_SHORT);
                    ((ClassInfoActivity) getActivity()).getContentView().showSubmitCallBack(false);
                }
                break;
            // Code 4 mirrors code 3 for adding a favorite.
            case 4://收藏
                StudyDeleteEntity studyEntity = GsonUtil.BeanFormToJson(result, StudyDeleteEntity.class);
                if (studyEntity.getResultState().equals("1")) {
                    ct_shouchang.setText("已收藏");
                    ct_shouchang.setChecked(true);
                    ((ClassInfoActivity) getActivity()).getContentView().showSubmitCallBack(true);
                } else {
                    ToastUtils.showToast(studyEntity.getMsg(), Toast.LENGTH_SHORT);
                    ((ClassInfoActivity) getActivity()).getContentView().showSubmitCallBack(false);
                }
                break;
            // Code 5 is the reload after returning from the pay or VIP screen with result 102. It
            // refreshes state like code 1 but shows the content without animation and does not
            // restart playback.
            case 5://重新获取课程详情
                ClassInfoEntity classInfoEntity2 = GsonUtil.BeanFormToJson(result, ClassInfoEntity.class);
                if (classInfoEntity2.getResultState().equals("1")) {
                    courseBean = classInfoEntity2.getData().getCourse();
                    vipEndTime = classInfoEntity2.getData().getVipEndTime();
                    vipPice = courseBean.getPriceVip();
                    nomerPice = courseBean.getPriceCommon();
                    coverpath = courseBean.getImg();
                    className = courseBean.getCourseName();
                    isLoad1 = true;
                    setData(classInfoEntity2.getData().getCourse());
                    iamgePath = Contents.SERVICE_IP + classInfoEntity2.getData().getCourse().getImg();

                      if(isLoad2&&isLoad1){
                          ((ClassInfoActivity) getActivity()).getContentView().showContentView();
                      }
                } else {
                    ((ClassInfoActivity) getActivity()).getContentView().showErrorView();
                    ToastUtils.showToast(classInfoEntity2.getMsg(), Toast.LENGTH_SHORT);
                }

                break;

            // Code 7 is the reload sent once the validity-days parameter has answered, so setData
            // re-evaluates button visibility with the new days. It leaves the load flags and the
            // view state untouched, and a failed result changes nothing.
            case 7://重新获取课程详情
                ClassInfoEntity classInfoEntity4 = GsonUtil.BeanFormToJson(result, ClassInfoEntity.class);
                if (classInfoEntity4.getResultState().equals("1")) {
                    courseBean = classInfoEntity4.getData().getCourse();
                    vipEndTime = classInfoEntity4.getData().getVipEndTime();
                    vipPice = courseBean.getPriceVip();
                    nomerPice = courseBean.getPriceCommon();
                    coverpath = courseBean.getImg();
                    className = courseBean.getCourseName();
                    iamgePath = Contents.SERVICE_IP + classInfoEntity4.getData().getCourse().getImg();
                    setData(classInfoEntity4.getData().getCourse());
                }
                break;
            case 10://课程有效天数
                SystemParementEntity systemParementEntity = GsonUtil.BeanFormToJson(result, SystemParementEntity.class);
                if (systemParementEntity.getResultState().equals("1")) {
                    // Reload 7 is requested before days is assigned below; its response then runs
                    // setData with the updated value.
                    model.getClassInfo(7, id);
                    // days comes from the first parameter entry: "30" gives 30, while an empty
                    // value gives 0, so a purchase expires at its own pay time. An empty data list
                    // keeps the current value.
                    if (systemParementEntity.getData().size() > 0) {
                        if (!TextUtils.isEmpty(systemParementEntity.getData().get(0).getCodeValue())) {
                            days = Integer.parseInt(systemParementEntity.getData().get(0).getCodeValue());
                        } else {
                            days = 0;
                        }
                    }
                }
                break;
            // Code 12 carries the play authorization. The content view is shown first whatever the
            // outcome, and on success the host switches the player to currentVideoId with the
            // cover URL, authorization and title.
            case 12:
                ((ClassInfoActivity) getActivity()).getContentView().showContentView();
                PlayAuthEntity playAuthEntity = GsonUtil.BeanFormToJson(result, PlayAuthEntity.class);
                if (playAuthEntity.getResultState().equals("1")) {
                    ((ClassInfoActivity) getActivity()).changePlayVidSource(iamgePath, currentVideoId, playAuthEntity.getData().getPlayAuth().getPlayAuth(), playAuthEntity.getData().getPlayAuth().getTitle());
                } else {
                    ToastUtils.showToast(playAuthEntity.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
        }
    }


    public int getDays() {
        return days;
    }

    /**
     * A 401 asks the host to show the login prompt; any other failure shows the error view with a
     * network-error toast, for every request code alike.
     */
    @Override
    public void onViewFailure(int what, int code, IOException exception) {
        if (code == 401) {
            ((ClassInfoActivity) getActivity()).getContentView().showLogin();
        } else {
            ((ClassInfoActivity) getActivity()).getContentView().showErrorView();
            ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Any request that cannot reach the network shows the error view and the same toast.
     */
    @Override
    public void onViewNetWorkError(int what) {
        ((ClassInfoActivity) getActivity()).getContentView().showErrorView();
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_introduce_layout;
    }

    /**
     * The pay and VIP screens are started with request code 102. Only a matching result code 102
     * triggers reload 5, so cancelled or other results leave the page unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == 102) {
            model.getClassInfo(5, id);
        }
    }

    /**
     * Decides whether a paid lesson may play. Every refusal made with course data shows InfoDialog
     * offering membership (type 1) or buying the course (type 2), and both start their screen with
     * request 102. It returns false when signed out or before course info has loaded.
     */
    private boolean isEnable() {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        if (TextUtils.isEmpty(token)) {
            return false;
        } else {
            if (getCourseBean() != null) {
                String pay_time = getCourseBean().getPayTime();
                String vip_end_time = getVipEndTime();
                // currentTime is captured here and also used inside the dialog callbacks, so the
                // price choice reflects the moment of the check, not of the tap.
                long currentTime = System.currentTimeMillis();
                // A course that was not bought is always refused. Its buy option charges the
                // member price only if membership is active at the check time, and the common
                // price otherwise.
                if (TextUtils.isEmpty(pay_time)) {//该课程未购买
                    InfoDialog.Show(getActivity(), new InfoDialog.OnEventLisener() {
                        @Override
                        public void OnEvent(int type) {
                            if (type == 1) {//开通会员
                                mystartActivityForResult(DredgeVipActivity.class, 102);
                            } else if (type == 2) {//购买该节
                                Bundle bundle = new Bundle();
                                bundle.putString("id", id);
                                bundle.putDouble("pice", !TextUtils.isEmpty(vip_end_time) && TimeFormatUtil.string2date(vip_end_time, "yyyy-MM-dd HH:mm:ss").getTime() >= currentTime ? getCourseBean().getPriceVip() : getCourseBean().getPriceCommon());
                                bundle.putString("image", getCourseBean().getImg());
                                bundle.putString("name", getCourseBean().getCourseName());
                                mystartActivityForResult(PayActivity.class, bundle, 102);
                            }
                        }
                    }, "想要缓存或观看视频需要购买该课程或者购买VIP");
                    return false;
                } else {
                    long pay_time_long = TimeFormatUtil.string2date(pay_time, "yyyy-MM-dd HH:mm:ss").getTime();
                    // Same purchase expiry as in setData: the pay time plus days days.
                    long loss_time = pay_time_long + getDays() * 86400000L;
                    // A bought course with no membership record is allowed only inside the
                    // purchase window.
                    if (TextUtils.isEmpty(vip_end_time)) {
                        if (loss_time >= currentTime) {//在观看有效期内
                            return true;
                        } else {// 不在有效期内
                            InfoDialog.Show(getActivity(), new InfoDialog.OnEventLisener() {
                                @Override
                                public void OnEvent(int type) {
                                    if (type == 1) {//开通会员
                                        mystartActivityForResult(DredgeVipActivity.class, 102);
                                    } else if (type == 2) {//购买该节
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", id);
                                        if (TextUtils.isEmpty(vip_end_time)) {
                                            bundle.putDouble("pice", getCourseBean().getPriceCommon());
                                        } else {
                                            long viptime = TimeFormatUtil.string2date(vip_end_time, "yyyy-MM-dd HH:mm:ss").getTime();
                                            if (viptime >= currentTime) {//在vip的有效期内
                                                bundle.putDouble("pice", getCourseBean().getPriceVip());
                                            } else {
                                                bundle.putDouble("pice", getCourseBean().getPriceCommon());
                                            }
                                        }
                                        bundle.putString("image", getCourseBean().getImg());
                                        bundle.putString("name", getCourseBean().getCourseName());
                                        mystartActivityForResult(PayActivity.class, bundle, 102);
                                    }
                                }
                            }, "你的vip已经过期了，要想继续观看或者缓存需要购买vip或者购买课程");
                            return false;
                        }
                    } else {
                        long vip_time = TimeFormatUtil.string2date(vip_end_time, "yyyy-MM-dd HH:mm:ss").getTime();
                        // An active membership always allows playback, whatever the purchase
                        // window.
                        if (vip_time >= currentTime) {//是vip且在会员有效期内，可以观看
                            return true;
                        } else {// vip已过期
                            // If the membership lapsed after the purchase was made, the lesson is
                            // refused without consulting the purchase window, and the buy option
                            // uses the common price.
                            if (pay_time_long < vip_time) {//购买时间早于vip到期时间
                                InfoDialog.Show(getActivity(), new InfoDialog.OnEventLisener() {
                                    @Override
                                    public void OnEvent(int type) {
                                        Log.v("map", "type=" + type);
                                        if (type == 1) {//开通会员
                                            mystartActivityForResult(DredgeVipActivity.class, 102);
                                        } else if (type == 2) {//购买该节
                                            Bundle bundle = new Bundle();
                                            bundle.putString("id", id);
                                            bundle.putDouble("pice", getCourseBean().getPriceCommon());
                                            bundle.putString("image", getCourseBean().getImg());
                                            bundle.putString("name", getCourseBean().getCourseName());
                                            mystartActivityForResult(PayActivity.class, bundle, 102);
                                        }
                                    }
                                }, "你的vip已经过期了，要想继续观看或者缓存需要购买vip或者购买课程");
                                return false;
                            } else {
                                // If the purchase was made at or after the membership ended, it is
                                // judged by the purchase window alone.
                                if (loss_time >= currentTime) {//在观看有效期内
                                    return true;
                                } else {// 不在有效期内
                                    InfoDialog.Show(getActivity(), new InfoDialog.OnEventLisener() {
                                        @Override
                                        public void OnEvent(int type) {
                                            if (type == 1) {//开通会员
                                                mystartActivityForResult(DredgeVipActivity.class, 102);
                                            } else if (type == 2) {//购买该节
                                                Bundle bundle = new Bundle();
                                                bundle.putString("id", id);
                                                bundle.putDouble("pice", getCourseBean().getPriceCommon());
                                                bundle.putString("image", getCourseBean().getImg());
                                                bundle.putString("name", getCourseBean().getCourseName());
                                                mystartActivityForResult(PayActivity.class, bundle, 102);
                                            }
                                        }
                                    }, "你的vip已经过期了，要想继续观看或者缓存需要购买vip或者购买课程");
                                    return false;
                                }

                            }
                        }
                    }
                }
            }

        }
        // Reached only when a token exists but course info has not loaded yet.
        return false;
    }

}
