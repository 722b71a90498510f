/*
 * Holds a list of virtual positions with a message and a result flag. Unlike the BaseResponse
 * subclasses nearby, it declares data, msg and result itself. Each VirtualPositionItem pairs a
 * cityid with a cityname, a city2id with a city2name, and keeps gps as one string.
 * ApiRequest.loadVirtualPositionList returns this type inside an Observable.
 */
package com.velvavan.tec.model.data.base;

import java.util.List;

public class VirtualPositionListResponse {
    /**
     * Null, not empty, until setData runs, so callers check for null before iterating.
     */
    private List<VirtualPositionItem> data;
    private String msg;
    /**
     * A boolean defaults to false, so an unset result reads as failure.
     */
    private boolean result;

    public List<VirtualPositionItem> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isResult() {
        return result;
    }

    public void setData(List<VirtualPositionItem> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing VirtualPositionListResponse.
     */
    public class VirtualPositionItem{
        private long city2id;
        private String city2name;
        private long cityid;
        private String cityname;
        /**
         * A single string; nothing here splits or parses it.
         */
        private String gps;

        public long getCity2id() {
            return city2id;
        }

        public String getCity2name() {
            return city2name;
        }

        public long getCityid() {
            return cityid;
        }

        public String getCityname() {
            return cityname;
        }

        public String getGps() {
            return gps;
        }

        public void setCity2id(long city2id) {
            this.city2id = city2id;
        }

        public void setCity2name(String city2name) {
            this.city2name = city2name;
        }

        public void setCityid(long cityid) {
            this.cityid = cityid;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }
    }
}
