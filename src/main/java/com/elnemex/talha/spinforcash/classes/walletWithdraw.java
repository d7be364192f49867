/*
 * Row data for one withdrawal, built by WalletWithdraw from each record's id, date and amount
 * children.
 */
package com.elnemex.talha.spinforcash.classes;

public class walletWithdraw {
    public String id;
    public String date;
    public String amount;

    public walletWithdraw(String id, String date, String amount) {
        this.id = id;
        this.date = date;
        this.amount = amount;
    }
}
