/*
 * Loads one course's details using the id argument and shows its coach content in a web view.
 * initView reads the id and creates the model. addLisener configures web_view and registers this
 * fragment as the model's listener. initData sends request 1, and its response is rendered only
 * when the result state is "1" and a course is present. Failures and network errors are ignored.
 */
package com.quadevan.artpainting.fragment.my;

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

public class OederCoachFragment extends BaseFragment implements ViewDataLisener {

    @BindView(R.id.web_view)
    WebView web_view;

    private ClassModel model;
    private String id ;

    @Override
    protected void initView() {
        super.initView();
        // The id argument must be supplied by whoever creates this fragment, because it is the
        // course id sent with request 1.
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
    public void onViewResponse(int id, String data, File file) {
        // Code 1 is the only request this fragment sends, so any other code is ignored.
        if (id == 1){
            ClassInfoEntity entity = GsonUtil.BeanFormToJson(data,ClassInfoEntity.class);
            if (entity.getResultState().equals("1")){
                if (entity.getData().getCourse() != null){
                    WebViewUtil.InitData(web_view,entity.getData().getCourse().getCoach());
                }
            }
        }
    }

    @Override
    public void onViewFailure(int id, int errorCode, IOException exception) {

    }

    @Override
    public void onViewNetWorkError(int id) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coach_layout;
    }
}
