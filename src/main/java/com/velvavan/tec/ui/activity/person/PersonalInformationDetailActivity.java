package com.velvavan.tec.ui.activity.person;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvavan.tec.base.BackBaseActivity;
import com.velvavan.tec.model.data.base.PersonInfo;
import com.velvavan.tec.model.data.base.PersonalInformationDetail;
import com.velvavan.tec.ui.adapter.PersonalInformationDetailAdapter;
import com.valradex.R;

import base.BasePresenter;
import base.BaseView;

import java.util.ArrayList;

import app.common.SpUtils;

import org.litepal.LitePal;

import person.listeners.PersonItemChildClickListener;

/**
 * 信息处理详情页面
 */
public class PersonalInformationDetailActivity extends BackBaseActivity<BaseView, BasePresenter<BaseView>> {

    public RecyclerView recyclerView;
    // "0"代表用户信息,,1代表身份信息,,2代表设备信息,,3代表位置信息
    public int detailType = 0;
    public ArrayList<PersonalInformationDetail> detailList = new ArrayList<>();


    /**
     * Rebuilds the whole list on each call, so it is cleared first; otherwise a second call would
     * append duplicate rows.
     */
    @Override
    public final void initData() {
        detailList.clear();
        // Only the PersonInfo row with id 1 is read; if it does not exist, every profile field
        // stays an empty string and is shown as collected 0 times.
        PersonInfo personInfo = LitePal.find(PersonInfo.class, 1L);
        Intent intent = getIntent();
        if (intent != null){
            // Without the "detail_info" extra, or with no intent, the type defaults to 0 (user
            // info). A value outside 0 to 3 matches no branch, so the title is not set and the
            // list is empty.
            detailType = intent.getIntExtra("detail_info", 0);
        }
        if (detailType == 0){
            setTitleText("用户信息");
            String nickName = "";
            String homePlace = "";
            String profile = "";
            String sex = "";
            if (personInfo != null){
                nickName = personInfo.getNickName();
                homePlace = personInfo.getHomePlace();
                sex = personInfo.getSex();
                profile = personInfo.getProfile();
            }


            // The avatar is read from shared preferences rather than from PersonInfo, so it is
            // counted even when the database row is missing.
            String userPhoto = SpUtils.getString("user_photo","");
            PersonalInformationDetail personalInformationDetail1 = new PersonalInformationDetail();
            personalInformationDetail1.setTitle("头像");
            personalInformationDetail1.setUsagePurpose("完善用户信息");
            personalInformationDetail1.setUsageScenario("设置/更改头像");
            personalInformationDetail1.setCollectingEntity("本APP");
            // The count is either 0 or 1; it reflects only whether a value is stored now, not how
            // many times it was set.
            if (TextUtils.isEmpty(userPhoto)){
                personalInformationDetail1.setCollectionSituation("已收集0次");
            }else {
                personalInformationDetail1.setCollectionSituation("已收集1次");
            }
            personalInformationDetail1.setInformationContent("个人资料");
            PersonalInformationDetail personalInformationDetail2 = new PersonalInformationDetail();
            personalInformationDetail2.setTitle("昵称");
            personalInformationDetail2.setUsagePurpose("完善用户信息");
            personalInformationDetail2.setUsageScenario("设置/更改昵称");
            personalInformationDetail2.setCollectingEntity("本APP");
            // "设置" is treated like an empty value, so a field still showing that text counts as
            // not collected.
            if (TextUtils.isEmpty(nickName) || "设置".equals(nickName)){
                personalInformationDetail2.setCollectionSituation("已收集0次");
            }else {
                personalInformationDetail2.setCollectionSituation("已收集1次");
            }
            personalInformationDetail2.setInformationContent("个人资料");
            PersonalInformationDetail personalInformationDetail3 = new PersonalInformationDetail();
            personalInformationDetail3.setTitle("性别");
            personalInformationDetail3.setUsagePurpose("完善用户信息");
            personalInformationDetail3.setUsageScenario("设置/更改性别");
            personalInformationDetail3.setCollectingEntity("本APP");
            if (TextUtils.isEmpty(sex) || "设置".equals(sex)){
                personalInformationDetail3.setCollectionSituation("已收集0次");
            }else {
                personalInformationDetail3.setCollectionSituation("已收集1次");
            }
            personalInformationDetail3.setInformationContent("个人资料");
            PersonalInformationDetail personalInformationDetail4 = new PersonalInformationDetail();
            personalInformationDetail4.setTitle("居住地");
            personalInformationDetail4.setUsagePurpose("完善用户信息");
            personalInformationDetail4.setUsageScenario("设置/更改居住地");
            personalInformationDetail4.setCollectingEntity("本APP");
            if (TextUtils.isEmpty(homePlace) || "设置".equals(homePlace)){
                personalInformationDetail4.setCollectionSituation("已收集0次");
            }else {
                personalInformationDetail4.setCollectionSituation("已收集1次");
            }
            personalInformationDetail4.setInformationContent("个人资料");
            PersonalInformationDetail personalInformationDetail5 = new PersonalInformationDetail();
            personalInformationDetail5.setTitle("个人简介");
            personalInformationDetail5.setUsagePurpose("完善用户信息");
            personalInformationDetail5.setUsageScenario("设置/更改个人简介");
            personalInformationDetail5.setCollectingEntity("本APP");
            if (TextUtils.isEmpty(profile) || "设置".equals(profile)){
                personalInformationDetail5.setCollectionSituation("已收集0次");
            }else {
                personalInformationDetail5.setCollectionSituation("已收集1次");
            }
            personalInformationDetail5.setInformationContent("个人资料");
            // Rows are shown in the order they are added.
            detailList.add(personalInformationDetail1);
            detailList.add(personalInformationDetail2);
            detailList.add(personalInformationDetail3);
            detailList.add(personalInformationDetail4);
            detailList.add(personalInformationDetail5);
        }else if (detailType == 1){
            setTitleText("身份信息");
            String birthday = "";
            if (personInfo != null){
                birthday = personInfo.getBirthday();
            }
            PersonalInformationDetail personalInformationDetail1 = new PersonalInformationDetail();
            personalInformationDetail1.setTitle("生日");
            personalInformationDetail1.setUsagePurpose("完善用户信息");
            personalInformationDetail1.setUsageScenario("设置/更改生日");
            personalInformationDetail1.setCollectingEntity("本APP");
            // The birthday uses the same rule as the profile fields: empty or "设置" means 0
            // collections.
            if (TextUtils.isEmpty(birthday) || "设置".equals(birthday)){
                personalInformationDetail1.setCollectionSituation("已收集0次");
            }else {
                personalInformationDetail1.setCollectionSituation("已收集1次");
            }
            personalInformationDetail1.setInformationContent("个人资料");
            detailList.add(personalInformationDetail1);
        }else if (detailType == 2){
            setTitleText("设备信息");
            // Device identifiers come only from shared preferences; an empty string for a key
            // means 0 collections.
            String deviceId = SpUtils.getString("device_id","");
            PersonalInformationDetail personalInformationDetail1 = new PersonalInformationDetail();
            personalInformationDetail1.setTitle("Android ID");
            personalInformationDetail1.setUsagePurpose("识别设备唯一标识");
            personalInformationDetail1.setUsageScenario("使用APP过程中");
            personalInformationDetail1.setCollectingEntity("本APP");
            if (TextUtils.isEmpty(deviceId)){
                personalInformationDetail1.setCollectionSituation("已收集0次");
            }else {
                personalInformationDetail1.setCollectionSituation("已收集1次");
            }
            // Device rows show "-" as their content instead of a category name.
            personalInformationDetail1.setInformationContent("-");

            String oaid = SpUtils.getString("oaid","");
            PersonalInformationDetail personalInformationDetail2 = new PersonalInformationDetail();
            personalInformationDetail2.setTitle("OAID");
            personalInformationDetail2.setUsagePurpose("识别设备唯一标识");
            personalInformationDetail2.setUsageScenario("使用APP过程中");
            personalInformationDetail2.setCollectingEntity("本APP");
            if (TextUtils.isEmpty(oaid)){
                personalInformationDetail2.setCollectionSituation("已收集0次");
            }else {
                personalInformationDetail2.setCollectionSituation("已收集1次");
            }
            personalInformationDetail2.setInformationContent("-");
            detailList.add(personalInformationDetail1);
            detailList.add(personalInformationDetail2);
        }else if (detailType == 3){
            setTitleText("位置信息");
            String location = SpUtils.getString("location", "");
            PersonalInformationDetail personalInformationDetail1 = new PersonalInformationDetail();
            personalInformationDetail1.setTitle("位置信息");
            personalInformationDetail1.setUsagePurpose("分配附近医师");
            personalInformationDetail1.setUsageScenario("取得用户授权后且gps打开");
            personalInformationDetail1.setCollectingEntity("本APP");
            // Location is the only type whose content text changes with the state: "0次收集记录" or
            // "1次收集记录".
            if (TextUtils.isEmpty(location)){
                personalInformationDetail1.setCollectionSituation("已收集0次");
                personalInformationDetail1.setInformationContent("0次收集记录");
            }else {
                personalInformationDetail1.setCollectionSituation("已收集1次");
                personalInformationDetail1.setInformationContent("1次收集记录");
            }
            detailList.add(personalInformationDetail1);
        }

        // The adapter is created with the same list instance that was just filled, so the rows are
        // ready before the adapter is attached.
        PersonalInformationDetailAdapter biodataAdapter = new PersonalInformationDetailAdapter(detailList);
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(PersonalInformationDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        // A vertical, non-reversed linear layout shows the rows top to bottom in list order.
        recyclerView.setLayoutManager(layoutManager);
        // 设置adapter
        recyclerView.setAdapter(biodataAdapter);
        // 添加item的子View点击事件
        biodataAdapter.setOnItemChildClickListener(new PersonItemChildClickListener(PersonalInformationDetailActivity.this));

    }
    @Override
    public final void initView() {
        // initData dereferences recyclerView, so this lookup must run before initData.
        recyclerView = findViewById(R.id.recycle_view);
    }

    @Override
    public final BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_personal_information_detail;
    }
}
