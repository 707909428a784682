/*
 * Carries two integer balances that fastjson fills from the JSON keys balance and company_balance;
 * the getters and setters read and replace them with no checks or conversion.
 */
package cn.eltetia.app.client.model.account;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BalanceInfo implements Serializable {
    @JSONField(name = "balance")
    /**  可用余额 */
    private int balance;
    @JSONField(name = "company_balance")
    private int companyBalance;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getCompanyBalance() {
        return companyBalance;
    }

    public void setCompanyBalance(int companyBalance) {
        this.companyBalance = companyBalance;
    }
}
