/*
 * Holds one user's id, name, email, phone and coins, all as strings; the constructor takes phone
 * before coins, so callers must keep that order.
 */
package com.elnemex.talha.spinforcash.classes;

public class User {

    public String id;
    public String name;
    public String email;
    public String coins;
    public String phone;

    public User(String id, String name, String email, String phone, String coins) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.coins = coins;
        this.phone = phone;
    }

}
