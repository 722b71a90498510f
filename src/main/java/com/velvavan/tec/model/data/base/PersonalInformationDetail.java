/*
 * Describes one item of personal information as six independent text fields: a title, the
 * information content, the collecting entity, the collection situation, the usage purpose and the
 * usage scenario. It only stores the values handed to its setters. Every field starts null, and
 * nothing checks, trims or combines them, so any display built from this object has to handle
 * missing entries itself.
 */
package com.velvavan.tec.model.data.base;

public class PersonalInformationDetail {
    private String collectingEntity;
    private String collectionSituation;
    private String informationContent;
    private String title;
    private String usagePurpose;
    private String usageScenario;

    public String getCollectingEntity() {
        return collectingEntity;
    }

    public String getCollectionSituation() {
        return collectionSituation;
    }

    public String getInformationContent() {
        return informationContent;
    }

    public String getTitle() {
        return title;
    }

    public String getUsagePurpose() {
        return usagePurpose;
    }

    public String getUsageScenario() {
        return usageScenario;
    }

    public void setCollectingEntity(String collectingEntity) {
        this.collectingEntity = collectingEntity;
    }

    public void setCollectionSituation(String collectionSituation) {
        this.collectionSituation = collectionSituation;
    }

    public void setInformationContent(String informationContent) {
        this.informationContent = informationContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsagePurpose(String usagePurpose) {
        this.usagePurpose = usagePurpose;
    }

    public void setUsageScenario(String usageScenario) {
        this.usageScenario = usageScenario;
    }
}
