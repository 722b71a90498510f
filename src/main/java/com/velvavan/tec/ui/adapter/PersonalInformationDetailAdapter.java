/*
 * Binds each PersonalInformationDetail to a row with a title and five texts in fixed order: usage
 * purpose, usage scenario, collecting entity, collection situation and information content.
 */
package com.velvavan.tec.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvavan.tec.model.data.base.PersonalInformationDetail;
import com.valradex.R;

import java.util.List;

public class PersonalInformationDetailAdapter extends BaseQuickAdapter<PersonalInformationDetail, BaseViewHolder> {
    public PersonalInformationDetailAdapter(List<PersonalInformationDetail> data) {
        super(R.layout.layout_personal_information_detail_item, data);
        // Registering tv_5 sends taps on the information content text to the adapter's child click
        // listener, apart from the row click.
        addChildClickViewIds(R.id.tv_5);
    }

    @Override
    public final void convert(BaseViewHolder helper, PersonalInformationDetail item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_1, item.getUsagePurpose());
        helper.setText(R.id.tv_2, item.getUsageScenario());
        helper.setText(R.id.tv_3, item.getCollectingEntity());
        helper.setText(R.id.tv_4, item.getCollectionSituation());
        helper.setText(R.id.tv_5, item.getInformationContent());
    }
}
