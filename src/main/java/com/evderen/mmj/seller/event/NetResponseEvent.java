/*
 * A plain holder for one network response, with public fields filled in by whoever posts it. Both
 * a typed BaseResult and a raw LinkedHashMap form of the result can be set. toString prints all
 * eight fields.
 */
package com.evderen.mmj.seller.event;

import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ResultCode;
import com.squareup.okhttp.Call;

import java.util.LinkedHashMap;

public final class NetResponseEvent {

  public int srcHashCode;
  public ResultCode status;
  public String sign;
  public String desc;
  public BaseResult result;
  public Object tag;
  public LinkedHashMap webResult;
  public Call call;

  @Override
  public String toString() {
    return "NetResponseEvent{" +
        "srcHashCode=" + srcHashCode +
        ", status=" + status +
        ", sign='" + sign + '\'' +
        ", desc='" + desc + '\'' +
        ", result=" + result +
        ", webResult=" + webResult +
        ", tag=" + tag +
        ", call=" + call +
        '}';
  }
}
