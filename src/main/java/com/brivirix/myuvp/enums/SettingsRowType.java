/*
 * Settings list row kinds: child, doctor, toggle, header and account rows.
 */
package com.brivirix.myuvp.enums;

public enum SettingsRowType {
    Child,
    Doctor,
    Toggle,
    Header,
    Account
}
