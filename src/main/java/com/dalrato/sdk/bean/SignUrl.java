/*
 * Models a response made of a result code, a message and a Data payload. Data holds an order id
 * and a Pay object. Pay describes how the payment proceeds: a pay URL and id, a callback URL, a
 * wap flag, and mini-program details (path, user name, app id, type and a flag).
 */
package com.dalrato.sdk.bean;

public class SignUrl{
    public int code;
    public String msg;
    /**
     * Stays null until setData is called, so calling getData().getPay() on an unfilled response
     * throws NullPointerException.
     */
    private Data data;
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
    /**
     * Data is a non-static inner class, so creating one requires an enclosing SignUrl instance,
     * e.g. signUrl.new Data().
     */
    public class Data{
        private String orderid;
        private Pay pay;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public Pay getPay() {
            return pay;
        }

        public void setPay(Pay pay) {
            this.pay = pay;
        }
    }
      /**
       * Pay is nested directly in SignUrl, not inside Data, even though Data holds the Pay
       * reference. It is also a non-static inner class, so it too needs an enclosing SignUrl
       * instance to be constructed.
       */
      public class Pay{
          private String payurl;
          private String payid;
          private String callbackurl;
          /**
           * iswap, miniprogramType and isminiprogram are ints rather than booleans, and each reads
           * 0 when never set.
           */
          private int iswap;
          private String path;
          private String userName;
          private String appid;
          private int miniprogramType;
          private int isminiprogram;

          public int getIsminiprogram() {
              return isminiprogram;
          }

          public void setIsminiprogram(int isminiprogram) {
              this.isminiprogram = isminiprogram;
          }

          public int getMiniprogramType() {
              return miniprogramType;
          }

          public void setMiniprogramType(int miniprogramType) {
              this.miniprogramType = miniprogramType;
          }

          public String getAppid() {
              return appid;
          }

          public void setAppid(String appid) {
              this.appid = appid;
          }

          public String getUserName() {
              return userName;
          }

          public void setUserName(String userName) {
              this.userName = userName;
          }

          public String getPath() {
              return path;
          }

          public void setPath(String path) {
              this.path = path;
          }

          public int getIswap() {
              return iswap;
          }

          public void setIswap(int iswap) {
              this.iswap = iswap;
          }

          public String getCallbackurl() {
              return callbackurl;
          }

          public void setCallbackurl(String callbackurl) {
              this.callbackurl = callbackurl;
          }

          public String getPayid() {
              return payid;
          }

          public void setPayid(String payid) {
              this.payid = payid;
          }

          public String getPayurl() {
              return payurl;
          }

          public void setPayurl(String payurl) {
              this.payurl = payurl;
          }
      }

}
