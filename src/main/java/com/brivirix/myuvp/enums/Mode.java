/*
 * Dialog modes; ActionDialog shows delete only for All's ordinal.
 */
package com.brivirix.myuvp.enums;

public enum Mode {
    All,
    Edit
}
