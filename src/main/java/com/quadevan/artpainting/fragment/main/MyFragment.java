package com.quadevan.artpainting.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.base.app.BaseFragment;
import com.lorleria.qyuilib.dialog.CallPhoneDialog;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.ImageLoadUtil;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.lorleria.qyuilib.util.StringUtil;
import com.lorleria.qyuilib.util.TimeFormatUtil;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.ContentLayout;
import com.lorleria.qyuilib.view.QyImamgeView;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.home.MessageTypeActivity;
import com.quadevan.artpainting.activit.login.LoginActivity;
import com.quadevan.artpainting.activit.my.DredgeVipActivity;
import com.quadevan.artpainting.activit.my.MyAliyunCacheActivity;
import com.quadevan.artpainting.activit.my.MyCollectListActivity;
import com.quadevan.artpainting.activit.my.MyOrderActivity;
import com.quadevan.artpainting.activit.my.StudyLogActivity;
import com.quadevan.artpainting.activit.my.UserInfoActivity;
import com.quadevan.artpainting.activit.my.WebViewActivity;
import com.quadevan.artpainting.dialog.ListDialog;
import com.quadevan.artpainting.entity.SystemParementEntity;
import com.quadevan.artpainting.entity.UserInfoEntity;
import com.quadevan.artpainting.model.MyModel;
import com.quadevan.artpainting.util.DownloadCacheUtil;
import com.quadevan.artpainting.info.Contents;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *个人信息
 */
public class MyFragment extends BaseFragment implements ViewDataLisener {


    @BindView(R.id.title_bar)
    AppTitleBar appBar;
    @BindView(R.id.content_layout)
    ContentLayout content_layout;
    @BindView(R.id.user_head)
    QyImamgeView user_head;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_vip_time)
    TextView tv_vip_time;
    @BindView(R.id.tv_unread)
    TextView tv_unread;

    /**
     * Request codes shared with MyModel and routed in onViewResponse: 1 is the first load with an
     * animated reveal, 2 a quiet refresh, 3 the customer phone lookup, 100 the course expiry
     * setting.
     */
    private MyModel model;
    /**
     * These are cached by setViewData so the info screen can open with the current values without
     * a new request. They stay null until the first successful response.
     */
    private String userHead,ninckName,qqNum,inviteCode;
    /**
     * These are forwarded to MessageTypeActivity. Both stay 0 until user info has loaded.
     */
    private int messageNumed,noticeMessageNum;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        model = new MyModel(getActivity());
        setStatusBarStyle(appBar, true);
    }

    /**
     * The loading view covers the page until request 1 answers. Request 100 runs in parallel and
     * never changes the view state.
     */
    @Override
    protected void initData() {
        super.initData();
        content_layout.showLoadingView();
        model.getUserInfo(1);
        model.getSystemParment(100,"课程过期时间");
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        model.setViewDataLisener(this);
        // Every retry path reloads with code 1, so the content comes back with the animated
        // reveal, the same as on first load.
        content_layout.setOnContentStatuLisener(new ContentLayout.OnContentStautClickLisener() {
            @Override
            public void OnNotDataClick() {
                super.OnNotDataClick();
                content_layout.showLoadingView();
                model.getUserInfo(1);
            }

            @Override
            public void OnLoadErrorClick(boolean isNoLogin) {
                super.OnLoadErrorClick(isNoLogin);
                // When isNoLogin is true, the page opens login instead of retrying, because a
                // retry would fail again without a session.
                if (isNoLogin){
                    mystartActivity(LoginActivity.class);
                }else{
                    content_layout.showLoadingView();
                    model.getUserInfo(1);
                }
            }

            @Override
            public void OnSubmitDismiss(boolean isSubmit) {
                super.OnSubmitDismiss(isSubmit);
                content_layout.showLoadingView();
                model.getUserInfo(1);
            }
        });
    }




    /**
     * All clickable rows share this handler. The ids listed here must match the switch cases, or a
     * click on that row does nothing.
     */
    @OnClick({R.id.re_goumai,R.id.re_vip,R.id.re_indent,R.id.re_shoucang,R.id.re_xuexi,R.id.re_huanchun,R.id.re_info,R.id.ll_user_info,R.id.re_ruanjian,R.id.re_dianhua})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.re_goumai:
                Bundle bundle=new Bundle();
                bundle.putInt("messageNumed",messageNumed);
                bundle.putInt("noticeMessageNum",noticeMessageNum);
                // Request code 101 is checked in onActivityResult. A result of 101 from this
                // screen triggers a refresh.
                mystartActivityForResult(MessageTypeActivity.class,bundle,101);
                break;
            case R.id.re_vip:
                mystartActivity(DredgeVipActivity.class);
                break;
            case R.id.re_indent:
                mystartActivity(MyOrderActivity.class);
                break;
            case R.id.re_shoucang:
                mystartActivity(MyCollectListActivity.class);
                break;
            case R.id.re_xuexi:
                mystartActivity(StudyLogActivity.class);
                break;
            case R.id.re_huanchun:
                mystartActivity(MyAliyunCacheActivity.class);
                break;
            case R.id.re_info:
            // The header and the info row open the same screen.
            case R.id.ll_user_info:
                Bundle b=new Bundle();
                b.putString("userHead",userHead);
                b.putString("ninckName",ninckName);
                b.putString("qqNum",qqNum);
                b.putString("inviteCode",inviteCode);
                // The same 101 code as the message screen, so edits made there are reloaded on
                // return.
                mystartActivityForResult(UserInfoActivity.class,b,101);
                break;
            case R.id.re_ruanjian:
                Bundle b2=new Bundle();
                b2.putString("title","软件信息");
                b2.putString("type","软件介绍");
                mystartActivity(WebViewActivity.class,b2);
                break;
            case R.id.re_dianhua:
                // The loading view is shown after the request is sent. Response 3 clears it,
                // whether or not the lookup succeeds.
                model.getSystemParment(3,"客户电话");
                content_layout.showLoadingView();
                break;
        }
    }


    /**
     * A hidden fragment that becomes visible again (tab switching) refreshes with code 2, without
     * showing the loading view first.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            model.getUserInfo(2);
        }
    }

    @Override
    public void onViewResponse(int requestCode, String reauestResult, File cacheFile) {
        switch (requestCode){
            case 1:
                UserInfoEntity entity= GsonUtil.BeanFormToJson(reauestResult,UserInfoEntity.class);
                // A resultState of "1" means success. Any other value shows the server message and
                // the error view.
                if(entity.getResultState().equals("1")){
                    setViewData(entity.getData());
                    content_layout.showAnimatorCotnentView();
                }else{
                    ToastUtils.showToast(entity.getMsg(),Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                }
                break;
            case 2:
                UserInfoEntity entity2= GsonUtil.BeanFormToJson(reauestResult,UserInfoEntity.class);
                if(entity2.getResultState().equals("1")){
                    setViewData(entity2.getData());
                    // Unlike case 1, this switches without animation, because refreshes happen
                    // while content is already visible.
                    content_layout.showContentView();
                }else{
                    ToastUtils.showToast(entity2.getMsg(),Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                }
                break;
            case 3:
                // The loading view from the phone click is cleared before parsing, so it is
                // dismissed even on a server error.
                content_layout.showContentView();
                SystemParementEntity entity3=GsonUtil.BeanFormToJson(reauestResult,SystemParementEntity.class);
                if (entity3.getResultState().equals("1")){
                    if (entity3.getData().size()>0){
                        List<String> datas=new ArrayList<>();
                        for (int i=0;i<entity3.getData().size();i++){
                            datas.add(entity3.getData().get(i).getCodeValue());
                        }
                        ListDialog.Show(getActivity(), datas, new ListDialog.OnEventLisener() {
                            @Override
                            public void OnEvent(int index, String data) {
                                // ListDialog reports a tapped number as 1 and its cancel row
                                // as 2, so a tapped number leads to the call dialog.
                                if (index==1){
                                    CallPhoneDialog.showIos(getActivity(),"系统提示","",data);
                                }

                            }
                        });
                    }else{
                        ToastUtils.showToast("未获取到客服电话",Toast.LENGTH_SHORT);
                    }
                }else{
                    ToastUtils.showToast(entity3.getMsg(),Toast.LENGTH_SHORT);
                }
                break;
            case 100:
                SystemParementEntity entity100=GsonUtil.BeanFormToJson(reauestResult,SystemParementEntity.class);
                if (entity100.getResultState().equals("1")){
                    // The first value is stored as an integer under "days". It must be a plain
                    // number string, e.g. "30" gives 30. If data is empty, the stored value is
                    // left unchanged.
                    if (entity100.getData()!=null && entity100.getData().size()>0){
                        SharedPreferencesUtils.setParam("days",Integer.parseInt(entity100.getData().get(0).getCodeValue()));
                    }
                }
                break;
        }
    }

    @Override
    public void onViewFailure(int requestCode, int reponseCode, IOException e) {
        if (requestCode==100){
            return;
        }
        // A 401 means the session is no longer valid, so the login prompt is shown instead of a
        // generic error.
        if (reponseCode==401){
            content_layout.showLogin();
        }else{
            content_layout.showErrorView();
            ToastUtils.showToast("网络异常",Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onViewNetWorkError(int requestCode) {
        Log.v("map","网络错误="+requestCode);
        if (requestCode==100){
            return;
        }
        ToastUtils.showToast("网络异常",Toast.LENGTH_SHORT);
        content_layout.showErrorView();
    }

    /**
     * Fills the header from the user record and caches fields for the other screens. A null record
     * leaves the current views and fields untouched.
     */
    private void  setViewData(UserInfoEntity.DataBean data){
        if (data==null){
            return;
        }
        String id= (String) SharedPreferencesUtils.getParam("id","");
        // Only one image path is kept from a comma-separated value before it is joined to the
        // server base path.
        userHead= StringUtil.takeOutChar(data.getHeadImg(),",");
        ImageLoadUtil.showImage(getActivity(),Contents.SERVICE_IP+userHead,R.drawable.default_head_image,R.drawable.default_ic_error,user_head);
        // The account name stands in when the nickname is empty. The same rule is used for the
        // displayed name below.
        ninckName=TextUtils.isEmpty(data.getNickname())?data.getAccount():data.getNickname();
        qqNum=TextUtils.isEmpty(data.getQqNum())?"":data.getQqNum();
        inviteCode=TextUtils.isEmpty(data.getInviteCode())?"":data.getInviteCode();
        tv_user_name.setText(TextUtils.isEmpty(data.getNickname())?data.getAccount():data.getNickname());
        String startTime= data.getStartTime();
        String endTime=data.getEndTime();
       if (data.getMessageNum()>0){
           tv_unread.setVisibility(View.VISIBLE);
           tv_unread.setText(""+data.getMessageNum());
       }else{
           tv_unread.setVisibility(View.GONE);
       }
       messageNumed=data.getMessageNumed();
        noticeMessageNum=data.getNoticeMessageNum();
        // An empty end time means VIP was never opened. Otherwise the end time is also saved for
        // the stored user id.
        if (TextUtils.isEmpty(endTime)){
            tv_vip_time.setText("VIP："+"未开通");
        }else{
            DownloadCacheUtil.getInstence(getActivity()).updateVipTime(id, data.getEndTime());
            //判断是否过期
            long currentTime=System.currentTimeMillis();
            long endtime=TimeFormatUtil.string2date(endTime,"yyyy-MM-dd HH:mm:ss").getTime();
            // The end moment itself still counts as active.
            if (endtime>=currentTime){
                //未过期
                String[]  startTimes=     StringUtil.splitChar(startTime," ");
                // Only the date part is kept, with dashes turned into dots. For example,
                // "2020-01-05 10:00:00" becomes "2020.01.05". If the split yields null, the raw
                // string is shown.
                String startDate=startTimes!=null?startTimes[0].replaceAll("-","."):startTime;
                String[]  endTimes=     StringUtil.splitChar(endTime," ");
                String endDate=endTimes!=null?endTimes[0].replaceAll("-","."):endTime;
                tv_vip_time.setText("VIP："+startDate+" - "+endDate);
            }else{
                tv_vip_time.setText("VIP："+"已过期");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 101. Cancelled or other results skip
        // the refresh.
        if (requestCode==101 && resultCode==101){
            model.getUserInfo(2);
        }
    }


}
