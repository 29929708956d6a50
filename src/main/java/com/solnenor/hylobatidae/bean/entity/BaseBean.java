package com.solnenor.hylobatidae.bean.entity;

import org.json.JSONObject;

/**
 * 接口响应的外层结构 {"state":200,"msg":"…","total":N,"result":…}
 * result is kept as text: an object or array as its JSON text, a number or string as its digits
 * or value, and an absent result as "".
 */
public class BaseBean {
    private int state;
    private String msg;
    private int total;
    private String resultStr;

    public BaseBean(JSONObject response) {
        this.state = response.optInt("state");
        this.msg = response.optString("msg");
        this.total = response.optInt("total");
        this.resultStr = response.optString("result");
    }

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public String getResultStr() {
        return resultStr;
    }
}
