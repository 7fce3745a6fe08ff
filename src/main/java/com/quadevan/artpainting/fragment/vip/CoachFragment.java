/*
 * Fetches one class's details by the id from the fragment arguments and shows its course coach
 * content in a web view. initView reads the id and builds the ClassModel that addLisener and
 * initData then use. addLisener registers this fragment as the model's listener, and initData
 * issues request type 1, whose JSON answer arrives in onViewResponse.
 */
package com.quadevan.artpainting.fragment.vip;

import android.webkit.WebView;

import butterknife.BindView;

import com.lorleria.qyuilib.base.app.BaseFragment;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.WebViewUtil;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.entity.ClassInfoEntity;
import com.quadevan.artpainting.model.ClassModel;

import java.io.File;
import java.io.IOException;

public class CoachFragment extends BaseFragment implements ViewDataLisener{
    @BindView(R.id.web_view)
    WebView web_view;
    private ClassModel model;
    private String id;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coach_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // Needs an arguments bundle holding "id"; getArguments returns null when none was set.
        id = getArguments().getString("id");
       model = new ClassModel(getActivity());
    }

    @Override
    protected void initData() {
        super.initData();
        model.getClassInfo(1,id);

    }

    @Override
    protected void addLisener() {
        super.addLisener();
        WebViewUtil.setViewView(web_view);
        model.setViewDataLisener(this);
    }

    @Override
    public void onViewResponse(int type, String result, File file) {
        // Only the type 1 reply requested in initData is handled, and the failure callbacks below
        // leave the web view unchanged.
        if (type==1){
            ClassInfoEntity entity = GsonUtil.BeanFormToJson(result, ClassInfoEntity.class);
            if (entity.getResultState().equals("1")){
                if (entity.getData().getCourse() != null){
                    WebViewUtil.InitData(web_view,entity.getData().getCourse().getCoach());
                }
            }
        }
    }

    @Override
    public void onViewFailure(int type, int errorType, IOException e) {

    }

    @Override
    public void onViewNetWorkError(int type) {

    }
}
