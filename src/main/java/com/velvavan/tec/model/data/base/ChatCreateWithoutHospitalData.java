/*
 * Same shape as ChatCreateData without hospital_id: a department id and a test type, plus the
 * inherited address detail.
 */
package com.velvavan.tec.model.data.base;

public class ChatCreateWithoutHospitalData extends Data {

    /**
     * Reads back as 0 if never set.
     */
    private long department2_id;

    //检查类型
    private String test_type;

    public long getDepartment2_id() {
        return department2_id;
    }

    public String getTest_type() {
        return test_type;
    }

    public void setDepartment2_id(long department2_id) {
        this.department2_id = department2_id;
    }

    public void setTest_type(String test_type) {
        this.test_type = test_type;
    }
}
