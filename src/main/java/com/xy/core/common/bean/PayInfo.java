/*
 * Holds one payment order: product name, total charge, the game's trade number, currency, pay type
 * and extension data. It is Serializable because invokeNewPayUI puts it into the cashier's Intent
 * as an extra. ExampleRun fills in only the name, the charge (600) and the trade number, so the
 * other fields keep their defaults: null strings and a pay_type of 0.
 */
package com.xy.core.common.bean;

import java.io.Serializable;

public class PayInfo implements Serializable {
    private String product_name;
    private int total_charge;
    private String out_trade_no;
    private String currency_code;
    private int pay_type;
    private String union_extend;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getTotal_charge() {
        return total_charge;
    }

    public void setTotal_charge(int total_charge) {
        this.total_charge = total_charge;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getUnion_extend() {
        return union_extend;
    }

    public void setUnion_extend(String union_extend) {
        this.union_extend = union_extend;
    }
}
