/*
 * Response typed with DelChatInfo, a payload class with no fields.
 */
package com.velvavan.tec.model.data.base;

public class DelChatResponse extends BaseResponse<DelChatResponse.DelChatInfo> {

    public class DelChatInfo {
    }
}
