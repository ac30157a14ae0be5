/*
 * Holds one fee line with its name and four amounts: total, balance, paid and discount. The
 * amounts are strings, so no arithmetic or rounding happens here and nothing ties the balance to
 * the other three; code that computes with them must parse them first.
 */
package com.melreza.Model;

public class FeesModel {
    private String Fees_Name;
    private String Total_Amt;
    private String Balance_Amt;
    private String Paid_Amt;
    private String Discount_Amt;

    public String getFees_Name() {
        return Fees_Name;
    }

    public void setFees_Name(String fees_Name) {
        Fees_Name = fees_Name;
    }

    public String getTotal_Amt() {
        return Total_Amt;
    }

    public void setTotal_Amt(String total_Amt) {
        Total_Amt = total_Amt;
    }

    public String getBalance_Amt() {
        return Balance_Amt;
    }

    public void setBalance_Amt(String balance_Amt) {
        Balance_Amt = balance_Amt;
    }

    public String getPaid_Amt() {
        return Paid_Amt;
    }

    public void setPaid_Amt(String paid_Amt) {
        Paid_Amt = paid_Amt;
    }

    public String getDiscount_Amt() {
        return Discount_Amt;
    }

    public void setDiscount_Amt(String discount_Amt) {
        Discount_Amt = discount_Amt;
    }
}
