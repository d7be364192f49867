/*
 * Stand-in for the Firebase Realtime Database client's error; the in-memory store never fails.
 */
package com.google.firebase.database;

public class DatabaseError {
}
