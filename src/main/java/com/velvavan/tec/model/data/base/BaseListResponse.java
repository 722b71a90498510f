package com.velvavan.tec.model.data.base;

import java.util.List;

/**
 * An envelope whose payload is a list.
 */
public class BaseListResponse<T> extends BaseResponse<List<T>> {
}
