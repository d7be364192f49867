/*
 * Stand-in for Firebase Auth, a sign-in service that can't be had here: no server, no password
 * store. The start and the tests sign a user in with signIn(); the app only asks who it is.
 */
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signIn(String uid, String email) {
        currentUser = new FirebaseUser(uid, email);
    }
}
