package com.velvavan.tec.model.data.base;

/**
 * 敏感词黑名单列表
 */
public class FilterWordsListResponse extends BaseListResponse<FilterWordsItem> {

}
