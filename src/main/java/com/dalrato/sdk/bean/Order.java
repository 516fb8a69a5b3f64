package com.dalrato.sdk.bean;

import java.io.Serializable;

/**
 * Describes an order together with a result code and message. The public code and msg fields sit
 * beside private order details: id, amount, subject, account binding, an order reference and a
 * goods code. Implementing Serializable lets the object go through Java serialization.
 */
public class Order implements Serializable {
    /**
     * code and msg are public, so they can be read or written directly as well as through
     * getCode/setCode and getMsg/setMsg. Both routes touch the same field.
     */
    public int code;
    public String msg;
    private String OrderId;
    /**
     * Amount is kept as a String, so no numeric parsing or rounding happens here.
     */
    private String Amount;
    private String Subject;
    private int BindAccount;
    private String Cporder;
    private String goodsCode;

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public int getBindAccount() {
        return BindAccount;
    }

    public void setBindAccount(int bindAccount) {
        BindAccount = bindAccount;
    }

    public String getCporder() {
        return Cporder;
    }

    public void setCporder(String cporder) {
        Cporder = cporder;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        this.OrderId = orderId;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        this.Amount = amount;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        this.Subject = subject;
    }
}
