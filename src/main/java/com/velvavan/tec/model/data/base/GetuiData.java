/*
 * Holds six fields of an error reply, each behind a plain getter and setter, with no logic:
 * nothing is validated, combined or derived.
 */
package com.velvavan.tec.model.data.base;

/**
 * 个推部分的错误回复
 */
public class GetuiData {
    private String clienttype;
    /**
     * A plain int whose unit is not fixed by this class.
     */
    private int costTime;
    /**
     * Java ints default to 0, so an unset errorCode reads the same as a real code of 0.
     */
    private int errorCode;
    private String errorDesc;
    private String operatorType;
    private String process_id;

    public String getClienttype() {
        return clienttype;
    }

    public int getCostTime() {
        return costTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }


    public String getOperatorType() {
        return operatorType;
    }

    public String getProcess_id() {
        return process_id;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public void setProcess_id(String process_id) {
        this.process_id = process_id;
    }
}
