package io.realm;

/**
 * Stand-in for Realm's configuration (see Realm): the in-memory store has a single default one.
 */
public class RealmConfiguration {

    RealmConfiguration() {
    }
}
