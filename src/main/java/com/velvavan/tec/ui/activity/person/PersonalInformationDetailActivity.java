/*
 * Lists, for one category of personal data, what is collected, why, by whom, and whether a value
 * is currently stored. The int extra "detail_info" picks the category. initData reads the
 * PersonInfo row with id 1 and values saved through SpUtils. It turns each into a
 * PersonalInformationDetail and hands the list to PersonalInformationDetailAdapter on a vertical
 * RecyclerView. initView must run before initData, because initData uses the recyclerView field
 * that initView sets. The collection count shown is 0 or 1, depending only on whether the stored
 * value is present.
 */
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

    /**
     * Bound in initView and used in initData, so it is null if initData runs first.
     */
    public RecyclerView recyclerView;
    // "0"代表用户信息,,1代表身份信息,,2代表设备信息,,3代表位置信息
    public int detailType = 0;
    /**
     * Rows for the adapter, cleared at the start of initData so a repeated call rebuilds them
     * instead of adding more.
     */
    public ArrayList<PersonalInformationDetail> detailList = new ArrayList<>();


    @Override
    public final void initData() {
        detailList.clear();
        // Profile and identity fields come from this row. When it is null every field keeps its ""
        // default and is reported as collected 0 times.
        PersonInfo personInfo = LitePal.find(PersonInfo.class, 1L);
        Intent intent = getIntent();
        if (intent != null){
            // A missing extra yields 0, the user information category.
            detailType = intent.getIntExtra("detail_info", 0);
        }
        if (detailType == 0){
            setTitleText("用户信息");
            // Empty defaults mean an absent profile field counts as not collected.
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


            // The photo is read from SpUtils under "user_photo", not from PersonInfo. Any
            // non-empty stored value counts as one collection.
            String userPhoto = SpUtils.getString("user_photo","");
            PersonalInformationDetail photoDetail = new PersonalInformationDetail();
            photoDetail.setTitle("头像");
            photoDetail.setUsagePurpose("完善用户信息");
            photoDetail.setUsageScenario("设置/更改头像");
            photoDetail.setCollectingEntity("本APP");
            if (TextUtils.isEmpty(userPhoto)){
                photoDetail.setCollectionSituation("已收集0次");
            }else {
                photoDetail.setCollectionSituation("已收集1次");
            }
            photoDetail.setInformationContent("个人资料");
            PersonalInformationDetail nickNameDetail = new PersonalInformationDetail();
            nickNameDetail.setTitle("昵称");
            nickNameDetail.setUsagePurpose("完善用户信息");
            nickNameDetail.setUsageScenario("设置/更改昵称");
            nickNameDetail.setCollectingEntity("本APP");
            // The literal "设置" counts the same as empty. For example, a nickname of "设置" gives 0
            // collections and any other non-empty name gives 1. Sex, home place, profile and
            // birthday follow the same rule.
            if (TextUtils.isEmpty(nickName) || "设置".equals(nickName)){
                nickNameDetail.setCollectionSituation("已收集0次");
            }else {
                nickNameDetail.setCollectionSituation("已收集1次");
            }
            nickNameDetail.setInformationContent("个人资料");
            PersonalInformationDetail sexDetail = new PersonalInformationDetail();
            sexDetail.setTitle("性别");
            sexDetail.setUsagePurpose("完善用户信息");
            sexDetail.setUsageScenario("设置/更改性别");
            sexDetail.setCollectingEntity("本APP");
            if (TextUtils.isEmpty(sex) || "设置".equals(sex)){
                sexDetail.setCollectionSituation("已收集0次");
            }else {
                sexDetail.setCollectionSituation("已收集1次");
            }
            sexDetail.setInformationContent("个人资料");
            PersonalInformationDetail homePlaceDetail = new PersonalInformationDetail();
            homePlaceDetail.setTitle("居住地");
            homePlaceDetail.setUsagePurpose("完善用户信息");
            homePlaceDetail.setUsageScenario("设置/更改居住地");
            homePlaceDetail.setCollectingEntity("本APP");
            if (TextUtils.isEmpty(homePlace) || "设置".equals(homePlace)){
                homePlaceDetail.setCollectionSituation("已收集0次");
            }else {
                homePlaceDetail.setCollectionSituation("已收集1次");
            }
            homePlaceDetail.setInformationContent("个人资料");
            PersonalInformationDetail profileDetail = new PersonalInformationDetail();
            profileDetail.setTitle("个人简介");
            profileDetail.setUsagePurpose("完善用户信息");
            profileDetail.setUsageScenario("设置/更改个人简介");
            profileDetail.setCollectingEntity("本APP");
            if (TextUtils.isEmpty(profile) || "设置".equals(profile)){
                profileDetail.setCollectionSituation("已收集0次");
            }else {
                profileDetail.setCollectionSituation("已收集1次");
            }
            profileDetail.setInformationContent("个人资料");
            // The order of the adds is the display order: photo, nickname, sex, home place,
            // profile.
            detailList.add(photoDetail);
            detailList.add(nickNameDetail);
            detailList.add(sexDetail);
            detailList.add(homePlaceDetail);
            detailList.add(profileDetail);
        }else if (detailType == 1){
            setTitleText("身份信息");
            String birthday = "";
            if (personInfo != null){
                // The identity category has a single birthday row, which uses the same "设置" check.
                birthday = personInfo.getBirthday();
            }
            PersonalInformationDetail birthdayDetail = new PersonalInformationDetail();
            birthdayDetail.setTitle("生日");
            birthdayDetail.setUsagePurpose("完善用户信息");
            birthdayDetail.setUsageScenario("设置/更改生日");
            birthdayDetail.setCollectingEntity("本APP");
            if (TextUtils.isEmpty(birthday) || "设置".equals(birthday)){
                birthdayDetail.setCollectionSituation("已收集0次");
            }else {
                birthdayDetail.setCollectionSituation("已收集1次");
            }
            birthdayDetail.setInformationContent("个人资料");
            detailList.add(birthdayDetail);
        }else if (detailType == 2){
            setTitleText("设备信息");
            // Device identifiers come from the SpUtils keys "device_id" and "oaid". Unlike the
            // profile fields, only emptiness decides their count.
            String deviceId = SpUtils.getString("device_id","");
            PersonalInformationDetail androidIdDetail = new PersonalInformationDetail();
            androidIdDetail.setTitle("Android ID");
            androidIdDetail.setUsagePurpose("识别设备唯一标识");
            androidIdDetail.setUsageScenario("使用APP过程中");
            androidIdDetail.setCollectingEntity("本APP");
            if (TextUtils.isEmpty(deviceId)){
                androidIdDetail.setCollectionSituation("已收集0次");
            }else {
                androidIdDetail.setCollectionSituation("已收集1次");
            }
            // Device rows show "-" as their content instead of a description.
            androidIdDetail.setInformationContent("-");

            String oaid = SpUtils.getString("oaid","");
            PersonalInformationDetail oaidDetail = new PersonalInformationDetail();
            oaidDetail.setTitle("OAID");
            oaidDetail.setUsagePurpose("识别设备唯一标识");
            oaidDetail.setUsageScenario("使用APP过程中");
            oaidDetail.setCollectingEntity("本APP");
            if (TextUtils.isEmpty(oaid)){
                oaidDetail.setCollectionSituation("已收集0次");
            }else {
                oaidDetail.setCollectionSituation("已收集1次");
            }
            oaidDetail.setInformationContent("-");
            detailList.add(androidIdDetail);
            detailList.add(oaidDetail);
        }else if (detailType == 3){
            setTitleText("位置信息");
            // Location is the only row whose content text also changes with the stored value,
            // matching its 0 or 1 count.
            String location = SpUtils.getString("location", "");
            PersonalInformationDetail locationDetail = new PersonalInformationDetail();
            locationDetail.setTitle("位置信息");
            locationDetail.setUsagePurpose("分配附近医师");
            locationDetail.setUsageScenario("取得用户授权后且gps打开");
            locationDetail.setCollectingEntity("本APP");
            if (TextUtils.isEmpty(location)){
                locationDetail.setCollectionSituation("已收集0次");
                locationDetail.setInformationContent("0次收集记录");
            }else {
                locationDetail.setCollectionSituation("已收集1次");
                locationDetail.setInformationContent("1次收集记录");
            }
            detailList.add(locationDetail);
        }

        // The adapter receives the list built above, which is empty when detailType matched no
        // branch.
        PersonalInformationDetailAdapter adapter = new PersonalInformationDetailAdapter(detailList);
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(PersonalInformationDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        // This requires initView to have run, since recyclerView is dereferenced here.
        recyclerView.setLayoutManager(layoutManager);
        // 设置adapter
        recyclerView.setAdapter(adapter);
        // 添加item的子View点击事件
        adapter.setOnItemChildClickListener(new PersonItemChildClickListener(PersonalInformationDetailActivity.this));

    }
    @Override
    public final void initView() {
        recyclerView = findViewById(R.id.recycle_view);
    }

    @Override
    public final BasePresenter<BaseView> createPresenter() {
        // No presenter is built for this screen.
        return null;
    }

    @Override
    public final int getLayoutId() {
        // This layout must contain the recycle_view id looked up in initView.
        return R.layout.activity_personal_information_detail;
    }
}
