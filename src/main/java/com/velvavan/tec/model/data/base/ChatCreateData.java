/*
 * Request payload naming a department, a hospital and a test type for creating a chat, on top of
 * the inherited address detail.
 */
package com.velvavan.tec.model.data.base;

public class ChatCreateData extends Data {

    /**
     * Left at 0 when its setter is never called, as is hospital_id, while test_type stays null.
     */
    private long department2_id;

    //就诊院区
    private long hospital_id;

    //检查类型
    private String test_type;

    public long getDepartment2_id() {
        return department2_id;
    }

    public long getHospital_id() {
        return hospital_id;
    }

    public String getTest_type() {
        return test_type;
    }

    public void setDepartment2_id(long department2_id) {
        this.department2_id = department2_id;
    }

    public void setHospital_id(long hospital_id) {
        this.hospital_id = hospital_id;
    }

    public void setTest_type(String test_type) {
        this.test_type = test_type;
    }
}
