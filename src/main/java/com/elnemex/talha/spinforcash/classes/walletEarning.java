/*
 * Row data for one earning entry, built by WalletEarning, which passes the database's coins value
 * in as amount.
 */
package com.elnemex.talha.spinforcash.classes;

public class walletEarning {
    public String id;
    public String type;
    public String date;
    public String amount;

    public walletEarning(String id, String type, String date, String amount) {
        this.id = id;
        this.type = type;
        this.date = date;
        this.amount = amount;
    }
}
