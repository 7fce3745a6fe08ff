/*
 * Builds the app's home screen: it asks HomeModel for home-page JSON and gets the answer back
 * through the ViewDataLisener callbacks, tagged with a flag (1 for a first or retry load, 2 for a
 * pull-to-refresh or a return from the message screen). onViewResponse parses the JSON into
 * HomeDateEntity, and setViewData fills the top banner, the top-course slots, the three recommend
 * shortcuts, the unread badge and the grouped course list. setViewData saves the beans it shows,
 * the middle-advert list and the message counts in fields. The click handler and the list-row
 * binder read those fields later, so a click only works after a successful response. initView must
 * run before initData and addLisener, because both use the model and adapters it creates. initData
 * also starts a one-off app update check.
 */
package com.quadevan.artpainting.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.clientinforeport.util.AppUtils;
import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.base.app.BaseFragment;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.DisplayUtil;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.ImageLoadUtil;
import com.lorleria.qyuilib.util.LogUtil;
import com.lorleria.qyuilib.util.ScreenUtil;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.lorleria.qyuilib.util.StringUtil;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.view.ContentLayout;
import com.lorleria.qyuilib.view.QyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.home.ClassListActivity;
import com.quadevan.artpainting.activit.home.MessageTypeActivity;
import com.quadevan.artpainting.activit.home.SearcherActivity;
import com.quadevan.artpainting.activit.login.LoginActivity;
import com.quadevan.artpainting.activit.my.BayVipActivity;
import com.quadevan.artpainting.activit.my.WebViewActivity;
import com.quadevan.artpainting.activit.vip.ClassInfoActivity;
import com.quadevan.artpainting.adapter.HomeBannerPageAdapter;
import com.quadevan.artpainting.adapter.HomeCenterBannerPageAdapter;
import com.quadevan.artpainting.entity.HomeDateEntity;
import com.quadevan.artpainting.model.HomeModel;
import com.quadevan.artpainting.util.UpdateAppHttpUtil;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.zhouwei.mzbanner.MZBannerView;
import com.quadevan.artpainting.info.Contents;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ViewDataLisener so HomeModel can report success, failure and network errors back to
 * this fragment once addLisener has registered it.
 */
public class HomeFragment extends BaseFragment implements ViewDataLisener {
    @BindView(R.id.im_recommend1)
    ImageView im_recommend1;
    @BindView(R.id.im_recommend2)
    ImageView im_recommend2;
    @BindView(R.id.im_recommend3)
    ImageView im_recommend3;
    @BindView(R.id.tv_recommend1)
    TextView tv_recommend1;
    @BindView(R.id.tv_recommend2)
    TextView tv_recommend2;
    @BindView(R.id.tv_recommend3)
    TextView tv_recommend3;
    @BindView(R.id.content_layout)
    ContentLayout content_layout;
    @BindView(R.id.bottom_recycler)
    QyRecyclerView bottom_recycler;
    /**
     * Only this first top image shows the first tops entry; the two text blocks suffixed 1 and 2
     * describe the second and third entries, next to imag_top2 and iamg_tag3.
     */
    @BindView(R.id.imag_top1)
    ImageView imag_top1;
    @BindView(R.id.imag_top2)
    ImageView imag_top2;
    @BindView(R.id.tv_name_1)
    TextView tv_name_1;
    @BindView(R.id.tv_top_detil1)
    TextView tv_top_detil1;
    @BindView(R.id.tv_teacher_name1)
    TextView tv_teacher_name1;
    @BindView(R.id.tv_count1)
    TextView tv_count1;
    @BindView(R.id.tv_name_2)
    TextView tv_name_2;
    @BindView(R.id.tv_top_detil2)
    TextView tv_top_detil2;
    @BindView(R.id.tv_teacher_name2)
    TextView tv_teacher_name2;
    @BindView(R.id.tv_count2)
    TextView tv_count2;
    @BindView(R.id.iamg_tag3)
    ImageView iamg_tag3;
    @BindView(R.id.banner_view)
    MZBannerView banner_view;
    @BindView(R.id.ll_center_parent)
    LinearLayout ll_center_parent;
    @BindView(R.id.re_head_parent)
    RelativeLayout re_head_parent;
    @BindView(R.id.re_main_iamge_parent)
    RelativeLayout re_main_iamge_parent;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smart_refresh;
    /**
     * Unread-message badge; setViewData shows it with the count when getMessageNum is above zero
     * and hides it otherwise.
     */
    @BindView(R.id.tv_unread)
    TextView tv_unread;


    private HomeBannerPageAdapter bannerPageAdapter;
    /**
     * One row per course group; each row builds its own nested adapter for that group's courses.
     */
    private BaseRecyclerViewAdapter<HomeDateEntity.DataBean.RecommendsCourseGroupBean> bottomAdapter;
    /**
     * Screen width in pixels, taken once in initView; the banner and image sizes are derived from
     * it.
     */
    private int screentWidth;
    private HomeModel model;
    /**
     * Shared between setViewData, which fills it, and the bottom-list binder, which reads it for
     * row 1; it is only replaced when a response carries a non-empty advert list, so an empty list
     * keeps the previous adverts.
     */
    private List<HomeDateEntity.DataBean.ListAdvertisCenterBean> centerList = new ArrayList<>();
    /**
     * The three recommend beans back the ct_vip, ct_yuanhua and ct_sanwei buttons in that order; a
     * null bean makes the button show a toast instead of opening the class list.
     */
    private HomeDateEntity.DataBean.ListRecommendsBean recommendsBean1;
    private HomeDateEntity.DataBean.ListRecommendsBean recommendsBean2;
    private HomeDateEntity.DataBean.ListRecommendsBean recommendsBean3;
    private HomeDateEntity.DataBean.TopsBean topsBean1;
    /**
     * topsBean2 backs the ll_kecheng1 click and topsBean3 backs ll_kecheng2, matching the text
     * slots they fill.
     */
    private HomeDateEntity.DataBean.TopsBean topsBean2;
    private HomeDateEntity.DataBean.TopsBean topsBean3;
    /**
     * Both counts come from the last successful response and are passed on to MessageTypeActivity
     * when the message button is tapped.
     */
    private int noticeMessageNum;
    private int messageNumed;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_layout;

    }

    @Override
    protected void initView() {
        super.initView();
        // The model is created here and registered as the data source in addLisener; every later
        // getHomePageData call goes through this instance.
        model = new HomeModel(getActivity());
        setStatusBarStyle(re_head_parent, true);
        //获取屏幕宽度
        screentWidth = ScreenUtil.getScreenSize(getActivity())[0];
        bannerPageAdapter = new HomeBannerPageAdapter();
        bottomAdapter = new BaseRecyclerViewAdapter<>(getActivity(), R.layout.item_home_bottom_recycler);
        bottom_recycler.setAdapter(bottomAdapter);
        // Only pull-down refresh is used; load-more is turned off because the home page is fetched
        // as a single response.
        smart_refresh.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Flag 1 marks the first load, so onViewResponse reveals the content with the animated
        // transition that replaces this loading view.
        content_layout.showLoadingView();
        model.getHomePageData(1);
        // The update check runs each time initData runs, separately from the home-page request.
        updataApp();
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        //设置图片展示宽高比
        banner_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (banner_view.getMeasuredHeight() > 0) {
                    //设置banner容器高度
                    int imageWidth = (int) ((screentWidth - DisplayUtil.dip2px(5)) * 0.4202);
                    ViewGroup.LayoutParams params = re_main_iamge_parent.getLayoutParams();
                    params.width = imageWidth;
                    params.height = imageWidth;
                    // The centre column takes the same height as the square image so both sit on
                    // one row.
                    ll_center_parent.getLayoutParams().height = imageWidth;
                    banner_view.getLayoutParams().height = (int) (screentWidth * 0.4166);
                    banner_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
        model.setViewDataLisener(this);
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Flag 2 tells onViewResponse to show the plain content view, so a refresh does
                // not replay the entry animation.
                model.getHomePageData(2);
            }
        });
        // Top-banner taps are routed by skipWay: "outLink" and "imgText" open WebViewActivity, and
        // "course" opens ClassInfoActivity with the content as course id. Any other non-empty
        // value does nothing, and an empty skipWay shows a toast.
        bannerPageAdapter.setOnEventLisner(new HomeBannerPageAdapter.OnEventLisner() {
            @Override
            public void OnEvent(int position, HomeDateEntity.DataBean.ListMapBean bean) {
                if (!TextUtils.isEmpty(bean.getSkipWay())) {
                    if (bean.getSkipWay().equals("outLink")) {
                        //打开外部链接
                        String content = bean.getContent();
                        if (!TextUtils.isEmpty(bean.getContent())) {
                            if (bean.getContent().indexOf("http://") != 0 && bean.getContent().indexOf("https://") != 0) {
                                content = "http://" + bean.getContent();
                            }
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("title", "图文详情");
                        bundle.putString("content", content);
                        mystartActivity(WebViewActivity.class, bundle);

                    } else if (bean.getSkipWay().equals("imgText")) {
                        //图文详情
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "图文详情");
                        // Image-text content is passed as is, without the scheme check used for
                        // outside links.
                        bundle.putString("content", bean.getContent());
                        mystartActivity(WebViewActivity.class, bundle);
                    } else if (bean.getSkipWay().equals("course")) {
                        //课程
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getContent());
                        mystartActivity(ClassInfoActivity.class, bundle);
                    }
                } else {
                    ToastUtils.showToast("该广告未关联内容", Toast.LENGTH_SHORT);
                }
            }
        });
        // Binds one course-group row. The "more" header shows only when the group has a type name,
        // and the nested list shows only when the group has courses.
        bottomAdapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<HomeDateEntity.DataBean.RecommendsCourseGroupBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, final HomeDateEntity.DataBean.RecommendsCourseGroupBean bean, int position) {
                RelativeLayout logo_parent = holder.getView(R.id.re_banner_parent);
                LinearLayout mor_parent = holder.getView(R.id.ll_mor_parent);
                QyRecyclerView recyclerView = holder.getView(R.id.recycler);
                TextView tv_mor_title = holder.getView(R.id.tv_mor_title);
                if (!TextUtils.isEmpty(bean.getTypeName())) {
                    mor_parent.setVisibility(View.VISIBLE);
                    tv_mor_title.setText(bean.getTypeName());
                } else {
                    mor_parent.setVisibility(View.GONE);
                }
                if (bean.getAddressOneList() != null && bean.getAddressOneList().size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // A new adapter is made on every bind, so a recycled row never keeps the
                    // course items of the group it showed before.
                    BaseRecyclerViewAdapter adapter = new BaseRecyclerViewAdapter(getActivity(), R.layout.item_kecheng_recycler_layout);
                    recyclerView.setAdapter(adapter);
                    adapter.setData(bean.getAddressOneList());
                    adapter.setItemBindViewHolder(new BottomBindView());
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                // The "more" header opens the class list filtered by this group's id, passed as
                // typeOneId with the group name as title type.
                holder.setOnClickLisener(R.id.ll_mor_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", bean.getTypeName());
                        bundle.putString("typeOneId", bean.getId());
                        mystartActivity(ClassListActivity.class, bundle);
                    }
                });
                // Only the row at position 1 hosts the middle advert banner, and only when
                // centerList is non-empty; every other row hides it. setViewData fills centerList
                // before it hands the groups to bottomAdapter, so this bind sees the new adverts.
                // Height example: with a 1080 px screen and dip2px(30) giving 90, it is (1080 -
                // 90) * 0.3333 = 329 px.
                if (position == 1) {
                    //设置广告
                    if (centerList.size() > 0) {
                        MZBannerView centerBanner = holder.getView(R.id.center_banner);
                        centerBanner.getLayoutParams().height = (int) ((screentWidth - DisplayUtil.dip2px(30)) * 0.3333);
                        logo_parent.setVisibility(View.VISIBLE);
                        HomeCenterBannerPageAdapter adapter = new HomeCenterBannerPageAdapter();
                        centerBanner.setPages(centerList, adapter);
                        centerBanner.start();
                        // Middle-advert taps follow the same skipWay routing and http prefixing as
                        // the top banner.
                        adapter.setOnEventLisner(new HomeCenterBannerPageAdapter.OnEventLisner() {
                            @Override
                            public void OnEvent(int position, HomeDateEntity.DataBean.ListAdvertisCenterBean bean) {
                                if (!TextUtils.isEmpty(bean.getSkipWay())) {
                                    if (bean.getSkipWay().equals("outLink")) {
                                        //打开外部链接
                                        String content = bean.getContent();
                                        if (!TextUtils.isEmpty(bean.getContent())) {
                                            if (bean.getContent().indexOf("http://") != 0 && bean.getContent().indexOf("https://") != 0) {
                                                content = "http://" + bean.getContent();
                                            }
                                        }
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", "图文详情");
                                        bundle.putString("content", content);
                                        mystartActivity(WebViewActivity.class, bundle);
                                    } else if (bean.getSkipWay().equals("imgText")) {
                                        //图文详情
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", "图文详情");
                                        bundle.putString("content", bean.getContent());
                                        mystartActivity(WebViewActivity.class, bundle);
                                    } else if (bean.getSkipWay().equals("course")) {
                                        //课程
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", bean.getContent());
                                        mystartActivity(ClassInfoActivity.class, bundle);
                                    }
                                } else {
                                    ToastUtils.showToast("该广告未关联内容", Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    } else {
                        logo_parent.setVisibility(View.GONE);
                    }
                } else {
                    logo_parent.setVisibility(View.GONE);
                }
            }
        });
        //异常状态点击
        content_layout.setOnContentStatuLisener(new ContentLayout.OnContentStautClickLisener() {
            @Override
            public void OnNotDataClick() {
                super.OnNotDataClick();
                content_layout.showLoadingView();
                model.getHomePageData(1);
            }

            @Override
            public void OnLoadErrorClick(boolean isLogin) {
                super.OnLoadErrorClick(isLogin);
                content_layout.showLoadingView();
                model.getHomePageData(1);
            }

            @Override
            public void OnSubmitDismiss(boolean isAnimal) {
                super.OnSubmitDismiss(isAnimal);
                content_layout.showLoadingView();
                model.getHomePageData(1);
            }
        });

    }

    /**
     * Butter Knife routes the listed view ids here; an id without a case below does nothing on
     * tap.
     */
    @OnClick({R.id.tv_seacher, R.id.tv_vip, R.id.re_message_btn, R.id.re_hui_btn, R.id.re_main_iamge_parent, R.id.ct_sanwei,
            R.id.ct_vip, R.id.ct_yuanhua, R.id.ll_kecheng1, R.id.ll_kecheng2})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_seacher:
                //搜索
                mystartActivity(SearcherActivity.class);
                break;
            case R.id.tv_vip:
                //vip
                mystartActivity(BayVipActivity.class);
                break;
            case R.id.re_message_btn:
                //消息
                if (!TextUtils.isEmpty((String) SharedPreferencesUtils.getParam("token", ""))) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("messageNumed", messageNumed);
                    bundle.putInt("noticeMessageNum", noticeMessageNum);
                    // Request code 101 pairs with onActivityResult, which refreshes the page when
                    // the message screen returns result 101.
                    mystartActivityForResult(MessageTypeActivity.class, bundle, 101);
                } else {
                    mystartActivity(LoginActivity.class);
                }
                break;
            case R.id.ct_vip:
                //vip课程
                if (recommendsBean1 != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", recommendsBean1.getTypeName());
                    bundle.putString("typeOneId", recommendsBean1.getTypeOneId());
                    mystartActivity(ClassListActivity.class, bundle);
                } else {
                    ToastUtils.showToast("该模块暂无数据", Toast.LENGTH_SHORT);
                }


                break;
            case R.id.ct_yuanhua:
                //原画
                if (recommendsBean2 != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", recommendsBean2.getTypeName());
                    bundle.putString("typeOneId", recommendsBean2.getTypeOneId());
                    mystartActivity(ClassListActivity.class, bundle);
                } else {
                    ToastUtils.showToast("该模块暂无数据", Toast.LENGTH_SHORT);
                }


                break;
            case R.id.ct_sanwei:
                //三维设计
                if (recommendsBean3 != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", recommendsBean3.getTypeName());
                    bundle.putString("typeOneId", recommendsBean3.getTypeOneId());
                    mystartActivity(ClassListActivity.class, bundle);
                } else {
                    ToastUtils.showToast("该模块暂无数据", Toast.LENGTH_SHORT);
                }

                break;
            case R.id.ll_kecheng1:
                //推荐课程1
                if (topsBean2 != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", topsBean2.getCourseId());
                    mystartActivity(ClassInfoActivity.class, bundle);
                } else {
                    ToastUtils.showToast("该模块暂无数据", Toast.LENGTH_SHORT);
                }


                break;
            case R.id.ll_kecheng2:
                //推荐课程2
                if (topsBean3 != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", topsBean3.getCourseId());
                    mystartActivity(ClassInfoActivity.class, bundle);
                } else {
                    ToastUtils.showToast("该模块暂无数据", Toast.LENGTH_SHORT);
                }

                break;
        }
    }

    @Override
    public void onViewResponse(int flag, String json, File file) {
        // Flag 1 and flag 2 differ only in how content is revealed and in logging the raw JSON;
        // other flags are ignored. Both stop the refresh spinner first so it never stays open, and
        // treat resultState "1" as success.
        if (flag == 1) {
            smart_refresh.finishRefresh(true);
            LogUtil.v("map", "首页数据=" + json);
            HomeDateEntity entity = GsonUtil.BeanFormToJson(json, HomeDateEntity.class);
            if (entity.getResultState().equals("1")) {
                setViewData(entity.getData());
                content_layout.showAnimatorCotnentView();
            } else {
                ToastUtils.showToast(entity.getMsg(), Toast.LENGTH_SHORT);
                // Any other resultState shows the server message and swaps the page for the error
                // view, whose tap retries with flag 1.
                content_layout.showErrorView();
            }
        } else if (flag == 2) {
            smart_refresh.finishRefresh(true);
            HomeDateEntity entity = GsonUtil.BeanFormToJson(json, HomeDateEntity.class);
            if (entity.getResultState().equals("1")) {
                setViewData(entity.getData());
                content_layout.showContentView();
            } else {
                ToastUtils.showToast(entity.getMsg(), Toast.LENGTH_SHORT);
                content_layout.showErrorView();
            }
        }
    }

    @Override
    public void onViewFailure(int flag, int statusCode, IOException e) {
        // Failures are handled the same for every flag, so a failed pull-to-refresh also replaces
        // content already on screen with the error view.
        Log.v("map", "异常=" + e);
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        smart_refresh.finishRefresh(true);
        content_layout.showErrorView();
    }

    @Override
    public void onViewNetWorkError(int flag) {
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        Log.v("map", "异常=" + flag);
        smart_refresh.finishRefresh(true);
        content_layout.showErrorView();
    }

    /**
     * 设置页面数据
     */
    private void setViewData(HomeDateEntity.DataBean data) {
        // A missing data block leaves every view and stored bean as it was.
        if (data == null) return;
        if (data.getMessageNum() > 0) {
            tv_unread.setVisibility(View.VISIBLE);
            tv_unread.setText(data.getMessageNum() + "");
        } else {
            tv_unread.setVisibility(View.GONE);
        }
        // These counts are stored as they come for the message screen; only getMessageNum drives
        // the badge.
        messageNumed = data.getMessageNumed();
        noticeMessageNum=data.getNoticeMessageNum();
        //设置banner启动图
        if (data.getListMap() != null && data.getListMap().size() > 0) {
            banner_view.setPages(data.getListMap(), bannerPageAdapter);
            banner_view.start();
        }
        //设置中坚广告
        if (data.getListAdvertisCenter() != null && data.getListAdvertisCenter().size() > 0) {
            centerList.clear();
            centerList.addAll(data.getListAdvertisCenter());


        }
        //课程
        if (data.getTops() != null && data.getTops().size() > 0) {

            // Image URLs are SERVICE_IP followed by the value StringUtil.takeOutChar derives from
            // the comma-separated image field.
            String url = Contents.SERVICE_IP;
            if (data.getTops().size() >= 1) {
                topsBean1 = data.getTops().get(0);
                // The first tops entry takes its image from getContent, while the second and third
                // use getImg.
                String frontImage = StringUtil.takeOutChar(topsBean1.getContent(), ",");
                ImageLoadUtil.showImage(getActivity(), url + frontImage, imag_top1);
            } else {
                topsBean1 = null;
                ImageLoadUtil.showImage(getActivity(), url, imag_top1);
            }
            // When there are fewer than two entries, this slot's texts are cleared, the bare
            // SERVICE_IP is loaded into its image and topsBean2 is nulled so its card shows a
            // toast. With two entries, for example, slots 1 and 2 are filled and slot 3 is
            // cleared.
            if (data.getTops().size() >= 2) {
                topsBean2 = data.getTops().get(1);
                String imageTop2 = StringUtil.takeOutChar(topsBean2.getImg(), ",");
                ImageLoadUtil.showImage(getActivity(), url + imageTop2, imag_top2);
                tv_name_1.setText(TextUtils.isEmpty(topsBean2.getCourseName()) ? "" : topsBean2.getCourseName());
                // The label prefixes are added only when the field is non-empty, so a missing
                // description or teacher leaves the line blank instead of showing a bare prefix.
                tv_top_detil1.setText(TextUtils.isEmpty(topsBean2.getDescription()) ? "" : "讲解：" + topsBean2.getDescription());
                tv_teacher_name1.setText(TextUtils.isEmpty(topsBean2.getTeacherName()) ? "" : "老师：" + topsBean2.getTeacherName());
                tv_count1.setText("共：" + topsBean2.getItemNum() + "节");
            } else {
                topsBean2 = null;
                ImageLoadUtil.showImage(getActivity(), url, imag_top2);
                tv_name_1.setText("");
                tv_top_detil1.setText("");
                tv_teacher_name1.setText("");
                tv_count1.setText("");
            }
            if (data.getTops().size() >= 3) {
                topsBean3 = data.getTops().get(2);
                String imageTop3 = StringUtil.takeOutChar(topsBean3.getImg(), ",");
                ImageLoadUtil.showImage(getActivity(), url + imageTop3, iamg_tag3);
                tv_name_2.setText(TextUtils.isEmpty(topsBean3.getCourseName()) ? "" : topsBean3.getCourseName());
                tv_top_detil2.setText(TextUtils.isEmpty(topsBean3.getDescription()) ? "" : "讲解：" + topsBean3.getDescription());
                tv_teacher_name2.setText(TextUtils.isEmpty(topsBean3.getTeacherName()) ? "" : "老师：" + topsBean3.getTeacherName());
                tv_count2.setText("共：" + topsBean3.getItemNum() + "节");
            } else {
                topsBean3 = null;
                ImageLoadUtil.showImage(getActivity(), url, iamg_tag3);
                tv_name_2.setText("");
                tv_top_detil2.setText("");
                tv_teacher_name2.setText("");
                tv_count2.setText("");
            }


        } else {
            // With no tops the beans are nulled, so both course cards show a toast, but the images
            // and texts from an earlier response are left as they are.
            topsBean1 = null;
            topsBean2 = null;
            topsBean3 = null;
        }
        //课程列表
        if (data.getRecommendsCourseGroup() != null && data.getRecommendsCourseGroup().size() > 0) {
            // The group list is only replaced when non-empty; the adapter then rebinds rows, and
            // row 1 picks up centerList.
            bottomAdapter.setData(data.getRecommendsCourseGroup());
        }
        //推荐课程
        if (data.getListRecommends() != null && data.getListRecommends().size() > 0) {
            String url = Contents.SERVICE_IP;
            if (data.getListRecommends().size() >= 1) {
                recommendsBean1 = data.getListRecommends().get(0);
                String icon1 = StringUtil.takeOutChar(recommendsBean1.getIcon(), ",");
                tv_recommend1.setText(TextUtils.isEmpty(recommendsBean1.getTypeName()) ? "" : recommendsBean1.getTypeName());
                // The placeholder colour is passed in both resource slots of
                // ImageLoadUtil.showImage for each shortcut icon.
                ImageLoadUtil.showImage(getActivity(), url + icon1, R.color.image_placeholder, R.color.image_placeholder, im_recommend1);
            } else {
                tv_recommend1.setText("");
                recommendsBean1 = null;
                ImageLoadUtil.showImage(getActivity(), url, R.color.image_placeholder, R.color.image_placeholder, im_recommend1);
            }
            if (data.getListRecommends().size() >= 2) {
                recommendsBean2 = data.getListRecommends().get(1);
                String icon2 = StringUtil.takeOutChar(recommendsBean2.getIcon(), ",");
                tv_recommend2.setText(TextUtils.isEmpty(recommendsBean2.getTypeName()) ? "" : recommendsBean2.getTypeName());
                ImageLoadUtil.showImage(getActivity(), url + icon2, R.color.image_placeholder, R.color.image_placeholder, im_recommend2);
            } else {
                recommendsBean2 = null;
                tv_recommend2.setText("");
                ImageLoadUtil.showImage(getActivity(), url, R.color.image_placeholder, R.color.image_placeholder, im_recommend2);
            }
            if (data.getListRecommends().size() >= 3) {
                recommendsBean3 = data.getListRecommends().get(2);
                String icon3 = StringUtil.takeOutChar(recommendsBean3.getIcon(), ",");
                tv_recommend3.setText(TextUtils.isEmpty(recommendsBean3.getTypeName()) ? "" : recommendsBean3.getTypeName());
                ImageLoadUtil.showImage(getActivity(), url + icon3, R.color.image_placeholder, R.color.image_placeholder, im_recommend3);
            } else {
                recommendsBean3 = null;
                tv_recommend3.setText("");
                ImageLoadUtil.showImage(getActivity(), url, R.color.image_placeholder, R.color.image_placeholder, im_recommend3);
            }
        }
    }

    /**
     * Binds one course card inside a group row: the cover from SERVICE_IP plus the derived image
     * path, name, description, teacher, lesson count and learner count. A tap opens
     * ClassInfoActivity with the course id.
     */
    private class BottomBindView implements BaseRecyclerViewAdapter.OnItemBindView<HomeDateEntity.DataBean.RecommendsCourseGroupBean.AddressOneListBean> {

        @Override
        public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, final HomeDateEntity.DataBean.RecommendsCourseGroupBean.AddressOneListBean bean, int position) {
            ImageView cover_view = holder.getView(R.id.item_cover);
            String frontCoverImage = StringUtil.takeOutChar(bean.getImg(), ",");
            ImageLoadUtil.showImage(getActivity(), Contents.SERVICE_IP + frontCoverImage, cover_view);
            holder.setText(R.id.tv_item_name, bean.getCourseName());
            // Unlike the top slots, these prefixes are added whatever the field holds.
            holder.setText(R.id.tv_detils, "讲解：" + bean.getDescription());
            holder.setText(R.id.tv_techcer, "教师：" + bean.getTeacherName());
            holder.setText(R.id.tv_count, "共：" + bean.getItemNum() + "节");
            holder.setText(R.id.tv_xuexi, "学习人数：" + bean.getIndentNum() + "人");
            holder.setOnClickLisener(R.id.ll_item_root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getCourseId());
                    mystartActivity(ClassInfoActivity.class, bundle);
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 101; the refresh uses flag 2, so the
        // unread badge and counts update without the entry animation.
        if (requestCode == 101 && resultCode == 101) {
            model.getHomePageData(2);
        }
    }

    /**
     * Posts the current app version to Contents.UPDATA_APP through UpdateAppHttpUtil. When the
     * update library reports a newer build, hasNewApp shows its dialog; the other callbacks add
     * nothing.
     */
    private void updataApp() {
        Map<String, String> params = new HashMap<>();
        params.put("version", AppUtils.getAppVersion(getActivity()));
        Log.v("map", "检查更新=" + params.toString());
        new UpdateAppManager.Builder()
                //当前Activity
                .setActivity(getActivity())
                .setPost(true)
                //更新地址
                .setHttpManager(new UpdateAppHttpUtil())
                .setUpdateUrl(Contents.UPDATA_APP)
                .setParams(params)
                .build()
                .checkNewApp(new UpdateCallback() {
                    @Override
                    protected void noNewApp(String error) {
                        super.noNewApp(error);
                    }

                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onAfter() {
                    }

                    @Override
                    public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        updateAppManager.showDialogFragment();
                    }
                });
    }
}
